/*
 * Sets up the eHealth equipment as an elliptical with the same sent and received features as the
 * bike. Unlike the bike, it also sets mCanStaleData.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ehealth

import android.content.Context

class EquipmentEHealthElliptical(context: Context, deviceAddress: String?) : EquipmentEhealth(context, deviceAddress) {

    init {
        mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true

        mReceiver[EQUIPMENT_FEATURE.FEATURE_SLOPE] = true

        mCanStaleData = true
    }
}
