/*
 * Sets up the generic fitness-data connection for a rowing machine. Its init block writes no log,
 * marks speed, distance, heart rate, calorie and cadence in mSender, sets the rowing machine type
 * and turns on mCanStaleData.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.fitnessdata

import android.content.Context

import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEFitnessDataRowingMachine(context: Context, deviceAdress: String) : EquipmentBLEFitnessData(context, deviceAdress) {

    init {
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        mCanStaleData = true
    }
}
