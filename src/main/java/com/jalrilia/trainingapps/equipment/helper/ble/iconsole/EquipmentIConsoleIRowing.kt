/*
 * Drives a rowing console over BLE with a request-and-reply frame protocol. After service
 * discovery it uses whichever of two service and characteristic sets the device offers, then sends
 * a connect frame. Each reply is dispatched on its second byte and triggers the next step: B0 asks
 * for the maximum load and marks the device connected, B1 stores that load and sends the start
 * key, the B5 echo of that key starts one-second polling, and each B2 answer is decoded and
 * reported. Every frame carries clientId and meterId, which a B7 reply replaces, and
 * pollingStarted keeps polling to one timer task until a disconnect clears it. Slope values
 * received from the app are turned into resistance levels and sent only when the level changes.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.iconsole

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class EquipmentIConsoleIRowing constructor(
        context: Context,
        deviceAddress: String
) : EquipmentBLE(context, deviceAddress) {

    private var inactivityCount: Int = 0
    /**
     * Counts consecutive B2 replies whose power equals lastPower; once it passes 3, power is
     * reported as 0.
     */
    private var countDataStale: Int = 0
    private var lastPower: Short = 0

    private val SERVICE_FFF0: UUID
    get() = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    private val CHARACTERISTIC_FFF2_WRITE: UUID
        get() = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    private val CHARACTERISTIC_FFF1_READ: UUID
        get() = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
    /**
     * One non-daemon timer per instance, shared by every polling task and cancelled only in
     * onRemove.
     */
    private val timer: Timer = Timer("dataLoop", false)
    private var dataTask: TimerTask? = null
    private var commandStart: Byte = 0xF0.toByte()
    /**
     * Both ids start at 1 and are replaced by the ids a B7 reply carries.
     */
    private var clientId: Byte = 0x01
    private var meterId: Byte = 0x01
    private var maxLoadAsk: Byte = 0xA1.toByte()
    private val SERVICE_PRIMARY: UUID = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455")
    private val CHARACTERISTIC_READ: UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616")
    private val CHARACTERISTIC_WRITE: UUID = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3")

    private var previousDistance = -1f
    private var previousSpeed = -1f

    /**
     * Stays -1 until a B1 reply arrives; receive uses it as the upper bound of the resistance
     * level.
     */
    private var maxLoad = -1

    /**
     * Key codes for sendKeyCommand, which adds one to the code before sending it.
     */
    private var startCmd: Byte = 0x01
    private var stopCmd: Byte = 0x02
    private var resetCmd: Byte = 0x03
    /**
     * Running sum of the per-reply distance from B2 frames; the shown code never resets it.
     */
    private var distance: Float = 0f
    /**
     * Shared by every send method and holds the last command written, which is part of each
     * checksum.
     */
    private var cmd: Byte = 0
    private var pollingStarted = false

    init {
        mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_CALORIE] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_POWER] = true
        mSender[Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE] = true

        mReceiver[Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE] = true
        mCanStaleData = true

    }

    override fun onServicesDiscovered(gattServices: MutableList<BluetoothGattService>) {
        super.onServicesDiscovered(gattServices)
        Log.w("IROWING", "Service Discovered")
        // The FFF0 set is used if the device lists it; otherwise the 49535343 set is used.
        if (mBLEManager.hasService(gattServices, SERVICE_FFF0)) {
            mBLEManager.setCommunicationService(SERVICE_FFF0)
            mBLEManager.setCharacteristicRead(CHARACTERISTIC_FFF1_READ)
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FFF2_WRITE)
        } else {
            mBLEManager.setCommunicationService(SERVICE_PRIMARY)
            mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ)
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE)
        }
        connectDevice()
    }

    // Frame: start, command, client id, meter id, checksum (sum of the previous bytes)
    private fun connectDevice() {
        cmd = 0xA0.toByte()
        // Checksum example with both ids at 1: F0+A0+01+01 = 0x192, masked to 0x92.
        mBLEManager.writeData(byteArrayOf(commandStart, cmd, clientId, meterId, ((commandStart + cmd + clientId + meterId) and 0xFF).toByte()))
    }

    override fun onDataChanged(uuid: UUID, data: ByteArray?) {
        // Frames of three bytes or fewer are ignored; each branch then checks the length its own
        // fields need.
        if (data != null && data.size > 2) {
            Log.i("IROWING", "OnDataChanged ${Util.logHex(data[1])}")
            data.forEach {
                Log.w("IROWING", "${Util.logHex(it)}")
            }
            when (data[1]) {
                0xB0.toByte() -> {
                    // The max-load request is written before the connected state is set, so the B1
                    // answer arrives after connection.
                    getMaxLoad()
                    setIsConnected()
                    Log.i("IROWING", "Connection : OK")
                }
                0xB1.toByte() -> {
                    if (data.size > 4) {
                        Log.w("IROWING", "MAXLOAD - ${data[4].toInt()}")
                        // The payload byte is read as a signed Byte minus one, so 0x11 gives a
                        // maximum load of 16.
                        maxLoad = data[4] - 1
                        sendKeyCommand(startCmd)
                    }
                }
                0xB2.toByte() -> {
                    if (data.size > 19) {
                        // Each payload byte is sent shifted by one
                        val strokes = ((data[8] - 1) * 256) + (data[9] - 1)
                        val calories = (((data[12] - 1) * 256) + (data[13] - 1)).toShort()
                        val power = (((data[16] - 1) * 256) + (data[17] - 1)).toShort()
                        val vanI = ((data[14] - 1) * 256) + (data[15] - 1)
                        // The high byte counts 60 each and the low byte counts 1; bytes 0x03 and
                        // 0x01 give 2*60+0 = 120, so 500/120 ≈ 4.17 is added to distance, and a
                        // zero value adds nothing.
                        val VBeforeMS = ((data[18] - 1) * 60f) + (data[19] - 1)
                        val distanceMeterPerStroke = if (VBeforeMS != 0f) 500 / VBeforeMS else 0f

                        distance += distanceMeterPerStroke
                        // Example: a per-reply value of 4.17 gives a speed of 15.0.
                        val speedConst = 3.6f * distanceMeterPerStroke
                        previousDistance = distance

                        // lastPower starts at 0, so replies with a power of 0 count as stale from
                        // the first one; the fourth equal reply in a row pushes the count to 4 and
                        // reports 0.
                        if (power == lastPower) {
                            countDataStale++
                            Log.i("IROWING", "COunt ++  = $countDataStale")
                        } else {
                            Log.w("IROWING", "Reset count")
                            countDataStale = 0
                            lastPower = power
                        }
                        Log.i("IROWING", "SPORT DATA : calorie = $calories | distance = $distance | pulse = $vanI | cadence = $strokes | speed = $speedConst | power = $power")
                        onEquipmentUpdate(calories, distance, 0f, vanI, strokes, speedConst, if (countDataStale > 3) 0 else power)
                    }
                }
                0xB3.toByte() -> {
                    // A B3 reply makes the console receive the start key again.
                    sendKeyCommand(startCmd)
                }
                0xB5.toByte() -> {
                    if (data.size > 4) {
                        // The echoed key is shifted by one, so a payload of 0x02 matches startCmd.
                        val b: Byte = (data[4] - 1).toByte()
                        // The flag stops a repeated B5 echo from scheduling a second polling task
                        // on the same timer.
                        if (b == startCmd && !pollingStarted) {
                            pollingStarted = true
                            // Polling starts at once and repeats every 1000 ms on the timer's
                            // non-daemon thread until a disconnect cancels it.
                            timer.scheduleAtFixedRate(object : TimerTask() {
                                override fun run() {
                                    sendGetData()
                                }
                            }.also { dataTask = it }, 0, 1000)
                        }
                    }
                }
                0xB7.toByte() -> {
                    if (data.size > 3) {
                        Log.e("IROWING", "Error ID. Try to reconnect...")
                        // The console's ids are in bytes 2 and 3 and are used for the repeated
                        // connect frame and all later frames.
                        clientId = data[2]
                        meterId = data[3]
                        connectDevice()
                    }
                }
            }
        }
    }

    override fun onDeviceDisconnected() {
        // The task is cancelled before the parent handles the disconnect, and the flag is cleared
        // so that a later B5 can reschedule.
        stopPolling()
        super.onDeviceDisconnected()
    }

    override fun disconnect() {
        stopPolling()
        super.disconnect()
    }

    override fun onRemove() {
        super.onRemove()
        // A cancelled Timer cannot schedule further tasks, so this instance cannot poll after
        // removal.
        timer.cancel()
    }

    // The B5 echo of the next connection starts polling again.
    private fun stopPolling() {
        dataTask?.cancel()
        pollingStarted = false
    }

    override fun receive(type: Equipment.EQUIPMENT_FEATURE, value: Float) {
        super.receive(type, value)
        if (type == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            // The slope is mapped to a level between 1 and maxLoad.
            val level = slopeToLevel(value, 1, maxLoad)
            // The frame is sent only when the level differs, and currentResistance is updated
            // afterwards, so a repeated slope writes nothing.
            if (level.toFloat() != currentResistance) {
                sendLoad(level)
                currentResistance = level.toFloat()
            }
        }
    }

    private fun sendLoad(load: Int) {
        cmd = 0xA6.toByte()
        // The level is shifted by one; level 5 sends 0x06 with checksum F0+A6+01+01+06 = 0x19E,
        // masked to 0x9E.
        mBLEManager.writeData(byteArrayOf(commandStart, cmd, clientId, meterId, (load + 1).toByte(), ((commandStart + cmd + clientId + meterId + (load + 1)) and 0xFF).toByte()))
    }

    private fun sendKeyCommand(command: Byte) {
        cmd = 0xA5.toByte()
        // startCmd 1 is sent as 0x02, and the shifted value is included in the checksum.
        mBLEManager.writeData(byteArrayOf(commandStart, cmd, clientId, meterId, (command + 1).toByte(), ((commandStart + cmd + clientId + meterId + (command + 1)) and 0xFF).toByte()))
    }

    private fun sendSportMode() {
        cmd = 0xA3.toByte()
        mBLEManager.writeData(byteArrayOf(commandStart, cmd, clientId, meterId, 0x00, ((commandStart + cmd + clientId + meterId) and 0xFF).toByte()))
    }

    private fun getMaxLoad() {
        cmd = maxLoadAsk
        // The answer to this request is the B1 reply that sets maxLoad.
        mBLEManager.writeData(byteArrayOf(commandStart, cmd, clientId, meterId, ((commandStart + cmd + clientId + meterId) and 0xFF).toByte()))
    }

    private fun sendGetData() {
        cmd = 0xA2.toByte()
        // Runs on the timer thread once a second while polling; each answer is a B2 frame.
        mBLEManager.writeData(byteArrayOf(commandStart, cmd, clientId, meterId, ((commandStart + cmd + clientId + meterId) and 0xFF).toByte()))
    }

}
