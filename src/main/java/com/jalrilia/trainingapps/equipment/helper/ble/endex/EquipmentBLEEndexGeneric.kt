/*
 * Endex connection with TYPE_NONE and type byte 0, leaving feature flags and levels as
 * EquipmentBLEEndex sets them.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.endex

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLEEndexGeneric(context: Context, deviceAddress: String) : EquipmentBLEEndex(context, deviceAddress) {

    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_NONE
        mEndexEquipmentType = 0.toByte()
    }

}
