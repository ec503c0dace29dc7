/*
 * Drives a fitness machine over BLE through one service that has a read characteristic and a write
 * characteristic. After services are discovered it sends a connection command once, then handles
 * each notification by its second byte: it may send more configuration frames, parse a capability
 * frame that sets level limits and units, or start a one-second timer that writes a level frame on
 * each tick. Data frames are decoded into distance, power, heart rate, speed and cadence and
 * passed to onEquipmentUpdate. On disconnect the handshake flags are reset and the cancelled timer
 * is replaced.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ehealth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Open so that type-specific subclasses can set mType and feature flags in their init blocks;
 * mType decides how dataReceived reads heart rate and speed.
 */
open class EquipmentEhealth(context: Context?, deviceAddress: String?) :
    EquipmentBLE(context, deviceAddress) {

    companion object {
        private val SERVICE_EHEALTH: UUID = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB")
        private val CHARACTERISTIC_READ: UUID =
            UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB")
        private val CHARACTERISTIC_WRITE: UUID =
            UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")
    }

    /**
     * A java.util.Timer cannot schedule tasks again once cancelled, which is why
     * onEquipmentDisconnected replaces it.
     */
    private var timer = Timer("dataLoop", false)

    private var inclineMax: Int = 0
    /**
     * Level converted from the last received slope; getDataAndSendSlope reads it on the next tick.
     */
    private var levelToSend: Int = 0
    /**
     * Highest level given by the capability frame; while it is 0 or below, the stored level goes
     * in the byte after the level byte of the level frame.
     */
    private var levelMax: Int = 0
    /**
     * False when the capability frame's unit byte equals 0x02; in that case distance and speed are
     * converted from miles and mph.
     */
    private var isMetric: Boolean = false
    private var wasConnectionCommandSent: Boolean = false
    /**
     * False until the first level frame is written; it chooses that frame's fourth byte, which is
     * 0x01 the first time and 0x04 afterwards.
     */
    private var startSent: Boolean = false

    /**
     * -1 means no data frame has been decoded yet.
     */
    private var distance: Float = -1.0f

    /**
     * The -1 values mark no baseline yet; previousTimeStamp is in whole seconds and moves only
     * when a new speed is computed.
     */
    private var previousDistance: Float = -1.0f
    private var previousTimeStamp: Long = -1L
    private var speed: Float = -1.0f
    /**
     * Number of calls to calculateSpeed in a row without a usable distance change.
     */
    private var inactivityCount: Int = 0

    /**
     * Training control calls do nothing here; the device is driven by the handshake and the timer.
     */
    override fun startTraining() {}
    override fun stop() {}
    override fun readyToStart() {}
    override fun resume() {}

    /**
     * Schedules onDataLoop every second, starting after a one-second delay, on the current timer.
     */
    protected fun startData() {
        Log.d("DEVHEALTH", "start data")
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                onDataLoop()
            }
        }, 1000, 1000)
    }

    fun onDataLoop() {

        getDataAndSendSlope()
    }

    /**
     * Converts the slope with slopeToLevel(value, 1, levelMax) and stores the result; nothing is
     * written until the next timer tick.
     */
    override fun receive(equipmentFeature: Equipment.EQUIPMENT_FEATURE, value: Float) {
        super.receive(equipmentFeature, value)

        when (equipmentFeature) {
            EQUIPMENT_FEATURE.FEATURE_SLOPE -> {
                levelToSend = slopeToLevel(value, 1, levelMax)
                Log.d("DEVHEALTHSLOPE", "receive slope $value to slope : $levelToSend")
            }
            else -> {
            }
        }
    }

    /**
     * Only notifications from CHARACTERISTIC_READ that start with 0xF2 and are at least 4 bytes
     * long are handled, branching on the second byte; any other second byte is ignored.
     */
    override fun onDataChanged(uuid: UUID?, value: ByteArray?) {
        super.onDataChanged(uuid, value)
        Log.d("DEVHEALTH", "on data changed")
        value?.forEach {
            Log.d("DEVHEALTH", "received ${Util.logHex(it)}")
        }
        if (uuid == CHARACTERISTIC_READ && value != null) {
            if (value[0] == 0xF2.toByte() && value.size >= 4) {
                when (value[1]) {
                    0xD0.toByte() -> sendDeviceInformationConfiguration()
                    0xD1.toByte() -> {
                        // A short capability reply asks for it again; a full one sets levelMax,
                        // inclineMax and the unit flag from bytes 5 to 7 before sendMode is
                        // called.
                        if (value.size >= 16) {

                            levelMax = value[5].toInt()
                            Log.i("DEVHEALTH", "level max $levelMax")
                            inclineMax = value[6].toInt()
                            isMetric = (value[7] != 0x02.toByte())
                            sendMode()
                        } else {
                            sendDeviceInformationConfiguration()
                        }
                    }
                    0xD3.toByte() -> {
                        dataReceived(value)
                    }
                    0xD4.toByte() -> {
                        // A reply of 6 or more bytes starts the periodic level frames; a shorter
                        // one sends the mode again.
                        if (value.size >= 6) {
                            startData()
                        } else {
                            sendMode()
                        }
                    }
                }
            }
        }
    }

    /**
     * The characteristics have to be set on the manager before any write, so the connection
     * command comes after them; the flag stops repeated discoveries from sending it again until a
     * disconnect clears it.
     */
    override fun onServicesDiscovered(services: List<BluetoothGattService>?) {
        Log.d("DEVHEALTH", "on services discovered")
        super.onServicesDiscovered(services)

        mBLEManager.setCommunicationService(SERVICE_EHEALTH)
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ)
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE)

        if (!wasConnectionCommandSent) {
            sendConnectionCommand()
            wasConnectionCommandSent = true
        }
    }

    override fun onDeviceConnected(device: BluetoothDevice?) {
        super.onDeviceConnected(device)
        Log.d("DEVHEALTH", "on device connected")
    }

    private fun sendConnectionCommand() {
        Log.d("DEVHEALTH", "send connection command")
        mBLEManager.writeData(byteArrayOf(0xF2.toByte(), 0xC0.toByte(), 0.toByte(), 0xB2.toByte()))
    }

    private fun sendDeviceInformationConfiguration() {
        Log.d("DEVHEALTH", "send device info")
        mBLEManager.writeData(
            byteArrayOf(
                0xF2.toByte(),
                0xC1.toByte(),
                0x05.toByte(),
                0x01.toByte(),
                0xFF.toByte(),
                0xFF.toByte(),
                0xFF.toByte(),
                0xFF.toByte(),
                0xB5.toByte()
            )
        )
    }

    private fun sendMode() {
        Log.d("DEVHEALTH", "send mode")
        mBLEManager.writeData(
            byteArrayOf(
                0xF2.toByte(),
                0xC4.toByte(),
                0x0D.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0xFF.toByte(),
                0xFF.toByte(),
                0xFF.toByte(),
                0xC0.toByte()
            )
        )
    }

    /**
     * Builds an 11-byte frame whose last byte is the low byte of the sum of the bytes before it.
     */
    private fun getDataAndSendSlope() {
        Log.d("DEVHEALTH", "get data and send slope")
        val byte6 = if (startSent) 0x04.toByte() else 0x01.toByte()
        val levelToSend: Byte
        if (levelMax > 0) {
            levelToSend = this.levelToSend.toByte()
        } else {
            levelToSend = 1
        }
        Log.d("DEVHEALTHSLOPE", "send levvel " + levelToSend + " level max  " + levelMax)
        var levelOver = 0x00.toByte()
        // When no maximum is known, the level byte is fixed at 1 and the stored level goes in the
        // next byte instead.
        if (levelMax <= 0) {
            levelOver = this.levelToSend.toByte()
        }
        val incline = 0x00.toByte()
        // Checksum over the header and payload bytes
        val sum =
            0xF2 + 0xC3 + 0x07 + byte6 + levelToSend + levelOver + incline + 0x00FF + 0x00FF
        // Example: a first frame with levelMax 0 and levelToSend 0 sums to
        // 242+195+7+1+1+0+0+255+255 = 956, whose low byte is 0xBC; byte values are added as
        // signed, but the mask keeps the result modulo 256.
        val sumByte = (sum and 0x00FF).toByte()
        mBLEManager.writeData(
            byteArrayOf(
                0xF2.toByte(),
                0xC3.toByte(),
                0x07.toByte(),
                byte6,
                levelToSend,
                levelOver,
                incline,
                0x00.toByte(),
                0xFF.toByte(),
                0xFF.toByte(),
                sumByte
            )
        )
        startSent = true
    }

    /**
     * Decodes a data frame of at least 20 bytes; shorter frames are only logged. Each two-byte
     * field is read high byte first, with both bytes taken as unsigned.
     */
    open fun dataReceived(value: ByteArray) {
        Log.e("DEVHEALTH", "DATA OK")

        for (byte in value) {
            Log.d("DEVHEALTH", "RECEIVED DATA " + Util.logHex(byte));
        }
        if (value.size >= 20) {
            // Example: bytes 0x01 and 0x2C give (256+44)*10 = 3000 before any miles conversion.
            distance = ((convertByte(value[5]) * 256 + convertByte(value[6])) * 10).toFloat()

            Log.i(
                "DEVHEALTHDATA",
                "distance : " + Util.logHex(value[5]) + " + " + Util.logHex(value[6]) + " = " + distance
            )
            Log.w("DEVEHEALTHSPEED", "new distance $distance");
            if (!isMetric) {
                distance = UnitHelper.milesToKilometers(distance.toDouble()).toFloat()
            }

            val power =
                (convertByte(value[9]) * 256) + convertByte(value[10])
            Log.i(
                "DEVHEALTHDATA",
                "power : " + Util.logHex(value[9] * 256) + " + " + Util.logHex(value[10]) + " = " + power
            )
            // Only bike and elliptical types read heart rate and speed from the frame; other types
            // report a heart rate of -1, and the rowing machine works out speed from distance
            // changes.
            val heartrate =
                if (mType == EQUIPMENT_TYPE.TYPE_BIKE || mType == EQUIPMENT_TYPE.TYPE_ELLIPTICAL) {
                    convertByte(value[11])
                } else {
                    -1
                }
            Log.d("DEVEHEALTHSPEED", "HEARTRATE $heartrate from ${convertByte(value[11])}");
            if (mType == EQUIPMENT_TYPE.TYPE_BIKE || mType == EQUIPMENT_TYPE.TYPE_ELLIPTICAL) {
                // Example: bytes 0x00 and 0x7B give 123/10 = 12.3.
                speed = (convertByte(value[12]) * 256 + convertByte(value[13])).toFloat() / 10.0F
                Log.i(
                    "DEVHEALTHDATA",
                    "speed : " + Util.logHex(value[12]) + " + " + Util.logHex(value[13]) + " = " + speed
                )
                if (!isMetric) {
                    speed = UnitHelper.mphToKmh(speed.toDouble()).toFloat()
                }
            } else if (mType == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                speed = calculateSpeed()
            }
            val rpm = (convertByte(value[16]) * 256) + convertByte(value[17])

            Log.d(
                "DEVHEALTH2",
                "data received distance $distance power $power hr $heartrate speed $speed cadence $rpm"
            )
            // The first argument is always -1 and the third is always 0; power is narrowed to a
            // Short.
            onEquipmentUpdate(
                (-1).toShort(), distance, 0.0F, heartrate,
                rpm, speed, power.toShort()
            )
        }
    }

    /**
     * Speed is the distance change divided by the whole seconds since the last computed speed,
     * times 3.6. Example: going from 3000 to 3020 over 2 s gives 10 * 3.6 = 36.
     */
    private fun calculateSpeed(): Float {
        Log.d("DEVEHEALTHSPEED", "avant if")
        // The first call only records the baseline distance and timestamp, taking the inactivity
        // branch.
        if (distance != previousDistance && previousTimeStamp != -1L) {
            inactivityCount = 0
            Log.d("DEVEHEALTHSPEED", "ELSE speed = $speed")
            if (previousDistance != -1F) {
                var distanceDelta = distance - previousDistance
                val elapsedSeconds = (System.currentTimeMillis() / 1000) - previousTimeStamp
                // Returning here leaves previousDistance unchanged, so the next call measures from
                // the same starting point.
                if (elapsedSeconds <= 0L) {
                    return speed
                }
                var tempSpeed =
                    distanceDelta / elapsedSeconds
                // If the value is negative, the cyclist is stopped.
                if (tempSpeed < 0) {
                    tempSpeed = 0F
                }
                // Conversion m/s => km/h
                speed = (tempSpeed * 3.6).toFloat()
                previousTimeStamp = (System.currentTimeMillis() / 1000)
                Log.e("DEVEHEALTHSPEED", "NEW SPEED = $speed")
            }


        } else {
            inactivityCount = ++inactivityCount
            // After nine calls in a row without a change, speed drops to 0; until then the last
            // speed is kept.
            if (inactivityCount > 8) {
                // return 0.
                speed = 0f
            }
            Log.d("DEVEHEALTHSPEED", "if 1 speed = $speed")
        }
        previousDistance = distance

        if (previousTimeStamp == -1L) {
            previousTimeStamp = (System.currentTimeMillis() / 1000)
        }
        Log.i("DEVEHEALTHSPEED", "returnn speed $speed")
        return speed
    }

    /**
     * Reads a byte as unsigned, so 0xC8 gives 200 rather than -56.
     */
    private fun convertByte(byte: Byte): Int {
        return byte.toUByte().toInt()
    }

    /**
     * Resets the handshake flags so that the next discovery repeats the connection command and the
     * first-frame byte; levelMax, isMetric and the speed state are kept.
     */
    override fun onEquipmentDisconnected() {
        super.onEquipmentDisconnected()
        wasConnectionCommandSent = false
        startSent = false
        timer.cancel()
        timer = Timer("dataLoop", false)
    }
}
