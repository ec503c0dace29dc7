package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimePeriod;

public interface Heartrate extends Capability {
    /**
     * Raw accumulators come with their own period. getAccumulatedBeats and getAccumulationPeriod
     * are the forms the existing notes point to.
     */
    public interface Data extends Capability.Data {
        /**
         * This may have to be normalized for multiple accumulation periods;
         * see getAccumulatedBeats().
         */
        public float getAccumBeatCount();

        /**
         * This may have to be normalized for multiple accumulation
         * periods; see getAccumulationPeriod().
         */
        public TimePeriod getAccumBeatCountPeriod();

        public double getAccumulatedBeats();

        public TimePeriod getAccumulationPeriod();

        public Rate getAvgHeartrate();

        public int getAvgHeartrateBpm();

        public Rate getHeartrate();

        public int getHeartrateBpm();
    }

    public interface Listener {
        public void onHeartrateData(Data data);

        /**
         * Paired with resetHeartrateData.
         */
        public void onHeartrateDataReset();
    }

    public void addListener(Listener listener);

    public Data getHeartrateData();

    public void removeListener(Listener listener);

    /**
     * Listeners are told through onHeartrateDataReset.
     */
    public void resetHeartrateData();
}
