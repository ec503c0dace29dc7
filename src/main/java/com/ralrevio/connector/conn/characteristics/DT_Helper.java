/*
 * Turns tap counters from two packet kinds into accumulated tap totals per TapType, caches the
 * latest total and sends it to listeners. processPacket routes TXMAC and MAM counters, both as
 * TapType.DOUBLE, into processPacketData. processPacketData keeps one CodedValueAccumulator per
 * tap type in the ML maps and publishes a DeviceTapData whenever the accumulator accepts a value.
 * resetDeviceTapData clears both the accumulator and the cached total for a type. All map access
 * happens while synchronized on ML, and listener calls are wrapped in Runnables posted to
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.DeviceTap;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.txmac.TXMAC_Packet;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class DT_Helper extends CharacteristicHelper implements DeviceTap {

	private static final Logger L = new Logger("DT_Helper");

	/**
	 * CopyOnWriteArraySet lets the posted callbacks iterate while listeners are added or removed
	 * from other threads, and it ignores duplicate registrations.
	 */
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

	private final MustLock ML = new MustLock();

	public DT_Helper(Observer observer) {
		super(observer);
	}

	@Override
	public void addListener(Listener dtListener) {
		mListeners.add(dtListener);
	}

	@Override
	public Data getDeviceTapData(TapType tapType) {
		synchronized (ML) {
			// Returns null until an accumulated value has been accepted for this type, and again
			// after a reset.
			return ML.datas.get(tapType);
		}
	}

	@Override
	public void processPacket(Packet pkt) {
		switch (pkt.getPacketType()) {
		// Both packet kinds feed the same DOUBLE accumulator, so counts from either source add to
		// one total.
		case Packet.PacketType.TXMAC_Packet:
			TXMAC_Packet txmacPacket = (TXMAC_Packet) pkt;
			if (txmacPacket.hasTapCount()) {
				processPacketData(TapType.DOUBLE, txmacPacket.getTapCount(), txmacPacket.getTimeMs());
			}
			break;
		case Packet.PacketType.MAM_Packet:
			MAM_Packet mamPacket = (MAM_Packet) pkt;
			if (mamPacket.hasTapDetectEventCounter()) {
				processPacketData(TapType.DOUBLE, mamPacket.getTapDetectEventCounter(), mamPacket.getTimeMs());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void removeListener(Listener dtListener) {
		mListeners.remove(dtListener);
	}

	@Override
	public void resetDeviceTapData(final TapType tapType) {
		L.i("resetDeviceTapData", tapType);

		synchronized (ML) {
			CodedValueAccumulator accumulator = ML.tapCounters.get(tapType);

			if (accumulator != null) {
				accumulator.reset();
				// The cached Data is dropped together with the accumulator reset, so the total
				// from before the reset is no longer served.
				ML.datas.remove(tapType);
			} else {
				L.w("resetDeviceTapData", tapType, "accumulator not found");
			}
		}

		// Reached even when no accumulator existed, so listeners hear of the reset regardless.
		if (mListeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener l : mListeners) {
					l.onDeviceTapDataReset(tapType);
				}
			}
		});
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void notifyDeviceTapData(final Data dtData) {
		L.v("notifyDeviceTapData", dtData);

		if (mListeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener l : mListeners) {
					l.onDeviceTapData(dtData);
				}
			}
		});
	}

	private void processPacketData(TapType tapType, long tapValue, long timeMs) {
		synchronized (ML) {
			CodedValueAccumulator accumulator = ML.tapCounters.get(tapType);

			// The first counter seen for a type only seeds the accumulator and registers the
			// DeviceTap capability. No Data is built or sent until a later packet arrives.
			if (accumulator == null) {
				// The third constructor argument, 255L, is passed as given.
				accumulator = new CodedValueAccumulator(tapValue, timeMs, 255L);
				ML.tapCounters.put(tapType, accumulator);

				registerCapability(Capability.CapabilityType.DeviceTap);
			} else {
				// A new total is stored and notified only when registerValue returns true;
				// otherwise the packet changes nothing visible.
				if (accumulator.registerValue(tapValue, timeMs)) {
					Data dtData = new DeviceTapData(timeMs, tapType, accumulator.getAccumulatedValue());
					ML.datas.put(tapType, dtData);
					notifyDeviceTapData(dtData);
				}
			}
		}
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	private static class DeviceTapData extends CapabilityData implements Data {

		private final TapType tapType;

		private final long accumulatedTaps;

		public DeviceTapData(long timeMs, TapType tapType, long accumulatedTaps) {
			super(timeMs);
			this.tapType = tapType;
			this.accumulatedTaps = accumulatedTaps;
		}

		@Override
		public TapType getTapType() {
			return tapType;
		}

		@Override
		public long getAccumulatedTaps() {
			return accumulatedTaps;
		}

		@Override
		public String toString() {
			return "DeviceTapData [tapType=" + tapType + ", accumulatedTaps=" + accumulatedTaps + "]";
		}
	}

	/**
	 * Class used for explicit locking.
	 */
	private static class MustLock {

		/**
		 * Latest published Data per tap type. Both maps are read and written only while
		 * synchronized on the ML instance.
		 */
		final Map<TapType, Data> datas = new HashMap<TapType, Data>();

		final Map<TapType, CodedValueAccumulator> tapCounters = new HashMap<TapType, CodedValueAccumulator>();

	}

}
