/*
 * Declares the callbacks a UI receives in three groups: training state, the FTM connection, and
 * Bluetooth device events. It also supplies Null, a nested implementation in which every method
 * does nothing. A caller can hold a Null instance instead of a null reference, so events can be
 * delivered without a null check. A subclass of Null can override only the events it handles.
 */
package com.calromex.pafershwapi;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * CalromexHwapi UI callbacks.
 */
public interface CalromexHwapiUiCallbacks {
    /**
     * Every body is empty, so an instance ignores all events, including ones with null arguments.
     */
    public class Null implements CalromexHwapiUiCallbacks {
        public void uiTrainingInitReady() {}
        public void uiTrainingOnPause() {}
        public void uiTrainingOnStartOrResume() {}
        public void uiTrainingOnStop() {}
        public void uiTrainingCountDown(Integer counter) {}
        public void uiTrainingDataUpdated() {}

        public void uiFTMConnected() {}
        public void uiFTMConnecting() {}
        public void uiFTMOnError(CalromexHwapi.FTMErrorCode errorCode) {}
        public void uiFTMOnStatusChange(CalromexHwapi.FTMStatusCode statusCode) {}

        public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {}
        public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {}
        public void uiDeviceDisconnecting(BluetoothGatt gatt, BluetoothDevice device) {}
        public void uiDeviceFound(BluetoothDevice device, int txPower, byte[] scanRecord) {}
    }

    /**
     * Training interface callbacks
     */
    void uiTrainingInitReady();
    void uiTrainingOnPause();
    void uiTrainingOnStartOrResume();
    void uiTrainingOnStop();
    /**
     * The counter is a boxed Integer rather than an int, so an implementation that unboxes it must
     * allow for null.
     */
    void uiTrainingCountDown(Integer counter);
    void uiTrainingDataUpdated();

    /**
     * FTM interface callbacks
     */
    void uiFTMConnected();
    void uiFTMConnecting();
    void uiFTMOnError(CalromexHwapi.FTMErrorCode errorCode);
    void uiFTMOnStatusChange(CalromexHwapi.FTMStatusCode statusCode);

    /**
     * Device interface callbacks
     */
    void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device);
    void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device);
    void uiDeviceDisconnecting(BluetoothGatt gatt, BluetoothDevice device);
    /**
     * Unlike the other device callbacks, this one takes no BluetoothGatt, only the device together
     * with its txPower and raw scanRecord bytes.
     */
    void uiDeviceFound(BluetoothDevice device, int txPower, byte[] scanRecord);
}
