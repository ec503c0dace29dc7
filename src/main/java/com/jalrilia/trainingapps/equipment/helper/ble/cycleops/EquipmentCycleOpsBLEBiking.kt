/*
 * Connects a bike trainer over Bluetooth LE. It writes wheel circumference and grade commands to a
 * vendor control characteristic, and it decodes standard Cycling Power Measurement notifications
 * into power, speed and cadence. onServicesDiscovered picks the characteristics and sends the
 * circumference followed by a zero grade until the trainer acknowledges the circumference. Slope
 * targets come in through receive, pass through setSlope and become a grade frame in sendSlope.
 * Every notification reaches onDataChanged, which updates the acknowledgement flags or the running
 * counters and then reports slope, cadence, speed and power through onEquipmentUpdate.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.cycleops

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE

import java.util.UUID

/**
 * Reports power, speed and cadence and accepts slope targets. Speed and cadence are differences
 * between successive notifications, so the previous counter values stay in fields between calls.
 */
class EquipmentCycleOpsBLEBiking(context: Context?, deviceAddress: String?) : EquipmentBLE(context, deviceAddress) {

    /**
     * Cadence from the latest crank sample. It is -1 when two samples share an event time, and it
     * keeps its value on notifications that carry no crank data.
     */
    private var cadence = 0
    /**
     * Wheel revolution count and event time from the previous wheel sample. Zero means there is no
     * baseline yet, and speed is computed only once both values are above zero.
     */
    private var previousCumulativeWheelRevValue = 0
    private var previousLastWheelEventTimeValue = 0
    /**
     * Set only when the trainer acknowledges the circumference frame. Until then, each service
     * discovery sends the circumference and a zero grade again.
     */
    private var circumIsSend = false
    /**
     * Set to true after each grade write and cleared by the grade acknowledgement.
     */
    private var aResistanceWasSent = false
    private var slopeInProgress = false
    /**
     * If true when a grade acknowledgement arrives, the stored mSlope is written again. sendSlope
     * resets it to false.
     */
    private var needToUpdateSlope = false
    /**
     * Counts consecutive notifications with zero instantaneous power. Power is forced to zero only
     * from the second one.
     */
    private var countDataStale = 0
    /**
     * Read from byte 4 of a control-mode response, or set to the roll-down constant when a
     * roll-down response arrives.
     */
    private var operatingMode = 0
    /**
     * Crank revolution count and event time from the previous crank sample, used as the baseline
     * for the next cadence delta.
     */
    private var mLastCrankRevolutionData = 0
    private var mLastCrankRevolutionEventTime = 0
    /**
     * Byte 9 of the latest control-mode or roll-down response.
     */
    private var calibrationStatus = 0

    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mCanStaleData = true
        // Default circumference. setWheelCircumference multiplies it by 10 before splitting it
        // into two bytes.
        mWheelCircumference = 2000f
    }

    /**
     * Scans every characteristic of every service. Each match calls setCommunicationService, so
     * when both characteristics are present, the one found later makes the last call.
     */
    override fun onServicesDiscovered(services: List<BluetoothGattService>?) {
        super.onServicesDiscovered(services)
        if (services != null) {
            for (gattService in services){
                for (gattCharacteristic in gattService.characteristics){
                    if (gattCharacteristic.uuid == CYCLEOPS_POWERBEAM_CHARACTERISTIC){
                        Log.w(TAG, "onServicesDiscovered: POWERBEAM")
                        mBLEManager.setCommunicationService(CYCLEOPS_POWERBEAM_PRIMARY_SERVICE)
                        mBLEManager.setCharacteristicRead(CYCLEOPS_POWERBEAM_CHARACTERISTIC)
                        mBLEManager.addDescriptorsForNotification(CYCLEOPS_POWERBEAM_PRIMARY_SERVICE)
                        // The circumference and then a zero grade are written on every discovery
                        // until a circumference acknowledgement sets circumIsSend.
                        if (! circumIsSend){
                            setWheelCircumference()
                            sendSlope(0)
                        }
                    } else if (gattCharacteristic.uuid == CYCLEOPS_POWERBEAM_POWER_MEASUREMENT_CHARACTERISTIC){
                        Log.w(TAG, "onServicesDiscovered: POWER")
                        mBLEManager.setCommunicationService(SERVICE_CYCLING_POWER)
                        mBLEManager.setCharacteristicRead(CYCLEOPS_POWERBEAM_POWER_MEASUREMENT_CHARACTERISTIC)
                    }
                }
            }
        }
    }

    /**
     * Writes a ten-byte grade frame. Bytes 0 to 2 are fixed, and byte 2 equals the MANUAL_SLOPE
     * mode constant. Bytes 3 and 4 carry weight times 100, bytes 5 and 6 carry grade times 10,
     * both low byte first, and the remaining bytes are zero. The method does not wait for
     * slopeInProgress to clear.
     */
    private fun sendSlope(slope: Int) {
        Log.i(TAG, "sendSlope: sending...")
        slopeInProgress = true
        needToUpdateSlope = false
        mSlope = slope.toFloat()
        Log.i(TAG, "sendSlope: weight = $mWeight")
        // Example: a weight of 75 gives 7500, which splits into low byte 7500 % 256 = 76 and high
        // byte 29.
        val newWeight: Int = (mWeight * 100)
        val unit: Int = newWeight % 256
        val ten: Int = (newWeight - unit) / 256
        // Grade is sent in tenths: slope 5 becomes 50, sent as low byte 50 and high byte 0.
        val newGrade: Int = slope * 10
        val grade1: Int = newGrade % 256
        val grade2: Int = (newGrade - grade1) / 256
        Log.i(TAG, "sendSlope: $slope, grade: $newGrade")
        mBLEManager.setCharacteristicWrite(CYCLEOPS_POWERBEAM_CHARACTERISTIC)
        mBLEManager.writeData(byteArrayOf(
                0x00.toByte(), 0x10.toByte(), 0x02.toByte(), unit.toByte(),
                ten.toByte(), grade1.toByte(), grade2.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte()))
        aResistanceWasSent = true
    }

    /**
     * Only slope values lead to a write. The base class handles the value first, and setSlope then
     * reads mTargetSlope.
     */
    override fun receive(equipmentFeature: Equipment.EQUIPMENT_FEATURE, value: Float) {
        super.receive(equipmentFeature, value)
        if (equipmentFeature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope()
        }
    }

    /**
     * Negative targets are clamped to 0 before the comparison, and the float is truncated when
     * sent, so a target of 2.7 sends slope 2, which is grade 20.
     */
    private fun setSlope() {
        Log.i(TAG, "slope time : sending... last slope = $mLastTargetSlope | new slope = $mTargetSlope")
        if (mTargetSlope < 0){
            mTargetSlope = 0f
        }
        // An unchanged target skips the write. This method does not itself update
        // mLastTargetSlope.
        if (mTargetSlope == mLastTargetSlope) {
            return
        }
        sendSlope(mTargetSlope.toInt())
    }

    private fun setWheelCircumference() {
        Log.i(TAG, "setWheelCircumference: sending...")
        // Example: 2000 becomes 20000, sent after the 0x0C, 0x10 header as low byte 20000 % 256 =
        // 32 and high byte 78.
        val data1 = (mWheelCircumference * 10.0).toInt()
        val length = data1 % 256
        val width = (data1 - length) / 256
        mBLEManager.setCharacteristicWrite(CYCLEOPS_POWERBEAM_CHARACTERISTIC)
        mBLEManager.writeData(byteArrayOf(
            0x0C.toByte(),
            0x10.toByte(),
            length.toByte(),
            width.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte()))
    }

    /**
     * Responses on the control characteristic are matched by the integer made from their first
     * four bytes. Power notifications are parsed according to their flag bits. Every call ends in
     * onEquipmentUpdate, even with null data or another UUID.
     */
    override fun onDataChanged(uuid: UUID?, value: ByteArray?) {
        super.onDataChanged(uuid, value)
        Log.i(TAG, "onDataChanged : $uuid | value : ${value?: "empty"}")
        Log.i(TAG, "onDataChanged: ${value?.joinToString { Util.logHex(it) }}")
        if (uuid == CYCLEOPS_POWERBEAM_CHARACTERISTIC) {
            if (value != null) {
                Log.i(TAG, "onDataChanged: compare with ${Util.transformArrayByteRangeToInt(value)}")
                // A grade acknowledgement needs only four bytes. It clears the in-flight flags and
                // resends mSlope if another update was requested in the meantime.
                if ((value.size >= 4) && (Util.transformArrayByteRangeToInt(value, 0, 4) == BTLE_CYCLEOPS_POWERBEAM_RESPONSE_SLOPE)) {
                    Log.i(TAG, "onDataChanged: RESISTANCE")
                    aResistanceWasSent = false
                    slopeInProgress = false
                    if (needToUpdateSlope) {
                        sendSlope(mSlope.toInt())
                    }
                }
                // The mode and calibration responses need at least ten bytes because byte 9 is
                // read.
                if ((value.size >= 10) && (Util.transformArrayByteRangeToInt(value, 0, 4) == BTLE_CYCLEOPS_POWERBEAM_RESPONSE_CONTROL_MODE)) {
                    Log.i(TAG, "onDataChanged: CALIBRATION MODE")
                    operatingMode = calculateByte(1, value, 4).toInt()
                    calibrationStatus = calculateByte(1, value, 9).toInt()
                }
                if ((value.size >= 10) && (Util.transformArrayByteRangeToInt(value, 0, 4) == BTLE_CYCLEOPS_POWERBEAM_RESPONSE_ROLL_DOWN)) {
                    Log.i(TAG, "onDataChanged: ROLL DOWN")
                    operatingMode = BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_CALIBRATION_ROLL_DOWN
                    calibrationStatus = calculateByte(1, value, 9).toInt()
                }
                // Marks the circumference as accepted, so later discoveries stop resending it.
                if ((value.size >= 10) && (Util.transformArrayByteRangeToInt(value, 0, 4) == BTLE_CYCLEOPS_POWERBEAM_RESPONSE_CIRCUMFERENCE)) {
                    circumIsSend = true
                    Log.i(TAG, "onDataChanged: Circumference OK !")
                }
            }
        } else if (uuid == CYCLEOPS_POWERBEAM_POWER_MEASUREMENT_CHARACTERISTIC) {

            if (value != null) {
                if( value.size >= 2) {
                    val flags: Int = calculateByte(2, value, 1).toInt()

                    // The flag bits follow the Bluetooth Cycling Power Measurement layout: 0x01
                    // means pedal power balance is present, 0x04 accumulated torque, 0x10 wheel
                    // revolution data and 0x20 crank revolution data.
                    val pedalPowerBalancePresent: Boolean = (flags and 0x01) != 0
                    val accumulatedTorquePresent: Boolean = (flags and 0x04) != 0
                    val wheelRevolutionDataPresent: Boolean = (flags and 0x10) != 0
                    val crankRevolutionDataPresent: Boolean = (flags and 0x20) != 0

                    // Extract instantaneous power
                    var offset = 1
                    // Power is read only when the packet has at least four bytes. Otherwise offset
                    // stays at 1 and the previous power is kept.
                    if (value.size >= 4) {
                        Log.e(TAG, "onDataChanged: power HEXA = ${Util.transformArrayByteRangeToInt(value, 2, 3)}")
                        val power: Float = calculateByte(2, value, 3)
                        // A single zero reading keeps the last power. A second consecutive zero
                        // sets it to 0, so a lone zero leaves the previous value in place.
                        if (power == 0.0f) {
                            countDataStale ++
                            if (countDataStale >= 2){
                                mTargetPower = 0f
                            }
                        } else {
                            countDataStale = 0
                            mTargetPower = power
                        }
                        offset = 3
                    }
                    if (pedalPowerBalancePresent && value.size >= offset + 1) {
                        // Pedal power balance is skipped, not used for now
                        offset += 1
                    }
                    if (accumulatedTorquePresent && value.size >= offset + 2) {
                        // Accumulated torque is skipped, not used for now
                        offset += 2
                    }
                    // With no balance or torque fields, offset moves from 3 to 7 for the four-byte
                    // revolution count and then to 9 for the two-byte event time.
                    if (wheelRevolutionDataPresent && value.size >= offset + 7) {
                        offset += 4
                        val cumulativeWheelRevolutions: Int = calculateByte(4, value, offset).toInt()
                        offset += 2
                        val lastWheelEventTime: Int = calculateByte(2, value, offset).toInt()
                        // Speed is recomputed only when both counters have risen and a nonzero
                        // baseline exists. The first sample and a counter wrap therefore leave
                        // mSpeed unchanged, while the new baseline is still stored.
                        if (lastWheelEventTime > previousLastWheelEventTimeValue
                            && previousLastWheelEventTimeValue > 0
                            && cumulativeWheelRevolutions > previousCumulativeWheelRevValue
                            && previousCumulativeWheelRevValue > 0) {
                            val deltaCumulativeWheelRev = (cumulativeWheelRevolutions.toFloat() - previousCumulativeWheelRevValue)
                            val deltaLastWheelEventTime = (lastWheelEventTime.toFloat() - previousLastWheelEventTimeValue)
                            // Event time counts 1/2048 s. For example, 2 revolutions over 2048
                            // ticks with circumference 2000 give 2 * 2048 * 2000 / 2048 = 4000
                            // circumference units per second.
                            mSpeed = (deltaCumulativeWheelRev * 2048f * mWheelCircumference / deltaLastWheelEventTime)
                            Log.e(TAG, "onDataChanged: speed = $mSpeed")
                        }
                        previousCumulativeWheelRevValue = cumulativeWheelRevolutions
                        previousLastWheelEventTimeValue = lastWheelEventTime
                    }
                    if (crankRevolutionDataPresent) {
                        // Crank data starts two bytes past the current offset: the count at offset
                        // and the event time at offset + 2. These are indices 5 and 7 with no
                        // wheel data before them, or 11 and 13 after wheel data.
                        offset += 2
                        val crankRevolutionData: Int = calculateByte(2, value, offset).toInt()
                        val crankRevolutionEventTime: Int = calculateByte(2, value, offset + 2).toInt()
                        // Event time counts 1/1024 s. Two revolutions over 1024 ticks give
                        // 60*1024*2/1024 = 120 rpm, using integer division. A zero delta yields
                        // -1; a wrap past 65535 is taken modulo 65536.
                        val delta: Int = (crankRevolutionEventTime - mLastCrankRevolutionEventTime) and 0xFFFF
                        cadence = if (delta > 0) (60 * 1024 * (crankRevolutionData - mLastCrankRevolutionData) / delta) else -1
                        mLastCrankRevolutionData = crankRevolutionData
                        mLastCrankRevolutionEventTime = crankRevolutionEventTime
                    }
                    Log.e(TAG, "onDataChanged: speed = $mSpeed | Power = $mTargetPower")
                }
            }

        }
        // Runs after every notification. The first, second and fourth arguments are always -1
        // here, and power is truncated to an integer and then to a short.
        super.onEquipmentUpdate((-1).toShort(), -1f, mSlope, -1, cadence, mSpeed, mTargetPower.toInt().toShort())
    }

    /**
     * Writes a frame that starts with 0x01, 0x10 followed by eight zero bytes. Replies on the
     * control characteristic are parsed in onDataChanged.
     */
    private fun getControlAndTarget() {
        mBLEManager.setCharacteristicWrite(CYCLEOPS_POWERBEAM_CHARACTERISTIC)
        mBLEManager.writeData(byteArrayOf(0x01.toByte(),
            0x10.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte()))
    }

    /**
     * Uses the same 0x00, 0x10 header as the grade frame, with mode byte 0x00 (equal to
     * OPERATING_MODE_NONE) and no payload.
     */
    private fun stopCalibration() {
        mBLEManager.setCharacteristicWrite(CYCLEOPS_POWERBEAM_CHARACTERISTIC)
        mBLEManager.writeData(byteArrayOf(0x00.toByte(),
            0x10.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte()))
    }

    /**
     * Mode byte 0x05 equals OPERATING_MODE_CALIBRATION_ROLL_DOWN. The roll-down response sets
     * operatingMode to the same value in onDataChanged.
     */
    private fun startRollDownCalibrationMode() {
        mBLEManager.setCharacteristicWrite(CYCLEOPS_POWERBEAM_CHARACTERISTIC)
        mBLEManager.writeData(byteArrayOf(0x00.toByte(),
            0x10.toByte(),
            0x05.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte()))
    }

    companion object {

        private const val TAG = "CycleOps"

        /**
         * Operating mode values. The grade, stop and roll-down frames each put one of them in byte
         * 2.
         */
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_NONE = 0x00
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_MANUAL_POWER = 0x01
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_MANUAL_SLOPE = 0x02
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_POWER_RANGE = 0x03
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_CALIBRATION_WARM_UP = 0x04
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_CALIBRATION_ROLL_DOWN = 0x05
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_CALIBRATION_MANUAL = 0x06
        private const val BTLE_CYCLEOPS_POWERBEAM_OPERATING_MODE_CALIBRATION_RESET_DEFAULTS = 0x07
        private const val BTLE_CYCLEOPS_POWERBEAM_ROLL_DOWN_STATUS_INITIALIZING = 0x03
        private const val BTLE_CYCLEOPS_POWERBEAM_ROLL_DOWN_STATUS_IN_PROCESS = 0x04
        private const val BTLE_CYCLEOPS_POWERBEAM_ROLL_DOWN_STATUS_TEST_PASS = 0x05
        private const val BTLE_CYCLEOPS_POWERBEAM_ROLL_DOWN_STATUS_TEST_FAIL = 0x06

        /**
         * Compared with the integer made from the first four bytes of a control-characteristic
         * notification.
         */
        private const val BTLE_CYCLEOPS_POWERBEAM_RESPONSE_SLOPE = 10012
        private const val BTLE_CYCLEOPS_POWERBEAM_RESPONSE_CONTROL_MODE = 10112
        private const val BTLE_CYCLEOPS_POWERBEAM_RESPONSE_ROLL_DOWN = 10912
        private const val BTLE_CYCLEOPS_POWERBEAM_RESPONSE_CIRCUMFERENCE = 101216

        private val CYCLEOPS_POWERBEAM_PRIMARY_SERVICE = UUID.fromString("C0F4013A-A837-4165-BAB9-654EF70747C6")
        private val CYCLEOPS_POWERBEAM_CHARACTERISTIC = UUID.fromString("CA31A533-A858-4DC7-A650-FDEB6DAD4C14")

        /**
         * Standard Bluetooth SIG UUIDs: 0x2A63 is the Cycling Power Measurement characteristic and
         * 0x1818 the Cycling Power service.
         */
        private val CYCLEOPS_POWERBEAM_POWER_MEASUREMENT_CHARACTERISTIC = UUID.fromString("00002A63-0000-1000-8000-00805F9B34FB")
        private val SERVICE_CYCLING_POWER = UUID.fromString("00001818-0000-1000-8000-00805F9B34FB")
    }
}
