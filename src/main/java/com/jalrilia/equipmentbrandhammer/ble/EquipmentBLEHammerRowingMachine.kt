/*
 * Configures a Bluetooth LE rowing machine: construction sets the rowing type and flags speed,
 * cadence, heart rate and distance in mSender, while this init sets no mReceiver flags.
 */
package com.jalrilia.equipmentbrandhammer.ble

import android.content.Context

import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE

class EquipmentBLEHammerRowingMachine(context: Context, connectionString: String) :
        EquipmentBLEHammer(context, connectionString) {
    init {
        mType = EQUIPMENT_TYPE.TYPE_ROWING_MACHINE

        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
    }
}
