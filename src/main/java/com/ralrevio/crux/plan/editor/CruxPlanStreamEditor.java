package com.ralrevio.crux.plan.editor;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.CruxObject;

/**
 * Java wrapper around one native stream handle. Its intervals are returned as new
 * CruxPlanIntervalEditor wrappers on each call.
 */
public class CruxPlanStreamEditor extends CruxObject {

    private static final String TAG = "CruxPlanStreamEditor";

    private static final ReadOnlyArray<CruxPlanIntervalEditor> EMPTY_INTERVALS = new ReadOnlyArray<CruxPlanIntervalEditor>();

    /**
     * The given handle comes from the plan. The handle that is kept is the one create_cpp_obj
     * returns for it.
     */
    public CruxPlanStreamEditor(long parentCppObj) {
        initCppObj(create_cpp_obj(parentCppObj));
    }

    /**
     * Creates a new interval and adds it to this stream
     * 
     * @return A new interval, or null if it could not be created
     */
    public CruxPlanIntervalEditor addInterval() {
        // A zero handle means the interval could not be created, and null is returned. Otherwise
        // the handle goes to the CruxPlanIntervalEditor constructor.
        long newCppObj = add_new_interval(mCppObj);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanIntervalEditor(newCppObj);
    }

    /**
     * Removes the interval at the specified index
     * 
     * @param index The index of the interval to remove
     * @return Whether the interval was deleted
     */
    public boolean deleteInterval(int index) {
        return delete_interval(mCppObj, index);
    }

    /**
     * Returns the interval at the specified index
     * 
     * @param index The index of the interval
     * @return The interval at the specified index
     */
    public CruxPlanIntervalEditor getInterval(int index) {
        // A zero handle means no interval at that index, or a native failure, and null is
        // returned.
        long newCppObj = get_interval(mCppObj, index);

        if (newCppObj == 0) {
            return null;
        }

        return new CruxPlanIntervalEditor(newCppObj);
    }

    /**
     * Returns the number of intervals in this stream
     * 
     * @return The number of intervals
     */
    public int getIntervalCount() {
        return get_interval_count(mCppObj);
    }

    /**
     * Returns the array of intervals associated with this stream
     * 
     * @return The array of intervals
     */
    public ReadOnlyArray<CruxPlanIntervalEditor> getIntervals() {
        // The native call stores its result under this request id for getCruxResponse to fetch. If
        // the call fails, the response is missing or the "get_intervals" array is absent, the
        // shared empty array is returned.
        final int requestId = nextRequestId();

        if (!get_intervals(mCppObj, requestId)) {
            Log.e(TAG, "getIntervals get_intervals FAILED");
            return EMPTY_INTERVALS;
        }

        final CruxResponse cruxResponse = getCruxResponse(requestId);
        if (cruxResponse == null) {
            Log.e(TAG, "getIntervals no cruxResponse", requestId);
            return EMPTY_INTERVALS;
        }

        final CruxResponseArray intervals = cruxResponse.getArray("get_intervals");

        if (intervals == null) {
            Log.e(TAG, "getIntervals no intervals");
            return EMPTY_INTERVALS;
        }

        final Array<CruxPlanIntervalEditor> psIntervals = new Array<CruxPlanIntervalEditor>();

        // Entries that are not Long handles are logged and skipped, so the result can be shorter
        // than getIntervalCount().
        for (Object interval : intervals) {
            if (!(interval instanceof Long)) {
                Log.e(TAG, "getIntervals not a long", interval);
                continue;
            }
            psIntervals.add(new CruxPlanIntervalEditor((long) interval));
        }

        return new ReadOnlyArray<CruxPlanIntervalEditor>(psIntervals);
    }

    /**
     * Moves an interval from one position to another
     * 
     * @param startIndex The index to move from
     * @param endIndex The index to move to
     * @return Whether the interval was moved
     */
    public boolean moveInterval(int startIndex, int endIndex) {
        Log.v(TAG, "moveInterval", startIndex, endIndex);
        return move_interval(mCppObj, startIndex, endIndex);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Releases this stream's native object.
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

    private native long add_new_interval(long cppObj);

    private native boolean delete_interval(long cppObj, int index);

    private native long get_interval(long cppObj, int index);

    private native int get_interval_count(long cppObj);

    private native boolean get_intervals(long cppObj, int requestId);

    private native boolean move_interval(long cppObj, int startIndex, int endIndex);

    private native void destroy_cpp_obj(long cppObj);

}
