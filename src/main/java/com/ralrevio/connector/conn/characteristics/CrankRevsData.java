package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.CrankRevs;

/**
 * Immutable sample. Updates produce a new instance through copy.
 */
class CrankRevsData extends CapabilityData implements CrankRevs.Data {
	
	private final long mAccumCrankRevsPeriodMs;
	
	private final long mAccumCrankRevs;
	
	private final int mCrankRevs;

	private final AngularSpeed mCrankSpeed;

	public CrankRevsData(final long timeMs, final int crankRevs, final AngularSpeed crankSpeed, final long accumCrankRevs, final long accumCrankRevsPeriodMs) {
		super(timeMs);
		
		mCrankRevs = crankRevs;
		mCrankSpeed = crankSpeed;
		mAccumCrankRevs = accumCrankRevs;
		mAccumCrankRevsPeriodMs = accumCrankRevsPeriodMs;
	}

	/**
	 * 
	 * @param timeMs the time of the new sample
	 * @param includeElapsed if true include the elapsed time since the last packet in the accumulated period,
	 *                       if false keep the accumulated period unchanged.
	 * @param resetSpeed true to reset the crank speed to zero
	 * @return a copy of this data at timeMs
	 */
	public CrankRevsData copy(final long timeMs, final boolean includeElapsed, final boolean resetSpeed) {
		
		// Revolution counts are carried over unchanged. Only the time, speed and accumulated
		// period can move.
		final AngularSpeed newCrankSpeed = resetSpeed ? AngularSpeed.ZERO : getCrankSpeed();
		
		final long newAccumCrankRevsPeriodMs;
		
		// Example: with a period of 5000 ms and a sample time of 10000, a copy at 12000 gives a
		// period of 7000 ms. Without includeElapsed it stays at 5000 ms.
		if (includeElapsed) {
			final long elapsedPeriodMs = timeMs - getTimeMs();
			newAccumCrankRevsPeriodMs = mAccumCrankRevsPeriodMs + elapsedPeriodMs;
		} else {
			newAccumCrankRevsPeriodMs = mAccumCrankRevsPeriodMs;
		}
		
		return new CrankRevsData(timeMs, mCrankRevs, newCrankSpeed, mAccumCrankRevs, newAccumCrankRevsPeriodMs);
	}

	@Override
	public long getAccumCrankRevs() {
		return mAccumCrankRevs;
	}

	@Override
	public TimePeriod getAccumCrankRevsPeriod() {
		return getAccumulationPeriod();
	}
	
	@Override
	public long getAccumulatedCrankRevs() {
		return mAccumCrankRevs;
	}

	@Override
	public TimePeriod getAccumulationPeriod() {
		return TimePeriod.fromMs(mAccumCrankRevsPeriodMs);
	}

	@Override
	public long getAccumulationPeriodMs() {
		return mAccumCrankRevsPeriodMs;
	}

	@Override
	public int getCrankRevs() {
		return mCrankRevs;
	}

	@Override
	public AngularSpeed getCrankSpeed() {
		return mCrankSpeed;
	}

	/**
	 * Returns the accumulated period, the same value as getAccumulationPeriodMs.
	 */
	@Override
	public long getDeviceTimeMs() {
		return mAccumCrankRevsPeriodMs;
	}

	@Override
	public String toString() {
		return "CrankRevsData [" +
					"revs=" + mAccumCrankRevs +
					" period=" + mAccumCrankRevsPeriodMs +
					" devRevs=" + mCrankRevs +
					" spd=" + mCrankSpeed +
					" " + getTimeMs() +
				"]";
	}
	
	
}
