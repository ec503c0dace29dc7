package com.ralrevio.crux.plan.editor;

import android.text.TextUtils;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.plan.CruxPlanActionType;

/**
 * Java wrapper around one native interval handle. Intervals can nest through sub intervals.
 * Distance and duration use a negative native value to mean "unknown".
 */
public class CruxPlanIntervalEditor extends CruxObject {

    private static final String TAG = "CruxPlanIntervalEditor";

    /**
     * Same Double.MAX_VALUE sentinel as in CruxPlanEditor. A stored value equal to it is reported
     * as null.
     */
    private static final double UNSET_DOUBLE = 1.7976931348623157E308;

    private static final ReadOnlyArray<CruxPlanIntervalEditor> EMPTY_INTERVALS = new ReadOnlyArray<CruxPlanIntervalEditor>();

    /**
     * The given handle comes from a parent stream, interval or plan. The handle that is kept is
     * the one create_cpp_obj returns for it.
     */
    public CruxPlanIntervalEditor(long parentCppObj) {
        initCppObj(create_cpp_obj(parentCppObj));
    }

    /**
     * Creates a new sub interval and adds it to this interval
     * 
     * @return A new interval, or null if it could not be created
     */
    public CruxPlanIntervalEditor addSubInterval() {
        // A zero handle means the sub interval could not be created, and null is returned.
        long newCppObj = add_new_sub_interval(mCppObj);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanIntervalEditor(newCppObj);
    }

    /**
     * Removes the sub interval at the specified index
     * 
     * @param index The index of the interval to remove
     * @return Whether the interval was deleted
     */
    public boolean deleteSubInterval(int index) {
        return delete_sub_interval(mCppObj, index);
    }

    /**
     * Returns a number associated with the given type
     * 
     * @return The number associated with the type, or null if no value.
     */
    public Double getActionValueNum(CruxPlanActionType type) {
        double actionValue = getActionValueNum(type, UNSET_DOUBLE);
        // Exact comparison against the sentinel. Zero and negative numbers are returned as real
        // values.
        return actionValue == UNSET_DOUBLE ? null : actionValue;
    }

    /**
     * Returns a number associated with the given type. Will return defaultValue if a value is null or
     * not set.
     * 
     * @return The number associated with the type, or defaultValue if no value.
     */
    public double getActionValueNum(CruxPlanActionType type, double defaultValue) {
        return get_action_value_num(mCppObj, type.getCode(), defaultValue);
    }

