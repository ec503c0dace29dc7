/*
 * Configures the driver as a bike that reports speed, cadence, power and distance, accepts slope
 * and power targets, and allows stale data and interval training. As a non-treadmill type, any
 * data-loop tick without positive power marks power stale.
 */
package com.jalrilia.equipmentbrandjetblack.ble;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEJetblackBike extends EquipmentBLEJetblack {

    public EquipmentBLEJetblackBike(Context context, String deviceAddress) {
        super(context, deviceAddress);

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

        mCanStaleData = true;

        isIntervalTrainingEnabled = true;
    }
}
