/*
 * Configures the modified fitness-data parser as an elliptical: it flags speed, distance, heart
 * rate, calories and cadence as sent, sets the elliptical type and sets mCanStaleData. Since the
 * type is not rowing machine, the parent reads speed straight from the packet.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.skandika

import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEFitnessDataEllipticalModified (context: Context, deviceAdress: String) : EquipmentBLEFitnessDataModified(
    context,
    deviceAdress
) {
    init {
        Log.d("DEVFITDATA", "init elliptical")
        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE] = true
        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL
        mCanStaleData = true
    }
}
