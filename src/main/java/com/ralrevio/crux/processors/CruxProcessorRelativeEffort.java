/*
 * Feeds heart-rate samples into a native relative-effort calculator and hands each computed effort
 * value to the subclass through onRelativeEffort. The native object is built from the sensor type
 * and a GPS flag and released through the onDestroyCppObj hook.
 */
package com.ralrevio.crux.processors;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

public abstract class CruxProcessorRelativeEffort extends CruxObject {
	private static final String TAG = "CruxProcessorRelativeEffort";

	public CruxProcessorRelativeEffort(int sensorType, boolean hasGps) {
		long cppObj = create_cpp_obj(sensorType, hasGps);
		initCppObj(cppObj);
	}

	public void addHeartrateData(int sensorType, long absTimeMs, long deltaMs, double heartbeats) {
		// Only intervals strictly between 0 and 30000 ms reach native code; for example, 0 or
		// 30000 is logged and dropped, and no callback fires.
		if (deltaMs <= 0 || deltaMs >= 30000) { // Must be +ve and less than 30s
			Log.e(TAG, "addHeartrateData invalid deltaMs", deltaMs);
		} else {
			// heartbeats is narrowed to float for the native call.
			int relativeEffort = add_heartbeats(mCppObj, deltaMs, (float) heartbeats);
			this.onRelativeEffort(sensorType, absTimeMs, relativeEffort);
		}
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	protected abstract void onRelativeEffort(int sensorType, long absTimeMs, int relativeEffort);

	// ////////////////////////////////////////////////////////////
	// Crux Native Calls
	// ////////////////////////////////////////////////////////////

	private native long create_cpp_obj(int sensorType, boolean hasGps);

	private native void destroy_cpp_obj(long cppObj);

	private native int add_heartbeats(long cppObj, long deltaMs, float heartbeats);

}
