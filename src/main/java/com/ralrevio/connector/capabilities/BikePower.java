package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Work;

/**
 * Interface implemented by sensors that provide power data.
 */
public interface BikePower extends Capability {

    /**
     * Each quantity comes both as a typed object and as a raw number in watts, joules or
     * milliseconds.
     */
    interface Data extends Capability.Data {

        /**
         * A single reading, as opposed to getPower, which averages over the accumulation period.
         */
        Power getInstantaneousPower();

        /**
         * @return the average power in watts over the last {@link #getAccumulationPeriod() accumulation period}
         */
        Power getPower();

        /**
         * @return the average power in watts over the last {@link #getAccumulationPeriod() accumulation period}
         * @see #getPower()
         */
        double getPowerWatts();

        /**
         * Accumulation period in ms - get the window (period) of time over which the pedal power
         * is being calculated.
         */
        long getAccumulationPeriodMs();

        /**
         * Accumulation period (timePeriod) - get the window (period) of time over which the pedal power
         * is being calculated.
         */
        TimePeriod getAccumulationPeriod();

        /**
         * Use getAccumulatedWorkJoules for the same total as a plain double.
         */
        @Deprecated // Use getAccumulatedWorkJoules
        Work getAccumulatedWork();

        /**
         * @return the total accumulated work
         */
        double getAccumulatedWorkJoules();
    }


    interface Listener {
        public void onBikePowerData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Latest snapshot; listeners receive each update as it arrives.
     */
    Data getBikePowerData();

}
