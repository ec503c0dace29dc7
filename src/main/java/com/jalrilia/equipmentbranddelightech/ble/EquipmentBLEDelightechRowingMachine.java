/*
 * Configures the shared Delightech driver as a rowing machine.
 */
package com.jalrilia.equipmentbranddelightech.ble;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDelightechRowingMachine extends EquipmentBLEDelightech {
    public EquipmentBLEDelightechRowingMachine(Context context, String macAddress) {
        super(context, macAddress);

        // This type makes the base class scale distance to metres, derive speed from changes in
        // distance and report power as -1. Speed is not among the features flagged as sent.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE;

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mCanStaleData = true;
        isIntervalTrainingEnabled = true;
    }
}
