/*
 * Wraps a native sport message handle and exposes its sport and sub-sport both as raw integer
 * codes and as FIT SDK enums. Each enum getter calls its code getter, which reads the native field
 * through mCppObj. The code is then narrowed to short and mapped with getByValue.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.Sport;
import com.garmin.fit.SubSport;
import com.ralrevio.crux.CruxObject;

public class CruxFitSportMesg extends CruxObject implements ICruxFitSportMesg {

    private static final String TAG = CruxFitSportMesg.class.getSimpleName();

    public CruxFitSportMesg(long cppObj) {
        initCppObj(cppObj);
    }

    @Override
    public Sport getSport() {
        int sport = getSportCode();
        // A code of 0xFF, the invalid enum marker, yields null before any enum lookup is
        // attempted.
        if (sport == CruxFitValid.INVALID_ENUM)
            return null;
        return Sport.getByValue((short) sport);
    }

    @Override
    public int getSportCode() {
        return get_sport(mCppObj);
    }

    @Override
    public SubSport getSubSport() {
        // Unlike getSport, no invalid-enum check is made here; the code goes straight to
        // SubSport.getByValue after narrowing to short.
        return SubSport.getByValue((short) getSubSportCode());
    }

    @Override
    public int getSubSportCode() {
        return get_sub_sport(mCppObj);
    }

    //*************************************************************
    // Native interface (object life cycle)
    //*************************************************************

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    private static native int get_sport(long crux_fit_sport_mesg);

    private static native int get_sub_sport(long crux_fit_sport_mesg);

    @Override
    protected String TAG() {
        return TAG;
    }
}
