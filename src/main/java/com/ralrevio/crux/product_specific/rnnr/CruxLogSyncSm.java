/*
 * Connects a native log-sync state machine to Java callbacks. The constructor builds the native
 * object from the current uptime and the two paths and hands its handle to initCppObj, and
 * onDestroyCppObj later frees it with destroy_cpp_obj. Callers feed events through the handleEvent
 * methods, and each of these stamps the call with a fresh uptime and returns the native result.
 * Request results arrive through the putCruxResponseString and putCruxResponseVoid overrides,
 * which route each request id to an abstract callback and turn its boolean into 1 or 0. The native
 * state number also serves as the log prefix.
 */
package com.ralrevio.crux.product_specific.rnnr;

import androidx.annotation.IntDef;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Subclasses supply the eight abstract callbacks. A true return is reported as 1 from the response
 * dispatchers and false as 0.
 */
public abstract class CruxLogSyncSm extends CruxObject implements Logger.Provider {

	private static final String TAG = "CruxLogSyncSm";

	/**
	 * These are the request ids that the two response dispatchers switch on, and every id is
	 * handled in at least one of them. FILE_INFO, SYNC_COMPLETE and PROGRESS appear in both: the
	 * string path only forwards to CruxObject, and the void path reads the fields and calls the
	 * callback.
	 */
	static final int FILE_INFO_REQUEST_ID = 0;
	static final int FILE_INFO_CANCEL_REQUEST_ID = 1;
	static final int PULL_FILE_REQUEST_ID = 2;
	static final int PULL_FILE_CANCEL_REQUEST_ID = 3;
	static final int DELETE_FILE_REQUEST_ID = 4;
	static final int DELETE_FILE_CANCEL_REQUEST_ID = 5;
	static final int SYNC_COMPLETE_REQUEST_ID = 6;
	static final int PROGRESS_REQUEST_ID = 7;

	/**
	 * These event ids are passed untouched as event_id to the native handlers, so the number, not
	 * the name, decides which event the native machine sees, and renumbering one changes
	 * behaviour.
	 */
	public static final int CRUX_LOG_SYNC_SM_EVENT_ON_ENTRY = 0;
	public static final int CRUX_LOG_SYNC_SM_EVENT_ON_POLL = 1;
	public static final int CRUX_LOG_SYNC_SM_EVENT_ON_CONNECT = 2;
	public static final int CRUX_LOG_SYNC_SM_EVENT_ON_CONNECT_LOST = 3;
	public static final int CRUX_LOG_SYNC_SM_EVENT_FILE_INFO_OK = 4;
	public static final int CRUX_LOG_SYNC_SM_EVENT_FILE_INFO_FAIL = 5;
	public static final int CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_OK = 6;
	public static final int CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_FAIL = 7;
	public static final int CRUX_LOG_SYNC_SM_EVENT_DELETE_FILES_OK = 8;
	public static final int CRUX_LOG_SYNC_SM_EVENT_DELETE_FILES_FAIL = 9;
	public static final int CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_PROGRESS = 10;
	public static final int CRUX_LOG_SYNC_SM_EVENT_START_SYNC = 11;
	public static final int CRUX_LOG_SYNC_SM_EVENT_ON_INTERACTION = 12;
	public static final int CRUX_LOG_SYNC_SM_EVENT_START_TIME_ALARM = 13;
	public static final int CRUX_LOG_SYNC_SM_EVENT_WORKOUT_NOT_ACTIVE = 14;
	public static final int CRUX_LOG_SYNC_SM_EVENT_WORKOUT_ACTIVE = 15;

