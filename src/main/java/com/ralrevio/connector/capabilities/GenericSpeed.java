package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Speed from fitness equipment, with the distance and time accumulated since the first sample.
 */
public interface GenericSpeed extends Capability {

    public interface Data extends Capability.Data {
        public Distance getAccumulatedDistance();

        public TimePeriod getAccumulationPeriod();

        public Speed getSpeed();
    }

    public interface Listener {
        public void onSpeedData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getSpeedData();
}
