/*
 * Produces speed, accumulated distance and elapsed period from two packet kinds. FE-C general data
 * packets carry a distance counter that this code wraps at 256 and a coded elapsed-time counter
 * fed to a CodedTimeAccumulator; GC measurement packets carry plain values and have their forward
 * steps summed. Both paths write the same distance baseline and total in the lock object, while
 * time is tracked apart: the accumulator for FE-C, lastElapsedMs and accumTimeMs for GC. Each path
 * stores a snapshot as the latest reading, registers the capability and notifies listeners on the
 * caller's thread outside the lock.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericSpeed;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;
import com.ralrevio.connector.util.CodedTimeAccumulator;

import java.util.concurrent.CopyOnWriteArraySet;

public class GenericSpeedHelper extends CharacteristicHelper implements GenericSpeed {

	private static final Logger logger = new Logger("GenericSpeedHelper");

	/**
	 * getTime builds its TimeInstant on first call and caches it in the non-final time field;
	 * every other field is fixed at construction.
	 */
	private static class SpeedCapabilityData implements Data {

		final long timeMs;
		final Speed speed;
		final Distance distance;
		final TimePeriod period;

		TimeInstant time;

		private SpeedCapabilityData(long timeMs, Speed speed, Distance distance, TimePeriod period) {
			this.timeMs = timeMs;
			this.speed = speed;
			this.distance = distance;
			this.period = period;
		}

		@Override
		public Distance getAccumulatedDistance() {
			return distance;
		}

		@Override
		public TimePeriod getAccumulationPeriod() {
			return period;
		}

		@Override
		public Speed getSpeed() {
			return speed;
		}

		@Override
		@Deprecated
		public TimeInstant getTime() {
			if (time == null) {
				time = TimeInstant.fromMs(timeMs);
			}
			return time;
		}

		@Override
		public long getTimeMs() {
			return timeMs;
		}

		@Override
		public String toString() {
			return "SpeedCapabilityData [" + timeMs + " " + speed + " " + distance + " "
					+ period.asMs() + "]";
		}

	}

	/**
	 * Guards every field of MustLock, which the two packet paths and getSpeedData share.
	 */
	private final GenericSpeedHelper.MustLock lock = new GenericSpeedHelper.MustLock();
	private final CopyOnWriteArraySet<GenericSpeed.Listener> mListeners = new CopyOnWriteArraySet<GenericSpeed.Listener>();

	public GenericSpeedHelper(Observer cm) {
		super(cm);
	}

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public Data getSpeedData() {
		synchronized (lock) {
			return lock.data;
		}
	}

	@Override
	public void processPacket(Packet packet) {
		// Only these two packet types produce speed data; anything else is ignored.
		switch (packet.getPacketType()) {
		case Packet.PacketType.FECGeneralDataPacket:
			processFECGeneralDataPacket((FECGeneralDataPacket) packet);
			break;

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

	private void notifySpeedData(Data data) {
		logger.v("notifySpeedData", data);
		for (GenericSpeed.Listener listener : mListeners) {
			listener.onSpeedData(data);
		}
	}

	private void processFECGeneralDataPacket(FECGeneralDataPacket packet) {
		final long timeMs = packet.getTimeMs();

		final int curElapsedDistanceM = packet.getDistanceM();

		Double speedMps = packet.getSpeedMps();

		final Data data;

		synchronized (lock) {
			// Accumulate Elapsed Time
			if (lock.codedTimeAccumulator == null) {
				// Created lazily on the first FE-C packet; the GC path never touches it.
				lock.codedTimeAccumulator = new CodedTimeAccumulator(64000, 4, "GenericSpeedHelper");
			}
			// Must come before the reads of accumulated time and delta below, so both include this
			// packet.
			lock.codedTimeAccumulator.add(packet.getElapsedTime1_4Sec(), timeMs);
			final long curElapsedTimeMs = lock.codedTimeAccumulator.getAccumDeviceTimeMs();

			// Accumulate Distance and calculate deltaDistM
			double deltaDistM = 0;
			// On the first packet deltaDistM stays 0, so a speed derived below is also 0.
			if (lock.lastDistanceM < 0) {
				// No previous data
			} else {
				deltaDistM = curElapsedDistanceM - lock.lastDistanceM;
				if (deltaDistM < 0) {
					// Example: last 250 m, now 5 m gives -245, plus 256 = 11 m.
					deltaDistM += 256;
					// Still negative only when the two readings are more than 256 apart; the step
					// is logged and counted as zero.
					if (deltaDistM < 0) {
						logger.e("processFECGeneralDataPacket expected deltaDistM after rollover",
								deltaDistM);
						deltaDistM = 0;
					}
				}
				lock.accumDistM += deltaDistM;
			}
			// Stored as a double baseline that the GC path also compares against.
			lock.lastDistanceM = curElapsedDistanceM;

			// If the packet has no speed, it is derived from this packet's distance step over the
			// device time step, for example 11 m over 2750 ms gives 11 * 1000 / 2750 = 4.0 m/s; a
			// zero or negative time step gives 0.
			if (speedMps == null) {
				// Calculate speedMps
				final long deltaTimeMs = lock.codedTimeAccumulator.getDeltaDeviceTimeMs();
				if (deltaTimeMs > 0) {
					speedMps = (deltaDistM * 1000) / deltaTimeMs;
				} else {
					speedMps = 0d;
				}
			}

			Speed speed = Speed.fromMps(speedMps);
			Distance distance = Distance.fromM(lock.accumDistM);
			// Period comes from the accumulator's device time, not from accumTimeMs, which only
			// the GC path updates.
			TimePeriod period = TimePeriod.fromMs(curElapsedTimeMs);

			data = new SpeedCapabilityData(timeMs, speed, distance, period);
			lock.data = data;
		}

		registerCapability(Capability.CapabilityType.GenericSpeed);
		notifySpeedData(data);
	}

	/**
	 * Speed is taken as the packet reports it; distance and elapsed time are counters that are
	 * turned into steps and summed.
	 */
	private void processGCMeasurementPacket(GCMeasurementPacket packet) {
		GCMeasurementPacket gcMeasurementPacket = packet;

		Speed speed = (Speed) gcMeasurementPacket.getValue(FEMeasurement.FEMeasurementDataType.SPEED);
		Distance distance = (Distance) gcMeasurementPacket
				.getValue(FEMeasurement.FEMeasurementDataType.HORIZONTAL_DISTANCE);
		TimePeriod elapsedTime = (TimePeriod) gcMeasurementPacket
				.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);

		if ((speed == null) || (distance == null) || (elapsedTime == null)) {
			logger.e("processGCMeasurementPacket insufficient data", speed, distance, elapsedTime);
			return;
		}

		final long curTimeMs = packet.getTimeMs();

		final double curElapsedDistanceM = distance.asM();
		final long curElapsedTimeMs = elapsedTime.asMs();

		final Data data;
		synchronized (lock) {
			// A counter that goes backwards adds nothing for that step, but its value still
			// becomes the new baseline.
			if (lock.lastDistanceM < 0) {
				// No previous data
			} else if (curElapsedDistanceM < lock.lastDistanceM) {
				// Rollover, discard this data
			} else {
				double deltaDistM = curElapsedDistanceM - lock.lastDistanceM;
				lock.accumDistM += deltaDistM;
			}
			lock.lastDistanceM = curElapsedDistanceM;

			// lastElapsedMs belongs to this path alone; the FE-C path keeps its time in
			// codedTimeAccumulator.
			if (lock.lastElapsedMs < 0) {
				// No previous data
			} else if (curElapsedTimeMs < lock.lastElapsedMs) {
				// Rollover, discard this data
			} else {
				long deltaTimeMs = curElapsedTimeMs - lock.lastElapsedMs;
				lock.accumTimeMs += deltaTimeMs;
			}
			lock.lastElapsedMs = curElapsedTimeMs;

			data = new SpeedCapabilityData(curTimeMs, speed, Distance.fromM(lock.accumDistM),
					TimePeriod.fromMs(lock.accumTimeMs));
			lock.data = data;
		}

		registerCapability(Capability.CapabilityType.GenericSpeed);
		notifySpeedData(data);
	}

	private static class MustLock {

		GenericSpeed.Data data;
		CodedTimeAccumulator codedTimeAccumulator;
		/**
		 * -1 means no baseline yet. The FE-C path stores its int metre counter here and the GC
		 * path its full distance, so both feed one accumDistM.
		 */
		double lastDistanceM = -1;
		double accumDistM = 0;
		long lastElapsedMs = -1L;
		long accumTimeMs = 0L;

	}

}
