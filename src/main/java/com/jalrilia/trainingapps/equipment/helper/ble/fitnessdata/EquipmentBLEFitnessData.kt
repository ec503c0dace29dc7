/*
 * Talks to a fitness machine over one characteristic that is used for both reading and writing.
 * Once services are discovered, it selects that service, requests a password challenge and starts
 * a one-second timer that writes a query. Replies arrive in onDataChanged and are sorted by
 * length: 6-byte frames carry the challenge, which is answered through sendPassword; 3-byte frames
 * trigger a new challenge request; and 18-byte frames carry the readings. Readings are converted
 * to metric units and passed to onEquipmentUpdate. Rowing machines get their speed from distance
 * changes in calculateSpeed, and bikes get their power from slope coefficients. The timer is
 * cancelled on disconnect.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.fitnessdata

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

open class EquipmentBLEFitnessData(context: Context, deviceAdress: String) : EquipmentBLE(context, deviceAdress) {

    companion object {
        private val FITNESSDATA_SERVICE = UUID.fromString("")
        private val CHARACTERISTIC_WRITE_READ = UUID.fromString("")
    }

    // Var
    private var inactivityCount = 0
    /**
     * Non-daemon timer that runs the data loop; after cancel() on disconnect it accepts no new
     * tasks, so startData cannot restart on this instance.
     */
    private val timer: Timer = Timer("dataLoop", false)
    private var dataTask: TimerTask? = null
    /**
     * Last distance read from an 18-byte frame, in kilometres after any imperial conversion; it
     * stays -1 until the first frame arrives.
     */
    private var distance = -1f
    private var previousDistance: Float = -1f
    /**
     * Epoch seconds of the last distance change seen by calculateSpeed; -1 until its first call.
     */
    private var previousTimeStamp: Long = -1;
    private var speed: Float = -1f
    /**
     * Running total for non-rowing types, increased by kmh / 3.6 for each 18-byte frame.
     */
    private var calculatedDistance: Float = -1f

    override fun onServicesDiscovered(services: List<BluetoothGattService>?) {
        super.onServicesDiscovered(services)
        // The service and characteristic must be set before any write, because sendGetPassword
        // writes through mBLEManager right after.
        mBLEManager.setCommunicationService(FITNESSDATA_SERVICE)
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE_READ)
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_WRITE_READ)

        sendGetPassword()
        startData()
    }

    //CMD Methods

    /**
     * Start the loop that ask to the bike the current speed, slope and power.
     */
    protected fun startData() {
        Log.d("GREGFITDATA", "start data")
        // Start the data
        dataTask?.cancel()
        // The first query runs after 1 s and then every 1 s at a fixed rate; the task is kept in
        // dataTask so that a later call cancels it before scheduling another.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                onDataLoop()
            }
        }.also { dataTask = it }, 1000, 1000)
    }

    /**
     * The method that is called every second to ask all data to the equipment.
     */
    fun onDataLoop() {
        sendQueryCommand()
    }

    /**
     * Send all dataRequest/Command to ask for specific data to the equipment.
     */
    private fun sendQueryCommand() {
        Log.d("GREGFITDATA", "send query command")
        val commands = when (mType) {
            Equipment.EQUIPMENT_TYPE.TYPE_BIKE, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL -> 3
            else -> 9
        }

        mBLEManager?.writeData(byteArrayOf())
    }

    override fun onEquipmentDisconnected() {
        super.onEquipmentDisconnected()
        timer.cancel()
    }

    override fun disconnect() {
        super.disconnect()
        timer.cancel()
    }

    override fun onDataChanged(uuid: UUID?, value: ByteArray?) {
        super.onDataChanged(uuid, value)
        // Frames are told apart only by their length; other sizes and a null value are ignored.
        when (value?.size) {
            3 -> {
                // A 3-byte frame with 0xFC first, 0xEC last and anything but 0xAA in the middle
                // sends the challenge request again.
                if (value[0] == 0xFC.toByte() && value[2] == 0xEC.toByte() && value[1] != 0xAA.toByte()) {
                    Log.e("GREGFITDATA", "send password")
                    sendGetPassword()
                }
            }
            18 -> {
                if (value[0] == 0xFC.toByte() && value[1] == 0xAC.toByte() && value[17] == 0xEC.toByte()) {
                    // Byte 14 chooses the units: 0 means metric and any other value means
                    // imperial.
                    val country = if (value[14] == 0x00.toByte()) "metric" else "imperial"

                    // Bytes 7 and 8 form an unsigned big-endian count in hundredths, so 0x01, 0x2C
                    // gives 300 / 100 = 3.00.
                    distance = (convertByte(value[7]) * 256 +
                            convertByte(value[8])).toFloat() / 100f

                    if (country == "imperial") {
                        distance = UnitHelper.milesToKilometers(distance.toDouble()).toFloat()
                    }

                    val heartrate = convertByte(value[9])

                    // Two bytes can hold up to 65535, but toShort wraps any value above 32767 to a
                    // negative number.
                    val calories: Short = (convertByte(value[10]) * 256 + convertByte(value[11])).toShort()
                    val cadence = convertByte(value[12]) * 256 + convertByte(value[13])
                    Log.d("GREGFITDATA", "cadence ${convertByte(value[12])} ${convertByte(value[13])}")

                    var kmh = 0f

                    Log.d("GREGFITDATA2", "avant if")
                    Log.d("GREGFITDATA", "is interactive")
                    // Rowing machines get their speed from distance over time; all other types
                    // read it from bytes 5 and 6.
                    if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                        kmh = calculateSpeed()
                        val power = 0
                        onEquipmentUpdate(
                                calories, distance * 1000f, power.toFloat(),
                                heartrate, cadence, kmh, (-1).toShort()
                        )
                    } else {
                        // Speed comes in tenths, so bytes 0x00, 0x7B give 123 / 10 = 12.3; it is
                        // converted from mph when the units are imperial.
                        kmh = (convertByte(value[5]) * 256.0f + convertByte(value[6])) / 10f
                        Log.e("GREGFITDATALOL", "get speed avant " + kmh + " bite 1 " + Util.logHex(convertByte(value[5])) + " bite 2 " + convertByte(value[6]))

                        if (country == "imperial") {
                            kmh = UnitHelper.mphToKmh(kmh.toDouble()).toFloat()
                        }

                        Log.e("GREGFITDATALOL", "get speed apres conversion " + kmh)

                        // Adds the metres covered in one second at this speed (12.3 km/h adds
                        // about 3.42), so each frame counts as one second of travel.
                        calculatedDistance += kmh  / 3.6f

                        // Bike power is a·v³ + b·v² + c·v using the current slope's coefficients,
                        // with v in km/h, truncated to Int and then to Short. The result is -1
                        // when no coefficient set exists for that slope or the equipment is not a
                        // bike.
                        var watts = if (mType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE) {
                            val sc = mSlopeCoefficient?.get(mCurrentSlopeCoefficient)
                            sc?.let {
                                val wattsRaw = sc.a * Math.pow(
                                        kmh.toDouble(),
                                        3.0
                                ) + sc.b * Math.pow(kmh.toDouble(), 2.0) + sc.c * kmh

                                val watts = wattsRaw.toInt().toShort()
                                Log.e("GREGFITDATALOL", "-> watts " + watts)
                                watts
                            } ?: run {
                                (-1).toShort()
                            }
                        } else {
                            (-1).toShort()
                        }

                        onEquipmentUpdate(
                                calories, calculatedDistance, 0f,
                                heartrate, -1, kmh, watts
                        )
                    }
                    Log.d("GREGFITDATA", "speed $kmh cadence $cadence calculted distance $calculatedDistance distance $distance heartrate $heartrate calories $calories speed $kmh")
                }

            }
            6 -> {
                if (value[0] == 0xFC.toByte() && value[5] == 0xEC.toByte()) {
                    // Bytes 1 to 4 are read unsigned and big-endian into x, so 00 00 01 00 gives
                    // 256.
                    val x =
                            (convertByteLong(value[1]) shl 24) + (convertByteLong(value[2]) shl 16) + (convertByteLong(
                                    value[3]
                            ) shl 8) + convertByteLong(
                                    value[4]
                            )
                    // Password derived from the challenge sent by the equipment
                    val key = 6 * x + 1193046
                    Log.e("GREGFITDATA", "response get password x $x")
                    // With x = 256, the key is 6 * 256 + 1193046 = 1194582.
                    sendPassword(key)
                }
            }
        }
    }

    /**
     * Turns the change in distance into km/h: moving from 1.00 to 1.02 over 5 s is 20 m / 5 s = 4
     * m/s = 14.4 km/h. The first call only records distance and time. Elapsed time is at least 1
     * s, and a falling distance gives 0. When the distance is unchanged, the last speed is kept
     * for up to 8 calls and drops to 0 from the ninth.
     */
    private fun calculateSpeed() : Float {
        Log.w("GREGFITDATA", "calculate speed distance " + this.distance + " previous distance " + previousDistance + " ")

        if (this.distance != previousDistance && previousTimeStamp != -1L) {
            inactivityCount = 0
            Log.w("GREGFITDATA", "ELSE AVANT IF previous distance " + previousDistance)

            Log.i("GREGFITDATA", "${(1000 * (this.distance - previousDistance)).toString()} / timestamp ${System.currentTimeMillis() / 1000} - previous timestamp $previousTimeStamp")

            if (previousDistance != -1f) {
            val distanceDiff = (this.distance - previousDistance) * 1000f
            val timeDiff = ((System.currentTimeMillis() / 1000) - previousTimeStamp).coerceAtLeast(1L)

            val rawSpeedMS = distanceDiff / timeDiff
            val speedMS = if (rawSpeedMS < 0) 0f else rawSpeedMS
            speed = (speedMS * 3.6).toFloat()
            // The timestamp moves only when the distance changes, so the next time difference also
            // covers any unchanged readings in between.
            previousTimeStamp = System.currentTimeMillis() / 1000
            Log.w("GREGFITDATA", "speed MS $speedMS")
            Log.w("GREGFITDATA", "NEW SPEED $speed")
            }
        } else {
            inactivityCount++
            // Keep the last speed for a few unchanged readings before dropping to 0
            if (inactivityCount <= 8) {
                speed = speed;
            } else {
                speed = 0f;
            }

            Log.w("GREGFITDATA", "IF INACTIVITY new count $inactivityCount speed $speed")
        }

        previousDistance = this.distance

        // This branch runs only on the first call, while previousTimeStamp is still -1.
        if (previousTimeStamp == -1L) {
            previousTimeStamp = System.currentTimeMillis() / 1000
        }

        Log.d("GREGFITDATA", "RETURN SPEED " + speed + " new previous timestamp " + previousTimeStamp)
        return speed
    }

    private fun sendGetPassword() {
        Log.e("GREGFITDATA", "send get password")
        mBLEManager?.writeData(byteArrayOf())
    }

    private fun sendPassword(password: Long) {
        Log.e("GREGFITDATA", "send password")
        mBLEManager?.writeData(byteArrayOf())
    }

    /**
     * Reads a byte as unsigned 0..255, so 0xFF gives 255 rather than -1.
     */
    private fun convertByte(b: Byte) = b.toInt() and 0xFF
    /**
     * Hex with no padding or prefix, so 255 gives "ff".
     */
    fun logHexLong(bite: Long): String = bite.toString(16)
    /**
     * The Long form lets x use shl 24 on a high byte such as 0xFF without the result turning
     * negative, as it would in Int.
     */
    private fun convertByteLong(b: Byte) = b.toLong() and 0xFF

}
