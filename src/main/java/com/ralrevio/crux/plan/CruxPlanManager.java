/*
 * Bridges a native plan engine: the constructor creates the native object, and most methods pass
 * mCppObj and enum codes to native calls for values, progress, scale, selection and skipping.
 * Plans are found by registering folders and then running a worker-thread sync. The sync asks
 * native for plan paths, builds a CruxPlan for each path, and caches it by file and by id in ML
 * under its lock. Nothing is cached until a sync has run. The native side reports the selection as
 * a path, which getSelectedPlan maps back through that cache. Values pushed from native arrive in
 * putCruxResponseValue, which dispatches them to the overridable callbacks.
 */
package com.ralrevio.crux.plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.ThreadChecker;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.Convert;
import com.ralrevio.common.util.PairNonNull;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.plan.editor.CruxPlanIntervalEditor;
import com.ralrevio.crux.track.CruxDataType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * mCppObj, initCppObj, nextRequestId and getCruxResponse are inherited from CruxObject. Subclasses
 * react to plan events by overriding the protected on* hooks.
 */
public class CruxPlanManager extends CruxObject {
    private static final String TAG = "CruxPlanManager";

    /**
     * Sentinel default for the nullable getters. It is passed to native as the default, and a
     * returned Double.MAX_VALUE is read as unset, so a real value of exactly that size would also
     * come back as null.
     */
    private static final double UNSETD = Double.MAX_VALUE;

    public CruxPlanManager() {
        // The native object is created only when CRUX_OK is true. Every native call below passes
        // the handle set here.
        if (CRUX_OK) initCppObj(create_cpp_obj());
    }

    ///////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////

    /**
     * Register a folder to be synced
     */
    public void registerFolder(@NonNull File folder) {
        // isDirectory is false for missing paths as well as plain files, so both are logged and
        // never reach native.
        if (!folder.isDirectory()) {
            Log.e(TAG, "registerFolder not a folder", folder);
            return;
        }
        String folderPath = folder.getPath();
        // This only records the folder natively. Its plans stay invisible to getPlan and getPlans
        // until syncFromFsSync refills the cache.
        register_folder(mCppObj, folderPath);

    }

    /**
     * Sync plans found in the folders previously registered
     */
    public void syncFromFsAsync(@NonNull final CruxPlanManagerSyncFromFsCallback callback) {
        // Runs the full resync off the calling thread. The callback gets no success flag and is
        // called without checking the cancelled flag.
        new AsyncTask<Void, Void, Void>(TAG, "syncFromFsAsync") {
            @Override
            protected Void onBackground(Void[] params) {
                syncFromFsSync();
                return null;
            }

            @Override
            protected void onComplete(Void aVoid, boolean cancelled) {
                callback.onComplete();
            }
        }.start();
    }

    /**
     * Query for plans in given time range, -1, -1 for all
     * Useful to get PlanId values for use in selectPlan()
     */
    @NonNull
    public Array<CruxPlan> queryPlansSync(long fromMs, long toMs) {
        // Worker-only, like queryPlanPathsSync. It returns new CruxPlan objects built from the
        // paths, but they are neither put in the cache nor loaded.
        ThreadChecker.assertWorker();

        Array<String> planPaths = queryPlanPathsSync(fromMs, toMs);
        return createCruxPlans(planPaths);
    }

    /**
     * Get cached plans
     *
     * @return Array<CruxPlan>
     */
    @NonNull
    public Array<CruxPlan> getPlans() {
        // Reads under the ML lock. Order follows the HashMap, not scheduled time.
        synchronized (ML) {
            return new Array<>(ML.plansByFile.values());
        }
    }


    /**
     * Returns all plans (in cached) in the range
     *
     * @return Array<CruxPlan>
     */
    @NonNull
    public Array<CruxPlan> getPlans(long fromMs, long toMs) {
        // Only the exact pair -1, -1 returns every cached plan, including those with no scheduled
        // start. Any other negative bound just lifts that side's limit, and plans without a start
        // time are still skipped.
        if (fromMs == -1 && toMs == -1) return getPlans();

        synchronized (ML) {
            Array<CruxPlan> result = new Array<>();
            for (CruxPlan plan : ML.plansByFile.values()) {
                TimeInstant scheduledStartTime = plan.getScheduledStartTime();
                if (scheduledStartTime == null) continue;

                long validFromMs = scheduledStartTime.asMs();

                // The range is half-open on start time: with fromMs 1000 and toMs 2000, a plan
                // starting at 1000 is kept and one starting at 2000 is not.
                boolean validFrom = fromMs < 0 || validFromMs >= fromMs;
                boolean validTo = toMs < 0 || validFromMs < toMs;
                if (validFrom && validTo) result.add(plan);
            }
            return result;
        }
    }


