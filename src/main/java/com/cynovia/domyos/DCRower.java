/*
 * Rower kind of DCEquipment for one Bluetooth device; it holds a single DCRowerSportData, made
 * with the rower, which getSportData returns each time.
 */
package com.cynovia.domyos;

import android.bluetooth.BluetoothDevice;

public class DCRower extends DCEquipment {
    public interface DCRowerListener extends DCEquipmentListener {
    }

    private DCRowerListener mListener;
    private final DCRowerSportData mSportData = new DCRowerSportData();

    /**
     * Package-private, so only code in this package can create a rower.
     */
    DCRower(BluetoothDevice device) {
        super(device);
    }

    public void setListener(DCRowerListener listener) {
        mListener = listener;
    }

    public DCRowerSportData getSportData() {
        return mSportData;
    }
}
