/*
 * Exposes a route whose data lives in a native object. Each constructor obtains a native handle
 * and passes it to initCppObj, and every getter and setter forwards mCppObj to a matching native
 * method, so the Java side keeps no route fields of its own. String getters turn a null native
 * result into an empty string. getCruxRouteId combines the provider type and provider id into a
 * value key, and onDestroyCppObj hands the handle back to the native destroy_cpp_obj.
 */
package com.ralrevio.crux.route;

import com.ralrevio.crux.CruxObject;

public class CruxRoute extends CruxObject {

	private static final String TAG = "CruxRoute";

	/**
	 * Creates the native route from a provider type and the provider's own id; both come back
	 * later through getProviderType and getProviderId.
	 */
	public CruxRoute(@CruxRouteProviderType.CruxRouteProviderTypeEnum int routeProviderType, String providerId) {
		initCppObj(create_cpp_obj(routeProviderType, providerId));
	}

	/**
	 * Builds the native object from the handle of an existing native C object, the same kind of
	 * handle that getCObj returns.
	 */
	public CruxRoute(long cObj) {
		initCppObj(create_cpp_obj_from_c_obj(cObj));
	}

	public double getAscentM() {
		return get_ascent_m(mCppObj);
	}

	public void setAscentM(double ascentM) {
		set_ascent_m(mCppObj, ascentM);
	}
	
	/**
	 * @return the handle of the underlying native C object.
	 */
	public long getCObj() {
		return get_cobj(mCppObj);
	}
	
	/**
	 * Builds a new CruxRouteId on every call rather than caching one. getProviderId never yields
	 * null, so the equals and hashCode of the result, which call methods on the provider id, can
	 * be used on it.
	 */
	public CruxRouteId getCruxRouteId() {
		return new CruxRouteId(getProviderType(), getProviderId());
	}

	public double getDistanceM() {
		return get_distance_m(mCppObj);
	}

	public void setDistanceM(double distanceM) {
		set_distance_m(mCppObj, distanceM);
	}

	/**
	 * Native code may return null for the name; it is reported as an empty string, so an unnamed
	 * route gives "" and callers need no null check.
	 */
	public String getName() {
		String name = get_name(mCppObj);
		return (name == null) ? "" : name;
	}

	public void setName(String name) {
		set_name(mCppObj, name);
	}

	/**
	 * Uses the same null-to-empty mapping as getName.
	 */
	public String getPolyline() {
		String polyline = get_polyline(mCppObj);
		return (polyline == null) ? "" : polyline;
	}

	public void setPolyline(String polyline) {
		set_polyline(mCppObj, polyline);
	}

	/**
	 * Also maps null to an empty string; getCruxRouteId depends on this so that it never builds an
	 * id with a null provider id.
	 */
	public String getProviderId() {
		String providerId = get_provider_id(mCppObj);
		return (providerId == null) ? "" : providerId;
	}

	@CruxRouteProviderType.CruxRouteProviderTypeEnum
	public int getProviderType() {
		return get_provider_type(mCppObj);
	}

	public long getProviderUpdateTimeMs() {
		return get_provider_update_time_ms(mCppObj);
	}

	public void setProviderUpdateTimeMs(long time) {
		set_provider_update_time_ms(mCppObj, time);
	}
	
	public double getStartLatDeg() {
		return get_start_lat_deg(mCppObj);
	}

	public double getStartLonDeg() {
		return get_start_lon_deg(mCppObj);
	}
	
	public long getUpdateTimeMs() {
		return get_update_time_ms(mCppObj);
	}

	public void setUpdateTimeMs(long updateTimeMs) {
		set_update_time_ms(mCppObj, updateTimeMs);
	}

	public int getWorkoutType() {
		return get_workout_type(mCppObj);
	}

	public void setWorkoutType(int type) {
		set_workout_type(mCppObj, type);
	}

	public boolean hasElevations() {
		return has_elevations(mCppObj);
	}

	public boolean isDeleted() {
		return is_deleted(mCppObj);
	}

	public void setDeleted(boolean deleted) {
		set_deleted(mCppObj, deleted);
	}

	public boolean isStarred() {
		return is_starred(mCppObj);
	}

	public void setStarred(int starred) {
		set_starred(mCppObj, starred);
	}

	public void setHasElevations(boolean hasElevations) {
		set_has_elevations(mCppObj, hasElevations);
	}

	/**
	 * Latitude and longitude are set together in one native call and read back separately through
	 * getStartLatDeg and getStartLonDeg.
	 */
	public void setStartLocation(double lat, double lon) {
		set_start_location(mCppObj, lat, lon);
	}

	/**
	 * Releases the native route behind the given handle through destroy_cpp_obj.
	 */
	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj); 
	}

	@Override protected String TAG() {
		return TAG;
	}

	@Override public String toString() {
		return "CruxRoute []";
	}
	
	private native long create_cpp_obj(int routeProviderType, String providerId);
	
	private native void destroy_cpp_obj(long cppObj); 
	
	private native long create_cpp_obj_from_c_obj(long cObj);

	private native double get_ascent_m(long cppObj);
	
	private native long get_cobj(long cppObj); 
	
	private native double get_distance_m(long cppObj);
	
	private native String get_name(long cppObj);
	
	private native String get_polyline(long cppObj);

	private native String get_provider_id(long cppObj);
	
	private native int get_provider_type(long cppObj);
	
	private native long get_provider_update_time_ms(long cppObj);
	
	private native double get_start_lat_deg(long cppObj);

	private native double get_start_lon_deg(long cppObj);
	
	private native long get_update_time_ms(long cppObj);
	
	private native int get_workout_type(long cppObj);
	
	private native boolean is_deleted(long cppObj);
	
	private native boolean is_starred(long cppObj);
	
	private native boolean has_elevations(long cppObj);
	
	private native void set_ascent_m(long cppObj, double ascent);
	
	private native void set_deleted(long cppObj, boolean deleted);
	
	private native void set_distance_m(long cppObj, double distance);
	
	private native void set_has_elevations(long cppObj, boolean hasElevations);
	
	private native void set_name(long cppObj, String name);
	
	private native void set_polyline(long cppObj, String polyline);
	
	private native void set_provider_update_time_ms(long cppObj, long providerUpdateTimeMs);
	
	private native void set_starred(long cppObj, int starred);
	
	private native void set_start_location(long cppObj, double lat, double lon);
	
	private native void set_update_time_ms(long cppObj, long updateTimeMs);
	
	private native void set_workout_type(long cppObj, int workoutType);
	
}
