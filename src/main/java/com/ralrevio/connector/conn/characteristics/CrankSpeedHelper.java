/*
 * Turns cadence readings into CrankRevs data. processPacket takes the RPM from FEC trainer-data
 * packets that carry cadence, or from crank-speed packets. processCrankSpeed then feeds it to an
 * Integrator that accumulates revolutions over time. Each reading replaces the latest
 * CrankRevsData snapshot under the lock and posts it to listeners through the callback handler.
 * The first reading creates the integrator and registers the CrankRevs capability.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankSpeedPacket;
import com.ralrevio.connector.packets.fec.FECSpecificTrainerDataPacket;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CrankSpeedHelper extends CharacteristicHelper implements CrankRevs {
	private static final String TAG = "CrankSpeedHelper";

	private final Set<CrankRevs.Listener> mListeners = new CopyOnWriteArraySet<CrankRevs.Listener>();

	/**
	 * One monitor guards both fields, so getCrankRevsData never sees a snapshot in the middle of
	 * an integrator update.
	 */
	private final MustLock lock = new MustLock();

	private class MustLock {      // All access must be within synchronized (lock)

		CrankRevs.Data data;

		Integrator integrator;
	}

	public CrankSpeedHelper(CharacteristicHelper.Observer observer) {
		super(observer);
	}

	@Override
	public void processPacket(Packet packet) {
		switch (packet.getPacketType()) {
			case Packet.PacketType.FECSpecificTrainerDataPacket: {
				final FECSpecificTrainerDataPacket fecPacket = (FECSpecificTrainerDataPacket) packet;
				// Packets without cadence are skipped, so they produce no snapshot or
				// notification.
				if (fecPacket.getCadenceRpm() != null)
					processCrankSpeed(fecPacket.getTimeMs(), fecPacket.getCadenceRpm().intValue());
				break;
			}
			case Packet.PacketType.CrankSpeedPacket: {
				final CrankSpeedPacket crankSpeedPacket = (CrankSpeedPacket) packet;
				processCrankSpeed(crankSpeedPacket.getTimeMs(), crankSpeedPacket.getCrankSpeedRpm());
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	// CrankRevs

	@Override
	public CrankRevs.Data getCrankRevsData() {
		synchronized (lock) {
			return lock.data;
		}
	}

	@Override
	public void setCrankRevsAutoZeroTime(TimePeriod autoZeroPeriod) {
		// Only logs the period; this helper keeps no auto-zero state.
		Log.i(TAG, "setCrankRevsAutoZeroTime", autoZeroPeriod);
	}

	@Override
	public void addListener(CrankRevs.Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public void removeListener(CrankRevs.Listener listener) {
		mListeners.remove(listener);
	}

	private void notifyCrankRevsData(final CrankRevs.Data data) {
		Log.v(TAG, "notifyCrankRevsData", data);
		// Returns before posting when nobody listens; a listener added later does not receive this
		// snapshot.
		if (mListeners.isEmpty()) return;

		// Delivery runs through the callback handler, and the loop reads the listener set when the
		// runnable runs, not when it was posted.
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (CrankRevs.Listener listener : mListeners)
					listener.onCrankRevsData(data);
			}
		});
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// Process the Cadence value
	// ///////////////////////////////////////////////////////////////////////////////////////

	private void processCrankSpeed(final long timeMs, final double crankRevsPerMin) {
		synchronized (lock) {
			if (lock.integrator == null) {
				// The first one
				lock.integrator = new Integrator(Integrator.RateType.PER_MINUTE, crankRevsPerMin, timeMs);

				// Registered with the first reading, whatever its RPM, zero included.
				registerCapability(Capability.CapabilityType.CrankRevs);
			} else {
				// Any further ones
				lock.integrator.registerRate(crankRevsPerMin, timeMs);
			}

			final AngularSpeed crankSpeed = AngularSpeed.fromRpm(crankRevsPerMin);

			// Everything is set up so all information is available
			final long accumEvents = Math.round(lock.integrator.getAccumulatedEvents());
			final long accumulationTimeMs = lock.integrator.getAccumulationTimeMs();

			lock.data = new CrankRevsData(timeMs, (int) accumEvents, crankSpeed, accumEvents, accumulationTimeMs);

			// Posted while the lock is still held; the listeners themselves run later from the
			// handler.
			notifyCrankRevsData(lock.data);
		}
	}

}
