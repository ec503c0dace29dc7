package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Kind (model) of the fitness equipment.
 */
public interface FEType extends Capability {

    /**
     * The tree names no model codes, so no code maps to a constant.
     */
    public enum FETypeModelCode {
        ;

        /**
         * Null for codes without a constant.
         */
        public static FETypeModelCode fromCode(int code) {
            return null;
        }
    }

    public interface Data extends Capability.Data {
        /**
         * May be null.
         */
        public FETypeModelCode getFEModelCode();
    }

    public interface Listener {
        public void onFETypeData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getFETypeData();

    public boolean sendReadFEType();
}
