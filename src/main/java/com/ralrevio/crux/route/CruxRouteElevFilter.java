/*
 * Feeds elevation points to a native filter through addPoint and receives the filtered values back
 * through putCruxResponseDouble2, which passes each one to the subclass's onElevation.
 */
package com.ralrevio.crux.route;

import com.ralrevio.crux.CruxObject;

/**
 * Filter elevations.
 * <P>
 * Abstract methods:
 * <ul>
 * <li>onElevation
 * </ul>
 * 
 */
public abstract class CruxRouteElevFilter extends CruxObject {

	private static final String TAG = "CruxRouteElevFilter";
	
	public CruxRouteElevFilter() {
		initCppObj(create_cpp_obj());
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}	

	/**
	 * The arguments are elevation first and distance second, but onElevation receives distance
	 * first.
	 */
	public void addPoint(float elevationM, float distanceM, boolean changed) {
		add_point(mCppObj, elevationM, distanceM, changed);
	}
	
	/**
	 * requestId and error are ignored and 0 is always returned, so every double-pair response is
	 * treated as a filtered elevation point.
	 */
	@Override
	public int putCruxResponseDouble2(int requestId, String error, double distanceM, double elevationM) {
		onElevation(distanceM, elevationM);
		return 0;
	}	
	
	@Override protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj); 
	}
	
	@Override protected String TAG() {
		return TAG;
	}

	private native long create_cpp_obj();
	
	private native void destroy_cpp_obj(long cppObj); 
	
	private native void add_point(long cppObj, float elevationM, float distanceM, boolean changed);
	
	protected abstract void onElevation(double totalDistance, double elevation);

}
