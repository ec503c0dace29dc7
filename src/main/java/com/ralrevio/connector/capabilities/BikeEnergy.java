/*
 * Declares a bike capability giving accumulated energy together with the time period over which it
 * accumulated. Readings go to listeners or are fetched on request.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.TimePeriod;

public interface BikeEnergy extends Capability {

    public interface Data extends Capability.Data {
        public Energy getAccumulatedEnergy();

        public TimePeriod getAccumulatedEnergyPeriod();
    }

    public interface Listener {
        public void onBikeEnergyData(Data data);
    }

    public void addListener(Listener listener);

    public Data getBikeEnergyData();

    public void removeListener(Listener listener);
}
