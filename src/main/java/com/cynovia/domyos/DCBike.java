/*
 * A bike console: the shared BLE command link of DCEquipment, plus its own typed listener and one
 * sport-data holder made with it and kept for its life.
 */
package com.cynovia.domyos;

import android.bluetooth.BluetoothDevice;

public class DCBike extends DCEquipment {
    public interface DCBikeListener extends DCEquipmentListener {
    }

    private DCBikeListener mListener;
    private final DCBikeSportData mSportData = new DCBikeSportData();

    DCBike(BluetoothDevice device) {
        super(device);
    }

    public void setListener(DCBikeListener listener) {
        mListener = listener;
    }

    public DCBikeSportData getSportData() {
        return mSportData;
    }
}
