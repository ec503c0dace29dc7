/*
 * Parses raw BLE advertising bytes and maps advertised service UUIDs to a SensorType.
 * getAdvDataFromScanRecord walks the length-prefixed records and wraps the first
 * manufacturer-specific payload in BTLEAdvData. getSensorTypeFromServiceUuids reduces each UUID to
 * a 16-bit code and picks a sensor type from a fixed, ordered list of codes.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.os.ParcelUuid;

import androidx.annotation.NonNull;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.util.Features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Utils for decoding Bluetooth Advertising Data.
 */
class BTLEScanRecord {

    /**
     * Values of the type byte that follows each record's length byte.
     */
    private static class AdvertisingDataType {

        static final int FLAGS = 0x01;
        static final int INCOMPLETE_UUIDS_16 = 0x02;
        static final int COMPLETE_UUIDS_16 = 0x03;
        static final int INCOMPLETE_UUIDS_32 = 0x04;
        static final int COMPLETE_UUIDS_32 = 0x05;
        static final int INCOMPLETE_UUIDS_128 = 0x06;
        static final int COMPLETE_UUIDS_128 = 0x07;
        static final int SHORT_LOCAL_NAME = 0x08;
        static final int COMPLETE_LOCAL_NAME = 0x09;
        static final int MANUFACTURER_SPECIFIC_DATA = 0xFF;
    }

    public static BTLEAdvData getAdvDataFromScanRecord(@NonNull SensorType sensorType,
                                                       @NonNull byte[] scanRecord) {

        final int len = scanRecord.length;

        // Each record is one length byte followed by that many bytes, the first of which is the
        // type, and i advances by 1 + length. Example: bytes 3, 0xFF, 0x0A, 0x0B give length 3,
        // type 0xFF and the 2-byte payload 0x0A, 0x0B.
        for (int i = 0; i < len; ) {
            int packetLen = scanRecord[i];
            // The length is a signed byte, so zero or a raw value of 0x80 and above ends the walk.
            // A length byte at the last index also ends it.
            if (packetLen <= 0)
                break;

            if (i + 1 >= len)
                break;

            int leAdType = scanRecord[i + 1] & 0xFF;

            if (leAdType == AdvertisingDataType.MANUFACTURER_SPECIFIC_DATA) {
                // Return the MANUFACTURER_SPECIFIC_DATA payload
                int pos = i + 2;
                // The payload is the packetLen - 1 bytes after the type byte. If the record claims
                // more bytes than remain, copyOfRange pads the copy with zeros.
                byte[] data = Arrays.copyOfRange(scanRecord, pos, pos + packetLen - 1);
                return BTLEAdvData.create(sensorType, data);
            }

            i += (1 + packetLen);
        }

        // Null when no manufacturer-specific record is found.
        return null;
    }

    private static int getUuidCode(@NonNull UUID uuid) {
        // 16-bit code taken from characters 4..8 of the UUID string
        String s = uuid.toString();
        String hex = s.substring(4, 8);
        // Example: a UUID string starting 0000180d- yields 0x180D.
        return Integer.parseInt(hex, 16);

    }

    public static SensorType getSensorTypeFromServiceUuids(@NonNull Collection<ParcelUuid> contained) {
        List<Integer> uuidCodes = new ArrayList<>();
        for (ParcelUuid parcelUuid : contained) {
            uuidCodes.add(getUuidCode(parcelUuid.getUuid()));
        }
        return getSensorTypeFromServiceUuidCodes(uuidCodes);
    }

    private static SensorType getSensorTypeFromServiceUuidCodes(@NonNull Collection<Integer> contained) {
        // The first matching code wins in this order, so a set holding both 0x180D and 0x1818
        // gives HEARTRATE.
        if (contained.contains(0x180D)) {
            return SensorType.HEARTRATE;
        } else if (contained.contains(0x1816)) {
            return SensorType.BIKE_SPEED_CADENCE;
        } else if (contained.contains(0x1818)) {
            return SensorType.BIKE_POWER;
        } else if (contained.contains(0xEE02)) {
            return SensorType.DISPLAY;
        } else if (contained.contains(0x1814)) {
            return SensorType.FOOTPOD;
        } else if (contained.contains(0xEE06)) {
            // A set containing 0xEE06 returns here even when both features are off, so codes
            // checked later, such as 0x1826, are never reached.
            if (Features.isEnabled(16) || Features.isEnabled(24))
                return SensorType.BOLT;

            return null;
        } else if (contained.contains(0xEE07)) {
            return SensorType.FITNESS_EQUIP;
        } else if (contained.contains(0xEE0A)) {
            return SensorType.DFU;

        } else if (contained.contains(0x1826)) {
            return SensorType.FITNESS_EQUIP;
        } else {
            return null;
        }
    }
}
