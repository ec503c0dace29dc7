/*
 * Wraps a native device info message handle. For the ANT+ device type and the manufacturer it
 * offers both a raw code getter and a validated nullable getter, each pair reading the same native
 * field. The native timestamp becomes a FIT DateTime or null.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.garmin.fit.DateTime;
import com.ralrevio.crux.CruxObject;

public class CruxFitDeviceInfoMesg extends CruxObject implements ICruxFitDeviceInfoMesg {

    private static final String TAG = "CruxFitDeviceInfoMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitDeviceInfoMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Override
    public int getAntPlusDeviceTypeCode() {
        return get_ant_plus_device_type(mCppObj);
    }

    @Override
    @Nullable
    public Short getAntplusDeviceType() {
        // Makes the same native read as getAntPlusDeviceTypeCode, but passes it through the uint8
        // check.
        return CruxFitValid.uint8(get_ant_plus_device_type(mCppObj));
    }

    @Override
    public String getDescriptor() {
        return get_descriptor(mCppObj);
    }

    @Override
    @Nullable
    public Short getDeviceIndex() {
        return CruxFitValid.uint8(get_device_index(mCppObj));
    }

    @Override
    @Nullable
    public Integer getManufacturer() {
        return CruxFitValid.uint16(get_manufacturer(mCppObj));
    }

    @Override
    public int getManufacturerCode() {
        return get_manufacturer(mCppObj);
    }

    @Override
    @Nullable
    public DateTime getTimestamp() {
        // The native long is narrowed to int, keeping its low 32 bits, so 0xFFFFFFFF becomes -1
        // before validTime sees it.
        final int timeField = (int) get_time_stamp(mCppObj);
        return CruxFitValid.validTime(timeField);
    }

    private static native short get_ant_plus_device_type(long cppObj);

    private static native String get_descriptor(long cppObj);

    private static native int get_device_index(long cppObj);

    private static native int get_manufacturer(long cppObj);

    private static native long get_time_stamp(long cppObj);

}
