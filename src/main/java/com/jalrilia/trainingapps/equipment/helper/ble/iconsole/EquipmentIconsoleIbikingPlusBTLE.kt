/*
 * Drives a bike console over BLE with the same start byte, command, ids and checksum frame scheme.
 * After service discovery it uses one of two service sets and sends a connect frame with both ids
 * at 0. A B0 reply either carries other ids, which are adopted before the connect frame is sent
 * again, or starts one-second polling on the shared timer. B1 calls readyToStart, and each B2 poll
 * answer reports cadence and heart rate, with power estimated from cadence when a slope
 * coefficient is available. Disconnects cancel the current task, and onRemove cancels the timer
 * itself.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE

import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.pow

class EquipmentIconsoleIbikingPlusBTLE(context: Context, deviceAddress: String) : EquipmentBLE(context, deviceAddress) {

    /**
     * Non-daemon timer shared by the polling tasks; only onRemove cancels it.
     */
    private val timer: Timer = Timer("dataLoop", false)
    private var dataTask: TimerTask? = null

    private var commandStart: Byte = 0xF0.toByte()
    /**
     * Both ids start at 0 and are replaced by the ids in a B0 reply that differ from them.
     */
    private var clientId: Byte = 0
    private var meterId: Byte = 0

    private var SERVICE_PRIMARY: UUID = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455")
    private var CHARACTERISTIC_READ: UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616")
    private var CHARACTERISTIC_WRITE: UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3")

    private val SERVICE_FFF0: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    private val CHARACTERISTIC_FFF2_WRITE: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    private val CHARACTERISTIC_FFF1_READ: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")

    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true
        mCanStaleData = true
        Log.d("ALEXBIKING", "init")
    }


    override fun connect() {
        super.connect()
        Log.d("ALEXBIKING", "connect ici ? ")
    }

    override fun onDescriptorRead(service: UUID?, characteristic: UUID?, data: ByteArray?) {
        super.onDescriptorRead(service, characteristic, data)
        Log.d("ALEXBIKING", "ON DESCRIPTOR READ ")
    }

    override fun onDataChanged(uuid: UUID?, data: ByteArray?) {
        super.onDataChanged(uuid, data)
        Log.d("ALEXBIKING", "ON DATA CHANGED ")
            // Only data[1] is needed to dispatch; B2 fields missing from a short frame are read as
            // 0 by convertByte.
            if (data != null && data.size > 1) {
                when (data[1]) {
                    0xB0.toByte() -> {
                        // The console answers with its own ids when ours do not match
                        if (data.size > 4 && (data[2] != clientId || data[3] != meterId)) {
                            clientId = data[2]
                            meterId = data[3]
                            Log.d("ALEXBIKING", "wrong client id reconnect")
                            connectDevice()
                        } else {
                            Log.d("ALEXBIKING", "start data")
                            // The first poll is sent after one second, and polls then repeat every
                            // second until a disconnect cancels them.
                            timer.scheduleAtFixedRate( object : TimerTask() {
                                override fun run() {
                                    getData()
                                }
                            }.also { dataTask = it }, 1000, 1000)
                        }
                    }
                    0xB1.toByte() -> {
                        // B1 is handled by the inherited readyToStart.
                        readyToStart()
                    }
                    0xB2.toByte() -> {
                        // Bytes are read unsigned and combined as base-100 pairs, so bytes 1 and
                        // 25 give a cadence of 125.
                        val cadence = convertByte(data, 8) * 100 + convertByte(data, 9)
                        val heartRate = convertByte(data, 16) * 100 + convertByte(data, 17)
                        var watt : Short = 0;
                        Log.d("ALEXBIKINGCADENCE", "ok avant if" )
                        // Power stays 0 when there is no coefficient table or no entry for the
                        // current index.
                        if (mSlopeCoefficient != null) {
                            val scaleCoeff = mSlopeCoefficient[mCurrentSlopeCoefficient]

                            if (scaleCoeff != null) {
                                Log.d("ALEXBIKINGCADENCE", "get slope coefficiant = $scaleCoeff" )
                                Log.d("ALEXBIKINGCADENCE", "avant if 2" )
                                // Power is a*cadence² + b*cadence, truncated to Int and then
                                // Short; with a = 0.01, b = 1 and cadence 80 this gives 64 + 80 =
                                // 144.
                                watt = (scaleCoeff.a * (cadence.toDouble().pow(2.toDouble())) + (scaleCoeff.b * cadence)).toInt().toShort()
                                Log.d("ALEXBIKINGCADENCE", "watts = $watt")
                            }
                        }
                        // -1 fills the calorie, distance, third and speed positions, which this
                        // reply does not decode.
                        onEquipmentUpdate(-1, -1f, -1f, heartRate, cadence, -1f, watt)

                        Log.d("ALEXBIKING", "cadence ${cadence.toShort()} / heartrate $heartRate")

                    }
                }
            }
    }

    // The next connection's B0 reply starts polling again.
    override fun onDeviceDisconnected() {
        // Only the task is cancelled, so the timer can schedule again on the next connection.
        dataTask?.cancel()
        super.onDeviceDisconnected()
    }

    override fun disconnect() {
        dataTask?.cancel()
        super.disconnect()
    }

    override fun onRemove() {
        super.onRemove()
        // After cancel the timer rejects new tasks, so this instance cannot poll again.
        timer.cancel()
    }

    private fun convertByte(b: Byte): Int{
        // toUByte maps bytes 0x80 to 0xFF to the values 128 to 255 instead of negative numbers.
        return b.toUByte().toInt()
    }

    private fun convertByte(data: ByteArray, position: Int): Int {
        // A position beyond the array returns 0 instead of throwing.
        return if (data.size > position)
            convertByte(data[position])
        else
            0
    }


    override fun onServicesDiscovered(gattServices: MutableList<BluetoothGattService>) {
        super.onServicesDiscovered(gattServices)
        Log.d("ALEXBIKING", "ON SERVICES DISCOVERED")

        // The FFF0 set is used if it is present; otherwise the 49535343 set is used.
        if (mBLEManager.hasService(gattServices, SERVICE_FFF0)) {
            mBLEManager.setCommunicationService(this.SERVICE_FFF0)
            mBLEManager.setCharacteristicRead(this.CHARACTERISTIC_FFF1_READ)
            mBLEManager.setCharacteristicWrite(this.CHARACTERISTIC_FFF2_WRITE)
            Log.d("ALEXBIKING", "set characteristic IF")
        } else {
            mBLEManager.setCommunicationService(this.SERVICE_PRIMARY)
            mBLEManager.setCharacteristicWrite(this.CHARACTERISTIC_WRITE)
            mBLEManager.setCharacteristicRead(this.CHARACTERISTIC_READ)
            Log.d("ALEXBIKING", "set characteristic ELSE")
        }
        connectDevice()
    }

    private fun getData() {
        Log.d("ALEXBIKING", "send get data")
        mBLEManager?.let {
            val dataSend = ByteArray(5)
            dataSend[0] = commandStart
            dataSend[1] = 0xA2.toByte()
            dataSend[2] = clientId
            dataSend[3] = meterId
            // toByte keeps the low 8 bits of the sum; with ids 0 the sum is F0+A2 = 0x192, giving
            // a checksum of 0x92.
            dataSend[4] = (dataSend[0] + 0xA2 + dataSend[2] + dataSend[3]).toByte()

            // Called from the timer thread once a second while polling.
            it.writeData(dataSend)
        }
    }

    private fun connectDevice() {

        Log.d("ALEXBIKING", "connect DEVICE")
        mBLEManager?.let {
            val dataSend = ByteArray(5)
            dataSend[0] = commandStart
            dataSend[1] = 0xA0.toByte()
            dataSend[2] = clientId
            dataSend[3] = meterId
            // With both ids at 0 the sum is F0+A0 = 0x190, so the checksum byte is 0x90.
            dataSend[4] = (dataSend[0] + 0xA0 + dataSend[2] + dataSend[3]).toByte()

            mBLEManager.writeData(dataSend)
        }
    }

    protected fun startData() {
        Log.d("ALEXBIKING", "start data")
        // Schedules onDataLoop first after one second and then every second; no reference to the
        // task is kept in dataTask.
        timer.scheduleAtFixedRate( object : TimerTask() {
            override fun run() {
                onDataLoop()
            }
        }, 1000, 1000)
    }

    private fun onDataLoop() {
    }

}
