/*
 * Configures the simulator as a treadmill sending power, cadence and speed, though the base loop
 * reports only speed and target slope for this type.
 */
package com.jalrilia.trainingapps.equipment.helper.mock

class EquipmentMockTreadmill : EquipmentMock() {
    init {
        mType = EQUIPMENT_TYPE.TYPE_TREADMILL
        mCanStaleData = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
    }
}