    /**
     * Both getPlan overloads read the cache only. They return null until a sync has filled the
     * maps and never start one themselves.
     */
    @Nullable
    public CruxPlan getPlan(@NonNull CruxPlanId planId) {
        synchronized (ML) {
            return ML.plansById.get(planId);
        }
    }

    @Nullable
    public CruxPlan getPlan(@NonNull File file) {
        synchronized (ML) {
            // Keyed by File, whose equals compares path strings, so the caller's path must be
            // written the same way as the key built from the native path list.
            return ML.plansByFile.get(file);
        }
    }

    ///////////////////////////////////////////////////////////////////
    // TRACKING
    ///////////////////////////////////////////////////////////////////

    /**
     * Given a {@link CruxDataType}, returns its value or null if there is none set
     *
     * @return Double or null
     */
    @Nullable
    public Double getValue(@NonNull CruxDataType cruxDataType) {
        // Asks native with UNSETD as the default so an unset value can be detected and returned as
        // null.
        double value = getValue(cruxDataType, UNSETD);
        return value != UNSETD ? value : null;
    }

    public double getValue(@NonNull CruxDataType cruxDataType, double defaultValue) {
        // getValue reads by CruxDataType code while setValue writes by CruxTriggerType code; the
        // two come from separate enums.
        return get_value(mCppObj, cruxDataType.getCode(), defaultValue);
    }

    public void setValue(@NonNull CruxTriggerType triggerType, double value) {
        set_value(mCppObj, triggerType.getCode(), value);
    }

    /**
     * @return the seconds since the start of the plan
     */
    public double getProgressSec() {
        return get_progress_sec(mCppObj);
    }

    /**
     * @return -1 if no interval
     */
    public long getIntervalDurationRemainingMs() {
        double sec = get_interval_duration_remaining_sec(mCppObj);
        // A negative value means there is no interval. Otherwise seconds are scaled and truncated,
        // e.g. 12.3456 s gives 12345 ms.
        return (sec < 0) ? -1 : (long) (sec * 1000);
    }

    /**
     * @return -1 if no interval
     */
    public double getIntervalDistanceRemainingM() {
        double dist = get_interval_distance_remaining_m(mCppObj);
        // Any negative distance is normalised to exactly -1.
        return (dist < 0) ? -1 : dist;
    }

    ///////////////////////////////////////////////////////////////////
    // MANIPULATION
    ///////////////////////////////////////////////////////////////////

    /**
     * Set live
     */
    public void setActive(boolean isLive) {
        Log.d(TAG, "setActive", isLive);
        // Liveness is just the ACTIVE trigger set to 1 or 0 through the generic setValue path.
        setValue(CruxTriggerType.ACTIVE, isLive ? 1 : 0);
    }

    /**
     * @return the current scale percent
     */
    public int getScalePercent() {
        return get_scale_percent(mCppObj);
    }

    public int getScalePercent(@NonNull CruxPlanId planId) {
        // Reads the scale stored on the cached plan object, not the native engine's current scale.
        // Returns -1 when the id is not cached.
        CruxPlan plan = getPlan(planId);
        if (plan != null) return plan.getScalePercent();
        else return -1;
    }


    public interface CruxPlanManagerSelectPlanCallback {
        void onComplete(CruxPlanManagerSelectPlanResult result);
    }

    public interface CruxPlanManagerSyncFromFsCallback {
        void onComplete();
    }

    public void selectPlanAsync(@NonNull final CruxPlanId planId,
                                final int scalePercent,
                                @NonNull final CruxPlanManagerSelectPlanCallback callback) {
        // Same pattern as syncFromFsAsync: selectPlanSync runs in the background and its result is
        // passed to the callback without checking the cancelled flag.
        new AsyncTask<Void, Void, CruxPlanManagerSelectPlanResult>(TAG, "selectPlanAsync") {
            @Override
            protected CruxPlanManagerSelectPlanResult onBackground(Void[] params) {
                return selectPlanSync(planId, scalePercent);
            }

            @Override
            protected void onComplete(CruxPlanManagerSelectPlanResult result, boolean cancelled) {
                callback.onComplete(result);
            }
        }.start();
    }


