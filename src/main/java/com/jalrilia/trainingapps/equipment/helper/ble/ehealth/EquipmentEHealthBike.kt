/*
 * Sets up the generic eHealth equipment as a bike. It sends cadence, power, distance, heart rate
 * and speed, and it accepts slope, which the base class turns into a level for the next outgoing
 * frame.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ehealth

import android.content.Context

class EquipmentEHealthBike(context: Context, deviceAddress: String?) :
    EquipmentEhealth(context, deviceAddress) {

    init {
        mType = EQUIPMENT_TYPE.TYPE_BIKE
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true

        mReceiver[EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
    }

}
