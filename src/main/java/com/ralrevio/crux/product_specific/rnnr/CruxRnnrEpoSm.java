/*
 * Connects a native state machine, built from a remote path and an expiry in days, to Java
 * callbacks. Events go in through the handleEvent variants, each passing the current uptime and
 * returning the native result. The connect and push-ok helpers also attach the wall-clock time in
 * whole seconds. Request results come back through three dispatchers, one for two doubles, one for
 * a string and one for no payload. Each request id is handled by exactly one of them, which calls
 * the matching abstract callback and turns its boolean into 1 or 0. The native state number is the
 * log prefix, and onDestroyCppObj frees the native object.
 */
package com.ralrevio.crux.product_specific.rnnr;

import androidx.annotation.IntDef;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CruxRnnrEpoSm extends CruxObject implements Logger.Provider {

	private static final String TAG = "CruxRnnrEpoSm";

	static final int NETWORK_CHECK_REQUEST_ID = 0;
	static final int FILE_INFO_REQUEST_ID = 1;
	static final int FILE_INFO_CANCEL_REQUEST_ID = 2;
	static final int FETCH_EPO_REQUEST_ID = 3;
	static final int FETCH_EPO_CANCEL_REQUEST_ID = 4;
	static final int PUSH_FILE_REQUEST_ID = 5;
	static final int PUSH_FILE_CANCEL_REQUEST_ID = 6;
	static final int DELETE_EXPIRED_REQUEST_ID = 7;
	static final int DELETE_EXPIRED_CANCEL_REQUEST_ID = 8;
	/**
	 * Ids 0 to 9 are each switched on in exactly one dispatcher. UP_TO_DATE goes to
	 * putCruxResponseDouble2, the four non-cancel requests with a payload go to
	 * putCruxResponseString, and NETWORK_CHECK plus the cancel ids go to putCruxResponseVoid.
	 */
	static final int UP_TO_DATE_REQUEST_ID = 9;

	/**
	 * Holds the event numbers passed untouched to the native handlers. Only the values reach the
	 * native side, so renumbering changes behaviour.
	 */
	public static class CruxRnnrEpoSmEvent {

		public static final int ON_ENTRY = 0;
		public static final int ON_POLL = 1;
		public static final int NETWORK_AVAILABLE = 2;
		public static final int ON_CONNECT = 3;
		public static final int ON_CONNECT_LOST = 4;

		public static final int FILE_INFO_OK = 5;
		public static final int FILE_INFO_FAIL = 6;
		public static final int FETCH_FILE_OK = 7;
		public static final int FETCH_FILE_FAIL = 8;

		public static final int PUSH_EPO_OK = 9;
		public static final int PUSH_EPO_FAIL = 10;

		public static final int START_NOW = 11;
		public static final int DAILY_ALARM = 12;

		public static final int DELETE_EXPIRED_OK = 13;
		public static final int DELETE_EXPIRED_FAIL = 14;

		public static final int ON_FILE_PROGRESS = 15;

		/**
		 * This is a lint-only constraint (SOURCE retention). It lists all sixteen values from 0 to
		 * 15, but nothing checks them at runtime.
		 */
		@Retention(RetentionPolicy.SOURCE)
		@IntDef(value = { ON_ENTRY, // 0
				ON_POLL, // 1
				NETWORK_AVAILABLE, // 2
				ON_CONNECT, // 3
				ON_CONNECT_LOST, // 4

				FILE_INFO_OK, // 5
				FILE_INFO_FAIL, // 6
				FETCH_FILE_OK, // 7
				FETCH_FILE_FAIL, // 8
				PUSH_EPO_OK, // 9
				PUSH_EPO_FAIL, // 10

				START_NOW,
				DAILY_ALARM,

				DELETE_EXPIRED_OK, // 13
				DELETE_EXPIRED_FAIL, // 14
				ON_FILE_PROGRESS, // 15
		})
		public @interface CruxRnnrEpoSmEventEnum {
		}
	}

	public CruxRnnrEpoSm(String remote_path, int expiry_days) {
		// The uptime and both arguments go to the native constructor, and the returned handle goes
		// to initCppObj for use by the calls below.
		initCppObj(create_cpp_obj(getUpTimeMs(), remote_path, expiry_days));
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	public String getLogPrefix() {
		// Returns the native state number as a decimal string, e.g. state 2 gives "2".
		return "" + get_state(mCppObj);
	}

	public boolean handleEvent(@CruxRnnrEpoSmEvent.CruxRnnrEpoSmEventEnum int event_id) {
		// Events are forwarded without logging, and the uptime is taken fresh on each call.
		return handle_event(mCppObj, getUpTimeMs(), event_id);
	}

	public boolean handleEventWithInt(@CruxRnnrEpoSmEvent.CruxRnnrEpoSmEventEnum int event_id, int int_param) {
		return handle_event_with_int(mCppObj, getUpTimeMs(), event_id, int_param);
	}

	public void handleOnConnect() {
		// ON_CONNECT carries the wall-clock time in seconds from getTimeSec as its integer
		// parameter, while ON_CONNECT_LOST below carries none. These void helpers discard the
		// native result.
		handleEventWithInt(CruxRnnrEpoSmEvent.ON_CONNECT, getTimeSec());
	}

	public void handleOnConnectionLost() {
		handleEvent(CruxRnnrEpoSmEvent.ON_CONNECT_LOST);
	}

	public boolean handleEventWithString(@CruxRnnrEpoSmEvent.CruxRnnrEpoSmEventEnum int event_id, String string_param) {
		return handle_event_with_string(mCppObj, getUpTimeMs(), event_id, string_param);
	}

	public void handleEventPushEpoOk() {
		// Follows the same pattern as handleOnConnect: PUSH_EPO_OK is sent with the current time
		// in seconds, and the boolean result is dropped.
		handleEventWithInt(CruxRnnrEpoSmEvent.PUSH_EPO_OK, getTimeSec());
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Crux Requests
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public int putCruxResponseDouble2(int request_id, String request_name, double double_1, double double_2) {
		// Only UP_TO_DATE carries two numbers; any other id is logged and gives 0.
		switch (request_id) {
			case UP_TO_DATE_REQUEST_ID:
				// Both doubles are narrowed to int, which truncates toward zero (12.9 becomes 12
				// and -3.7 becomes -3). NaN becomes 0, and values out of range clamp to
				// Integer.MIN_VALUE or Integer.MAX_VALUE. The results are then autoboxed, because
				// onUpToDate takes Integer.
				return onUpToDate((int) double_1, (int) double_2) ? 1 : 0;

			default:
				Log.e(TAG, "putCruxResponseDouble2 unhandled requestId", request_id);
				break;
		}

		return 0;
	}

	@Override
	public int putCruxResponseString(int request_id, String request_name,
										String response) {

		// Each handled id passes the response string unchanged to its callback and returns 1 or 0
		// from that callback's boolean. Unknown ids are logged and give 0.
		switch (request_id) {
			case FILE_INFO_REQUEST_ID:
				return onFileInfo(response) ? 1 : 0;

			case FETCH_EPO_REQUEST_ID:
				return onFetchEpo(response) ? 1 : 0;

			case PUSH_FILE_REQUEST_ID:
				return onPushFile(response) ? 1 : 0;

			case DELETE_EXPIRED_REQUEST_ID:
				return onDeleteExpired(response) ? 1 : 0;

			default:
				Log.e(TAG, "putCruxResponseString unhandled requestId", request_id);
				break;
		}

		return 0;
	}

	@Override
	public int putCruxResponseVoid(int request_id, String request_name) {
		// Covers the requests without a payload: the network check and the four cancels. Nothing
		// is read through getCruxResponse on this path.
		switch (request_id) {
			case NETWORK_CHECK_REQUEST_ID:
				return onNetworkCheck() ? 1 : 0;

			case FILE_INFO_CANCEL_REQUEST_ID:
				return onFileInfoCancel() ? 1 : 0;

			case FETCH_EPO_CANCEL_REQUEST_ID:
				return onFetchEpoCancel() ? 1 : 0;

			case PUSH_FILE_CANCEL_REQUEST_ID:
				return onPushFileCancel() ? 1 : 0;

			case DELETE_EXPIRED_CANCEL_REQUEST_ID:
				return onDeleteExpiredCancel() ? 1 : 0;

			default:
				Log.e(TAG, "putCruxResponseVoid unhandled requestId", request_id);
				break;
		}

		return 0;
	}


	@Override
	protected void onDestroyCppObj(long cppObj) {
		// Releases the native object created in the constructor, using the handle passed in.
		destroy_cpp_obj(cppObj);
	}

	@Override
	public String toString() {
		return "CruxRnnrEpoSm []";
	}

	// ///////////////////////////////////////////////////////////////////////////
	// NETWORK_CHECK_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onNetworkCheck();

	// ///////////////////////////////////////////////////////////////////////////
	// UPTODATE
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onUpToDate(Integer epo_time, Integer epo_gps_sn);

	// ///////////////////////////////////////////////////////////////////////////
	// FILE_INFO_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFileInfo(String remotePath);

	// ///////////////////////////////////////////////////////////////////////////
	// FILE_INFO_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFileInfoCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_EPO_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchEpo(String url);

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_EPO_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchEpoCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// PUSH_FILE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onPushFile(String path);

	// ///////////////////////////////////////////////////////////////////////////
	// PUSH_FILE_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onPushFileCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// DELETE_EXPIRED_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onDeleteExpired(String path);

	// ///////////////////////////////////////////////////////////////////////////
	// DELETE_EXPIRED_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onDeleteExpiredCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// JNI
	// ///////////////////////////////////////////////////////////////////////////

	private static int getTimeSec() {
		// Takes wall-clock milliseconds from TimeInstant, divides them by 1000 with integer
		// division on the long, and then narrows the result to int; e.g. 5,250 ms gives 5.
		return (int) (TimeInstant.nowMs() / 1000);
	}

	private static long getUpTimeMs() {
		// Uptime in milliseconds, sampled fresh for every native call.
		return TimePeriod.upTimeMs();
	}

	/**
	 * Returns the handle passed to initCppObj.
	 */
	private native long create_cpp_obj(long upTimeMs, String remote_path, int expiry_days);

	private native void destroy_cpp_obj(long cppObj);

	private native boolean handle_event(long cppObj, long upTimeMs,
			@CruxRnnrEpoSmEvent.CruxRnnrEpoSmEventEnum int event_id);

	private native boolean handle_event_with_int(long cppObj, long upTimeMs,
			@CruxRnnrEpoSmEvent.CruxRnnrEpoSmEventEnum int event_id, int int_param);

	private native boolean handle_event_with_string(long cppObj, long upTimeMs,
			@CruxRnnrEpoSmEvent.CruxRnnrEpoSmEventEnum int event_id, String string_param);

	private native int get_state(long cppObj);

}
