/*
 * Configures the simulator as an elliptical that sends power, cadence and speed, with stale data
 * allowed.
 */
package com.jalrilia.trainingapps.equipment.helper.mock

class EquipmentMockElleptical : EquipmentMock() {

    init {
        mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL
        mCanStaleData = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
    }
}
