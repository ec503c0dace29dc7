/*
 * Immutable snapshot of one bike power reading. It serves both the bike-power and the
 * generic-power data interfaces from the same stored primitives, namely watts, accumulated work in
 * joules and the accumulation period in milliseconds, plus the timestamp kept by CapabilityData.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Work;
import com.ralrevio.connector.capabilities.BikePower;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.GenericPower;

public class BikePowerData extends CapabilityData implements BikePower.Data, GenericPower.Data {

    private final double powerWatts;
    private final double accumWorkJoules;
    private final long accumPeriodMs;

    public BikePowerData(long timeMs, double powerWatts, double accumWorkJoules, long accumPeriodMs) {
        super(timeMs);
        this.powerWatts = powerWatts;
        this.accumWorkJoules = accumWorkJoules;
        this.accumPeriodMs = accumPeriodMs;
    }

    @Override
    public Work getAccumulatedWork() {
        return Work.fromJoules(accumWorkJoules);
    }

    @Override
    public double getAccumulatedWorkJoules() {
        return accumWorkJoules;
    }

    @Override
    public TimePeriod getAccumulationPeriod() {
        return TimePeriod.fromMs(accumPeriodMs);
    }

    @Override
    public long getAccumulationPeriodMs() {
        return accumPeriodMs;
    }

    /**
     * Both Power getters return the same instantaneous watts, converted from the stored primitive
     * on each call; getPowerWatts returns the raw double.
     */
    @Override
    public Power getInstantaneousPower() {
        return Power.fromWatts(powerWatts);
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
        // The accumulation period is printed without a unit; it is in milliseconds and is followed
        // by the timestamp.
        return "BikePowerData [" + powerWatts + "W " + accumWorkJoules + "J " + accumPeriodMs + " " + getTimeMs()
                + "]";
    }

}
