/*
 * Reads a live segment file through a native parser object and hands the points and efforts it
 * holds to callbacks. Each loop method records which callbacks are active, checks the file and
 * calls a native decode method with the handle kept by CruxObject. Values arrive one field at a
 * time through the putCruxResponse methods, which all feed processValue. processValue buffers the
 * fields in member fields and, when a *_RETURN type arrives, emits one complete record and clears
 * the buffer. The callbacks and buffers are shared instance state, so two loops on one instance
 * would overwrite each other's callbacks.
 */
package com.ralrevio.crux.share;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.LogCounter;
import com.ralrevio.crux.CruxObject;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A CruxStravaLiveSegment parses a stravalivesegment file
 * containing info about a segment<br>
 * 
 */
public abstract class CruxStravaLiveSegment extends CruxObject {

    private static final String TAG = "CruxStravaLiveSegment";

    /**
     * Incremented in the constructor and decremented in finalize, so it tracks instances not yet
     * finalized.
     */
    private static LogCounter sAllocCounter = new LogCounter(TAG, 1);

    /**
     * Set by the loop methods; a null callback means records of that kind are logged as errors and
     * dropped.
     */
    CruxStravaLiveSegmentLoopPointsCallback mPointsCallback;
    CruxStravaLiveSegmentLoopPointEffortsCallback mPointEffortsCallback;
    CruxStravaLiveSegmentLoopEffortsCallback mEffortsCallback;

    /**
     * Buffer for the point being assembled. Each field stays null until its value arrives, and
     * POINT_RETURN needs index, lat and lon while elevation may stay null.
     */
    Integer mIndex = null;
    Double mLat = null;
    Double mLon = null;
    Double mElevM = null;
    Integer mEffortType = null;
    Integer mEffortIndex = null;
    Integer mEffortTimeS = null;
    /**
     * Defaults to "" rather than null, so onEffort receives "" when no name arrived.
     */
    String mEffortName = "";

    /**
     * Creates the native object and hands its handle to CruxObject, which later frees it through
     * onDestroyCppObj.
     */
    public CruxStravaLiveSegment() {
        initCppObj(create_cpp_obj());
        sAllocCounter.increment();
    }

    /**
     * Reads the entire file from start to finish, providing points and efforts
     * 
     * @param stravalivesegment_file - stravalivesegment file to parse
     * @param efforts_callback - completed calculations of all segment effort types
     * @param point_efforts_callback - times associated with points where efforts start
     * @param points_callback - all the points of the segment
     * @return true if source file was read successfully
     */
    public boolean loop(File stravalivesegment_file, CruxStravaLiveSegmentLoopEffortsCallback efforts_callback,
            CruxStravaLiveSegmentLoopPointEffortsCallback point_efforts_callback,
            CruxStravaLiveSegmentLoopPointsCallback points_callback) {

        // The callbacks are replaced before the file checks, so even a call that returns false
        // changes what a later decode reports to.
        mPointsCallback = points_callback;
        mPointEffortsCallback = point_efforts_callback;
        mEffortsCallback = efforts_callback;

        // A missing file returns false without any native call.
        if (!stravalivesegment_file.exists()) { // Insure file exists
            Log.e(TAG, "file is empty");
            return false;
        }

        String filePath = stravalivesegment_file.getAbsolutePath();
        // This branch only logs and falls through to the final return false.
        if ((filePath == null) || (filePath.isEmpty())) {
            Log.e(TAG, "file path is null or empty");
        }
        else {
            return decode(mCppObj, filePath);
        }

        return false;
    }

    /**
     * Skips points and point effort and simply parses effort data associated with a live segment
     * 
     * @param stravalivesegment_file - stravalivesegment file to parse
     * @param efforts_callback - completed calculations of all segment effort types
     * @return true if source file was read successfully
     */
    public boolean loopEfforts(File stravalivesegment_file, CruxStravaLiveSegmentLoopEffortsCallback efforts_callback) {
        // The other two callbacks are cleared so any point or point-effort record is logged and
        // dropped.
        mEffortsCallback = efforts_callback;
        mPointEffortsCallback = null;
        mPointsCallback = null;

        if (!stravalivesegment_file.exists()) { // Insure file exists
            Log.e(TAG, "file is empty");
            return false;
        }

        String filePath = stravalivesegment_file.getAbsolutePath();
        if ((filePath == null) || (filePath.isEmpty())) {
            Log.e(TAG, "file path is null or empty");
        }
        else {
            return decodeEfforts(mCppObj, filePath);
        }

        return false;
    }

    /**
     * Skips points and efforts and simply parses point effort data associated
     * with a live segment
     * 
     * @param stravalivesegment_file - stravalivesegment file to parse
     * @param point_efforts_callback - times associated with points where
     *            efforts start
     * @return true if source file was read successfully
     */
    public boolean loopPointEfforts(File stravalivesegment_file,
            CruxStravaLiveSegmentLoopPointEffortsCallback point_efforts_callback) {

        mEffortsCallback = null;
        mPointEffortsCallback = point_efforts_callback;
        mPointsCallback = null;

        if (!stravalivesegment_file.exists()) { // Insure file exists
            Log.e(TAG, "file is empty");
            return false;
        }

        String filePath = stravalivesegment_file.getAbsolutePath();
        if ((filePath == null) || (filePath.isEmpty())) {
            Log.e(TAG, "file path is null or empty");
        }
        else {
            return decodePointEfforts(mCppObj, filePath);
        }

        return false;
    }

