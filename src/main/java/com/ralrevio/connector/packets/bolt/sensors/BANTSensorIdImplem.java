/*
 * Immutable identifier of an ANT sensor made of its sensor type and device number. equals and
 * hashCode both use exactly these two fields, so equal ids hash alike and can serve as keys in
 * hash-based collections.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

/**
 * An ANT sensor belonging to a Bolt sensor.
 */
public class BANTSensorIdImplem implements BoltSensor.BANTSensorId {
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (other == null || getClass() != other.getClass()) return false;

        BANTSensorIdImplem that = (BANTSensorIdImplem) other;

        if (mDeviceNumber != that.mDeviceNumber) return false;
        return mANTSensorType == that.mANTSensorType;

    }

    private final ANTSensorType mANTSensorType;  // sensor type
    
    private final int mDeviceNumber;                // device number
    
    public BANTSensorIdImplem(ANTSensorType antSensorType, int deviceNumber) {
        mANTSensorType = antSensorType;
        mDeviceNumber = deviceNumber;
    }
    
    @Override
    public ANTSensorType getANTSensorType() {
        return mANTSensorType;
    }
    
    @Override
    public int getDeviceNumber() {
        return mDeviceNumber;
    }
    
    @Override
    public int hashCode() {
        // Needs a non-null sensor type. Example: a type hash of 5 with device number 12 gives 5 *
        // 31 + 12 = 167.
        return mANTSensorType.hashCode() * 31 + mDeviceNumber;
    }
    
    @Override
    public String toString() {
        return "BANTSensorIdImplem [" + mANTSensorType + ":" + mDeviceNumber + "]";
    }
}
