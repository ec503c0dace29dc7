/*
 * Wraps a native workout message handle and exposes its sport, capabilities and workout name.
 * getSport derives its enum from getSportCode, which reads the raw native field. Capabilities go
 * through CruxFitValid, and the name comes straight from the native call.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.Sport;
import com.ralrevio.crux.CruxObject;

public class CruxFitWorkoutMesg extends CruxObject implements ICruxFitWorkoutMesg {

    private static final String TAG = CruxFitWorkoutMesg.class.getSimpleName();

    public CruxFitWorkoutMesg(long cppObj) {
        initCppObj(cppObj);
    }
    
    @Override
    public Sport getSport() {
    	// The code is narrowed to short and looked up with no invalid-enum check, unlike the sport
    	// message wrapper.
    	return Sport.getByValue((short) getSportCode());
    }
    
    @Override
    public int getSportCode() {
        return get_sport(mCppObj);
    }
	
	@Override
	public Long getCapabilities() {
         // Read as UINT32Z, so zero gives null and any other value is reinterpreted as unsigned;
         // for example, raw 0x20 gives 32L and raw -1 gives 4294967295L.
         return CruxFitValid.uint32z(get_capabilities(mCppObj));
    }
	
	@Override
	public String getWktName() {
		return get_workout_name(mCppObj);
	}
	
    //*************************************************************
    // Native interface (object life cycle)
    //*************************************************************

    @Override
    protected void onDestroyCppObj(long cppObj) {
        crux_free(mCppObj);
    }

    private static native int get_sport(long crux_fit_workout_mesg);
    private static native int get_capabilities(long crux_fit_workout_mesg);
	private static native String get_workout_name(long crux_fit_workout_mesg);

    @Override
    protected String TAG() {
        return TAG;
    }
}
