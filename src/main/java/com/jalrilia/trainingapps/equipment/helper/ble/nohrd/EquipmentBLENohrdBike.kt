/*
 * Marks the Nohrd parser as a bike that reports power and cadence, the two values its parent's
 * one-second loop publishes.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.nohrd

import android.content.Context

import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLENohrdBike(context: Context, deviceAdress: String) :
    EquipmentBLENohrd(context, deviceAdress) {
    init {
        this.mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE

        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        this.mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true

    }
}
