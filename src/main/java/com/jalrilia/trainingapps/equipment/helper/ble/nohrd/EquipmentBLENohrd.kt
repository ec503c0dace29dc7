/*
 * Decodes a trainer stream in which a one-byte header names the kind of the following three-byte
 * data packet. Cadence data becomes RPM, resistance data becomes a 0..1 level, and the two
 * together give watts. A header must come before its data, because onDataChanged keeps the packet
 * type and escape flags for the next data packet. onServicesDiscovered starts a one-second timer
 * whose onDataLoop publishes cadence and watts, and zeroes them after more than ten ticks with no
 * cadence packet. hasReceivedFlyWheelFrequency is the locked flag passed between the BLE callback
 * and that timer thread.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.nohrd

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE

import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.concurrent.timerTask
import kotlin.math.pow

open class EquipmentBLENohrd(context: Context, deviceAdress: String) : EquipmentBLE(context, deviceAdress) {
    private var currentCadence: Int = 0
    private var currentWatts: Int = 0
    private val timer: Timer = Timer("dataLoop", false)
    private var dataLoopTask: TimerTask? = null
    private var secondsSinceLastFlyWheelFrequencyReceived = 0
    /**
     * Set by each cadence packet and read-and-cleared by onDataLoop; it is written only under the
     * instance lock.
     */
    private var hasReceivedFlyWheelFrequency = false
    private var paquetType: NohrdPaquetType? = null

    /**
     * Scaled tick count from the last cadence packet; it is 0 until one arrives and again after a
     * timeout reset, and while it is 0 watts are not recomputed.
     */
    private var flyWheelFrequencyReceived = 0F

    // measured resistance value received [0;1]
    private var resistanceReceived = 0F

    /**
     * When a flag is set, the matching data byte is replaced by 0x0a or 0x0d whatever was
     * received; NONE and OTHER headers clear all four.
     */
    private var firstIs0a = false
    private var firstIs0d = false
    private var secondIs0a = false
    private var secondIs0d = false

    override fun onServicesDiscovered(services: MutableList<BluetoothGattService>?) {
        super.onServicesDiscovered(services)
        mBLEManager.setCommunicationService(NOHRD_SERVICE)
        Log.d("DEVNORD", "on services discovered ")
        super.setIsConnected()
        // Cancelling the previous task keeps a repeated discovery from running two loops on the
        // shared timer.
        dataLoopTask?.cancel()
        dataLoopTask = timerTask {
            this@EquipmentBLENohrd.onDataLoop()
        }.also { timer.scheduleAtFixedRate(it, 1000L, 1000L) }
    }

    private fun onDataLoop() {

        // Reading and clearing in one locked block means a cadence packet arriving meanwhile is
        // counted on the next tick rather than lost.
        val received = synchronized(this) {
            val wasReceived = hasReceivedFlyWheelFrequency
            hasReceivedFlyWheelFrequency = false
            wasReceived
        }
        if (!received) {
            secondsSinceLastFlyWheelFrequencyReceived++
        } else {
            secondsSinceLastFlyWheelFrequencyReceived = 0
        }

        Log.d(
            "WILLBITE", "seconds since last " +
                    "${this.secondsSinceLastFlyWheelFrequencyReceived} old has received $received"
        )


        // More than ten means the eleventh silent tick in a row zeroes cadence, watts and the
        // flywheel value.
        if (this.secondsSinceLastFlyWheelFrequencyReceived > 10) {
            Log.e("WILLBITE", "RESETTTTTTTT")
            flyWheelFrequencyReceived = 0F
            this.currentCadence = 0
            this.currentWatts = 0
        }

        this.onEquipmentUpdate(-1, -1F, -1F, -1, currentCadence, -1F, currentWatts.toShort())
    }

    override fun onDataChanged(characteristic: UUID?, value: ByteArray?) {
        super.onDataChanged(characteristic, value)

        if (value == null) return

        // A one-byte packet is a header, and the tests run in order, so 0x30 (both bits) becomes
        // BATTERY before the single-bit checks. Example: 0x12 gives CADENCE with low nibble 2,
        // which sets firstIs0d.
        if (value.size == 1) {
            val header = value[0].toInt()
            paquetType = when {
                header == 10 -> NohrdPaquetType.NONE
                (header and 0x30) == 0x30 -> NohrdPaquetType.BATTERY
                (header and 0x10) == 0x10 -> NohrdPaquetType.CADENCE
                (header and 0x20) == 0x20 -> NohrdPaquetType.RESISTANCE
                else -> NohrdPaquetType.OTHER
            }

            Log.d("WILLBITE", "paquet type AAAAAAAAAAAAAH $paquetType")

            if (paquetType != NohrdPaquetType.CADENCE && paquetType != NohrdPaquetType.RESISTANCE && paquetType != NohrdPaquetType.BATTERY) {
                firstIs0a = false
                firstIs0d = false
                secondIs0a = false
                secondIs0d = false
            } else {
                // header bits tell which of the following data bytes were escaped as 0x0a / 0x0d
                val low = header and 0x0f
                // Low nibble 5 sets both 0a flags, 9 sets both 0d flags, and 7 and 8 set one of
                // each; 0, 6 and 10 to 15 set none.
                firstIs0a = low == 1 || low == 5 || low == 7
                firstIs0d = low == 2 || low == 8 || low == 9
                secondIs0a = low == 3 || low == 5 || low == 8
                secondIs0d = low == 4 || low == 7 || low == 9
            }
        }

        if (value.size == 3) {

            val first: Byte = if (firstIs0a) 10 else if (firstIs0d) 13 else value[0]
            val second: Byte = if (secondIs0a) 10 else if (secondIs0d) 13 else value[1]

            // Unsigned big-endian 16-bit value, e.g. bytes 0x01 0x2C give 300.
            val rawValue = convertByte(first) * 256 + convertByte(second)

            if (this.paquetType != null) {
                when (paquetType) {
                    NohrdPaquetType.CADENCE -> {
                        // store value for next cadence calculaton

                        flyWheelFrequencyReceived =
                            calculateFlywheelFrequencyFromNumberOfTicksPerRevolution(rawValue)

                        // Example: raw 100 gives 100*70/65536 ≈ 0.1068, inverted to 9.362, divided
                        // by 7.8 to 1.2003 and times 60 to 72 rpm.
                        currentCadence = calculateRPMWithFlywheelFrequency(flyWheelFrequencyReceived).toInt()

                        synchronized(this) { hasReceivedFlyWheelFrequency = true }
                        Log.e(
                            "WILLBITE", "FINAL DATA " + rawValue + " fly wheel received " + flyWheelFrequencyReceived
                                    + " -> CURRENT CADENCE $currentCadence "
                        )
                    }
                    NohrdPaquetType.RESISTANCE -> {
                        // store resistance value for watt calculation
                        resistanceReceived = calculateResistanceFromRawValue(rawValue)
                    }
                    else -> {

                    }
                }
            }
            // Once both inputs are positive, watts are recomputed after every data packet.
            // resistanceReceived is never reset, so a new cadence reuses the last resistance.
            if (flyWheelFrequencyReceived > 0 && resistanceReceived > 0) {


                val crankFrequency = getPulsesPerSecondFromFlywheelFrequency(flyWheelFrequencyReceived) / 7.8f
                val torque = calculateTorqueWithResistance(resistanceReceived, crankFrequency)
                currentWatts = calculatePowerWithTorque(torque, crankFrequency).toInt()
                Log.e(
                    "WILLBITE", "crank frequency $crankFrequency torque $torque HAS RECEIVED $hasReceivedFlyWheelFrequency"
                            + "-> CURRENT WATTS $currentWatts"
                )
            }
        }

    }


    /**
     * Clamps to 0..65535 and scales by 70/65536, so the result lies in [0, 70).
     */
    private fun calculateFlywheelFrequencyFromNumberOfTicksPerRevolution(numberOfTicksPerRevolution: Int): Float {
        Log.d("DEVNORD", "ticks par revolution $numberOfTicksPerRevolution")
        var ticks = numberOfTicksPerRevolution
        if (ticks < 0) {
            ticks = 0
        } else if (ticks > 65535) {
            ticks = 65535
        }

        return ticks.toFloat() * (70.0f / 2.0.pow(16.0).toFloat())

    }


    private fun calculateRPMWithFlywheelFrequency(flyWheelFrequency: Float): Float {
        val crankFrequencyReverseEngineering = getPulsesPerSecondFromFlywheelFrequency(flyWheelFrequency) / 7.8f
        return crankFrequencyReverseEngineering * 60.0f
    }

    /**
     * Inverts the flywheel value; anything below 1e-4, including 0, yields 0 rather than dividing
     * by zero.
     */
    private fun getPulsesPerSecondFromFlywheelFrequency(flyWheelFrequency: Float): Float {
        var pulses = 0f
        if (flyWheelFrequency >= 1e-4) {
            pulses = 1.0f / flyWheelFrequency
        }

        return pulses
    }

    // cubic torque model driven by the resistance level and the crank frequency
    private fun calculateTorqueWithResistance(resistance: Float, crankFrequency: Float): Float {
        val polynomial = resistance.pow(3) * -153.3216582 + resistance.pow(2) * 289.3930729 +
                resistance * -31.968328 + 2.968478301
        // Example at resistance 0.5: polynomial ≈ 40.167 and cubicCoefficient = (40.167 − 4.37) /
        // 18.75 ≈ 1.909. At crank frequency 1.2 the torque is (1.909·1.728 − 13.389·1.44 +
        // 40.167·1.2)·1.13 ≈ 36.41.
        val cubicCoefficient = (polynomial - (8.74 * resistance + 0.0)) / (2.5.pow(2) * 3)
        return ((cubicCoefficient * crankFrequency.pow(3) + polynomial / -3.0 * crankFrequency.pow(2)
                + polynomial * crankFrequency) * 1.13).toFloat()
    }

    private fun calculatePowerWithTorque(torque: Float, crankFrequency: Float): Float {
        // Torque times angular speed 2πf; 36.41 at 1.2 gives about 274 W, truncated by the
        // caller's toInt.
        return torque * (crankFrequency * 2.0 * Math.PI).toFloat()
    }

    private fun convertByte(b: Byte): Int {
        return b.toInt() and 0xff
    }

    private fun calculateResistanceFromRawValue(rawValue: Int): Float {
        var rawResistanceValue = rawValue
        if (rawResistanceValue < 300) {
            rawResistanceValue = 300
        } else if (rawResistanceValue > 3800) {
            rawResistanceValue = 3800
        }

        // A raw value clamped to 300..3800 maps linearly to 0..1, e.g. 2050 gives 1750/3500 = 0.5.
        var resistance = (rawResistanceValue - 300).toFloat() / (3800 - 300)
        if (resistance < 0.0f) {
            resistance = 0.0f
        } else if (resistance > 1.0f) {
            resistance = 1.0f
        }

        return resistance
    }

    companion object {
        private val NOHRD_SERVICE = UUID.fromString("00035B03-58E6-07DD-021A-08123A000300")
    }

    enum class NohrdPaquetType {
        NONE, CADENCE, RESISTANCE, BATTERY, OTHER
    }

}
