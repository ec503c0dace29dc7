/*
 * Configures the shared Delightech driver as a treadmill.
 */
package com.jalrilia.equipmentbranddelightech.ble;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDelightechTreadmill extends EquipmentBLEDelightech {
    public EquipmentBLEDelightechTreadmill(Context context, String macAddress) {
        super(context, macAddress);

        // This type makes the base class read incline limits, track the run mode and safety key,
        // and send speed and incline frames. Only speed, distance and heart rate are flagged as
        // sent.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mCanStaleData = true;
        isIntervalTrainingEnabled = true;
    }
}
