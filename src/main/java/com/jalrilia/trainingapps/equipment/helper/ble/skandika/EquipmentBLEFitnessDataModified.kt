/*
 * Turns 64-byte notifications into calories, distance, heart rate, cadence, speed and watts for
 * onEquipmentUpdate. Each packet may hold two marker-checked blocks: the first carries distance,
 * heart rate, calories, cadence and speed, and the second carries watts. Values live in fields, so
 * a missing block leaves the last values in place. For rowing machines, calculateSpeed derives
 * speed from distance changes over wall-clock seconds, using state kept across calls.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.skandika

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE

import java.util.Timer
import java.util.UUID

open class EquipmentBLEFitnessDataModified(context: Context, deviceAdress: String) : EquipmentBLE(context, deviceAdress) {
    /**
     * calculateSpeed multiplies a change in this value by 1000 to get metres, so it is treated as
     * kilometres.
     */
    private var distance = -1f

    /**
     * Both previous fields use -1 for "not yet recorded"; the timestamp is in whole epoch seconds.
     */
    private var previousDistance = -1f

    private var previousTimeStamp = -1L

    private var speed = -1f
    /**
     * Adds speed/3.6 for each parsed first block, starting from -1; for example, 18 km/h adds 5.
     */
    private var calculatedDistance = -1f
    private var cadence = -1
    private var calories: Short = -1
    private var heartRate = -1
    private var watts: Short = -1

    private var inactivityCount = 0 // number of packet during which distance hasn't move

    private val timer: Timer = Timer("dataLoop", false)


    override fun onServicesDiscovered(services: List<BluetoothGattService>) {
        super.onServicesDiscovered(services)
        Log.d("DEVFITDATA", "on service discovery")
        mBLEManager.setCommunicationService(FITNESSDATA_SERVICE)
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE)
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ)
        // The 200 ms pause comes before the MTU request; an interruption is only logged and the
        // request still goes out.
        try {
            Thread.sleep(200)
        } catch (e: InterruptedException) {
            Log.e(TAG, "onServicesDiscovered: Error settings MTU")
        }
        mBLEManager.setRequestMtu(160)
    }


    override fun onEquipmentDisconnected() {
        super.onEquipmentDisconnected()
        timer.cancel()
    }

    override fun disconnect() {
        super.disconnect()
        timer.cancel()
    }

    override fun onDataChanged(characteristic: UUID?, value: ByteArray?) {
        super.onDataChanged(characteristic, value)
        // value!! throws on a null value before the size check.
        Log.d("DEVFITDATA", "on data changed uuid : " + characteristic.toString() + "  value : " + value!!.size)
        // Other sizes are logged and dropped. Block one spans bytes 0..17 and block two 18..35,
        // each with its own start marker and 0xec at the end.
        if (value.size == 64) {
            if (value[0] == 0xfa.toByte() && value[17] == 0xec.toByte()) {
                // Bytes 7-8 big-endian divided by 100, e.g. 0x04 0xB0 gives 12.0.
                distance =
                    ((convertByte(value[7]) * 256 + convertByte(value[8])) / 100.0f).toFloat()
                heartRate = convertByte(value[9])
                calories =
                    (convertByte(value[10]) * 256 + convertByte(value[11])).toShort()
                cadence = convertByte(value[12]) * 256 + convertByte(value[13])

                Log.d(
                    "DEVFITDATA",
                    "cadence " + convertByte(value[12]) + " " + convertByte(value[13])
                )

                Log.d("DEVFITDATA", "avant if")
                Log.d("DEVFITDATA", "is interactive")

                // rowing machine isn't sending speed data, it is computed from the distance
                speed = if (type == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                    // Other types read bytes 5-6 divided by 10, e.g. 0x00 0xC8 gives 20.0.
                    calculateSpeed()
                } else {
                    (convertByte(value[5]) * 256 + convertByte(value[6])) / 10.0f
                }
                Log.e(
                    "DEVFITDATA",
                    "get speed avant " + speed + " bite 1 "
                            + Util.logHex(convertByte(value[5])) + " bite 2 " + convertByte(value[6])
                )
                calculatedDistance = calculatedDistance + speed / 3.6f
            }
            // Watts come from bytes 29-30 only when the second block's markers match; otherwise
            // the last watts value is kept.
            if (value[18] == 0xfb.toByte() && value[35] == 0xec.toByte()) {
                watts = (convertByte(value[29]) * 256 + convertByte(value[30])).toShort()
            }
            // Runs for every 64-byte packet, even when neither marker matches, so earlier values
            // are sent again; the distance passed is calculatedDistance, not the parsed distance.
            this.onEquipmentUpdate(calories, calculatedDistance, 0f, heartRate, cadence, speed, watts)
            Log.d(
                "DEVFITDATA", "speed " + speed + " cadence " + cadence + " calculted distance "
                        + calculatedDistance + " distance " + distance + " heartrate " + heartRate + " calories " + calories + " speed " + speed
            )
        }
    }

    private fun calculateSpeed(): Float {
        Log.w(
            "DEVFITDATA", "calculate speed distance " + this.distance +
                    " previous distance " + this.previousDistance + " "
        )

        // Example: distance 1.20 and then 1.25 five seconds later gives 0.05·1000/5 = 10 m/s, i.e.
        // 36 km/h. The first call only records distance and time.
        if (this.distance != this.previousDistance && previousTimeStamp != -1L) {
            inactivityCount = 0
            Log.w(
                "DEVFITDATA", "ELSE AVANT IF previous distance " +
                        this.previousDistance
            )

            val distanceTravelledSinceLatestUpdate = distance - previousDistance
            Log.i(
                "DEVFITDATA", (distanceTravelledSinceLatestUpdate * 1000).toString() + " / timestamp " + System.currentTimeMillis() / 1000 +
                        " - previous timestamp " + previousTimeStamp
            )


            if (previousDistance != -1f) {
                // The clock has whole-second resolution, so coerceAtLeast(1) avoids dividing by
                // zero when two changes land in the same second. The interval also covers any
                // unchanged packets in between.
                var speedMetersPerSeconds = (distance - previousDistance) * 1000 / (System.currentTimeMillis() / 1000 - previousTimeStamp).coerceAtLeast(1L)

                // Ne peut pas etre negatif
                if (speedMetersPerSeconds < 0) {
                    speedMetersPerSeconds = 0f
                }

                speed = (speedMetersPerSeconds * 3.6).toFloat()

                previousTimeStamp = System.currentTimeMillis() / 1000


                Log.w("DEVFITDATA", "speed MS " + speedMetersPerSeconds)
                Log.w("DEVFITDATA", "NEW SPEED " + speed)
            }
        } else {
            // Unchanged distance keeps the last speed until the ninth consecutive unchanged call
            // sets it to 0.
            inactivityCount++

            if (inactivityCount > 8) {
                speed = 0f
            }

            Log.w("DEVFITDATA", "IF INACTIVITY new count $inactivityCount speed $speed")
        }
        previousDistance = distance

        // Set here only on the first call; afterwards it moves only when distance changes.
        if (previousTimeStamp == -1L) {
            previousTimeStamp = System.currentTimeMillis() / 1000
        }

        Log.d("DEVFITDATA", "RETURN SPEED " + speed + " new previous timestamp " + previousTimeStamp)

        return speed
    }

    fun logHexLong(bite: Long): String {
        return bite.toString(16)
    }

    private fun convertByte(b: Byte): Int {
        return b.toInt() and 0xff
    }

    private fun convertByteLong(b: Byte): Long {
        return b.toLong() and 0xff
    }

    companion object {
        private val FITNESSDATA_SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB")
        private val CHARACTERISTIC_WRITE = UUID.fromString("0000FFF5-0000-1000-8000-00805F9B34FB")
        private val CHARACTERISTIC_READ = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB")
    }
}
