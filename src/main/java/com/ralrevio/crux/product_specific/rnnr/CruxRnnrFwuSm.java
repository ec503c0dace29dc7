/*
 * Connects a native upgrade state machine to Java callbacks. The constructor creates the native
 * object from the uptime, a use case, a path and a channel id, and it passes the resulting handle
 * to initCppObj; onDestroyCppObj frees the object. Events enter through three handleEvent
 * overloads, taking no parameter, a string or an int, and each is stamped with the current uptime.
 * Request results come back through string, integer and void dispatchers, which route each request
 * id to an abstract callback and turn its boolean into 1 or 0. PROGRESS is handled in two of these
 * dispatchers. The native upgrade state, formatted by CruxBoltUpgradeState, serves as the log
 * prefix.
 */
package com.ralrevio.crux.product_specific.rnnr;

import androidx.annotation.IntDef;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.codecs.bolt.CruxBoltUpgradeState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Subclasses implement the fifteen abstract callbacks. None of them is called for the integer
 * PROGRESS response, which goes to CruxObject instead.
 */
public abstract class CruxRnnrFwuSm extends CruxObject implements Logger.Provider {

	private static final String TAG = "CruxRnnrFwuSm";

	/**
	 * These event numbers are passed untouched to the native handlers. They are not contiguous:
	 * they run 1 to 12, then 15, then 18 to 30, with no event for 0, 13, 14, 16 or 17.
	 * ON_APP_PROFILE (24) is declared after ON_RELEASE_CHANNEL (25).
	 */
	public static class CruxRnnrFwuSmEvent {

		public static final int ON_CONNECT = 1;
		public static final int ON_CONNECTION_LOST = 2;
		public static final int ON_NW_AVAILABLE = 3;
		public static final int ON_FETCH_VERSION_OK = 4;
		public static final int ON_FETCH_VERSION_FAIL = 5;
		public static final int ON_FETCH_PACKAGES_OK = 6;
		public static final int ON_FETCH_PACKAGES_FAIL = 7;
		public static final int ON_FETCH_FILE_INFOS_OK = 8;
		public static final int ON_FETCH_FILE_INFOS_FAIL = 9;
		public static final int ON_PUSH_PACKAGES_OK = 10;
		public static final int ON_PUSH_PACKAGES_FAIL = 11;
		public static final int ON_POLL = 12;
		public static final int ON_PACKAGE_USER_UPDATE = 15;
		public static final int ON_DELETE_FILES_OK = 19;
		public static final int ON_DELETE_FILES_FAIL = 20;
		public static final int ON_FILE_PROGRESS = 21;
		public static final int ON_HW_VERSION = 22;
		public static final int START = 23;
		public static final int ON_RELEASE_CHANNEL = 25;
		public static final int ON_APP_PROFILE = 24;
		public static final int ON_INTERACTION = 26;
		public static final int ON_UPGRADE_STATE = 27;
		public static final int ON_WORKOUT_STOPPED = 28;
		public static final int ON_WORKOUT_STARTED = 29;
		public static final int ON_FETCH_PACKAGES_PROGRESS = 30;  // on fetch progress

		public static final int ON_SW_VERSION = 18;

		/**
		 * SOURCE retention means this only guides lint; runtime calls accept any int.
		 */
		@Retention(RetentionPolicy.SOURCE)
		@IntDef(value = { ON_CONNECT, // 1
				ON_CONNECTION_LOST, // 2
				ON_NW_AVAILABLE, // 3
				ON_FETCH_VERSION_OK, // 4
				ON_FETCH_VERSION_FAIL, // 5
				ON_FETCH_PACKAGES_OK, // 6
				ON_FETCH_PACKAGES_FAIL, // 7
				ON_FETCH_FILE_INFOS_OK, // 8
				ON_FETCH_FILE_INFOS_FAIL, // 9
				ON_PUSH_PACKAGES_OK, // 10
				ON_PUSH_PACKAGES_FAIL, // 11
				ON_POLL, // 12
				ON_PACKAGE_USER_UPDATE, // 15
				ON_DELETE_FILES_OK, // 19
				ON_DELETE_FILES_FAIL, // 20
				ON_FILE_PROGRESS, // 21
				ON_HW_VERSION, // 22
				START, // 23
				ON_RELEASE_CHANNEL, // 25
				ON_APP_PROFILE, // 24
				ON_INTERACTION,	// 26
				ON_UPGRADE_STATE, // 27
				ON_WORKOUT_STOPPED, // 28
				ON_WORKOUT_STARTED, // 29
				ON_FETCH_PACKAGES_PROGRESS  // 30
		})
		public @interface CruxRnnrFwuSmEventEnum {
		}
	}

