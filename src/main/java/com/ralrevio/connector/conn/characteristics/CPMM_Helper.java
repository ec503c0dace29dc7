/*
 * Turns each cycling power measurement packet into typed readings: torque, power, pedal balance
 * and contribution, smoothness, torque effectiveness, dead spot angles, energy and extreme
 * magnitudes. processPacket first lets the superclass handle the packet, which supplies the crank
 * and wheel revolution data that torque needs. It then holds one lock on the MustLock holder and
 * runs the processors in a fixed order. Time comes first, then torque, which can fill in missing
 * power. Power is integrated before pedal balance uses the running total. Each processor keeps its
 * latest data object for the getters and posts it to its copy-on-write listener set through
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.Force;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Torque;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.BikeDeadSpotAngles;
import com.ralrevio.connector.capabilities.BikeEnergy;
import com.ralrevio.connector.capabilities.BikeExtremeMagnitudes;
import com.ralrevio.connector.capabilities.BikePedalPowerBalance;
import com.ralrevio.connector.capabilities.BikePedalPowerContribution;
import com.ralrevio.connector.capabilities.BikePedalSmoothness;
import com.ralrevio.connector.capabilities.BikePower;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.capabilities.BikeTorqueEffectiveness;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.util.CodedTimeAccumulator;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements the listed capability interfaces so one object serves add, remove and get for each of
 * them.
 */
