/*
 * Filters messages to android.util.Log by a global minimum level and a list of denied tags, and
 * handles assertions. Each v, d, i, w and e overload checks the level and the tag, then builds its
 * text with the matching fixMsg, which prefixes the calling thread id. The de, ie and ve overloads
 * route to their own level or to e according to a flag. assert_ always logs under the tag ASSERT,
 * then throws if setDebugBuild(true) was called; otherwise it prints a stack trace and notifies
 * the listener. The level, deny list, debug flag and listener are static state shared by every
 * caller.
 */
package com.ralrevio.common.log;

import com.ralrevio.crux.utility.CruxLogger;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * A simple Log class to filter android log generation upon tags and level and to empower development mode.
 * <p>
 * Log verbosity is filtered by a minimum level [VERBOSE, DEBUG, INFO, WARN, ERROR].
 * <p>
 * Specific log tags can be denied meaning no logs will be created for that tag.
 * <p>
 * When not in debug build mode then all calls to assert_ will log an error and print a stack trace. A LogHandledCrashListener can be registered to be
 * notified of these handled crashes.
 * <p>
 * When in debug build mode then all calls to assert_ will throw a runtime AssertionError.
 * <p>
 * By default, the log level is set to WARN.
 */
public class Log {

    /**
     * These match the android.util.Log priorities, and a call prints only if its level is at least
     * sSysLogLevel, so at WARN (5) w and e print while v, d and i are dropped.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    
    /**
     * This is the tag for Log's own warnings, so denyTag("Log") also silences the messages from
     * denyTag and allowAllTags.
     */
    private static final String TAG = "Log";
    
    private static LogHandledCrashListener sLogHandledCrashListener;

    private static final DecimalFormat DF2 = new DecimalFormat("0.00");

    private static boolean sDebugBuild = false;

    /**
     * This is the minimum level that prints; setting it above ERROR (6) silences even e calls.
     */
    private static int sSysLogLevel = WARN;

    /**
     * It is a copy-on-write list, so the contains check in every log call needs no lock; denyTag
     * does not check for duplicates, and allowAllTags removes every entry.
     */
    private static CopyOnWriteArrayList<String> sDenyTags = new CopyOnWriteArrayList<>();

    /**
     * The warning is issued before the clear, so it is dropped if the tag "Log" is denied or the
     * level is above WARN.
     */
    public static void allowAllTags() {
        w(TAG, "allowAllTags");
        sDenyTags.clear();
    }
    
    public static void assertTrue(boolean aAssert, Object... aMsg) {
        if (!aAssert)
            assert_(aMsg);
    }

    /**
     * This bypasses level and tag filtering, because the message goes to android.util.Log.e before
     * either branch.
     */
    public static void assert_(Object... aMsg) {
        String msg = buildMsg(aMsg);
        android.util.Log.e("ASSERT", msg);
        if (sDebugBuild) {
            throw new AssertionError(msg);
        }

        // Throwing and then catching gives the throwable a stack trace from this call site, which
        // is printed and handed to the listener without disrupting the caller.
        try {
            throw new AssertionError("HANDLED " + msg);
        }
        catch (Throwable t) {
            t.printStackTrace();

            // The listener is read into a local once, so a concurrent
            // setHandledCrashListener(null) between the null check and the call cannot cause a
            // NullPointerException.
            LogHandledCrashListener listener = sLogHandledCrashListener;
            if (listener != null)
                listener.onHandledCrash(t);
        }
    }

