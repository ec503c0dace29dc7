/*
 * Wraps a native preferences store that holds user, per-app and per-sensor preference sets along
 * with points of interest and routes. The store can be loaded from and saved to a file, or decoded
 * from and encoded to a byte array; encoding runs natively and the bytes are collected from a
 * response array. Getters and register methods return CruxPrefs wrappers around native handles, or
 * null when the handle is 0. The list and id getters return empty results instead of null.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.route.CruxRoute;
import com.ralrevio.crux.utility.CruxPrefs;

import java.util.ArrayList;
import java.util.List;

public class CruxBoltPrefs extends CruxObject {
    private static final String TAG = "CruxBoltPrefs";

    // ////////////////////////////////////////////////
    // CONSTRUCTOR
    // ////////////////////////////////////////////////

    public CruxBoltPrefs() {
        long cppObj = create_cpp_obj();
        initCppObj(cppObj);
    }

    // ///////////////////////////////////////////////////////////
    // PUBLIC API
    // ///////////////////////////////////////////////////////////

    public boolean decode(byte[] encoded) {
        // encoded must not be null, because its length is read before the native call.
        return decode(mCppObj, encoded, encoded.length);
    }

    public byte[] encode() {
        // The native encode leaves its output in a response object that is fetched next; its
        // boolean return value is not used.
        encode(mCppObj);
        CruxResponse cruxResponse = getCruxResponse(1);
        if (cruxResponse == null) {
            Log.e(TAG, "encode no cruxResponse 0");
            return null;
        }

        CruxResponseArray array = cruxResponse.getArray("encode");
        if (array == null) {
            Log.e(TAG, "encode no array");
            return null;
        }

        // Each array entry is one byte stored as an Integer; byteValue keeps the low 8 bits, so
        // 255 becomes -1, and a null entry leaves that byte as 0.
        final int numBytes = array.size();
        byte[] encoded = new byte[numBytes];
        for (int e = 0; e < numBytes; e++) {
            Integer integer = array.getInteger(e);
            if (integer != null) {
                encoded[e] = integer.byteValue();
            }
        }

        return encoded;
    }

    public CruxPrefs getAppPrefs(int appId) {
        long cPrefs = get_app_prefs(mCppObj, appId);
        // A 0 handle is reported as null rather than wrapped.
        if (cPrefs == 0) {
            return null;
        }
        return new CruxPrefs(cPrefs);
    }

    public List<CruxBoltPoi> getCruxBoltPois() {
        List<CruxBoltPoi> cruxBoltPois = new ArrayList<>();

        // A null from native code yields an empty list; non-positive handles in the array are
        // logged and skipped, so the list can be shorter than the array.
        long[] cPois = get_crux_bolt_pois(mCppObj);
        if (cPois == null) {
            Log.e(TAG, "getCruxBoltPois no cPois");
            return cruxBoltPois;
        }

        for (long cPoi : cPois) {
            if (cPoi <= 0) {
                Log.e(TAG, "getCruxBoltPois no cPoi");
                continue;
            }

            // Each handle is wrapped as its own CruxBoltPoi, which builds a fresh native object
            // from it.
            CruxBoltPoi cruxBoltPoi = new CruxBoltPoi(cPoi);
            cruxBoltPois.add(cruxBoltPoi);
        }

        return cruxBoltPois;
    }

    public List<CruxRoute> getCruxRoutes() {
        List<CruxRoute> cruxRoutes = new ArrayList<>();

        // Same pattern as getCruxBoltPois: null gives an empty list, and handles of 0 or below are
        // skipped.
        long[] cRoutes = get_crux_routes(mCppObj);
        if (cRoutes == null) {
            Log.e(TAG, "getCruxRoutes no cRoutes");
            return cruxRoutes;
        }

        for (long cRoute : cRoutes) {
            if (cRoute <= 0) {
                Log.e(TAG, "getCruxRoutes no cRoute");
                continue;
            }

            CruxRoute cruxRoute = new CruxRoute(cRoute);
            cruxRoutes.add(cruxRoute);
        }

        return cruxRoutes;
    }

    public int[] getProfileIds() {
        int[] profileIds = get_profile_ids(mCppObj);
        // A null array becomes an empty one, so callers can iterate without a check.
        return profileIds == null ? new int[0] : profileIds;
    }

    public int[] getSensorIds() {
        int[] sensorIds = get_sensor_ids(mCppObj);
        return sensorIds == null ? new int[0] : sensorIds;
    }

    public CruxPrefs getSensorPrefs(int sensorId) {
        long cPrefs = get_sensor_prefs(mCppObj, sensorId);
        if (cPrefs == 0) {
            return null;
        }
        return new CruxPrefs(cPrefs);
    }

    public CruxPrefs getUserPrefs() {
        long cPrefs = get_user_prefs(mCppObj);
        if (cPrefs == 0) {
            return null;
        }
        return new CruxPrefs(cPrefs);
    }

    /**
     * load and save pass the file name straight to native code and return its boolean result.
     */
    public boolean load(String filename) {
        return load(mCppObj, filename);
    }

    /**
     * Unlike getAppPrefs, this asks the native store to register a set for appId; a returned 0
     * still maps to null.
     */
    public CruxPrefs registerAppPrefs(int appId) {
        long cPrefs = register_app_prefs(mCppObj, appId);
        if (cPrefs == 0) {
            return null;
        }
        return new CruxPrefs(cPrefs);
    }

    public void registerPoi(CruxBoltPoi cruxBoltPoi) {
        // The store receives only the C object handle; no Java reference to the wrapper is kept
        // here.
        long cPoi = cruxBoltPoi.getCObj();
        register_poi(mCppObj, cPoi);
    }

    public void registerRoute(CruxRoute cruxRoute) {
        long cRoute = cruxRoute.getCObj();
        register_poi(mCppObj, cRoute);
    }

    public CruxPrefs registerSensorPrefs(int sensorId) {
        long cPrefs = register_sensor_prefs(mCppObj, sensorId);
        if (cPrefs == 0) {
            return null;
        }
        return new CruxPrefs(cPrefs);
    }

    public CruxPrefs registerUserPrefs() {
        long cPrefs = register_user_prefs(mCppObj);
        if (cPrefs == 0) {
            return null;
        }
        return new CruxPrefs(cPrefs);
    }

    public boolean save(String filename) {
        return save(mCppObj, filename);
    }

    // ///////////////////////////////////////////////////////////
    // Base Overrides
    // ///////////////////////////////////////////////////////////

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    public String toString() {
        return "CruxBoltPrefs []";
    }

    // ///////////////////////////////////////////////////////////
    // Native
    // ///////////////////////////////////////////////////////////

    private native long create_cpp_obj();

    private native boolean decode(long cppObj, byte[] encoded, int numBytes);

    private native void destroy_cpp_obj(long cppObj);

    private native boolean encode(long cppObj);

    private native long get_app_prefs(long cppObj, int application_name_id);

    private native long[] get_crux_bolt_pois(long cppObj);

    private native long[] get_crux_routes(long cppObj);

    private native int[] get_profile_ids(long cppObj);

    private native int[] get_sensor_ids(long cppObj);

    private native long get_sensor_prefs(long cppObj, int sensor_id);

    private native long get_user_prefs(long cppObj);

    private native boolean load(long cppObj, String filename);

    private native long register_app_prefs(long cppObj, int application_name_id);

    private native void register_poi(long cppObj, long cPoi);

    private native long register_sensor_prefs(long cppObj, int sensor_id);

    private native long register_user_prefs(long cppObj);

    private native boolean save(long cppObj, String filename);

}
