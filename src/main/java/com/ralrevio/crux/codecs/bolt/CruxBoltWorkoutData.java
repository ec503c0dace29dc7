/*
 * Holds the values for one workout decoded from a byte payload, and builds the payload for a
 * workout data request. Both paths wrap a native object created in each constructor. decode hands
 * the bytes to native decode; results come back through the onDecodeValue overloads into
 * handleOnValue, which fills a map from defn to value and records the workout number and counts.
 * encode passes a request's C object to native encode and reads the bytes back from the first
 * CruxResponse. When a Parent is present, onGetValue asks it for current values; the decode path
 * has none.
 */
package com.ralrevio.crux.codecs.bolt;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.track.CruxDefn;
import com.ralrevio.crux.track.CruxDefnValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CruxBoltWorkoutData extends CruxObject {

    private static final String TAG = "CruxBoltWorkoutData";

    /**
     * Supplies the current value of a defn for a workout number; onGetValue defers to it.
     */
    public interface Parent {

        CruxDefnValue getCruxDefnValue(int workoutNum, CruxDefn defn);
    }

    /**
     * One entry per defn; a later value for the same defn replaces the earlier one.
     */
    private final Map<CruxDefn, CruxDefnValue> mCruxDefnValues = new HashMap<>();

    private final Parent mParent;

    private int mWorkoutNum;
    private int mRepeatCount;
    private int mRemainingCount;

    /**
     * Used by decode. With no parent, onGetValue answers every lookup with the default triple.
     */
    CruxBoltWorkoutData() {
        initCppObj(create_cpp_obj());
        mParent = null;
    }

    CruxBoltWorkoutData(Parent parent) {
        initCppObj(create_cpp_obj());
        mParent = parent;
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
        return mWorkoutNum;
    }

    public int getDefnCount() {
        return mCruxDefnValues.size();
    }

    /**
     * A missing defn is logged and answered with a new value in state 4 that is not stored.
     * Repeated calls each build a fresh object, and getDefnCount stays unchanged.
     */
    public CruxDefnValue getCruxDefnValue(CruxDefn cruxDefn) {
        CruxDefnValue cruxDefnValue = mCruxDefnValues.get(cruxDefn);
        if (cruxDefnValue == null) {
            Log.w(TAG, "getCruxDefnValue no value", cruxDefn);
            cruxDefnValue = new CruxDefnValue(cruxDefn, 4);
        }
        return cruxDefnValue;
    }

    /**
     * Returns a copy, so changing the list does not touch the map; the order follows the HashMap
     * and is unspecified.
     */
    public List<CruxDefnValue> getCruxDefnValues() {
        return new ArrayList<>(mCruxDefnValues.values());
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public int getRemainingCount() {
        return mRemainingCount;
    }

    /**
     * The boolean from native decode is ignored, so a payload that fails to decode still yields an
     * object holding whatever callbacks arrived. A null array throws on data.length.
     */
    public static CruxBoltWorkoutData decode(byte[] data) {
        CruxBoltWorkoutData cruxBoltWorkoutData = new CruxBoltWorkoutData();
        cruxBoltWorkoutData.decode(cruxBoltWorkoutData.mCppObj, data, data.length);
        return cruxBoltWorkoutData;
    }

    /**
     * Returns null if native encode left no CruxResponse at index 0, or if that response has no
     * "encode" array.
     */
    public static byte[] encode(CruxBoltWorkoutDataReq req, int idx, Parent parent) {
        CruxBoltWorkoutData cruxBoltWorkoutData = new CruxBoltWorkoutData(parent);
        long reqCObj = req.getCObj();
        cruxBoltWorkoutData.encode(cruxBoltWorkoutData.mCppObj, reqCObj, idx);
        CruxResponse cruxResponse = cruxBoltWorkoutData.getCruxResponse(0);
        if (cruxResponse == null) {
            Log.e(TAG, "encode no CruxResponse");
            return null;
        }
        CruxResponseArray cruxResponseArray = cruxResponse.getArray(
                "encode");
        if (cruxResponseArray == null) {
            Log.e(TAG, "encode no CruxResponseArray");
            return null;
        }
        return cruxResponseArray.asByteArray();
    }

    public void onDecodeValue(
            int repeatCount,
            int remainingCount,
            int flags,
            int dataType,
            int workoutNum,
            int defnCode) {
        handleOnValue(repeatCount, remainingCount, flags, dataType, workoutNum, defnCode, null, null);
    }


    public void onDecodeValue(
            int repeatCount,
            int remainingCount,
            int flags,
            int dataType,
            int workoutNum,
            int defnCode,
            double value) {
        handleOnValue(repeatCount, remainingCount, flags, dataType, workoutNum, defnCode, null, value);
    }

    public void onDecodeValue(
            int repeatCount,
            int remainingCount,
            int flags,
            int dataType,
            int workoutNum,
            int defnCode,
            int state,
            double value) {
        handleOnValue(repeatCount, remainingCount, flags, dataType, workoutNum, defnCode, state, value);
    }

    @SuppressWarnings("unused")
    private double[] onGetValue(
            int workoutNum,
            int defnCode) {

        // A null parent or an undecodable code both give state 4, uptime 0 and value 0.
        CruxDefn defn = CruxDefn.decode32(defnCode);
        if ((mParent == null) || (defn == null)) {
            return new double[]{
                    4, // State
                    0, // UpTimeMs
                    0  // Value
            };
        }

        CruxDefnValue cruxDefnValue = mParent.getCruxDefnValue(workoutNum, defn);

        // The element order State, UpTimeMs, Value must match the default array above, since the
        // array carries no names and is read by position.
        return new double[]{
                cruxDefnValue.getState(), // State
                cruxDefnValue.getUpTimeMs(), // UpTimeMs
                cruxDefnValue.getValue(0.0) // Value
        };
    }

    private void handleOnValue(
            int repeatCount,
            int remainingCount,
            int flags,
            int dataType,
            int workoutNum,
            int defnCode,
            Integer state,
            Double value) {
        // The counts and workout number are overwritten on every callback, even when the defn code
        // does not decode, so after a decode they reflect the last callback received.
        CruxDefn defn = CruxDefn.decode32(defnCode);
        Log.v(TAG, "handleOnValue", workoutNum, defn, state, value);
        mWorkoutNum = workoutNum;
        mRepeatCount = repeatCount;
        mRemainingCount = remainingCount;
        if (defn != null) {

            // The overload that arrived picks the branch. State and value go through the check
            // below. A value alone is always kept and stamped with wall-clock and uptime
            // milliseconds. Neither stores state 4, like a missing entry.
            if ((value != null) && (state != null)) {
                // A known state (1) keeps the value, stamped as below; any other state leaves it
                // unknown.
                CruxDefnValue defnValue = state.intValue() == 1
                        ? new CruxDefnValue(defn, TimeInstant.nowMs(), TimePeriod.upTimeMs(), value.doubleValue())
                        : new CruxDefnValue(defn, state.intValue());
                mCruxDefnValues.put(defn, defnValue);
            } else if (value != null) {
                CruxDefnValue defnValue = new CruxDefnValue(defn, TimeInstant.nowMs(), TimePeriod.upTimeMs(), value.doubleValue());
                mCruxDefnValues.put(defn, defnValue);
            } else {
                CruxDefnValue defnValue = new CruxDefnValue(defn, 4);
                mCruxDefnValues.put(defn, defnValue);
            }
        }
    }

    private native long create_cpp_obj();

    private native boolean decode(long cppObj, byte[] data, int length);

    private native void encode(long cppObj, long reqCObj, int idx);

    private native void destroy_cpp_obj(long cppObj);

    @Override
    public String toString() {
        return "CruxBoltWorkoutData [workoutNum=" + mWorkoutNum +
                " repCount=" + mRepeatCount +
                " remCount=" + mRemainingCount +
                "]";
    }

}
