/*
 * Declares the summary statistics shared by lap and session messages, both of which extend this
 * interface. Most values use boxed types so an implementation can return null for an absent field.
 * This matches how CruxFitValid reports invalid raw values in this package.
 */
package com.ralrevio.crux.fit;

public interface ICruxFitPeriodMesg {

	/** Total elapsed time in seconds over the period */
	public Float getTotalElapsedTime();
	
	/** Total timer time in seconds over the period */
	public Float getTotalTimerTime();
	
	/** Total distance in metres over the period */
	public Float getTotalDistance();
	
	public Long getTotalWork(); // Joules
	
	public Integer getTotalCalories();

	public Float getAvgSpeed();
	
	public Float getMaxSpeed();
	
	public Short getAvgHeartRate();
	
	public Short getMaxHeartRate();
	
	public Short getMinHeartRate();
	
	/**
	 * Returns a primitive int, unlike the boxed values around it, so it cannot report an absent
	 * field as null.
	 */
	public int getNumTimeInHrZone();
	
	public Float getTimeInHrZone(int hr_zone);

	public Float getMinAltitude(); // metres

	public Float getMaxAltitude(); // metres

	public Float getAvgAltitude(); // metres

	public Float getAvgGrade();

	public Float getMaxPosGrade();

	public Float getMaxNegGrade();

	/**
	 * Takes an index rather than returning a single value, and no count method is declared for
	 * these hemoglobin accessors.
	 */
	public Float getMinSaturatedHemoglobinPercent(int idx);

	public Float getMaxSaturatedHemoglobinPercent(int idx);

	public Float getAvgSaturatedHemoglobinPercent(int idx);

	public Float getMinTotalHemoglobinConc(int idx);

	public Float getMaxTotalHemoglobinConc(int idx);

	public Float getAvgTotalHemoglobinConc(int idx);

	/**
	 * Byte is signed, so temperatures below zero can be represented.
	 */
	public Byte getMaxTemperature(); // Celsius

	public Byte getAvgTemperature();
	
	public Short getAvgCadence();
	
	public Short getMaxCadence();

	public Short getAvgRunningCadence();
	
	public Short getMaxRunningCadence();

	public int getNumTimeInPowerZone();

	public Integer getAvgPower();
	
	public Integer getMaxPower();

	public Float getTimeInPowerZone(int power_zone);

	public Integer getNormalizedPower();

	public Integer getLeftRightBalance();

	public Integer getTotalAscent(); // metres
	
	public Integer getTotalDescent(); // metres
}
