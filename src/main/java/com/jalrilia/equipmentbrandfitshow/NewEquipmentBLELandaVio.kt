/*
 * Connects to one LandaVio treadmill or bike over BLE and turns its data into Equipment updates.
 * Construction initialises Bluetooth, and its init callback starts a scan. The scan callback picks
 * the device whose address equals connectionString, prepares it with FitSportScanDao and connects
 * through FitSportManager. The first connected event starts a one-second polling task, and onReady
 * subscribes to notifications that go to the manager's parser. Each poll reads the manager's
 * device data, interprets it by device type and reports it through onTreadmillUpdate or
 * onEquipmentUpdate. Slope and resistance requests are clamped to min/max levels that are read
 * from the device once it reports running.
 */
package com.jalrilia.equipmentbrandfitshow

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.xm.fit.fsble.ble.Ble
import com.xm.fit.fsble.ble.callback.BleConnectCallback
import com.xm.fit.fsble.ble.callback.BleNotifyCallback
import com.xm.fit.fsble.ble.callback.BleScanCallback
import com.xm.fit.fsble.ble.model.BleDevice
import com.xm.fit.fsble.ble.model.ScanRecord
import com.xm.fit.fsble.landavio.BlueConfiguration
import com.xm.fit.fsble.landavio.bean.FitBicycleData
import com.xm.fit.fsble.landavio.bean.FitTreadmillData
import com.xm.fit.fsble.landavio.dao.FitSportScanDao
import com.xm.fit.fsble.landavio.device.BicycleDeviceStatus
import com.xm.fit.fsble.landavio.device.DeviceType
import com.xm.fit.fsble.landavio.device.FitSportDevice
import com.xm.fit.fsble.landavio.device.FitSportManager
import com.xm.fit.fsble.landavio.device.TreadsDeviceStatus
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * LandaVio BLE equipment. It scans for the device whose address equals connectionString, connects
 * through FitSportManager, then polls the device data once a second and reports it as a treadmill
 * or a bike update.
 */
open class NewEquipmentBLELandaVio(context: Context) : Equipment() {

    private val bleManager: Ble<BleDevice> = Ble.getInstance<BleDevice>()
    private val fitSportDevices =
        mutableListOf<FitSportDevice>() //Список устройств LandaVio
    /**
     * onLeScan fills this device's Bluetooth fields and hands it to FitSportManager.init.
     * setMinMax later reads the device's limits from its data.
     */
    private var mSportDevice: FitSportDevice = FitSportDevice()
    private var currentHeartRate: Int = 0
    private var currentCalories: Short = 0
    /**
     * Distance as the device reports it. Only the bike update sends it; the treadmill update sends
     * calculatedDistance instead.
     */
    private var currentDistance: Float = 0f
    /**
     * Bluetooth address the scan must match. The connect callback drops any other device that
     * connects.
     */
    protected var connectionString: String? = null
    private val mDataLooping =
        Executors.newScheduledThreadPool(1) //Разобраться с количеством потоков
    private var mFitSportManager: FitSportManager = FitSportManager.getInstance()
    private var calculatedDistance = 0f //Distance accumulated from the speed samples
    private var minMaxIsInit =
        false //Min and Max values are read only once
    /**
     * Set on the first connected event, so the polling task is scheduled at most once per
     * instance.
     */
    private var looping = false
    /**
     * Becomes true only when a bike reports RUNNING. It decides which branch disconnect takes.
     */
    private var started = false

    private var currentSpeed: Float = 0f
    private var currentIncline: Float = 0f
    private var currentPower: Short = 0
    private var currentCadence: Int = 0
    private var mDataFuture: ScheduledFuture<*>? = null

    /**
     * Also marks the manager's device as disconnected. The connect failure callbacks call this, as
     * do a lost connection, a device that fails conversion and a failed limit cast.
     */
    override fun onEquipmentDisconnected() {
        super.onEquipmentDisconnected()
        mFitSportManager.setDeviceDisconnectedStatus()
    }

