package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Name of the program the fitness equipment runs.
 */
public interface FEProgramName extends Capability {

    public interface Data extends Capability.Data {
        /**
         * Never null; empty when the equipment sent no name.
         */
        public String getFEProgramName();
    }

    public interface Listener {
        public void onFEProgramNameData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getFEProgramNameData();

    /**
     * The name arrives later through Listener.onFEProgramNameData.
     */
    public boolean sendReadFEProgramName();
}