public class CPMM_Helper extends CrankWheelRevsHelper implements 
		BikeTorque, 
		BikePower,
		BikePedalPowerContribution,
		BikePedalPowerBalance,
		BikeDeadSpotAngles, 
		BikeEnergy,
		BikeExtremeMagnitudes, 
		BikePedalSmoothness,
		BikeTorqueEffectiveness {

	private static final Logger L = new Logger("CPMM_Helper");
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private enum TimeSource {
		/**
		 * Which clock TimeProcessor last used; a change between packets is logged as an error.
		 */
		WHEEL, CRANK, SYSTEM;
	}
	
	
	/**
	 * Derives a millisecond time for each packet, preferring wheel revolution event time, then
	 * crank revolution event time, then system time. Each accumulator is created lazily from the
	 * first packet that carries that field, using that packet's tick rollover and ticks-per-second
	 * values.
	 */
	private class TimeProcessor {
		
		final Logger L = new Logger("CPMM_Helper.TimeProcessor");
		
		CodedTimeAccumulator 	wheelRevsTime;
		CodedTimeAccumulator 	crankRevsTime;
		TimeSource				timeSrc = null;
		
		/**
		 * -1 means no system-timed packet has been seen yet. The first one sets the origin so it
		 * maps to 0. Example: packets at 10000 ms and 10750 ms give 0 and 750.
		 */
		long sysTime0 = -1;
		
		synchronized long process(CPMM_Packet cpmmPacket) {
			final long systemTimeMs = cpmmPacket.getTimeMs();
			
			final long timeMs;
			final TimeSource newTimeSrc;
			
			// Wheel time takes priority, so a packet with both wheel and crank revolutions never
			// feeds the crank accumulator.
			if (cpmmPacket.hasWheelRevs()) {
				if (wheelRevsTime == null) {
					int 	tickRolloverMs 	= cpmmPacket.getWheelRevsTickRolloverMs();
					int 	ticksPerSec		= cpmmPacket.getWheelRevsTicksPerSecond();
					wheelRevsTime = new CodedTimeAccumulator(tickRolloverMs, ticksPerSec, "CPM-wheelRevs-pwr");
				}
				// The packet's system time is passed with the raw ticks, and the accumulated
				// device time is read back as this packet's time.
				wheelRevsTime.add(cpmmPacket.getWheelRevsTicks(), systemTimeMs);
				timeMs = wheelRevsTime.getAccumDeviceTimeMs();
				newTimeSrc = TimeSource.WHEEL;
			} 
			else if (cpmmPacket.hasCrankRevs()) {
				if (crankRevsTime == null) {
					int 	tickRolloverMs 	= cpmmPacket.getCrankRevsTickRolloverMs();
					int 	ticksPerSec		= cpmmPacket.getCrankRevsTicksPerSecond();
					crankRevsTime = new CodedTimeAccumulator(tickRolloverMs, ticksPerSec, "CPM-crankRevs-pwr");
				}
				crankRevsTime.add(cpmmPacket.getCrankRevsTicks(), systemTimeMs);
				timeMs = crankRevsTime.getAccumDeviceTimeMs();
				newTimeSrc = TimeSource.CRANK;
			} 
			else {
				if (sysTime0 == -1)
					sysTime0 = systemTimeMs;
				timeMs = systemTimeMs - sysTime0;
				newTimeSrc = TimeSource.SYSTEM;
			}
			
			// A source switch is only logged; timeSrc is still overwritten, and the returned time
			// comes from the new source's own base from this packet on.
			if ((timeSrc != null) && (timeSrc != newTimeSrc)) {
				L.e("process time source changed from", timeSrc, "to", newTimeSrc);
			}
			else if (timeSrc == null) {
				L.v("process using time source", newTimeSrc);
			}
			
			timeSrc = newTimeSrc;
		
			return timeMs;
		}
		
	}
	
	/**
	 * Computes average torque per revolution from the change in accumulated torque over the change
	 * in revolutions. Power is then derived from that torque and the current angular speed of the
	 * same crank or wheel.
	 */
	private class TorqueProcessor {
		
		final Logger L = new Logger("CPMM_Helper.TorqueProcessor");
		
		/**
		 * Copy-on-write, so a posted delivery loop can iterate while listeners are added, removed
		 * or cleared.
		 */
		final Set<BikeTorque.Listener> listeners = new CopyOnWriteArraySet<BikeTorque.Listener>();

		void notifyBikeTorqueData(final BikeTorque.Data data) {
			L.v("notifyBikeTorqueData", data);
			
			// With no listeners nothing is posted. A posted Runnable reads the set when it runs,
			// so listeners removed before then get nothing.
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikeTorque.Listener listener : listeners) {
						listener.onBikeTorqueData(data);
					}
				}
			});
		}
		
		/**
		 * Latest torque reading, returned by getBikeTorqueData; null until a packet with
		 * accumulated torque and matching revolution data has been processed.
		 */
		BikeTorque.Data data;
		
		/**
		 * Accumulated torque in units of 1/32 Nm; divided by 32.0 whenever a value in newton
		 * metres is needed.
		 */
		CodedValueAccumulator	torqueAccumulator_1_32Nm;
		/**
		 * -1 means no revolution count has been recorded yet, so the first packet's revolution
		 * delta is 0.
		 */
		long 					lastRevs = -1;
		
		synchronized double process(CPMM_Packet cpmmPacket, long timeMs) {
			// Returning 0 here means processPacket uses 0 W as the power whenever the packet also
			// carries no power of its own.
			if (!cpmmPacket.hasAccumTorque()) {
				// torque is required to compute power
				return 0;
			}
			
			final BikeTorque.TorqueSource 	torqueSource = cpmmPacket.getAccumTorqueSource();
			final int 			torque_1_32Nm	= cpmmPacket.getAccumTorque_1_32Nm();
			
			if (torqueAccumulator_1_32Nm == null) {
				// Seeded from the first torque packet's raw value and derived time, with 65535,
				// the largest 16-bit value, as its bound. Later packets register new raw values.
				torqueAccumulator_1_32Nm = new CodedValueAccumulator(torque_1_32Nm, timeMs, 65535L);
			}
			else {
				torqueAccumulator_1_32Nm.registerValue(torque_1_32Nm, timeMs);
			}

			final double lastTorqueNm;
			final double angularSpeedRadPerSec;
			final long revsDelta;
					
			// The torque source chooses whether crank or wheel revolution counts and speed are
			// used. Both branches share lastRevs.
			if (torqueSource.isCrank()) {
				CrankRevs.Data crankRevsData = getCrankRevsData();
				// Revolution data comes from the superclass, which processPacket updates by
				// calling super.processPacket before this runs. The early return comes after the
				// torque value was registered but before lastRevs is updated.
				if (crankRevsData == null) {
					L.e("process torqueSource is crank, but no crank revs data found");
					return 0;
				}
				
				final long currentRevs = crankRevsData.getAccumulatedCrankRevs();
				revsDelta = (lastRevs >= 0) ? currentRevs - lastRevs : 0;
				lastRevs = currentRevs;
				
				angularSpeedRadPerSec = crankRevsData.getCrankSpeed().asRadPerSec();
			}
			else if (torqueSource.isWheel()) {
				WheelRevs.Data wheelRevsData = getWheelRevsData();
				if (wheelRevsData == null) {
					L.e("process torqueSource is wheel, but no wheel revs data found");
					return 0;
				}
				
				final long currentRevs = wheelRevsData.getAccumulatedWheelRevs();
				revsDelta = (lastRevs >= 0) ? currentRevs - lastRevs : 0;
				lastRevs = currentRevs;
				
				angularSpeedRadPerSec = wheelRevsData.getWheelSpeed().asRadPerSec();
			}
			else {
				L.e("process unexpected torqueSource", torqueSource);
				return 0;
			}

			// Example: a torque delta of 640 (1/32 Nm) over 2 revolutions gives 640 / 32 = 20 Nm,
			// divided by 2 = 10 Nm per revolution. With no new revolution the torque is 0, so the
			// power is 0 as well.
			if (revsDelta > 0) {
				final double torqueAccum_1_32Nm = torqueAccumulator_1_32Nm.getLastDelta();
				lastTorqueNm = (torqueAccum_1_32Nm / 32.0) / revsDelta;
			}
			else {
				lastTorqueNm = 0;
			}
			
			final double powerWatts = Power.fromTorqueNm_RadPerSec(lastTorqueNm, angularSpeedRadPerSec);
			
			final double accumulatedTorqueNm = torqueAccumulator_1_32Nm.getAccumulatedValue() / 32.0;
			final long accumulatedTorquePeriodMs = torqueAccumulator_1_32Nm.getAccumulationPeriodMs();
			// The data timestamp is the packet's own time, not the derived timeMs used for
			// accumulation.
			final long timestamp = cpmmPacket.getTimeMs();
			
			data = new BikeTorqueData(timestamp, powerWatts, lastTorqueNm, angularSpeedRadPerSec, accumulatedTorqueNm, accumulatedTorquePeriodMs, torqueSource);
			
			// Listeners are notified before the capability is registered, and registration is
			// repeated for every packet that reaches this point.
			notifyBikeTorqueData(data);
			
			registerCapability(Capability.CapabilityType.BikeTorque);
			
			return powerWatts;
		}
	}
	
	/**
	 * Publishes pedal power balance whenever the packet has it. Left and right contribution are
	 * published only when the balance is flagged as the left pedal's share.
	 */
	private class PedalProcessor {
		
		/**
		 * Latest balance and contribution readings. Each stays at its last value when later
		 * packets lack the field.
		 */
		BikePedalPowerBalance.Data dataBalance;
		BikePedalPowerContribution.Data dataContribution;
		
		final Set<BikePedalPowerBalance.Listener> listenersBalance = new CopyOnWriteArraySet<BikePedalPowerBalance.Listener>();
		final Set<BikePedalPowerContribution.Listener> listenersContribution = new CopyOnWriteArraySet<BikePedalPowerContribution.Listener>();

		/**
		 * Balance and contribution each have their own listener set and their own posted delivery.
		 */
		void notifyBikePedalPowerBalanceData(final BikePedalPowerBalance.Data data) {
			L.v("notifyBikePedalPowerBalanceData", data);
			
			if (listenersBalance.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikePedalPowerBalance.Listener listener : listenersBalance) {
						listener.onBikePedalPowerBalanceData(data);
					}
				}
			});
		}
		
		void notifyBikePedalPowerContributionData(final BikePedalPowerContribution.Data data) {
			L.v("notifyBikePedalPowerContributionData", data);
			
			if (listenersContribution.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikePedalPowerContribution.Listener listener : listenersContribution) {
						listener.onBikePedalPowerContributionData(data);
					}
				}
			});
		}
		
		
		/**
		 * accumWatts is the power integral returned by PowerProcessor, so this has to run after it
		 * within processPacket.
		 */
		synchronized void process(CPMM_Packet cpmmPacket, double accumWatts, long timeMs) {
			if (!cpmmPacket.hasPedalPowerBalance()) {
				return;
			}
			
			// This may be the torque-derived power that processPacket wrote into the packet when
			// the packet had none.
			final double powerWatts = cpmmPacket.getPowerWatts();
			final long 	timestamp = cpmmPacket.getTimeMs();
			final float dualSide = cpmmPacket.getPedalPowerBalancePercent();
			
			// The same constructor arguments build both objects. Contribution is a subclass that
			// splits power using this percentage.
			dataBalance = new BikePedalPowerBalanceData(timestamp, powerWatts, accumWatts, timeMs, dualSide);
			
			notifyBikePedalPowerBalanceData(dataBalance);
			
			registerCapability(Capability.CapabilityType.BikePedalPowerBalance);
			
			// Left/right contribution only when the balance is known to refer to the left pedal
			if (cpmmPacket.isPowerBalanceKnownLeft()) {
				dataContribution = new BikePedalPowerContributionData(timestamp, powerWatts, accumWatts, timeMs, dualSide);
				
				notifyBikePedalPowerContributionData(dataContribution);
				
				registerCapability(Capability.CapabilityType.BikePedalPowerContribution);
			}
		}
		
	}
	
	/**
	 * Integrates the packet's power over the derived time and publishes instantaneous power with
	 * the running total.
	 */
	private class PowerProcessor {
		
		/**
		 * Latest power reading. It is non-null after the first CPMM packet, because power is
		 * processed for every such packet.
		 */
		BikePower.Data data;

		Integrator integratorWatts;
		
		final Set<BikePower.Listener> listeners = new CopyOnWriteArraySet<BikePower.Listener>();

		void notifyBikePowerData(final BikePower.Data data) {
			L.v("notifyBikePowerData", data);
			
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikePower.Listener listener : listeners) {
						listener.onBikePowerData(data);
					}
				}
			});
		}
		
		/**
		 * Runs for every packet, with no presence check, because processPacket has already made
		 * sure a power value exists.
		 */
		synchronized double process(CPMM_Packet cpmmPacket, long timeMs) {
			
			final double powerWatts = cpmmPacket.getPowerWatts();
			
			if (integratorWatts == null) {
				// The first packet seeds the integrator with its rate and time. Later packets add
				// rate samples, and the accumulated total is read back after each one.
				integratorWatts = new Integrator(Integrator.RateType.PER_SECOND, powerWatts, timeMs);
			}
			else {
				integratorWatts.registerRate(powerWatts, timeMs);
			}
			
			final double accumWatts = integratorWatts.getAccumulatedEvents();
			final long 		timestamp 		= cpmmPacket.getTimeMs();
			data = new BikePowerData(timestamp, powerWatts, accumWatts, timeMs);
			
			notifyBikePowerData(data);
			
			registerCapability(Capability.CapabilityType.BikePower);
			
			// Returned so PedalProcessor can put the same running total into the balance data.
			return accumWatts;
		}
	}
	
	/**
	 * Tracks the device's accumulated energy counter in kilojoules and publishes the total and the
	 * period it covers.
	 */
	private class EnergyProcessor {
		
		final Set<BikeEnergy.Listener> listeners = new CopyOnWriteArraySet<BikeEnergy.Listener>();

		void notifyBikeEnergyData(final BikeEnergy.Data data) {
			L.v("notifyBikeEnergyData", data);
			
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikeEnergy.Listener listener : listeners) {
						listener.onBikeEnergyData(data);
					}
				}
			});
		}
		
		/**
		 * Latest energy reading; null until a packet with accumulated energy arrives.
		 */
		BikeEnergy.Data data;
		
		CodedValueAccumulator energyAccumulator;
		
		synchronized void process(CPMM_Packet cpmmPacket, long timeMs) {
			if (!cpmmPacket.hasAccumEnergy()) {
				return;
			}
			
			final int accumEnergyKj = cpmmPacket.getAccumEnergyKj();
			
			if (energyAccumulator == null) {
				// Created from the first energy value and time with the 16-bit maximum as its
				// bound, like the torque accumulator.
				energyAccumulator = new CodedValueAccumulator(accumEnergyKj, timeMs, 65535L);
			} 
			else {
				energyAccumulator.registerValue(accumEnergyKj, timeMs);
			}
			
			// The accumulated value is treated as kilojoules and the accumulation period as
			// milliseconds.
			final Energy accumulatedEnergy = Energy.fromKilojoules(energyAccumulator.getAccumulatedValue());
			final TimePeriod accumulatedEnergyPeriod = TimePeriod.fromMs(energyAccumulator.getAccumulationPeriodMs());
			final long timestamp = cpmmPacket.getTimeMs();
			data = new BikeEnergyData(timestamp, accumulatedEnergy, accumulatedEnergyPeriod);
			
			notifyBikeEnergyData(data);
			
			registerCapability(Capability.CapabilityType.BikeEnergy);
		}
	}
	
	/**
	 * Publishes extreme angle, force and torque magnitudes when at least one of the three groups
	 * is present.
	 */
	private class MagnitudeProcessor {
		
		BikeExtremeMagnitudes.Data data;

		final Set<BikeExtremeMagnitudes.Listener> listeners = new CopyOnWriteArraySet<BikeExtremeMagnitudes.Listener>();

		void notifyBikeExtremeMagnitudesData(final BikeExtremeMagnitudes.Data biked) {
			L.v("notifyBikeExtremeMagnitudesData", biked);
			
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikeExtremeMagnitudes.Listener listener : listeners) {
						listener.onBikeExtremeMagnitudesData(biked);
					}
				}
			});
		}
		
		synchronized void process(CPMM_Packet cpmmPacket) {
			final boolean hasExtremeAngles = cpmmPacket.hasExtremeAngles();
			final boolean hasExtremeForceMagnitudes	= cpmmPacket.hasExtremeForceMagnitudes();
			final boolean hasExtremeTorqueMagnitudes = cpmmPacket.hasExtremeTorqueMagnitudes();
			
			// Returns only when none of the three groups is present, so a packet with any one
			// group still produces data.
			if (!hasExtremeAngles && !hasExtremeForceMagnitudes && !hasExtremeTorqueMagnitudes)
				return;
			
			// All six raw values are read even for absent groups. Only present groups are
			// converted below.
			final int extremeAngleMaxDegrees	= cpmmPacket.getExtremeAngleMaxDeg();
			final int extremeAngleMinDegrees	= cpmmPacket.getExtremeAngleMinDeg();
				
			final int extremeForceMaxNewtons	= cpmmPacket.getExtremeForceMagnitudeMaxNewtons();
			final int extremeForceMinNewtons	= cpmmPacket.getExtremeForceMagnitudeMinNewtons();
				
			final double extremeTorqueMaxNewtonMeters= cpmmPacket.getExtremeTorqueMagnitudeMaxNm();
			final double extremeTorqueMinNewtonMeters= cpmmPacket.getExtremeTorqueMagnitudeMinNm();

			// Only create objects if valid
			final Angle angleMax 	= hasExtremeAngles ? Angle.fromDegrees(extremeAngleMaxDegrees) : null;
			final Angle angleMin	= hasExtremeAngles ? Angle.fromDegrees(extremeAngleMinDegrees) : null;
			
			final Force forceMax 	= hasExtremeForceMagnitudes ? Force.fromNewtons(extremeForceMaxNewtons) : null;
			final Force forceMin 	= hasExtremeForceMagnitudes ? Force.fromNewtons(extremeForceMinNewtons) : null;
			
			final Torque torqueMax 	= hasExtremeTorqueMagnitudes ? Torque.fromNewtonMeters(extremeTorqueMaxNewtonMeters) : null;
			final Torque torqueMin 	= hasExtremeTorqueMagnitudes ? Torque.fromNewtonMeters(extremeTorqueMinNewtonMeters) : null;
			
			final long timestamp = cpmmPacket.getTimeMs();
			// Replaces the previous data object as a whole, so a group present earlier but missing
			// now reads as null.
			data = new BikeExtremeMagnitudesData(timestamp,  angleMax,  angleMin,  forceMax,  forceMin,  torqueMax,  torqueMin);
			
			notifyBikeExtremeMagnitudesData(data);
			
			registerCapability(Capability.CapabilityType.BikeExtremeMagnitudes);
		}
	}
	
	/**
	 * Publishes top and bottom dead spot angles when either is present, leaving the missing one
	 * null.
	 */
	private class DeadSpotProcessor {
		
		BikeDeadSpotAngles.Data data;
		
		final Set<BikeDeadSpotAngles.Listener> listeners = new CopyOnWriteArraySet<BikeDeadSpotAngles.Listener>();

		void notifyBikeDeadSpotAnglesData(final BikeDeadSpotAngles.Data data) {
			L.v("notifyBikeDeadSpotAnglesData", data);
			
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikeDeadSpotAngles.Listener listener: listeners) {
						listener.onBikeDeadSpotAnglesData(data);
					}
				}
			});
		}
		
		synchronized void process(CPMM_Packet cpmmPacket) {
			
			final boolean hasDeadSpotTop 		= cpmmPacket.hasDeadSpotAngleTop();
			final boolean hasDeadSpotBottom		= cpmmPacket.hasDeadSpotAngleBottom();

			if (!hasDeadSpotTop && !hasDeadSpotBottom) {
				return;
			}
			
			final int topDeadSpotDegrees 	= cpmmPacket.getDeadSpotAngleTopDegrees();
			final int bottomDeadSpotDegrees = cpmmPacket.getDeadSpotAngleBottomDegrees();
			
			// Each angle is converted only when its own flag is set, so a top-only packet gives a
			// null bottom angle.
			final Angle topDeadSpotAngle	= hasDeadSpotTop ? Angle.fromDegrees(topDeadSpotDegrees) : null;
			final Angle bottomDeadSpotAngle	= hasDeadSpotBottom ?  Angle.fromDegrees(bottomDeadSpotDegrees) : null;
			final long timestamp = cpmmPacket.getTimeMs();
				
			data = new BikeDeadSpotAnglesData(timestamp, topDeadSpotAngle, bottomDeadSpotAngle);
			
			notifyBikeDeadSpotAnglesData(data);
			
			registerCapability(Capability.CapabilityType.BikeDeadSpotAngles);
		}
	}
	
	/**
	 * Publishes pedal smoothness either as one combined value or as separate left and right
	 * values.
	 */
	private class PedalSmoothnessProcessor {
		
		BikePedalSmoothness.Data data;
		
		final Set<BikePedalSmoothness.Listener> listeners = new CopyOnWriteArraySet<BikePedalSmoothness.Listener>();

		void notifyBikePedalSmoothnessData(final BikePedalSmoothness.Data data) {
			L.v("notifyBikePedalSmoothnessData", data);
			
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikePedalSmoothness.Listener listener : listeners) {
						listener.onBikePedalSmoothnessData(data);
					}
				}
			});
		}
		
		synchronized void process(CPMM_Packet cpmmPacket) {
			if (!cpmmPacket.hasPedalSmoothness())
				return;
			
			final long timestamp = cpmmPacket.getTimeMs();
			final float combined;
			final float left;
			final float right;
			
			// -1 marks the values that do not apply. A combined system reports -1 for left and
			// right; a separate system reports -1 for combined.
			if (cpmmPacket.isPedalSmoothnessCombinedSystem()) {
				combined = cpmmPacket.getPedalSmoothnessCombined();
				left	= -1;
				right	= -1;
				data = new BikePedalSmoothnessData(timestamp, true, combined, left, right);
			}
			else {
				combined = -1;
				left	= cpmmPacket.getPedalSmoothnessLeft();
				right	= cpmmPacket.getPedalSmoothnessRight();
				data = new BikePedalSmoothnessData(timestamp, false, combined, left, right);
			}
			
			// The capability is registered before listeners are notified; the order is reversed
			// compared with most other processors.
			registerCapability(Capability.CapabilityType.BikePedalSmoothness);
			
			notifyBikePedalSmoothnessData(data);
		}
	}
	
	/**
	 * Publishes left and right torque effectiveness percentages when the packet has them.
	 */
	private class TorqueEffectivenessProcessor {
		
		BikeTorqueEffectiveness.Data data;
		
		final Set<BikeTorqueEffectiveness.Listener> listeners = new CopyOnWriteArraySet<BikeTorqueEffectiveness.Listener>();

		void notifyBikeTorqueEffectivenessData(final BikeTorqueEffectiveness.Data data) {
			L.v("notifyBikeTorqueEffectivenessData", data);
			
			if (listeners.isEmpty()) {
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (BikeTorqueEffectiveness.Listener listener : listeners) {
						listener.onBikeTorqueEffectivenessData(data);
					}
				}
			});
		}
		
		/**
		 * Both percentages are taken from the packet as given, with no conversion.
		 */
		synchronized void process(CPMM_Packet cpmmPacket) {
			
			if (!cpmmPacket.hasTorqueEffectiveness())
				return;
			
			final long timestamp 		= cpmmPacket.getTimeMs();
			final float torqueLeft 		= cpmmPacket.getTorqueEffectivenessLeft();
			final float torqueRight 	= cpmmPacket.getTorqueEffectivenessRight();
			
			data = new BikeTorqueEffectivenessData(timestamp, torqueLeft, torqueRight);
			
			registerCapability(Capability.CapabilityType.BikeTorqueEffectiveness);
			
			notifyBikeTorqueEffectivenessData(data);
		}
	}
	
	/**
	 * Groups all processors so that a single lock on its instance guards processing, listener
	 * changes, getters and clearing. Each processor's synchronized process also locks the
	 * processor itself, always nested inside this lock.
	 */
	private class MustLock {
		
		final TorqueProcessor torqueProcessor = new TorqueProcessor();
		
		final PedalProcessor pedalProcessor = new PedalProcessor();
		
		final TimeProcessor timeProcessor = new TimeProcessor();
		
		final PowerProcessor powerProcessor = new PowerProcessor();
		
		final EnergyProcessor energyProcessor = new EnergyProcessor();
		
		final DeadSpotProcessor deadSpotProcessor = new DeadSpotProcessor();
		
		final MagnitudeProcessor magnitudeProcessor = new MagnitudeProcessor();
		
		final PedalSmoothnessProcessor pedalSmoothnessProcessor = new PedalSmoothnessProcessor();
		
		final TorqueEffectivenessProcessor torqueEffectivenessProcessor = new TorqueEffectivenessProcessor();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private final MustLock ML = new MustLock();
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public CPMM_Helper(CharacteristicHelper.Observer observer) {
		// The observer is only passed to the superclass.
		super(observer);
	}

	/**
	 * Only logs the event; no accumulator or processor state is reset.
	 */
	@Override
	protected void onAutoZeroDetected() {
		L.i("onAutoZeroDetected");
	}
	// ///////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDE CharacteristicHelper
	//
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void clearListeners() {
		// The superclass listeners are cleared first, then all nine listener sets here. Deliveries
		// already posted iterate the emptied sets when they run, so they reach nobody.
		super.clearListeners();
		
		synchronized (ML) {
			ML.magnitudeProcessor.listeners.clear();
			ML.energyProcessor.listeners.clear();
			ML.deadSpotProcessor.listeners.clear();
			ML.powerProcessor.listeners.clear();
			ML.torqueProcessor.listeners.clear();
			ML.pedalProcessor.listenersBalance.clear();
			ML.pedalProcessor.listenersContribution.clear();
			ML.pedalSmoothnessProcessor.listeners.clear();
			ML.torqueEffectivenessProcessor.listeners.clear();
		}
	}
	
	@Override
	public void processPacket(Packet packet) {
		
		super.processPacket(packet);
		
		// Other packet types get only the superclass handling.
		if (packet instanceof CPMM_Packet) {
			CPMM_Packet cpmmPacket 	= (CPMM_Packet) packet;
			
			synchronized (ML) {
				// Time is derived first because torque, power, pedal balance and energy all take
				// timeMs.
				final long timeMs = ML.timeProcessor.process(cpmmPacket);
				final double accumWatts;
				
				{
					// Torque runs for every packet, even one that reports its own power, so torque
					// listeners still receive torque-based power.
					final double power = ML.torqueProcessor.process(cpmmPacket, timeMs);
					
					// The packet is changed in place so that PowerProcessor and PedalProcessor
					// read the torque-derived power when the device sent none.
					if (!cpmmPacket.hasPower() ) {
						cpmmPacket.setPower(power);
					}
					
					accumWatts = ML.powerProcessor.process(cpmmPacket, timeMs);
				}
				
				// Needs accumWatts, which exists only after powerProcessor has run.
				ML.pedalProcessor.process(cpmmPacket, accumWatts, timeMs);

				ML.pedalSmoothnessProcessor.process(cpmmPacket);
				
				ML.torqueEffectivenessProcessor.process(cpmmPacket);
				
				ML.deadSpotProcessor.process(cpmmPacket);
				
				// Energy has its own accumulator and uses the derived time only as the timestamp
				// for each sample.
				ML.energyProcessor.process(cpmmPacket, timeMs);
				
				ML.magnitudeProcessor.process(cpmmPacket);
			}

		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikePower
	//
	// /////////////////////////////////////////////////////////////////////////// 
	
	@Override
	public void addListener(BikePower.Listener listener) {
		// Adding the same listener twice has no effect, because the set ignores duplicates.
		synchronized (ML) {
			ML.powerProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikePower.Listener listener) {
		synchronized (ML) {
			ML.powerProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Returns the last stored object, which stays the same until the next CPMM packet replaces it.
	 */
	@Override
	public BikePower.Data getBikePowerData() {
		synchronized (ML) {
			return ML.powerProcessor.data;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikeTorque
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikeTorque.Listener listener) {
		synchronized (ML) {
			ML.torqueProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikeTorque.Listener listener) {
		synchronized (ML) {
			ML.torqueProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Returns null until a torque reading has been computed.
	 */
	@Override
	public BikeTorque.Data getBikeTorqueData() {
		synchronized (ML) {
			return ML.torqueProcessor.data;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikePedalPowerContribution
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikePedalPowerContribution.Listener listener) {
		synchronized (ML) {
			ML.pedalProcessor.listenersContribution.add(listener);
		}
	}

	@Override
	public void removeListener(BikePedalPowerContribution.Listener listener) {
		synchronized (ML) {
			ML.pedalProcessor.listenersContribution.remove(listener);
		}
	}
	
	/**
	 * Returns null unless some packet had a balance flagged as the left pedal's. Once set, it
	 * keeps its value even if later balances lack that flag.
	 */
	@Override
	public BikePedalPowerContribution.Data getBikePedalPowerContributionData() {
		synchronized (ML) {
			return ML.pedalProcessor.dataContribution;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikePedalPowerBalance
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikePedalPowerBalance.Listener listener) {
		synchronized (ML) {
			ML.pedalProcessor.listenersBalance.add(listener);
		}
	}

	@Override
	public void removeListener(BikePedalPowerBalance.Listener listener) {
		synchronized (ML) {
			ML.pedalProcessor.listenersBalance.remove(listener);
		}
	}
	
	/**
	 * Returns the last balance reading; null before any packet with pedal power balance.
	 */
	@Override
	public BikePedalPowerBalance.Data getBikePedalPowerBalanceData() {
		synchronized (ML) {
			return ML.pedalProcessor.dataBalance;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikeDeadSpotAngles
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikeDeadSpotAngles.Listener listener) {
		synchronized (ML) {
			ML.deadSpotProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikeDeadSpotAngles.Listener listener) {
		synchronized (ML) {
			ML.deadSpotProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Returns the last dead spot reading, in which either angle may be null.
	 */
	@Override
	public BikeDeadSpotAngles.Data getBikeDeadSpotAnglesData() {
		synchronized (ML) {
			return ML.deadSpotProcessor.data;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikeExtremeMagnitudes
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikeExtremeMagnitudes.Listener listener) {
		synchronized (ML) {
			ML.magnitudeProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikeExtremeMagnitudes.Listener listener) {
		synchronized (ML) {
			ML.magnitudeProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Returns the last magnitudes reading; any group absent in that packet is null.
	 */
	@Override
	public BikeExtremeMagnitudes.Data getBikeExtremeMagnitudesData() {
		synchronized (ML) {
			return ML.magnitudeProcessor.data;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikeEnergy
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikeEnergy.Listener listener) {
		synchronized (ML) {
			ML.energyProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikeEnergy.Listener listener) {
		synchronized (ML) {
			ML.energyProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Returns the last energy reading; null before any packet with accumulated energy.
	 */
	@Override
	public BikeEnergy.Data getBikeEnergyData() {
		synchronized (ML) {
			return ML.energyProcessor.data;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikePedalSmoothness
	//
	// /////////////////////////////////////////////////////////////////////////// 

	@Override
	public void addListener(BikePedalSmoothness.Listener listener) {
		synchronized (ML) {
			ML.pedalSmoothnessProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikePedalSmoothness.Listener listener) {
		synchronized (ML) {
			ML.pedalSmoothnessProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Use isCombinedSystem on the result to tell which values are real and which are -1.
	 */
	@Override
	public BikePedalSmoothness.Data getBikePedalSmoothnessData() {
		synchronized (ML) {
			return ML.pedalSmoothnessProcessor.data;
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	//
	// BikeTorqueEffectiveness
	//
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void addListener(BikeTorqueEffectiveness.Listener listener) {
		synchronized (ML) {
			ML.torqueEffectivenessProcessor.listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BikeTorqueEffectiveness.Listener listener) {
		synchronized (ML) {
			ML.torqueEffectivenessProcessor.listeners.remove(listener);
		}
	}
	
	/**
	 * Returns the last torque effectiveness reading; null before any packet with it.
	 */
	@Override
	public BikeTorqueEffectiveness.Data getBikeTorqueEffectivenessData() {
		synchronized (ML) {
			return ML.torqueEffectivenessProcessor.data;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private static class BikePedalPowerBalanceData extends BikePowerData implements BikePedalPowerBalance.Data {

		/**
		 * The percentage as read from the packet; the contribution subclass treats it as the left
		 * pedal's share.
		 */
		private final float pedalPowerBalancePercent;

		public BikePedalPowerBalanceData(long timestamp, double power, double accumWatts, long timeMs, float pedalPowerBalancePercent) {
			// The superclass receives both the packet timestamp and the derived timeMs along with
			// power and accumulated power.
			super(timestamp, power, accumWatts, timeMs);
			this.pedalPowerBalancePercent	= pedalPowerBalancePercent;
		}

		@Override
		public float getPedalPowerBalancePercent() {
			return pedalPowerBalancePercent;
		}
		
		@Override
		public String toString() {
			return "BikePedalPowerBalanceData [" + pedalPowerBalancePercent + "% " + getPowerWatts() + "W " + getTimeMs() + "]";
		}

	}
	
	/**
	 * Splits total power by the balance percentage into left and right parts.
	 */
	private static class BikePedalPowerContributionData extends BikePedalPowerBalanceData implements BikePedalPowerContribution.Data {
		
		public BikePedalPowerContributionData(long timestamp, double power, double accumWatts, long timeMs, float pedalPowerBalancePercent) {
			super(timestamp, power, accumWatts, timeMs, pedalPowerBalancePercent);
		}

		@Override
		public Power getLeftPedalPowerContribution() {
			// Example: 200 W at 52% gives 200 * 52 / 100 = 104 W for the left pedal.
			return Power.fromWatts(getPowerWatts() * getPedalPowerBalancePercent() / 100.0);
		}

		@Override
		public float getLeftPedalPowerContributionPercent() {
			return getPedalPowerBalancePercent();
		}

		@Override
		public Power getRightPedalPowerContribution() {
			// The right share is the remainder: 200 W at 52% gives 200 * 48 / 100 = 96 W.
			return Power.fromWatts(getPowerWatts() * (100.0 - getPedalPowerBalancePercent()) / 100.0);
		}

		@Override
		public float getRightPedalPowerContributionPercent() {
			// Computed as 100 minus the left percentage, so the two percentages always add up to
			// 100.
			return 100.0f - getPedalPowerBalancePercent();
		}
		
		@Override
		public String toString() {
			// Each accessor recomputes its value from the stored power and percentage every time
			// it is called.
			return "BikePedalPowerContributionData [left=" + getLeftPedalPowerContribution() + " " + getLeftPedalPowerContributionPercent() + "% " +
												 "right=" + getRightPedalPowerContribution() + " " + getRightPedalPowerContributionPercent() + "% " + 
				getPowerWatts() 
				+ "W " + getTimeMs() 
				+ "]";
		}
	}
	
	/**
	 * Immutable torque reading. Each quantity is stored as a primitive and wrapped into its typed
	 * value on each call.
	 */
	private static class BikeTorqueData extends CapabilityData implements BikeTorque.Data {

		private final double powerWatts;
		private final double torqueNm;
		private final double angularSpeedRadPerSec;
		private final double accumTorqueNm;
		private final long accumPeriodMs;
		/**
		 * Crank or wheel, as reported by the packet; it decides which revolution data produced the
		 * speed and torque.
		 */
		private final BikeTorque.TorqueSource torqueSource;
		
		public BikeTorqueData(long timestamp, double powerWatts, double torqueNm, double angularSpeedRadPerSec, double accumTorqueNm, long accumPeriodMs, BikeTorque.TorqueSource source) {
			super(timestamp);
			this.powerWatts = powerWatts;
			this.torqueNm = torqueNm;
			this.angularSpeedRadPerSec = angularSpeedRadPerSec;
			this.accumTorqueNm = accumTorqueNm;
			this.accumPeriodMs = accumPeriodMs;
			this.torqueSource = source;
		}

		@Override
		public Torque getAccumulatedTorque() {
			// A new Torque object is built on every call from the stored newton metres.
			return Torque.fromNewtonMeters(accumTorqueNm);
		}

		@Override
		public double getAccumulatedTorqueNm() {
			return accumTorqueNm;
		}

		@Override
		public TimePeriod getAccumulatedTorquePeriod() {
			// Converts the stored millisecond period into a TimePeriod on every call.
			return TimePeriod.fromMs(accumPeriodMs);
		}

		@Override
		public long getAccumulatedTorquePeriodMs() {
			return accumPeriodMs;
		}

		@Override
		public AngularSpeed getAngularSpeed() {
			return AngularSpeed.fromRadPerSec(angularSpeedRadPerSec);
		}

		@Override
		public double getAngularSpeedRadPerSec() {
			return angularSpeedRadPerSec;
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
		public Torque getTorque() {
			return Torque.fromNewtonMeters(torqueNm);
		}

		@Override
		public double getTorqueNm() {
			return torqueNm;
		}
		
		@Override
		public BikeTorque.TorqueSource getTorqueSource() {
			return torqueSource;
		}
		
		@Override
		public String toString() {
			return "BikeTorqueData ["
					+ powerWatts + "W "
					+ torqueNm + "Nm "
					+ angularSpeedRadPerSec + "rad/sec "
					+ accumTorqueNm + "Nm (accum) "
					+ accumPeriodMs + "ms (accum) "
					+ torqueSource + "]";
		}
	}
	
	/**
	 * Immutable dead spot reading; either angle may be null when the packet lacked it.
	 */
	private static class BikeDeadSpotAnglesData extends CapabilityData implements BikeDeadSpotAngles.Data {

		private final Angle topDeadSpotAngle;
		private final Angle bottomDeadSpotAngle;
		
		public BikeDeadSpotAnglesData(long timestamp, Angle topDeadSpotAngle, Angle bottomDeadSpotAngle) {
			super(timestamp);
			
			this.topDeadSpotAngle		= topDeadSpotAngle;
			this.bottomDeadSpotAngle	= bottomDeadSpotAngle;
		}

		@Override
		public Angle getBottomDeadSpotAngle() {
			return bottomDeadSpotAngle;
		}

		@Override
		public Angle getTopDeadSpotAngle() {
			return topDeadSpotAngle;
		}
		
		@Override
		public String toString() {
			// Null angles are printed as "null".
			return "BikeDeadSpotAnglesData [topDeadSpotAngle=" + topDeadSpotAngle + ", bottomDeadSpotAngle=" + bottomDeadSpotAngle + "]";
		}
		
	}
	
	/**
	 * Immutable energy reading: the total energy and the period it was accumulated over.
	 */
	private static class BikeEnergyData extends CapabilityData implements BikeEnergy.Data {
		
		private final Energy accumulatedEnergy;
		private final TimePeriod accumulatedEnergyPeriod;

		public BikeEnergyData(long timestamp, Energy accumulatedEnergy, TimePeriod accumulatedEnergyPeriod) {
			super(timestamp);
			
			this.accumulatedEnergy = accumulatedEnergy;
			this.accumulatedEnergyPeriod = accumulatedEnergyPeriod;
		}

		@Override
		public Energy getAccumulatedEnergy() {
			return accumulatedEnergy;
		}
		
		@Override
		public TimePeriod getAccumulatedEnergyPeriod() {
			return accumulatedEnergyPeriod;
		}
		
		@Override
		public String toString() {
			// Only the energy is printed, not the period.
			return "BikeEnergy.Data [accumulatedEnergy=" + accumulatedEnergy + "]";
		}
	}
	
	/**
	 * Immutable extreme magnitudes reading; each min and max pair is null together when its group
	 * was absent.
	 */
	private static class BikeExtremeMagnitudesData extends CapabilityData implements BikeExtremeMagnitudes.Data {

		private final Angle extremeAngleMagnitudeMax;
		private final Angle extremeAngleMagnitudeMin;
		private final Force extremeForceMagnitudeMax;
		private final Force extremeForceMagnitudeMin;
		private final Torque extremeTorqueMagnitudeMax;
		private final Torque extremeTorqueMagnitudeMin;

		public BikeExtremeMagnitudesData(long timestamp, 
				Angle extremeAngleMagnitudeMax, Angle extremeAngleMagnitudeMin, 
				Force extremeForceMagnitudeMax, Force extremeForceMagnitudeMin, 
				Torque extremeTorqueMagnitudeMax, Torque extremeTorqueMagnitudeMin) {
			// Fields are stored as given, nulls included, with no checks.
			super(timestamp);
			
			this.extremeAngleMagnitudeMax 	= extremeAngleMagnitudeMax;
			this.extremeAngleMagnitudeMin 	= extremeAngleMagnitudeMin;
			this.extremeForceMagnitudeMax	= extremeForceMagnitudeMax; 
			this.extremeForceMagnitudeMin	= extremeForceMagnitudeMin;
			this.extremeTorqueMagnitudeMax	= extremeTorqueMagnitudeMax;
			this.extremeTorqueMagnitudeMin	= extremeTorqueMagnitudeMin;
		}

		@Override
		public Angle getExtremeAngleMagnitudeMax() {
			return extremeAngleMagnitudeMax;
		}

		@Override
		public Angle getExtremeAngleMagnitudeMin() {
			return extremeAngleMagnitudeMin;
		}

		@Override
		public Force getExtremeForceMagnitudeMax() {
			return extremeForceMagnitudeMax;
		}

		@Override
		public Force getExtremeForceMagnitudeMin() {
			return extremeForceMagnitudeMin;
		}

		@Override
		public Torque getExtremeTorqueMagnitudeMax() {
			return extremeTorqueMagnitudeMax;
		}

		@Override
		public Torque getExtremeTorqueMagnitudeMin() {
			return extremeTorqueMagnitudeMin;
		}
		
		@Override
		public String toString() {
			// Null groups are printed as "null".
			return "Data [extremeAngleMagnitudeMax=" + extremeAngleMagnitudeMax + 
					", extremeAngleMagnitudeMin=" + extremeAngleMagnitudeMin +
					", extremeForceMagnitudeMax=" + extremeForceMagnitudeMax + 
					", extremeForceMagnitudeMin=" + extremeForceMagnitudeMin + 
					", extremeTorqueMagnitudeMax=" + extremeTorqueMagnitudeMax +
					", extremeTorqueMagnitudeMin=" + extremeTorqueMagnitudeMin + "]";
		}
		
	}
	
	/**
	 * Immutable smoothness reading; fields that do not apply hold -1, as chosen by
	 * PedalSmoothnessProcessor.
	 */
	private static class BikePedalSmoothnessData extends CapabilityData implements BikePedalSmoothness.Data {
		
		private final boolean	isCombinedSystem;
		private final float		smoothnessCombinedPercent;
		private final float		smoothnessLeftPercent;
		private final float		smoothnessRightPercent;

		public BikePedalSmoothnessData(long timestamp, boolean isCombinedSystem, float smoothnessCombinedPercent, float smoothnessLeftPercent, float smoothnessRightPercent) {
			super(timestamp);
			this.isCombinedSystem			= isCombinedSystem;
			this.smoothnessCombinedPercent	= smoothnessCombinedPercent;
			this.smoothnessLeftPercent		= smoothnessLeftPercent;
			this.smoothnessRightPercent		= smoothnessRightPercent;
		}

		@Override
		public float getPedalSmoothnessCombinedPercent() {
			// Returns -1 for a system that reports left and right separately.
			return smoothnessCombinedPercent;
		}

		@Override
		public float getPedalSmoothnessLeftPercent() {
			// Returns -1 for a combined system, as does the right-pedal getter.
			return smoothnessLeftPercent;
		}
		
		@Override
		public float getPedalSmoothnessRightPercent() {
			return smoothnessRightPercent;
		}
		
		@Override
		public boolean isCombinedSystem() {
			return isCombinedSystem;
		}
		
		@Override
		public String toString() {
			return "BikePedalSmoothnessData [isCombined=" + isCombinedSystem
					+ " combined=" + smoothnessCombinedPercent + "%"
					+ " left=" + smoothnessLeftPercent + "%"
					+ " right=" + smoothnessRightPercent + "%]";
		}
	}
	
    /**
     * Immutable torque effectiveness reading with the left and right percentages as taken from the
     * packet.
     */
    private static class BikeTorqueEffectivenessData extends CapabilityData implements BikeTorqueEffectiveness.Data {
    	
        private final float leftPercent;
        private final float rightPercent;

        /**
         * The private constructor is still reachable from TorqueEffectivenessProcessor, because
         * both are nested in the same outer class.
         */
        private BikeTorqueEffectivenessData(long timestamp, float leftPercent, float rightPercent) {
            super(timestamp);
            this.leftPercent = leftPercent;
            this.rightPercent = rightPercent;
        }

        @Override
        public float getTorqueEffectivenessLeftPercent() {
            return leftPercent;
        }

        @Override
        public float getTorqueEffectivenessRightPercent() {
            return rightPercent;
        }
        
        @Override
        public String toString() {
            // Prints both percentages, without the timestamp.
            return "BikeTorqueEffectivenessData [" + 
        	" left=" + leftPercent + "%" +
        	" right=" + rightPercent + "%" +
            "]";
        }
    }
	
}
