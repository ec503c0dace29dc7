package com.ralrevio.common.android;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.LogCounter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Run a task that takes a (possibly) long time to complete.<br>
 * The work is done on a background thread and the result is reported on the main thread.
 * <p>
 * Subclass:
 * Override onBackground() - this will be called off the Main thread to do the work required
 * Overide onComplete() - this will be called back on the MainThread
 * <p>
 * Start the task as usual: new Task(TAG, taskName).start(); // or startSerial()
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    private static final String TAG = "AsyncTask";

    // One Stats entry per parent-task tag, shared by all instances and kept for the life of the
    // process. Entries are never removed.
    private static final ConcurrentHashMap<String, Stats> sStats = new ConcurrentHashMap<>();
    
    private static final LogCounter sLogCounter = new LogCounter(TAG, 20);

    private final String mParentTag;
    private final String mTaskName;
    private final String mTag;

    private long mStartTimeMs;

    private volatile boolean mRegistered;

    public AsyncTask(String parentTag, String taskName) {
        mParentTag = parentTag;
        mTaskName = taskName;
        // For example, parent "Sync" and task "Upload" give "Sync-Upload", which also keys sStats.
        mTag = mParentTag + "-" + mTaskName;
    }

    /**
     * Start the task in parallel on a thread pool.
     */
    @SuppressWarnings("UnusedReturnValue")
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        Log.v(mParentTag, ">> AsyncTask", mTaskName, "start");
        // Timed from before execution, so the elapsed time includes the wait in the executor
        // queue.
        mStartTimeMs = TimePeriod.upTimeMs();
        // THREAD_POOL_EXECUTOR lets this task run at the same time as other tasks.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    /**
     * Start the task in serial on a single thread.
     */
    @SuppressWarnings("UnusedReturnValue")
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> startSerial(Params... params) {
        Log.v(mParentTag, ">> AsyncTask", mTaskName, "start");
        mStartTimeMs = TimePeriod.upTimeMs();
        // execute uses the platform's default serial executor, so tasks started this way run one
        // at a time.
        execute(params);
        return this;
    }

    /**
     * @return the log tag for this task.
     */
    protected final String TAG() {
        return mTag;
    }

    /**
     * Sub classes should override this to run background process off the Main thread.
     *
     * @return a result that will be passed onto the onComplete() method
     */
    protected abstract Result onBackground(Params[] params);

    /**
     * Sub classes should override this to handle the result.
     * This will be called back on the Main thread
     */
    protected void onComplete(Result result, boolean isCancelled) {
        // noop
    }

    //------------------------------------------------------------------------------------------
    // IMPLEMENTATION
    //------------------------------------------------------------------------------------------

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        // This elapsed time is the queue delay before a worker thread picked the task up.
        Log.v(mParentTag, "<< AsyncTask", mTaskName, "onBackground", TimePeriod.upTimeElapsedMs(mStartTimeMs) + "ms");
        sLogCounter.increment();
        // Registered on the worker thread but deregistered on the main thread, so Stats methods
        // are synchronized.
        registerTask(mTag);
        mRegistered = true;
        return onBackground(params);
    }

    @Override
    protected final void onCancelled(Result result) {
        // A start time of 0 means the task was run without start or startSerial, so the elapsed
        // time below is measured from 0.
        if (mStartTimeMs == 0) {
            Log.assert_("Must be started with start/startSerial");
        }

        long elapsedMs = TimePeriod.upTimeElapsedMs(mStartTimeMs);
        Log.v(mParentTag, "<< AsyncTask", mTaskName, "onComplete (cancelled) took", elapsedMs + "ms");
        // Stats are updated before onComplete runs, so an exception in the subclass cannot skip
        // deregistration.
        if (mRegistered) {
            deregisterTask(mTag, elapsedMs);
        }
        // A cancelled task still delivers its result, with isCancelled set to true.
        onComplete(result, true);
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (mStartTimeMs == 0) {
            Log.assert_("Must be started with start/startSerial");
        }

        long elapsedMs = TimePeriod.upTimeElapsedMs(mStartTimeMs);
        Log.v(mParentTag, "<< AsyncTask", mTaskName, "onComplete took", elapsedMs + "ms");
        deregisterTask(mTag, elapsedMs);
        onComplete(result, false);
    }

    //------------------------------------------------------------------------------------------
    // Stats
    //------------------------------------------------------------------------------------------

    private static class Stats {
        int current;
        int max;
        int total;
        long totalMs;

        synchronized void deregister(long elapsedMs) {
            // Floors current at 0, so a deregister with no matching register cannot drive it
            // negative.
            if (current > 0) {
                current--;
            }
            totalMs +=  elapsedMs;
        }
        
        synchronized long getAvgMs() {
            if (total == 0) {
                return 0;
            } else {
                // Integer division, e.g. 250 ms over 3 tasks gives 83.
                return totalMs / total;
            }
        }

        synchronized int getCurrent() {
            return current;
        }

        synchronized int getMax() {
            return max;
        }

        synchronized int getTotal() {
            return total;
        }

        synchronized void register() {
            current++;
            total++;
            // max is the highest number of tasks with this tag that have been running at the same
            // time.
            if (current > max) {
                max = current;
            }
        }
    }

    public static void deregisterTask(String taskTag, long elapsedMs) {
        Stats stats = sStats.get(taskTag);
        if (stats != null) {
            stats.deregister(elapsedMs);
        } else {
            Log.e(TAG, "deregisterTask no task", taskTag);
        }
    }

    // Writes CSV, and each row ends with a comma before the newline, e.g.
    // "Sync-Upload,0,2,5,120,". The ConcurrentHashMap can be iterated while tasks register.
    public static void dumpStats(StringBuilder sb) {
        sb.append("Task,Current,Max,Total,AvgMs\n");

        for(Map.Entry<String, Stats> entry : sStats.entrySet()) {
            String key = entry.getKey();
            Stats value = entry.getValue();

            sb.append(key);
            sb.append(",");
            sb.append(value.getCurrent());
            sb.append(",");
            sb.append(value.getMax());
            sb.append(",");
            sb.append(value.getTotal());
            sb.append(",");
            sb.append(value.getAvgMs());
            sb.append(",");
            sb.append("\n");
        }


    }

    public static void registerTask(String taskTag) {
        Stats stats = sStats.get(taskTag);
        if (stats == null) {
            stats = new Stats();
            // A Stats entry is created the first time a tag is seen.
            Stats existing = sStats.putIfAbsent(taskTag, stats);
            if (existing != null) {
                stats = existing;
            }
        }
        stats.register();
    }
}
