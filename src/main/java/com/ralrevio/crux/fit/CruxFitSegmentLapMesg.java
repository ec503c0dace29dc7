/*
 * Wraps a native segment-lap message. It returns the name and uuid as native strings, the timer
 * total scaled by 1000 into seconds, and the start time as a FIT DateTime.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;
import com.ralrevio.crux.CruxObject;

public class CruxFitSegmentLapMesg extends CruxObject implements ICruxFitSegmentLapMesg {
	
	private static final String TAG = "CruxFitSegmentLapMesg";
	
	public CruxFitSegmentLapMesg(long cppObj) {
		super();
		initCppObj(cppObj);
	}
	
	@Override
	protected void onDestroyCppObj(long cppObj) {
    	crux_free(mCppObj);
	}
	
	/** Scale: 1000 Units: s */ 
	@Override
	public Float getTotalTimerTime() {
		return CruxFitValid.uint32(get_total_timer(mCppObj), 1000.f);
	}
	
	@Override
	public String getName() {
		return get_name(mCppObj);
	}

	@Override
	public String getUuid() {
		return get_uuid(mCppObj);
	}
	
	@Override
	public DateTime getStartTime() {
        // uint32 yields a Long or null; null becomes a null DateTime, otherwise the seconds since
        // the FIT epoch go into the Garmin DateTime constructor.
        Long startSec = CruxFitValid.uint32(get_start_time(mCppObj));
        return startSec == null ? null : new DateTime(startSec.longValue());
	}

	private static native String get_name(long cppObj);
	private static native String get_uuid(long cppObj);
	private static native int get_total_timer(long cppObj);
	private static native int get_start_time(long cppObj);

	@Override
	protected String TAG() {
		return TAG;
	}
}
