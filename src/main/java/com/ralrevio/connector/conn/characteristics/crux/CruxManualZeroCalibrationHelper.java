/*
 * Runs manual zero calibration on a CruxSensor and reports its outcome.
 * sendStartManualZeroCalibration asks the sensor to start; the sensor later raises event type 3.
 * onCruxEvent then reads the torque offset, stores a result or null under the ML lock, and posts a
 * success flag with it to listeners on mCallbackHandler. getManualZeroCalibrationResult returns
 * whatever the latest event stored.
 */
package com.ralrevio.connector.conn.characteristics.crux;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.sensor.CruxSensor;

import java.util.concurrent.CopyOnWriteArraySet;

public class CruxManualZeroCalibrationHelper extends CruxHelper implements ManualZeroCalibration {

	private static final String TAG = "CruxManualZeroCalibrationHelper";
	
	private final CopyOnWriteArraySet<ManualZeroCalibration.Listener> mManualZeroCalibrationListeners = new CopyOnWriteArraySet<ManualZeroCalibration.Listener>();
	
	public CruxManualZeroCalibrationHelper(CruxSensor cruxSensor, CharacteristicHelper.Observer observer) {
		super(cruxSensor, observer);
	}

	// ------------------------------------------------------------------------
	// Listener interface
	// ------------------------------------------------------------------------
	
	@Override
	public void addListener(Listener listener) {
		mManualZeroCalibrationListeners.add(listener);
	}

	@Override
	public void removeListener(Listener listener) {
		mManualZeroCalibrationListeners.remove(listener);
	}
	
	@Override
	protected void clearListeners() {
		mManualZeroCalibrationListeners.clear();
	}
	
	// ------------------------------------------------------------------------
	// ManualZeroCalibration interface 
	// ------------------------------------------------------------------------

	private static class MyManualZeroCalibrationResult implements ManualZeroCalibrationResult {
		private final int mTorqueOffset;

		public MyManualZeroCalibrationResult(int torqueOffset) {
			mTorqueOffset = torqueOffset;
		}
		
		@Override 
		public int getTorqueOffset() {
			return mTorqueOffset;
		}
		@Override
		public String toString() {
			return "MyManualZeroCalibrationResult [torqueOffset=" + mTorqueOffset +
					"]";
		}
				 
		@Override 
		public int getStrainTicks() { 
			return -1;
		}

		@Override 
		public int getTemperatureDegC() { 
			return -1; 
		}
	}

	/**
	 * Null until the first calibration event and set back to null by any failed one, so a reader
	 * never mistakes an older success for the latest outcome.
	 */
	private static class MustLock {
		ManualZeroCalibrationResult result;
	}

	private final MustLock ML = new MustLock();
	
	@Override
	public ManualZeroCalibrationResult getManualZeroCalibrationResult() {
		synchronized (ML) {
			return ML.result;
		}
	}

	@Override
	public void onCruxEvent(int eventType, int eventCode, Object eventObject) {
		switch (eventType) {
		case 3: // manual zero event
		{
			// Read before eventCode is checked, so the sensor is queried even when the event
			// reports failure.
			final int torqueOffset = getCruxSensor().manualzero_getManualZeroCalibrationResult();
			
			final MyManualZeroCalibrationResult result;
			
			switch (eventCode) {
			case 0: // calibration succeeded
				// A value of -1 from the sensor counts as no result, so success needs both code 0
				// and a real offset. Code 0 with offset 42 stores a result and notifies (true,
				// result); code 0 with -1, or any other code, stores null and notifies (false,
				// null).
				if (torqueOffset != -1) {
					result = new MyManualZeroCalibrationResult(torqueOffset);
				}
				else {
					result = null;
				}
				break;
			default:
				result = null;
				break;
			}
			
			synchronized (ML) {
				ML.result = result;
			}
			
			if (result != null) {
				notifyManualZeroCalibrationResult(true, result);
			}
			else {
				notifyManualZeroCalibrationResult(false, null);
			}
		}
		}
	}

	@Override
	public boolean sendStartManualZeroCalibration() {
		Log.v(TAG, "sendStartManualZeroCalibration");
		// Returns the sensor's answer to the start request only; the calibration outcome arrives
		// later through onCruxEvent.
		return getCruxSensor().manualzero_sendStartManualZeroCalibration(null);
	}
	
	// ------------------------------------------------------------------------
	// CharacteristicHelper methods
	// ------------------------------------------------------------------------

	@Override
	protected void onDeviceConnected() {
		super.onDeviceConnected();
		registerCapability(Capability.CapabilityType.ManualZeroCalibration);
	}
	
	@Override
	public void processPacket(final Packet packet) {
	}

	// ------------------------------------------------------------------------
	// ManualZeroCalibration notifications 
	// ------------------------------------------------------------------------
	
	private void notifyManualZeroCalibrationResult(final boolean success, final ManualZeroCalibrationResult result) {
		Log.v(TAG, "notifyManualZeroCalibrationResult", success, result);
		
		// Skipping the post without listeners still leaves the result stored for polling, since it
		// was saved before this call.
		if (mManualZeroCalibrationListeners.isEmpty()) return;
		
		mCallbackHandler.post(new Runnable() {

			@Override
			public void run() {
				for (ManualZeroCalibration.Listener listener : mManualZeroCalibrationListeners) {
					listener.onManualZeroCalibrationResult(success, result);
				} 
			}
		});
	}

}
