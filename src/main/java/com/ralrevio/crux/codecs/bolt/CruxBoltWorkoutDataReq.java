/*
 * Wraps a native workout data request: workout number, whether timestamps are included,
 * periodic-mode interval, repeat count and request id, plus a list of defns. Every getter and
 * setter forwards to the native object through mCppObj, so none of these fields are held in Java.
 * A request is either built from its parameters or parsed from bytes by fromData. It is turned
 * back into bytes by encode, or handed to CruxBoltWorkoutData.encode through getCObj.
 */
package com.ralrevio.crux.codecs.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.track.CruxDefn;

@SuppressWarnings("JniMissingFunction")
public class CruxBoltWorkoutDataReq extends CruxObject {

    private static final String TAG = "CruxBoltWorkoutDataReq";


    /**
     * The interval and request id can be set only here, since no setters exist for them.
     */
    public CruxBoltWorkoutDataReq(int workoutNum, boolean includeTimeStamps,
                                  int periodicModeIntervalSec, int periodicModeRepeatCount, int periodicModeRequestId) {
        initCppObj(create_cpp_obj(workoutNum, includeTimeStamps,
                periodicModeIntervalSec, periodicModeRepeatCount, periodicModeRequestId));
    }

    /**
     * Used only by fromData, wrapping a C object already parsed from bytes.
     */
    private CruxBoltWorkoutDataReq(long cObj) {
        initCppObj(create_cpp_obj_with_c_obj(cObj));
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    public int getWorkoutNum() {
        return get_workout_num(mCppObj);
    }

    public void setWorkoutNum(int workoutNum) {
        set_workout_num(mCppObj, workoutNum);
    }

    public boolean isIncludeTimeStamps() {
        return is_include_time_stamps(mCppObj);
    }

    public void setIncludeTimeStamps(boolean include) {
        set_include_time_stamps(mCppObj, include);
    }

    public int getPeriodicModeIntervalSec() {
        return get_periodic_mode_interval_sec(mCppObj);
    }

    public int getPeriodicModeRepeatCount() {
        return get_periodic_mode_repeat_count(mCppObj);
    }

    public void setPeriodicModeRepeatCount(int repeatCount) {
        set_periodic_mode_repeat_count(mCppObj, repeatCount);
    }

    public int getPeriodicModeRequestId() {
        return get_periodic_mode_request_id(mCppObj);
    }

    /**
     * Defns cross to native code as 32-bit codes from encode32, so a null defn throws before
     * reaching native code.
     */
    public void addDefn(CruxDefn cruxDefn) {
        int defn32 = cruxDefn.encode32();
        add_defn32(mCppObj, defn32);
    }

    public void clearDefns() {
        clear_defns(mCppObj);
    }

    /**
     * Compares by 32-bit code, so two CruxDefn objects with the same encoding count as the same
     * defn.
     */
    public boolean containsDefn(CruxDefn cruxDefn) {
        int defn32 = cruxDefn.encode32();
        return contains_defn32(mCppObj, defn32);
    }

    public int getDefnCount() {
        return get_defn_count(mCppObj);
    }

    /**
     * Decodes each native entry by index and skips any code that decode32 rejects, so the result
     * can be shorter than getDefnCount reports.
     */
    public Array<CruxDefn> getDefns() {
        int defnCount = get_defn_count(mCppObj);
        Array<CruxDefn> defns = new Array<>();
        for (int i = 0; i < defnCount; i++) {
            int defn32 = get_defn32(mCppObj, i);
            CruxDefn defn = CruxDefn.decode32(defn32);
            if (defn != null) {
                defns.add(defn);
            }
        }
        return defns;
    }

    /**
     * Same pattern as CruxBoltWorkoutData.encode: native encode, then the "encode" array of
     * CruxResponse 0, with null if either is absent.
     */
    public byte[] encode() {
        encode(mCppObj);

        CruxResponse cruxResponse = getCruxResponse(0);
        if (cruxResponse == null) {
            Log.e(TAG, "encode no CruxResponse");
            return null;
        }

        CruxResponseArray cruxResponseArray = cruxResponse.getArray("encode");
        if (cruxResponseArray == null) {
            Log.e(TAG, "encode no CruxResponseArray");
            return null;
        }

        return cruxResponseArray.asByteArray();
    }

    /**
     * A zero handle from native parsing becomes null here instead of a wrapped object. Null data
     * throws on data.length.
     */
    public static CruxBoltWorkoutDataReq fromData(byte[] data) {
        long cObj = create_c_obj_from_bytes(data, data.length);
        return (cObj != 0) ? new CruxBoltWorkoutDataReq(cObj) : null;
    }

    /**
     * Passed by CruxBoltWorkoutData.encode to its native encode, together with an index.
     */
    public long getCObj() {
        return get_cobj(mCppObj);
    }

    @Override
    public String toString() {
        // Calls into native code twice, so it needs a live native object.
        return "CruxBoltWorkoutDataReq [" +
                "workoutNum=" + getWorkoutNum() +
                " defnCount=" + getDefnCount() +
                "]";
    }

    private native long create_cpp_obj(int workoutNum, boolean includeTimeStamps,
                                       int periodicModeIntervalSec, int periodicModeRepeatCount, int periodicModeRequestId);

    private native long create_cpp_obj_with_c_obj(long cObj);

    private native void destroy_cpp_obj(long cppObj);

    private native void encode(long cppObj);

    private native long get_cobj(long cppObj);

    private native int get_workout_num(long cppObj);

    private native void set_workout_num(long cppObj, int workoutNum);

    private native boolean is_include_time_stamps(long cppObj);

    private native void set_include_time_stamps(long cppObj, boolean includeTimeStamps);

    private native int get_periodic_mode_interval_sec(long cppObj);

    private native int get_periodic_mode_repeat_count(long cppObj);

    private native void set_periodic_mode_repeat_count(long cppObj, int periodicModeRepeatCount);

    private native int get_periodic_mode_request_id(long cppObj);

    private native void add_defn(long cppObj, int board, int component, int id, int watch);

    private native void add_defn32(long cppObj, int defn32);

    private native void clear_defns(long cppObj);

    private native boolean contains_defn32(long cppObj, int defn32);

    private native int get_defn_count(long cppObj);

    private native int get_defn32(long cppObj, int idx);

    private static native long create_c_obj_from_bytes(byte[] data, int length);
}
