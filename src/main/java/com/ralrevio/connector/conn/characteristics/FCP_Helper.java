/*
 * Base for firmware-upgrade control point helpers. The constructor accepts only the
 * FIRMWARE_CONTROL_POINT and WAHOO_DFU_CONTROL_POINT characteristic types, subclasses implement
 * the upgrade itself, and this class supplies the listener notifications they use. Each notify
 * method fetches the current listener collection from the FCP observer and posts the callbacks to
 * its own Handler, skipping the post when no listener is registered. postInterupt likewise defers
 * the observer's interrupt call to that Handler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.FirmwareUpgrade;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.firmware.FirmwareVersion;
import com.ralrevio.connector.packets.Packet;

import java.util.Collection;

public abstract class FCP_Helper extends ControlPointHelper {

	private static final Logger L = new Logger("FCP_Helper");

	/**
	 * Extends the control point observer with the listener source and the interrupt hook that this
	 * class calls.
	 */
	public static interface Observer extends ControlPointHelper.Observer {

		public Collection<FirmwareUpgrade.Listener> getFirmwareUpgradeListeners();

		public void interrupt(String reason);

	}

	private final FCP_Helper.Observer mFcpObserver;

	/**
	 * Every callback and interrupt from this class is posted to this one Handler.
	 */
	private final Handler mCallbackHandler = Handler.main("FCP_Helper");

	public FCP_Helper(Observer fcpObserver, BTLECharacteristic.Type type) {
		super(fcpObserver, type);

		mFcpObserver = fcpObserver;

		// Any other characteristic type makes the constructor throw IllegalArgumentException.
		if (type.equals(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT)
				|| type.equals(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT)) {
		} else {
			throw new IllegalArgumentException("BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT expected");
		}
	}

	@Override
	protected Observer getObserver() {
		return mFcpObserver;
	}

	public abstract boolean isFirmwareUpgradeInProgress();

	public abstract FirmwareUpgrade.FirmwareUpgradeResult getLastFirmwareResult();

	public abstract int getFirmwareDownloadProgess();

	public abstract int getFirmwareFlashProgress();

	public abstract FirmwareUpgrade.FirmwareUpgradeResult upgradeFirmware(FirmwareVersion version);

	public abstract void cancelFirmwareUpgrade();

	@Override
	public abstract void processPacket(Packet pkt);

	@Override
	protected abstract void onDeviceConnected();

	@Override
	protected abstract void onDeviceNotConnected();

	protected void notifyFirmwareDownloadProgressChanged(final int progressPercent, final boolean complete) {
		// Only multiples of 5 are logged, but listeners are notified for every value, e.g. 7 is
		// sent but not logged.
		if (progressPercent % 5 == 0)
			L.v("notifyFirmwareDownloadProgressChanged", progressPercent, complete);

		// The collection is taken when the call is made and iterated later inside the posted
		// Runnable.
		final Collection<FirmwareUpgrade.Listener> listeners = mFcpObserver.getFirmwareUpgradeListeners();

		if (listeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (FirmwareUpgrade.Listener l : listeners) {
					l.onFirmwareDownloadProgressChanged(progressPercent, complete);
				}
			}
		});
	}

	protected void notifyFirmwareFlashProgressChanged(final int progressPercent, final boolean complete) {
		if (progressPercent % 5 == 0)
			L.v("notifyFirmwareFlashProgressChanged", progressPercent, complete);

		final Collection<FirmwareUpgrade.Listener> listeners = mFcpObserver.getFirmwareUpgradeListeners();

		if (listeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (FirmwareUpgrade.Listener l : listeners) {
					l.onFirmwareFlashProgressChanged(progressPercent, complete);
				}
			}
		});
	}

	protected void notifyFirmwareUpgradeFailed(final FirmwareUpgrade.FirmwareUpgradeResult error) {
		L.v("notifyFirmwareUpgradeFailed", error);

		// The same empty check as the progress methods applies, so a failure with no registered
		// listener is only logged.
		final Collection<FirmwareUpgrade.Listener> listeners = mFcpObserver.getFirmwareUpgradeListeners();

		if (listeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (FirmwareUpgrade.Listener l : listeners) {
					l.onFirmwareUpgradeFailed(error);
				}
			}
		});
	}

	protected void postInterupt(final String reason) {
		L.i("postInterupt queuing", reason);
		// Posted even with no listeners, since the interrupt goes to the observer rather than to
		// listeners.
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				L.i("postInterupt actioning", reason);
				mFcpObserver.interrupt(reason);
			}
		});
	}

}
