package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;

/**
 * Elevation derived from atmospheric pressure against a standard pressure that calibrateElevation
 * sets.
 */
public interface Elevation extends Capability {

    public interface Data extends Capability.Data {
        public Distance getElevation();
    }

    public interface Listener {
        public void onElevationData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * False when no pressure has been measured yet.
     */
    public boolean calibrateElevation(Distance currentElevation);

    public Data getElevationData();
}
