/*
 * Sets up the LandaVio BLE base as a bike: it reports speed, distance and slope, accepts slope
 * only when interactive, and turns level requests into resistance changes.
 */
package com.jalrilia.equipmentbrandfitshow

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLELandavioBike(connectionStringBike: String, isInteractive: Boolean, context: Context) : NewEquipmentBLELandaVio(context) {
    init {
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        // With isInteractive false, the bike still reports slope but is not marked as taking it.
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = isInteractive
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE
        connectionString = connectionStringBike
        mCanStaleData = true
    }

    /**
     * Level maps to resistance here; the treadmill maps it to incline instead.
     */
    public override fun setLevel(level: Float) {
        setResistanceLevel(level)
    }
}