    /**
     * Result of selectPlanSync. Codes are explicit, so fromCode maps by code rather than by
     * ordinal.
     */
    public enum CruxPlanManagerSelectPlanResult {
        SUCCESS(0),
        FAILED(1),
        PLAN_NOT_FOUND(2),
        ;

        public static final CruxPlanManagerSelectPlanResult[] VALUES = values();

        private final int code;

        CruxPlanManagerSelectPlanResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public boolean success() {
            return this == SUCCESS;
        }

        @NonNull
        public static CruxPlanManagerSelectPlanResult fromCode(int code, @NonNull CruxPlanManagerSelectPlanResult defaultValue) {
            CruxPlanManagerSelectPlanResult result = fromCode(code);
            return result != null ? result : defaultValue;
        }

        @Nullable
        public static CruxPlanManagerSelectPlanResult fromCode(int code) {
            // Linear scan of the cached VALUES array. Returns the first constant whose code
            // matches, or null.
            for (CruxPlanManagerSelectPlanResult result : VALUES) {
                if (result.code == code) return result;
            }
            return null;
        }
    }

    /**
     * @param scalePercent  - 100 leaves the scale unchanged
     */
    @NonNull
    public CruxPlanManagerSelectPlanResult selectPlanSync(@NonNull CruxPlanId planId,
                                                          int scalePercent) {
        ThreadChecker.assertWorker();

        // A cache miss starts a full resync, which clears and rebuilds both maps, before the id is
        // looked up again.
        if (getPlan(planId) == null) {
            Log.w(TAG, "selectPlanSync no cached plan, syncing");
            syncFromFsSync();
        }

        CruxPlan plan = getPlan(planId);

        if (plan == null) {
            Log.e(TAG, "selectPlanSync still no cached plan");
            return CruxPlanManagerSelectPlanResult.PLAN_NOT_FOUND;
        }

        // Ensure plan still exists in filesystem

        File planFile = new File(plan.getPath());

        // A cached entry can outlive its file, so the file is checked again. A deleted file gives
        // PLAN_NOT_FOUND but its cache entry stays until the next sync.
        if (!planFile.isFile()) {
            Log.e(TAG, "selectPlanSync file not found", plan);
            return CruxPlanManagerSelectPlanResult.PLAN_NOT_FOUND;
        }

        Log.d(TAG, "selectPlanSync", plan, scalePercent);

        // Selection is by path. Scale is pushed only when it differs from 100, SUCCESS depends
        // only on select_plan, and the cached plan's own scale is left unchanged.
        if (select_plan(mCppObj, plan.getPath())) {
            if (scalePercent != 100) set_scale_percent(mCppObj, scalePercent);
            return CruxPlanManagerSelectPlanResult.SUCCESS;
        } else {
            return CruxPlanManagerSelectPlanResult.FAILED;
        }
    }


    /**
     * Set scale percent
     */
    public boolean setScalePercent(int scalePercent) {
        // Changes only the native engine's current scale; the cached plan object keeps its own
        // value.
        return set_scale_percent(mCppObj, scalePercent);
    }

    /**
     * Set plan scale percent
     */
    public void setScalePercent(@NonNull CruxPlanId planId, int scalePercent) {
        // Stores the scale on the cached plan first. It then mirrors it to native only when that
        // plan is the selected one, so an unselected plan just carries the value.
        CruxPlan plan = getPlan(planId);
        if (plan == null) {
            Log.e(TAG, "setScalePercent no plan", planId, scalePercent);
            return;
        }

        Log.d(TAG, "setScalePercent", planId, scalePercent);
        plan.setScalePercent(scalePercent);

        CruxPlan currentPlan = getSelectedPlan();
        if ((currentPlan != null) && currentPlan.getCruxPlanId().equals(planId)) {
            Log.d(TAG, "setScalePercent", planId, scalePercent, "setting in current plan");
            setScalePercent(scalePercent);
        }
    }

