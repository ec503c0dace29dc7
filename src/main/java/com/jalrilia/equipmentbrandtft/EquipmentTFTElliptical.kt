/*
 * Sets up an elliptical on the EquipmentTft base: its init sets the elliptical type, flags slope
 * in mReceiver and six metrics (cadence, calories, distance, heart rate, speed, power) in mSender,
 * and allows stale data.
 */
package com.jalrilia.equipmentbrandtft

import android.content.Context

import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE

class EquipmentTFTElliptical(context: Context) : EquipmentTft(context) {

    init {
        mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL

        // Set features list :
        mReceiver[EQUIPMENT_FEATURE.FEATURE_SLOPE] = true

        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_CALORIE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true

        mCanStaleData = true
    }
}
