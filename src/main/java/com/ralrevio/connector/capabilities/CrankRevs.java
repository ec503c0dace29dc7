/*
 * Declares a crank revolution source. Callers either register Listeners that are handed Data or
 * poll the latest Data. A three-second AUTO_ZERO period is declared beside the setter that changes
 * the auto-zero time.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;

public interface CrankRevs {
    static final TimePeriod AUTO_ZERO = TimePeriod.fromSeconds(3.0);

    public interface Listener {
        public void onCrankRevsData(Data data);
    }

    /**
     * Most quantities come both as a typed value and as a raw number, such as
     * getAccumulationPeriod and getAccumulationPeriodMs.
     */
    public interface Data extends Capability.Data {
        public long getAccumCrankRevs();

        public TimePeriod getAccumCrankRevsPeriod();

        public long getAccumulatedCrankRevs();

        public TimePeriod getAccumulationPeriod();

        public long getAccumulationPeriodMs();

        public int getCrankRevs();

        public AngularSpeed getCrankSpeed();

        public long getDeviceTimeMs();
    }

    public void addListener(Listener listener);

    public Data getCrankRevsData();

    public void removeListener(Listener listener);

    public void setCrankRevsAutoZeroTime(TimePeriod timePeriod);
}
