/*
 * Wraps a native course message handle and exposes its name and sport; the raw sport code is read
 * natively, and getSport maps it to the FIT Sport enum.
 */
package com.ralrevio.crux.fit;

import androidx.annotation.Nullable;

import com.garmin.fit.Sport;
import com.ralrevio.crux.CruxObject;

public class CruxFitCourseMesg extends CruxObject implements ICruxFitCourseMesg {

    private static final String TAG = "CruxFitCourseMesg";

    protected String TAG() {
        return TAG;
    }

    public CruxFitCourseMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    @Override
    public String getName() {
        return get_name(mCppObj);
    }

    @Override
    @Nullable
    public Sport getSport() {
        final int sportCode = getSportCode();
        // The short cast means only the low 16 bits of the code reach Sport.getByValue.
        return Sport.getByValue((short) sportCode);
    }

    public int getSportCode() {
        return get_sport_code(mCppObj);
    }

    private static native String get_name(long cppObj);

    private static native int get_sport_code(long cppObj);

}