    /**
     * Set the ftp
     */
    public void setFtp(int ftp) {
        // Passed straight to native; nothing is kept on the Java side.
        set_ftp(mCppObj, ftp);
    }


    ///////////////////////////////////////////////////////////////////
    // SELECTED
    ///////////////////////////////////////////////////////////////////

    /**
     * @return the currently selected plan
     */
    @Nullable
    public CruxPlan getSelectedPlan() {
        // Native reports the selection as a path string, or null when none is selected. A selected
        // path missing from the cache, e.g. before any sync, gives null and an error log.
        String selected = get_selected(mCppObj);
        if (selected == null) return null;
        File selectedFile = new File(selected);

        synchronized (ML) {
            CruxPlan plan = ML.plansByFile.get(selectedFile);
            if (plan == null) Log.e(TAG, "getSelectedPlan selected doesn't exist in cache", selected);
            return plan;
        }
    }

    public boolean isSelected(@NonNull CruxPlanId planId) {
        CruxPlan selectedPlan = getSelectedPlan();
        // Matches by CruxPlanId.equals. It is false when nothing is selected or the selected path
        // is not cached.
        return selectedPlan != null && selectedPlan.getCruxPlanId().equals(planId);
    }


    public boolean isLive() {
        return is_live(mCppObj);
    }

    public boolean deselectPlan() {
        return deselect_plan(mCppObj);
    }


    public void skipToProgressSec(int progressSec) {
        Log.d(TAG, "skipToProgressSec", progressSec);
        skip_to_progress_sec(mCppObj, progressSec);
    }

    /**
     * @return the exploded interval count of the currently selected plan, 0 if none selected
     */
    public int getExplodedIntervalCount() {
        // Both exploded-interval accessors go through getSelectedPlan, so they give 0 or null when
        // nothing is selected or the selection is not cached.
        CruxPlan selectedPlan = getSelectedPlan();
        return (selectedPlan != null) ? selectedPlan.getExplodedIntervalCount() : 0;
    }

    @Nullable
    public CruxPlanIntervalEditor getExplodedInterval(int explodedIndex) {
        CruxPlan selectedPlan = getSelectedPlan();
        return (selectedPlan != null) ? selectedPlan.getExplodedInterval(explodedIndex) : null;
    }

    public void addDeltaWork(long deltaDurationMs, double deltaDistanceM) {
        // Milliseconds and metres are forwarded as they are, with no conversion to the seconds
        // used by the progress getters.
        add_delta_work(mCppObj, deltaDurationMs, deltaDistanceM);
    }

    ///////////////////////////////////////////////////////////////////
    // CALLBACKS
    ///////////////////////////////////////////////////////////////////


    /**
     * Called when a {@link CruxPlanEventType} is raised
     *
     * @param eventType enum rep of the event
     */
    protected void onCruxPlanEvent(CruxPlanEventType eventType, int explodedIdx) {}

    /**
     * Called when a string {@link CruxPlanActionType} value is raised
     */
    protected void onActionValue(@NonNull CruxPlanActionType planActionType, @NonNull String value) {}

    /**
     * Called when a numeric {@link CruxPlanActionType} value is raised
     */
    protected void onActionValue(@NonNull CruxPlanActionType planActionType, double value) {}

    ///////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////

    /**
     * @return the value for {@link CruxPlanActionType} or null if there is none
     */
    @Nullable
    public String getActionValueStr(@NonNull CruxPlanActionType planActionType) {
        // Both null and an empty string become null, so an empty action value cannot be told apart
        // from no value.
        String value = get_action_value_str(mCppObj, planActionType.getCode());
        return value != null && !value.isEmpty() ? value : null;
    }

    /**
     * @return the value for {@link CruxPlanActionType} or defaultValue if there is none
     */
    public double getActionValueNum(@NonNull CruxPlanActionType planActionType, double defaultValue) {
        return get_action_value_num(mCppObj, planActionType.getCode(), defaultValue);
    }

    /**
     * Given a {@link CruxPlanActionType}, returns the value or null if there is none set
     *
     * @return the value or null if there is none
     */
    @Nullable
    public Double getActionValueNum(@NonNull CruxPlanActionType planActionType) {
        // Same UNSETD sentinel scheme as getValue, applied to the plain numeric action value.
        double value = getActionValueNum(planActionType, UNSETD);
        return value != UNSETD ? value : null;
    }