    /**
     * Unlike fixMsg, this joins any number of parts and formats Double and Float values with two
     * decimals. For example, ("took", 0.333, 5) gives "[id] took 0.33 5". With no parts, the
     * trailing space is trimmed and only "[id]" is left.
     */
    public static String buildMsg(Object... aMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        for (Object m : aMsg) {
            if (m instanceof Double || m instanceof Float) {
                // DecimalFormat is not thread-safe, so the shared DF2 instance is used only under
                // its own lock.
                synchronized (DF2) {
                    sb.append(DF2.format(m));
                    sb.append(" ");
                }
            } else {
                sb.append(m);
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * This prints only when the level is VERBOSE or DEBUG and the tag is not denied; the other d,
     * i, w, e and v overloads follow the same pattern with their own threshold.
     */
    public static void d(String aTag, Object msg) {
        if (sSysLogLevel <= DEBUG && !sDenyTags.contains(aTag))
            android.util.Log.d(aTag, fixMsg(msg));
    }

    public static void d(String aTag, final Object msg1, final Object msg2) {
        if (sSysLogLevel <= DEBUG && !sDenyTags.contains(aTag))
            android.util.Log.d(aTag, fixMsg(msg1, msg2));
    }

    public static void d(String aTag, final Object msg1, final Object msg2, final Object msg3) {
        if (sSysLogLevel <= DEBUG && !sDenyTags.contains(aTag))
            android.util.Log.d(aTag, fixMsg(msg1, msg2, msg3));
    }

    public static void d(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4) {
        if (sSysLogLevel <= DEBUG && !sDenyTags.contains(aTag))
            android.util.Log.d(aTag, fixMsg(msg1, msg2, msg3, msg4));
    }

    /**
     * This sends to d when aIsDebug is true and to e otherwise, so the false case prints at any
     * level up to ERROR.
     */
    public static void de(String aTag, boolean aIsDebug, Object msg) {
        if (aIsDebug)
            d(aTag, msg);
        else
            e(aTag, msg);
    }

    public static void de(String aTag, boolean aIsDebug, Object msg1, Object msg2) {
        if (aIsDebug)
            d(aTag, msg1, msg2);
        else
            e(aTag, msg1, msg2);
    }

    public static void de(String aTag, boolean aIsDebug, Object msg1, Object msg2, Object msg3) {
        if (aIsDebug)
            d(aTag, msg1, msg2, msg3);
        else
            e(aTag, msg1, msg2, msg3);
    }

    public static void de(String aTag, boolean aIsDebug, Object msg1, Object msg2, Object msg3, Object msg4) {
        if (aIsDebug)
            d(aTag, msg1, msg2, msg3, msg4);
        else
            e(aTag, msg1, msg2, msg3, msg4);
    }

    public static void denyTag(String aTag) {
        w(TAG, "denyTag", aTag);
        sDenyTags.add(aTag);
    }

    /**
     * Error calls are filtered too: they print only while the level is at most ERROR and the tag
     * is not denied.
     */
    public static void e(String aTag, Object msg) {
        if (sSysLogLevel <= ERROR && !sDenyTags.contains(aTag))
            android.util.Log.e(aTag, fixMsg(msg));
    }

    public static void e(String aTag, final Object msg1, final Object msg2) {
        if (sSysLogLevel <= ERROR && !sDenyTags.contains(aTag))
            android.util.Log.e(aTag, fixMsg(msg1, msg2));
    }

    public static void e(String aTag, final Object msg1, final Object msg2, final Object msg3) {
        if (sSysLogLevel <= ERROR && !sDenyTags.contains(aTag))
            android.util.Log.e(aTag, fixMsg(msg1, msg2, msg3));
    }

    public static void e(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4) {
        if (sSysLogLevel <= ERROR && !sDenyTags.contains(aTag))
            android.util.Log.e(aTag, fixMsg(msg1, msg2, msg3, msg4));
    }

    public static void e(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4,
            final Object msg5) {
        if (sSysLogLevel <= ERROR && !sDenyTags.contains(aTag))
            android.util.Log.e(aTag, fixMsg(msg1, msg2, msg3, msg4, msg5));
    }

    public static int getLogLevel() {
        return sSysLogLevel;
    }

    /**
     * The same int is passed to CruxLogger so both loggers share one threshold; the line above
     * goes straight to android.util.Log and is therefore never filtered.
     */
    public static void setLogLevel(int aSysLogLevel) {
        android.util.Log.i(TAG, "setLogLevel " + aSysLogLevel);
        sSysLogLevel = aSysLogLevel;
        CruxLogger.setLogLevel(aSysLogLevel);
    }

    public static void i(String aTag, Object msg) {
        if (sSysLogLevel <= INFO && !sDenyTags.contains(aTag))
            android.util.Log.i(aTag, fixMsg(msg));
    }

    public static void i(String aTag, final Object msg1, final Object msg2) {
        if (sSysLogLevel <= INFO && !sDenyTags.contains(aTag))
            android.util.Log.i(aTag, fixMsg(msg1, msg2));
    }

    public static void i(String aTag, final Object msg1, final Object msg2, final Object msg3) {
        if (sSysLogLevel <= INFO && !sDenyTags.contains(aTag))
            android.util.Log.i(aTag, fixMsg(msg1, msg2, msg3));
    }

    public static void i(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4) {
        if (sSysLogLevel <= INFO && !sDenyTags.contains(aTag))
            android.util.Log.i(aTag, fixMsg(msg1, msg2, msg3, msg4));
    }

    public static void i(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4,
            final Object msg5) {
        if (sSysLogLevel <= INFO && !sDenyTags.contains(aTag))
            android.util.Log.i(aTag, fixMsg(msg1, msg2, msg3, msg4, msg5));
    }

    /**
     * This uses the same routing as de, but chooses between i and e.
     */
    public static void ie(String aTag, boolean aIsInfo, Object msg) {
        if (aIsInfo)
            i(aTag, msg);
        else
            e(aTag, msg);
    }

    public static void ie(String aTag, boolean aIsInfo, Object msg1, Object msg2) {
        if (aIsInfo)
            i(aTag, msg1, msg2);
        else
            e(aTag, msg1, msg2);
    }

    public static void ie(String aTag, boolean aIsInfo, Object msg1, Object msg2, Object msg3) {
        if (aIsInfo)
            i(aTag, msg1, msg2, msg3);
        else
            e(aTag, msg1, msg2, msg3);
    }

    public static void ie(String aTag, boolean aIsInfo, Object msg1, Object msg2, Object msg3, Object msg4) {
        if (aIsInfo)
            i(aTag, msg1, msg2, msg3, msg4);
        else
            e(aTag, msg1, msg2, msg3, msg4);
    }

    public static void ie(String aTag, boolean aIsInfo, Object msg1, Object msg2, Object msg3, Object msg4, Object msg5) {
        if (aIsInfo)
            i(aTag, msg1, msg2, msg3, msg4, msg5);
        else
            e(aTag, msg1, msg2, msg3, msg4, msg5);
    }

    /**
     * Returns the flag that makes assert_ throw AssertionError instead of reporting a handled
     * crash.
     */
    public static boolean isThrowOnAssert() {
        return sDebugBuild;
    }

    /**
     * True only at VERBOSE or any lower value; callers can check it to skip building costly v
     * messages.
     */
    public static boolean isv() {
        return sSysLogLevel <= VERBOSE;
    }

    /**
     * This decides whether assert_ throws; it defaults to false, so handled crashes are reported
     * unless this is set.
     */
    public static void setDebugBuild(boolean aDebugBuild) {
        android.util.Log.i(TAG, "setDebugBuild " + aDebugBuild);
        sDebugBuild = aDebugBuild;
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops notifications.
     */
    public static void setHandledCrashListener(LogHandledCrashListener aHandledCrashListener) {
        sLogHandledCrashListener = aHandledCrashListener;
    }

    /**
     * Prints the current call stack to standard error without throwing; it does not go through the
     * level or tag filter.
     */
    public static void stackTrace() {
        try {
            throw new Exception("Log Stack Trace");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(String aTag, Object msg) {
        if (sSysLogLevel <= VERBOSE && !sDenyTags.contains(aTag))
            android.util.Log.v(aTag, fixMsg(msg));
    }

    public static void v(String aTag, final Object msg1, final Object msg2) {
        if (sSysLogLevel <= VERBOSE && !sDenyTags.contains(aTag))
            android.util.Log.v(aTag, fixMsg(msg1, msg2));
    }

    public static void v(String aTag, final Object msg1, final Object msg2, final Object msg3) {
        if (sSysLogLevel <= VERBOSE && !sDenyTags.contains(aTag))
            android.util.Log.v(aTag, fixMsg(msg1, msg2, msg3));
    }

    public static void v(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4) {
        if (sSysLogLevel <= VERBOSE && !sDenyTags.contains(aTag))
            android.util.Log.v(aTag, fixMsg(msg1, msg2, msg3, msg4));
    }

    public static void v(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4,
            final Object msg5) {
        if (sSysLogLevel <= VERBOSE && !sDenyTags.contains(aTag))
            android.util.Log.v(aTag, fixMsg(msg1, msg2, msg3, msg4, msg5));
    }

    /**
     * This chooses v or e; when aIsVerbose is false, the message still prints at the ERROR
     * threshold.
     */
    public static void ve(String aTag, boolean aIsVerbose, Object msg) {
        if (aIsVerbose)
            v(aTag, msg);
        else
            e(aTag, msg);
    }

    public static void ve(String aTag, boolean aIsVerbose, Object msg1, Object msg2) {
        if (aIsVerbose)
            v(aTag, msg1, msg2);
        else
            e(aTag, msg1, msg2);
    }

    public static void ve(String aTag, boolean aIsVerbose, Object msg1, Object msg2, Object msg3) {
        if (aIsVerbose)
            v(aTag, msg1, msg2, msg3);
        else
            e(aTag, msg1, msg2, msg3);
    }

    public static void ve(String aTag, boolean aIsVerbose, Object msg1, Object msg2, Object msg3, Object msg4) {
        if (aIsVerbose)
            v(aTag, msg1, msg2, msg3, msg4);
        else
            e(aTag, msg1, msg2, msg3, msg4);
    }

    public static void ve(String aTag, boolean aIsVerbose, Object msg1, Object msg2, Object msg3, Object msg4, Object msg5) {
        if (aIsVerbose)
            v(aTag, msg1, msg2, msg3, msg4, msg5);
        else
            e(aTag, msg1, msg2, msg3, msg4, msg5);
    }

    /**
     * With the default level WARN, w and e print without any setup.
     */
    public static void w(String aTag, Object msg) {
        if (sSysLogLevel <= WARN && !sDenyTags.contains(aTag))
            android.util.Log.w(aTag, fixMsg(msg));
    }

    public static void w(String aTag, final Object msg1, final Object msg2) {
        if (sSysLogLevel <= WARN && !sDenyTags.contains(aTag))
            android.util.Log.w(aTag, fixMsg(msg1, msg2));
    }

    public static void w(String aTag, final Object msg1, final Object msg2, final Object msg3) {
        if (sSysLogLevel <= WARN && !sDenyTags.contains(aTag))
            android.util.Log.w(aTag, fixMsg(msg1, msg2, msg3));
    }

    public static void w(String aTag, final Object msg1, final Object msg2, final Object msg3, final Object msg4) {
        if (sSysLogLevel <= WARN && !sDenyTags.contains(aTag))
            android.util.Log.w(aTag, fixMsg(msg1, msg2, msg3, msg4));
    }

    /**
     * This receives the AssertionError built by assert_ when not in debug build, and it is called
     * on the asserting thread.
     */
    public static interface LogHandledCrashListener {
        public void onHandledCrash(Throwable aThrowable);
    }

    /**
     * Each fixMsg prefixes the current thread id in brackets and joins its arguments with single
     * spaces using plain string conversion. A null argument therefore appears as "null" and
     * doubles are not rounded, so ("a", 1.5) on thread 7 gives "[7] a 1.5".
     */
    private static String fixMsg(Object msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        sb.append(msg);
        return sb.toString();
    }

    private static String fixMsg(Object msg1, Object msg2) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        sb.append(msg1).append(" ").append(msg2);
        return sb.toString();
    }

    private static String fixMsg(Object msg1, Object msg2, Object msg3) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        sb.append(msg1).append(" ").append(msg2).append(" ").append(msg3);
        return sb.toString();
    }

    private static String fixMsg(Object msg1, Object msg2, Object msg3, Object msg4) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        sb.append(msg1).append(" ").append(msg2).append(" ").append(msg3).append(" ").append(msg4);
        return sb.toString();
    }

    private static String fixMsg(Object msg1, Object msg2, Object msg3, Object msg4, Object msg5) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        sb.append(msg1).append(" ").append(msg2).append(" ").append(msg3).append(" ").append(msg4).append(" ").append(msg5);
        return sb.toString();
    }
}
