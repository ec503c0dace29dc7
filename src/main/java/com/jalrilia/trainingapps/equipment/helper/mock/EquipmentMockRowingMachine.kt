/*
 * Configures the simulator as a rowing machine sending power, cadence and speed; the base loop
 * also redraws its speed every 30 seconds.
 */
package com.jalrilia.trainingapps.equipment.helper.mock

class EquipmentMockRowingMachine : EquipmentMock() {
    init {
        mType = EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        mCanStaleData = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
    }
}
