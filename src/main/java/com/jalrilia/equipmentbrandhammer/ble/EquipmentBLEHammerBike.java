/*
 * Configures the driver as a bike that reports speed and power, accepts slope and power targets,
 * and allows stale data and interval training.
 */
package com.jalrilia.equipmentbrandhammer.ble;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEHammerBike extends EquipmentBLEHammer {

    public EquipmentBLEHammerBike(Context context, String deviceAddress) {
        super(context, deviceAddress);

        // As a non-rowing type, it takes the control-mode start path and reads its level range
        // from 0x81 frames.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

        mCanStaleData = true;

        isIntervalTrainingEnabled = true;
    }
}
