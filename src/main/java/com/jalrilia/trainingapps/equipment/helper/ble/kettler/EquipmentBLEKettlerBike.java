/*
 * Configures the Kettler BLE base for a bike: it puts slope and speed into mReceiver, puts speed,
 * cadence, slope, heart rate and power into mSender, sets the bike type and allows stale data.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kettler;

import android.content.Context;

public class EquipmentBLEKettlerBike extends EquipmentBLEKettler {
    public EquipmentBLEKettlerBike(Context appContext, String address) {
        super(appContext, address);
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mType = EQUIPMENT_TYPE.TYPE_BIKE;
        mCanStaleData = true;
    }
}
