/*
 * Declares a power source that hands Data to Listeners or returns the latest Data on request. Each
 * reading gives instant power and work accumulated over a period, each as a typed value and as a
 * raw number.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Work;

public interface GenericPower extends Capability {
    public interface Data extends Capability.Data {
        public Work getAccumulatedWork();

        public double getAccumulatedWorkJoules();

        public TimePeriod getAccumulationPeriod();

        public long getAccumulationPeriodMs();

        public Power getPower();

        public double getPowerWatts();
    }

    public interface Listener {
        public void onPowerData(Data data);
    }

    public void addListener(Listener listener);

    public Data getPowerData();

    public void removeListener(Listener listener);
}
