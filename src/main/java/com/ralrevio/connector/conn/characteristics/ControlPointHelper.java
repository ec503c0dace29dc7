/*
 * Gives control-point characteristic helpers a thin layer over the BTLEDevice that the Observer
 * supplies. Subclasses call the read, write, notification and exclusive-mode methods, and each one
 * forwards to that device's queue. Every write overload ends in the four-argument array
 * executeWriteCommand, filling in the default characteristic type given at construction and a
 * priority of 0 where they are left out. Reads and writes are refused with QUEUE_DISABLED while
 * isEnabled() is false; the other calls are forwarded either way.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;

/**
 *	Helper for {@link BTLEDevice} characteristics that are driven through a control point.
 */
public abstract class ControlPointHelper extends CharacteristicHelper {
	
	private final static Logger logger = new Logger("ControlPointHelper");

	/**
	 * Characteristic used by the executeWriteCommand overloads that take no type; it is fixed for
	 * the helper's lifetime.
	 */
	private final BTLECharacteristic.Type mDefaultCharType;

	/**
	 * Supplies the device and its payload limit; the methods here fetch getBtleDevice() on every
	 * call rather than keeping a reference, so the observer decides which device is current.
	 */
	public interface Observer extends CharacteristicHelper.Observer {
		/**
		 * @return the maximum packet payload size
		 */
		public int getMaxPacketSize();
		public BTLEDevice getBtleDevice();
	}

	/**
	 * Takes the control-point Observer, which is the object getCpObserver later casts back from
	 * the base class.
	 */
	public ControlPointHelper(Observer observer, BTLECharacteristic.Type defaultCharType) {
		super(observer);

		mDefaultCharType = defaultCharType;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Methods called by subclasses
	// ///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @return the characteristic that the executeWriteCommand overloads without a type write to by default.
	 */
	protected BTLECharacteristic.Type getDefaultCharType() {
		return mDefaultCharType;
	}

	protected Observer getCpObserver() {
		return (Observer) getObserver();
	}

	/**
	 * @return the servers maximum packet payload size.
	 */
	protected int getMaxPacketSize() {
		// Not cached here: the observer is asked each time.
		return getCpObserver().getMaxPacketSize();
	}

	/**
	 * Queue an enable/disable notif command
	 *
	 * @param ct the characteristic
	 * @param enable true to enable, false to disable
	 */
	protected BTLEQueueResult queueSetNotif(BTLECharacteristic.Type ct, boolean enable) {
		// Unlike reads and writes, this is forwarded even while the helper is disabled.
		return getCpObserver().getBtleDevice().queueSetNotif(ct, enable);
	}

	protected BTLEQueueResult executeReadCommand(BTLECharacteristic.Type ct) {
		// Nothing is queued while disabled; the caller gets QUEUE_DISABLED instead of the device's
		// result.
		if (isEnabled()) {
			return getCpObserver().getBtleDevice().queueRead(ct);
		} else {
			logger.i("executeReadCommand cannot send, helper is disabled");
			return BTLEQueueResult.QUEUE_DISABLED;
		}
	}

	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type ct, byte data0, int packetType) {
		// Priority 0 is the value used by every overload that omits a priority.
		return executeWriteCommand(ct, data0, packetType, 0);
	}

	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type ct, byte data0, int packetType, int priority) {
		// Wraps the single byte in a one-element array so the byte and array forms share one
		// queueing route.
		return executeWriteCommand(ct, new byte[] { data0 }, packetType, priority);
	}

	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type ct, byte[] data, int packetType) {
		return executeWriteCommand(ct, data, packetType, 0);
	}

	protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type ct, byte[] data, int packetType, int priority) {
		// Every write overload arrives here, so this is the single place where the enabled check
		// applies to writes; packetType goes with the data into the device queue, where
		// isPacketTypeQueued can find it.
		if (isEnabled()) {
			return getCpObserver().getBtleDevice().queueWrite(ct, data, packetType, priority);
		} else {
			logger.i("executeWriteCommand cannot send, helper is disabled");
			return BTLEQueueResult.QUEUE_DISABLED;
		}
	}

	protected BTLEQueueResult executeWriteCommand(byte data0, int packetType) {
		// Type-less overloads target mDefaultCharType, e.g. executeWriteCommand(b, t) becomes
		// executeWriteCommand(default type, b, t, 0).
		return executeWriteCommand(mDefaultCharType, data0, packetType, 0);
	}

	protected BTLEQueueResult executeWriteCommand(byte data0, int packetType, int priority) {
		return executeWriteCommand(mDefaultCharType, data0, packetType, priority);
	}
	protected BTLEQueueResult executeWriteCommand(byte[] data, int packetType) {
		return executeWriteCommand(mDefaultCharType, data, packetType, 0);
	}

	protected BTLEQueueResult executeWriteCommand(byte[] data, int packetType, int priority) {
		return executeWriteCommand(mDefaultCharType, data, packetType, priority);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Methods to manage exclusive use of this characteristic
	// ///////////////////////////////////////////////////////////////////////////////////////

	protected boolean requestExclusiveMode(String reason, BTLECharacteristic.Type ... characteristics) {
		// The result comes straight from the device; the reason string is passed to the device
		// here and again by releaseExclusiveMode.
		return getCpObserver().getBtleDevice().requestExclusiveMode(reason, characteristics);
	}

	protected boolean releaseExclusiveMode(String reason) {
		return getCpObserver().getBtleDevice().releaseExclusiveMode(reason);
	}

	/**
	 * @return true if packetType is queued to be written
	 */
	protected boolean isPacketTypeQueued(int packetType) {
		return getCpObserver().getBtleDevice().isPacketTypeQueued(packetType);
	}

}
