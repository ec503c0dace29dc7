package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * State of the fitness equipment, and the event a change of its simple state gives.
 */
public interface FEState extends Capability {

    /**
     * The tree names no state codes of the equipment, so every code reads UNKNOWN.
     */
    public enum FEStateCode {
        UNKNOWN;

        public FEStateCodeSimple getFEStateCodeSimple() {
            return FEStateCodeSimple.UNKNOWN;
        }

        public static FEStateCode fromCode(int code) {
            return UNKNOWN;
        }
    }

    public enum FEStateCodeSimple {
        UNKNOWN,
        STOPPED,
        ACTIVE,
        PAUSED;
    }

    public enum FEStateEvent {
        STOP,
        START,
        PAUSE;
    }

    public interface Data extends Capability.Data {
        /**
         * Never null.
         */
        public FEStateCode getFEStateCode();

        /**
         * Null unless the simple state changed with this reading.
         */
        public FEStateEvent getFEStateEvent();
    }

    public interface Listener {
        public void onFEStateData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getFEStateData();

    public boolean sendReadFEState();
}
