/*
 * Wraps a native speed-zone message handle and exposes its fields by turning each raw integer from
 * a native getter into a Java value through CruxFitValid. The handle is given to initCppObj at
 * construction, and each getter then reads it through mCppObj. The name string is returned
 * straight from the native call without validation.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.crux.CruxObject;

class CruxFitSpeedZoneMesg extends CruxObject implements ICruxFitSpeedZoneMesg {

    private static final String TAG = CruxFitSpeedZoneMesg.class.getSimpleName();

    public CruxFitSpeedZoneMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    public Integer getMessageIndex() {
        // Returns null when the raw value is 0xFFFF, the UINT16 invalid marker; otherwise the raw
        // value is boxed unchanged.
        return CruxFitValid.uint16(get_message_index(mCppObj));

    }

    /**
     * High value, raw value scaled by 1000
     */
    @Override
    public Float getHighValue() {
        // Divides by 1000 with a zero offset, so raw 12345 gives 12.345f, while raw 0xFFFF gives
        // null.
        return CruxFitValid.uint16(get_high_value(mCppObj), 1000.0, 0);
    }

    @Override
    public String getName() {
        return get_name(mCppObj);
    }

    //*************************************************************
    // Native interface (object life cycle)
    //*************************************************************

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    private static native int get_message_index(long crux_fit_speed_zone_mesg);

    private static native int get_high_value(long crux_fit_speed_zone_mesg);

    private static native String get_name(long crux_fit_speed_zone_mesg);

    @Override
    protected String TAG() {
        return TAG;
    }
}
