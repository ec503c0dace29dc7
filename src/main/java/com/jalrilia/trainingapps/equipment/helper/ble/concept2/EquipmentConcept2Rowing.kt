/*
 * Decodes rowing-machine notifications from a Concept2 monitor into speed, heart rate, cadence and
 * power, then reports them on each notification. Status packets set speed, heart rate, cadence and
 * stroke count, and stroke-data packets set power. Staleness follows the stroke count: the
 * inherited one-second loop raises countDataStale, a changed stroke count resets it, and after 12
 * ticks without a change the live values are zeroed before reporting.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.concept2

import android.bluetooth.BluetoothGattService
import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.Equipment
import java.util.UUID

class EquipmentConcept2Rowing (
    context: Context,
    deviceAddress: String
) : EquipmentConcept2(context, deviceAddress) {

    private var currentStrokeCount: Long = 0
    private var lastStrokeCount: Long = 0

    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>?) {
        super.onServicesDiscovered(services)
        // Runs after the parent has set the general service, so the rowing service is the one left
        // in place.
        mBLEManager.setCommunicationService(PM5_ROWING_SERVICES_PRIMARY)
    }

    override fun onDataChanged(uuid: UUID?, value: ByteArray?) {
        super.onDataChanged(uuid, value)

        // Other UUIDs decode nothing but still lead to the stale reset and the update below.
        if(uuid == PM5_ROWING_CHARACTERISTIC_ROWING_ADDITIONAL_STATUS_1) getRowingData(value)
        else if(uuid == PM5_ROWING_CHARACTERISTIC_ROWING_ADDITIONAL_STROKE_DATA) getAdditionalStrokeData(
            value
        )

        resetStaleData(isDataStale)

        super.onEquipmentUpdate(
            (-1).toShort(),
            0f,
            -1f,
            mHeartRate.toInt(),
            currentCadence,
            mSpeed,
            currentPower
        )

        logThis(
            "d",
            "EquipmentConcept2Rowing",
            "Data changed with uuid : $uuid\nvalue : ${value?.joinToString(",")}"
        )
    }

    private fun getAdditionalStrokeData(value: ByteArray?){
        // Going from Int to Short keeps the low 16 bits, so a value above 32767 becomes negative.
        currentPower = calculateByte(2, value, 4).toInt().toShort()
    }

    private fun getRowingData(value: ByteArray?){
        value?.let {
            // Worked example: a raw 5000 gives 5000 / 1000.1 ≈ 4.9995, then multiplying by 3.6
            // gives about 18.0.
            mSpeed = calculateByte(2, it, 4) / 1000.1f
            mSpeed *= 3.6f

            mHeartRate = calculateByte(1,  it, 6).toFloat()
            // A reading of 255 is reported as 0.
            if(mHeartRate == 255f) mHeartRate = 0f

            currentCadence = calculateByte(1, it,5).toInt()

            currentStrokeCount = calculateByte(2, it, 8).toLong()
        }
    }

    // Stale once the one-second data loop has ticked 12 times without a stroke count change
    override fun isDataStale(): Boolean {
        // A stroke count change resets the counter and records the new count.
        if(lastStrokeCount != currentStrokeCount) {
            countDataStale = 0
            lastStrokeCount = currentStrokeCount
        }
        return countDataStale >= 12
    }

    override fun resetStaleData(dataIsStale: Boolean){
        // Each line re-evaluates isDataStale instead of using dataIsStale, which goes only to the
        // parent.
        mSpeed = if(isDataStale) 0f else mSpeed
        mHeartRate = if(isDataStale) 0f else mHeartRate
        currentCadence = if(isDataStale) 0 else currentCadence
        currentPower = if(isDataStale) 0 else currentPower
        super.resetStaleData(dataIsStale)
    }

    companion object {
        private val PM5_ROWING_SERVICES_PRIMARY = UUID.fromString("CE060030-43E5-11E4-916C-0800200C9A66")

        private val PM5_ROWING_CHARACTERISTIC_ROWING_ADDITIONAL_STATUS_1 = UUID.fromString("CE060032-43E5-11E4-916C-0800200C9A66")
        private val PM5_ROWING_CHARACTERISTIC_ROWING_ADDITIONAL_STROKE_DATA = UUID.fromString("CE060036-43E5-11E4-916C-0800200C9A66")
    }

}