    /**
     * Parses the point data associated with a live segment
     * 
     * @param stravalivesegment_file - stravalivesegment file to parse
     * @param points_callback - all the points of the segment
     * @return true if source file was read successfully
     */
    public boolean loopPoints(File stravalivesegment_file, CruxStravaLiveSegmentLoopPointsCallback points_callback) {
        // Only the points callback is set; effort callbacks left by an earlier call stay active.
        mPointsCallback = points_callback;

        if (!stravalivesegment_file.exists()) { // Insure file exists
            Log.e(TAG, "file is empty");
            return false;
        }

        String filePath = stravalivesegment_file.getAbsolutePath();
        if ((filePath == null) || (filePath.isEmpty())) {
            Log.e(TAG, "file path is null or empty");
        }
        else {
            return decodePoints(mCppObj, filePath);
        }

        return false;
    }

    public interface CruxStravaLiveSegmentLoopPointsCallback {
        /**
         * elev can be null when no POINT_ELEV value came before the point ended.
         */
        void onPoint(Integer idx, Double lat, Double lon, Double elev);
    }

    public interface CruxStravaLiveSegmentLoopPointEffortsCallback {
        void onPointEffort(Integer idx,
                @CruxStravaLiveSegmentEffortType.CruxStravaLiveSegmentEffortTypeEnum int type, Integer time);
    }

    public interface CruxStravaLiveSegmentLoopEffortsCallback {
        void onEffort(String name, @CruxStravaLiveSegmentEffortType.CruxStravaLiveSegmentEffortTypeEnum int type,
                Integer time);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        sAllocCounter.decrement();
    }

    /**
     * Each put method ignores the key, routes by type only and returns the type unchanged. Doubles
     * arrive boxed as Double and ints as Integer, matching the casts in processValue.
     */
    @Override
    public int putCruxResponseDouble(
            @CruxStravaLiveSegmentResponseType.CruxStravaLiveSegmentResponseTypeEnum int type, String key,
            double val) {
        processValue(type, val);
        return type;
    }

    @Override
    public int putCruxResponseString(
            @CruxStravaLiveSegmentResponseType.CruxStravaLiveSegmentResponseTypeEnum int type, String key,
            String val) {
        processValue(type, val);
        return type;
    }

    @Override
    public int putCruxResponseInteger(
            @CruxStravaLiveSegmentResponseType.CruxStravaLiveSegmentResponseTypeEnum int type, String key, int val) {
        processValue(type, val);
        return type;
    }

    @Override
    public int putCruxResponseVoid(
            @CruxStravaLiveSegmentResponseType.CruxStravaLiveSegmentResponseTypeEnum int type, String key) {
        // Void responses pass null; only the *_RETURN types act on it, and the value types then
        // keep their buffered value.
        processValue(type, null);
        return type;
    }

    /**
     * Example: POINT_INDEX (4) with 0, POINT_LAT (1) with 40.0, POINT_LON (2) with -105.0, then
     * POINT_RETURN (9) gives onPoint(0, 40.0, -105.0, null) and clears the point buffer. A value
     * of the wrong boxed type, such as an Integer sent for POINT_LAT, throws ClassCastException.
     * Unknown types match no case and are ignored.
     */
    public void processValue(@CruxStravaLiveSegmentResponseType.CruxStravaLiveSegmentResponseTypeEnum int type,
            Object value) {
        switch (type) {
            case CruxStravaLiveSegmentResponseType.POINT_LAT:
                if (value != null)
                    mLat = (Double) value;
                break;
            case CruxStravaLiveSegmentResponseType.POINT_LON:
                if (value != null)
                    mLon = (Double) value;
                break;
            case CruxStravaLiveSegmentResponseType.POINT_ELEV:
                if (value != null)
                    mElevM = (Double) value;
                break;
            case CruxStravaLiveSegmentResponseType.POINT_INDEX:
                if (value != null)
                    mIndex = (Integer) value;
                break;
            case CruxStravaLiveSegmentResponseType.POINT_EFFORT_RETURN:
                if (mPointEffortsCallback != null) {
                    // Breaking out here skips resetEffortValues, so the partial values stay
                    // buffered and can combine with the next record.
                    if ((mEffortIndex == null) || (mEffortType == null) || (mEffortTimeS == null)) {
                        Log.e(TAG, "processValue", type, " a needed point effort value is null" + mEffortIndex
                                + mEffortType + mEffortTimeS);
                        break;
                    }
                    mPointEffortsCallback.onPointEffort(mEffortIndex, mEffortType, mEffortTimeS);
                }
                else {
                    Log.e(TAG, "processValue mPointEffortsCallback is null");
                }
                // Resets even when no callback is set, so dropped records don't leak into the next
                // one.
                resetEffortValues();
                break;
            case CruxStravaLiveSegmentResponseType.POINT_RETURN:

                if (mPointsCallback != null) {
                    // Elevation is not required; onPoint may receive a null elev.
                    if ((mIndex == null) || (mLat == null) || (mLon == null)) {
                        Log.e(TAG, "processValue", type,
                                " a needed point value is null" + mIndex + mLat + mLon);
                        break;
                    }
                    mPointsCallback.onPoint(mIndex, mLat, mLon, mElevM);
                }
                else {
                    Log.e(TAG, "processValue mPointsCallback is null");
                }
                resetPointValues();
                break;
            case CruxStravaLiveSegmentResponseType.EFFORT_TYPE:
                if (value != null)
                    mEffortType = (Integer) value;
                break;
            case CruxStravaLiveSegmentResponseType.EFFORT_TIME:
                if (value != null)
                    mEffortTimeS = (Integer) value;
                break;
            case CruxStravaLiveSegmentResponseType.EFFORT_INDEX:
                if (value != null)
                    mEffortIndex = (Integer) value;
                break;
            case CruxStravaLiveSegmentResponseType.EFFORT_NAME:
                if (value != null)
                    mEffortName = (String) value;
                break;
            case CruxStravaLiveSegmentResponseType.EFFORT_RETURN:
                if (mEffortsCallback != null) {
                    // The name is not required, because it always holds at least "".
                    if ((mEffortType == null) || (mEffortTimeS == null)) {
                        Log.e(TAG, "processValue", type,
                                " a needed effort value is null" + mEffortType + mEffortTimeS + mEffortName);
                        break;
                    }
                    mEffortsCallback.onEffort(mEffortName, mEffortType, mEffortTimeS);
                }
                else {
                    Log.e(TAG, "processValue mEffortsCallback is null");
                }
                resetEffortValues();
                break;
        }
    }

