/*
 * Sets up the power-sensor equipment as an elliptical: power, speed, cadence and heart rate go
 * into mSender, the type is elliptical and stale data is allowed.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kettler;

import android.content.Context;

public class EquipmentBLEKettlerPowerSensorOptElliptical extends EquipmentBLEKettlerPowerSensorOpt {
    public EquipmentBLEKettlerPowerSensorOptElliptical(Context appContext, String address) {
        super(appContext, address);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL;
        mCanStaleData = true;
    }
}
