/*
 * Decodes notifications from an FTMS elliptical and drives its training session through the
 * fitness machine control point. onDataChanged first passes every notification to the base class.
 * For elliptical data it reads three flag bytes and moves a running index across the fields they
 * announce: it stores speed, cadence, power and heart rate in the inherited fields and skips the
 * other fields by their width. For control-point responses it chains the session: a granted
 * control request sends start, a failed start sends stop with mShouldStartAfterStop set, and the
 * next successful stop sends start again.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ftms

import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment

import java.util.UUID

class EquipmentBLEFTMSElliptical(context: Context, connectionString: String) : EquipmentBLEFTMS(context, connectionString) {

    companion object {
        private const val LOG_TAG = "FTMS_ELLIPTICAL"

        /// Flags carried by the first byte
        private const val MORE_DATA_BYTE = 0x10000
        /**
         * Each constant is one bit of the combined flags value, and value[0] fills bits 16 to 23.
         * So bit 0 of value[0] is MORE_DATA_BYTE (0x10000), and each later constant doubles the
         * one before, up to bit 7 at 0x800000.
         */
        private const val AVG_SPEED_BYTE = 0x20000
        private const val DISTANCE_BYTE = 0x40000
        private const val STEP_COUNT_BYTE = 0x80000
        private const val STRIDE_COUNT_BYTE = 0x100000
        private const val ELEVATION_GAIN_BYTE = 0x200000
        private const val INCLINE_BYTE = 0x400000
        private const val RESISTANCE_LEVEL_BYTE = 0x800000

        /// Flags carried by the second byte
        private const val POWER_BYTE = 0x100
        /**
         * These test value[1]: 0x100 is its bit 0 and 0x800 is its bit 3. No constant tests
         * value[2], although value[2] is part of flags.
         */
        private const val AVG_POWER_BYTE = 0x200
        private const val EXPENDED_ENERGY_BYTE = 0x400
        private const val HEART_RATE_BYTE = 0x800
    }

    /**
     * Kotlin runs this after the base class constructor, so these writes replace any values the
     * base class set for the same keys.
     */
    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mCanStaleData = true
        setIntervalTrainingEnabled(true)
    }

    /**
     * True when a field of count bytes that ends at index lies inside data, that is, spans
     * index-count+1..index. For example, count 2 at index 4 needs a size of at least 5.
     */
    private fun hasBytes(count: Int, data: ByteArray, index: Int): Boolean =
        index - count + 1 >= 0 && index < data.size

    override fun onDataChanged(uuid: UUID?, value: ByteArray?) {
        Log.w(LOG_TAG, "on data changed")
        super.onDataChanged(uuid, value)
        // A null value reaches only the base class. All parsing below runs only for non-null
        // values.
        value?.also {
            val cValue = value.copyOf()

            Log.i(LOG_TAG, "CHARACTERISTIC_ELLIPTICAL_DATA = ${cValue.asUByteArray()}")

            if(uuid == CHARACTERISTIC_ELLIPTICAL_DATA) {
                // Shorter notifications are ignored, because the three flag bytes are read below
                // without further checks.
                if(value.size >= 3) {
                    /// Decode the flags, then skip or read each field they announce
                    val first = value[0].toInt() and 0xFF
                    val second = value[1].toInt() and 0xFF
                    val third = value[2].toInt() and 0xFF
                    val flags = first * 0x10000 + second * 0x100 + third
                    // currentIndex marks the last byte consumed. Each present field first adds its
                    // width, so the field spans the bytes just passed. Once the index runs past
                    // the end, every later hasBytes check fails and those fields keep their
                    // previous values.
                    var currentIndex = 2

                    // Speed is present when this bit is clear, not when it is set. It takes bytes
                    // 3..4, and the result is scaled by 0.01, so a decoded 1234 gives 12.34.
                    if((flags and MORE_DATA_BYTE) == 0) {
                        currentIndex += 2
                        if(hasBytes(2, value, currentIndex)) {
                            mCurrentSpeed = calculateByte(2, value, currentIndex) * 0.01f
                        }
                    }
                    if((flags and AVG_SPEED_BYTE) == AVG_SPEED_BYTE) {
                        currentIndex += 2
                    }
                    if((flags and DISTANCE_BYTE) == DISTANCE_BYTE) {
                        currentIndex += 3
                    }
                    // Steps per minute is the cadence; the average step rate after it is skipped.
                    if((flags and STEP_COUNT_BYTE) == STEP_COUNT_BYTE) {
                        currentIndex += 2
                        if(hasBytes(2, value, currentIndex)) {
                            mCurrentCadence = calculateByte(2, value, currentIndex).toInt()
                        }
                        currentIndex += 2
                    }
                    if((flags and STRIDE_COUNT_BYTE) == STRIDE_COUNT_BYTE) {
                        currentIndex += 2
                        if(hasBytes(2, value, currentIndex)) {
                            calculateByte(2, value, currentIndex)
                        }
                    }
                    // Fields that are not kept are still stepped over by their width, so that
                    // later fields are read at the right offset: elevation gain takes 4 bytes,
                    // incline 4, resistance 2, average power 2 and expended energy 5.
                    if((flags and ELEVATION_GAIN_BYTE) == ELEVATION_GAIN_BYTE) {
                        currentIndex += 2
                        currentIndex += 2
                    }
                    if((flags and INCLINE_BYTE) == INCLINE_BYTE) {
                        currentIndex += 2
                        currentIndex += 2
                    }
                    if((flags and RESISTANCE_LEVEL_BYTE) == RESISTANCE_LEVEL_BYTE) {
                        currentIndex += 2
                    }
                    if((flags and POWER_BYTE) == POWER_BYTE) {
                        currentIndex += 2
                        if(hasBytes(2, value, currentIndex)) {
                            mCurrentPower = calculateByte(2, value, currentIndex).toInt()
                        }
                    }
                    if((flags and AVG_POWER_BYTE) == AVG_POWER_BYTE) {
                        currentIndex += 2
                    }
                    if((flags and EXPENDED_ENERGY_BYTE) == EXPENDED_ENERGY_BYTE) {
                        currentIndex += 2
                        currentIndex += 2
                        currentIndex += 1
                    }
                    // Heart rate is the single byte after the last consumed field, and
                    // currentIndex is not advanced for it. For example, with only power and heart
                    // rate flagged, speed is at bytes 3..4, power at 5..6 and heart rate at index
                    // 7, which needs at least 8 bytes.
                    if((flags and HEART_RATE_BYTE) == HEART_RATE_BYTE) {
                        if(hasBytes(1, value, currentIndex + 1)) {
                            mCurrentHeartRate = calculateByte(1, value, currentIndex + 1).toInt()
                        }
                    }
                }
            } else if (uuid == CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT) {
                if(value.size >= 3) {//EVERY RESPONSE USING THE CONTROL POINT MUST BE AT LEAST 3
                    val cValue = value.copyOf()

                    Log.i(LOG_TAG, "CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT = ${cValue.asUByteArray()}")

                    // A response holds the response op code, then the request op code, then the
                    // result. A response that does not start with the response op code, or names
                    // any other request, is ignored.
                    val success = value[2] == OP_CODE_RESULT_SUCCESS

                    if (value[0] == OP_CODE_RESPONSE_OP_CODE) {
                        when(value[1]) {
                            OP_CODE_REQUEST_CONTROL -> {
                                if(success) {
                                    Log.d(LOG_TAG, "OP_CODE_REQUEST_CONTROL SUCCESS")
                                    // If starting cannot be sent, stop first and start again once stopped
                                    if (!mBLEManager.writeData(byteArrayOf(OP_CODE_START_OR_RESUME_TRAINING))) {
                                        mShouldStartAfterStop = true
                                        mBLEManager.writeData(byteArrayOf(OP_CODE_STOP_OR_PAUSE_TRAINING))
                                    }
                                } else {//ERROR
                                    Log.e(LOG_TAG, "OP_CODE_REQUEST_CONTROL ERROR")
                                    // The control point is selected again before the request is
                                    // resent, so every error response leads to another control
                                    // request.
                                    mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT)
                                    mBLEManager.writeData(byteArrayOf(OP_CODE_REQUEST_CONTROL))
                                }
                            }
                            OP_CODE_START_OR_RESUME_TRAINING -> {
                                if(success) {
                                    Log.d(LOG_TAG, "OP_CODE_START_OR_RESUME_TRAINING SUCCESS")
                                    // Training has started, so a track resistance of 5 is sent.
                                    sendTrackResistance(5f)
                                } else {//ERROR
                                    Log.e(LOG_TAG, "OP_CODE_START_OR_RESUME_TRAINING ERROR")

                                    // The flag is set before stop is sent with its parameter, so
                                    // that the stop response triggers a new start. If the write
                                    // reports failure, it is tried once more.
                                    mShouldStartAfterStop = true
                                    mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT)
                                    val success = mBLEManager.writeData(byteArrayOf(OP_CODE_STOP_OR_PAUSE_TRAINING, OP_CODE_PARAM_STOP))
                                    if(!success) {
                                        mBLEManager.writeData(byteArrayOf(OP_CODE_STOP_OR_PAUSE_TRAINING, OP_CODE_PARAM_STOP))
                                    }
                                }
                            }
                            OP_CODE_STOP_OR_PAUSE_TRAINING -> {
                                if(success) {
                                    Log.d(LOG_TAG, "OP_CODE_STOP_OR_PAUSE_TRAINING SUCCESS")

                                    // The flag is cleared before start is written, so each flagged
                                    // stop is followed by only one start. A failed stop response
                                    // does nothing and leaves the flag set for the next successful
                                    // one.
                                    if(mShouldStartAfterStop) {
                                        mShouldStartAfterStop = false
                                        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT)
                                        mBLEManager.writeData(byteArrayOf(OP_CODE_START_OR_RESUME_TRAINING))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
