/*
 * Configures the shared Delightech driver as an exercise bike.
 */
package com.jalrilia.equipmentbranddelightech.ble;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDelightechBike extends EquipmentBLEDelightech {
    public EquipmentBLEDelightechBike(Context context, String macAddress) {
        super(context, macAddress);

        // This type makes the base class judge stale data by power and send resistance levels
        // instead of speed and incline frames. Speed, cadence, power, distance and heart rate are
        // flagged as sent, and slope as received.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mCanStaleData = true;
        isIntervalTrainingEnabled = true;
    }
}
