/*
 * Defines network and sensor type enums, each with a fixed int code and a SparseArray reverse
 * lookup built once at class load. Each static block throws AssertionError on a duplicate code, so
 * a clash fails class initialisation instead of overwriting an entry. fromCode returns null for
 * any code not in its table. NetworkType also maps each constant to a string key and offers
 * predicates that group its ANT variants.
 */
package com.ralrevio.connector;

import android.util.SparseArray;

import com.ralrevio.common.log.Log;

/**
 * Utility for accessing type based information.
 */
public class HardwareConnectorTypes {

    /**
     * Enumeration of supported device network types.
     */
    public enum NetworkType {
        BTLE(0),
        ANT(1),
        GPS(2),
        SIM(3),
        INTERNAL(4),
        ANT_SHIMANO(5),
        ANT_PIONEER(6);

        public static final NetworkType[] VALUES = NetworkType.values();

        private static SparseArray<NetworkType> CODE_LOOKUP = new SparseArray<>();

        static {
            for (NetworkType v : VALUES) {
                // Throwing here makes the whole enum fail to initialise if two constants share a
                // code. Any later use then fails too, so a clash surfaces at first use.
                if (CODE_LOOKUP.indexOfKey(v.code) >= 0)
                    throw new AssertionError("Non unique code");

                CODE_LOOKUP.put(v.code, v);
            }
        }

        private final int code;

        NetworkType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Keys are fixed literals rather than name(), so renaming a constant leaves its key
         * unchanged. A key need not equal the constant name: ANT_PIONEER yields "PIONEER".
         */
        public String getKey() {
            switch (this) {
                case BTLE:
                    return "BTLE";
                case ANT:
                    return "ANT";
                case GPS:
                    return "GPS";
                case SIM:
                    return "SIM";
                case INTERNAL:
                    return "INTERNAL";
                case ANT_SHIMANO:
                    return "ANT_SHIMANO";
                case ANT_PIONEER:
                    return "PIONEER";
                default:
                    Log.assert_(this);
                    return "UNKNOWN_" + this;
            }
        }

        /**
         * isAnt is true for all three ANT constants, while isAntPlus is true only for plain ANT.
         */
        public boolean isAnt() {
            return this == ANT || this == ANT_SHIMANO || this == ANT_PIONEER;
        }

        public boolean isAntShimano() {
            return this == ANT_SHIMANO;
        }

        public boolean isAntPlus() {
            return this == ANT;
        }

        public boolean isBtle() {
            return this == BTLE;
        }

        public boolean isGps() {
            return this == GPS;
        }

        public boolean isInternal() {
            return this == INTERNAL;
        }

        public boolean isSim() {
            return this == SIM;
        }

        /**
         * Returns null for unknown codes. For example, fromCode(7) is null.
         */
        public static NetworkType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * Enumeration of supported sensor type's.
     */
    public enum SensorType {
        /**
         * Codes start at 1, so fromCode(0) returns null.
         */
        BIKE_POWER(1),
        BIKE_SPEED(2),
        BIKE_CADENCE(3),
        BIKE_SPEED_CADENCE(4),
        FOOTPOD(5),
        HEARTRATE(6),
        DISPLAY(7),
        GPS(8),
        BOLT(9),
        BAROM(10),
        TEMP(11),
        ACCEL(12),
        ANCS(13),
        FITNESS_EQUIP(14),
        MUSCLE_OXYGEN(15),
        GEAR_SELECTION(16),
        DFU(17),
        TYRE_PRESSURE(18),
        HEADWIND(19),
        BIKE_RADAR(20),
        LEV(21);

        public static final SensorType[] VALUES = SensorType.values();

        private static SparseArray<SensorType> CODE_LOOKUP = new SparseArray<>();

        static {
            for (SensorType v : VALUES) {
                if (CODE_LOOKUP.indexOfKey(v.code) >= 0)
                    throw new AssertionError("Non unique code " + v.code);

                CODE_LOOKUP.put(v.code, v);
            }
        }

        private final int code;

        SensorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Valid codes run from 1 to 21. Zero, negatives and anything above 21 return null.
         */
        public static SensorType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

}
