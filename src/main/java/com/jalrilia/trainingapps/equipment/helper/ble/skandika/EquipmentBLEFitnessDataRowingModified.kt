/*
 * Configures a rowing-machine variant of the modified fitness-data equipment: its init marks
 * speed, distance, heart rate, calorie and cadence as sent features, sets the rowing-machine type
 * and turns on mCanStaleData.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.skandika

import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEFitnessDataRowingModified(context: Context, deviceAdress: String) : EquipmentBLEFitnessDataModified(context, deviceAdress) {

    init {
        Log.d("GREGFITDATA","init elliptical")
        // list features
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true


        // type set
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        mCanStaleData=true

    }



}
