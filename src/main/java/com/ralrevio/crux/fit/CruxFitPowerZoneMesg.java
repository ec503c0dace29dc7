/*
 * Wraps a native power-zone message and exposes only its high value in watts, read by
 * get_high_value and passed through CruxFitValid.uint16; the native message is released with
 * crux_free.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.crux.CruxObject;

public class CruxFitPowerZoneMesg extends CruxObject implements ICruxFitPowerZoneMesg {
	
	private static final String TAG = "CruxFitPowerZoneMesg";
	
	public CruxFitPowerZoneMesg(long cppObj) {
		super();
		initCppObj(cppObj);
	}
	
	@Override
	protected void onDestroyCppObj(long cppObj) {
    	crux_free(mCppObj);
	}


	/** Scale: 1 Units: watts */
	@Override
	public Integer getHighValue() {
		return CruxFitValid.uint16(get_high_value(mCppObj));
	}


	private static native int get_high_value(long cppObj);
	
	@Override
	protected String TAG() {
		return TAG;
	}
}
