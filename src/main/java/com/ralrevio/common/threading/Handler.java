/*
 * Behaves like the platform Handler but increments a LogCounter each time a message or posted
 * Runnable is dispatched. TAG is set to "Handler-" plus the caller's tag in every constructor and
 * is exposed so pollers can tell handlers apart.
 */
package com.ralrevio.common.threading;

import android.os.Looper;
import android.os.Message;

import com.ralrevio.common.log.LogCounter;

/**
 * Specialised Handler class which counts dispatched Messages with a LogCounter.
 */
public class Handler extends android.os.Handler {

    private final String TAG;

    private final LogCounter mLogCounter;

    /**
     * With no Looper argument, the platform Handler binds to the calling thread's Looper.
     */
    public Handler(String tag) {
        TAG = "Handler-" + tag;
        mLogCounter = new LogCounter(TAG, 50);
    }

    public Handler(Callback callback, String tag) {
        super(callback);
        TAG = "Handler-" + tag;
        mLogCounter = new LogCounter(TAG, 50);
    }

    public Handler(Looper looper, Callback callback, String tag) {
        super(looper, callback);
        TAG = "Handler-" + tag;
        mLogCounter = new LogCounter(TAG, 50);
    }

    public Handler(Looper looper, String tag) {
        super(looper);
        TAG = "Handler-" + tag;
        mLogCounter = new LogCounter(TAG, 50);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Counting happens before dispatch, so a message whose handling throws is still counted.
        mLogCounter.increment();
        super.dispatchMessage(msg);
    }

    public String getLogTag() {
        return TAG;
    }

    /**
     * Binds to the main Looper, so it can be built from any thread.
     */
    public static Handler main(String tag) {
        Looper looper = Looper.getMainLooper();
        return new Handler(looper, tag);
    }
}
