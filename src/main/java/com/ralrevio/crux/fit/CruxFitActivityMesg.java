/*
 * Wraps a native message handle and exposes its total timer time as a nullable Float; destroying
 * the object frees the handle with crux_free.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.ralrevio.crux.CruxObject;

public class CruxFitActivityMesg extends CruxObject implements ICruxFitActivityMesg {

    private static final String TAG = "CruxFitActivityMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitActivityMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Override
    @Nullable
    public Float getTotalTimerTime() {
        final int value = get_total_timer_time(mCppObj);
        // Divides by 1000, so 90500 gives 90.5; 0xFFFFFFFF is -1 as an int and yields null.
        return (value != 0xFFFFFFFF) ? (value / 1000f) : null;
    }

    private static native int get_total_timer_time(long cppObj);

}
