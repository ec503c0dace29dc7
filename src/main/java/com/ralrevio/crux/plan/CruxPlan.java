/*
 * Wraps a workout plan held in a native object built from a file path, and pairs it with a
 * Java-side CruxPlanEditor. Action values, the path, trigger values and start go through native
 * calls on the handle. Description, distance, duration, intervals, graph points, progress type and
 * scale are read from the editor instead. load is the only method here that feeds the editor from
 * the plan path: it reads the native path, loads it, then explodes it, and it must run on a worker
 * thread.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.ThreadChecker;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.plan.editor.CruxPlanEditor;
import com.ralrevio.crux.plan.editor.CruxPlanIntervalEditor;

import java.io.File;

public class CruxPlan extends CruxObject {

    private static final String TAG = "CruxPlan";

    private final CruxPlanId mCruxPlanId;

    private final File mFile;

    /**
     * The editor is owned by this plan and is separate from the native object. copy does not carry
     * it over, so a copy starts with a newly constructed editor until its own load runs.
     */
    private final CruxPlanEditor mCruxPlanEditor = new CruxPlanEditor();

    //
    // Constructor
    //

    public CruxPlan(CruxPlanId cruxPlanId, File file) {
        mCruxPlanId = cruxPlanId;
        mFile = file;

        // The native object is built from the absolute path, so a relative file is resolved
        // against the working directory at construction.
        initCppObj(create_cpp_obj(file.getAbsolutePath()));
    }

    public CruxPlan copy() {
        // Builds a second native object from the same file instead of sharing the handle. Scale
        // and any loaded editor state are not copied.
        return new CruxPlan(mCruxPlanId, mFile);
    }

    //
    // Getters
    //

    public double getActionValueNum(CruxPlanActionType actionType, double finalValueDefault) {
        return get_action_value_num(mCppObj, actionType.getCode(), finalValueDefault);
    }

    public String getActionValueStr(CruxPlanActionType actionType) {
        String text = get_action_value_str(mCppObj, actionType.getCode());
        // Null and empty native results both become null, so callers only need to test for null.
        if ((text == null) || text.isEmpty()) {
            return null;
        }
        // Turns each two-character sequence of backslash followed by n in the stored text into a
        // real line break.
        return text.replace("\\n", "\n");
    }

    public CruxPlanId getCruxPlanId() {
        return mCruxPlanId;
    }

    public CruxPlanProviderType getCruxPlanProviderType() {
        return mCruxPlanId.getCruxPlanProviderType();
    }

    public String getDescription() {
        return mCruxPlanEditor.getDescription();
    }

    public double getDistanceM(boolean includeRepeats) {
        return mCruxPlanEditor.getExplodedDistanceM(includeRepeats);
    }

    public long getDurationMs(boolean includeRepeats) {
        double sec = getDurationSec(includeRepeats);

        // A negative duration is reported as -1. Otherwise seconds are truncated to whole
        // milliseconds: 90.0004 s gives 90000 ms.
        if (sec < 0) return -1;
        else return (long) (sec * 1000);
    }

    public CruxPlanProgressType getProgressType() {
        return mCruxPlanEditor.getProgressType();
    }

    public double getDurationSec(boolean includeRepeats) {
        return mCruxPlanEditor.getExplodedDurationSec(includeRepeats);
    }

    public CruxPlanIntervalEditor getExplodedInterval(int intervalIndex) {
        return mCruxPlanEditor.getExplodedInterval(intervalIndex);
    }

    public int getExplodedIntervalCount() {
        return mCruxPlanEditor.getExplodedIntervalCount();
    }

    public File getFile() {
        return mFile;
    }

    public CruxPlanGraphPoint getGraphPoint(int graphPointIndex) {
        return mCruxPlanEditor.getGraphPoint(graphPointIndex);
    }

    public int getGraphPointCount() {
        return mCruxPlanEditor.getGraphPointCount();
    }

    public String getName() {
        return getActionValueStr(CruxPlanActionType.NAME);
    }

    public String getNameNonNull() {
        String planNameStr = getActionValueStr(CruxPlanActionType.NAME);
        // Falls back to the file name when the plan has no name or an empty one, so the result is
        // never null.
        return (planNameStr == null) ? mFile.getName() : planNameStr;
    }

    public String getPath() {
        String path = get_path(mCppObj);
        // A null native path becomes an empty string, so load never passes null to the editor.
        return (path == null) ? "" : path;
    }

    public CruxPlanActionType getPrimaryActionType() {
        return mCruxPlanEditor.getPrimaryActionType();
    }

    public int getScalePercent() {
        return mCruxPlanEditor.getScalePercent();
    }

    public void setScalePercent(int scalePercent) {
        mCruxPlanEditor.setScalePercent(scalePercent);
    }

    public TimeInstant getScheduledStartTime() {
        return mCruxPlanEditor.getScheduledStartTime();
    }

    //
    // Load
    //

    public void load() {
        // The thread check comes first, so a call from the wrong thread fails before any file
        // work.
        ThreadChecker.assertWorker();

        long startMs = TimePeriod.upTimeMs();

        final String path = getPath();

        mCruxPlanEditor.load(path);

        // This runs after load, so it works on the plan just read from that path.
        mCruxPlanEditor.explode();

        Log.v(TAG, "load took", TimePeriod.upTimeElapsedMs(startMs), "ms");
    }

    //
    // Other
    //

    public void setValue(CruxTriggerType cruxTriggerType, double value) {
        set_value(mCppObj, cruxTriggerType.getCode(), value);
    }

    public int start() {
        Log.i(TAG, "start");

        // Returns the native start result code unchanged.
        return start(mCppObj);
    }

    @Override
    public String toString() {
        return "CruxPlan [" + mCruxPlanId + "]";
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    private native long create_cpp_obj(String path);

    private native void destroy_cpp_obj(long cppObj);

    private native double get_action_value_num(long cppObj, int actionType, double finalValueDefault);

    private native String get_action_value_str(long cppObj, int actionType);

    private native String get_path(long cppObj);

    private native void set_value(long cppObj, int cruxTriggerTypeCode, double value);

    private native int start(long cppObj);

}
