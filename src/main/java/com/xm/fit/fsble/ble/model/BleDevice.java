package com.xm.fit.fsble.ble.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * A scanned BLE device and its link state. Ble keeps one instance per address.
 */
public class BleDevice {
    private final BluetoothDevice device;
    /**
     * One of BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Set before a queued command whose answer may be late; the write retry then keeps waiting.
     */
    private boolean specialCmd;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public String getBleAddress() {
        return device.getAddress();
    }

    public String getBleName() {
        return device.getName();
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == BluetoothProfile.STATE_CONNECTING;
    }

    public boolean isDisconnected() {
        return connectionState == BluetoothProfile.STATE_DISCONNECTED;
    }

    public boolean isSpecialCmd() {
        return specialCmd;
    }

    public void setSpecialCmd(boolean specialCmd) {
        this.specialCmd = specialCmd;
    }
}
