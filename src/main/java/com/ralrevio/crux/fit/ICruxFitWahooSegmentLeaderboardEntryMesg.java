package com.ralrevio.crux.fit;

import com.garmin.fit.SegmentLeaderboardType;

/**
 * Provides access to the fields of a wahoo segment leaderboard entry {@link ICruxFitMesg}.
 */
public interface ICruxFitWahooSegmentLeaderboardEntryMesg extends ICruxFitMesg {

	/**
	 * CruxFitWahooSegmentLeaderboardEntryMesg always returns null here.
	 */
	public SegmentLeaderboardType getType();

	public Long getGroupPrimaryKey();
	
	public Long getActivityId();

	/**
	 * The activity id in string form, separate from the numeric getActivityId.
	 */
	public String getActivityIdString();

	public Float getSegmentTime();

	public String getName();

	public Integer getMessageIndex();

	public String getSegmentUuid();
}