    /**
     * @return the midpoint value for {@link CruxPlanActionType} or defaultValue if there is none
     */
    public double getActionValueMidPoint(@NonNull CruxPlanActionType planActionType, double defaultValue) {
        return get_action_value_num_mid(mCppObj, planActionType.getCode(), defaultValue);
    }

    /**
     * Given a {@link CruxPlanActionType}, returns the midpoint value or null if there is none set
     */
    @Nullable
    public Double getActionValueMidPoint(@NonNull CruxPlanActionType planActionType) {
        // Same sentinel scheme, but it reads the native midpoint variant of the action value.
        double value = getActionValueMidPoint(planActionType, UNSETD);
        return value != UNSETD ? value : null;
    }

    /**
     * @return the primary {@link CruxPlanActionType} for the selected plan or null if none selected
     */
    @Nullable
    public CruxPlanActionType getPrimaryActionType() {
        CruxPlan selectedPlan = getSelectedPlan();
        return selectedPlan != null ? selectedPlan.getPrimaryActionType() : null;
    }

    /**
     * @return value for {@link #getPrimaryActionType()} or null if there is none
     */
    @Nullable
    public Double getPrimaryActionValue() { // Returns value based on primary action type
        // Uses the midpoint, not the plain numeric value. The result is null when nothing is
        // selected, the selection is not cached, or no value is set.
        CruxPlanActionType primaryActionType = getPrimaryActionType();
        if (primaryActionType == null) return null;
        return getActionValueMidPoint(primaryActionType);
    }

    /**
     * @return the {@link CruxPlanProgressType} or {@link CruxPlanProgressType#NONE} if none set
     */
    @NonNull
    public CruxPlanProgressType getCruxPlanProgressType() {
        // The -1 default matches no progress code, so an unset value becomes NONE. A set value is
        // truncated by the cast, e.g. 2.9 becomes 2, which is DISTANCE.
        return CruxPlanProgressType.fromCode((int) getActionValueNum(CruxPlanActionType.PROGRESS_TYPE, -1), CruxPlanProgressType.NONE);
    }


    /**
     * @return -1 if no action CruxPlanActionType#INTERVAL_COUNT
     */
    public int getIntervalCount() {
        // Rounded rather than truncated, so 2.6 gives 3. The -1 default survives rounding
        // unchanged.
        return toInt(getActionValueNum(CruxPlanActionType.INTERVAL_COUNT, -1));
    }

    /**
     * @return -1 if no action CruxPlanActionType#INTERVAL_INDEX
     */
    public int getIntervalIndex() {
        return toInt(getActionValueNum(CruxPlanActionType.INTERVAL_INDEX, -1));
    }


