/*
 * Exposes a radar sensor through the BikeRadar capability, driven by sensor events rather than
 * packets. onCruxEvent routes radar events to handlers that re-read targets or error state from
 * the CruxSensor, keep a filtered target list under the ML lock, and post change callbacks to
 * listeners on mCallbackHandler. Device state and error fields are read straight from the sensor
 * on each call.
 */
package com.ralrevio.connector.conn.characteristics.crux;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.BikeRadar;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.data_types.CruxBikeRadarTarget;
import com.ralrevio.crux.sensor.CruxSensor;

import java.util.concurrent.CopyOnWriteArraySet;

public class CruxBikeRadarHelper extends CruxHelper implements BikeRadar {

	private final static String TAG = "CruxBikeRadarHelper";

	/**
	 * A copy-on-write set: adding the same listener twice has no effect, and listeners may be
	 * added or removed while a notification loop runs, because that loop walks the set as it was
	 * when iteration began.
	 */
	private final CopyOnWriteArraySet<BikeRadar.Listener> mListeners = new CopyOnWriteArraySet<BikeRadar.Listener>();

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------

	public CruxBikeRadarHelper(CruxSensor cruxSensor, CharacteristicHelper.Observer observer) {
		super(cruxSensor, observer);
	}

	// ------------------------------------------------------------------------
	// Listener methods
	// ------------------------------------------------------------------------

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	// ------------------------------------------------------------------------
	// BikeRadar methods
	// ------------------------------------------------------------------------

	@Override
	public int getDeviceState() {
		return getCruxSensor().getValueInt(0); // device state
	}

	@Override
	public int getErrorCode() {
		return getCruxSensor().getValueInt(1); // error code
	}

	@Override
	public int getErrorLevel() {
		return getCruxSensor().getValueInt(2); // error level
	}

	@Override
	public void registerWakeLock(String wakeLockName) {
		Log.v(TAG, "registerWakeLock", wakeLockName);
		getCruxSensor().radar_registerWakeLock(wakeLockName);
	}

	@Override
	public void deregisterWakeLock(String wakeLockName) {
		Log.v(TAG, "deregisterWakeLock", wakeLockName);
		getCruxSensor().radar_deregisterWakeLock(wakeLockName);
	}

	@Override
	public void requestShutdown() {
		getCruxSensor().radar_requestShutdown();
	}

	// ------------------------------------------------------------------------
	// Crux methods
	// ------------------------------------------------------------------------

	private static class MustLock {
		/**
		 * Holds only targets whose threat level was 1 or 2 at the last poll; it is replaced
		 * wholesale by handleTargetStartChanged and emptied on error codes 1 and 2.
		 */
		final Array<CruxBikeRadarTarget> radarTargets = new Array<CruxBikeRadarTarget>();
	}

	private final CruxBikeRadarHelper.MustLock ML = new CruxBikeRadarHelper.MustLock();

	@Override
	public Array<CruxBikeRadarTarget> getBikeRadarTargets() {
		synchronized (ML) {
			// Hands back a new Array built from the stored list while the lock is held, so callers
			// walk their own list rather than the one the event handlers replace.
			return new Array<CruxBikeRadarTarget>(ML.radarTargets);
		}
	}

	// ------------------------------------------------------------------------
	// CharacteristicHelper methods - NO OP the packets
	// ------------------------------------------------------------------------

	@Override
	protected void onDeviceConnected() {
		super.onDeviceConnected();
		registerCapability(Capability.CapabilityType.BikeRadar);
	}

	@Override
	public void processPacket(Packet packet) {
	}

	@Override
	public void onCruxEvent(int eventType, int eventCode, Object eventObject) {
		switch (eventType) {
			case 8: // bike radar event
				switch (eventCode) {
					case 0: // target start
						handleTargetStartChanged();
						break;

					case 1: // device state changed
						notifyDeviceStateChanged();
						break;

					case 2: // error state changed
						handleErrorStateChange();
						break;
				}
				break;
		}
	}

	/**
	 * Polls sensor slots 0 to 7 and keeps non-null targets with threat level 1 or 2, building the
	 * list outside the lock and swapping it in under the lock so readers never see a half-filled
	 * list. For example, a level-1 target at slot 0, a level-0 target at slot 3 and a level-2
	 * target at slot 5 yield [slot 0, slot 5]. Listeners are notified even when the list is
	 * unchanged.
	 */
	private void handleTargetStartChanged() {
		final Array<CruxBikeRadarTarget> targets = new Array<CruxBikeRadarTarget>();
		final CruxSensor cruxSensor = getCruxSensor();

		for (int i = 0; i < 8; i++) { // Loop through all targets
			CruxBikeRadarTarget target = cruxSensor.radar_getBikeRadarTarget(i);
			if (target != null) {

				final int threatLevel = target.getThreatLevel();

				if ((threatLevel == 1) || (threatLevel == 2))
				{
					targets.add(target);

					Log.v(TAG, "handleTargetStartChanged", i, target);
				}

			}
		}

		synchronized (ML) {
			ML.radarTargets.clear();
			ML.radarTargets.addAll(targets);
		}

		notifyTargetStateChanged();
	}

	private void handleErrorStateChange() {

		// Listeners hear of the error change before the target list is touched; the code is then
		// read again from the sensor to decide what happens to the list.
		notifyErrorStateChanged();

		switch (getErrorCode()) {
			case 0: // no error
				// With no error the targets are re-polled, which also refills a list emptied by an
				// earlier error.
				handleTargetStartChanged();
				break;
			case 1:
			case 2:
				synchronized (ML) {
					// clear lists when system failure or speed failure
					if (ML.radarTargets.isNotEmpty()) {
						ML.radarTargets.clear();
						notifyTargetStateChanged();
					}
				}
				break;
		}
	}

	private void notifyDeviceStateChanged() {
		Log.v(TAG, "notifyDeviceStateChanged");

		// Nothing is posted when nobody listens; the set is read again inside run, so a listener
		// added between the post and the run still gets the callback.
		if (mListeners.isEmpty())
			return;

		mCallbackHandler.post(new Runnable() {

			@Override
			public void run() {
				for (BikeRadar.Listener listener : mListeners) {
					listener.onDeviceStateChanged();
				}
			}
		});
	}

	private void notifyErrorStateChanged() {
		Log.v(TAG, "notifyErrorStateChanged");

		if (mListeners.isEmpty())
			return;

		mCallbackHandler.post(new Runnable() {

			@Override
			public void run() {
				for (BikeRadar.Listener listener : mListeners) {
					listener.onErrorStateChanged();
				}
			}
		});
	}

	private void notifyTargetStateChanged() {
		Log.v(TAG, "notifyTargetStateChanged");

		if (mListeners.isEmpty())
			return;

		mCallbackHandler.post(new Runnable() {

			@Override
			public void run() {
				for (BikeRadar.Listener listener : mListeners) {
					listener.onTargetStateChanged();
				}
			}
		});
	}

}
