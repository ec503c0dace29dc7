/*
 * Acts as a BH device whose kind is not yet known. When the hardware reports its brand while
 * connected, it signals readiness and then asks the device whether it is a treadmill, bike or
 * elliptical. It builds the matching concrete equipment on the same address and the same hardware
 * device object, marks it connected, and hands it to the registered listener together with a
 * numeric type code. The listener has to be set before the brand arrives, because with no listener
 * the built equipment is dropped.
 */
package com.jalrilia.trainingapps.equipment.helper.bh;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

/**
 * Generic BH class, used until the actual type of the device is known
 */

public class EquipmentBHGeneric extends EquipmentBH {

    private static final String TAG = EquipmentBHGeneric.class.getSimpleName();

    /**
     * While this is null, getEquipmentType still builds the equipment but delivers nothing.
     */
    private EquipmentBHListener mEquipmentBHListener = null;

    public EquipmentBHGeneric(String deviceAddress) {
        super(deviceAddress);
        mType = Equipment.EQUIPMENT_TYPE.TYPE_NONE;
    }

    public void setEquipmentBHListener(EquipmentBHListener listener) {
        mEquipmentBHListener = listener;
    }

    public void removeListeners() {
        mEquipmentBHListener = null;
        mFitnessHwApiDevice.removeListener(this);
    }

    private void getEquipmentType() {
        Log.d(TAG, "getEquipmentType");
        if (mFitnessHwApiDevice.isConnected()) {
            Equipment equipment = null;
            // Type code passed to the listener
            int type = 6;
            // The checks run in order: treadmill first, then bike, then elliptical. Their codes
            // are 9, 7 and 8.
            if (mFitnessHwApiDevice.isTreadmill()) {
                Log.d(TAG, "isTreadmill");
                type = 9;
                equipment = new EquipmentBHTreadmill(mDeviceAddress, mFitnessHwApiDevice);
            } else if (mFitnessHwApiDevice.isBike()) {
                Log.d(TAG, "isBike");
                type = 7;
                equipment = new EquipmentBHBike(mDeviceAddress, mFitnessHwApiDevice);
            } else if (mFitnessHwApiDevice.isElliptical()) {
                Log.d(TAG, "isElliptical");
                type = 8;
                equipment = new EquipmentBHElliptical(mDeviceAddress, mFitnessHwApiDevice);
            }

            if (equipment != null) {
                if (mEquipmentBHListener != null) {
                    // The listener receives an object that is already marked connected, because
                    // the shared hardware device is already connected.
                    equipment.setIsConnected();
                    mEquipmentBHListener.onEquipmentGetType(equipment, type);
                }
            }
        }
    }

    @Override
    public void onDeviceBrand(String brand) {
        Log.d(TAG, "onDeviceBrand: " + brand);
        // A brand reported while the device is disconnected is only logged.
        if (mFitnessHwApiDevice.isConnected()) {
            super.onEquipmentReadyToCommunicate();
            getEquipmentType();
        }
    }

    @Override
    public void setSlope() {

    }
}
