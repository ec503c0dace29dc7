/*
 * Exposes the BoltAngi capability as a facade over sibling Bolt helpers. Each send method asks the
 * observer for the relevant helper (notification, workout, sensor or config) at call time and
 * forwards the request, returning false with an error log when that helper is not available. The
 * helper handles no packets itself, so the capability is registered only when a caller invokes
 * registerCapability(). Results flow back through the protected notify methods, which post one
 * runnable per event to the callback handler, so listeners run on that handler's thread rather
 * than the caller's.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltAngi;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.product_specific.bolt.CruxBoltPrefs;
import com.ralrevio.crux.track.CruxAvgType;
import com.ralrevio.crux.track.CruxDataType;
import com.ralrevio.crux.utility.CruxPrefs;

import java.util.concurrent.CopyOnWriteArraySet;

public class BAngiHelper extends CharacteristicHelper implements BoltAngi {

	private static final String TAG = "BAngiHelper";

	/**
	 * Adds lookup of sibling helpers by class. The private getters cast whatever comes back, so a
	 * non-null result must be an instance of the class asked for.
	 */
	public interface Observer extends CharacteristicHelper.Observer {
		public CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> clazz);
	}

	/**
	 * Copy-on-write, so the loops inside posted runnables iterate a snapshot, and a listener added
	 * or removed meanwhile causes no ConcurrentModificationException.
	 */
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

	public BAngiHelper(Observer observer) {
		super(observer);
	}

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	/**
	 * This is the only path to registering BoltAngi, since processPacket ignores every packet.
	 */
	public void registerCapability() {
		Log.v(TAG, "registerCapability");
		registerCapability(Capability.CapabilityType.BoltAngi);
	}

	@Override
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	/*
	 * Public methods
	 */

	@Override
	public boolean sendAngiActiveModeStatus(int callId, int mode) {
		// The helper is resolved on each call rather than cached, so the forward works once the
		// sibling helper exists and fails with false before that. The same lookup, null check and
		// pass-through of the sibling's boolean repeat in every send method here.
		BNotifHelper bNotifHelper = getBNotifHelper();

		if (bNotifHelper == null) {
			Log.e(TAG, "sendAngiActiveModeStatus no boltNotifHelper");
			return false;
		} else {
			return bNotifHelper.sendAngiActiveModeStatus(callId, mode);
		}
	}

	@Override
	public boolean sendAngiAppKeepAlive(int callId) {
		BNotifHelper bNotifHelper = getBNotifHelper();

		if (bNotifHelper == null) {
			Log.e(TAG, "sendAngiAppKeepAlive no boltNotifHelper");
			return false;
		} else {
			return bNotifHelper.sendAngiAppKeepAlive(callId);
		}
	}

	@Override
	public boolean sendAngiEmergencyCallCanceled(int callId) {
		BNotifHelper bNotifHelper = getBNotifHelper();

		if (bNotifHelper == null) {
			Log.e(TAG, "sendAngiEmergencyCallCanceled no boltNotifHelper");
			return false;
		} else {
			return bNotifHelper.sendAngiEmergencyCallCanceled(callId);
		}
	}

	@Override
	public boolean sendAngiEmergencyCallImminent(int callId, long countdown_ms) {
		BNotifHelper bNotifHelper = getBNotifHelper();

		if (bNotifHelper == null) {
			Log.e(TAG, "sendAngiEmergencyCallImminent no boltNotifHelper");
			return false;
		} else {
			return bNotifHelper.sendAngiEmergencyCallImminent(callId, countdown_ms);
		}
	}

	@Override
	public boolean sendAngiEmergencyCallSent(int callId, String phoneNumber, String message) {
		BNotifHelper bNotifHelper = getBNotifHelper();

		if (bNotifHelper == null) {
			Log.e(TAG, "sendAngiEmergencyCallSent no boltNotifHelper");
			return false;
		} else {
			return bNotifHelper.sendAngiEmergencyCallSent(callId, phoneNumber, message);
		}
	}

	@Override
	public boolean sendGetWorkoutStatus() {
		BWorkoutHelper bWorkoutHelper = getBWorkoutHelper();

		if (bWorkoutHelper == null) {
			Log.e(TAG, "sendGetWorkoutStatus no boltWorkoutHelper");
			return false;
		} else {
			return bWorkoutHelper.sendGetWorkoutStatus();
		}
	}

	@Override
	public boolean sendGetWorkoutDataV1(int workoutId, CruxDataType dataType, CruxAvgType avgType, Integer lapIndex) {
		BWorkoutHelper bWorkoutHelper = getBWorkoutHelper();

		if (bWorkoutHelper == null) {
			Log.e(TAG, "sendGetWorkoutDataV1 no boltWorkoutHelper");
			return false;
		} else {
			return bWorkoutHelper.sendGetWorkoutDataV1(workoutId, dataType, avgType, lapIndex);
		}
	}

	@Override
	public boolean sendSetAngiStatuses(Array<BoltSensor.BAngiStatus> angiStatuses) {
		BSensorHelper bSensorHelper = getBSensorHelper();

		if (bSensorHelper == null) {
			Log.e(TAG, "sendSetAngiStatuses no boltSensorHelper");
			return false;
		} else {
			return bSensorHelper.sendSetAngiStatuses(angiStatuses);
		}
	}

	@Override
	public boolean sendSetAuthenticationToken(String token) {

		BCfgHelper bCfgHelper = getBCfgHelper();
		if (bCfgHelper == null) {
			Log.e(TAG, "sendSetAuthenticationToken no boltCfgHelper");
			return false;
		} else {
			// A fresh prefs container is built per call and carries only this one string.
			// registerAppPrefs is given the fixed value 0xffff, and a null return aborts the send
			// with false before anything is written.
			CruxBoltPrefs cruxBoltPrefs = new CruxBoltPrefs();

			CruxPrefs cruxPrefs = cruxBoltPrefs.registerAppPrefs(0xffff);
			if (cruxPrefs == null) {
				Log.e(TAG, "sendSetAuthenticationToken no appPrefs");
				return false;
			} else {
				cruxPrefs.putStr(BoltCfg.BBoltCfg.SPECIALIZED_AUTH_KEY.getCode(), token);
				// The request id is taken from BCfgHelper at send time, and the value returned is
				// that helper's own send result.
				return bCfgHelper.sendSetCruxBoltPrefs_V2(bCfgHelper.getNextRequestId(), cruxBoltPrefs);
			}
		}

	}

	@Override
	public boolean sendSetStagingUrl(String url) {
		BCfgHelper bCfgHelper = getBCfgHelper();
		if (bCfgHelper == null) {
			Log.e(TAG, "sendSetAuthenticationToken no boltCfgHelper");
			return false;
		} else {
			// Same steps as sendSetAuthenticationToken, differing only in the pref key, which here
			// holds the staging URL.
			CruxBoltPrefs cruxBoltPrefs = new CruxBoltPrefs();

			CruxPrefs cruxPrefs = cruxBoltPrefs.registerAppPrefs(0xffff);
			if (cruxPrefs == null) {
				Log.e(TAG, "sendSetAuthenticationToken no appPrefs");
				return false;
			} else {
				cruxPrefs.putStr(BoltCfg.BBoltCfg.SPECIALIZED_STAGING_URL.getCode(), url);
				return bCfgHelper.sendSetCruxBoltPrefs_V2(bCfgHelper.getNextRequestId(), cruxBoltPrefs);
			}
		}
	}

	/*
	 * Protected
	 */

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	@Override
	protected Observer getObserver() {
		// The cast holds because the constructor accepts only a BAngiHelper.Observer and hands it
		// to super.
		return (Observer) super.getObserver();
	}

	@Override
	protected void onDeviceConnected() {
		Log.v(TAG, "onDeviceConnected");

		super.onDeviceConnected();
	}

	protected void notifyNotifEventCancelEmergencyCall() {
		Log.v(TAG, "notifyNotifEventCancelEmergencyCall");

		// Posting is skipped when no one listens. A listener added after this check but before the
		// runnable runs will still be called, because the set is read inside run().
		if (mListeners.isEmpty()) {
			return;
		}
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (final Listener listener : mListeners) {
					listener.onNotifEventCancelEmergencyCall();
				} 
			}
		});
	}

	protected void notifyWorkoutStatus(final BoltWorkout.BWorkoutStatus bWorkoutStatus) {
		Log.v(TAG, "notifyWorkoutStatus");

		if (mListeners.isEmpty()) {
			return;
		}
		// The parameters are final because the anonymous Runnable captures them. The same status
		// object reference is handed to every listener.
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (final Listener listener : mListeners) {
					listener.onWorkoutStatus(bWorkoutStatus);
				} 
			}
		});
	}

	/**
	 * lapIndex and value are boxed and forwarded untouched, so a null reaches listeners as null.
	 */
	protected void notifyWorkoutDataV1(final int workoutId, final CruxDataType cruxDataType,
			final CruxAvgType cruxAvgType, final Integer lapIndex, final Double value) {
		Log.v(TAG, "notifyWorkoutDataV1");

		if (mListeners.isEmpty()) {
			return;
		}
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (final Listener listener : mListeners) {
					listener.onWorkoutDataV1(workoutId, cruxDataType, cruxAvgType, lapIndex, value);
				} 
			}
		});
	}

	private BCfgHelper getBCfgHelper() {
		return (BCfgHelper) getObserver().getCharacteristicHelper(BCfgHelper.class);
	}

	private BNotifHelper getBNotifHelper() {
		return (BNotifHelper) getObserver().getCharacteristicHelper(BNotifHelper.class);
	}

	private BSensorHelper getBSensorHelper() {
		return (BSensorHelper) getObserver().getCharacteristicHelper(BSensorHelper.class);
	}

	private BWorkoutHelper getBWorkoutHelper() {
		return (BWorkoutHelper) getObserver().getCharacteristicHelper(BWorkoutHelper.class);
	}

	@Override
	public void processPacket(Packet packet) {
		// No packets are handled by this helper
	}


}
