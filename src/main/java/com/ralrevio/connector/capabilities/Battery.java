package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.common.util.ReadOnlyMap;

/**
 * Interface implemented by sensors that have battery(ies).
 */
public interface Battery extends Capability {

    interface Data extends Capability.Data {

        /**
         * @return number of batteries
         */
        int getBatteryCount();

        /**
         * @return ordered list of sensor component(s)
         */
        ReadOnlyArray<SensorComponent> getSensorComponents();

        /**
         * @return battery level (overall)
         */
        BatteryLevel getBatteryLevel();

        /**
         * @return battery level of specific component
         */
        BatteryLevel getBatteryLevel(SensorComponent sensorComponent);

        ReadOnlyMap<SensorComponent, BatteryLevel> getBatteryLevels();

        /**
         * @return battery level (of the battery with the lowest voltage)
         */
        BatteryLevel getLowestBatteryLevel();

        /**
         * @return voltage of battery with the lowest voltage
         */
        Float getLowestBatteryVoltage();

    }

    /**
     * Codes 0..2 rank severity; UNKNOWN is 255 and sits outside that order.
     */
    enum BatteryLevel {
        /**
         * Force device shutdown
         */
        CRITICAL(0),

        /**
         * Lower performance
         */
        LOW(1),

        /**
         * Normal
         */
        GOOD(2),

        /**
         * By definition level is unknown
         */
        UNKNOWN(255),
        ;

        public static final BatteryLevel[] VALUES = BatteryLevel.values();

        private static SparseArray<BatteryLevel> CODE_LOOKUP = new SparseArray<>();

        static {
            for (BatteryLevel v : VALUES) {
                if (CODE_LOOKUP.indexOfKey(v.code) >= 0)
                    Log.assert_("Non unique code " + v.code);

                CODE_LOOKUP.put(v.code, v);
            }
        }

        private final int code;

        BatteryLevel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * CRITICAL counts as low; UNKNOWN does not.
         */
        public boolean isLow() {
            return this == LOW || this == CRITICAL;
        }

        /**
         * True when btl is strictly lower than this level. GOOD.isLowerLevel(LOW) is true,
         * LOW.isLowerLevel(LOW) is false, CRITICAL returns false for every argument, and UNKNOWN
         * returns true for every argument, itself included.
         */
        public boolean isLowerLevel(BatteryLevel btl) {
            switch (this) {
                case LOW:
                    return (btl == BatteryLevel.CRITICAL);
                case GOOD:
                    return (btl == BatteryLevel.CRITICAL || btl == BatteryLevel.LOW);
                case UNKNOWN:
                    return true;
            }
            return false;
        }

        /**
         * Null for codes without a constant, e.g. 3.
         */
        public static BatteryLevel fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

    }

    /**
     * Battery updates arrive here; getBatteryData returns the latest snapshot.
     */
    interface Listener {
        void onBatteryData(Data batteryData);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    Data getBatteryData();

    boolean sendReadBatteryData();

}
