/*
 * Turns fitness-equipment measurement packets into power readings. A packet counts only if it
 * carries power, energy and elapsed workout time; otherwise it is logged and dropped. Energy and
 * elapsed time arrive as running device counters, so the helper keeps the last value of each and
 * adds only forward steps to its own totals, all under one lock. Each accepted packet becomes a
 * snapshot that is stored as the latest reading and then pushed to every listener on the calling
 * thread, after the lock is released.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Work;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.GenericPower;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class GenericPowerHelper extends CharacteristicHelper implements GenericPower {

	private static final Logger logger = new Logger("GenericPowerHelper");

	/**
	 * Holds the packet's instantaneous power, plus work and period summed by the helper since its
	 * first packet, not the device's raw counters.
	 */
	public static class GenericPowerData extends CapabilityData implements Data {

		final double powerWatts;
		final double workJoules;
		final long periodMs;

		public GenericPowerData(long timeMs, double powerWatts, double workJoules, long periodMs) {
			super(timeMs);
			this.powerWatts = powerWatts;
			this.workJoules = workJoules;
			this.periodMs = periodMs;
		}

		@Override
		public Work getAccumulatedWork() {
			return Work.fromJoules(workJoules);
		}

		@Override
		public double getAccumulatedWorkJoules() {
			return workJoules;
		}

		@Override
		public TimePeriod getAccumulationPeriod() {
			return TimePeriod.fromMs(periodMs);
		}

		@Override
		public long getAccumulationPeriodMs() {
			return periodMs;
		}

		@Override
		public Power getPower() {
			return Power.fromWatts(powerWatts);
		}

		@Override
		public double getPowerWatts() {
			return powerWatts;
		}

		@Override
		public String toString() {
			return "PowerGenericData [" + getTimeMs() + " " + powerWatts + "W " + workJoules + "J " + periodMs + "]";
		}

	}

	/**
	 * Guards all changing state; both getPowerData and processGCMeasurementPacket synchronize on
	 * it, so readers never see a half-updated set of totals.
	 */
	private final GenericPowerHelper.MustLock lock = new GenericPowerHelper.MustLock();
	/**
	 * Copy-on-write iteration means a listener may add or remove listeners during onPowerData
	 * without breaking the loop; adding the same listener twice keeps one entry.
	 */
	private final CopyOnWriteArraySet<GenericPower.Listener> mListeners = new CopyOnWriteArraySet<GenericPower.Listener>();

	public GenericPowerHelper(Observer cm) {
		super(cm);
	}

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public Data getPowerData() {
		synchronized (lock) {
			// Stays null until the first packet carrying all three values.
			return lock.data;
		}
	}

	@Override
	public void processPacket(Packet packet) {
		// Every other packet type is ignored.
		switch (packet.getPacketType()) {
		case Packet.PacketType.GCMeasurementPacket:
			processGCMeasurementPacket((GCMeasurementPacket) packet);
			break;

		}
	}

	@Override
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// Private Methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	private void notifyPowerData(Data data) {
		logger.v("notifyPowerData", data);
		for (GenericPower.Listener listener : mListeners) {
			listener.onPowerData(data);
		}
	}

	private void processGCMeasurementPacket(GCMeasurementPacket packet) {
		GCMeasurementPacket gcMeasurementPacket = packet;

		Power power = (Power) gcMeasurementPacket.getValue(FEMeasurement.FEMeasurementDataType.POWER);
		Energy energy = (Energy) gcMeasurementPacket.getValue(FEMeasurement.FEMeasurementDataType.ENERGY);
		TimePeriod elapsedTime = (TimePeriod) gcMeasurementPacket
				.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);

		if ((power == null) || (energy == null) || (elapsedTime == null)) {
			logger.e("processGCMeasurementPacket insufficient data", power, energy, elapsedTime);
			return;
		}

		final Data data;

		synchronized (lock) {
			final double curElapsedWorkJoules = energy.asJoules();
			// Example: a first packet at 100 J only sets the baseline; 130 J next adds 30 J; a
			// drop to 20 J adds nothing; 50 J after that adds 30 J again.
			if (lock.lastWorkJoules < 0) {
				// No previous data
			} else if (curElapsedWorkJoules < lock.lastWorkJoules) {
				// Rollover, discard this data
			} else {
				double deltaWorkJoules = curElapsedWorkJoules - lock.lastWorkJoules;
				lock.accumWorkJoules += deltaWorkJoules;
			}
			// The baseline moves even when a step is discarded, so counting resumes from the lower
			// value after a counter reset.
			lock.lastWorkJoules = curElapsedWorkJoules;

			final long curElapsedTimeMs = elapsedTime.asMs();
			if (lock.lastTimeMs < 0) {
				// No previous data
			} else if (curElapsedTimeMs < lock.lastTimeMs) {
				// Rollover, discard this data
			} else {
				long deltaTimeMs = curElapsedTimeMs - lock.lastTimeMs;
				lock.accumTimeMs += deltaTimeMs;
			}
			lock.lastTimeMs = curElapsedTimeMs;

			// Power is this packet's own value, not an average over the accumulated work and time.
			data = new GenericPowerData(packet.getTimeMs(), power.asWatts(), lock.accumWorkJoules,
					lock.accumTimeMs);
			lock.data = data;
		}

		// Runs outside the lock, so registering and listener callbacks never hold up readers of
		// getPowerData.
		registerCapability(Capability.CapabilityType.GenericPower);
		notifyPowerData(data);
	}

	private static class MustLock {

		GenericPower.Data data;
		/**
		 * A value of -1 marks "no baseline yet"; each counter gets its own marker because its
		 * first value sets the baseline.
		 */
		double lastWorkJoules = -1;
		double accumWorkJoules = 0;
		long lastTimeMs = -1L;
		long accumTimeMs = 0L;

	}

}
