/*
 * Wraps a BluetoothAdapter so that callers handle a missing adapter once, when getDefaultAdapter
 * returns null, instead of on every call. The constructor is private, so every instance comes from
 * that factory and holds a non-null adapter. Each method forwards to the adapter, catches any
 * exception, prints its stack trace and returns a fallback: false, null, an empty set or
 * STATE_OFF.
 */
package com.ralrevio.common.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;

import java.util.HashSet;
import java.util.Set;

/**
 * Wrap static calls and nullable BluetoothAdapter.
 */
public class BTAdapter {

    /**
     * Never null, because getDefaultAdapter builds an instance only from a non-null adapter.
     */
    private final BluetoothAdapter mBluetoothAdapter;

    private BTAdapter(BluetoothAdapter bluetoothAdapter) {
        mBluetoothAdapter = bluetoothAdapter;
    }

    public boolean disable() {
        try {
            return mBluetoothAdapter.disable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean enable() {
        try {
            return mBluetoothAdapter.enable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public BluetoothLeAdvertiser getBluetoothLeAdvertiser() {
        try {
            return mBluetoothAdapter.getBluetoothLeAdvertiser();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public BluetoothLeScanner getBluetoothLeScanner() {
        try {
            return mBluetoothAdapter.getBluetoothLeScanner();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Set<BluetoothDevice> getBondedDevices() {
        try {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            // Copies into a new HashSet, so callers may change the result without touching the
            // adapter's set. A null set becomes empty.
            return (bondedDevices == null) ?  new HashSet<>() : new HashSet<>(bondedDevices);
        } catch (Exception e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }

    /**
     * Gives exactly the same result as getState, including STATE_OFF on error.
     */
    public int getBtleState() {
        return getState();
    }

    public String getName() {
        try {
            return mBluetoothAdapter.getName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public BluetoothDevice getRemoteDevice(String address) {
        BluetoothDevice remoteDevice = null;
        try {
            // The platform throws IllegalArgumentException for a malformed address; this is
            // caught, and null is returned.
            remoteDevice = mBluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteDevice;
    }

    /**
     * @return the adapter state, one of BluetoothAdapter.
     * STATE_OFF, STATE_TURNING_ON, STATE_ON, STATE_TURNING_OFF; STATE_OFF on error
     */
    public int getState() {
        try {
            return mBluetoothAdapter.getState();
        } catch (Exception e) {
            e.printStackTrace();
            // Falling back to STATE_OFF lets callers treat a failed read the same as Bluetooth
            // being off.
            return BluetoothAdapter.STATE_OFF;
        }
    }

    public boolean isEnabled() {
        try {
            return mBluetoothAdapter.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setName(String name) {
        try {
            return mBluetoothAdapter.setName(name);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //------------------------------------------------------------------------------------------
    // Deprecated
    //------------------------------------------------------------------------------------------

    @Deprecated
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        try {
            // Returns false both when the scan does not start and when the call throws.
            return mBluetoothAdapter.startLeScan(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        try {
            // Errors are printed and swallowed, so stopping a scan that fails leaves the caller
            // with no signal.
            mBluetoothAdapter.stopLeScan(callback);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //------------------------------------------------------------------------------------------
    // Static
    //------------------------------------------------------------------------------------------

    public static BTAdapter getDefaultAdapter() {
        // The platform returns null on devices without Bluetooth, and that null is passed on
        // instead of a wrapper.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return (adapter == null) ? null: new BTAdapter(adapter);
    }

}
