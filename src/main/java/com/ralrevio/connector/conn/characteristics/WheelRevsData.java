/*
 * Immutable snapshot of wheel-revolution readings: the device's revolution value, wheel speed,
 * accumulated revolutions and the period over which they accumulated, stamped with the time passed
 * to CapabilityData. copy derives a later snapshot from this one without changing either
 * revolution count.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.WheelRevs;

class WheelRevsData extends CapabilityData implements WheelRevs.Data {

    private final long mWheelRevs;

    private final AngularSpeed mWheelSpeed;

    private final long mAccumWheelRevs;

    private final long mAccumWheelRevsPeriodMs;

    public WheelRevsData(long time, long wheelRevs, AngularSpeed wheelSpeed, long accumWheelRevs, long accumWheelRevsPeriodMs) {
        super(time);

        mWheelRevs = wheelRevs;
        mWheelSpeed = wheelSpeed;

        mAccumWheelRevs = accumWheelRevs;
        mAccumWheelRevsPeriodMs = accumWheelRevsPeriodMs;
    }

    /**
     * Builds a snapshot at time with the same revolution counts; pauseNow forces the speed to
     * zero, and autoPause adds the time elapsed since this snapshot to the accumulation period,
     * e.g. a snapshot at 10000 ms with period 60000 copied at 12500 ms gets 62500.
     */
    public WheelRevsData copy(long time, boolean autoPause, boolean pauseNow) {
        AngularSpeed wheelSpeed = (pauseNow) ? AngularSpeed.ZERO : getWheelSpeed();

        final long accumWheelRevsPeriodMs;

        if (autoPause) {
            long deltaTime = time - getTimeMs();
            accumWheelRevsPeriodMs = mAccumWheelRevsPeriodMs + deltaTime;
        } else {
            accumWheelRevsPeriodMs = mAccumWheelRevsPeriodMs;
        }

        return new WheelRevsData(time, mWheelRevs, wheelSpeed, mAccumWheelRevs, accumWheelRevsPeriodMs);
    }

    /**
     * Returns the same value as getAccumulatedWheelRevs; the two TimePeriod getters below likewise
     * wrap the same millisecond field.
     */
    @Override // Data
    public long getAccumWheelRevs() {
        return getAccumulatedWheelRevs();
    }

    @Override // Data
    public TimePeriod getAccumWheelRevsPeriod() {
        return TimePeriod.fromMs(mAccumWheelRevsPeriodMs);
    }

    @Override // Data
    public long getAccumulatedWheelRevs() {
        return mAccumWheelRevs;
    }

    @Override // Data
    public TimePeriod getAccumulationPeriod() {
        return TimePeriod.fromMs(mAccumWheelRevsPeriodMs);
    }

    @Override // Data
    public long getAccumulationPeriodMs() {
        return mAccumWheelRevsPeriodMs;
    }

    /**
     * Reports the accumulated period field, not a separately stored device clock value.
     */
    @Override // Data
    public long getDeviceTimeMs() {
        return mAccumWheelRevsPeriodMs;
    }

    @Override // Data
    public long getWheelRevs() {
        return mWheelRevs;
    }

    @Override // Data
    public AngularSpeed getWheelSpeed() {
        return mWheelSpeed;
    }

    @Override
    public String toString() {
        return "WheelRevs.Data [revs=" + mAccumWheelRevs + " accumPeriodMs=" + mAccumWheelRevsPeriodMs + " devRevs=" + mWheelRevs + " wheelSpd=" + mWheelSpeed +
                " " + getTimeMs() + "]";
    }

}
