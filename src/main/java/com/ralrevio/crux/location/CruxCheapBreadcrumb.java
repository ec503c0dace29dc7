/*
 * Keeps timestamped latitude/longitude points in a native object and reads them back by index.
 * Each Java call forwards to a native method, passing the handle created in the constructor. size
 * reports how many points are held and getTotalAdds how many times add was called; toString
 * compares the two as a percentage.
 */
package com.ralrevio.crux.location;

import com.ralrevio.crux.CruxObject;

public class CruxCheapBreadcrumb extends CruxObject {

	private static final String TAG = "CruxCheapBreadcrumb";
	
	public CruxCheapBreadcrumb() {
		
		initCppObj(create_cpp_obj());
	}

	public void add(long tsMs, double lat, double lon) {
		
		add(mCppObj, tsMs, lat, lon);
	}

	public double getLat(int ii) {
		
		return get_lat(mCppObj, ii);
	}

	public double getLon(int ii) {
		
		return get_lon(mCppObj, ii);
	}

	public int getTotalAdds() {
		
		return get_total_adds(mCppObj);
	}

	public int size() {
		
		return size(mCppObj);
	}
	
	@Override
	public String toString() {
		
		int size = size();
		
		int totalAdds = getTotalAdds();
		
		// This is the integer percent of adds still held: 25 points from 200 adds gives 2500/200 =
		// 12. With zero adds it prints 0 instead of dividing by zero.
		return "CruxCheapBreadcrumb [size=" + size + " total=" + totalAdds + " " + (totalAdds != 0 ? size * 100 / totalAdds : 0) + "%]";
	}
	
	@Override
	protected String TAG() {
		return TAG;
	}
	
	@Override
	protected void onDestroyCppObj(long cppObj) {
		
		destroy_cpp_obj(cppObj);
	}

	private native void add(long cppObj, long tsMs, double lat, double lon);

	private native long create_cpp_obj();

	private native void destroy_cpp_obj(long cppObj);

	private native double get_lat(long cppObj, int ii);

	private native double get_lon(long cppObj, int ii);

	private native int get_total_adds(long cppObj);

	private native int size(long cppObj);

}
