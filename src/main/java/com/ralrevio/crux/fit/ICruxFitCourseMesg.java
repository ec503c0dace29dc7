package com.ralrevio.crux.fit;

import com.garmin.fit.Sport;

/**
 * Read access to the name and sport of a course message.
 */
public interface ICruxFitCourseMesg {
	
	/**
	 * Returns the name for the course.
	 */
	public String getName();
	
	/**
	 * Returns the sport for the course.
	 */
	public Sport getSport();

}