    ///////////////////////////////////////////////////////////////////
    // Internal
    ///////////////////////////////////////////////////////////////////

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Releases the native object for the handle given by the superclass hook; the Java caches
        // are not touched.
        destroy_cpp_obj(cppObj);
    }

    @Override
    protected int putCruxResponseValue(int responseCode, String key, Object val) {
        Log.v(TAG, "<< putCruxResponseValue", responseCode, key, val);
        // Pushed values are told apart by negative response codes: -3 is a plan event, -1 a string
        // action value and -2 a numeric action value. Any other code goes to the superclass.
        switch (responseCode) {
            case -3: { // plan event
                // The event payload is a pair: event code first, exploded interval index second.
                // Both elements are cast to Double and truncated to int.
                if (val instanceof PairNonNull) {
                    PairNonNull pair = (PairNonNull) val;
                    CruxPlanEventType eventType = CruxPlanEventType.fromCode(((Double) pair.first).intValue());
                    if (eventType != null) {
                        onCruxPlanEvent(eventType, ((Double) pair.second).intValue());
                    } else {
                        Log.e(TAG, "putCruxResponseValue invalid CruxPlanEventType", key, val);
                    }
                } else {
                    Log.e(TAG, "putCruxResponseValue unexpected type", key, val);
                }
                break;
            }
            case -1: { // string action value
                if ((key != null) && (val instanceof String)) {
                    // The key is the action type's string code, resolved with fromCodeStr. Unknown
                    // keys are logged and dropped.
                    CruxPlanActionType planActionType = CruxPlanActionType.fromCodeStr(key);
                    if (planActionType != null) {
                        onActionValue(planActionType, (String) val);
                    } else {
                        Log.e(TAG, "putCruxResponseValue invalid actionType", key);
                    }
                } else {
                    Log.e(TAG, "putCruxResponseValue unexpected key/val", key, val);
                }
                break;
            }
            case -2: { // numeric action value
                if ((key != null) && (val instanceof Double)) {
                    CruxPlanActionType planActionType = CruxPlanActionType.fromCodeStr(key);
                    if (planActionType != null) {
                        onActionValue(planActionType, (Double) val);
                    } else {
                        Log.e(TAG, "putCruxResponseValue invalid actionType", key);
                    }
                } else {
                    Log.e(TAG, "putCruxResponseValue unexpected type", key, val);
                }
                break;
            }
            default: {
                super.putCruxResponseValue(responseCode, key, val);
                break;
            }
        }

        // Always returns 0, even after an invalid payload, and discards the superclass's return
        // value.
        return 0;
    }

    ///////////////////////////////////////////////////////////////////
    // Native declarations
    ///////////////////////////////////////////////////////////////////

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);

    /**
     * Every native method takes the mCppObj handle as its first argument.
     */
    private native double get_value(long cppObj, int type_code, double defaultValue);

    private native void set_value(long cppObj, int type_code, double value);

    private native double get_progress_sec(long cppObj);

    private native double get_interval_duration_remaining_sec(long cppObj);

    private native double get_interval_distance_remaining_m(long cppObj);

    private native int get_scale_percent(long cppObj);

    private native boolean set_scale_percent(long cppObj, int percent);

    private native void set_ftp(long cppObj, int ftp);

    private native void add_delta_work(long cppObj, long delta_ms, double m);

    /**
     * Takes day numbers from toScheduledDay, not milliseconds. The result is read back through
     * getCruxResponse using the same requestId.
     */
    private native void query_plans(long cppObj, int requestId, int fmDay, int toDay);

    private native String get_action_value_str(long cppObj, int actionTypeCode);

    private native double get_action_value_num(long cppObj, int actionTypeCode, double defaultValue);

    private native double get_action_value_num_mid(long cppObj, int actionTypeCode, double defaultValue);

    private native void register_folder(long cppObj, String folderName);

    private native String get_selected(long cppObj);

    private native boolean is_live(long cppObj);

    private native boolean select_plan(long cppObj, String selectedString);

    private native boolean deselect_plan(long cppObj);

    private native boolean skip_to_progress_sec(long cppObj, int skip_to_progress_sec);

    ///////////////////////////////////////////////////////////////////
    // Internals
    ///////////////////////////////////////////////////////////////////

    /**
     * @return true if successful
     */
    private boolean syncFromFsSync() {
        // Worker-only because it runs queryPlansSync, which asserts the same thing.
        ThreadChecker.assertWorker();

        long startUptimeMs = TimePeriod.upTimeMs();

        Log.i(TAG, "syncFromFsSync");

        // The whole rebuild, including the native query, runs inside the ML lock. Readers
        // therefore block until it finishes and never see the emptied maps.
        synchronized (ML) {

            // Clearing first drops plans whose files have vanished. CruxPlan objects handed out
            // earlier are no longer the cached ones afterwards.
            ML.plansByFile.clear();
            ML.plansById.clear();

            // Each plan goes into both maps so file and id lookups stay in step, and is then
            // loaded. If two files give the same id, plansById keeps only the later one.
            Array<CruxPlan> plans = queryPlansSync(-1, -1);
            for (CruxPlan plan : plans) {
                ML.plansByFile.put(plan.getFile(), plan);
                ML.plansById.put(plan.getCruxPlanId(), plan);
                plan.load();
            }
        }

        long elapsed = TimePeriod.upTimeElapsedMs(startUptimeMs);
        Log.v(TAG, "syncFromFsSync took", elapsed, "ms");

        // Returns true on every path; a failed query just leaves the cache empty.
        return true;
    }

    /**
     * Get plan paths in given time range
     */
    @NonNull
    public Array<String> queryPlanPathsSync(long fromDayMs, long toDayMs) {
        ThreadChecker.assertWorker();

        // A fresh request id ties this native query to the response read back below.
        int requestId = nextRequestId();
        // Negative bounds become day 0, so -1, -1 reaches native as 0, 0.
        int fromDay = toScheduledDay(fromDayMs);
        int toDay = toScheduledDay(toDayMs);
        query_plans(mCppObj, requestId, fromDay, toDay);

        CruxResponse cruxResponse = getCruxResponse(requestId);

        // Every failure here (no response, no count, no path array) gives an empty array, the same
        // result as zero plans, with only a log to tell them apart.
        if (cruxResponse == null) {
            Log.e(TAG, "queryPlanPathsSync no cruxResponse at", requestId);
            return new Array<>();
        }

        Integer planCount = cruxResponse.getInteger("planCount");
        if (planCount == null) {
            Log.e(TAG, "queryPlanPathsSync no planCount in rsp");
            return new Array<>();
        }

        Log.i(TAG, "queryPlanPathsSync planCount=", planCount);

        // A count of zero returns before planPaths is read, so a missing path array is not logged
        // in that case.
        if (planCount == 0) return new Array<>();

        CruxResponseArray planPaths = cruxResponse.getArray("planPaths");
        if (planPaths == null) {
            Log.e(TAG, "queryPlanPathsSync no planPaths in rsp");
            return new Array<>();
        }

        Array<String> result = new Array<>();

        // Null entries are skipped, so the result can be shorter than planCount.
        for (int i = 0, size = planPaths.size(); i < size; i++) {
            String path = planPaths.getString(i);
            if (path != null) {
                result.add(path);
            }
        }
        return result;
    }


    private static int toInt(double value) {
        // Math.round rounds half up, e.g. 2.5 to 3 and -2.5 to -2.
        return (int) Math.round(value);
    }


    //////////////////////////////////////////////////////////////////////////
    // HELPERS
    //////////////////////////////////////////////////////////////////////////


    private static int toScheduledDay(long timeMs) {
        // Negative times give 0. Otherwise the instant is formatted as yyyyMMdd in the default
        // time zone and parsed back to an eight-digit number, so the same instant can map to
        // different days in different zones.
        if (timeMs < 0) return 0;
        TimeZone timeZone = TimeZone.getDefault();
        String timeStr = TimeInstant.fromMs(timeMs).format("yyyyMMdd", timeZone);
        Integer value = Convert.toInt(timeStr);
        // A parse failure also gives 0, the same value as a negative input.
        if (value == null) {
            Log.e(TAG, "toScheduledDay FAILED", timeStr);
            return 0;
        } else {
            return value;
        }
    }

    @NonNull
    private static Array<CruxPlan> createCruxPlans(@NonNull Array<String> planPaths) {
        Array<CruxPlan> result = new Array<>();
        for (String planPath : planPaths) {

            File file = new File(planPath);

            // Each path is checked on disk, and missing files and directories are skipped with a
            // log.
            if (!file.isFile()) {
                Log.e(TAG, "createCruxPlans no a file", file);
                continue;
            }

            File parent = file.getParentFile();
            if (parent == null) {
                Log.e(TAG, "createCruxPlans no parent", file);
                continue;
            }

            // The parent folder's name must be a numeric provider code, e.g. a file inside a
            // folder named 3 maps to SD_FOLDER. Non-numeric or unknown names cause the file to be
            // skipped.
            Integer providerTypeCode = Convert.toInt(parent.getName());
            if (providerTypeCode == null) {
                Log.e(TAG, "createCruxPlans invalid parentName", file);
                continue;
            }

            CruxPlanProviderType providerType = CruxPlanProviderType.fromCode(providerTypeCode);
            if (providerType == null) {
                Log.e(TAG, "createCruxPlans unrecognized parentName", file);
                continue;
            }

            String fileName = file.getName();
            // The unique id is the file name with the regex match .plan$ removed, e.g. abc.plan
            // gives abc.
            String uniqueId = fileName.replaceAll(".plan$", "");
            CruxPlanId planId = new CruxPlanId(providerType, uniqueId);
            CruxPlan plan = new CruxPlan(planId, file);
            result.add(plan);
        }
        return result;
    }


    /**
     * Holds both caches. Every read and write in this class is inside synchronized(ML), and
     * syncFromFsSync rebuilds both maps together.
     */
    private static class MustLock {
        final Map<File, CruxPlan> plansByFile = new HashMap<>();
        final Map<CruxPlanId, CruxPlan> plansById = new HashMap<>();
    }

    private final MustLock ML = new MustLock();

}
