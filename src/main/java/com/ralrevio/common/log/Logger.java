package com.ralrevio.common.log;

import java.text.DecimalFormat;

/**
 * Wrapper class for Log.
 * 
 * Logs under the given tag, prefixing each message with the thread id and an
 * optional prefix.
 */
@Deprecated
public class Logger {

	private final String mTag;
	private Provider mPrefix;
	/**
	 * -1 lets every level pass the local check, as all level tests compare with <=; levels use the
	 * numbering 2 (VERBOSE) to 6 (ERROR).
	 */
	private int mLocalLogLevel = -1;

	/**
	 * Create a Logger with the specified tag.
	 * 
	 * @param tag in Logcat for this logger.
	 */
	@Deprecated
	public Logger(String tag) {
		// Spaces become hyphens, e.g. "My Tag" logs as "My-Tag"; a null tag throws
		// NullPointerException.
		mTag = tag.replaceAll(" ", "-");
	}

	/**
	 * Log.d, only logged if the log level is DEBUG (3) or lower.
	 */
	public synchronized void d(Object... msg) {
		if (Log.getLogLevel() <= 3 && mLocalLogLevel <= 3) {
			final String output = buildMsg(mPrefix, msg);
			Log.d(mTag, output);
		}
	}

	/**
	 * Debug if isDebug is true, otherwise log as Error.
	 */
	public synchronized void de(boolean isDebug, Object... msg) {
		if (isDebug) {
			d(msg);
		} else {
			e(msg);
		}
	}

	/**
	 * Log.e, only logged if the log level is ERROR (6) or lower.
	 */
	public synchronized void e(Object... msg) {
		if (Log.getLogLevel() <= 6 && mLocalLogLevel <= 3) {
			final String output = buildMsg(mPrefix, msg);
			Log.e(mTag, output);
		}
	}

	/**
	 * Just like e(msg), but also prints a stack trace of the call.
	 */
	public synchronized void es(Object... msg) {
		// The stack trace goes to printStackTrace regardless of the log level, even when e() logs
		// nothing.
		e(msg);
		try {
			throw new Exception("Logger Stack Trace");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return String the name (tag) of this logger.
	 */
	public synchronized String getTag() {
		return mTag;
	}

	/**
	 * Log.i, only logged if the log level is INFO (4) or lower.
	 */
	public synchronized void i(Object... msg) {
		if (Log.getLogLevel() <= 4 && mLocalLogLevel <= 4) {
			final String output = buildMsg(mPrefix, msg);
			Log.i(mTag, output);
		}
	}

	/**
	 * Info if condition is true, otherwise log error
	 */
	public synchronized void ie(boolean condition, Object... msg) {
		if (condition) {
			i(msg);
		} else {
			e(msg);
		}
	}

	/**
	 * @return true if logging at verbose level.
	 */
	public synchronized boolean isv() {
		return Log.getLogLevel() <= 2 && mLocalLogLevel <= 2;
	}

	/**
	 * Info if condition is true, otherwise log warning
	 */
	public synchronized void iw(boolean condition, Object... msg) {
		if (condition) {
			i(msg);
		} else {
			w(msg);
		}
	}

	/**
	 * Set the Provider of the log prefix e.g. public void run() { ...
	 * logger.d("msg"); ... } private Provider logPrefixProvider = new
	 * Provider() { public String getLogPrefix() { // Evaluated when logged! ...
	 * return runnerThread.getState() + " " + loadType + " " + walkState; } };
	 */
	public synchronized Logger setPrefix(Provider provider) {
		mPrefix = provider;
		return this;
	}

	/**
	 * Set the prefix, this string will always appear before every log call:
	 * [prefix-string] msg1 msg2.
	 */
	public synchronized Logger setPrefix(String prefix) {
		// The string is fixed at this call; use the Provider overload for a prefix evaluated at
		// each log call.
		mPrefix = new ProviderInstance(prefix);
		return this;
	}

	/**
	 * Log.v, only logged if the log level is VERBOSE (2) or lower.
	 */
	public synchronized void v(Object... msg) {
		if (isv()) {
			final String output = buildMsg(mPrefix, msg);
			Log.v(mTag, output);
		}
	}

	/**
	 * Verbose if condition is true, otherwise log error
	 */
	public synchronized void ve(boolean condition, Object... msg) {
		if (condition) {
			v(msg);
		} else {
			e(msg);
		}
	}

	/**
	 * Log.w, only logged if the log level is WARN (5) or lower.
	 */
	public synchronized void w(Object... msg) {
		if (Log.getLogLevel() <= 5 && mLocalLogLevel <= 5) {
			final String output = buildMsg(mPrefix, msg);
			Log.w(mTag, output);
		}
	}

	/**
	 * Warn if b is true, otherwise log error
	 */
	public synchronized void we(boolean b, Object... msg) {
		if (b) {
			w(msg);
		} else {
			e(msg);
		}
	}

	/* ---------- STATIC METHODS ----------------------- */

	public static synchronized void assertTrue(boolean b, final Object... msgs) {
		Log.assertTrue(b, msgs);
	}

	public static synchronized void assert_(final Object... msgs) {
		Log.assert_(msgs);
	}

	private static final DecimalFormat DF2 = new DecimalFormat("0.00");

	/**
	 * Build the message to be output, note this will be called even when the
	 * msgs wont be logged.
	 * 
	 * So the string building MUST be quick.
	 */
	public static String buildMsg(Provider prefix, Object... msgs) {
		StringBuilder sb = new StringBuilder();

		// [123] - One per thread
		sb.append("[");
		sb.append(Thread.currentThread().getId());
		sb.append("] ");

		// Add the prefix - if there is one, this is fast
		if (prefix != null) {
			sb.append("[");
			// Called for every built message, so the provider's work runs on each logged call.
			sb.append(prefix.getLogPrefix());
			sb.append("] ");
		}

		// Add each of the other strings
		for (Object msg : msgs) {

			if (msg instanceof Double || msg instanceof Float) {
				// DecimalFormat is not thread-safe, so the shared instance is locked; e.g. 1.5
				// prints as 1.50.
				synchronized (DF2) {
					sb.append(DF2.format(msg));
					sb.append(" ");
				}
			} else {
				// Other values, including null, go through String.valueOf, so null prints as
				// "null".
				sb.append(msg);
				sb.append(" ");
			}

		}
		// trim drops the trailing space; with prefix "p" and msgs ("speed", 2.0) on thread 7 the
		// result is "[7] [p] speed 2.00".
		return sb.toString().trim();
	}

	public static synchronized int getLogLevel() {
		return Log.getLogLevel();
	}

	public static synchronized void setLogLevel(int logLevel) {
		Log.setLogLevel(logLevel);
	}

	/**
	 * @return true if a call to assert will throw an AssertionError.
	 */
	public static synchronized boolean isThrowOnAssert() {
		return Log.isThrowOnAssert();
	}

	public static synchronized void setThrowOnAssert(boolean throwOnAssert) {
		Log.setDebugBuild(throwOnAssert);
	}

	public interface Provider {

		String getLogPrefix();

	}

	private class ProviderInstance implements Provider {

		final String mPrefix;

		public ProviderInstance(String prefix) {
			mPrefix = prefix;
		}

		@Override
		public String getLogPrefix() {
			return mPrefix;
		}

	}

}
