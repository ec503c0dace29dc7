package com.ralrevio.crux.fit;

import com.garmin.fit.CoursePoint;

/**
 * Read access to a course point: the name, the type as an enum and raw code, the distance and the
 * position.
 */
public interface ICruxFitCoursePointMesg {
	
	/**
	 * Returns the name for the course point.
	 */
	public String getName();
	
	/**
	 * Returns the type of course point.
	 */
	public CoursePoint getType();

	/**
	 * Returns the type code of course point.
	 */
	public int getTypeCode();

	/**
	 * Returns the distance (metres) to the course point (or null if not supplied).
	 */
	public Float			getDistance();

    public Integer getPositionLat();
    public Integer getPositionLong();
}
