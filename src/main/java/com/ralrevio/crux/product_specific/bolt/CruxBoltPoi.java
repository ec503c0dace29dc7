/*
 * Wraps a native point-of-interest object, created either from its individual fields or from an
 * existing native C object, and reads every field back through native getters keyed by the handle.
 * Name and token are never returned as null, because a null from native code becomes an empty
 * string. getCObj exposes the underlying C object so that other code, such as CruxBoltPrefs, can
 * register it.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltPoi extends CruxObject {
    private static final String TAG = "CruxBoltPoi";

    @Override
    protected String TAG() {
        return TAG;
    }

    // ////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    // ////////////////////////////////////////////////////////////

    public CruxBoltPoi(@CruxBoltPoiType.CruxBoltPoiTypeEnum int poiType, long updateAbsTimeMs, String token, String name, String address, double lat, double lon, boolean deleted) {
        // Latitude and longitude are narrowed to float here, so values read back may differ from
        // the doubles passed in.
        long cppObj = create_cpp_obj(poiType, updateAbsTimeMs, token, name, address, (float) lat, (float) lon, deleted);
        initCppObj(cppObj);
    }

    /**
     * Builds the wrapper around an existing C object, as CruxBoltPrefs does for each stored POI,
     * by calling create_cpp_obj_from_c_obj.
     */
    public CruxBoltPoi(long cObj) {
        long cppObj = create_cpp_obj_from_c_obj(cObj);
        initCppObj(cppObj);
    }

    // /////////////////////////////////////////////////////////
    // ACCESSORS
    // /////////////////////////////////////////////////////////

    public String getAddress() {
        return get_address(mCppObj);
    }

    /**
     * Returns the C object behind this wrapper, which is the handle that registerPoi passes to
     * native code.
     */
    public long getCObj() {
        return get_cobj(mCppObj);
    }

    public double getLatDeg() {
        return get_lat_deg(mCppObj);
    }

    public double getLonDeg() {
        return get_lon_deg(mCppObj);
    }

    /**
     * A null from native code maps to an empty string, so toString and callers need no null check.
     */
    public String getName() {
        final String name = get_name(mCppObj);
        return name == null ? "" : name;
    }

    public @CruxBoltPoiType.CruxBoltPoiTypeEnum int getPoiType() {
        return get_poi_type(mCppObj);
    }

    public String getToken() {
        final String token = get_token(mCppObj);
        return token == null ? "" : token;
    }

    public long getUpdateTimeMs() {
        return get_update_abs_time_ms(mCppObj);
    }

    public boolean isDeleted() {
        return is_deleted(mCppObj);
    }

    @Override
    public String toString() {
        // Uses getName, so a POI without a name prints with empty brackets.
        return "CruxBoltPoi [" + getName() + "]";
    }

    // ///////////////////////////////////////////////////
    // CppObj Lifecycle
    // ///////////////////////////////////////////////////

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    // ///////////////////////////////////////////////////
    // NATIVE CALLS
    // ///////////////////////////////////////////////////

    private native long create_cpp_obj(@CruxBoltPoiType.CruxBoltPoiTypeEnum int poiType, long updateAbsTimeMs, String token, String name, String address, float lat, float lon,
            boolean deleted);

    private native long create_cpp_obj_from_c_obj(long cObj);

    private native void destroy_cpp_obj(long cppObj);

    private native void encode(long cppObj);

    private native String get_address(long cppObj);

    private native long get_cobj(long cppObj);

    private native double get_lat_deg(long cppObj);

    private native double get_lon_deg(long cppObj);

    private native String get_name(long cppObj);

    private native int get_poi_type(long cppObj);

    private native String get_token(long cppObj);

    private native long get_update_abs_time_ms(long cppObj);

    private native boolean is_deleted(long cppObj);

    // ////////////////////////////////////////////////////////////
    // TYPES
    // ////////////////////////////////////////////////////////////

    public static class CruxBoltPoiType {
        /**
         * Codes accepted by the constructor's poiType and returned by getPoiType.
         */
        public static final int SAVED_LOCATION = 0;
        public static final int PREVIOUS_SEARCH = 1;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxBoltPoiTypeEnum {}
    }
}
