package com.xm.fit.fsble.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Receives the notified values of the notify characteristic, given to Ble.enableNotify.
 */
public abstract class BleNotifyCallback<T> {

    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);
}
