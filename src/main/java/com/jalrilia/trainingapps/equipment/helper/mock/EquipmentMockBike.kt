/*
 * Configures the simulator as a bike that sends power, cadence and speed and receives slope, with
 * stale data and interval training allowed.
 */
package com.jalrilia.trainingapps.equipment.helper.mock

class EquipmentMockBike : EquipmentMock() {

    init {
        mType = EQUIPMENT_TYPE.TYPE_BIKE
        mCanStaleData = true
        mSender[EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mReceiver[EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        isIntervalTrainingEnabled = true
        mReceiver[EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
    }
}
