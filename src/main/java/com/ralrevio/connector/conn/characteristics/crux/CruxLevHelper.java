/*
 * Publishes the Lev capability for a CruxSensor once the device connects and relays its
 * error-message-code events to listeners. Packets are ignored; onCruxEvent picks event type 9 with
 * code 0, unboxes the Integer payload, and posts it to every registered listener on
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics.crux;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Lev;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.sensor.CruxSensor;

import java.util.concurrent.CopyOnWriteArraySet;

public class CruxLevHelper extends CruxHelper implements Lev {

	private final static String TAG = "CruxLevHelper";

	private final CopyOnWriteArraySet<Lev.Listener> mListeners = new CopyOnWriteArraySet<Lev.Listener>();

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------

	public CruxLevHelper(CruxSensor cruxSensor, CharacteristicHelper.Observer observer) {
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
	// CharacteristicHelper methods
	// ------------------------------------------------------------------------

	@Override
	protected void onDeviceConnected() {
		super.onDeviceConnected();
		registerCapability(Capability.CapabilityType.Lev);
	}

	@Override
	public void processPacket(Packet packet) {
	}

	@Override
	public void onCruxEvent(int eventType, int eventCode, Object eventObject) {
		// Any other event type or code is ignored without logging.
		switch (eventType) {
		case 9: // LEV event
			switch (eventCode) {
			case 0: // error message code changed
				// The payload is unboxed to int further down, so a null payload would throw there;
				// it is logged and dropped instead.
				if (eventObject == null) {
					Log.e(TAG, "onCruxEvent eventObject is null for ", eventType, eventCode);
					return;
				} 
				else {
					notifyErrorMsgCodeChanged((Integer) eventObject);
				}
				break;
			}
		}
	}

	/**
	 * The code is captured as a final int when the Runnable is posted, so each listener gets this
	 * event's value even if later events arrive before it runs; with no listeners nothing is
	 * posted.
	 */
	private void notifyErrorMsgCodeChanged(final int errorMsgCode) {
		Log.v(TAG, "notifyErrorMsgCodeChanged");

		if (mListeners.isEmpty())
			return;

		mCallbackHandler.post(new Runnable() {

			@Override
			public void run() {
				for (Lev.Listener listener : mListeners) {
					listener.onErrorMsgCodeChanged(errorMsgCode);
				}
			}
		});
	}
}
