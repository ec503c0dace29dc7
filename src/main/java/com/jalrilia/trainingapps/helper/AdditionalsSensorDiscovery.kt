/*
 * Finds extra training sensors over three radios and hands each one to the owning context as a
 * FoundDevice. Classic Bluetooth goes through a broadcast receiver on the default adapter, BLE
 * through a HardwareConnector discovery listener, and ANT+ through a MultiDeviceSearch. The
 * context must implement both listener interfaces, and checkPermission also needs it to be a
 * ManageAdditionalSensorActivity. Each radio has an init method that sets its flag, and the stop
 * methods and startDiscovery act only on radios whose flag is set. initBTSensor starts classic
 * scanning itself, while startDiscovery covers only ANT+ and BLE.
 */
package com.jalrilia.trainingapps.helper

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.util.Log
import android.widget.Toast

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc
import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult
import com.jalrilia.api.helper.PermissionManager
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper.SENSOR_TYPE
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlus.ANT_PLUS_PRODUCT
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLE.BTLE_PRODUCT
import com.ralrevio.connector.HardwareConnector
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType
import com.ralrevio.connector.HardwareConnectorTypes.SensorType
import com.ralrevio.connector.conn.connections.SensorConnection
import com.ralrevio.connector.conn.connections.params.ConnectionParams
import com.ralrevio.connector.conn.connections.params.ProductType
import com.ralrevio.connector.listeners.discovery.DiscoveryListener

import java.util.ArrayList
import java.util.Arrays
import java.util.EnumSet

import org.json.JSONException
import org.json.JSONObject

const val REQUEST_CODE_ENABLE_BT = 1

class AdditionalsSensorDiscovery(val context: Context){

    /**
     * The casts run at construction, so a context that lacks either listener interface throws
     * ClassCastException there; after that both fields hold the context itself.
     */
    private var onDiscoveryListener : OnDiscoveryListener?= context as OnDiscoveryListener
    private var onDiscoveryDeviceListener : OnDeviceDiscoveredListener?= context as OnDeviceDiscoveredListener
    /**
     * Tracks only classic Bluetooth scanning: initBTSensor sets it and stopBTDiscovery clears it.
     */
    private var discoveryIsStarted = false

    /**
     * Each flag is set by its init method whether or not setup worked; initBTLESensor sets
     * btleIsInit even when it built no HardwareConnector.
     */
    private var antPlusIsInit : Boolean = false
    private var btleIsInit : Boolean = false
    private var btIsInit : Boolean =false

    private var hardwareConnector: HardwareConnector? = null
    private var bluetoothAdapter : BluetoothAdapter?= null
    private var multiDeviceSearch: MultiDeviceSearch? = null


    /**
     * Ids already reported, used to drop repeats. MAC addresses from classic Bluetooth and
     * uniqueId strings from BLE share this list, and it is cleared by every startDiscovery and
     * initBTSensor.
     */
    private val listFindDevices: MutableList<String> = ArrayList()
    private val listFindDevicesAntPlus: MutableList<Int> = ArrayList() //List who contains all deviceNumber of ANT+ sensors


    /**
     * Read only when mapping an ANT+ BIKE_SPDCAD result, where true turns it into a CADENCE
     * sensor.
     */
    private var ignoreSpeedEquipment : Boolean = false
    /**
     * Holds the jalriliaEquipmentId values a BLE product must have to be reported; the BLE
     * listener sorts this array in place before each binary search.
     */
    private var equipmentAllowed: IntArray? = null

    /**
     * Clearing both lists first lets devices seen in an earlier run be reported again. Only ANT+
     * and BLE are handled here, each needing its init method to have run, otherwise a toast is
     * shown.
     */
    fun startDiscovery(){
        listFindDevicesAntPlus.clear()
        listFindDevices.clear()
        if(onDiscoveryListener != null && onDiscoveryDeviceListener != null){
            // For ANT+ the search built in initAntPlusSensor is rebuilt if it was closed, then the
            // listener is notified.
            if(antPlusIsInit) {
                if (multiDeviceSearch == null) initAntPlusSensor()
                if (onDiscoveryListener != null) onDiscoveryListener!!.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.ANTPLUS)
            }
            else{ toasty("ERROR Ant+ : Something went wrong") }

            // Both checks are needed because initBTLESensor sets btleIsInit but leaves
            // hardwareConnector null when the phone lacks BLE; that case falls to the error toast.
            if(hardwareConnector != null && btleIsInit) {
                if (onDiscoveryListener != null) onDiscoveryListener!!.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE)
                hardwareConnector!!.startDiscovery(discoveryListener)
            }