    public void resetPointValues() {
        mIndex = null;
        mLat = null;
        mLon = null;
        mElevM = null;
    }

    /**
     * mEffortIndex is not cleared, so a point effort whose index does not arrive reuses the
     * previous index.
     */
    public void resetEffortValues() {
        mEffortTimeS = null;
        mEffortType = null;
        mEffortName = "";
    }

    /**
     * Codes 1 to 8 carry field values and 9 to 11 end a record; VALUES lists them all in numeric
     * order.
     */
    public static class CruxStravaLiveSegmentResponseType {

        public final static int POINT_LAT = 1;
        public final static int POINT_LON = 2;
        public final static int POINT_ELEV = 3;
        public final static int POINT_INDEX = 4;
        public final static int EFFORT_TYPE = 5;
        public final static int EFFORT_TIME = 6;
        public final static int EFFORT_INDEX = 7;
        public final static int EFFORT_NAME = 8;
        public final static int POINT_RETURN = 9;
        public final static int POINT_EFFORT_RETURN = 10;
        public final static int EFFORT_RETURN = 11;

        public final static int[] VALUES = { POINT_LAT, POINT_LON, POINT_ELEV, POINT_INDEX, EFFORT_TYPE, EFFORT_TIME,
                EFFORT_INDEX, EFFORT_NAME, POINT_RETURN, POINT_EFFORT_RETURN, EFFORT_RETURN };

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxStravaLiveSegmentResponseTypeEnum {
        }

    }

    /**
     * VALUES does not follow numeric order (CARROT 9 comes before WOLF 11), and 10 is unused.
     */
    public static class CruxStravaLiveSegmentEffortType {

        public final static int KOM = 5;
        public final static int QOM = 6;
        public final static int PR = 7;
        public final static int GOAL = 8;
        public final static int WOLF = 11;
        public final static int CARROT = 9;
        public final static int LAST = 12;
        public final static int RECENT_BEST = 13;
        public final static int CR = 14;

        public final static int[] VALUES = { KOM, QOM, PR, GOAL, CARROT, WOLF, LAST, RECENT_BEST, CR };

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxStravaLiveSegmentEffortTypeEnum {
        }

    }

    public static class CruxStravaLiveSegmentFieldType {

        public final static int TIME = 0;
        public final static int LOCATIONS = 1;
        public final static int DISTANCE = 2;
        public final static int ELEVATION = 3;

        public final static int[] VALUES = { TIME, LOCATIONS, DISTANCE, ELEVATION };

        @Retention(RetentionPolicy.SOURCE)
        public @interface CruxStravaLiveSegmentFieldTypeEnum {
        }

    }

    /**
     * Each native method takes the handle created by create_cpp_obj as its first argument.
     */
    private native void destroy_cpp_obj(long cppObj);

    private native long create_cpp_obj();

    /**
     * Parses the whole file; its result is the return value of loop.
     */
    private native boolean decode(long ptr, String stravalivesegment_file_path);

    private native boolean decodeEfforts(long ptr, String stravalivesegment_file_path);

    private native boolean decodePointEfforts(long ptr, String stravalivesegment_file_path);

    private native boolean decodePoints(long ptr, String stravalivesegment_file_path);

}
