/*
 * Builds a byte frame from one command byte and its parameters each time command is read; params
 * set through the constructor or setParams must be non-null by then.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.endex

class EndexCommand(val name: COMMAND, private val mCommand: Byte, private var mParams: ByteArray?) {

    // Frame layout: command byte, params, then an XOR checksum seeded with (command ^ 0xff)
    val command: ByteArray
        get() {
            // Two extra slots hold the command byte and the checksum.
            var bytes = ByteArray(mParams!!.size + 2)

            bytes[0] = mCommand

            var checksum = mCommand.toInt() xor 0xff

            for (i in mParams!!.indices) {
                bytes[i + 1] = mParams!![i]
                checksum = checksum xor mParams!![i].toInt()
            }

            // Masking drops the sign extension from toInt; e.g. command 0x10 with params [0x01]
            // gives 0xef, then 0xee.
            bytes[bytes.size - 1] = (checksum and 0xff).toByte()

            return bytes
        }

    fun setParams(params: ByteArray) {
        this.mParams = params
    }

    enum class COMMAND {
        NULL, GET_FIRMWARE_VERSION, RESET_ALL_COUNTERS, SET_EQUIPMENT_TYPE, SET_TORQUE, SET_SLOPE, SET_MOTOR_START, SET_MOTOR_PAUSE, GET_VARIABLE_RPM, GET_VARIABLE_DISTANCE, GET_VARIABLE_PULSE, GET_VARIABLE_SPEED, GET_VARIABLE_LEVEL, GET_VARIABLE_RESISTANCE, GET_VARIABLE_EQUIPMENT_STATUS, GET_VARIABLE_SLOPE
    }
}
