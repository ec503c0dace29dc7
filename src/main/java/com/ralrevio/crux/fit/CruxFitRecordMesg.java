/*
 * Wraps one native FIT record message, a single sample of sensor readings, plus an active flag
 * supplied by whoever creates it. Each sensor-field getter calls a private static native that
 * returns the raw field as an int. It passes that int to the CruxFitValid helper named after the
 * field's FIT base type, with the scale and offset from the annotation where one applies. The
 * timestamp differs: it is read as a long and converted to epoch milliseconds through TimeInstant.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.crux.CruxObject;

public class CruxFitRecordMesg extends CruxObject implements ICruxFitRecordMesg {
	
	private static final String TAG = "CruxFitRecordMesg";
	
	/**
	 * Set only by the constructor and never read from native data; isActive simply returns it.
	 */
	private boolean mIsActive;
	
	public CruxFitRecordMesg(long cppObj, boolean mIsActive) {
		super();
		initCppObj(cppObj);
		this.mIsActive = mIsActive;
	}
	
	@Override
	protected void onDestroyCppObj(long cppObj) {
    	crux_free(mCppObj);
	}
	
	@Override
	public long getTimeMs() {
		// The native timestamp counts seconds from the FIT epoch; sec1989_to_ms1970 turns it into
		// milliseconds on the Unix epoch.
		long sec1989 = get_timestamp(mCppObj);
		return TimeInstant.sec1989_to_ms1970(sec1989);
	}
	
	@Override
	public boolean isActive() {
		return mIsActive;
	}

	/** Scale: 2 Units: % */
	@Override
	public Float getBatterySoc() {
		// Under the FIT scale convention the raw value is divided by the scale, so a raw 150 means
		// 75%.
		return CruxFitValid.uint8(get_battery_soc(mCppObj), 2.f);
	}

	/** Scale: 1 Units: rpm */
	@Override
	public Short getCadence() {
		return CruxFitValid.uint8(get_cadence(mCppObj));
	}

	/** Scale: 2 Units: % */
	@Override
	public Float getCombinedPedalSmoothness() {
		return CruxFitValid.uint8(get_combined_pedal_smoothness(mCppObj), 2.f);
	}

	/** Scale: 100 Units: m */ 
	@Override
	public Float getDistance() {
		// A raw uint32 of 123456 with scale 100 gives 1234.56 m.
		return CruxFitValid.uint32(get_distance(mCppObj), 100.f);
	}

	@Override
	public Short getGpsAccuracy() {
		return CruxFitValid.uint8(get_gps_accuracy(mCppObj));
	}

	/** Scale: 100 Units: % */
	@Override 
	public Float getGrade() {
		// Read as signed 16-bit so downhill grades come through negative: a raw -250 gives -2.5%.
		return CruxFitValid.sint16(get_grade(mCppObj), 100.f);
	}

	/** Scale: 1 Units: bpm */
	@Override
	public Short getHeartRate() {
		return CruxFitValid.uint8(get_heart_rate(mCppObj));
	}

	/** Scale: 2 Units: % */
	@Override
	public Float getLeftPedalSmoothness() {
		return CruxFitValid.uint8(get_left_pedal_smoothness(mCppObj), 2.f);
	}

	/** Scale: 1 Units: % */
	@Override
	public Short getLeftRightBalance() {
		return CruxFitValid.uint8(get_left_right_balance(mCppObj));
	}

	/** Scale: 2 Units: % */
	@Override
	public Float getLeftTorqueEffectiveness() {
		return CruxFitValid.uint8(get_left_torque_effectiveness(mCppObj), 2.f);
	}

	/** Units: semicircle = (180 / 2^31 = 0.0000000838190317)
	 * Converting semicircles to degrees:    semicircles * ( 180 / 2^31 )		*/
	@Override
	public Integer getPositionLat() {
		// Worked through the formula above, a raw 1073741824 (2^30) semicircles is 90 degrees.
		return CruxFitValid.sint32(get_position_lat(mCppObj));
	}

	/** Units: semicircle = (180 / 2^31 = 0.0000000838190317)
	 * Converting semicircles to degrees:    semicircles * ( 180 / 2^31 )		*/
	@Override
	public Integer getPositionLong() {
		return CruxFitValid.sint32(get_position_long(mCppObj));
	}

	/** Scale: 1 Units: watts */
	@Override
	public Integer getPower() {
		return CruxFitValid.uint16(get_power(mCppObj));
	}

	/** Scale: 2 Units: % */
	@Override
	public Float getRightPedalSmoothness() {
		return CruxFitValid.uint8(get_right_pedal_smoothness(mCppObj), 2.f);
	}

	/** Scale: 2 Units: % */
	@Override
	public Float getRightTorqueEffectiveness() {
		return CruxFitValid.uint8(get_right_torque_effectiveness(mCppObj), 2.f);
	}

	/** Scale: 10 Units: % */
	@Override
	public Float getSaturatedHemoglobinPercent() {
		// This uint16 overload takes a double scale and an explicit offset, given as 0 for fields
		// without one.
		return CruxFitValid.uint16(get_saturated_hemoglobin_percent(mCppObj), 10., 0);
	}

	/** Scale: 1000, Units: m/s */
	@Override
	public Float getSpeed() {
		// A raw 4500 with scale 1000 is 4.5 m/s.
		return CruxFitValid.uint16(get_speed(mCppObj), 1000., 0);
	}

	/** Scale: 10 Units: ms */
	@Override
	public Float getStanceTime() {
		return CruxFitValid.uint16(get_stance_time(mCppObj), 10., 0);
	}

	/** Units: C */
	@Override
	public Byte getTemperature() {
		// Signed, so sub-zero temperatures come through negative.
		return CruxFitValid.sint8(get_temp(mCppObj));
	}

	/** Scale: 100 Units: g/dl */
	@Override
	public Float getTotalHemoglobinConc() {
		return CruxFitValid.uint16(get_total_hemoglobin_conc(mCppObj), 100., 0);
	}

	/** Scale: 10 Units: mm */
	@Override
	public Float getVerticalOscillation() {
		return CruxFitValid.uint16(get_vertical_oscillation(mCppObj), 10., 0);
	}
	
	/** Scale: 5 Offset: 500 Units: m*/
	@Override
	public Float getAltitude() {
		// The offset is subtracted after scaling: a raw 2600 is 2600 / 5 - 500 = 20 m, and a raw 0
		// is -500 m.
		return CruxFitValid.uint16(get_altitude(mCppObj), 5., 500.);
	}


	
	/**
	 * Only get_timestamp returns long; every other reader returns an int that the getters above
	 * hand to CruxFitValid.
	 */
	private static native long get_timestamp(long cppObj);
	private static native int get_altitude(long cppObj);
	private static native int get_battery_soc(long cppObj);
	private static native int get_cadence(long cppObj);
	private static native int get_combined_pedal_smoothness(long cppObj);
	private static native int get_distance(long cppObj);
	private static native int get_gps_accuracy(long cppObj);
	private static native int get_grade(long cppObj);
	private static native int get_heart_rate(long cppObj);
	private static native int get_left_pedal_smoothness(long cppObj);
	private static native int get_left_right_balance(long cppObj);
	private static native int get_left_torque_effectiveness(long cppObj);
	private static native int get_position_lat(long cppObj);
	private static native int get_position_long(long cppObj);
	private static native int get_power(long cppObj);
	private static native int get_right_pedal_smoothness(long cppObj);
	private static native int get_right_torque_effectiveness(long cppObj);
	private static native int get_saturated_hemoglobin_percent(long cppObj);
	private static native int get_speed(long cppObj);
	private static native int get_stance_time(long cppObj);
	private static native int get_temp(long cppObj);
	private static native int get_total_hemoglobin_conc(long cppObj);
	private static native int get_vertical_oscillation(long cppObj);


	@Override
	protected String TAG() {
		return TAG;
	}
	
	@Override
	public Iterable<ICruxFitDeveloperField> getCruxFitDeveloperFields() {
		// Returns null rather than an empty Iterable, so a caller must null-check before
		// iterating.
		return null;
	}
}