	/**
	 * SOURCE retention makes this a lint-time check only; at runtime any int reaches handleEvent
	 * and the native side unchanged.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef(value = { CRUX_LOG_SYNC_SM_EVENT_ON_ENTRY, // 0
			CRUX_LOG_SYNC_SM_EVENT_ON_POLL, // 1
			CRUX_LOG_SYNC_SM_EVENT_ON_CONNECT, // 2
			CRUX_LOG_SYNC_SM_EVENT_ON_CONNECT_LOST, // 3
			CRUX_LOG_SYNC_SM_EVENT_FILE_INFO_OK, // 4
			CRUX_LOG_SYNC_SM_EVENT_FILE_INFO_FAIL, // 5
			CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_OK, // 6
			CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_FAIL, // 7
			CRUX_LOG_SYNC_SM_EVENT_DELETE_FILES_OK, // 8
			CRUX_LOG_SYNC_SM_EVENT_DELETE_FILES_FAIL, // 9
			CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_PROGRESS, // 10
			CRUX_LOG_SYNC_SM_EVENT_START_SYNC, // 11
			CRUX_LOG_SYNC_SM_EVENT_ON_INTERACTION, // 12
			CRUX_LOG_SYNC_SM_EVENT_START_TIME_ALARM, // 13
			CRUX_LOG_SYNC_SM_EVENT_WORKOUT_NOT_ACTIVE, // 14
			CRUX_LOG_SYNC_SM_EVENT_WORKOUT_ACTIVE, // 15
	})
	public @interface CruxLogSyncEvent {
	}

	public CruxLogSyncSm(String remote_path, String local_path) {
		// The uptime is sampled once here and given to the native constructor together with both
		// paths. initCppObj receives the returned handle, and the methods below pass mCppObj as
		// that handle.
		initCppObj(create_cpp_obj(getUpTimeMs(), remote_path, local_path));
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	public String getLogPrefix() {
		// Renders the native state number as a decimal string, so state 4 becomes "4". Each call
		// queries the native object again.
		return "" + get_state(mCppObj);
	}

	public boolean handleEvent(@CruxLogSyncEvent int event_id) {
		// Event 1, the poll event written here as a literal, and PULL_FILES_PROGRESS are left out
		// of the info log. Every other event, including values outside the IntDef, is logged
		// before dispatch.
		if ((event_id != 1) && (event_id != CRUX_LOG_SYNC_SM_EVENT_PULL_FILES_PROGRESS)) {
			Log.i(TAG, "handleEvent", event_id);
		}
		// A new uptime is taken on each call, so the native machine receives the time of each
		// event. Its boolean is returned as is.
		return handle_event(mCppObj, getUpTimeMs(), event_id);
	}

	public boolean handleEventWithInteger(@CruxLogSyncEvent int event_id, Integer int_param) {
		Log.v(TAG, "handleEventWithInteger", event_id, int_param);
		// int_param is unboxed for the native int parameter, so a null value throws
		// NullPointerException after the verbose log line, and the native handler is not reached.
		return handle_event_with_integer(mCppObj, getUpTimeMs(), event_id, int_param);
	}

	public boolean handleEventWithString(@CruxLogSyncEvent int event_id, String string_param) {
		Log.v(TAG, "handleEventWithString", event_id, string_param);
		return handle_event_with_string(mCppObj, getUpTimeMs(), event_id, string_param);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Crux Requests
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public int putCruxResponseString(int request_id, String request_name,
			String response) {
		Log.v(TAG, "<< putCruxResponseString", request_id);

		// Returns 1 when a callback, or the superclass, accepts the response and 0 otherwise. Ids
		// with no case here, such as the cancel ids, also give 0.
		switch (request_id) {
			case FILE_INFO_REQUEST_ID:
				// The superclass result is inverted: 0 from CruxObject becomes 1 here and any
				// other value becomes 0, e.g. 0 → 1 and 2 → 0.
				return super.putCruxResponseString(request_id, request_name, response) == 0 ? 1 : 0;

			case PULL_FILE_REQUEST_ID:
				// For a pull, the response string itself is the remote path given to onPullFile.
				// DELETE_FILE below does the same with onDeleteFile.
				return onPullFile(response) ? 1 : 0;

			case DELETE_FILE_REQUEST_ID:
				return onDeleteFile(response) ? 1 : 0;

			case SYNC_COMPLETE_REQUEST_ID:
				return super.putCruxResponseString(request_id, request_name, response) == 0 ? 1 : 0;

			case PROGRESS_REQUEST_ID:
				return super.putCruxResponseString(request_id, request_name, response) == 0 ? 1 : 0;

			default:
				Log.e(TAG, "putCruxResponseString unhandled requestId", request_id);
				break;
		}

		return 0;
	}

	@Override
	public int putCruxResponseVoid(int request_id, String request_name) {
		Log.v(TAG, "<< putCruxResponseVoid", request_id);

		// Handles ids whose parameters are read through getCruxResponse, or that carry none. Ids
		// not listed here, such as PULL_FILE and DELETE_FILE, are logged and give 0.
		switch (request_id) {
			case FILE_INFO_REQUEST_ID: {
				CruxResponse cr = getCruxResponse(FILE_INFO_REQUEST_ID);

				// With no response for this id, the callback is skipped and 0 is returned. The
				// same guard precedes SYNC_COMPLETE and PROGRESS.
				if (cr == null) {
					return 0;
				}

				String remotePath = cr.getString("remote_path");
				// maxDepth stays an Integer because onFileInfo takes Integer, so no unboxing
				// happens on this path.
				Integer maxDepth = cr.getInteger("max_depth");

				return onFileInfo(remotePath, maxDepth) ? 1 : 0;
			}

			case FILE_INFO_CANCEL_REQUEST_ID:
				return onFileInfoCancel() ? 1 : 0;

			case PULL_FILE_CANCEL_REQUEST_ID:
				return onPullFileCancel() ? 1 : 0;

			case DELETE_FILE_CANCEL_REQUEST_ID:
				return onDeleteFileCancel() ? 1 : 0;

			case SYNC_COMPLETE_REQUEST_ID: {
				CruxResponse cr = getCruxResponse(SYNC_COMPLETE_REQUEST_ID);

				if (cr == null) {
					return 0;
				}

				Integer syncType = cr.getInteger("sync_type");
				Integer result = cr.getInteger("result");
				String localPath = cr.getString("local_path");
				// onSyncComplete takes int, so syncType and result are unboxed here, and a null
				// from getInteger would throw NullPointerException. The call passes localPath
				// between those two values.
				return onSyncComplete(syncType, localPath, result) ? 1 : 0;
			}

			case PROGRESS_REQUEST_ID:
				// This case has no braces, so cr is scoped to the rest of the switch block. A case
				// added below that declares its own cr would not compile.
				CruxResponse cr = getCruxResponse(PROGRESS_REQUEST_ID);

				if (cr == null) {
					return 0;
				}

				String message = cr.getString("message");
				Integer percent = cr.getInteger("percent");
				Integer current_step = cr.getInteger("current_step");
				Integer total_steps = cr.getInteger("total_steps");
				Boolean indefinite_wait = cr.getBoolean("indefinite_wait");
				// percent, current_step, total_steps and indefinite_wait are unboxed into
				// onProgress's primitive parameters, so a null in any of them throws
				// NullPointerException. message is passed as it is.
				return onProgress(message, percent, current_step, total_steps, indefinite_wait) ? 1 : 0;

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
		return "CruxLogSyncSm []";
	}

	// ///////////////////////////////////////////////////////////////////////////
	// FILE_INFO_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFileInfo(String remotePath, Integer maxDepth);

	// ///////////////////////////////////////////////////////////////////////////
	// FILE_INFO_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFileInfoCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// PULL_FILE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Start the file pull
	 */
	protected abstract boolean onPullFile(String remotePath);

