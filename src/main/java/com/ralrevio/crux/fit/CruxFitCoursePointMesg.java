/*
 * Wraps a native course point message handle and exposes its distance, name, position and type.
 * Each raw native number passes through a CruxFitValid check whose result is nullable, while the
 * name and type code are returned unchecked.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.garmin.fit.CoursePoint;
import com.ralrevio.crux.CruxObject;

public class CruxFitCoursePointMesg extends CruxObject implements ICruxFitCoursePointMesg {

    private static final String TAG = "CruxFitCoursePointMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitCoursePointMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Override
    @Nullable
    public Float getDistance() {
        // The raw distance goes to CruxFitValid.uint32 with a scale of 100.
        return CruxFitValid.uint32(get_distance(mCppObj), 100f);
    }

    @Override
    public String getName() {
        return get_name(mCppObj);
    }

    @Override
    @Nullable
    public Integer getPositionLat() {
        // Positions stay raw signed integers; no degree conversion happens here.
        return CruxFitValid.sint32(get_position_lat(mCppObj));
    }

    @Override
    @Nullable
    public Integer getPositionLong() {
        return CruxFitValid.sint32(get_position_long(mCppObj));
    }

    @Override
    @Nullable
    public CoursePoint getType() {
        final int typeCode = getTypeCode();
        // The short cast means only the low 16 bits of the type code reach CoursePoint.getByValue.
        return CoursePoint.getByValue((short) typeCode);
    }

    @Override
    public int getTypeCode() {
        return get_type_code(mCppObj);
    }

    private static native int get_distance(long cppObj);

    private static native String get_name(long cppObj);

    private static native int get_position_lat(long cppObj);

    private static native int get_position_long(long cppObj);

    private static native int get_type_code(long cppObj);

}