	/**
	 * These ids are private to this class and are used only as case labels in the three
	 * dispatchers. Each id from 0 to 14 has a case in at least one of them.
	 */
	private static class CruxRnnrFwuSmJniRequestId {
		private static final int FETCH_VERSION_REQUEST_ID = 0;
		private static final int FETCH_VERSION_CANCEL_REQUEST_ID = 1;
		private static final int FETCH_PACKAGE_REQUEST_ID = 2;
		private static final int FETCH_PACKAGE_CANCEL_REQUEST_ID = 3;
		private static final int FETCH_FILE_INFOS_REQUEST_ID = 4;
		private static final int FETCH_FILE_INFOS_CANCEL_REQUEST_ID = 5;
		private static final int PUSH_PACKAGE_REQUEST_ID = 6;
		private static final int PUSH_PACKAGE_CANCEL_REQUEST_ID = 7;
		private static final int SEND_UPGRADE_ACTION_REQUEST_ID = 8;
		private static final int SEND_VERSION_QUERY_REQUEST_ID = 9;
		private static final int COMPLETE_REQUEST_ID = 10;
		private static final int NETWORK_CHECK_REQUEST_ID = 11;
		private static final int RECOMMENDED_VERSION_REQUEST_ID = 12;
		private static final int DELETE_FILES_REQUEST_ID = 13;
		private static final int PROGRESS_REQUEST_ID = 14;

		@Retention(RetentionPolicy.SOURCE)
		@IntDef(value = { FETCH_VERSION_REQUEST_ID, // 0
				FETCH_VERSION_CANCEL_REQUEST_ID, // 1
				FETCH_PACKAGE_REQUEST_ID, // 2
				FETCH_PACKAGE_CANCEL_REQUEST_ID, // 3
				FETCH_FILE_INFOS_REQUEST_ID, // 4
				FETCH_FILE_INFOS_CANCEL_REQUEST_ID, // 5
				PUSH_PACKAGE_REQUEST_ID, // 6
				PUSH_PACKAGE_CANCEL_REQUEST_ID, // 7
				SEND_UPGRADE_ACTION_REQUEST_ID, // 8
				SEND_VERSION_QUERY_REQUEST_ID, // 9
				COMPLETE_REQUEST_ID, // 10
				NETWORK_CHECK_REQUEST_ID, // 11
				RECOMMENDED_VERSION_REQUEST_ID, // 12
				DELETE_FILES_REQUEST_ID, // 13
				PROGRESS_REQUEST_ID // 14
		})
		public @interface CruxRnnrFwuSmJniTypeEnum {
		}
	}

