package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Cadence from fitness equipment, with the movements and time accumulated since the first sample.
 */
public interface GenericCadence extends Capability {

    public interface Data extends Capability.Data {
        public int getAccumulatedMovements();

        public TimePeriod getAccumulationPeriod();

        public Rate getCadence();
    }

    public interface Listener {
        public void onCadenceData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getCadenceData();
}
