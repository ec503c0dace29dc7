package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Name of the state the fitness equipment is in, as the equipment words it.
 */
public interface FEStateName extends Capability {

    public interface Data extends Capability.Data {
        /**
         * Never null; empty when the equipment sent no name.
         */
        public String getFEStateName();
    }

    public interface Listener {
        public void onFEStateNameData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getFEStateNameData();

    public boolean sendReadFEStateName();
}