    /**
     * Polling is cancelled with interruption and the executor is shut down for good. After that,
     * startData on this instance does nothing. A started device is also turned off, and its status
     * is reset only when the manager still has a connected device. Any exception is logged, not
     * rethrown.
     */
    override fun disconnect() {
        super.disconnect()
        try {
            if (!started) bleManager.disconnectAll()
            mDataFuture?.cancel(true)
            mDataLooping.shutdownNow()
            if (started) {
                mFitSportManager.turnOff()
                bleManager.disconnectAll()
                started = false
                if (mFitSportManager.connectDevice == null) return
                mFitSportManager.setDeviceDisconnectedStatus()
            }
        } catch (ex: Exception) {
            Log.e(TAG, "disconnect:", ex)
        }
    }

    override fun readyToStart() {
        Log.i(TAG, "readyToStart")

    }

    override fun startTraining() {
        Log.i(TAG, "startTraining")
    }

    /**
     * Resets the manager's device status. A treadmill is then sent slope 0, with 1 as the second
     * argument.
     */
    override fun stop() {
        Log.i(TAG, "stop")
        mFitSportManager.setDeviceDisconnectedStatus()
        if (type == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            mFitSportManager.sendSlopeCMD(0, 1)
        }
    }

    override fun resume() {

    }

    /**
     * Runs from the Bluetooth init callback; scan results arrive in discoveryEquipment.
     */
    private fun startConnectEquipment() {
        Log.i(TAG, "startConnectEquipment")
        bleManager.startScan(discoveryEquipment, -1)
    }

