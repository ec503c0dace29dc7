package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;
import com.garmin.fit.Sport;
import com.garmin.fit.SubSport;

/**
 * A session extends the period statistics with sport, training load and lap count.
 */
public interface ICruxFitSessionMesg extends ICruxFitPeriodMesg, ICruxFitMesg {
	
	public Iterable<ICruxFitDeveloperField> getCruxFitDeveloperFields();
	
	/** Returns the sport for the session */
	public Sport getSport();

	/** Returns the sport code for the session */
	public int getSportCode();

	public SubSport getSubSport();

	public int getSubSportCode();

	/** The session end-time */
	public DateTime getTimestamp();
	
	/** The normalised power */
	@Override
	public Integer getNormalizedPower();
	
	/** The current/new threshold power set for the session */
	public Integer getThresholdPower();
	
	/** The training stress score */
	public Float getTrainingStressScore();

	/** The intensity factor */
	public Float getIntensityFactor();
	
	/** The lev battery consumption */
	public Float getLevBatteryConsumption();
	
	/**
	 * Redeclared from ICruxFitPeriodMesg; the contract is unchanged.
	 */
	@Override
	public Float getTotalElapsedTime();

	/**
	 * Number of laps recorded in the session.
	 */
	public Integer getNumLaps();
}
