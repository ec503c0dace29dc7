package com.ralrevio.connector.conn.stacks.btle;

import androidx.annotation.NonNull;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

import java.util.Arrays;

/**
 * The manufacturer specific advertising data of a discovered device. Past the company identifier
 * the layout is the manufacturer's own, which nothing in the tree gives, so only the identifier
 * is read.
 */
public class BTLEAdvData {

    private final SensorType mSensorType;

    private final byte[] mData;

    private BTLEAdvData(SensorType sensorType, byte[] data) {
        mSensorType = sensorType;
        mData = data;
    }

    /**
     * Null when the data is too short for a company identifier.
     */
    public static BTLEAdvData create(@NonNull SensorType sensorType, @NonNull byte[] data) {
        return data.length >= 2 ? new BTLEAdvData(sensorType, data) : null;
    }

    /**
     * Null for a type the data does not carry.
     */
    public Object getAdvDataValue(BTLEAdvDataValue.Type type) {
        switch (type) {
        case COMPANY_ID:
            return Decode.uint16(mData[0], mData[1]);
        default:
            return null;
        }
    }

    @Override
    public String toString() {
        return "BTLEAdvData [" + mSensorType + " " + Arrays.toString(mData) + "]";
    }
}
