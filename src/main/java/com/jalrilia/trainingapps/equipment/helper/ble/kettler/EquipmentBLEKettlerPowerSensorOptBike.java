/*
 * Sets up the power-sensor equipment as a bike: power, speed, cadence and heart rate go into
 * mSender, the type is bike and stale data is allowed.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kettler;

import android.content.Context;

public class EquipmentBLEKettlerPowerSensorOptBike extends EquipmentBLEKettlerPowerSensorOpt {
    public EquipmentBLEKettlerPowerSensorOptBike(Context appContext, String address) {
        super(appContext, address);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mType = EQUIPMENT_TYPE.TYPE_BIKE;
        mCanStaleData = true;
    }
}
