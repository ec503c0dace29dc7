package com.ralrevio.crux.plan.editor;

import android.text.TextUtils;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.plan.CruxPlanActionType;
import com.ralrevio.crux.plan.CruxPlanGraphPoint;
import com.ralrevio.crux.plan.CruxPlanProgressType;

import java.util.TimeZone;

/**
 * Java wrapper around a native plan object whose handle is held in mCppObj. Every stream or
 * interval editor it returns wraps a further native handle. Graph points are cached on the Java
 * side and are only refreshed by explode().
 */
public class CruxPlanEditor extends CruxObject {

    private static final String TAG = "CruxPlanEditor";

    /**
     * Sentinel equal to Double.MAX_VALUE, passed as the default so an unset number can be told
     * apart from a real one. A stored value of exactly this number also reads back as null from
     * getActionValueNum(type).
     */
    private static final double UNSET_DOUBLE = 1.7976931348623157E308;

    private static final ReadOnlyArray<CruxPlanStreamEditor> EMPTY_STREAMS = new ReadOnlyArray<CruxPlanStreamEditor>();

    /**
     * Filled only through the putCruxResponseDouble2 callback while get_exploded_graph_points
     * runs. It stays empty until the first successful explode().
     */
    private final Array<CruxPlanGraphPoint> mGraphPoints = new Array<CruxPlanGraphPoint>();

    public CruxPlanEditor() {
        initCppObj(create_cpp_obj());
    }

    /**
     * Creates a new stream and adds it to the plan
     * 
     * @return A new stream, or null if it could not be created
     */
    public CruxPlanStreamEditor addStream() {
        // A zero handle means the native side could not create the stream. Any other value is
        // handed to the CruxPlanStreamEditor constructor, which passes it to create_cpp_obj.
        long newCppObj = add_stream(mCppObj);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanStreamEditor(newCppObj);
    }

    /**
     * Removes the stream at the specified index
     * 
     * @param index The index of the stream to remove
     * @return Whether the stream was deleted
     */
    public boolean deleteSteam(int index) {
        return delete_stream(mCppObj, index);
    }

    /**
     * Explodes the plan into intervals and repopulates the graph points. The result is accessed
     * with the getExploded methods.
     * 
     * @return Whether the model was successfully exploded
     */
    public boolean explode() {
        // On failure the graph points from the previous successful explode are left untouched.
        if (!explode(mCppObj)) {
            return false;
        }

        // Must be cleared before the native call, because each callback appends one point. Without
        // this, points from earlier explodes would pile up.
        mGraphPoints.clear();
        // Returns nothing directly. Each point arrives as a putCruxResponseDouble2 call with objId
        // 0 and method "get_exploded_graph_points".
        get_exploded_graph_points(mCppObj);
        return true;
    }

    /**
     * Returns a number associated with the given type
     * 
     * @return The number associated with the type, or null if no value.
     */
    public Double getActionValueNum(CruxPlanActionType type) {
        double actionValue = getActionValueNum(type, UNSET_DOUBLE);
        // Exact comparison against the sentinel. Any other value, including 0 and negatives, is
        // returned boxed.
        return actionValue == UNSET_DOUBLE ? null : actionValue;
    }

    /**
     * Returns a number associated with the given type. Will return defaultValue if value is null or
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
        // Empty and absent are treated alike, so a value cleared with null or "" reads back as
        // null.
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Returns the description of this plan as plain text
     * 
     * @return The description, or null if no value.
     */
    public String getDescription() {
        String htmlDescription = getActionValueStr(CruxPlanActionType.DESCRIPTION);
        if (htmlDescription == null) {
            return null;
        }
        // Tags are stripped first, removing any "<...>" run. Then the literal two-character
        // escapes (backslash plus r or n) become real newlines. "\r\n" is replaced before "\n" and
        // "\r" so the pair yields one newline. If "\n" went first, "a\r\nb" would become "a\r" +
        // newline + "b" and then "a", two newlines, "b".
        return htmlDescription
                .replaceAll("<[^>]+>", "") // Remove HTML tags
                .replace("\\r\\n", "\n")
                .replace("\\n", "\n")
                .replace("\\r", "\n");
    }

    /**
     * Returns the total exploded distance
     * 
     * @param includeRepeats true => includes repeats
     * @return The distance in meters
     */
    public double getExplodedDistanceM(boolean includeRepeats) {
        return get_exploded_distance_m(mCppObj, includeRepeats);
    }