    private fun startData() {
        Log.i(TAG, "startData")
        // A device that connects after disconnect() shut the loop down gets no loop.
        if (mDataLooping.isShutdown) return
        // Runs onDataLoop at once and then every second. The distance step in onDataLoop assumes
        // this one-second period.
        mDataFuture = mDataLooping.scheduleAtFixedRate({ onDataLoop() }, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Runs on the executor thread. It copies calories, distance and heart rate, turns the raw
     * speed into currentSpeed, adds distance, then lets the type-specific handler adjust speed,
     * incline, power and cadence before the update is sent.
     */
    private fun onDataLoop() {
        val fitSportDevice = mFitSportManager.connectDevice
        val deviceData = fitSportDevice.deviceData
        this.currentCalories = deviceData.calories.toShort()
        this.currentDistance = deviceData.distance
        this.currentHeartRate = deviceData.heart
        // Raw value divided by 100; for example 1050 gives 10.5.
        val speed = deviceData.speed / 100f
        // This uses the speed kept from the previous poll, so the first sample adds nothing. For
        // example, 10 adds about 2.78 to the distance.
        if (this.currentSpeed > 0f) {
            // one sample per second: km/h converted to metres per sample
            this.calculatedDistance += this.currentSpeed / 3.6f
        }
        this.currentSpeed = speed
        Log.d(TAG, "onDataLoop: speed = $currentSpeed")


        val connectDevice = mFitSportManager.connectDevice
        connectDevice.connectState
        val connectDevice1 = mFitSportManager.connectDevice
        // Data is interpreted only when its class matches the device type, but the update is sent
        // on every poll either way.
        if (connectDevice1.deviceType == DeviceType.Treadmill) {
            if (deviceData is FitTreadmillData) {
                this.manageFitRunningData(deviceData as FitTreadmillData?)
            }
            this.onTreadmillUpdate(
                this.currentCalories,
                this.calculatedDistance,
                this.currentIncline,
                this.currentHeartRate,
                this.currentSpeed,
                -1
            )
        } else {
            if (deviceData is FitBicycleData) {
                this.manageFitData(deviceData as FitBicycleData?)
            }
            this.onEquipmentUpdate(
                this.currentCalories,
                this.currentDistance,
                this.currentIncline,
                this.currentHeartRate,
                this.currentCadence,
                this.currentSpeed,
                this.currentPower
            )
        }



    }

    override fun onEquipmentConnected() {
        super.onEquipmentConnected()
        bleManager.stopScan()
    }

    /**
     * Adjusts treadmill speed and incline. It reports connection (which also stops the scan) on
     * every poll while the status is NORMAL or RUNNING.
     */
    private fun manageFitRunningData(fitTreadmillData: FitTreadmillData?) {
        Log.i(TAG, "FitTreadData : status = " + fitTreadmillData!!.currentStatus)
        Log.i(TAG, "FitTreadData = $fitTreadmillData")
        // For example, raw 85 becomes 0.85 in onDataLoop and 8.5 here. This scaled value is what
        // the next poll adds to calculatedDistance.
        this.currentSpeed *= 10f // the speed of the run is in tenth great
        // In NORMAL the belt is reported as stopped, whatever the raw speed was.
        if (fitTreadmillData.currentStatus == TreadsDeviceStatus.NORMAL) {
            this.currentSpeed = 0f
            this.onEquipmentConnected()
        }

        if (fitTreadmillData.currentStatus == TreadsDeviceStatus.RUNNING) {
            this.setMinMax()
            this.onEquipmentConnected()
        }
        this.currentIncline = fitTreadmillData.slope.toFloat()
    }

    /**
     * Handles one bike sample: it wakes the device, marks it started and reads its limits, then
     * works out power, cadence and incline.
     */
    private fun manageFitData(fitSportData: FitBicycleData?) {
        Log.i(TAG, "FitData : status = " + fitSportData!!.currentStatus)
        Log.i(TAG, "FitData = $fitSportData")
        // turnOn is sent again on every poll while the bike stays in either of these states.
        if (arrayOf(BicycleDeviceStatus.NORMAL, BicycleDeviceStatus.PRENORMAL)
                .contains(fitSportData.currentStatus)
        ) {
            Log.d(TAG, "manageFitData: Turning on...")
            mFitSportManager.turnOn()
        }

        if (fitSportData.currentStatus == BicycleDeviceStatus.RUNNING) {
            onEquipmentConnected()
            // Once this is set, disconnect turns the device off before disconnecting.
            started = true
            setMinMax()
        }
        // getCurrentSlopeCoefficient runs first, and the lookup below then uses the index
        // mCurrentSlopeCoefficient.
        getCurrentSlopeCoefficient(mTargetSlope)
        val slopeCoefficient =
            if (null == mSlopeCoefficient) null else mSlopeCoefficient[mCurrentSlopeCoefficient]
        // Power is a*c² + b*c, where c is cadence. For example, c=60, a=0.01 and b=1 give
        // 36+60=96. Without coefficients the device's watt value is used.
        this.currentPower = (slopeCoefficient?.let {
            this.currentCadence * it.b + this.currentCadence.toDouble()
                .pow(2.0) * it.a
        } ?: fitSportData.watt).toInt().toShort()
        // Cadence is updated after power, so the power above uses the cadence from the previous
        // poll.
        this.currentCadence = fitSportData.frequency
        this.currentIncline = fitSportData.resistance.toFloat()
    }

    /**
     * Reads limits from mSportDevice, not from the manager's device. minMaxIsInit is set only on
     * success, so a failed cast is retried on a later RUNNING poll.
     */
    private fun setMinMax() {
        if (minMaxIsInit) {
            return
        }
        Log.i(TAG, "setMinMax")
        try {
            if (mSportDevice.deviceType == DeviceType.Treadmill) {
                val fitTreadmillData = mSportDevice.deviceData as FitTreadmillData
                mMinLevel = fitTreadmillData.minSlope.toFloat()
                // A maximum of 0 or less keeps whatever mMaxLevel already held.
                mMaxLevel =
                    if (fitTreadmillData.maxSlope > 0) fitTreadmillData.maxSlope.toFloat() else mMaxLevel
            } else {
                val fitData = mSportDevice.deviceData as FitBicycleData
                Log.i(TAG, "onConnectionChanged: Device is not treadmill")
                mMinLevel = fitData.minResistance.toFloat()
                mMaxLevel =
                    if (fitData.maxResistance > 0) fitData.maxResistance.toFloat() else mMaxLevel
            }
            Log.i(TAG, "setMinMax: min = $mMinLevel & max = $mMaxLevel")
            minMaxIsInit = true
        } catch (e: ClassCastException) {
            // Data that does not match the device type counts as a lost connection.
            onEquipmentDisconnected()
            Log.e(TAG, "onConnectionChanged: Can't cast this object", e)
        }
    }

    /**
     * Ignores every device except the one at connectionString. On a match it connects and stops
     * scanning.
     */
    private val discoveryEquipment: BleScanCallback<BleDevice> =
        object : BleScanCallback<BleDevice>() {
            override fun onLeScan(device: BleDevice?, rssi: Int, scanRecord: ByteArray?) {
                device ?: return
                Log.d(TAG, "onLeScan: foundDevice $device")
                if (device.bleAddress == connectionString) {
                    mSportDevice.blueDevice = device
                    mSportDevice.rssi = rssi
                    mSportDevice.scanRecord = scanRecord
                    // Returns null if the device is already listed or no type was recognised. The
                    // equipment is then reported disconnected and the scan keeps running.
                    val fitSportDevice = convertToSportDevice()
                    if (fitSportDevice != null) {
                        val fitSportManager = mFitSportManager
                        mSportDevice = fitSportDevice
                        fitSportManager.init(mSportDevice)
                        fitSportManager.connect(connectCallback)
                        bleManager.stopScan()
                    } else {
                        onEquipmentDisconnected()
                    }
                }
            }

            override fun onStart() {
                Log.i(TAG, "onStart")
                super.onStart()
            }

            override fun onStop() {
                Log.i(TAG, "onStop")
                super.onStop()
            }

            override fun onScanFailed(errorCode: Int) {
                Log.i(TAG, "onScanFailed")
                super.onScanFailed(errorCode)
            }

            override fun onParsedData(device: BleDevice?, scanRecord: ScanRecord?) {
                Log.i(TAG, "onParseData")
                super.onParsedData(device, scanRecord)
            }
        }

    private val connectCallback: BleConnectCallback<BleDevice> =
        object : BleConnectCallback<BleDevice>() {
            // Can fire for any device the library connects, so the address is checked first.
            override fun onConnectionChanged(device: BleDevice?) {
                device ?: return
                Log.i(TAG, "onConnectionChanged: $device")
                Log.d(TAG, "onConnectionChanged: " + device.isConnected)
                if (device.bleAddress != connectionString) bleManager.disconnect(
                    device,
                    this
                ) //disconnect any device other than the expected one
                // Polling starts only on the first connected event. A disconnect event does not
                // stop polling, it only reports the state.
                if (device.isConnected) {
                    if (!looping) {
                        looping = true
                        startData()
                    }
                } else {
                    onEquipmentDisconnected()
                }
            }

            // Hands the ready device to the manager and asks for its status. Notifications then
            // arrive in deviceCallback.
            override fun onReady(bleDevice: BleDevice?) {
                super.onReady(bleDevice)
                Log.i(TAG, "onReady: $bleDevice")
                mFitSportManager.setBlueDevice(bleDevice)
                mFitSportManager.getDeviceStatus(deviceCallback)
            }

            override fun onConnectCancel(device: BleDevice?) {
                super.onConnectCancel(device)
                Log.w(TAG, "onConnectCancel: $device")
                onEquipmentDisconnected()
            }

            override fun onConnectException(device: BleDevice?, errorCode: Int) {
                super.onConnectException(device, errorCode)
                Log.w(TAG, "onConnectException: $device")
                onEquipmentDisconnected()
            }

            override fun onConnectTimeOut(device: BleDevice?) {
                super.onConnectTimeOut(device)
                Log.w(TAG, "onConnectTimeOut: $device")
                onEquipmentDisconnected()
            }
        }

    private val deviceCallback: BleNotifyCallback<BleDevice?> =
        object : BleNotifyCallback<BleDevice?>() {
            // Passes each notified value to the manager's parser. A null characteristic, a null
            // value or a manager without a device is dropped.
            override fun onChanged(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
                Log.i(TAG, "onChanged: NOTIFY")

                if (characteristic != null && characteristic.value != null) {
                    if (mFitSportManager.connectDevice == null) {
                        return
                    }
                }else{
                    return
                }

                mFitSportManager.parseData(characteristic.value)
            }
        }

    // runs after the callbacks above are created, since initialisation may start the scan
    init {
        val blueConfiguration = BlueConfiguration()
        blueConfiguration.setBluetoothConfigurationInterface(object : Ble.InitCallback {
            override fun success() {
                startConnectEquipment()
            }

            override fun failed(failedCode: Int) {
                // Failure code 2001 is treated like success and starts the scan. Any other code
                // leaves the instance idle.
                if (failedCode == 2001) {
                    startConnectEquipment()
                }
            }
        })
        blueConfiguration.initBlue(context)
    }

    private fun convertToSportDevice(): FitSportDevice? {
        val fitDevice = mSportDevice
        if (!fitSportDevices.contains(fitDevice)) {
            FitSportScanDao.processData(fitDevice)
            if (fitDevice.deviceType != null) {
                return fitDevice
            }
        }
        return null
    }

    open fun setInclineLevel(level: Float) {
    }

    /**
     * Ignored for treadmills. For bikes the level is clamped to the device limits and sent
     * together with the device's current slope, or 0 if none is known.
     */
    open fun setResistanceLevel(level: Float) {
        if (type == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {

            return
        }
        Log.w("landavio", "set level to $level")
        var newLevel = level
        if (newLevel > mMaxLevel) {
            newLevel = mMaxLevel
        } else if (newLevel < mMinLevel) {
            newLevel = mMinLevel
        }
        // Truncates the value: 7.9 becomes 7. With min 1 and max 16, 20 becomes 16 and 0.5 becomes
        // 1.
        val res = newLevel.toInt()

        val deviceData = mFitSportManager.connectDevice?.deviceData
        val slope = deviceData?.slope ?: 0
        mFitSportManager.sendResistanceCMD(res, slope)
    }

    /**
     * Only slope requests are acted on here; other features go to the base class only.
     */
    override fun receive(equipmentFeature: Equipment.EQUIPMENT_FEATURE?, value: Float) {
        super.receive(equipmentFeature, value)
        Log.e(TAG, "receive $equipmentFeature / $value")

        if (Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE == equipmentFeature) {
            setSlope(value)
        }
    }

    private fun setSlope(slope: Float) {
        // for treadmill send the slope rounded along with the current speed
        if (slope == mLastTargetSlope) {
            // A repeated request is skipped when the device already reports that slope rounded, or
            // the minimum level. For example, 3.4 twice with the device at 3 sends nothing.
            val levels = arrayOf(slope.roundToInt(), mMinLevel.toInt())
            if (levels.contains(mFitSportManager.connectDevice.deviceData.slope)) {
                Log.i(TAG, "RETURNNNN ${slope == mLastTargetSlope}")
                return
            }
        }
        // On a bike mTargetSlope keeps the requested slope without clamping.
        mTargetSlope = slope
        Log.e(TAG, "set incline $slope")
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // Example with min 0 and max 15: a request of 18 becomes 15.
            if (slope < mMinLevel) {
                mTargetSlope = mMinLevel
            }
            if (slope > mMaxLevel) {
                mTargetSlope = mMaxLevel
            }
            Log.d(
                TAG, "SEND INCLINE TREADMILL ${mTargetSlope.roundToInt()}" +
                        " \n Current speed = ${currentSpeed.roundToInt()}"
            )
            // No command is sent when both the target and the previous raw request are at the same
            // limit. For example, 15 followed by 18 sends nothing, but 18 followed by 18 does
            // send, because the stored previous value is 18.
            if (mTargetSlope == mMinLevel && mLastTargetSlope == mMinLevel || mTargetSlope == mMaxLevel && mLastTargetSlope == mMaxLevel) {
                return
            }
            // The treadmill gets the rounded slope together with the device's raw speed value.
            mFitSportManager.sendSlopeCMD(
                mTargetSlope.roundToInt(),
                mFitSportManager.connectDevice.deviceData.speed
            )
        } else {
            // for bike convert the slope to a resistance level and send it with the slope
            Log.d(TAG, "setSlope: min level = $mMinLevel | max level = $mMaxLevel")
            // The limits are truncated to integers before the conversion.
            val level = slopeToLevel(slope, mMinLevel.toInt(), mMaxLevel.toInt())
            Log.i(TAG, "SEND SLOPE $slope TO LEVEL $level")
            mFitSportManager.sendResistanceCMD(level, mTargetSlope.toInt())
        }
        // The raw request is stored, not the clamped target. Both checks above compare against
        // this stored value.
        mLastTargetSlope = slope
    }
}