	// ///////////////////////////////////////////////////////////////////////////
	// PULL_FILE_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Cancel a request for the file pull.
	 */
	protected abstract boolean onPullFileCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// DELETE_FILE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Remove the file from the device.
	 */
	protected abstract boolean onDeleteFile(String remotePath);

	// ///////////////////////////////////////////////////////////////////////////
	// DELETE_FILE_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Cancel the delete file request
	 */
	protected abstract boolean onDeleteFileCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// SYNC_COMPLETE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////
	protected abstract boolean onSyncComplete(int sync_type, String local_path, int result);
	// ///////////////////////////////////////////////////////////////////////////
	// PROGRESS_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////
	protected abstract boolean onProgress(String message, int percent, int current_step, int total_steps, boolean indefinite_wait);

	// ///////////////////////////////////////////////////////////////////////////
	// JNI
	// ///////////////////////////////////////////////////////////////////////////

	private static long getUpTimeMs() {
		// Uptime in milliseconds from TimePeriod, sampled fresh for every native call.
		return TimePeriod.upTimeMs();
	}

	/**
	 * Returns the handle that the constructor passes to initCppObj.
	 */
	private native long create_cpp_obj(long upTimeMs, String remote_path, String local_path);

	private native void destroy_cpp_obj(long cppObj);

	private native boolean handle_event(long cppObj, long upTimeMs, @CruxLogSyncEvent int event_id);

	private native boolean handle_event_with_integer(long cppObj, long upTimeMs, @CruxLogSyncEvent int event_id,
			int int_param);

	private native boolean handle_event_with_string(long cppObj, long upTimeMs, @CruxLogSyncEvent int event_id,
			String string_param);

	/**
	 * Read only by getLogPrefix in this class.
	 */
	private native int get_state(long cppObj);

}
