/*
 * Reads a native FIT session message by overriding the null getters inherited from
 * CruxFitPeriodMesg. Each override calls one of the inherited natives with present_flags 0 and
 * converts the raw value through CruxFitValid, using the scale and offset from its annotation.
 * Session-only fields such as sport, lap count, intensity factor, threshold power and training
 * stress score have their own private natives at the end of the class. Sport and sub-sport are
 * mapped onto the Garmin Sport and SubSport enums, and the timestamp onto a Garmin DateTime.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;
import com.garmin.fit.Sport;
import com.garmin.fit.SubSport;

public class CruxFitSessionMesg extends CruxFitPeriodMesg implements ICruxFitSessionMesg {
	
	private static final String TAG = "CruxFitSessionMesg";
	
	public CruxFitSessionMesg(long cppObj) {
		super();
    	initCppObj(cppObj);
	}

	/** Scale: 5, Offset:500, Units: m */
	@Override
	public Float getAvgAltitude() {
		// Altitude fields share scale 5 and offset 500: a raw 2600 is 2600 / 5 - 500 = 20 m.
		return CruxFitValid.uint16(get_avg_altitude(mCppObj, 0), 5., 500.);
	}

	/** Scale: 1, Units: rpm */
	@Override
	public Short getAvgCadence() {
		return CruxFitValid.uint8(get_avg_cadence(mCppObj, 0));
	}

	/** Scale: 100, Units: % */
	@Override
	public Float getAvgGrade() {
		// Signed, so descents come back negative: a raw -350 is -3.5%.
		return CruxFitValid.sint16(get_avg_grade(mCppObj, 0), 100.f);
	}

	/** Scale: 1 Units: bpm */
	@Override
	public Short getAvgHeartRate() {
		return CruxFitValid.uint8(get_avg_heart_rate(mCppObj, 0));
	}

	/** Scale: 1 Units: watts */
	@Override
	public Integer getAvgPower() {
		return CruxFitValid.uint16(get_avg_power(mCppObj, 0));
	}

	@Override
	public Short getAvgRunningCadence() {
		// Delegates to getAvgCadence, so running and cycling cadence report the same rpm value
		// from one native field.
		return getAvgCadence();
	}

	/** Scale: 10 Units: % */
	@Override
	public Float getAvgSaturatedHemoglobinPercent(int index) {
		// The index is passed to native code unchanged; a raw 987 with scale 10 is 98.7%.
		return CruxFitValid.uint16(get_avg_saturated_hemoglobin_percent(mCppObj, 0, index), 10., 0);
	}

	/** Scale: 1000. Units: m/s */
	@Override
	public Float getAvgSpeed() {
		return CruxFitValid.uint16(get_avg_speed(mCppObj, 0), 1000., 0);
	}

	/** Scale: 1. Units: C */
	@Override
	public Byte getAvgTemperature() {
		return CruxFitValid.sint8(get_avg_temperature(mCppObj, 0));
	}

	/** Scale: 100 Units: g/dl */
	@Override
	public Float getAvgTotalHemoglobinConc(int index) {
		return CruxFitValid.uint16(get_avg_total_hemoglobin_conc(mCppObj, 0, index), 100., 0);
	}

	/** Scale: 1000 Units: % */
	@Override
	public Float getIntensityFactor() {
		// A raw 850 with scale 1000 gives 0.85.
		return CruxFitValid.uint16(get_intensity_factor(mCppObj), 1000., 0);
	}

	/** Scale: 1 Units: % */
	@Override
	public Integer getLeftRightBalance() {
		// Read as uint16 and returned as Integer, whereas CruxFitRecordMesg reads its balance as
		// uint8 into a Short.
		return CruxFitValid.uint16(get_left_right_balance(mCppObj, 0));
	}

	/** Scale: 2, Units: % */
	@Override
	public Float getLevBatteryConsumption() {
		return CruxFitValid.uint8(get_lev_battery_consumption(mCppObj), 2.f);
	}

	/** Scale: 5 Units: m */
	@Override
	public Float getMaxAltitude() {
		// Applies the same scale 5 and offset 500 as getAvgAltitude.
		return CruxFitValid.uint16(get_max_altitude(mCppObj, 0), 5., 500.);
	}

	/** Scale: 1 Units: rpm */
	@Override
	public Short getMaxCadence() {
		return CruxFitValid.uint8(get_max_cadence(mCppObj, 0));
	}

	/** Scale: 1 Units: bpm */
	@Override
	public Short getMaxHeartRate() {
		return CruxFitValid.uint8(get_max_heart_rate(mCppObj, 0));
	}

	/** Scale: 100, Units: % */
	@Override
	public Float getMaxNegGrade() {
		return CruxFitValid.sint16(get_max_neg_grade(mCppObj, 0), 100.f);
	}

	/** Scale: 100, Units: % */
	@Override
	public Float getMaxPosGrade() {
		return CruxFitValid.sint16(get_max_pos_grade(mCppObj, 0), 100.f);
	}

	/** Scale: 1 Units: watts */
	@Override
	public Integer getMaxPower() {
		return CruxFitValid.uint16(get_max_power(mCppObj, 0));
	}

	/** Scale: 1 Units: rpm */
	@Override
	public Short getMaxRunningCadence() {
		// Same delegation as getAvgRunningCadence: returns getMaxCadence.
		return getMaxCadence();
	}

	/** Scale: 10 Units: % */
	@Override
	public Float getMaxSaturatedHemoglobinPercent(int index) {
		return CruxFitValid.uint16(get_max_saturated_hemoglobin_percent(mCppObj, 0, index), 10., 0);
	}

	/** Units: m/s */
	@Override
	public Float getMaxSpeed() {
		// A raw 12500 is 12.5 m/s after dividing by 1000.
		return CruxFitValid.uint16(get_max_speed(mCppObj, 0), 1000., 0);
	}

	/** Scale: 1 Units: C */
	@Override
	public Byte getMaxTemperature() {
		return CruxFitValid.sint8(get_max_temperature(mCppObj, 0));
	}

	/** Scale: 100 Units: g/dl */
	@Override
	public Float getMaxTotalHemoglobinConc(int index) {
		// A raw 1350 with scale 100 is 13.5 g/dl.
		return CruxFitValid.uint16(get_max_total_hemoglobin_conc(mCppObj, 0, index), 100., 0);
	}

	/** Scale: 5 Offset: 500  Units: m */
	@Override
	public Float getMinAltitude() {
		return CruxFitValid.uint16(get_min_altitude(mCppObj, 0), 5., 500.);
	}

	/** Scale: 1 Units: bpm */
	@Override
	public Short getMinHeartRate() {
		return CruxFitValid.uint8(get_min_heart_rate(mCppObj, 0));
	}

	/** Scale: 10 Units: % */
	@Override
	public Float getMinSaturatedHemoglobinPercent(int index) {
		return CruxFitValid.uint16(get_min_saturated_hemoglobin_percent(mCppObj, 0, index), 10., 0);
	}

	/** Scale: 100, Units: g/dl */
	@Override
	public Float getMinTotalHemoglobinConc(int index) {
		return CruxFitValid.uint16(get_min_total_hemoglobin_conc(mCppObj, 0, index), 100., 0);
	}

	/** Scale: 1 Units: watts */
	@Override
	public Integer getNormalizedPower() {
		return CruxFitValid.uint16(get_normalized_power(mCppObj, 0));
	}

	/** Scale: 1 */
	@Override
	public Integer getNumLaps() {
		// Lap count is unscaled, so uint16 is called without a scale.
		return CruxFitValid.uint16(get_num_laps(mCppObj));
	}
	
	@Override
	public Sport getSport() {
		int sportCode = getSportCode();
		// 0xFF is the FIT invalid value for this enum and maps to null; any other code is narrowed
		// to short and looked up with Sport.getByValue.
		return sportCode == 0xFF ? null : Sport.getByValue((short) sportCode);
	}
	
	@Override
	public int getSportCode() {
		// Returns the raw code unfiltered, so callers can tell an invalid 0xFF apart from a known
		// sport.
		return get_sport(mCppObj);
	}
	
	@Override
	public SubSport getSubSport() {
		int subSportCode = getSubSportCode();
		// Same 0xFF-to-null rule as getSport, applied to the sub-sport code.
		return subSportCode == 0xFF ? null : SubSport.getByValue((short) subSportCode);
	}
	
	@Override
	public int getSubSportCode() {
		return get_sub_sport(mCppObj);
	}

	/** Scale: 1 Units: watts */
	@Override
	public Integer getThresholdPower() {
		return CruxFitValid.uint16(get_threshold_power(mCppObj));
	}

	/** Scale: 1000, Units: s */
	@Override
	public Float getTimeInHrZone(int zone) {
		// Zone time is a uint32 in thousandths of a second: a raw 90000 gives 90 s.
		return CruxFitValid.uint32(get_time_in_hr_zone(mCppObj, 0, zone), 1000.f);
	}

	/** Scale: 1000, Units: s */
	@Override
	public Float getTimeInPowerZone(int zone) {
		// Same scale as heart-rate zones; zone is forwarded unchanged to get_time_in_power_zone.
		return CruxFitValid.uint32(get_time_in_power_zone(mCppObj, 0, zone), 1000.f);
	}
	
	/** Units: s */
	@Override
	public DateTime getTimestamp() {
		// Seconds from the FIT epoch. Narrowing to int keeps the low 32 bits, which is the width
		// of a FIT timestamp, and the invalid marker yields null.
		return CruxFitValid.validTime((int) get_time_stamp(mCppObj));
	}
	
	/** Units: m */
	@Override
	public Integer getTotalAscent() {
		return CruxFitValid.uint16(get_total_ascent(mCppObj, 0));
	}

	/** Units: kcal */
	@Override
	public Integer getTotalCalories() {
		return CruxFitValid.uint16(get_total_calories(mCppObj, 0));
	}

	/** Units: m */
	@Override
	public Integer getTotalDescent() {
		return CruxFitValid.uint16(get_total_descent(mCppObj, 0));
	}

	/** Scale: 100 Units: m */
	@Override
	public Float getTotalDistance() {
		// A raw 4215000 with scale 100 is 42150 m.
		return CruxFitValid.uint32(get_total_distance(mCppObj, 0), 100.f);
	}

	/** Scale: 1000, Units: s */
	@Override
	public Float getTotalElapsedTime() {
		return CruxFitValid.uint32(get_total_elapsed_time(mCppObj, 0), 1000.f);
	}

	/** Scale: 1000, Units: s */
	@Override
	public Float getTotalTimerTime() {
		return CruxFitValid.uint32(get_total_timer_time(mCppObj, 0), 1000.f);
	}

	/** Units: J */
	@Override
	public Long getTotalWork() {
		// Unscaled uint32 returned as Long, since values above 2147483647 do not fit an Integer.
		return CruxFitValid.uint32(get_total_work(mCppObj, 0));
	}

	@Override
	public Float getTrainingStressScore() {
		// Training stress score carries scale 10: a raw 1234 is 123.4.
		return CruxFitValid.uint16(get_training_stress_score(mCppObj), 10., 0);
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		// Frees the native message with crux_free, as the other message wrappers do.
		crux_free(mCppObj);
	}
	
	@Override
	public Iterable<ICruxFitDeveloperField> getCruxFitDeveloperFields() {
		// Null rather than an empty Iterable; callers must check before iterating.
		return null;
	}

	/**
	 * Session-only readers take no present_flags or index; get_time_stamp alone returns long.
	 */
	private static native int get_intensity_factor(long cppObj);
	private static native int get_lev_battery_consumption(long cppObj);
	private static native int get_num_laps(long cppObj);
	private static native int get_sport(long cppObj);
	private static native int get_sub_sport(long cppObj);
	private static native int get_threshold_power(long cppObj);
	private static native long get_time_stamp(long cppObj);
	private static native int get_training_stress_score(long cppObj);
	
	@Override
	protected String TAG() {
		return TAG;
	}
}
