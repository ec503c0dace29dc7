/*
 * Callback contract for a Bluetooth device link, covering connection, disconnection, timeout,
 * connect or pair failure, and incoming raw bytes.
 */
package com.jalrilia.trainingapps.equipment.helper.bluetoothlistener;

public interface BluetoothConnectionListener {

    void onDeviceConnected();
    void onDeviceDisconnected();
    void onConnectionTimeout();
    void onDeviceConnectFailed();
    void onDevicePairFailed();
    void onDeviceData(byte[] data);
}
