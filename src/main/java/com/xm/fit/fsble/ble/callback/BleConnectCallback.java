package com.xm.fit.fsble.ble.callback;

/**
 * Link events of one device, given to Ble.connect.
 */
public abstract class BleConnectCallback<T> {

    /**
     * The device got connected or disconnected; read its state from the device.
     */
    public abstract void onConnectionChanged(T device);

    /**
     * Services are discovered: the device can be written and notified.
     */
    public void onReady(T device) {
    }

    /**
     * Ble.disconnect was called while the link was still being made.
     */
    public void onConnectCancel(T device) {
    }

    /**
     * The link failed with a GATT status after every retry.
     */
    public void onConnectException(T device, int errorCode) {
    }

    /**
     * No link within the connect timeout after every retry.
     */
    public void onConnectTimeOut(T device) {
    }
}
