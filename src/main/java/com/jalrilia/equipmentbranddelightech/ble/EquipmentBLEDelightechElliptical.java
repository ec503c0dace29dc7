/*
 * Configures the shared Delightech driver as an elliptical, with the same features flagged as the
 * bike.
 */
package com.jalrilia.equipmentbranddelightech.ble;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDelightechElliptical extends EquipmentBLEDelightech {
    public EquipmentBLEDelightechElliptical(Context context, String macAddress) {
        super(context, macAddress);

        // As a non-treadmill type, it judges stale data by speed, reports cadence and power, and
        // sends resistance levels clamped to the device limits.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL;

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
