package com.xm.fit.fsble.ble.callback.wrapper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Sees every BLE event of every device, besides the callbacks given to each call. Set through
 * Ble.options().setBleWrapperCallback.
 */
public class BleWrapperCallback<T> {

    public void onLeScan(T device, int rssi, byte[] scanRecord) {
    }

    /**
     * The scan ended.
     */
    public void onStop() {
    }

    public void onConnectionChanged(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onReady(T device) {
    }

    public void onNotifySuccess(T device) {
    }

    public void onNotifyCanceled(T device) {
    }

    public void onChanged(T device, BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Called for every frame about to be written to the write characteristic.
     */
    public void onWriteStart(T device, byte[] data) {
    }

    public void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onWriteFailed(T device, int status) {
    }

    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onDescWriteSuccess(T device, BluetoothGattDescriptor descriptor) {
    }

    public void onDescWriteFailed(T device, int status) {
    }

    public void onDescReadSuccess(T device, BluetoothGattDescriptor descriptor) {
    }

    public void onDescReadFailed(T device, int status) {
    }

    public void onMtuChanged(T device, int mtu, int status) {
    }
}
