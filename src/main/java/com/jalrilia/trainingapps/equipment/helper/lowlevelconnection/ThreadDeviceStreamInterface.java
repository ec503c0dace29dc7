package com.jalrilia.trainingapps.equipment.helper.lowlevelconnection;

/**
 * Callbacks for the bluetooth connection thread.
 */
@Deprecated
public interface ThreadDeviceStreamInterface {

    /**
     * Call when we receive data.
     * @param data The bytes
     */
    void onDataReceived(byte[] data);

    /**
     * Call when connection timeout when we want to send data to the device.
     */
    void onConnectionTimeout();
}
