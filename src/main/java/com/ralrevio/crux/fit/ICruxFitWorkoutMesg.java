package com.ralrevio.crux.fit;

import com.garmin.fit.Sport;

/**
 * Read access to a workout message.
 */
public interface ICruxFitWorkoutMesg {
	
	/** Returns the sport for the workout; use getWktName() for identifying the name of the workout */
	public Sport getSport();

	/** Returns the sport code for the workout; use getWktName() for identifying the name of the workout  */
	public int getSportCode();
	
	/**
	 * CruxFitWorkoutMesg returns null here when the raw capabilities value is zero.
	 */
	public Long getCapabilities();

	/** Returns the name of the workout/course */
	public String getWktName();
	
}