            else{ toasty("ERROR Bluetooth smart : Something went wrong") }
        }

    }

    fun stopAllDiscovery(){
        stopBTDiscovery()
        stopBTLEDiscovery()
        stopAntPlusDiscovery()
    }

    /**
     * Runs both for callers and for the receiver on ACTION_DISCOVERY_FINISHED. The
     * discoveryIsStarted guard keeps unregisterReceiver from running on a receiver already
     * removed, which Android rejects with IllegalArgumentException.
     */
    fun stopBTDiscovery(){
        if(discoveryIsStarted && btIsInit) {
            Log.d("ALEXDEV", "Stop BT Discovery")
            discoveryIsStarted = false
            if (this.onDiscoveryListener != null) this.onDiscoveryListener!!.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BT)
            if (this.bluetoothAdapter != null) bluetoothAdapter!!.cancelDiscovery()
            this.context.unregisterReceiver(mBroadcastReceiver)
        }
    }

    private fun stopBTLEDiscovery(){
        if(btleIsInit) {
            Log.d("ALEXDEV", "Stop BTLE Discovery")
            if (this.onDiscoveryListener != null) this.onDiscoveryListener!!.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE)
            // The stopped event is sent even when no BLE scan is running; stopDiscovery is called
            // only when the connector reports one.
            if(hardwareConnector != null && hardwareConnector!!.isDiscovering) hardwareConnector!!.stopDiscovery(discoveryListener)
        }
    }

    fun stopAntPlusDiscovery() {
        if(antPlusIsInit){
            Log.d("ALEXDEV", "Stop ANT+ Discovery")
            if (this.onDiscoveryListener != null) this.onDiscoveryListener!!.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.ANTPLUS)
            if(multiDeviceSearch != null) multiDeviceSearch!!.close()
            // Clearing the reference makes the next startDiscovery call initAntPlusSensor to build
            // a fresh search.
            multiDeviceSearch = null
        }
    }

    private fun toasty(message: String){
        Toast.makeText(context, "" + message , Toast.LENGTH_LONG).show()
    }

    /**
     * Before ANT+ or BLE init the value is dropped, so it takes effect only when called after one
     * of those init methods.
     */
    fun setIgnoreEquipmentSpeed(value : Boolean){
        if(antPlusIsInit || btleIsInit){
            Log.i("ALEXDEV", "Ignore speed equipment")
            ignoreSpeedEquipment = value
        }
    }

    /**
     * BT  */

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // initBTSensor registers this receiver twice, once per action, so it sees both found
        // devices and the end of the scan.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND == action) {
                // Get the BluetoothDevice object from the Intent
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                // The MAC address serves as connectionString, uniqueId and dedupe key, so a device
                // found twice in one scan is reported once.
                val connectionString = device.address
                if(!listFindDevices.contains(connectionString)) {
                    listFindDevices.add(connectionString)
                    val foundDevice = FoundDevice()
                    foundDevice.connectionString = connectionString
                    foundDevice.name = device.name
                    foundDevice.networkType = Equipment.NETWORK_TYPE.BT
                    foundDevice.jalriliaEquipmentId = 6
                    foundDevice.uniqueId = connectionString
                    if(onDiscoveryDeviceListener != null) onDiscoveryDeviceListener!!.onDeviceDiscovered(foundDevice)
                    else{ toasty("ERROR 1 : Device discovered but impossible to display in the list") }
                }
            } else {
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                    // Ending here unregisters this receiver, so a new classic scan needs
                    // initBTSensor again.
                    stopBTDiscovery()
                }
            }
        }
    }


    /**
     * Unlike the BLE and ANT+ init methods, this one starts scanning at once and tells the
     * listener so. When the phone has no Bluetooth adapter, getDefaultAdapter returns null and the
     * safe call skips the scan, yet the flags still read as started.
     */
    fun initBTSensor(){
        Log.i("ALEXDEV", "Init BT sensor")
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        discoveryIsStarted = true
        if(onDiscoveryListener != null) onDiscoveryListener!!.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BT)
        listFindDevices.clear()
        var filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        context.registerReceiver(mBroadcastReceiver, filter)
        filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        context.registerReceiver(mBroadcastReceiver, filter)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter?.startDiscovery()
        btIsInit = true
    }



    /**
     * Hardware Connector - BTLE Equipment   */

    private val hardwareConnectorListener: HardwareConnector.Listener = object : HardwareConnector.Listener {
        override fun onHardwareConnectorStateChanged(
            networkType: NetworkType,
            state: HardwareConnectorState
        ) {
            Log.i("ALEXDEV", "Hardware state change")
        }

        override fun onFirmwareUpdateRequired(
            connection: SensorConnection,
            currentFirmwareVersion: String,
            requiredFirmwareVersion: String
        ) {
            Log.i("ALEXDEV", "Firm UPDTATE Required")
        }
    }

    private val discoveryListener: DiscoveryListener = object : DiscoveryListener {
        // A name starting with either prefix is skipped. Otherwise each BTLE_PRODUCT is tried in
        // order: a product matches when its sensorType equals the device's, or when it is the
        // WAHOO_KICKR product and the name contains KICKR. A match whose id is not allowed resets
        // isValid, so isValid is true after the loop only through the break.
        override fun onDeviceDiscovered(conParams: ConnectionParams) {
            Log.d("ALEXDEV", "BTLE : onDeviceDiscovered " + conParams.name)
            val name = conParams.name
            if (!name.startsWith("TMS10-") && !name.startsWith("BTWIN SPD-")) {
                var jalriliaEquipmentId = -1
                var isValid = false
                var uniqueId = ""
                for (btle_product in BTLE_PRODUCT.values()) {
                    isValid = ((conParams.name.contains("KICKR") && btle_product.productType === ProductType.WAHOO_KICKR)
                            || btle_product.sensorType === conParams.sensorType)
                    if (isValid){
                        jalriliaEquipmentId = btle_product!!.jalriliaEquipmentId
                        try {
                            // uniqueId comes from the bluetoothDevice key of the serialized
                            // params. If the key is absent or parsing fails it stays empty, so the
                            // first such device adds the empty string to listFindDevices and later
                            // ones are dropped.
                            val jObject = JSONObject(conParams.serialize())
                            if(jObject.has("bluetoothDevice")){
                                uniqueId = jObject.getString("bluetoothDevice")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // equipmentAllowed must be set through setEquipmentAllowed before a
                        // matching BLE device arrives, since Arrays.sort needs a non-null array
                        // and binarySearch a sorted one. Example: allowed {7, 3} sorts to {3, 7};
                        // id 7 gives index 1 and breaks, while id 5 gives a negative index.
                        Arrays.sort(equipmentAllowed)
                        // The loop stops at the first matching product whose jalriliaEquipmentId is
                        // in equipmentAllowed. Otherwise it goes on, and the later products decide
                        // isValid and jalriliaEquipmentId.
                        if(Arrays.binarySearch(equipmentAllowed, jalriliaEquipmentId) >= 0 ) break
                        isValid = false
                    }
                }
                // Only BLE params are added and reported; a matching device on another network
                // type is neither reported nor remembered.
                if(isValid && !listFindDevices.contains(uniqueId)){
                    if(conParams.networkType.isBtle) {
                        listFindDevices.add(uniqueId)
                        val foundDevice = FoundDevice()
                        foundDevice.connectionString = conParams.serialize()
                        foundDevice.name = conParams.name
                        foundDevice.networkType = Equipment.NETWORK_TYPE.BTLE
                        foundDevice.jalriliaEquipmentId = jalriliaEquipmentId
                        foundDevice.uniqueId = uniqueId
                        // Speed-only, speed-cadence and any unlisted sensor types all map to
                        // CADENCE.
                        when(conParams.sensorType){
                            SensorType.HEARTRATE -> foundDevice.sensorType = SENSOR_TYPE.HEARTRATE
                            SensorType.BIKE_POWER -> foundDevice.sensorType = SENSOR_TYPE.POWER
                            SensorType.BIKE_SPEED -> foundDevice.sensorType = SENSOR_TYPE.CADENCE
                            SensorType.BIKE_CADENCE -> foundDevice.sensorType = SENSOR_TYPE.CADENCE
                            SensorType.BIKE_SPEED_CADENCE -> foundDevice.sensorType = SENSOR_TYPE.CADENCE
                            SensorType.FOOTPOD -> foundDevice.sensorType = SENSOR_TYPE.FOOTPOD
                            else -> foundDevice.sensorType = SENSOR_TYPE.CADENCE
                        }

                        onDiscoveryDeviceListener!!.onDeviceDiscovered(foundDevice)
                    }
                }
            }
        }

        // Lost devices and signal changes are only logged; a lost device stays in listFindDevices
        // until the next startDiscovery.
        override fun onDiscoveredDeviceLost(connectionParams: ConnectionParams) {
            Log.d("ALEXDEV", "BTLE : onDiscoveredDeviceLost")
        }

        override fun onDiscoveredDeviceRssiChanged(connectionParams: ConnectionParams, rssi: Int) {
            Log.d("ALEXDEV", "BTLE : onDiscoveredDeviceRssiChanged")
        }
    }

    /**
     * Asks for location permission, then builds the HardwareConnector only when btleSupported,
     * which returns only YES or NO, says YES. btleIsInit is set in every case, so startDiscovery
     * relies on the null connector to skip BLE.
     */
    fun initBTLESensor(){
        Log.i("ALEXDEV", "Init BTLE sensor")
        checkPermission()
        when(btleSupported()){
            BTLE_SUPPORTED.YES -> { Log.i("ALEXDEV", "BTLE compatible...")
                //Hardware connector for BTLE connection
                hardwareConnector = HardwareConnector(this.context, hardwareConnectorListener)
            }
            BTLE_SUPPORTED.ANDROID_VERSION -> { Log.e("ALEXDEV", "BTLE not compatible on this Android's version") }
            BTLE_SUPPORTED.NO -> { Log.e("ALEXDEV", "BTLE is incompatible")  }
        }
        btleIsInit = true
    }

    enum class BTLE_SUPPORTED {  YES, NO, ANDROID_VERSION }

    /**
     * Getters and Setters
     */
    fun setEquipmentAllowed(equipmentAllowed : IntArray){ this.equipmentAllowed = equipmentAllowed }


    /**
     * Method to check Permissions
     */
    private fun checkPermission(){
        Log.i("ALEXDEV", "Permission checking...")
        // The context must be a ManageAdditionalSensorActivity or this cast throws. Both location
        // permissions are queued only when coarse location is missing, and askPermissions runs
        // only if something was queued.
        val permissionManager : PermissionManager = PermissionManager(this.context as ManageAdditionalSensorActivity)
        if (!permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionManager.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissionManager.addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissionManager.listSize > 0) {
            permissionManager.askPermissions()
        }
    }

    /**
     * Method to check whether the device supports Bluetooth Low Energy
     */
    private fun btleSupported() : BTLE_SUPPORTED {
        Log.i("ALEXDEV", "btle Support checking...")
        return if (this.context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Log.i("ALEXDEV", "btle Support checking : OK")
            BTLE_SUPPORTED.YES
        }
        else {
            Log.i("ALEXDEV", "btle Support checking : ERROR")
            BTLE_SUPPORTED.NO
        }
    }



    /**
     * Ant Plus
     */
    private val rssiCallback: MultiDeviceSearch.RssiCallback = object : MultiDeviceSearch.RssiCallback {
        override fun onRssiUpdate(rssi: Int, resultId: Int) {
            // RSSI updates are ignored
        }
    }

    private var searchCallBack: MultiDeviceSearch.SearchCallbacks = object : MultiDeviceSearch.SearchCallbacks {

        override fun onSearchStarted(waitingForSupportedRssi: MultiDeviceSearch.RssiSupport?) {
            Log.d("Additionals sensor", "DISCOVERY Ant+ is Started")
        }

        // Only a missing ANT+ dependency or a missing adapter is acted on. Both notify the
        // listener and close the search, so the next startDiscovery builds a new one, while other
        // reasons are only logged.
        override fun onSearchStopped(reason: RequestAccessResult?) {
            Log.d("ALEXDEV", "onSearchStopped. Reason : $reason")
            when(reason){
                RequestAccessResult.DEPENDENCY_NOT_INSTALLED -> {
                    Log.e("ALEXDEV", "DEPENDENCY_NOT_INSTALLED")
                    if(onDiscoveryListener != null) onDiscoveryListener!!.onAntDependencyNotInstalled(AntPlusBikeCadencePcc.getMissingDependencyName(), AntPlusBikeCadencePcc.getMissingDependencyPackageName())
                    stopAntPlusDiscovery()
                }
                RequestAccessResult.ADAPTER_NOT_DETECTED -> {
                    Log.e("ALEXDEV", "ADAPTER_NOT_DETECTED")
                    if(onDiscoveryListener != null) onDiscoveryListener!!.onAntAdapterNotDetected()
                    stopAntPlusDiscovery()
                }
                else -> {}
            }
        }

        // Unlike classic Bluetooth and BLE, ANT+ results are not checked against a seen list, so
        // every report reaches the listener; the device number is only appended to
        // listFindDevicesAntPlus. The first ANT_PLUS_PRODUCT with the same deviceType gives the id
        // and sensor type.
        override fun onDeviceFound(result: MultiDeviceSearchResult?) {
            Log.d("ALEXDEV", "ANTPLUS.onDeviceFound " + result!!.deviceDisplayName +" "+ result.antDeviceType)
            Log.d("KEV", "number: " + result.antDeviceNumber)
            listFindDevicesAntPlus.add(result.antDeviceNumber)
            var sensorType : SENSOR_TYPE ?= null
            var jalriliaEquipmentId: Int = -1
            for(ant_product in ANT_PLUS_PRODUCT.values()){
                if(result.antDeviceType == ant_product.deviceType) {
                    jalriliaEquipmentId = ant_product.jalriliaEquipmentId
                    sensorType = ant_product.sensorType
                    break
                }
            }

            val foundDevice= FoundDevice()
            foundDevice.connectionString = result.antDeviceNumber.toString()
            // The name is the device type's text, not deviceDisplayName, and the ANT device number
            // serves as both connectionString and uniqueId.
            foundDevice.name = result.antDeviceType.toString()
            foundDevice.networkType = Equipment.NETWORK_TYPE.ANTPLUS
            foundDevice.jalriliaEquipmentId = jalriliaEquipmentId
            // When the device type is not in ANT_PLUS_PRODUCT, sensorType stays unset and
            // jalriliaEquipmentId stays -1.
            if(sensorType != null){
                // Example: a BIKE_SPDCAD match keeps the table's sensor type when
                // ignoreSpeedEquipment is false and becomes CADENCE when it is true, while
                // BIKE_CADENCE always becomes CADENCE.
                if(result.antDeviceType == DeviceType.BIKE_CADENCE) {
                    sensorType = SENSOR_TYPE.CADENCE
                }
                if(result.antDeviceType == DeviceType.BIKE_SPDCAD) {
                    sensorType = if(ignoreSpeedEquipment) SENSOR_TYPE.CADENCE else sensorType //Speed/cadence sensor is handled as cadence when speed is ignored
                }
                foundDevice.sensorType = sensorType
            }
            foundDevice.uniqueId = result.antDeviceNumber.toString()
            onDiscoveryDeviceListener!!.onDeviceDiscovered(foundDevice)
        }
    }

    /**
     * Collects the device type of every ANT_PLUS_PRODUCT into an EnumSet, so repeated types appear
     * once, and builds the search with the callbacks above. Results then arrive through
     * searchCallBack, and RSSI updates go to rssiCallback, which ignores them.
     */
    fun initAntPlusSensor(){
        Log.i("ALEXDEV", "Init ANT+ sensor")
        listFindDevicesAntPlus.clear()
        val devices: EnumSet<DeviceType> = EnumSet.noneOf(DeviceType::class.java)

        for(ant_product in ANT_PLUS_PRODUCT.values()){
            devices.add(ant_product.deviceType)
            Log.d("KEV", "detection for "+ant_product.deviceType)
        }

        multiDeviceSearch = MultiDeviceSearch(context, devices, searchCallBack, rssiCallback)
        antPlusIsInit = true
    }


}
