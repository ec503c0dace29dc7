/*
 * Turns numeric Android Bluetooth codes into readable names for log lines: GATT statuses,
 * connection states, characteristic property bits and scan failure codes. Each switch falls back
 * to a prefix plus the decimal number, so an unlisted code still shows up. Property bits are
 * decoded through two parallel arrays and joined into one string.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;

/**
 * Names of Android Bluetooth codes for the logs. An unknown code gives its number.
 */
public class BTLEStrings {

    public static String gattStatus(int status) {
        switch (status) {
        case BluetoothGatt.GATT_SUCCESS:                    return "GATT_SUCCESS";
        case BluetoothGatt.GATT_READ_NOT_PERMITTED:         return "GATT_READ_NOT_PERMITTED";
        case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:        return "GATT_WRITE_NOT_PERMITTED";
        case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: return "GATT_INSUFFICIENT_AUTHENTICATION";
        case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:      return "GATT_REQUEST_NOT_SUPPORTED";
        case BluetoothGatt.GATT_INVALID_OFFSET:             return "GATT_INVALID_OFFSET";
        case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:   return "GATT_INVALID_ATTRIBUTE_LENGTH";
        case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:    return "GATT_INSUFFICIENT_ENCRYPTION";
        case BluetoothGatt.GATT_CONNECTION_CONGESTED:       return "GATT_CONNECTION_CONGESTED";
        case BluetoothGatt.GATT_FAILURE:                    return "GATT_FAILURE";
        // For example, an unlisted status 42 gives "GATT_STATUS_42".
        default:                                            return "GATT_STATUS_" + status;
        }
    }

    public static String gattConnectionState(int state) {
        switch (state) {
        case BluetoothProfile.STATE_DISCONNECTED:  return "STATE_DISCONNECTED";
        case BluetoothProfile.STATE_CONNECTING:    return "STATE_CONNECTING";
        case BluetoothProfile.STATE_CONNECTED:     return "STATE_CONNECTED";
        case BluetoothProfile.STATE_DISCONNECTING: return "STATE_DISCONNECTING";
        default:                                   return "STATE_" + state;
        }
    }

    /**
     * Parallel to PROPERTY_NAMES: the name at index i belongs to the bit at index i, so both
     * arrays must keep the same length and order, or the lookup in gattCharacteristicProperties
     * reads the wrong name or runs past the end.
     */
    private static final int[] PROPERTIES = {
            BluetoothGattCharacteristic.PROPERTY_BROADCAST,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
            BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
    };

    private static final String[] PROPERTY_NAMES = {
            "Broadcast", "Read", "WriteNR", "Write", "Notify", "Indicate", "SignedWrite", "ExtProps",
    };

    /**
     * The set property bits as names joined with commas, e.g. "Read,Notify".
     */
    public static String gattCharacteristicProperties(int properties) {
        StringBuilder sb = new StringBuilder();
        // Names come out in table order, whatever order the bits have; bits not in the table are
        // dropped, and 0 gives an empty string.
        for (int i = 0; i < PROPERTIES.length; i++) {
            if ((properties & PROPERTIES[i]) != 0) {
                // The builder is empty before the first match, so the comma goes only before later
                // names: READ|NOTIFY appends "Read", then ",Notify".
                sb.append(sb.length() > 0 ? "," : "").append(PROPERTY_NAMES[i]);
            }
        }
        return sb.toString();
    }

    public static String scanCallbackErrorCode(int errorCode) {
        switch (errorCode) {
        case ScanCallback.SCAN_FAILED_ALREADY_STARTED:                return "SCAN_FAILED_ALREADY_STARTED";
        case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED: return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
        case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:                 return "SCAN_FAILED_INTERNAL_ERROR";
        case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:            return "SCAN_FAILED_FEATURE_UNSUPPORTED";
        // For example, an unlisted error code 9 gives "SCAN_FAILED_9".
        default:                                                      return "SCAN_FAILED_" + errorCode;
        }
    }
}
