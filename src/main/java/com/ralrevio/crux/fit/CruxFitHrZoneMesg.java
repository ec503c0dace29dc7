/*
 * Wraps a native heart rate zone message handle and exposes only its high bpm, which is read as an
 * int and returned as a nullable Short.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.ralrevio.crux.CruxObject;

public class CruxFitHrZoneMesg extends CruxObject implements ICruxFitHrZoneMesg {

    private static final String TAG = "CruxFitHrZoneMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitHrZoneMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Nullable
    @Override
    public Short getHighBpm() {
        // The uint8 check decides whether a value or null comes back.
        return CruxFitValid.uint8(get_high_bpm(mCppObj));
    }

    private static native int get_high_bpm(long cppObj);

}
