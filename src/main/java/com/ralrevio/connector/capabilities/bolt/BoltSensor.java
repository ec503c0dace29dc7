/*
 * Declares the sensor capability of a Bolt. Callers register a Listener and issue send* requests,
 * each returning a boolean, and receive results through the Listener callbacks, whose parameters
 * mirror the requests (sendPairSensor and onPairSensorRsp both carry a sensorId). Status is
 * exposed as read-only interfaces: BSensorManagerStatus for the ANT and Bluetooth LE radios,
 * BSensorStatus per sensor, and BAngiStatus as a smaller per-sensor view. BPairResult maps numeric
 * codes to pairing outcomes.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.List;
import java.util.Map;

/**
 * Capability providing sensor binding services from the Bolt to sensors.
 * <ul>
 * <li>Has sensor event listener</li>
 * </ul>
 */
public interface BoltSensor extends Capability {

    /**
     * Callbacks for the responses to the send* requests below and for status updates;
     * onSensorStatusRemoved passes the status of the sensor being removed.
     */
    interface Listener {

        // Discovery results
        void onStartDiscoveryRsp(@NonNull DiscoveryResult result);

        void onStopDiscoveryRsp();

        // Status
        void onSensorManagerStatus(@NonNull BSensorManagerStatus status);

        void onSensorStatus(@NonNull BSensorStatus status);

        void onSensorStatusRemoved(@NonNull BSensorStatus abSensorStatus);

        // Pairing results
        void onPairSensorRsp(int sensorId, @NonNull BPairResult result);

        void onForgetSensorRsp(int sensorId, @NonNull BPairResult result);
    }

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    boolean sendGetSensorManagerStatus();

    @NonNull
    BSensorManagerStatus getSensorManagerStatus();

    boolean sendGetAllSensorStatus();

    @Nullable
    BSensorStatus getSensorStatus(int sensorId);

    /**
     * Keyed by Integer, matching the int sensorId taken by getSensorStatus, sendPairSensor and
     * sendForgetSensor.
     */
    @NonNull
    Map<Integer, BSensorStatus> getSensors();

    boolean sendStartDiscovery();

    boolean sendStopDiscovery();

    boolean sendPairSensor(int sensorId);

    boolean sendForgetSensor(int sensorId);

    /**
     * Outcome of a pair or forget request, each constant tied to a one-byte numeric code;
     * onForgetSensorRsp reuses this type, so NOT_FOUND is the only non-OK outcome either request
     * can report.
     */
    enum BPairResult {
        OK(0x00),
        NOT_FOUND(0x01),    // Sensor not found during pairSensor
        ;

        public static final BPairResult[] VALUES = values();

        private final int code;

        /**
         * Reverse index from code to constant, filled by the static block below; it must stay
         * declared above that block because static initializers run in textual order.
         */
        private static SparseArray<BPairResult> CODE_LOOKUP = new SparseArray<>();

        static {
            // A constant whose code repeats an existing one makes this throw AssertionError during
            // class initialization, so the enum fails to load instead of one code shadowing
            // another.
            for (BPairResult value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) >= 0)
                    throw new AssertionError("Non unique code");

                CODE_LOOKUP.put(value.code, value);
            }
        }

        BPairResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Looks the code up in CODE_LOOKUP, so fromCode(0x01) gives NOT_FOUND, while an unlisted
         * code such as 0x02 gives null, which callers must handle.
         */
        public static BPairResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * Status of the ANT and Bluetooth LE interfaces.
     */
    interface BSensorManagerStatus {

        @NonNull
        HardwareConnectorEnums.HardwareConnectorState getAntState();

        @NonNull
        HardwareConnectorEnums.HardwareConnectorState getBtleState();


        /**
         * Discovery is reported separately for each radio, next to that radio's connector state.
         */
        boolean isAntDiscovering();

        boolean isBtleDiscovering();

    }

    interface BBTLESensorId {

        @NonNull
        String getAdvertisingName();

        @NonNull
        String getMachAddress();

    }

    interface BANTSensorId {

        @NonNull
        ANTSensorType getANTSensorType();

        int getDeviceNumber();

    }

    interface BSensorStatus {

        @NonNull
        HardwareConnectorEnums.SensorConnectionState getConnectionState();

        boolean isAvailable();

        boolean isPaired();

        int getSensorId();

        @NonNull
        ProductType getProductType();

        int getRssi();

        @NonNull
        String getSerialNumber();

        @NonNull
        String getFirmwareVersion();

        @NonNull
        String getHardwareVersion();

        @NonNull
        List<BANTSensorId> getBANTSensorIds();

        @NonNull
        List<BBTLESensorId> getBBTLESensorIds();
    }

    /**
     * Stores a reduced set of Angi data compared to {@link com.ralrevio.connector.capabilities.bolt.BoltSensor.BSensorStatus}
     */
    interface BAngiStatus {

        int getSensorId();

        @NonNull
        String getDisplayName();

        @NonNull
        HardwareConnectorEnums.SensorConnectionState getConnectionState();

        int getBatteryPercent();

        int getRssi();

    }
}
