package com.ralrevio.common.threading;

import android.os.Looper;

import com.ralrevio.common.log.Log;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Poller requires a Looper, to start polling.
 *
 */
public abstract class Poller {

    private static final String TAG = "Poller";

    private static class MustLock {
        boolean running = false;
        int pollTimeMs;
        long pollCount = 0;
    }
    private final MustLock ML = new MustLock();

    private final Handler mPollHandler;

    /**
     * Process-wide set of log tags of running pollers. Pollers with the same tag share one entry,
     * so stopping either removes it.
     */
    private static final CopyOnWriteArraySet<String> sPollers = new CopyOnWriteArraySet<>();

    /**
     * Calls onPoll on the poll handler's thread
     */
    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            // The running check and the next scheduling happen under ML. onPoll runs outside the
            // lock, and the next run is already queued, so the period does not stretch with
            // onPoll's duration.
            boolean runOnPoll;
            synchronized (ML) {
                runOnPoll = ML.running;

                if (runOnPoll) {
                    // The count is incremented before onPoll, so the first call sees 1 and
                    // getPollCountMs() returns pollTimeMs.
                    ++ML.pollCount;
                    schedulePoll();
                }
            }

            if (runOnPoll) {
                onPoll();
            }
        }
    };

   public Poller(int pollTimeMS, Looper looper, String tag) {
       synchronized (ML) {
           ML.pollTimeMs = pollTimeMS;
           mPollHandler = new Handler(looper, tag);
       }
   }

    public Poller(int pollTimeMS, String tag) {
        synchronized (ML) {
            ML.pollTimeMs = pollTimeMS;
            // Uses the calling thread's looper; a thread without one makes the Handler constructor
            // throw.
            mPollHandler = new Handler(tag);
        }
    }

    public synchronized long getPollCount() {
        synchronized (ML) {
            return ML.pollCount;
        }
    }

    public synchronized long getPollCountMs() {
        synchronized (ML) {
            // For example, 4 polls at 250 ms give 1000. setPollTimeMs restarts, which resets the
            // count, so the product stays consistent.
            return ML.pollCount * ML.pollTimeMs;
        }
    }

    public synchronized long getPollCountSec() {
        return getPollCountMs() / 1000;
    }

    public synchronized boolean isPolling() {
        synchronized (ML) {
            return ML.running;
        }
    }

    public synchronized void resetPollCount() {
        synchronized (ML) {
            ML.pollCount = 0;
        }
    }

    /**
     * @see #restart(boolean)
     */
    public synchronized void restart() {
        restart(false);
    }

    /**
     * If immediate is false, then restart will wait pollTimeMS before calling back to onPoll
     * <br>
     * If immediate is true then onPoll is called back immediately
     * @param immediate
     */
    public synchronized void restart(boolean immediate) {
        synchronized (ML) {
            // Stopping cancels the pending poll, and start resets pollCount to 0.
            stop();
            start(immediate);
        }
    }

    public synchronized void setPollTimeMs(int timeMs) {
        synchronized (ML) {
            ML.pollTimeMs = timeMs;
            // Goes through restart, so this also starts a poller that was stopped.
            restart();
        }
    }

    /**
     *
     * @return true if poll started successfully, false if already running.
     * @see #start(boolean)
     */
    public synchronized boolean start() {
        return start(false);
    }

    /**
     * If immediate is false then the callback to onPoll() will be called after pollTimeMS
     * <br>
     * If immediate is true &amp; we were not running, then the callback to onPoll() will be called immediately
     * @param immediate
     * @return indicating whether started successfully
     */
    public synchronized boolean start(boolean immediate) {
        synchronized (ML) {
            if (ML.running) {
                return false;
            }

            ML.running = true;
            // Each start counts from zero.
            ML.pollCount = 0;

            if (immediate) {
                // Runs without delay; the run itself then schedules the next poll.
                mPollHandler.post(mPollRunnable);
            } else {
                schedulePoll();
            }

            final String tag = mPollHandler.getLogTag();
            // A duplicate tag is only logged; it does not stop the start.
            if (sPollers.add(tag)) {
                Log.v(TAG, "start", tag, sPollers.size(), "pollers running");
            } else {
                Log.v(TAG, "start", tag, "duplicate name", sPollers.size(), "pollers running");
            }

            return true;
        }
    }

    /**
     * @return true if we were running, else false.
     */
    public synchronized boolean stop() {
        synchronized (ML) {
            boolean wasRunning = ML.running;

            ML.running = false;

            // Make sure not to onPoll after this, as we may be in the middle of onPoll as we are stopping
            mPollHandler.removeCallbacks(mPollRunnable);

            if (wasRunning) {
                sPollers.remove(mPollHandler.getLogTag());
                Log.v(TAG, "stop", sPollers.size(), "pollers running");
            }

            return wasRunning;
        }
    }

    protected abstract void onPoll();

    private void schedulePoll() {
        synchronized (ML) {
            // Removing first keeps at most one pending run, so an immediate post and a scheduled
            // one cannot double up.
            mPollHandler.removeCallbacks(mPollRunnable);
            mPollHandler.postDelayed(mPollRunnable, ML.pollTimeMs);
        }
    }

    public static void dumpStats(StringBuilder sb) {

        // The size and the listed names are read separately and can differ if pollers start or
        // stop in between.
        sb.append(sPollers.size()).append(" pollers running\n");
        for (String name : sPollers) {
            sb.append(name).append("\n");
        }
    }
}
