/*
 * Configures a Bluetooth LE elliptical: construction sets the elliptical type, flags speed and
 * power in mSender and slope and power in mReceiver, and turns on stale data and interval
 * training.
 */
package com.jalrilia.equipmentbrandhammer.ble

import android.content.Context

import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE

class EquipmentBLEHammerElliptical(context: Context, deviceAdress: String) :
        EquipmentBLEHammer(context, deviceAdress) {
    init {
        mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL

        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mReceiver[EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mReceiver[EQUIPMENT_FEATURE.FEATURE_POWER] = true

        mCanStaleData = true
        isIntervalTrainingEnabled = true
    }
}
