package com.ralrevio.common.net;

import android.os.Looper;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.ThreadChecker;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class helps network requests by pre-resolving hostnames and remembering recent resolutions.
 */
public class HostResolver {

    private static final String TAG = HostResolver.class.getSimpleName();

    /**
     * Maps hostname to the TimePeriod.upTimeMs() of its last successful lookup. Every access
     * synchronizes on the map itself. Failed lookups store nothing, so the next call retries.
     */
    private static final Map<String, Long> sCache = new HashMap<>();

    /**
     * Convenience method - when called on the main thread it will perform any hostname resolution on
     * a background thread before making the callback.
     *
     * @param host     hostname to resolve
     * @param listener called when resolution completes
     */
    public static void resolveHostSafe(final String host, final ResolveListener listener) {
        // A host resolved in the last 20 s skips both the looper check and the lookup. The
        // listener then runs synchronously on the caller's thread.
        if (isRecentlyResolved(host)) {
            Log.v(TAG, "resolveHost", host, "resolved recently");
            listener.onComplete();
            return;
        }

        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();

        // A thread without a looper is a worker, so it resolves inline before calling the listener.
        if (myLooper == null) {
            resolveHost(host);
            listener.onComplete();
            return;
        }

        // On the main thread the lookup runs in an AsyncTask. onComplete fires whether or not the
        // background step threw, so the listener always hears back.
        if (myLooper.equals(mainLooper)) {
            new AsyncTask<Void, Void, Void>(TAG, "resolveHostSafe") {
                @Override
                protected Void onBackground(Void[] voids) {
                    resolveHost(host);
                    return null;
                }

                @Override
                protected void onComplete(Void aVoid, boolean exceptionThrown) {
                    listener.onComplete();
                }
            }.start(new Void[0]);
        } else {
            // Any other looper thread resolves inline and blocks until resolveHost returns.
            resolveHost(host);
            listener.onComplete();
        }
    }

    /**
     * Performs synchronous hostname resolution.
     * Be careful not to call this on the UI thread.
     *
     * @param host hostname to resolve
     */
    public static void resolveHost(String host) {
        ThreadChecker.assertWorker();

        if (isRecentlyResolved(host)) {
            Log.v(TAG, "resolveHost", host, "resolved recently");
            return;
        }

        // Up to 5 lookups with a 1000 ms sleep after each failure, so an unresolvable host blocks
        // about 5 s plus lookup time. It returns normally either way, so callers get no failure
        // signal.
        final int MAX_ATTEMPTS = 5;

        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            try {
                InetAddress inetAddress = InetAddress.getByName(host);

                if (attempt == 0) {
                    Log.v(TAG, "resolveHost", host, "resolved to", inetAddress, "on first attempt");
                } else {
                    Log.w(TAG, "resolveHost " + host + " resolved to", inetAddress, "on attempt", attempt + 1);
                }

                synchronized (sCache) {
                    sCache.put(host, TimePeriod.upTimeMs());
                }

                return;
            } catch (UnknownHostException e) {
                Log.w(TAG, "resolveHost UnknownHostException", host, "resolution failed on attempt", attempt + 1);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    //*************************************************************************************************
    // Helper Methods
    //*************************************************************************************************

    private static boolean isRecentlyResolved(String host) {
        synchronized (sCache) {
            Long lastResolvedAt = sCache.get(host);
            // An entry is fresh for 20000 ms. Stale entries are never removed, only overwritten by
            // the next success.
            return (lastResolvedAt != null) && !TimePeriod.upTimeHasElapsed(lastResolvedAt, 20000);
        }
    }

    //*************************************************************************************************
    // Helper Classes
    //*************************************************************************************************

    public interface ResolveListener {
        void onComplete();
    }

}
