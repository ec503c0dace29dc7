package com.ralrevio.crux.product_specific.rnnr;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * State machine that handles the RNNR GPS Positioning Assistance.
 * 
 * <P>The following Abstract methods must be implemented:
 * <ul>
 * <li>onPushFile
 * <li>onPushFileCancel
 * <li>onUpToDate
 * <li>onFetch
 * <li>onFetchCancel
 * <li>isNetworkAvailable
 * </ul> 
 * 
 */
public abstract class CruxRnnrGpsPosAssistSm extends CruxObject {

	private static final String TAG = "CruxRnnrGpsPosAssistSm";

	/**
	 * Request ids checked in the putCruxResponse* callbacks below. Each id is dispatched by
	 * exactly one callback kind: boolean for UP_TO_DATE, string for PUSH_FILE and FETCH_FILE, void
	 * for the two cancels.
	 */
	static final int FETCH_FILE_REQUEST_ID = 1;
	
	static final int FETCH_FILE_CANCEL_REQUEST_ID = 2;
	
	static final int PUSH_FILE_REQUEST_ID = 3;
	
	static final int PUSH_FILE_CANCEL_REQUEST_ID = 4;

	static final int UP_TO_DATE_REQUEST_ID = 5;

	@Override protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj); 
	}

	/**
	 * The native state machine is created with the current uptime and the given data version.
	 * mCppObj is only valid after initCppObj returns.
	 */
	public CruxRnnrGpsPosAssistSm(int dataVersion) {
		initCppObj(create_cpp_obj(getUpTimeMs(), dataVersion));
	}

	@Override protected String TAG() {
		return TAG; 
	}
	
	/**
	 * Every event is stamped with uptime in milliseconds from the same clock used at construction.
	 */
	public boolean handleEvent(int event) {
		return handle_event(mCppObj, getUpTimeMs(), event); 
	}
	
	/**
	 * PUSH_OK carries wall-clock seconds, not the uptime that stamps every event. For example,
	 * nowMs 1700000000123 is sent as 1700000000.
	 */
	public void handleEventPushPosAssOk() {
		handleEventWithInt(CruxRnnrGpsPosAssistSmEvent.PUSH_OK, getTimeSec());
	}
	
	public boolean handleEventWithInt(int event, int value) {
		return handle_event_with_int(mCppObj, getUpTimeMs(), event, value); 
	}
	
	public boolean handleEventWithString(int event,	String value) {
		return handle_event_with_string(mCppObj, getUpTimeMs(), event, value); 
	}
	
	/**
	 * Should be called whenever a poll should be done.
	 */
	public void onPoll() {
		handleEvent(CruxRnnrGpsPosAssistSmEvent.ON_POLL);
	}

	/**
	 * Each handler result becomes 1 for true and 0 for false. An unknown id is logged and also
	 * answered with 0, so the reply cannot tell it apart from a handler that returned false.
	 */
	@Override
	public int putCruxResponseBoolean(int requestId, String error, boolean value) {
		switch (requestId) {
			case UP_TO_DATE_REQUEST_ID:
				return onUpToDate(value) ? 1 : 0;
			default:
				Log.e(TAG, "putCruxResponseBoolean unhandled requestId", requestId);
				return 0;
		}
	}

	@Override
	public int putCruxResponseString(int requestId, String error, String value) {
		switch (requestId) {
			case PUSH_FILE_REQUEST_ID:
				return onPushFile(value) ? 1 : 0;
			case FETCH_FILE_REQUEST_ID:
				return onFetch(value) ? 1 : 0;
			default:
				Log.e(TAG, "putCruxResponseString unhandled requestId", requestId);
				return 0; 
		}
	}

	@Override
	public int putCruxResponseVoid(int requestId, String error) {
		switch (requestId) {
			case PUSH_FILE_CANCEL_REQUEST_ID:
				return onPushFileCancel() ? 1 : 0;
			case FETCH_FILE_CANCEL_REQUEST_ID:
				return onFetchCancel() ? 1 : 0;
			default:
				Log.e(TAG, "putCruxResponseVoid unhandled requestId", requestId);
				return 0; 
		}
	}

	/**
	 * Booleans travel to the native side as int 1 or 0 through handleEventWithInt.
	 */
	public void setGpsPositioningAssistanceValid(boolean valid) {
		Log.v(TAG, "setGpsPositioningAssistanceValid", valid);
		handleEventWithInt(CruxRnnrGpsPosAssistSmEvent.ON_GPS_POS_ASSIST_VALID_CHANGED, valid ? 1 : 0);
	}

	public void setHwVersion(int hwVersion) {
		Log.v(TAG, "setHwVersion", hwVersion);
		handleEventWithInt(CruxRnnrGpsPosAssistSmEvent.ON_HW_VERSION_CHANGED, hwVersion);
	}

	public void setSensorConnected(boolean connected) {
		Log.v(TAG, "setSensorConnected", connected);
		handleEventWithInt(CruxRnnrGpsPosAssistSmEvent.ON_CONNECTION_STATE_CHANGED, connected ? 1 : 0);
	}

	public void setNetworkAvailable(boolean available) {
		Log.v(TAG, "setNetworkAvailable", available);
		handleEventWithInt(CruxRnnrGpsPosAssistSmEvent.NETWORK_AVAILABILITY_CHANGED, available ? 1 : 0);
	}
	
	/**
	 * Called when a push file is required.
	 * 
	 * @return true if succesfully handled
	 */
	protected abstract boolean onPushFile(String filePath);
	
	/**
	 * Called when a push file should be cancelled.
	 * 
	 * @return true if successfully handled
	 */
	protected abstract boolean onPushFileCancel();
	
	/**
	 * Called when an up to date message needs posting.
	 */
	protected abstract boolean onUpToDate(Boolean successful);
	
	/**
	 * Notify an API request for a file should be submitted.
	 */
	protected abstract boolean onFetch(String filePath);

	/**
	 * Notify an API request for a file must be cancelled.
	 */
	protected abstract boolean onFetchCancel();
	
	/**
	 * @return true if a destination is available to submit an API request for a file.
	 */
	protected abstract boolean isNetworkAvailable();

	@Override public String toString() {
		return "CruxRnnrGpsPosAssistSm []";
	}
	
	/**
	 * Integer division truncates, so 1999 ms gives 1 s.
	 */
	private static int getTimeSec() {
		return (int) (TimeInstant.nowMs() / 1000);
	}

	private static long getUpTimeMs() {
		return TimePeriod.upTimeMs();
	}
	
	/** 
	 * Called directly from {@link CruxRnnrGpsPosAssistSm} CTOR. 
	 */
	private native long create_cpp_obj(long upTimeMs, int dataVersion);
	
	private native void destroy_cpp_obj(long cppObj);

	private native boolean handle_event(long cppObj, long upTimeMs, int event); 
	
	private native boolean handle_event_with_int(long cppObj, long upTimeMs, int event, int value); 
	
	private native boolean handle_event_with_string(long cppObj, long upTimeMs, int event, String value); 
	
	private native int get_state(long cppObj);

	/**
	 * Codes passed as the int event argument of handleEvent, handleEventWithInt and
	 * handleEventWithString. The setters above and onPoll use only some of them.
	 */
	public static class CruxRnnrGpsPosAssistSmEvent {

		public static final int ON_ENTRY = 0;

		public static final int ON_POLL = 1;

		public static final int NETWORK_AVAILABILITY_CHANGED = 2;

		public static final int ON_CONNECTION_STATE_CHANGED = 3;

		public static final int FETCH_FILE_OK = 4;

		public static final int FETCH_FILE_FAIL = 5;

		public static final int PUSH_OK = 6;

		public static final int PUSH_FAIL = 7;

		public static final int START_NOW = 8;

		public static final int ON_FILE_TRANSFER_PROGRESS = 9;

		public static final int ON_GPS_POS_ASSIST_VALID_CHANGED = 10;

		public static final int ON_HW_VERSION_CHANGED = 11;

		@Retention(RetentionPolicy.SOURCE)
		public @interface CruxRnnrGpsPosAssistSmEventEnum {

		}
	}
	
}
