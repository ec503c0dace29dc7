/*
 * Callback contract a Bluetooth LE manager uses to report adapter on and off, device found,
 * connected, bonded and disconnected, GATT services discovered, and characteristic reads, writes,
 * change notifications and descriptor reads.
 */
package com.jalrilia.trainingapps.equipment.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

public interface BLEManagerInterface {
    void onBluetoothDisabled();

    void onBluetoothEnabled();

    void onDeviceFound(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceBonded(BluetoothDevice device);

    /**
     * Unlike the other device events, a disconnect carries no device.
     */
    void onDeviceDisconnected();

    void onServicesDiscovered(List<BluetoothGattService> services);

    void onDataChanged(UUID characteristic, byte[] data);

    void onDescriptorRead(UUID characteristic, UUID descriptor, byte[] data);

    void onDataWrite(UUID characteristic, boolean status);

    void onDataRead(UUID characteristic, byte[] data);
}
