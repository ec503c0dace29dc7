package com.xm.fit.fsble.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Result of one Ble.write.
 */
public abstract class BleWriteCallback<T> {

    public abstract void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic);

    /**
     * failedCode is the GATT status, or BluetoothGatt.GATT_FAILURE when the write could not start.
     */
    public void onWriteFailed(T device, int failedCode) {
    }
}
