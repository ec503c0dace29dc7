/*
 * Configures an Endex treadmill with the same six mSender features, the same slope flag in
 * mReceiver and the same torque-based level bounds as the bike and elliptical, but with Endex type
 * byte 2.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.endex

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEEndexTreadmill(context: Context, connectionString: String) : EquipmentBLEEndex(context, connectionString) {

    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL

        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true

        mCanStaleData = true
        // Interval training is switched on through the setter here, while the bike and elliptical
        // assign isIntervalTrainingEnabled directly.
        setIntervalTrainingEnabled(true)
        mEndexEquipmentType = 2.toByte()

        mMinLevel = EquipmentBLEEndex.MIN_TORQUE.toFloat()
        mMaxLevel = EquipmentBLEEndex.MAX_TORQUE.toFloat()

        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
    }
}
