/*
 * Wraps a native Wahoo ID message handle and reads its device id, standard workout type and
 * workout id. The numeric fields come back from native code as raw ints, and CruxFitValid checks
 * them against their invalid markers, giving null when a marker matches. The device id string is
 * passed through unchanged.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.crux.CruxObject;

/**
 * Implements ICruxFitWahooIdMesg by extracting field values from a native wahoo_id_mesg.
 */
public class CruxFitWahooIdMesg extends CruxObject implements ICruxFitWahooIdMesg {

    private static final String TAG = CruxFitWahooIdMesg.class.getSimpleName();

    public CruxFitWahooIdMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    public String getDeviceId() {
        return get_device_id(mCppObj);
    }

    @Override
    public Integer getStdWorkoutType() {
        // Null when the raw value is 0xFFFF; otherwise the raw value is boxed as is.
        return CruxFitValid.uint16(get_std_workout_type(mCppObj));
    }

    @Override
    public Integer getWorkoutId() {
        // Treated as signed 32-bit, so only 0x7FFFFFFF maps to null and negative ids come through
        // as negative Integers.
        return CruxFitValid.sint32(get_workout_id(mCppObj));
    }

	//*************************************************************
	// Native interface (object life cycle)
	//*************************************************************

	@Override
	protected void onDestroyCppObj(long cppObj) {
		crux_free(mCppObj);
	}

    private static native String get_device_id(long crux_fit_wahoo_id_mesg);

    private static native int get_std_workout_type(long crux_fit_wahoo_id_mesg);

    private static native int get_workout_id(long crux_fit_wahoo_id_mesg);

	@Override
	protected String TAG() {
		return TAG;
	}
}
