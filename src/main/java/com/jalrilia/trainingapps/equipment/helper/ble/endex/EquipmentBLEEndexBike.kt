/*
 * Sets up an Endex bike: slope is flagged in mReceiver and six features in mSender, and the init
 * also sets the bike type, Endex type byte 0, interval training, stale data and torque-based level
 * bounds.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.endex

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEEndexBike(context: Context, deviceAddress: String) : EquipmentBLEEndex(context, deviceAddress) {

    init {
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true

        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE
        mEndexEquipmentType = 0.toByte()
        isIntervalTrainingEnabled = true
        // The level limits reuse the torque constants from EquipmentBLEEndex, so the elliptical
        // and treadmill subclasses get the same range.
        mMinLevel = EquipmentBLEEndex.MIN_TORQUE.toFloat()
        mMaxLevel = EquipmentBLEEndex.MAX_TORQUE.toFloat()
        mCanStaleData = true
    }

}
