/*
 * Sets up the LandaVio BLE base as an elliptical that reports speed, distance and slope, always
 * accepts slope, and turns level requests into resistance changes.
 */
package com.jalrilia.equipmentbrandfitshow

import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment

class EquipmentBLELandavioElliptical(connectionStringElliptical: String, context: Context) : NewEquipmentBLELandaVio(context) {
    init {
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        // Unlike the bike, receiving slope does not depend on a constructor flag.
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL
        mCanStaleData = true
        connectionString = connectionStringElliptical
    }

    /**
     * Level maps to resistance, not incline.
     */
    public override fun setLevel(level: Float) {
        setResistanceLevel(level)
    }
}
