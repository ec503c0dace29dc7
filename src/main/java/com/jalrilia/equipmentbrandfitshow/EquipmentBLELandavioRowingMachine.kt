/*
 * Sets up the LandaVio BLE base as a rowing machine that reports speed, distance and slope, always
 * accepts slope, and turns level requests into resistance changes.
 */
package com.jalrilia.equipmentbrandfitshow

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLELandavioRowingMachine(connectionStringRowingMachine: String, context: Context) : NewEquipmentBLELandaVio(context) {
    init {
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        // Slope is always marked as receivable here; no interactive flag is taken.
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        connectionString = connectionStringRowingMachine
        mCanStaleData = true
    }

    /**
     * Level maps to resistance, not incline.
     */
    public override fun setLevel(level: Float) {
        setResistanceLevel(level)
    }
}
