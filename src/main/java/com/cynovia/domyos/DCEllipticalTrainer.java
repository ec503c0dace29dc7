package com.cynovia.domyos;

import android.bluetooth.BluetoothDevice;

public class DCEllipticalTrainer extends DCEquipment {
    public interface DCEllipticalTrainerListener extends DCEquipmentListener {
    }

    private DCEllipticalTrainerListener mListener;
    private final DCEllipticalTrainerSportData mSportData = new DCEllipticalTrainerSportData();

    /**
     * Package-private, so only code in this package creates one; the device goes unchanged to
     * DCEquipment, which keeps it for its address, name and connection.
     */
    DCEllipticalTrainer(BluetoothDevice device) {
        super(device);
    }

    public void setListener(DCEllipticalTrainerListener listener) {
        mListener = listener;
    }

    public DCEllipticalTrainerSportData getSportData() {
        return mSportData;
    }
}
