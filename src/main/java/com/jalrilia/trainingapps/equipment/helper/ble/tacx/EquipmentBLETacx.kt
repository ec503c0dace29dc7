/*
 * Drives a trainer over one BLE service. Once services are discovered, it binds the write and read
 * characteristics, sets the level range to 0–15 and starts a once-per-second timer loop. Incoming
 * 13-byte frames that start with 0xA4 are sorted by the byte at index 4: 0x10 updates speed, and
 * 0x19 updates cadence and power. Each such frame then pushes the cached values through
 * onEquipmentUpdate. In the other direction, slope values from receive, setLevel or a training
 * stop become 0x33 frames, and power targets become 0x31 frames, each ending in a checksum byte.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.tacx

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import kotlin.experimental.and
import kotlin.math.pow

open class EquipmentBLETacx(context:Context, deviceAdress :String) : EquipmentBLE(context,deviceAdress) {
    /**
     * Created as a daemon timer, so its thread does not keep the process alive.
     */
    private val timer: Timer = Timer("dataLoop", true);
    private var dataTask: TimerTask? = null
    var speed : Float= 0f
    var cadence : Int = 0
    var power : Int = 0

    init {
        Log.d("GREGTACX","CONNNEECCT")
        // Cadence and power read -1 until the first 0x19 frame arrives, while speed starts at 0.
        cadence= -1
        power =-1 }


    override fun onServicesDiscovered(services: List<BluetoothGattService?>?) {


        super.onServicesDiscovered(services)
        mBLEManager.setCommunicationService(TACX_SERVICE)
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE)
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ)
        mMinLevel=0F
        mMaxLevel=15F
        startData()
    }

    fun onDataLoop(){}

    protected fun startData() {
        Log.d("GREGTACX","start data")

        // First run after 1 s, then every second; each call replaces the previous task on the
        // same timer.
        dataTask?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                onDataLoop()
            }
        }
        dataTask = task
        timer.scheduleAtFixedRate(task, 1000, 1*1000);

    }

    override fun receive(equipmentFeature: Equipment.EQUIPMENT_FEATURE?, value: Float) {
        super.receive(equipmentFeature, value)
        when (equipmentFeature) {
            Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE -> sendTrackResistance(value)
            else -> {}
        }

    }


    override fun onDataChanged(uuid: UUID?, value: ByteArray?) {
        super.onDataChanged(uuid, value)
        if(value!=null) {
            // Logs every byte of every notification, as raw hex and as unsigned.
            for ((index, byte) in value.withIndex())
                Log.d("GREGTACX", index.toString() + " -> " + Util.logHex(byte) + " converted -> " + convertByte(byte))
        }
        if (value != null) {
            // Only a 13-byte frame that starts with 0xA4 is parsed; shorter, longer or null
            // payloads leave speed, cadence and power unchanged.
            if((value.size > 0) && (value[0] == (0xA4).toByte()) && (value.size == 13))
            {
                when (value[4]) {
                    0x10.toByte() -> { //wheel speed
                        // Speed is a little-endian value at indices 8–9, scaled by 0.001 and then
                        // 3.6. For example, bytes 0x10 and 0x27 give 16 + 39*256 = 10000, and
                        // 10000 * 0.001 * 3.6 = 36.0.
                        val speedLow = convertByte(value[8] and 0xff.toByte())
                        val speedHigh = convertByte(value[9] and 0xff.toByte())*256
                        speed = (1.0f*(speedLow+speedHigh)*0.001f)*3.6f
                        Log.e("GREGTACX", "speed hi $speedLow low $speedHigh result $speed")
                    }
                    0x19.toByte() -> { //cadence power
                        // A raw cadence of 255 is reported as 0.
                        cadence =  if(convertByte(value[6])!=255) convertByte(value[6]) else 0
                        val powerLow = convertByte(value[9] and 0xff.toByte())
                        // Only the low 4 bits of index 10 are kept, so power ranges from 0 to
                        // 4095. For example, 0x2C and 0x01 give 44 + 256 = 300.
                        val powerHigh = convertByte(value[10] and 0x0f.toByte())*256
                        power = powerLow + powerHigh
                        Log.e("GREGTACX", "cadence $cadence power hi $powerHigh low $powerLow result $power ")
                    }
                }

                    // Runs for any valid frame, including other page bytes, and resends the last
                    // cached speed, cadence and power each time.
                    super.onEquipmentUpdate(-1,-1F,-1F,-1,cadence,speed,power.toShort())


            }
        }
        Log.i("GREGTACX","CADENNNNNCE $cadence LOLOLOLOL")
    }

    override fun onTrainingStopped() {
        super.onTrainingStopped()
        // Stopping a training session sends a slope of 5.
        sendTrackResistance(5f)
    }

    private fun sendTrackResistance(slope: Float) {
        // Skips the write when the slope equals the last one sent; mLastTargetSlope is set only
        // after a write, at the end.
        if(slope ==mLastTargetSlope)
            return;
        // Offsets the slope by 200 and counts it in 0.01 steps, then splits the result into a low
        // and a high byte. For example, slope 0 gives 20000 = 0x4E20, so gradeLo is 0x20 and
        // gradeHi is 0x4E.
        val slopeint = ((slope+200)/0.01f).toInt()
        val gradeLo = (slopeint and 0x0000FF).toByte()
        val gradeHi = ((slopeint - (slopeint and 0xFF)) / 256).toByte()
        // Converts the rolling resistance into 5e-5 steps; only its low 8 bits reach the frame.
        val rollingResistance =  (mRollingResistance / (5 * 10.0.pow(-5))).toInt()
        // The bytes are added as signed values, but after truncation to a byte the result still
        // equals the sum modulo 256.
        val checksum = (1164 + gradeLo + gradeHi + rollingResistance).toByte()
        Log.d("GREGSLOPE", "slope $slope slopeint $slopeint gradeLo ${Util.logHex(gradeLo)} gradeHi ${Util.logHex(gradeHi)} checksum ${Util.logHex(checksum)} rolling resistance ${Util.logHex(rollingResistance.toByte())}")
        mBLEManager.writeData(byteArrayOf(0xA4.toByte(), 0x09, 0x4f, 0x05, 0x33, 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), gradeLo, gradeHi, rollingResistance.toByte(), checksum and 0xff.toByte()))
        mLastTargetSlope = slope;
    }

    private fun setTargetPower(targetWatt: Float) {
        // Counts the target in 0.25 W steps, sent little-endian. For example, 200 W gives 800 =
        // 0x0320, so the low byte is 0x20 and the high byte is 0x03.
        val powerLevelScaled: Int = (targetWatt / 0.25).toInt()
        val gradeLo = (powerLevelScaled % 256).toByte()
        val gradeHi = ((powerLevelScaled - powerLevelScaled % 256) / 256).toByte()
        val checksum =
            (1164 + 253 + gradeLo + gradeHi).toByte()
        mBLEManager.writeData(
            byteArrayOf(
                0xA4.toByte(),
                0x09,
                0x4f,
                0x05,
                0x31,
                0xff.toByte(),
                0xff.toByte(),
                0xff.toByte(),
                0xff.toByte(),
                (0xff).toByte(),
                gradeLo,
                gradeHi,
                checksum and (0xFF).toByte()
            )
        )
    }

    /**
     * Reads a byte as unsigned, 0–255, where a plain toInt would give -128 to 127.
     */
    private fun convertByte(input: Byte) : Int {
        return input.toUByte().toInt();
    }

    override fun setLevel(level: Float) {
        super.setLevel(level)
        // The level is sent as a slope, so it shares the same duplicate check as slope values.
        sendTrackResistance(level)
    }

    override fun setPowerTarget(power: Float) {
        super.setPowerTarget(power)
        setTargetPower(power)
    }

    companion object {
        private val TACX_SERVICE: UUID = UUID.fromString("6E40FEC1-B5A3-F393-E0A9-E50E24DCCA9E")
        private val CHARACTERISTIC_WRITE :UUID=  UUID.fromString("6E40FEC3-B5A3-F393-E0A9-E50E24DCCA9E")
        private val CHARACTERISTIC_READ :UUID=  UUID.fromString("6E40FEC2-B5A3-F393-E0A9-E50E24DCCA9E")
    }
}