    /**
     * Returns the progress type of this model
     * 
     * @return The progress type, or NONE if unknown
     */
    public CruxPlanProgressType getProgressType() {
        return CruxPlanProgressType.fromCode(get_progress_type(mCppObj), CruxPlanProgressType.NONE);
    }

    /**
     * Returns the total exploded duration
     * 
     * @param includeRepeats true => includes repeats
     * @return The duration in seconds
     */
    public double getExplodedDurationSec(boolean includeRepeats) {
        return get_exploded_duration_sec(mCppObj, includeRepeats);
    }

    /**
     * Returns the exploded interval at the specific position
     * 
     * @param index The position in the exploded interval list
     * @return The interval at the position
     */
    public CruxPlanIntervalEditor getExplodedInterval(int index) {
        // A zero handle means no interval at that index, or a native failure. Either way null is
        // returned.
        long newCppObj = get_exploded_interval(mCppObj, index);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanIntervalEditor(newCppObj);
    }

    /**
     * Returns the number of exploded intervals
     * 
     * @return The number of intervals
     */
    public int getExplodedIntervalCount() {
        return get_exploded_interval_count(mCppObj);
    }

    /**
     * Returns a graph point
     * 
     * @param index The position in the graph point list
     * @return The graph point at the specified position
     */
    public CruxPlanGraphPoint getGraphPoint(int index) {
        // A null entry is logged and replaced with a fresh point at (0, 0), so this method never
        // returns null.
        CruxPlanGraphPoint graphPoint = mGraphPoints.get(index);
        if (graphPoint == null) {
            Log.e(TAG, "getGraphPoint no graph point", index);
            return new CruxPlanGraphPoint(0, 0);
        }
        return graphPoint;
    }

    /**
     * Returns the number of graph points
     * 
     * @return The number of graph points
     */
    public int getGraphPointCount() {
        return mGraphPoints.size();
    }

    /**
     * Returns the name of this plan
     * 
     * @return The name, or null if no value.
     */
    public String getName() {
        return getActionValueStr(CruxPlanActionType.NAME);
    }

    /**
     * Returns the primary action of this plan
     * 
     * @return The primary action type, or NONE if unknown
     */
    public CruxPlanActionType getPrimaryActionType() {
        return CruxPlanActionType.fromCode(get_primary_action_type(mCppObj), CruxPlanActionType.NONE);
    }

    /**
     * Returns the scaling value in percent
     */
    public int getScalePercent() {
        return get_scale_percent(mCppObj);
    }

    /**
     * Sets the scaling value
     * 
     * @param percent The scaling value in percent
     * @return Whether the value was set
     */
    public boolean setScalePercent(int percent) {
        boolean result = set_scale_percent(mCppObj, percent);

        // The result reports only whether the scale was stored. The outcome of the re-explode is
        // not checked, so graph points and exploded values may still be from the previous explode.
        if (result) {
            // Re-explode if value was successfully set
            explode();
        }

        return result;
    }

    /**
     * @link setScheduled
     * @return The scheduled date, or null if no value.
     */
    public String getScheduled() {
        return getActionValueStr(CruxPlanActionType.SCHEDULED);
    }

    public TimeInstant getScheduledStartTime() {
        String value = getActionValueStr(CruxPlanActionType.SCHEDULED);

        if (value == null) {
            return null;
        }

        // The SCHEDULED string must match the eight-digit pattern yyyyMMdd and is read in the
        // device's default time zone. An unparseable value is logged and null is returned.
        TimeInstant timeInstant = TimeInstant.fromString("yyyyMMdd", value, TimeZone.getDefault());
        if (timeInstant == null) {
            Log.w(TAG, "getScheduledStartTime invalid SCHEDULED", value);
        }
        return timeInstant;
    }

    /**
     * Returns the stream at the specified index
     * 
     * @param index The index of the stream
     * @return The stream at the specified index
     */
    public CruxPlanStreamEditor getStream(int index) {
        long newCppObj = get_stream(mCppObj, index);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanStreamEditor(newCppObj);
    }

