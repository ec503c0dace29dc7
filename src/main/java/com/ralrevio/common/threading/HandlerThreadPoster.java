/*
 * Owns a single background HandlerThread and its Handler, lets callers post work to that thread,
 * and can drive a Poller on the same Looper that calls onPoll with the elapsed polling time. start
 * must come before post, postDelayed or startPolling; before that they log and return false or
 * return early. All thread, handler and poller state sits in one object, and every access to it is
 * synchronized on that object.
 */
package com.ralrevio.common.threading;

import android.os.HandlerThread;
import android.os.Looper;

import com.ralrevio.common.log.Log;

public class HandlerThreadPoster {

    /**
     * networkThread and handler are set and cleared together, so a non-null handler always means a
     * live thread.
     */
    private static class MustLock {
        HandlerThread networkThread = null;
        android.os.Handler handler = null;
        Poller poller;
    }
    private final MustLock ML = new MustLock();

    private final String TAG;
    private final String mName;
    private final int mPriority;

    /**
     * Uses thread priority 10
     */
    public HandlerThreadPoster(String name) {
        this(name, 10);
    }

    public HandlerThreadPoster(String name, int priority) {
        mName = name;
        TAG = "HandlerThreadPoster-" + mName;
        mPriority = priority;
    }

    /**
     * @return the handler of the running thread, or null if not started
     */
    public android.os.Handler getHandler() {
        synchronized (ML) {
            return ML.handler;
        }
    }

    public Looper getLooper() {
        synchronized (ML) {
            // HandlerThread.getLooper blocks until the thread has created its Looper, so this can
            // wait briefly right after start.
            return ML.networkThread != null ? ML.networkThread.getLooper() : null;
        }
    }

    public boolean isStarted() {
        synchronized (ML) {
            return (ML.networkThread != null);
        }
    }

    public boolean post(Runnable runnable) {
        synchronized (ML) {
            if (ML.handler != null) {
                return (ML.handler.post(runnable));
            } else {
                Log.e(TAG, "post no handler");
                return false;
            }
        }
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        synchronized (ML) {
            if (ML.handler != null) {
                return (ML.handler.postDelayed(runnable, delayMillis));
            } else {
                Log.e(TAG, "post no handler");
                return false;
            }
        }
    }

    /**
     * Repeated calls keep the existing thread; after stop, a new thread with the same name is
     * created.
     */
    public HandlerThreadPoster start() {
        synchronized (ML) {
            if (ML.networkThread == null) {
                ML.networkThread = new HandlerThread(mName, mPriority);
                ML.networkThread.start();
                ML.handler = new android.os.Handler(ML.networkThread.getLooper());
            } else {
                Log.w(TAG, "start already started");
            }

            return this;
        }
    }

    /**
     * The Poller is built on this object's Looper, so subclasses get onPoll on the background
     * thread and not on the caller's thread.
     */
    public void startPolling(int timeMs) {

        Looper looper = getLooper();
        if (looper == null) {
            Log.assert_("Forget to call start()");
            return;
        }

        synchronized (ML) {
            if (ML.poller != null) {
                Log.d(TAG, "startPolling", timeMs, "already enabled");
                return;
            }

            Log.d(TAG, "startPolling", timeMs);

            ML.poller = new Poller(timeMs, looper, mName) {
                @Override
                protected void onPoll() {
                    // Passes pollCount × pollTimeMs; for example, the fifth poll at 200 ms reports
                    // 1000.
                    HandlerThreadPoster.this.onPoll(getPollCountMs());
                }};

            ML.poller.start();
        }
    }

    public void stop() {
        synchronized (ML) {
            // Polling is stopped first so the poller's pending callbacks are removed before the
            // Looper quits.
            stopPolling();

            if (ML.networkThread != null) {
                ML.networkThread.quit();
                ML.networkThread = null;
                ML.handler = null;
            } else {
                Log.w(TAG, "stop already stopped");
            }
        }
    }

    public void stopPolling() {

        synchronized (ML) {
            if (ML.poller == null) {
                Log.d(TAG, "stopPolling already stopped");
                return;
            }

            ML.poller.stop();
            ML.poller = null;
        }
    }

    /**
     * @param elapsedTimeMs The total polling time since polling started (poll count * poll time)
     */
    protected void onPoll(long elapsedTimeMs) {

    }
}
