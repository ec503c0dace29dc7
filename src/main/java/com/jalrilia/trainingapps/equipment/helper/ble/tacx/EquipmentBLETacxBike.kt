/*
 * Specializes the trainer driver for bikes: it sets the bike type, lists cadence, speed and power
 * as sent features, accepts slope and power as received features, and enables interval training.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.tacx

import android.content.Context

import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLETacxBike(context:Context, deviceAdress :String) : EquipmentBLETacx(context,deviceAdress) {
    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        isIntervalTrainingEnabled = true
    }
}
