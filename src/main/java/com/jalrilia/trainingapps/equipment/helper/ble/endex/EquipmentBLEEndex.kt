/*
 * Talks to exercise equipment over a BLE characteristic pair, building on EquipmentBLE and its
 * mBLEManager. After service discovery it writes a firmware query, and each 7-byte reply in
 * onDataChanged triggers the next write of a fixed start chain until the motor-start reply
 * launches a one-second polling task. Each poll queues seven GET_VARIABLE requests and then pushes
 * the cached readings to the base class as a treadmill or generic equipment update. Replies to
 * those requests overwrite the cached mCurrent* fields that the polling task reads. Slope and
 * level changes become SET_SLOPE writes for treadmills and SET_TORQUE writes otherwise, with
 * levels clamped to MIN_TORQUE..MAX_TORQUE.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.endex

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EndexCommand.COMMAND

import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

open class EquipmentBLEEndex(context: Context, deviceAddress: String) : EquipmentBLE(context, deviceAddress) {
    /**
     * Set to the latest reported distance when startTraining runs.
     */
    private var mDistanceAtStart: Int = 0
    /**
     * Sent as the first parameter byte of SET_EQUIPMENT_TYPE during the start chain; the default 0
     * equals ENDEX_TYPE_BIKE.
     */
    protected var mEndexEquipmentType: Byte = 0

    /**
     * A single worker thread, so at most one polling run executes at a time; getData runs on it
     * and reads fields written by onDataChanged.
     */
    private val mDataTimer: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var mDataFuture: ScheduledFuture<*>? = null
    /**
     * Holds one of the five status strings set from an equipment-status reply; the speed handler
     * compares against "STATUS_RUN", so the two spellings must match.
     */
    private var mCurrentStatus: String = ""

    /**
     * Whole seconds from System.nanoTime of the last poll that saw positive watts; -1 until the
     * first one.
     */
    private var mLastTimeData = -1L

    private var mCurrentDistance: Int = 0
    private var mCurrentPulse: Int = 0
    private var mCurrentRpm: Int = 0
    private var mCurrentSlope: Float = 0.toFloat()
    private var mCurrentSpeed: Float = 0.toFloat()
    private var mCurrentWatt: Int = 0

    /**
     * The base class handles the value first; only slope updates go on to setSlope, which writes a
     * new slope or torque command.
     */
    override fun receive(equipmentFeature: EQUIPMENT_FEATURE, value: Float) {
        super.receive(equipmentFeature, value)
        if (equipmentFeature == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope()
        }
    }

    /**
     * Registers the fixed commands that getCommand can return; SET_EQUIPMENT_TYPE, SET_TORQUE and
     * SET_SLOPE are not registered and are built on demand where they are sent.
     */
    init {
        addCommand(COMMAND.NULL, CODE_NULL, ByteArray(0))
        addCommand(COMMAND.GET_FIRMWARE_VERSION, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.RESET_ALL_COUNTERS, CODE_RESET_ALL_COUNTERS, ByteArray(0))
        addCommand(COMMAND.SET_MOTOR_START, CODE_SET_MOTOR_START, ByteArray(0))
        addCommand(COMMAND.SET_MOTOR_PAUSE, CODE_SET_MOTOR_PAUSE, ByteArray(0))

        addCommand(COMMAND.GET_VARIABLE_RPM, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.GET_VARIABLE_SPEED, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.GET_VARIABLE_RESISTANCE, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.GET_VARIABLE_DISTANCE, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.GET_VARIABLE_PULSE, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.GET_VARIABLE_EQUIPMENT_STATUS, CODE_GET_VARIABLE, ByteArray(0))
        addCommand(COMMAND.GET_VARIABLE_SLOPE, CODE_GET_VARIABLE, ByteArray(0))

        // mEndexCommands lives in the companion, so all instances share one map and each
        // construction puts the same entries again.
        Log.d("KEVENDEX", "EquipmentBLEEndex has " + mEndexCommands.size)
    }


    override fun connect() {
        Log.d("KEVENDEX", "ENDEX CONNECT")
        super.connect()
    }

    override fun disconnect() {
        Log.d("KEVENDEX", "ENDEX DISCONNECT")
        super.disconnect()
        // Cancels the polling task after the base disconnect so no further GET_VARIABLE batches
        // are queued.
        stopGetData()
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>) {
        Log.d("KEVENDEX", "ENDEX onServicesDiscovered")
        // The service and both characteristics are set before the first write, since writeData
        // goes through them.
        mBLEManager.setCommunicationService(SERVICE_ENDEX)
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_READ)
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE)

        Log.d("KEVENDEX", "Sending GET_FIRMWARE_VERSION")
        // This write starts the chain; the rest of the start sequence is driven by replies in
        // onDataChanged.
        mBLEManager.writeData(getCommand(COMMAND.GET_FIRMWARE_VERSION)!!)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        super.onDeviceConnected(device)

        Log.d("KEVENDEX", "DEVICE CONNECTED")
    }

    override fun onDataChanged(uuid: UUID, value: ByteArray) {
        // Only 7-byte payloads are handled; any other length is ignored, and the uuid is not
        // checked.
        if (value.size != 7) return

        // Responses to GET_VARIABLE carry the variable id in byte 1; other responses
        // drive the start sequence: reset counters -> equipment type -> torque -> motor start
        when (value[0]) {
            CODE_GET_VARIABLE -> when (value[1]) {
                RESPONSE_EQUIPMENT_STATUS -> {
                    // Unlisted status codes leave the previous mCurrentStatus unchanged.
                    when (value[2]) {
                        0x01.toByte() -> mCurrentStatus = "STATUS_IDLING"
                        0x03.toByte() -> mCurrentStatus = "STATUS_RUN"
                        0x05.toByte() -> mCurrentStatus = "STATUS_PAUSE"
                        0x09.toByte() -> mCurrentStatus = "STATUS_EDIT"
                        0x0f.toByte() -> mCurrentStatus = "STATUS_ERROR"
                    }
                    Log.d("KEVENDEX", "current status " + mCurrentStatus)
                }
                // A GET_VARIABLE reply with id 0xC2 starts the counter reset, the first step of
                // the start chain.
                0xC2.toByte() -> {
                    Log.d("KEVENDEX", "reset all counters")
                    mBLEManager.writeData(getCommand(COMMAND.RESET_ALL_COUNTERS)!!)
                }
                0x82.toByte() -> {
                    // Speed is kept only while the last status reply was run; in every other state
                    // it is forced to 0.
                    if (mCurrentStatus == "STATUS_RUN") {
                        val speedWhole = value[2]
                        val speedHundredths = value[3]
                        // Byte 2 is the whole part and byte 3 hundredths, e.g. 12 and 50 give 12 +
                        // 0.5 = 12.5.
                        val speed = speedWhole + speedHundredths / 100.0f
                        mCurrentSpeed = speed
                    } else {
                        mCurrentSpeed = 0f
                    }

                    Log.d("KEVENDEX", "speed " + mCurrentSpeed)
                }
                0x84.toByte() -> {
                    // Big-endian unsigned 16-bit value, e.g. 0x01 and 0x2C give 1*256 + 44 = 300.
                    val watt = convertByte(value[2]) * 256 + convertByte(value[3])
                    Log.d("KEVENDEX", "watt")
                    mCurrentWatt = watt
                }
                0x85.toByte() -> {
                    val distance =
                        (value[2] * 1000.0f + value[3] * 10.0f).toInt()
                    mCurrentDistance = distance
                    Log.d("KEVENDEX", "distance: " + value[2] + "   +   " + value[3])
                }
                0x86.toByte() -> {
                    // A single unsigned byte, so pulse ranges 0..255.
                    val pulse = convertByte(value[2])
                    mCurrentPulse = pulse
                    Log.d("KEVENDEX", "" + pulse)
                }
                0x83.toByte() -> {
                    // The byte is read as signed, so 0xFE gives a slope of -2.
                    val slope = value[2].toFloat()
                    Log.d("KEVENDEX", "slope " + slope.toInt())
                    mCurrentSlope = slope
                }
                0x8A.toByte() -> {
                    // Same big-endian unsigned decoding as watts, giving 0..65535.
                    val rpm = convertByte(value[2]) * 256 + convertByte(value[3])
                    Log.d("KEVENDEX", "")
                    mCurrentRpm = rpm
                }
            }
            CODE_RESET_ALL_COUNTERS -> {
                // Sends the stored equipment type as the first parameter byte, followed by three
                // zero bytes.
                val command = EndexCommand(COMMAND.SET_EQUIPMENT_TYPE, CODE_SET_EQUIPMENT_TYPE, byteArrayOf(mEndexEquipmentType, 0, 0, 0))
                mBLEManager.writeData(command.command)
            }
            // Torque is sent with empty parameters at this step.
            CODE_SET_EQUIPMENT_TYPE -> mBLEManager.writeData(EndexCommand(COMMAND.SET_TORQUE, CODE_SET_TORQUE, byteArrayOf()).command)
            // Any 7-byte SET_TORQUE reply, including ones to later setSlope or setLevel writes,
            // sends SET_MOTOR_START, whose reply restarts polling.
            CODE_SET_TORQUE -> {
                mBLEManager.writeData(getCommand(COMMAND.SET_MOTOR_START)!!)
            }
            CODE_SET_MOTOR_START -> {
                // startGetData cancels any running task first, so repeated motor-start replies do
                // not stack polling tasks.
                startGetData()
            }
        }
    }

    override fun readyToStart() {
        super.readyToStart()

        // Clearing the flag lets the next poll with positive watts call onStartTraining again.
        mTrainingLaunched = false
    }

    open override fun startTraining() {
        super.startTraining()

        mDistanceAtStart = mCurrentDistance
    }

    private fun setSlope() {
        // Skips the write when the target has not changed and the reported slope already matches
        // it.
        if (mTargetSlope == mLastTargetSlope && mTargetSlope == mCurrentSlope) {
            return
        }
        // The slope-derived level plus the user offset is clamped to MIN_TORQUE..MAX_TORQUE, e.g.
        // 38 + 5 = 43 becomes 40.
        mTargetLevel = slopeToLevel(mTargetSlope, MIN_TORQUE, MAX_TORQUE) + mLevelOffset
        if (mTargetLevel < MIN_TORQUE) mTargetLevel = MIN_TORQUE.toFloat()
        if (mTargetLevel > MAX_TORQUE) mTargetLevel = MAX_TORQUE.toFloat()
        val level = mTargetLevel.toInt().toByte()

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {

            // Negative targets are sent as 0 and fractions are truncated, e.g. 3.7 sends 3 and -2
            // sends 0.
            val commandSlope =
                if (mTargetSlope > 0) {
                    mTargetSlope.toInt()
                } else {
                    0
                }
            val command: EndexCommand = EndexCommand(COMMAND.SET_SLOPE, CODE_SET_SLOPE, byteArrayOf(commandSlope.toByte(), 0, 0, 0))
            mBLEManager.writeData(command.command!!)
            Log.i("KEVENDEX", "Sending slope  tread " + commandSlope)
        } else {
            val command: EndexCommand =
                EndexCommand(COMMAND.SET_TORQUE, CODE_SET_TORQUE, byteArrayOf(0, level, 0, 1))
            mBLEManager.writeData(command.command!!)
        }
    }

    private fun startGetData() {
        if (mDataFuture != null) {
            mDataFuture!!.cancel(true)
            mDataFuture = null
        }
        // Starts at once and repeats every second until cancelled by stopGetData or by the next
        // startGetData.
        mDataFuture = mDataTimer.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                val commands = ArrayList<ByteArray?>()
                commands.add(getCommand(COMMAND.GET_VARIABLE_RPM)!!)
                commands.add(getCommand(COMMAND.GET_VARIABLE_RESISTANCE)!!)
                commands.add(getCommand(COMMAND.GET_VARIABLE_DISTANCE)!!)
                commands.add(getCommand(COMMAND.GET_VARIABLE_PULSE)!!)
                commands.add(getCommand(COMMAND.GET_VARIABLE_SPEED)!!)
                commands.add(getCommand(COMMAND.GET_VARIABLE_SLOPE)!!)
                commands.add(getCommand(COMMAND.GET_VARIABLE_EQUIPMENT_STATUS)!!)
                // getCommand returns null for unregistered commands, so every command polled here
                // must be registered in init or the !! above throws.
                mBLEManager.queueCommands(commands)

                // Publishes the cached fields right after queueing; they change only when
                // onDataChanged handles replies.
                getData()
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    private fun stopGetData() {
        if (mDataFuture != null) {
            mDataFuture!!.cancel(true)
            mDataFuture = null
        }
    }

    private fun getData() {

        val rpm = mCurrentRpm
        val pulse = mCurrentPulse
        val kph = mCurrentSpeed
        val distance = mCurrentDistance
        val watts = mCurrentWatt
        val slope = mCurrentSlope

        // Integer division truncates to whole seconds.
        val curTime = System.nanoTime() / 1000000000
        // The first poll with positive watts starts training once, until readyToStart clears the
        // flag.
        if (watts > 0 && !mTrainingLaunched) {
            super.onStartTraining()
            mTrainingLaunched = true
        }

        isStaleBikePower = false
        if (watts > 0) {
            this.mLastTimeData = curTime
        } else {
            Log.e("KEVENDEX", "NO WATTS " + curTime + " " + mLastTimeData)
            // Power is flagged stale only for equipment that is neither treadmill nor elliptical.
            if (curTime >= mLastTimeData && this.mType != EQUIPMENT_TYPE.TYPE_TREADMILL && this.mType != EQUIPMENT_TYPE.TYPE_ELLIPTICAL) {
                isStaleBikePower = true
            }
        }

        Log.d("KEVENDEX", "data is dist:" + distance + " | pulse:" + pulse.toString() + "" + rpm.toString() + " | speed:" + kph.toString() + " | watt:" + watts.toString())
        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            Log.e("KEVENDEX", "SEND data treadmill")
            // Treadmills report distance, slope, pulse and speed; unused slots are passed as -1.
            super.onTreadmillUpdateEndex((-1).toShort(), distance.toFloat(), slope, pulse, kph, -1)
        } else {
            // Other equipment reports pulse, rpm, speed and watts, with watts narrowed to Short.
            super.onEquipmentUpdate((-1).toShort(), distance.toFloat(), ((-1).toShort()).toFloat(), pulse, rpm, kph, watts.toShort())
        }
    }


    private fun addCommand(command: COMMAND, code: Byte, params: ByteArray) {
        // Replaces any earlier entry for the same command in the shared map.
        mEndexCommands[command] = EndexCommand(command, code, params)
    }

    /**
     * Returns the built bytes of a registered command, or null if it was never added.
     */
    private fun getCommand(command: COMMAND): ByteArray? {
        if (mEndexCommands.containsKey(command)) {
            val endexCommand = mEndexCommands[command]
            return endexCommand!!.command
        }
        return null
    }

    override fun setLevel(level: Float) {
        var level = level
        // Clamps to MIN_TORQUE..MAX_TORQUE, e.g. 45 becomes 40 and 0.5 becomes 1, before storing
        // it as mTargetLevel.
        if (level < MIN_TORQUE) {
            level = MIN_TORQUE.toFloat()
        }

        if (level > MAX_TORQUE) {
            level = MAX_TORQUE.toFloat()
        }
        mTargetLevel = level

        val levelOut = level.toInt().toByte()

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // getSlopeWithOffset converts the just-stored mTargetLevel back into a slope, so the
            // clamped level drives the treadmill slope; negatives are sent as 0.
            val commandSlope = getSlopeWithOffset().toInt().coerceAtLeast(0)
            val command: EndexCommand =
                EndexCommand(COMMAND.SET_SLOPE, CODE_SET_SLOPE, byteArrayOf(commandSlope.toByte(), 0, 0, 0))
            mBLEManager.writeData(command.command!!)
            Log.i(
                "KEVENDEX",
                "Sending slope level bike " + mTargetSlope + " as level " + mTargetLevel + " (" + levelOut + ") offset " + mLevelOffset
            )
        } else {
            val command: EndexCommand =
                EndexCommand(COMMAND.SET_TORQUE, CODE_SET_TORQUE, byteArrayOf(0, levelOut, 0, 1))
            mBLEManager.writeData(command.command!!)
        }
    }


    override fun increaseInclineOffset() {
        val target = slopeToLevel(mTargetSlope, MIN_TORQUE, MAX_TORQUE)
        Log.d(
            "INCL",
            "increase target=" + target + " min=" + MIN_TORQUE + " max=" + MAX_TORQUE + " offset=" + mLevelOffset
        )
        // The base offset is raised only if target + offset + 1 stays within MAX_TORQUE, e.g.
        // target 10 with offset 2 gives 13, which passes.
        val nextLevel: Float = target + mLevelOffset + 1
        if (nextLevel <= MAX_TORQUE) {
            Log.d("INCL", "increasing to " + nextLevel)
            super.increaseInclineOffset()
        }
        // When the next level is below MIN_TORQUE, the offset is set to MIN_TORQUE before the base
        // increase is applied.
        if (nextLevel < MIN_TORQUE) {
            Log.d("INCL", "resetting")
            mLevelOffset = MIN_TORQUE.toFloat()
            super.increaseInclineOffset()
        }
        // The new level is the slope-derived target plus the updated offset, truncated and then
        // clamped by setLevel.
        setLevel((target + mLevelOffset).toInt().toFloat())
    }

    override fun decreaseInclineOffset() {
        val target = slopeToLevel(mTargetSlope, MIN_TORQUE, MAX_TORQUE)
        Log.d(
            "INCL",
            "decrease target=" + target + " min=" + MIN_TORQUE + " max=" + MAX_TORQUE + " offset=" + mLevelOffset
        )
        val nextLevel: Float = target + mLevelOffset - 1
        // The base offset is lowered only if target + offset - 1 stays at or above MIN_TORQUE.
        if (nextLevel >= MIN_TORQUE) {
            Log.d("INCL", "decreasing to " + nextLevel)
            super.decreaseInclineOffset()
        }
        // When the next level is above MAX_TORQUE, the offset becomes MAX_TORQUE - target, e.g.
        // target 38 gives 2, before the base decrease is applied.
        if (nextLevel > MAX_TORQUE) {
            Log.d("INCL", "resetting")
            mLevelOffset = (MAX_TORQUE - target).toFloat()
            super.decreaseInclineOffset()
        }
        setLevel((target + mLevelOffset).toInt().toFloat())
    }


    override fun getSlopeWithOffset(): Float {
        // Maps the current target level back to a slope on the same MIN_TORQUE..MAX_TORQUE scale
        // that slopeToLevel uses.
        return levelToSlope(mTargetLevel.toFloat(), MIN_TORQUE, MAX_TORQUE)
    }

    // Unsigned value (0..255) of a byte
    private fun convertByte(value: Byte): Int {
        // For example, byte -1 (0xFF) gives 255.
        return value.toUByte().toInt()
    }

    companion object {
        const val ENDEX_TYPE_BIKE = 0.toByte()
        const val ENDEX_TYPE_CROSSTRAINER = 1.toByte()
        const val ENDEX_TYPE_TREADMILL = 2.toByte()

        private const val LOG_TAG = "BLEENDEX"

        private const val CODE_NULL = 0x00.toByte()
        private const val CODE_GET_VARIABLE = 0xa1.toByte()
        private const val CODE_RESET_ALL_COUNTERS = 0xe2.toByte()
        private const val CODE_SET_MOTOR_START = 0xe1.toByte()
        private const val CODE_SET_MOTOR_PAUSE = 0xe0.toByte()
        private const val CODE_SET_EQUIPMENT_TYPE = 0xd4.toByte()
        private const val CODE_SET_TORQUE = 0xd3.toByte()
        private const val CODE_SET_SLOPE = 0xd2.toByte()

        private const val RESPONSE_EQUIPMENT_STATUS = 0x91.toByte()
        private const val RESPONSE_OUT_OF_RANGE = 0xee.toByte()
        private const val RESPONSE_ERROR = 0xff.toByte()
        private const val RESPONSE_SUCCESS = 0xaa.toByte()

        val SERVICE_ENDEX: UUID = UUID.fromString("")
        private val CHARACTERISTIC_WRITE = UUID.fromString("")
        private val CHARACTERISTIC_READ = UUID.fromString("")


        /**
         * Keyed by COMMAND; getCommand and the polling task read it, and init fills it.
         */
        private var mEndexCommands = HashMap<COMMAND, EndexCommand?>()
        /**
         * Lower and upper bounds for every level clamp and incline-offset check in this class.
         */
        internal var MIN_TORQUE = 1
        internal var MAX_TORQUE = 40
    }

}