    /**
     * Returns a string associated with the given type
     * 
     * @param type A type of model action
     * @return A string associated with the type, or null if no value.
     */
    public String getActionValueStr(CruxPlanActionType type) {
        String value = get_action_value_str(mCppObj, type.getCode());
        // An empty string reads as null, matching setActionValue turning null into "".
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Returns the description of this interval
     * 
     * @return The description, or null if no value.
     */
    public String getDescription() {
        return getActionValueStr(CruxPlanActionType.INTERVAL_DESCRIPTION);
    }

    /**
     * Returns the distance of this interval.
     * 
     * @param includeSubIntervals true:includes all sub intervals, false:excludes sub intervals
     * @return The distance of this interval, or null if no value.
     */
    public Double getDistanceM(boolean includeSubIntervals) {
        double value = get_distance_m(mCppObj, includeSubIntervals);
        // Any negative native value means no distance and gives null. Zero is a valid distance.
        return value >= 0 ? value : null;
    }

    /**
     * Returns the duration of this interval or a default value.
     * 
     * @param includeSubIntervals true:includes all sub intervals, false:excludes sub intervals
     * @return The duration of this interval, or defaultValue if unknown
     */
    public double getDurationSec(boolean includeSubIntervals, double defaultValue) {
        double value = get_duration_sec(mCppObj, includeSubIntervals);
        // Negative means unknown and yields defaultValue. For example, -1 with a default of 60
        // returns 60, while 0 returns 0.
        return value >= 0 ? value : defaultValue;
    }

    /**
     * Returns the duration of this interval.
     * 
     * @param includeSubIntervals true:includes all sub intervals, false:excludes sub intervals
     * @return The duration of this interval, or null if no value.
     */
    public Double getDurationSec(boolean includeSubIntervals) {
        double value = get_duration_sec(mCppObj, includeSubIntervals);
        // Same rule as the overload above, but null replaces the default.
        return value >= 0 ? value : null;
    }

    /**
     * Returns the name of this interval
     * 
     * @return The name, or null if no value.
     */
    public String getName() {
        return getActionValueStr(CruxPlanActionType.INTERVAL_NAME);
    }

    /**
     * Returns the sub interval at the specified index
     * 
     * @param index The index of the interval
     * @return The interval at the specified index
     */
    public CruxPlanIntervalEditor getSubInterval(int index) {
        // A zero handle means no sub interval at that index, or a native failure, and null is
        // returned.
        long newCppObj = get_sub_interval(mCppObj, index);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanIntervalEditor(newCppObj);
    }

    /**
     * Returns the number of sub intervals in this interval
     * 
     * @return The number of sub intervals
     */
    public int getSubIntervalCount() {
        return get_sub_interval_count(mCppObj);
    }

    /**
     * Returns the array of sub intervals associated with this interval
     * 
     * @return The array of sub intervals
     */
    public ReadOnlyArray<CruxPlanIntervalEditor> getSubIntervals() {
        // Same request-id pattern as CruxPlanEditor.getStreams. Each failure step returns the
        // shared empty array, never null.
        final int requestId = nextRequestId();

        if (!get_sub_intervals(mCppObj, requestId)) {
            Log.e(TAG, "getSubIntervals get_sub_intervals FAILED");
            return EMPTY_INTERVALS;
        }

        final CruxResponse cruxResponse = getCruxResponse(requestId);
        if (cruxResponse == null) {
            Log.e(TAG, "getSubIntervals no cruxResponse", requestId);
            return EMPTY_INTERVALS;
        }

        final CruxResponseArray subIntervals = cruxResponse.getArray("get_sub_intervals");

        if (subIntervals == null) {
            Log.e(TAG, "getSubIntervals no sub intervals");
            return EMPTY_INTERVALS;
        }

        final Array<CruxPlanIntervalEditor> cspSubIntervals = new Array<CruxPlanIntervalEditor>();

        // Non-Long entries are logged and dropped, so the returned size can differ from
        // getSubIntervalCount().
        for (Object subInterval : subIntervals) {
            if (!(subInterval instanceof Long)) {
                Log.e(TAG, "getSubIntervals not a long", subInterval);
                continue;
            }
            cspSubIntervals.add(new CruxPlanIntervalEditor((long) subInterval));
        }

        return new ReadOnlyArray<CruxPlanIntervalEditor>(cspSubIntervals);
    }

    /**
     * Moves a sub interval from one position to another
     * 
     * @param startIndex The index to move from
     * @param endIndex The index to move to
     * @return Whether the interval was moved
     */
    public boolean moveSubInterval(int startIndex, int endIndex) {
        Log.v(TAG, "moveSubInterval", startIndex, endIndex);
        return move_sub_interval(mCppObj, startIndex, endIndex);
    }

    /**
     * Associates a number with the given type
     * 
     * @param type A type of model action
     * @param value The value associated with the type
     * @return Whether the value was set
     */
    public boolean setActionValue(CruxPlanActionType type, double value) {
        return set_action_value_num(mCppObj, type.getCode(), value);
    }

    /**
     * Associates a string with the given type
     * 
     * @param type A type of model action
     * @param value The value associated with the type
     * @return Whether the value was set
     */
    public boolean setActionValue(CruxPlanActionType type, String value) {
        // Null is sent as "" so clearing a value reads back as null from getActionValueStr.
        if (value == null) {
            value = "";
        }
        return set_action_value_str(mCppObj, type.getCode(), value);
    }

    /**
     * @link setActionValue String
     */
    public boolean setDescription(String description) {
        return setActionValue(CruxPlanActionType.INTERVAL_DESCRIPTION, description);
    }

    /**
     * Sets the distance of this interval.
     * 
     * @param distanceM The distance for this interval
     * @return Whether the value changed
     */
    public boolean setDistanceM(double distanceM) {
        // Only this interval's native value changes. Exploded totals and graph points held by the
        // plan are not refreshed by this call.
        return set_distance_m(mCppObj, distanceM);
    }

    /**
     * Sets the duration of this interval.
     * 
     * @param durationSec The duration for this interval
     * @return Whether the value changed
     */
    public boolean setDurationSec(double durationSec) {
        return set_duration_sec(mCppObj, durationSec);
    }

    /**
     * @link setActionValue String
     */
    public boolean setName(String name) {
        return setActionValue(CruxPlanActionType.INTERVAL_NAME, name);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Releases this interval's native object.
        destroy_cpp_obj(cppObj);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    // ============================================================================================
    // NATIVE
    // ============================================================================================

    private native long create_cpp_obj(long parentCppObj);

    private native long add_new_sub_interval(long cppObj);

    private native boolean delete_sub_interval(long cppObj, int index);

    private native double get_action_value_num(long cppObj, int type, double defaultValue);

    private native String get_action_value_str(long cppObj, int type);

    private native double get_distance_m(long cppObj, boolean includeSubIntervals);

    private native double get_duration_sec(long cppObj, boolean includeSubIntervals);

    private native long get_sub_interval(long cppObj, int index);

    private native int get_sub_interval_count(long cppObj);

    private native boolean get_sub_intervals(long cppObj, int requestId);

    private native boolean move_sub_interval(long cppObj, int startIndex, int endIndex);

    private native boolean set_action_value_num(long cppObj, int type, double value);

    private native boolean set_action_value_str(long cppObj, int type, String value);

    private native boolean set_distance_m(long cppObj, double value);

    private native boolean set_duration_sec(long cppObj, double value);

    private native void destroy_cpp_obj(long cppObj);

}
