/*
 * Converts cumulative crank and wheel revolution counts, each stamped with a rolling device event
 * time, into CrankRevs and WheelRevs data. processPacket routes each packet, under one lock, to a
 * crank or a wheel RevsProcessor. That processor unwraps counter rollover, derives RPM from the
 * revs and tick deltas and drops implausible rates. When the event time has not moved, it repeats
 * or zeroes the last sample instead. Each processor keeps its latest data snapshot and notifies
 * its listeners synchronously on the packet thread. Subclasses supply onAutoZeroDetected, which
 * runs when a processor forces zero speed.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankRevsPacket;
import com.ralrevio.connector.packets.cpm_csc.WheelRevsPacket;
import com.ralrevio.connector.util.CodedTimeAccumulator;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.concurrent.CopyOnWriteArraySet;

abstract public class CrankWheelRevsHelper extends CharacteristicHelper implements CrankRevs, WheelRevs {

	private final static Logger logger = new Logger("CrankWheelRevsHelper");

	// These are just sanity checks
	private final static double MAX_WHEEL_RPM = 3000.0;
	/**
	 * Rates at or above these limits count as spikes and are dropped; the crank limit is checked
	 * on the raw rate, before the product-specific correction.
	 */
	private final static double MAX_CRANK_RPM = 255.0;

	/**
	 * Thread-safe sets: the notify methods iterate them while the lock is held, and
	 * addListener/removeListener change them without it.
	 */
	private final CopyOnWriteArraySet<CrankRevs.Listener> crankRevsListeners = new CopyOnWriteArraySet<>();
	private final CopyOnWriteArraySet<WheelRevs.Listener> wheelRevsListeners = new CopyOnWriteArraySet<>();

	/**
	 * Shared handling for one revolution stream; the accumulators are built from the first sample,
	 * so null accumulators mean no sample yet, which is what hasCrankRevs and hasWheelRevs test.
	 */
	private abstract class RevsProcessor {

		final Logger logger;
		final double cfgMaxRpm;
		/**
		 * Not final, because the auto-zero setters replace it under the lock.
		 */
		TimePeriod autoZeroPeriod;
		CodedTimeAccumulator deviceTimeAccumulator;
		CodedValueAccumulator revsAccumulator;

		RevsProcessor(TimePeriod autoZeroPeriod, double maxRpm, String name) {
			this.autoZeroPeriod = autoZeroPeriod;
			this.cfgMaxRpm = maxRpm;
			logger = new Logger("CrankWheelRevsHelper-" + name);
		}

		/**
		 * Adds a new CSC packet to the chain.
		 * If the device time ticks did not change since the last sample, the previous sample is
		 * repeated, with a zero speed once the auto-zero period has elapsed.
		 *
		 * @param timeMs   The time corresponding to the message
		 * @param revs     Revolution count from latest revolution reading
		 * @param revsMask rollover mask of the revolution count
		 * @param timeTicks Event time count from last revolution reading
		 * @param deviceTimeMask rollover mask of the event time count
		 * @param ticksPerSecond event time ticks per second
		 */
		void add(long timeMs, long revs, long revsMask, int timeTicks, int deviceTimeMask, int ticksPerSecond) {

			if ((deviceTimeAccumulator == null) || (revsAccumulator == null)) {

				// The first sample seeds both accumulators and yields no rate, because there is no
				// earlier count or tick to take a delta from.
				revsAccumulator = new CodedValueAccumulator(revs, timeMs, revsMask);

				// Integer arithmetic: divide first so the rollover ms does not overflow
				int deviceTimeMaxMs = 1000 * (deviceTimeMask / ticksPerSecond);
				// Device clock rollover in ms, e.g. mask 0xffff at 1024 ticks/s gives 1000 *
				// (65535 / 1024) = 1000 * 63 = 63000.
				this.deviceTimeAccumulator = new CodedTimeAccumulator(deviceTimeMaxMs, ticksPerSecond, logger.getTag());
				deviceTimeAccumulator.add(timeTicks, timeMs);
				// Reports zero speed and zero period, and creates the snapshot that later
				// mockNewSample calls copy.
				onData(timeMs, revs, AngularSpeed.ZERO, 0, 0);

			} else if (deviceTimeAccumulator.getDeviceTimeTicks() != timeTicks) {

				// The mask unwraps counter rollover, e.g. last 65534 and now 2 with mask 0xffff
				// gives (2 - 65534) & 0xffff = 4 revolutions.
				long deltaRevs = (revs - revsAccumulator.getLastValue()) & revsMask;

				long deviceTicksDiff = (timeTicks - deviceTimeAccumulator.getDeviceTimeTicks()) & deviceTimeMask;
				double deltaTimeSec = (deviceTicksDiff * 1d) / ((long) ticksPerSecond) ;
				// E.g. 4 revs over 1024 ticks at 1024 ticks/s is 1.0 s, so 240 RPM, which is under
				// the 255 crank limit.
				double revsPerMin = (deltaRevs / deltaTimeSec) * 60d;

				// deviceTimeAccumulator.add runs first and in every case in this branch, so the
				// device clock advances even when the rate check then rejects the sample.
				if (deviceTimeAccumulator.add(timeTicks, timeMs)  &&   // Invalid time tick
						revsPerMin < cfgMaxRpm) {                   // Too fast
					// New sample
					revsAccumulator.registerValue(revs, timeMs);
					// Speed passes through correctRevsPerMin; the period passed on is this
					// sample's device-time delta, which onData adds to the running total.
					onData(timeMs, revs, AngularSpeed.fromRpm(correctRevsPerMin(revsPerMin)),
							revsAccumulator.getAccumulatedValue(), deviceTimeAccumulator.getDeltaDeviceTimeMs());
				} else {
					// A rejected sample produces no onData call and no notification; the revs
					// accumulator is adjusted to the new count instead of registering it.
					logger.w("add spike rpm=", revsPerMin,
							"deltaRevs=", deltaRevs,
							"deltaTimeSec=", deltaTimeSec,
							"resetting");
					// Dropped sample
					revsAccumulator.adjust(revs, timeMs);
				}

			} else {
				// Possible missed sample or valid sample
				if (timeMs - revsAccumulator.getLastChangeTimeMs() >= autoZeroPeriod.asMs()) {
					// No change for the auto-zero period, so force a reset to zero speed
					logger.v("add time-based auto-zero detected");
					// Repeats the last sample at timeMs, adding the elapsed time to its period and
					// forcing speed to zero, then lets the subclass react.
					mockNewSample(timeMs, true, true);
					onAutoZeroDetected();
				} else {
					// Inside the auto-zero period the last sample is repeated with the same period
					// and speed; only its timestamp moves.
					mockNewSample(timeMs, false, false);
				}

			}
		}

		abstract void onData(final long timeMs, final long revs, final AngularSpeed speed,
		                     final long accumRevs, final long accumPeriodMs);

		abstract void mockNewSample(final long timeMs, final boolean includeElapsed,
		                            final boolean resetSpeed);

		/**
		 * Zero until the first sample has created the device clock.
		 */
		long getAccumCrankRevsPeriodMs() {
			if (deviceTimeAccumulator != null) {
				return deviceTimeAccumulator.getAccumDeviceTimeMs();
			} else {
				return 0;
			}
		}

		double correctRevsPerMin(double revsPerMinute) {
			// Overridden by CrankRevsProcessor
			return revsPerMinute;
		}

	}

	private class CrankRevsProcessor extends RevsProcessor {

		private CrankRevsData data;

		CrankRevsProcessor() {
			super(CrankRevs.AUTO_ZERO, MAX_CRANK_RPM,"Crank");
		}

		@Override
		double correctRevsPerMin(double revsPerMinute) {
			// Applies only to KINETIC_IN_RIDE, e.g. 90 RPM becomes 90 * 0.8652 + 5.2617 ≈ 83.13.
			if (getObserver().getProductType().equals(ProductType.KINETIC_IN_RIDE)) {
				// y = mx + c where y=corrected RPM and x=RPM (uncorrected)
				return (revsPerMinute * 0.8652) + 5.2617;
			} else {
				return revsPerMinute;
			}
		}

		@Override
		void onData(long timeMs, long revs, AngularSpeed speed, long accumRevs, long accumPeriodMs) {
			// accumPeriodMs should be continuous even on rollover situations
			long newAccumPeriodMs = 0;
			if (data != null) {
				// The period is a running sum of per-sample device-time deltas, so it keeps
				// growing across device clock rollover; the first sample starts it at 0.
				newAccumPeriodMs = data.getAccumulationPeriodMs() + accumPeriodMs;
			}
			data = new CrankRevsData(timeMs, (int) revs, speed, accumRevs, newAccumPeriodMs);
			// The capability is registered only once a positive speed is seen, so the zero-speed
			// first sample alone does not announce it.
			if (speed.isPositive())
				CrankWheelRevsHelper.this.registerCapability(Capability.CapabilityType.CrankRevs);
			CrankWheelRevsHelper.this.notifyCrankRevsData(data);
		}

		@Override
		void mockNewSample(long timeMs, boolean includeElapsed, boolean resetSpeed) {
			// Does nothing until onData has produced a first snapshot.
			if (data == null) {
				return;
			}
			data = data.copy(timeMs, includeElapsed, resetSpeed);
			CrankWheelRevsHelper.this.notifyCrankRevsData(data);
		}

		void add(final long timeMs, final CrankRevsPacket packet) {
			// Crank counts and ticks both roll over at 16 bits.
			add(timeMs, packet.getCrankRevs(), 0xffff, packet.getCrankRevsTicks(), 0xffff, packet.getCrankRevsTicksPerSecond());
		}

	}

	private class WheelRevsProcessor extends RevsProcessor {
		private WheelRevsData data;

		WheelRevsProcessor() {
			super(WheelRevs.AUTO_ZERO, MAX_WHEEL_RPM, "Wheel");
		}

		@Override
		void onData(long timeMs, long revs, AngularSpeed speed, long accumRevs, long accumPeriodMs) {
			// accumPeriodMs should be continuous even on rollover situations
			long newAccumPeriodMs = 0;
			if (data != null) {
				newAccumPeriodMs = data.getAccumulationPeriodMs() + accumPeriodMs;
			}
			data = new WheelRevsData(timeMs, revs, speed, accumRevs, newAccumPeriodMs);
			if (speed.isPositive())
				CrankWheelRevsHelper.this.registerCapability(Capability.CapabilityType.WheelRevs);
			CrankWheelRevsHelper.this.notifyWheelRevsData(data);
		}

		void add(final WheelRevsPacket packet, final long timeMs) {
			// Wheel counts roll over at 32 bits and ticks at 16 bits.
			add(timeMs, packet.getWheelRevs(), 0xffffFFFFL, packet.getWheelRevsTicks(), 0xffff, packet.getWheelRevsTicksPerSecond());
		}

		@Override
		void mockNewSample(long timeMs, boolean includeElapsed, boolean resetSpeed) {
			if (data == null) {
				return;
			}
			data = data.copy(timeMs, includeElapsed, resetSpeed);
			CrankWheelRevsHelper.this.notifyWheelRevsData(data);
		}
	}

	private class MustLock {      // All access must be within synchronized (lock)

		/**
		 * Created together with the helper; their accumulators stay null until data arrives, which
		 * marks whether any has.
		 */
		final CrankRevsProcessor crankRevsProcessor = new CrankRevsProcessor();

		final WheelRevsProcessor wheelRevsProcessor = new WheelRevsProcessor();

	}

	private final MustLock lock = new MustLock();

	public CrankWheelRevsHelper(CharacteristicHelper.Observer observer) {
		super(observer);
	}

	public boolean hasCrankRevs() {
		synchronized (lock) {
			return lock.crankRevsProcessor.revsAccumulator != null;
		}
	}

	public boolean hasWheelRevs() {
		synchronized (lock) {
			return lock.wheelRevsProcessor.revsAccumulator != null;
		}
	}

	public long getAccumCrankRevsPeriodMs() {
		synchronized (lock) {
			return lock.crankRevsProcessor.getAccumCrankRevsPeriodMs();
		}
	}

	public long getAccumWheelRevsPeriodMs() {
		synchronized (lock) {
			// Same result as the crank processor's getAccumCrankRevsPeriodMs, written out for the
			// wheel stream; it is 0 before the first wheel sample.
			if (lock.wheelRevsProcessor.deviceTimeAccumulator != null) {
				return lock.wheelRevsProcessor.deviceTimeAccumulator.getAccumDeviceTimeMs();
			}
			return 0;
		}
	}

	@Override
	public void processPacket(Packet packet) {
		// Read once before locking, so a packet with both crank and wheel data gives both
		// processors the same time.
		final long timeMs = packet.getTimeMs();

		synchronized (lock) {
			// Two independent checks, so a packet that is both kinds feeds both processors.
			if (packet instanceof CrankRevsPacket) {
				final CrankRevsPacket crankPacket = (CrankRevsPacket) packet;
				if (crankPacket.hasCrankRevs()) {
					lock.crankRevsProcessor.add(timeMs, crankPacket);
				}
			}

			if (packet instanceof WheelRevsPacket) {
				final WheelRevsPacket wheelPacket = (WheelRevsPacket) packet;
				if (wheelPacket.hasWheelRevs()) {
					lock.wheelRevsProcessor.add(wheelPacket, timeMs);
				}
			}
		}
	}

	@Override
	protected void clearListeners() {
		crankRevsListeners.clear();
		wheelRevsListeners.clear();
	}

	/**
	 * Called from a processor inside processPacket's lock, after the zeroed sample has been
	 * notified.
	 */
	abstract protected void onAutoZeroDetected();

	// ///////////////////////////////////////////////////////////////////////////////////////
	// CrankRevs
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public CrankRevs.Data getCrankRevsData() {
		synchronized (lock) {
			// Null until the first crank sample has been added.
			return lock.crankRevsProcessor.data;
		}
	}

	@Override
	public void setCrankRevsAutoZeroTime(TimePeriod autoZeroPeriod) {
		logger.i("setCrankRevsAutoZeroTime", autoZeroPeriod);
		synchronized (lock) {
			// Used the next time a sample arrives with unchanged ticks, where add compares the
			// stall time against it.
			lock.crankRevsProcessor.autoZeroPeriod = autoZeroPeriod;
		}
	}

	@Override
	public void setWheelRevsAutoZeroTime(TimePeriod autoZeroPeriod) {
		logger.i("setWheelRevsAutoZeroTime", autoZeroPeriod);
		synchronized (lock) {
			lock.wheelRevsProcessor.autoZeroPeriod = autoZeroPeriod;
		}
	}

	@Override
	public void addListener(CrankRevs.Listener listener) {
		crankRevsListeners.add(listener);
	}

	@Override
	public void removeListener(CrankRevs.Listener listener) {
		crankRevsListeners.remove(listener);
	}

	/**
	 * Called with the lock held, so listeners run synchronously on the packet thread, and a slow
	 * listener delays packet processing.
	 */
	protected void notifyCrankRevsData(final CrankRevs.Data crankRevsData) {
		logger.v("notifyCrankRevsData", crankRevsData);

		for (CrankRevs.Listener l : crankRevsListeners) {
			l.onCrankRevsData(crankRevsData);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// WheelRevs
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public WheelRevs.Data getWheelRevsData() {
		synchronized (lock) {
			return lock.wheelRevsProcessor.data;
		}
	}

	@Override
	public void addListener(WheelRevs.Listener listener) {
		wheelRevsListeners.add(listener);
	}

	@Override
	public void removeListener(WheelRevs.Listener listener) {
		wheelRevsListeners.remove(listener);
	}

	protected void notifyWheelRevsData(final WheelRevs.Data wheelRevsData) {
		logger.v("notifyWheelRevsData", wheelRevsData);

		for (WheelRevs.Listener l : wheelRevsListeners) {
			l.onWheelRevsData(wheelRevsData);
		}
	}

	@Override
	protected void onDeviceConnected() {
		logger.i("onDeviceConnected");
		super.onDeviceConnected();
	}

	@Override
	protected void onDeviceNotConnected() {
		logger.i("onDeviceNotConnected");
		super.onDeviceNotConnected();
	}

}
