/*
 * Groups three connector-level enums: sensor connection state, hardware readiness and a plain list
 * of connection error causes. The two state enums each carry a numeric code and a fromCode reverse
 * lookup. SensorConnectionState builds a SparseArray from code to constant once at class load.
 * HardwareConnectorState instead scans its constants on every call. Both fromCode methods return
 * null for an unknown code, so callers must handle null.
 */
package com.ralrevio.connector;

import android.util.SparseArray;

import com.ralrevio.common.log.Log;

/**
 * ENUMeration of types related to the connector library (so as not to get mixed up with connector protocol types).
 */
public class HardwareConnectorEnums {

    /**
     * Connection State of the sensor.
     */
    public enum SensorConnectionState {
        DISCONNECTED(0),
        CONNECTING(1),
        CONNECTED(2),
        DISCONNECTING(3),
        ;

        /**
         * values() allocates a new array on each call, so this cached array is reused for
         * iteration instead.
         */
        public static final SensorConnectionState VALUES[] = SensorConnectionState.values();

        /**
         * This map is filled by the static block below. That block can use VALUES because static
         * fields initialise in textual order and VALUES is declared first.
         */
        private static SparseArray<SensorConnectionState> CODE_LOOKUP = new SparseArray<>();

        static {
            for (SensorConnectionState v : VALUES) {
                // A duplicate code is reported through Log.assert_. If that call returns, put
                // replaces the earlier constant, so the later constant with that code wins.
                if (CODE_LOOKUP.indexOfKey(v.code) >= 0)
                    Log.assert_("Non unique code " + v.code);

                CODE_LOOKUP.put(v.code, v);
            }
        }

        public boolean isConnected() {
            return this == CONNECTED;
        }

        private final int code;

        SensorConnectionState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static SensorConnectionState fromCode(int code) {
            // Returns null for codes not in the table. For example, fromCode(4) is null.
            return CODE_LOOKUP.get(code);
        }

        public boolean isDisconnected() {
            return this == DISCONNECTED;
        }

        public boolean isDisconnecting() {
            return this == DISCONNECTING;
        }

        public boolean isConnecting() {
            return this == CONNECTING;
        }
    }

    /**
     * Enumeration of possible states of  the hardware state of connector (eg BTLE radio on)
     */
    public enum HardwareConnectorState {
        HARDWARE_READY(0),
        HARDWARE_NOT_SUPPORTED(1),
        HARDWARE_NOT_ENABLED(2);

        public static final HardwareConnectorState VALUES[] = HardwareConnectorState.values();

        /**
         * The code is held as a byte. The constructor narrows the int argument, which is lossless
         * for the codes 0 to 2 used here.
         */
        private final byte code;

        public boolean ready() {
            return this == HARDWARE_READY;
        }

        public boolean isSupported() {
            // HARDWARE_NOT_ENABLED still counts as supported, because only HARDWARE_NOT_SUPPORTED
            // returns false.
            return this != HARDWARE_NOT_SUPPORTED;
        }

        HardwareConnectorState(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * The byte field widens to int for the comparison. For example, 2 finds
         * HARDWARE_NOT_ENABLED, while 256 matches nothing and the method falls through to null.
         */
        public static HardwareConnectorState fromCode(int code) {
            for (HardwareConnectorState v : VALUES) {
                if (v.code == code)
                    return v;
            }

            return null;
        }
    }

    /**
     * All known causes of sensor connection error.
     */
    public enum SensorConnectionError {
        /**
         * These constants have no explicit code, so ordinal() is their only implicit number.
         * Inserting or reordering entries changes it.
         */
        BTLE_CONFIGURE_CHARACTERISTICS_ERROR,
        BTLE_READ_CHARACTERISTICS_ERROR,
        BTLE_WRITE_DESCRIPTOR_ERROR,
        BTLE_DISCOVER_SERVICES_FAILURE,
        BTLE_CONNECT_GATT_TIMEOUT,
        BTLE_DISCOVER_SERVICES_TIMEOUT,
        BTLE_CONNECTION_LOST,               // lost connection mid-flight
        BTLE_CONNECT_GATT_FAILURE,
        BTLE_CONNECT_GATT_EXCEPTION,         // Android exception when calling connectGatt
        BTLE_UNEXPECTED_DISCONNECT,
        BTLE_CONNECT_GATT_ENCRYPTED_NO_MITM,
        BTLE_CONNECT_GATT_UNKNOWN_ERROR,

        BTLE_DISABLED,
        BTLE_DESCRIPTOR_SET_VALUE_ERROR,
        BTLE_SET_CHARACTERISTIC_NOTIFICATION_ERROR,
        BTLE_CHARACTERISTIC_SET_VALUE_ERROR,
        BTLE_INTERUPTED,                        // operation was interrupted
        BTLE_UNEXPECTED_DFU_DEVICE,
        BTLE_WRITE_CHARACTERISTICS_ERROR,
        BTLE_REQUEST_MTU_TIMEOUT
    }

}
