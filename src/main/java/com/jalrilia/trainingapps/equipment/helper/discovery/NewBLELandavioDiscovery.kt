/*
 * Scans for Bluetooth LE fitness machines through the fsble library and reports those whose
 * detected device type fits the equipment type given to the constructor. start() binds the hosting
 * activity as both listeners, so it must run before startDiscovery(). Otherwise the listeners stay
 * null and nothing is reported. startDiscovery() requires the GPS provider to be on, offering the
 * location settings if it is not, and then doDiscovery() runs a timed scan. Each scan result is
 * written into a shared FitSportDevice, cloned, classified by FitSportScanDao, and on a match sent
 * to the listener as a FoundDevice.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.util.Log

import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.equipment.helper.Equipment.NETWORK_TYPE
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener
import com.jalrilia.trainingapps.equipment.helper.btle.R
import com.xm.fit.fsble.ble.Ble
import com.xm.fit.fsble.ble.callback.BleScanCallback
import com.xm.fit.fsble.ble.model.BleDevice
import com.xm.fit.fsble.landavio.BlueConfiguration
import com.xm.fit.fsble.landavio.dao.FitSportScanDao
import com.xm.fit.fsble.landavio.device.DeviceType
import com.xm.fit.fsble.landavio.device.FitSportDevice
import com.xm.fit.fsble.landavio.utils.ToastUtils

private val TAG = NewBLELandavioDiscovery::class.java.name

class NewBLELandavioDiscovery(val activity: Activity, val equipmentType: EQUIPMENT_TYPE) : EquipmentDiscovery(activity) {

    private var mOnDeviceDiscoveredListener: OnDeviceDiscoveredListener? = null
    private var mOnDiscoveryListener: OnDiscoveryListener? = null
    /**
     * Typed devices already seen in the current scan. onStart replaces it with an empty list, so a
     * device can be reported again in a later scan.
     */
    private var fitSportDevices: List<FitSportDevice> = ArrayList()
    private val ble: Ble<BleDevice> = Ble.getInstance()
    /**
     * A scratch object that each scan result overwrites. Only its clone is classified and stored,
     * so stored entries are separate objects from this one.
     */
    private val sportDevice = FitSportDevice()

    init {
        // Runs once per instance, before start() or any scan call on ble.
        BlueConfiguration().initBlue(activity)
    }

    override fun start() {
        super.start()
        try {
            // The activity must implement both interfaces. If either cast fails, stop() clears
            // both listeners, so every later callback skips reporting through the safe calls.
            mOnDeviceDiscoveredListener = activity as OnDeviceDiscoveredListener
            mOnDiscoveryListener = activity as OnDiscoveryListener
        } catch (e: ClassCastException) {
            Log.e(TAG, "start: Can't cast this activity!", e.cause)
            stop()
        }
    }

    override fun stop() {
        Log.i(TAG, "stop: " + "StopDiscovery")
        super.stop()
        mOnDiscoveryListener = null
        mOnDeviceDiscoveredListener = null
    }

    override fun startDiscovery() {
        super.startDiscovery()
        mActivity?.apply {
            val locationManager: LocationManager =
                get()!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked. When it is off, no scan starts; the dialog cannot
            // be dismissed without a button, and after enabling location startDiscovery() must be
            // called again.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.i(TAG, "Landavio discovery location not enabled")
                AlertDialog.Builder(mActivity.get())
                    .setCancelable(false)
                    .setTitle(get()!!.getString(R.string.dialog_gps_required_title))
                    .setMessage(get()!!.getString(R.string.dialog_gps_required_message))
                    .setPositiveButton(get()!!.getString(R.string.general_ok)) { _, _ ->
                        get()!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setNegativeButton(get()!!.getString(R.string.general_cancel)) { _, _ -> }
                    .show()
            } else {
                Log.i(TAG, "startDiscovery: " + "Permission ok. Do discovery")
                doDiscovery()
            }
        }
    }

    fun doDiscovery() {
        Log.i(TAG, "doDiscovery: " + "Do the discovery")
        // With Bluetooth off, this shows a toast and returns without scanning and without
        // notifying the discovery listener.
        if (!ble.isBleEnable) {
            ToastUtils.toast("blue is not open")
            return
        }
        // The second argument after the callback is a scan timeout of 1000 * 60 = 60000, passed as
        // a Long.
        ble.startScan(object : BleScanCallback<BleDevice>() {

            override fun onStop() {
                super.onStop()
                Log.i(TAG, "onStop")

            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                Log.i(TAG, "onScanFailed")
            }

            override fun onStart() {
                super.onStart()
                Log.i(TAG, "onStart")
                // Starting each scan with an empty list lets devices from earlier scans be
                // reported again.
                fitSportDevices = ArrayList()
            }

            override fun onLeScan(device: BleDevice?, rssi: Int, scanRecord: ByteArray?) {
                Log.i(TAG, "onLeScan: " + "Device is found")
                Log.d(TAG, "onLeScan: device = $device")
                device?.let {
                    Log.d(TAG, "onLeScan: scannRecord = $scanRecord")
                    // Results lacking either the device or its scan record are ignored.
                    scanRecord?.let { scanRecord ->
                        sportDevice.apply {
                            setBlueDevice(device)
                            setScanRecord(scanRecord)
                            setRssi(rssi)
                            val landavioDevice = sportDevice.clone()
                            val deviceLandavio = convertToSportDevice(landavioDevice)
                            Log.d(TAG, "onLeScan: deviceLandavio = $deviceLandavio")
                            Log.d(TAG, "onLeScan: format type : ${deviceLandavio?.deviceType}")
                            // A null from convertToSportDevice means the device was already seen
                            // or has no type, which gives false. Exercise bicycles and spinning
                            // bikes match both the bike and the elliptical equipment types.
                            val deviceMatchToEquipment: Boolean = (deviceLandavio != null) && when (deviceLandavio.deviceType) {
                                DeviceType.Treadmill -> equipmentType == EQUIPMENT_TYPE.TYPE_TREADMILL
                                DeviceType.EllipticalTrainer -> equipmentType==EQUIPMENT_TYPE.TYPE_ELLIPTICAL
                                DeviceType.ExerciseBicycle, DeviceType.SpinningBike -> arrayOf(EQUIPMENT_TYPE.TYPE_BIKE,EQUIPMENT_TYPE.TYPE_ELLIPTICAL).contains(equipmentType)
                                DeviceType.Boat -> equipmentType==EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
                                else -> false
                            }
                            if (deviceMatchToEquipment) {
                                Log.i(TAG, "onLeScan: It's landavio equipment!")
                                mOnDeviceDiscoveredListener?.let {
                                    val foundDevice = FoundDevice()
                                    foundDevice.name = device.bleName
                                    foundDevice.connectionString = device.bleAddress
                                    foundDevice.networkType = NETWORK_TYPE.BTLE
                                    // Both connectionString and uniqueId are the BLE address, so
                                    // the same machine keeps the same id.
                                    foundDevice.jalriliaEquipmentId = mJalriliaEquipmentId
                                    foundDevice.uniqueId = device.bleAddress
                                    it.onDeviceDiscovered(foundDevice)
                                }
                            }
                        }

                    }
                }
            }
        }, (1000 * 60).toLong())
    }

    /**
     * device type of scanned device is set here
     */
    private fun convertToSportDevice(fitSportDevice: FitSportDevice): FitSportDevice? {
        // The device is returned only the first time it is seen with a type; repeats return null.
        // Untyped devices are not stored, so each later result for them goes through processData
        // again.
        if (!fitSportDevices.contains(fitSportDevice)) {
            FitSportScanDao.processData(fitSportDevice)
            return if (fitSportDevice.deviceType != null) {
                // This builds a new list instead of mutating the current one.
                fitSportDevices = fitSportDevices + fitSportDevice
                fitSportDevice
            } else {
                null
            }
        }
        return null
    }

    override fun stopDiscovery() {
        Log.i(TAG, "stopDiscovery: " + "Stop the discovery")
        // The listener is told before the scan stops. After a failed start() or a stop(), the
        // listener is null and no notification is sent.
        mOnDiscoveryListener?.onDiscoveryIsStopped(NETWORK_TYPE.BTLE)
        ble.stopScan()
    }
}
