/*
 * Declares a shifter state source. Each reading holds an immutable GearStatus for each GearType it
 * has, giving a gear index and a gear count. Listeners are handed readings, or callers poll the
 * latest one. GearType converts wire codes to constants through a lookup built once when the class
 * loads.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public interface GearSelection extends Capability {

    public enum GearType {
        
        FRONT(0x00),
        REAR (0x01);
        
        public static final GearType[]               VALUES      = GearType.values();

        /**
         * Filled by the static block below and keyed by code, so fromCode is a single lookup.
         */
        private static SparseArray<GearType> CODE_LOOKUP = new SparseArray<GearType>();
        
        static {
            // A duplicate code throws an AssertionError at class load, so a new constant that
            // reuses 0x00 or 0x01 makes the enum fail to initialise.
            for (GearType gearType : VALUES) {
                if (CODE_LOOKUP.indexOfKey(gearType.code) >= 0)
                    throw new AssertionError("Non unique code " + gearType.code);
                
                CODE_LOOKUP.put(gearType.code, gearType);
            }
        }
        
        private final int code;
        
        private GearType(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }
        
        public boolean isFront() {
            return this == FRONT;
        }
        
        /**
         * Unknown codes give null, e.g. fromCode(2), because SparseArray.get returns null for a
         * missing key.
         */
        public static GearType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }
 
    public static class GearStatus {
        
        private final GearType mGearType;
        
        private final int mGearCount;

        private final int mGearIndex;

        /**
         * The index comes before the count here; both are int, so swapping them still compiles.
         */
        public GearStatus(GearType gearType, int gearIndex, int gearCount) {
            mGearType = gearType;
            mGearCount = gearCount;
            mGearIndex = gearIndex;
        }

        /**
         * Type, count and index are compared. A FRONT and a REAR status with the same numbers
         * are therefore not equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            GearStatus other = (GearStatus) obj;
            if (mGearType != other.mGearType)
                return false;
            if (mGearCount != other.mGearCount)
                return false;
            if (mGearIndex != other.mGearIndex)
                return false;
            return true;
        }

        public int getGearCount() {
            return mGearCount;
        }

        public int getGearIndex() {
            return mGearIndex;
        }
        
        public GearType getGearType() {
            return mGearType;
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals. For example, a FRONT status with count 11 and index 3
            // gives 31 * (31 * 0 + 11) + 3 = 344.
            final int prime = 31;
            int result = 0;
            // Uses the code instead of the enum's identity hash so the value stays the same across
            // runs; a null type counts as 0, the same as FRONT.
            result = prime * result + (mGearType == null ? 0 : mGearType.getCode());
            result = prime * result + mGearCount;
            result = prime * result + mGearIndex;
            return result;
        }

        @Override
        public String toString() {
            // Leaves out the gear type, so FRONT and REAR statuses with equal numbers print alike.
            return "GearStatus [count=" + mGearCount + " current=" + mGearIndex + "]";
        }
    }
    
    public interface Data extends Capability.Data {
        public boolean hasGearStatus(GearType gearStatus);
        
        public GearStatus getStatus(GearType gearType);
    }
    
    public interface Listener {
        public void onGearSelectionData(Data gearStatus);
    }
    
    public void addListener(Listener listener);
    
    public void removeListener(Listener listener);

    public Data getGearSelectionData();
}
