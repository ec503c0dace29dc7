package com.jalrilia.trainingapps.equipment.helper.lowlevelconnection;

import android.bluetooth.BluetoothSocket;

/**
 * Interface to retrieve the response from AsyncTaskDeviceConnect.
 */
@Deprecated
public interface AsyncTaskDeviceConnectInterface {
    /**
     * Call when the device is connected.
     * @param bluetoothSocket Bluetooth socket.
     */
    void onDeviceConnectSuccess(BluetoothSocket bluetoothSocket);

    /**
     * Call if device can't be connected.
     */
    void onDeviceConnectError();
}