    /**
     * Returns the array of streams associated with this plan
     * 
     * @return The array of streams
     */
    public ReadOnlyArray<CruxPlanStreamEditor> getStreams() {
        // The native call fills a response stored under this request id, which is fetched
        // afterwards with getCruxResponse. A failure at any step returns the shared empty array
        // rather than null.
        final int requestId = nextRequestId();

        if (!get_streams(mCppObj, requestId)) {
            Log.e(TAG, "getStreams get_streams FAILED");
            return EMPTY_STREAMS;
        }

        final CruxResponse cruxResponse = getCruxResponse(requestId);
        if (cruxResponse == null) {
            Log.e(TAG, "getStreams no cruxResponse", requestId);
            return EMPTY_STREAMS;
        }

        final CruxResponseArray streams = cruxResponse.getArray("get_streams");

        if (streams == null) {
            Log.e(TAG, "getStreams no streams");
            return EMPTY_STREAMS;
        }

        final Array<CruxPlanStreamEditor> cspStreams = new Array<CruxPlanStreamEditor>();

        // Entries that are not Long handles are logged and skipped, so the result can be shorter
        // than the native stream list.
        for (Object stream : streams) {
            if (!(stream instanceof Long)) {
                Log.e(TAG, "getStreams not a long", stream);
                continue;
            }
            cspStreams.add(new CruxPlanStreamEditor((long) stream));
        }

        return new ReadOnlyArray<CruxPlanStreamEditor>(cspStreams);
    }

    /**
     * Loads an editable plan
     * 
     * @param path The path to the plan file
     * @return Whether the plan was loaded
     */
    public boolean load(String path) {
        return load(mCppObj, path);
    }

    /**
     * Moves a stream from one position to another
     * 
     * @param startIndex The index to move from
     * @param endIndex The index to move to
     * @return Whether the stream was moved
     */
    public boolean moveStream(int startIndex, int endIndex) {
        Log.v(TAG, "moveStream", startIndex, endIndex);
        return move_stream(mCppObj, startIndex, endIndex);
    }

    @Override
    public int putCruxResponseDouble2(int objId, String method, double x, double y) {
        // Only the graph-point callback is expected, and always with objId 0. Anything else is
        // logged and ignored. The return value is 0 in every case.
        if (objId != 0) {
            Log.e(TAG, "putCruxResponseDouble2 unexpected requestId", objId);
            return 0;
        }

        if (method != null && method.equals("get_exploded_graph_points")) {
            mGraphPoints.add(new CruxPlanGraphPoint(x, y));
        } else {
            Log.e(TAG, "putCruxResponseDouble2 unexpected key", method);
        }

        return 0;
    }

    /**
     * Saves an editable plan
     * 
     * @param path The path to save the plan file
     * @return Whether the plan was saved
     */
    public boolean save(String path) {
        return save(mCppObj, path);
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
        // Null is sent as "" because the native call takes a String. getActionValueStr then maps
        // "" back to null.
        if (value == null) {
            value = "";
        }
        return set_action_value_str(mCppObj, type.getCode(), value);
    }

    /**
     * @link setActionValue String
     */
    public boolean setDescription(String description) {
        return setActionValue(CruxPlanActionType.DESCRIPTION, description);
    }

    /**
     * @link setActionValue String
     */
    public boolean setName(String name) {
        return setActionValue(CruxPlanActionType.NAME, name);
    }

    /**
     * @link setActionValue String
     * @param scheduled 'YYYYMMDD'
     */
    public boolean setScheduled(String scheduled) {
        return setActionValue(CruxPlanActionType.SCHEDULED, scheduled);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Releases the native plan object.
        destroy_cpp_obj(cppObj);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    // ============================================================================================
    // NATIVE
    // ============================================================================================

    private native long create_cpp_obj();

    private native long add_stream(long cppObj);

    private native boolean delete_stream(long cppObj, int index);

    private native boolean explode(long cppObj);

    private native double get_action_value_num(long cppObj, int type, double defaultValue);

    private native String get_action_value_str(long cppObj, int type);

    private native double get_exploded_distance_m(long cppObj, boolean includeRepeats);

    private native int get_progress_type(long cppObj);

    private native double get_exploded_duration_sec(long cppObj, boolean includeRepeats);

    private native long get_exploded_interval(long cppObj, int index);

    private native int get_exploded_interval_count(long cppObj);

    private native void get_exploded_graph_points(long cppObj);

    private native int get_primary_action_type(long cppObj);

    private native int get_scale_percent(long cppObj);

    private native long get_stream(long cppObj, int index);

    private native boolean get_streams(long cppObj, int requestId);

    private native boolean load(long cppObj, String path);

    private native boolean move_stream(long cppObj, int startIndex, int endIndex);

    private native boolean save(long cppObj, String path);

    private native boolean set_action_value_num(long cppObj, int type, double value);

    private native boolean set_action_value_str(long cppObj, int type, String value);

    private native boolean set_scale_percent(long cppObj, int percent);

    private native void destroy_cpp_obj(long cppObj);

}
