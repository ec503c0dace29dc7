/*
 * Serves as the shared base for period-style FIT messages backed by a native object. It declares
 * protected static native readers that take the native handle, a present_flags mask and, for
 * per-index fields, an index. It implements each interface getter as returning null. A subclass
 * such as CruxFitSessionMesg sets the handle with initCppObj after super() and overrides the
 * getters it supports, calling these natives and converting the raw int through CruxFitValid.
 * Getters left unoverridden report the field as absent.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.crux.CruxObject;

public class CruxFitPeriodMesg extends CruxObject implements ICruxFitPeriodMesg {
	
	private static final String TAG = "CruxFitPeriodMesg";
	
	/**
	 * Zone counts are fixed here rather than read from the native message: getNumTimeInHrZone
	 * reports 5 and getNumTimeInPowerZone reports 1, whatever the data holds.
	 */
	private static final int TIME_IN_HR_ZONE_COUNT = 5;
	private static final int TIME_IN_POWER_ZONE_COUNT = 1;

	/**
	 * Override of the CruxObject hook; the native message is released with crux_free.
	 */
	@Override
	protected void onDestroyCppObj(long cppObj) {
    	crux_free(mCppObj);
	}

	@Override
	public int getNumTimeInHrZone() {
		return TIME_IN_HR_ZONE_COUNT;
	}

	@Override
	public int getNumTimeInPowerZone() {
		return TIME_IN_POWER_ZONE_COUNT;
	}

	/**
	 * Each native returns the field's raw encoded value as an int, before any scale or offset.
	 * Every call in CruxFitSessionMesg passes present_flags as 0.
	 */
	protected static native int get_avg_altitude(long cppObj, long present_flags);
	protected static native int get_avg_cadence(long cppObj, long present_flags);
	protected static native int get_avg_grade(long cppObj, long present_flags);
	protected static native int get_avg_heart_rate(long cppObj, long present_flags);
	protected static native int get_avg_power(long cppObj, long present_flags);
	/**
	 * Readers that take an index read one entry of a multi-valued field; the index goes to native
	 * code unchanged, with no range check on the Java side.
	 */
	protected static native int get_avg_saturated_hemoglobin_percent(long cppObj, long present_flags, int index);
	protected static native int get_avg_speed(long cppObj, long present_flags);
	protected static native int get_avg_temperature(long cppObj, long present_flags);
	protected static native int get_avg_total_hemoglobin_conc(long cppObj, long present_flags, int index);
	protected static native int get_left_right_balance(long cppObj, long present_flags);
	protected static native int get_max_altitude(long cppObj, long present_flags);
	protected static native int get_max_cadence(long cppObj, long present_flags);
	protected static native int get_max_heart_rate(long cppObj, long present_flags);
	protected static native int get_max_neg_grade(long cppObj, long present_flags);
	protected static native int get_max_pos_grade(long cppObj, long present_flags);
	protected static native int get_max_power(long cppObj, long present_flags);
	protected static native int get_max_saturated_hemoglobin_percent(long cppObj, long present_flags, int index);
	protected static native int get_max_speed(long cppObj, long present_flags);
	protected static native int get_max_temperature(long cppObj, long present_flags);
	protected static native int get_max_total_hemoglobin_conc(long cppObj, long present_flags, int index);
	protected static native int get_min_altitude(long cppObj, long present_flags);
	protected static native int get_min_heart_rate(long cppObj, long present_flags);
	protected static native int get_min_saturated_hemoglobin_percent(long cppObj, long present_flags, int index);
	protected static native int get_min_total_hemoglobin_conc(long cppObj, long present_flags, int index);
	protected static native int get_normalized_power(long cppObj, long present_flags);
	protected static native int get_time_in_hr_zone(long cppObj, long present_flags, int index);
	protected static native int get_time_in_power_zone(long cppObj, long present_flags, int index);
	protected static native int get_total_ascent(long cppObj, long present_flags);
	protected static native int get_total_calories(long cppObj, long present_flags);
	protected static native int get_total_descent(long cppObj, long present_flags);
	protected static native int get_total_distance(long cppObj, long present_flags);
	protected static native int get_total_elapsed_time(long cppObj, long present_flags);
	protected static native int get_total_timer_time(long cppObj, long present_flags);
	protected static native int get_total_work(long cppObj, long present_flags);

	@Override
	protected String TAG() {
		return TAG;
	}

	/**
	 * From here to the end of the class each getter returns null, so a subclass must override a
	 * getter for that field to be reported at all.
	 */
	@Override
	public Float getAvgAltitude() {
		return null;
	}

	@Override
	public Float getAvgGrade() {
		return null;
	}

	@Override
	public Short getAvgHeartRate() {
		return null;
	}

	@Override
	public Integer getAvgPower() {
		return null;
	}

	@Override
	public Float getAvgSpeed() {
		return null;
	}

	@Override
	public Float getMaxSpeed() {
		return null;
	}

	@Override
	public Float getAvgSaturatedHemoglobinPercent(int index) {
		return null;
	}

	@Override
	public Float getMaxSaturatedHemoglobinPercent(int index) {
		return null;
	}

	@Override
	public Short getAvgCadence() {
		return null;
	}

	/**
	 * No native reader exists for running cadence; CruxFitSessionMesg overrides this and the max
	 * variant to return the ordinary cadence values.
	 */
	@Override
	public Short getAvgRunningCadence() {
		return null;
	}

	@Override
	public Float getAvgTotalHemoglobinConc(int venteredIndex) {
		return null;
	}

	@Override
	public Short getMaxCadence() {
		return null;
	}

	@Override
	public Float getMinSaturatedHemoglobinPercent(int index) {
		return null;
	}

	@Override
	public Float getMaxTotalHemoglobinConc(int venteredIndex) {
		return null;
	}

	@Override
	public Short getMaxHeartRate() {
		return null;
	}

	/**
	 * Zone indices line up with getNumTimeInHrZone, which reports 5 zones; the session override
	 * passes zone straight to get_time_in_hr_zone.
	 */
	@Override
	public Float getTimeInHrZone(int zone) {
		return null;
	}

	@Override
	public Short getMaxRunningCadence() {
		return null;
	}

	@Override
	public Float getTimeInPowerZone(int zone) {
		return null;
	}

	@Override
	public Float getMinTotalHemoglobinConc(int enteredIndex) {
		return null;
	}

	@Override
	public Short getMinHeartRate() {
		return null;
	}

	@Override
	public Float getMaxAltitude() {
		return null;
	}

	@Override
	public Float getMinAltitude() {
		return null;
	}

	@Override
	public Float getMaxPosGrade() {
		return null;
	}

	@Override
	public Byte getAvgTemperature() {
		return null;
	}

	@Override
	public Byte getMaxTemperature() {
		return null;
	}

	@Override
	public Float getMaxNegGrade() {
		return null;
	}

	@Override
	public Integer getNormalizedPower() {
		return null;
	}

	@Override
	public Integer getTotalAscent() {
		return null;
	}

	@Override
	public Integer getTotalCalories() {
		return null;
	}

	@Override
	public Float getTotalTimerTime() {
		return null;
	}

	/**
	 * Total work is typed Long because a FIT uint32 reaches 4294967295, beyond the
	 * Integer.MAX_VALUE of 2147483647.
	 */
	@Override
	public Long getTotalWork() {
		return null;
	}

	@Override
	public Float getTotalDistance() {
		return null;
	}

	@Override
	public Integer getTotalDescent() {
		return null;
	}

	@Override
	public Float getTotalElapsedTime() {
		return null;
	}

	@Override
	public Integer getMaxPower() {
		return null;
	}

	/**
	 * Balance is an Integer here to hold the 16-bit value the session override reads;
	 * CruxFitRecordMesg uses Short for its 8-bit balance.
	 */
	@Override
	public Integer getLeftRightBalance() {
		return null;
	}
}