	public CruxRnnrFwuSm(int use_case, String noo_remote_path, int channelId) {
		// The second argument reaches the native constructor as its bolt_custom_filename
		// parameter, and the returned handle goes to initCppObj.
		initCppObj(create_cpp_obj(getUpTimeMs(), use_case, noo_remote_path, channelId));
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	public String getLogPrefix() {
		// Formats the current native upgrade state through CruxBoltUpgradeState.toString instead
		// of printing the raw number.
		return CruxBoltUpgradeState.toString(getUpgradeState());
	}

	public int getUpgradeState() {
		// Queried from the native object on each call; nothing is cached on the Java side.
		return get_upgrade_state(mCppObj);
	}

	/**
	 * Handles events
	 */
	public boolean handleEvent(@CruxRnnrFwuSmEvent.CruxRnnrFwuSmEventEnum int event) {
		// The three overloads are chosen by the static type of the second argument: none, String
		// or int. A null literal can only match the String overload, and an Integer argument is
		// unboxed into the int overload.
		return handle_event(mCppObj, getUpTimeMs(), event);
	}

	/**
	 * Handles events with a string parameter
	 */
	public boolean handleEvent(@CruxRnnrFwuSmEvent.CruxRnnrFwuSmEventEnum int event, String url) {
		// The string goes to the native handler as it is. The parameter name does not restrict
		// which event may carry it.
		return handle_event_with_string(mCppObj, getUpTimeMs(), event, url);
	}

	/**
	 * Handles events with an integer parameter
	 */
	public boolean handleEvent(@CruxRnnrFwuSmEvent.CruxRnnrFwuSmEventEnum int event, int int_param) {
		return handle_event_with_integer(mCppObj, getUpTimeMs(), event, int_param);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// CRUX RESPONSES
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public int putCruxResponseString(int request_id, String request_name, String response) {
		// Each string response is handed unchanged to one callback, and that callback's boolean
		// becomes 1 or 0. Ids without a case here, such as the cancels and PROGRESS, are logged
		// and give 0.
		switch (request_id) {
			case CruxRnnrFwuSmJniRequestId.FETCH_VERSION_REQUEST_ID:
				return onFetchVersion(response) ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.FETCH_FILE_INFOS_REQUEST_ID:
				return onFetchFileInfos(response) ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.FETCH_PACKAGE_REQUEST_ID:
				return onFetchPackage(response) ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.PUSH_PACKAGE_REQUEST_ID:
				return onPushPackage(response) ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.RECOMMENDED_VERSION_REQUEST_ID:
				return onRecommendedVersion(response) ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.DELETE_FILES_REQUEST_ID:
				return onDeleteFiles(response) ? 1 : 0;

			default:
				Log.e(TAG, "putCruxResponseString unhandled requestId", request_id);
				break;
		}

		return 0;
	}

	@Override
	public int putCruxResponseInteger(int request_id, String request_name, int response) {
		// Integer responses cover PROGRESS, COMPLETE and SEND_UPGRADE_ACTION; any other id logs an
		// error and returns 0.
		switch (request_id) {
			case CruxRnnrFwuSmJniRequestId.PROGRESS_REQUEST_ID: {
				// Here PROGRESS is delegated to CruxObject, and its return value is passed back
				// unchanged, with no 1/0 mapping and no subclass callback. The void dispatcher
				// below is where onProgress is reached.
				return super.putCruxResponseInteger(request_id, request_name, response);
			}
			case CruxRnnrFwuSmJniRequestId.COMPLETE_REQUEST_ID:
				// The integer response is the status passed to onComplete. For SEND_UPGRADE_ACTION
				// it is the action passed to onSendUpgradeAction.
				return onComplete(response) ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.SEND_UPGRADE_ACTION_REQUEST_ID:
				return onSendUpgradeAction(response) ? 1 : 0;

			default:
				Log.e(TAG, "putCruxResponseInteger unhandled requestId", request_id);
				break;
		}

		return 0;
	}

	@Override
	public int putCruxResponseVoid(int request_id, String request_name) {
		// Void responses cover the four cancels, the version query, the network check and
		// PROGRESS. PROGRESS values are read through getCruxResponse.
		switch (request_id) {
			case CruxRnnrFwuSmJniRequestId.FETCH_VERSION_CANCEL_REQUEST_ID:
				return onFetchVersionCancel() ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.FETCH_FILE_INFOS_CANCEL_REQUEST_ID:
				return onFetchFileInfosCancel() ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.FETCH_PACKAGE_CANCEL_REQUEST_ID:
				return onFetchPackageCancel() ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.PUSH_PACKAGE_CANCEL_REQUEST_ID:
				return onPushPackageCancel() ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.SEND_VERSION_QUERY_REQUEST_ID:
				return onSendVersionQuery() ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.NETWORK_CHECK_REQUEST_ID:
				return onNetworkCheck() ? 1 : 0;

			case CruxRnnrFwuSmJniRequestId.PROGRESS_REQUEST_ID: {

				CruxResponse cr = getCruxResponse(CruxRnnrFwuSmJniRequestId.PROGRESS_REQUEST_ID);

				// A missing response is logged as an error and gives 0 without calling onProgress.
				if (cr == null) {
					Log.e(TAG, "putCruxResponseVoid unexpected missing PROGRESS_REQUEST_ID response");
					return 0;
				}

				Integer state = cr.getInteger("state");
				Integer percent = cr.getInteger("percent");

				// Both values are checked before the call, because onProgress takes primitive ints
				// and unboxing a null Integer would throw NullPointerException. For example, state
				// 3 with a null percent logs both values and returns 0.
				if ((state == null) || (percent == null)) {
					Log.e(TAG, "putCruxResponseVoid unexpected missing PROGRESS_REQUEST_ID info", state, percent);
					return 0;
				}

				return onProgress(state, percent) ? 1 : 0;
			}

			default:
				Log.e(TAG, "putCruxResponseVoid unhandled requestId", request_id);
				break;
		}

		return 0;
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		// Releases the native object created in the constructor.
		destroy_cpp_obj(cppObj);
	}

	@Override
	public String toString() {
		return "CruxRnnrFwuSm []";
	}

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_VERSION_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchVersion(String url);

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_VERSION_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchVersionCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_PACKAGE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchPackage(String local_path);

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_PACKAGE_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchPackageCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_FILE_INFOS_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchFileInfos(String remote_path);

	// ///////////////////////////////////////////////////////////////////////////
	// FETCH_FILE_INFOS_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onFetchFileInfosCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// PUSH_PACKAGE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onPushPackage(String path);

	// ///////////////////////////////////////////////////////////////////////////
	// PUSH_PACKAGE_CANCEL_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onPushPackageCancel();

	// ///////////////////////////////////////////////////////////////////////////
	// SEND_UPGRADE_ACTION_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * This is the action that has to be performed on the device.
	 */
	protected abstract boolean onSendUpgradeAction(int upgrade_action);

	// ///////////////////////////////////////////////////////////////////////////
	// SEND_VERSION_QUERY_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	// Request to query the versions of the files on the device
	protected abstract boolean onSendVersionQuery();

	// ///////////////////////////////////////////////////////////////////////////
	// COMPLETE_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onComplete(int status);

	// ///////////////////////////////////////////////////////////////////////////
	// NETWORK CHECK REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onNetworkCheck();

	// ///////////////////////////////////////////////////////////////////////////
	// RECOMMENDED_VERSION_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onRecommendedVersion(String version);

	// ///////////////////////////////////////////////////////////////////////////
	// DELETE_FILES_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onDeleteFiles(String csl);

	// ///////////////////////////////////////////////////////////////////////////
	// PROGRESS_REQUEST_ID
	// ///////////////////////////////////////////////////////////////////////////

	protected abstract boolean onProgress(int state, int percent);

	// ///////////////////////////////////////////////////////////////////////////
	// JNI
	// ///////////////////////////////////////////////////////////////////////////

	private static long getUpTimeMs() {
		// Uptime in milliseconds, sampled fresh for each native call.
		return TimePeriod.upTimeMs();
	}

	/**
	 * Returns the handle given to initCppObj. Apart from the uptime, all the values come straight
	 * from the constructor.
	 */
	private native long create_cpp_obj(long upTimeMs, int use_case, String bolt_custom_filename, int channelId);

	private native void destroy_cpp_obj(long cppObj);

	private native boolean handle_event(long cppObj, long upTimeMs,
			@CruxRnnrFwuSmEvent.CruxRnnrFwuSmEventEnum int event);

	private native boolean handle_event_with_string(long cppObj, long upTimeMs,
			@CruxRnnrFwuSmEvent.CruxRnnrFwuSmEventEnum int event, String url);

	private native boolean handle_event_with_integer(long cppObj, long upTimeMs,
			@CruxRnnrFwuSmEvent.CruxRnnrFwuSmEventEnum int event, int int_param);

	/**
	 * Backs both getUpgradeState and, through it, getLogPrefix.
	 */
	private native int get_upgrade_state(long cppObj);

}
