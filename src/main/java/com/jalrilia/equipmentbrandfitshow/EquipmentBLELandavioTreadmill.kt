/*
 * Sets up the LandaVio BLE base as a treadmill that reports speed, distance and slope, accepts
 * slope, and enables interval training. Level requests become incline changes.
 */
package com.jalrilia.equipmentbrandfitshow

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLELandavioTreadmill(connectionStringTreadmill: String, context: Context) : NewEquipmentBLELandaVio(context) {
    init {
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL
        connectionString = connectionStringTreadmill
        // Only the treadmill of these four LandaVio types turns interval training on.
        isIntervalTrainingEnabled = true
        mCanStaleData = true
    }

    /**
     * Level maps to incline here, whereas the other three types map it to resistance.
     */
    public override fun setLevel(level: Float) {
        setInclineLevel(level)
    }
}
