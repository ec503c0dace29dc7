package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;

/**
 * Read access to a segment lap: the start time, timer time, name and UUID.
 */
public interface ICruxFitSegmentLapMesg extends ICruxFitMesg {

    /** The segment start time */
    public DateTime getStartTime();

	/** The total time (seconds) of the lap (excluding stopped time) */
	public Float getTotalTimerTime();
	
	/** The name of the segment */
	public String getName();
	
	/** The UUID of the segment */
	public String getUuid();
}
