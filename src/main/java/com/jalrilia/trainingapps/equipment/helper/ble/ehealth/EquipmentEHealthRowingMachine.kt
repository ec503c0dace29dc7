/*
 * Sets up the eHealth equipment as a rowing machine that sends cadence, power, distance, heart
 * rate and speed but takes no slope. Because mType is the rowing type, the base class works out
 * its speed from distance changes.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ehealth

import android.content.Context

class EquipmentEHealthRowingMachine(context: Context, deviceAddress: String?) : EquipmentEhealth(context, deviceAddress) {

    init {
        mType = EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true

        mCanStaleData = true
    }
}
