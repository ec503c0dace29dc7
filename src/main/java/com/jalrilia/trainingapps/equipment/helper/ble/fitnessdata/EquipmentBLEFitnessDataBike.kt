/*
 * Sets up the generic fitness-data connection for a bike. Its init block runs after the base
 * constructor and marks speed, distance, heart rate, calorie and cadence in mSender, sets the type
 * to bike and turns on mCanStaleData.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.fitnessdata

import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEFitnessDataBike(context: Context, deviceAdress: String) : EquipmentBLEFitnessData(context, deviceAdress) {

    init {
        Log.d("GREGFITDATA", "init bike")
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE
        mCanStaleData = true
    }
}
