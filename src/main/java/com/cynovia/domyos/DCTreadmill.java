/*
 * Treadmill kind of DCEquipment for one Bluetooth device, holding a single DCTreadmillSportData
 * for its whole life and a safety motor key flag. Its listener type adds a callback that carries
 * the equipment and whether the key is plugged.
 */
package com.cynovia.domyos;

import android.bluetooth.BluetoothDevice;

public class DCTreadmill extends DCEquipment {
    public interface DCTreadmillListener extends DCEquipmentListener {
        void treadmillOnSafetyMotorKeyChanged(DCEquipment equipment, boolean plugged);
    }

    private DCTreadmillListener mListener;
    private final DCTreadmillSportData mSportData = new DCTreadmillSportData();
    /**
     * Reported in the treadmill's frames, which this copy of the SDK doesn't decode.
     */
    private boolean mSafetyMotorKey;

    DCTreadmill(BluetoothDevice device) {
        super(device);
    }

    public void setListener(DCTreadmillListener listener) {
        mListener = listener;
    }

    public DCTreadmillSportData getSportData() {
        return mSportData;
    }

    /**
     * A boolean field starts false, so this returns false until the flag is set.
     */
    public boolean getSafetyMotorKey() {
        return mSafetyMotorKey;
    }
}
