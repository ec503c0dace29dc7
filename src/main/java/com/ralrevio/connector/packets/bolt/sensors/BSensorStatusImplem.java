/*
 * Immutable snapshot of one Bolt sensor's status, read through the interface getters. All values
 * are set once in the constructor. The two id lists are stored as passed but handed out only as
 * copies, so callers cannot change them through the getters.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensor status.
 */
public class BSensorStatusImplem implements BoltSensor.BSensorStatus {

    private final int sensorId;

    private final ProductType productType;

    private final HardwareConnectorEnums.SensorConnectionState state;

    private final boolean paired;

    private final boolean avail;

    /**
     * In dBm, as toString prints it.
     */
    private final int rssi;

    private final String hardwareVersion;

    private final String firmwareVersion;

    private final String serialNumber;

    /**
     * Must be non-null, because the getter copies it with the ArrayList constructor, which throws
     * on null.
     */
    private final List<BoltSensor.BANTSensorId> antSensorIds;

    /**
     * Same non-null rule as the ANT list.
     */
    private final List<BoltSensor.BBTLESensorId> btleSensorIds;

    public BSensorStatusImplem(int sensorId, ProductType productType,
                               HardwareConnectorEnums.SensorConnectionState state, boolean paired, boolean avail, int rssi,
                               String hardwareVersion, String firmwareVersion, String serialNumber,
                               List<BoltSensor.BANTSensorId> antSensorIds, List<BoltSensor.BBTLESensorId> btleSensorIds) {
        this.sensorId = sensorId;
        this.productType = productType;
        this.state = state;
        this.paired = paired;
        this.avail = avail;
        this.rssi = rssi;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.serialNumber = serialNumber;
        // The lists are kept by reference, not copied. If the caller changes them afterwards, the
        // snapshot changes too.
        this.antSensorIds = antSensorIds;
        this.btleSensorIds = btleSensorIds;
    }

    @Override
    public List<BoltSensor.BANTSensorId> getBANTSensorIds() {
        // Returns a new ArrayList on each call. Edits to the result never reach this object, and
        // each call costs time linear in the list size.
        return new ArrayList<>(antSensorIds);
    }

    @Override
    public List<BoltSensor.BBTLESensorId> getBBTLESensorIds() {
        return new ArrayList<>(btleSensorIds);
    }

    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        return state;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    @Override
    public ProductType getProductType() {
        return productType;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public int getSensorId() {
        return sensorId;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public boolean isAvailable() {
        return avail;
    }

    @Override
    public boolean isPaired() {
        return paired;
    }

    @Override
    public String toString() {
        return "BSensorStatusImplem [" + sensorId + " " + productType + " " + rssi + "dBm " + state +
                " paired=" + paired + " avail=" + avail +
                " fw=" + firmwareVersion + " hw=" + hardwareVersion +
                " ant=" + ToString.collection(antSensorIds) +
                " btle=" + ToString.collection(btleSensorIds) +
                "]";
    }

}
