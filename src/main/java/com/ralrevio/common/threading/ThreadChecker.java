/*
 * Detects whether the current thread is the main thread, and logs an error with a stack trace or a
 * warning when work meant for a worker runs there.
 */
package com.ralrevio.common.threading;

import android.os.Looper;

import com.ralrevio.common.log.Log;

public class ThreadChecker {

    private static final String TAG = "ThreadChecker";

    public static void assertWorker() {

        if (isOnMainThread()) {
            Log.e(TAG, "Worker function on main thread");
            Log.stackTrace();
        }
    }

    public static boolean isOnMainThread() {
        Looper myLooper = Looper.myLooper();
        // A thread without a Looper counts as a worker, so this returns false.
        return (myLooper != null && myLooper.equals(Looper.getMainLooper()));
    }

    public static void warnWorker(String logFile, String reason) {

        if (isOnMainThread()) {
            Log.w(TAG, "Worker function on main thread:", logFile, reason);
        }
    }
}
