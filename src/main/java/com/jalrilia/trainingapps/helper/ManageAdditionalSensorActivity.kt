/*
 * Lets the user choose an additional sensor for one profile from devices found over ANT+,
 * Bluetooth LE or classic Bluetooth, and stores the choice. onCreate loads the DAOs, the profile
 * id and the profile's primary equipment. sortBinarySearch then maps the allowed equipment ids to
 * network types, prepares AdditionalsSensorDiscovery for each and starts scanning when Bluetooth
 * is on. Discovery callbacks feed DeviceAdapter and track active scans to drive the progress bar
 * and the empty message. Choosing a device checks the profile for a conflicting sensor before
 * inserting it, and Bluetooth state changes and lifecycle hooks stop or restart scanning.
 */
package com.jalrilia.trainingapps.helper

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.adjust.sdk.Adjust
import com.jalrilia.api.helper.PermissionManager
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.constants.UrlManager
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaEquipment
import com.jalrilia.api.helper.model.JalriliaEquipmentDao
import com.jalrilia.api.helper.model.JalriliaProfile
import com.jalrilia.api.helper.model.JalriliaProfileDao
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlus
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusDependencyNotInstalledHelper
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLE
import com.jalrilia.trainingapps.helper.onboarding.adapter.DeviceAdapter
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.ralrevio.connector.HardwareConnectorTypes

import java.util.Arrays

/**
 * AdditionalsSensorDiscovery is built in onCreate with this activity as its argument, and the
 * overridden callbacks below are where discovery results and scan start/stop events update the
 * screen.
 */
class ManageAdditionalSensorActivity : AppCompatActivity(), OnDeviceDiscoveredListener,
    OnDiscoveryListener {

    private lateinit var jalriliaProfileDao: JalriliaProfileDao
    /**
     * Allowed additional equipment ids from ApplicationParams; sortBinarySearch sorts this array
     * in place so it can be binary searched.
     */
    private lateinit var mEquipmentAllowed: IntArray
    /**
     * Network types already prepared in the current sortBinarySearch pass; it is rebuilt from
     * empty on every pass so each type's init call runs at most once per pass.
     */
    private lateinit var allowedNetworkTypes: ArrayList<Equipment.NETWORK_TYPE>
    private lateinit var jalriliaEquipmentDao: JalriliaEquipmentDao
    /**
     * The same list instance is handed to DeviceAdapter in initRecycler; onDiscoveryIsStarted
     * clears it and onDiscoveryIsStopped reads its size to decide on the "no device" message.
     */
    private lateinit var dataListFoundDevice: MutableList<FoundDevice>
    /**
     * Passed empty to DeviceAdapter; nothing in this activity puts values into it.
     */
    private lateinit var dataEquipment: Bundle
    /**
     * Stays 0 when the launching intent carries no extras; a missing "ProfileId" key also reads as
     * 0 through Bundle.getLong.
     */
    private var profileId: Long = 0
    private lateinit var additionalSensorDiscovery: AdditionalsSensorDiscovery

    /**
     * One entry per network type whose scan has started and not yet stopped; the progress bar is
     * hidden only when this becomes empty.
     */
    private var mIsScanning: ArrayList<Equipment.NETWORK_TYPE> = ArrayList()
    private lateinit var mApplicationParams: ApplicationParams
    private var mEquipmentANTPlusDependencyNotInstalledHelper: EquipmentANTPlusDependencyNotInstalledHelper? =
        null

    /**
     * The profile's primary equipment, read once in initData; checkCadenceSensor uses its
     * equipment id to reject cadence sensors.
     */
    private lateinit var jalriliaEquipment: JalriliaEquipment

    /**
     * Order matters here: initData already starts discovery through sortBinarySearch, and
     * initButtonAllowPermission afterwards shows the permission button again, so the scanning
     * state shown to the user is restored by the sortBinarySearch call in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_fragment_equipment_discovery)
        // Must exist before initData, because sortBinarySearch calls its init and start methods.
        this.additionalSensorDiscovery = AdditionalsSensorDiscovery(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        initData()

        formatView()

        initButtonAllowPermission()

        // The adapter is attached only after discovery may have started; addDeviceToTheList drops
        // devices while the adapter is still null.
        initRecycler()
        // Registering here pairs with the unregisterReceiver call in onDestroy.
        setReceiver()
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).adapter =
            DeviceAdapter(dataListFoundDevice, dataEquipment)
        findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).layoutManager =
            LinearLayoutManager(findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).context)
    }

    /**
     * Prepares all state needed by the rest of the screen and ends by running sortBinarySearch,
     * which also starts scanning.
     */
    private fun initData() {
        mApplicationParams = ApplicationParams.getInstance()

        mEquipmentAllowed = mApplicationParams.getAdditionalSensorAllowed()
        val context: Context = this
        jalriliaProfileDao =
            JalriliaDatabase.getInstance(context).jalriliaProfileDao
        jalriliaEquipmentDao =
            JalriliaDatabase.getInstance(context).jalriliaEquipmentDao
        dataListFoundDevice = ArrayList()
        dataEquipment = Bundle()
        if (intent.extras != null) {
            profileId = intent.extras!!.getLong("ProfileId")
        }

        mEquipmentANTPlusDependencyNotInstalledHelper =
            EquipmentANTPlusDependencyNotInstalledHelper(context)

        // Called with profileId 0 when no id was passed.
        jalriliaEquipment = jalriliaEquipmentDao.getPrimaryForProfile(profileId)
        sortBinarySearch()
    }

    /**
     * For each secondary equipment kind, a binary search decides whether its id is allowed; if so,
     * its network type is added once and the matching discovery is prepared. Example: allowed ids
     * [7, 3, 5] are sorted to [3, 5, 7]; searching 5 returns index 1, so that kind is used, while
     * searching 4 returns -3, so it is skipped.
     */
    private fun sortBinarySearch() {
        allowedNetworkTypes = ArrayList()
        // Arrays.binarySearch gives reliable results only on a sorted array, so this sort must
        // precede the loop.
        Arrays.sort(mEquipmentAllowed)
        for (key in Equipment.JALRILIA_EQUIPMENT_SECONDARY.values()) {
            val index =
                Arrays.binarySearch(mEquipmentAllowed, key.jalriliaEquipmentId)
            if (index >= 0) {
                when (key.networkType) {
                    // FEC kinds are discovered through the ANT+ path, so they share the ANTPLUS
                    // entry with plain ANT+ kinds and initAntPlusSensor runs only once for both.
                    Equipment.NETWORK_TYPE.FEC -> {
                        if (mApplicationParams.getIgnoreEquipmentSpeed()) {
                            this.additionalSensorDiscovery.setIgnoreEquipmentSpeed(true)
                        }
                        if (!allowedNetworkTypes.contains(Equipment.NETWORK_TYPE.ANTPLUS)) {
                            allowedNetworkTypes.add(Equipment.NETWORK_TYPE.ANTPLUS)
                            this.additionalSensorDiscovery.initAntPlusSensor()
                        }
                    }

                    Equipment.NETWORK_TYPE.BTLE -> {
                        if (mApplicationParams.getIgnoreEquipmentSpeed()) {
                            this.additionalSensorDiscovery.setIgnoreEquipmentSpeed(true)
                        }
                        // Only BTLE discovery receives the full allowed id list, and it gets it
                        // again for every BTLE kind found.
                        this.additionalSensorDiscovery.setEquipmentAllowed(mApplicationParams.getAdditionalSensorAllowed())

                        if (!allowedNetworkTypes.contains(Equipment.NETWORK_TYPE.BTLE)) {
                            allowedNetworkTypes.add(Equipment.NETWORK_TYPE.BTLE)
                            this.additionalSensorDiscovery.initBTLESensor()
                        }
                    }

                    Equipment.NETWORK_TYPE.ANTPLUS -> {
                        if (mApplicationParams.getIgnoreEquipmentSpeed()) {
                            this.additionalSensorDiscovery.setIgnoreEquipmentSpeed(true)
                        }

                        if (!allowedNetworkTypes.contains(Equipment.NETWORK_TYPE.ANTPLUS)) {
                            allowedNetworkTypes.add(Equipment.NETWORK_TYPE.ANTPLUS)
                            this.additionalSensorDiscovery.initAntPlusSensor()
                        }
                    }

                    Equipment.NETWORK_TYPE.BT -> {
                        if (!allowedNetworkTypes.contains(Equipment.NETWORK_TYPE.BT)) {
                            allowedNetworkTypes.add(Equipment.NETWORK_TYPE.BT)
                            this.additionalSensorDiscovery.initBTSensor()
                        }
                    }
                    else -> {}
                }
            }
        }
        // Runs after every pass, so onResume also restarts scanning.
        initDiscovery()
    }

    /**
     * Turning Bluetooth on is picked up through bluetoothReceiver's STATE_ON branch, which starts
     * discovery; request code 1 is not handled elsewhere in this activity.
     */
    private fun setActivityResultBluetooth() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBtIntent, 1)
    }

    /**
     * Shown when ANT+ support is missing; the positive button opens the ANT+ FAQ page in a Chrome
     * custom tab, and cancel just dismisses.
     */
    private fun showAntPlusFAQ() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.missing_dependency_dialog_title)
        builder.setMessage(R.string.ant_plus_not_installed_desc)
        builder.setPositiveButton(R.string.feed_learn_more) { _, _ ->
            Util.openUrlInChromeCustomTab(
                this@ManageAdditionalSensorActivity,
                UrlManager.FAQ_ANT_PLUS_NOT_INSTALLED
            )
        }
        builder.setNegativeButton(R.string.general_cancel, null).create().show()
    }

    /**
     * Stops all scans, then checks whether the profile already holds an additional sensor of the
     * same category as the chosen device. A conflict either opens the replace dialog or, for
     * cadence kinds, an error, and returns early; with no conflict the device is saved straight
     * away. The chosen device's equipment id is matched first against the BTLE product table and
     * then against the ANT+ product table.
     */
    fun addSensorToTheProfile(foundDevice: FoundDevice) {
        onStopDiscovery()
        val jalriliaEquipmentId: Int = foundDevice.jalriliaEquipmentId

        // The profile is loaded from the DAO by profileId; its id is what every lookup below uses.
        val profile = jalriliaProfileDao.get(profileId)



        Log.d("KEV","primaryEquipment is "+jalriliaEquipment.jalriliaEquipmentId)
        for (equipment in EquipmentBTLE.BTLE_PRODUCT.values()) {
            if (equipment.jalriliaEquipmentId == jalriliaEquipmentId) {

                // Each sensor type queries the profile's additional equipment by its own fixed id;
                // a non-null result counts as an existing sensor of that category.
                if (equipment.sensorType === HardwareConnectorTypes.SensorType.HEARTRATE) {
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            2
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                } else if (equipment.sensorType === HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE) {
                    // Cadence and speed-cadence devices are refused outright when the primary
                    // equipment is itself a cadence device, before any existing-sensor lookup.
                    if (checkCadenceSensor()) return
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            1
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                } else if (equipment.sensorType === HardwareConnectorTypes.SensorType.BIKE_CADENCE) {
                    if (checkCadenceSensor()) return
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            3
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                } else if (equipment.sensorType === HardwareConnectorTypes.SensorType.BIKE_POWER) {
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            14
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                }
            }
        }


        for (equipment in EquipmentANTPlus.ANT_PLUS_PRODUCT.values()) {
            if (equipment.jalriliaEquipmentId == jalriliaEquipmentId) {

                // The ANT+ table uses the SENSOR_TYPE enum from
                // EquipmentManufacturerAndModelHelper rather than HardwareConnectorTypes, and its
                // fixed lookup ids differ from the BTLE ones.
                if (equipment.sensorType === EquipmentManufacturerAndModelHelper.SENSOR_TYPE.HEARTRATE) {
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            25
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                } else if (equipment.sensorType === EquipmentManufacturerAndModelHelper.SENSOR_TYPE.SPEED_CADENCE) {
                    if (checkCadenceSensor()) return
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            13
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                } else if (equipment.sensorType === EquipmentManufacturerAndModelHelper.SENSOR_TYPE.CADENCE) {
                    if (checkCadenceSensor()) return
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            12
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                } else if (equipment.sensorType === EquipmentManufacturerAndModelHelper.SENSOR_TYPE.POWER) {
                    if (jalriliaEquipmentDao.getAdditionalForProfile(
                            profile.id,
                            15
                        ) != null
                    ) {
                        showAlertExists(foundDevice, jalriliaEquipmentId, profile)
                        return
                    }
                }
            }
        }

        // Reached only when neither loop returned, that is, when no category check found a
        // conflict.
        createEquipmentInProfile(foundDevice, jalriliaEquipmentId, profile)
    }

    /**
     * Returns true after showing a generic error dialog when the primary equipment is a cadence
     * device; callers treat true as "abort adding".
     */
    private fun checkCadenceSensor(): Boolean {
        if (Equipment.isCadence(jalriliaEquipment.jalriliaEquipmentId)) {
            AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.an_error_occured))
                .setNeutralButton(android.R.string.ok) { _, _ -> }
                .setIcon(android.R.drawable.ic_dialog_alert).show()

            return true
        } else {
            return false
        }
    }

    /**
     * Builds a replace prompt naming the stored sensor and the newly selected one, each as "name -
     * uniqueId". On yes, the stored row is deleted before the new one is created; on no, nothing
     * changes and scanning stays stopped.
     */
    private fun showAlertExists(
        selectedDevice: FoundDevice,
        equipmentId: Int,
        profile: JalriliaProfile
    ) {
        // This lookup uses the selected device's equipment id, not the fixed per-category ids used
        // by the checks in addSensorToTheProfile.
        val equipment =
            jalriliaEquipmentDao.getAdditionalForProfile(profile.id, equipmentId)

        val dialogText = resources.getString(R.string.profile_dialog_replace_additional_sensor_text)

        val alert = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.profile_dialog_replace_additional_sensor_title))
            .setMessage(
                String.format(
                    dialogText,
                    equipment.name + " - " + equipment.uniqueId,
                    selectedDevice.name + " - " + selectedDevice.uniqueId
                )
            )

        alert.setPositiveButton(android.R.string.yes) { _, _ ->
            jalriliaEquipmentDao.delete(equipment)
            createEquipmentInProfile(selectedDevice, equipmentId, profile)
        }.setNegativeButton(android.R.string.no, null)
            .setIcon(android.R.drawable.ic_dialog_alert).show()
    }

    /**
     * Persists the device as a non-primary equipment row of the profile, hands the stored row to
     * ProfileManager and leaves the screen. The toast is shown before the insert runs.
     */
    private fun createEquipmentInProfile(
        selectedDevice: FoundDevice,
        equipmentId: Int,
        profile: JalriliaProfile
    ) {
        Toast.makeText(this, resources.getString(R.string.sensor_added_title), Toast.LENGTH_LONG)
            .show()
        var e: JalriliaEquipment = JalriliaEquipment()
        e.name = selectedDevice.name
        e.connectionString = selectedDevice.connectionString
        e.jalriliaEquipmentId = equipmentId
        e.uniqueId = selectedDevice.getUniqueId()
        e.profileId = profile.id
        e.isPrimaryForAProfile = false
        // The id returned by the insert is copied onto the entity so that ProfileManager receives
        // a row with its database id.
        e.id = jalriliaEquipmentDao.insert(e)

        ProfileManager.getInstance().initAdditionalSensor(e)

        // Closes this screen once the sensor is registered.
        onBackPressed()
    }

    /**
     * Trims the shared onboarding discovery layout for this use: the header, logo and arrows are
     * hidden and the title text is replaced.
     */
    private fun formatView() {
        findViewById<LinearLayout>(R.id.onboardingEquipmentDiscoveryHeader).visibility = View.GONE
        findViewById<TextView>(R.id.onboardingEquipmentDiscoveryTypeEquipmentTextView).text =
            resources.getString(R.string.optional_sensors_saved)
        findViewById<CardView>(R.id.onboardingEquipmentDiscoveryLogoCardView).visibility =
            View.GONE
        findViewById<ImageView>(R.id.onboardingEquipmentDiscoveryArrowsImageView).visibility =
            View.GONE

        findViewById<Button>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton).setOnClickListener {
            val permissionManager = PermissionManager(this)

            if (!permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionManager.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                permissionManager.askPermissions()
            }
        }
    }

    /**
     * Puts the screen into its "needs permission" state: the button is shown and the progress bar
     * and empty text are hidden. The button asks for coarse location when it is not yet granted,
     * and requests Bluetooth enabling when the adapter is off.
     */
    private fun initButtonAllowPermission() {
        findViewById<Button>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton).setOnClickListener {
            val permissionManager = PermissionManager(this)

            if (!permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionManager.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                permissionManager.askPermissions()
            }

            val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (!mBluetoothAdapter.isEnabled) {
                setActivityResultBluetooth()
            }
        }
        findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar).visibility =
            View.GONE
        findViewById<TextView>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView).visibility =
            View.GONE
        findViewById<Button>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton).visibility =
            View.VISIBLE
    }

    /**
     * Opposite of initButtonAllowPermission: hides the permission button and shows the progress
     * bar and the empty text while scanning.
     */
    fun deInitButtonALowPermission() {
        findViewById<Button>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton).visibility =
            View.GONE
        findViewById<TextView>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView).visibility =
            View.VISIBLE
        findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar).visibility =
            View.VISIBLE
    }

    /**
     * Enable starts the system Bluetooth request; cancel leaves the screen through onBackPressed.
     */
    fun showAlertNeedBluetooth() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.onboardingEquipmentDiscovery_bluetooth_permission_title)
        builder.setMessage(R.string.onboardingEquipmentDiscovery_bluetooth_permission_content)
        builder.setPositiveButton(R.string.general_enable) { _, _ ->
            setActivityResultBluetooth()

        }
        builder.setNegativeButton(R.string.general_cancel) { _, _ ->
            onBackPressed()
        }
        builder.show()
    }

    /**
     * Discovery callbacks may arrive off the main thread, so the view changes and the adapter
     * insert are posted with runOnUiThread. Devices are dropped silently while the RecyclerView
     * has no DeviceAdapter.
     */
    private fun addDeviceToTheList(device: FoundDevice) {
        if (findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).adapter != null
            && findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).adapter is DeviceAdapter
        ) {
            runOnUiThread {
                this.findViewById<Button>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton).visibility =
                    View.GONE
                this.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView).visibility =
                    View.GONE
                this.findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).visibility =
                    View.VISIBLE;
                (findViewById<RecyclerView>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView).adapter as DeviceAdapter).addFoundDevice(
                    device
                )
            }
        }
    }

    /**
     * The ANT+ helper and Adjust are paused before scanning stops, and the superclass call comes
     * last.
     */
    override fun onPause() {
        val helper: EquipmentANTPlusDependencyNotInstalledHelper? =
            mEquipmentANTPlusDependencyNotInstalledHelper
        if (helper != null) {
            helper.onPause()
        }
        Adjust.onPause()
        onStopDiscovery()
        super.onPause()
    }

    /**
     * The ANT+ notice is hidden on every resume and is shown again only if discovery reports the
     * ANT+ problem once more.
     */
    override fun onResume() {
        this@ManageAdditionalSensorActivity.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryAntPlusTextView).visibility =
            View.GONE
        val helper: EquipmentANTPlusDependencyNotInstalledHelper? =
            mEquipmentANTPlusDependencyNotInstalledHelper
        if (helper != null) {
            helper.onResume()
        }
        Adjust.onResume()
        // Rebuilds the allowed network types and restarts discovery each time the screen comes
        // back to the foreground.
        sortBinarySearch()
        super.onResume()
    }


    /**
     * onPause has normally stopped discovery already; stopping again here is harmless to the flow
     * and keeps onStop independent of onPause.
     */
    override fun onStop() {
        onStopDiscovery()
        super.onStop()
    }

    /**
     * Releases the receiver setReceiver registered in onCreate. As there, a failure (the receiver
     * was never registered) is printed and ignored.
     */
    override fun onDestroy() {
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Only request code 0 is handled. permissions and grantResults are read by the same index, and
     * each denied coarse-location entry puts back the permission button and shows an info dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty permissions array is skipped; it arrives when the request was interrupted.
        if (permissions.isNotEmpty()) {
            when (requestCode) {
                0 -> {
                    for (i in permissions.indices) {
                        val permission: String = permissions[i]
                        if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                initButtonAllowPermission()
                                val title =
                                    resources.getString(R.string.onboardingEquipment_popUpPermissionTitle)
                                val message =
                                    resources.getString(R.string.onboardingEquipmentDiscovery_popUpPermissionNeededInfoMessage)
                                com.jalrilia.trainingapps.equipment.helper.Util.simpleModalInfo(title, message, this)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Starts every prepared discovery when Bluetooth is on; otherwise the enable prompt is shown
     * and scanning waits for bluetoothReceiver's STATE_ON.
     */
    private fun initDiscovery() {
        val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        if (mBluetoothAdapter.isEnabled) {
            deInitButtonALowPermission()
            this.additionalSensorDiscovery.startDiscovery()
        } else {
            showAlertNeedBluetooth()
        }
    }

    private fun onStopDiscovery() {
        this.additionalSensorDiscovery.stopAllDiscovery()
    }

    /**
     * Discovery reports each found device here, and addDeviceToTheList handles the thread switch
     * and the adapter checks.
     */
    override fun onDeviceDiscovered(foundDevice: FoundDevice) {
        addDeviceToTheList(foundDevice)
    }

    /**
     * Switches the screen to the scanning state and records the started network type in
     * mIsScanning. The loop below runs right after clear(), so it finds no entries.
     */
    override fun onDiscoveryIsStarted(networkType: Equipment.NETWORK_TYPE) {
        deInitButtonALowPermission()
        dataListFoundDevice.clear()
        for (device in dataListFoundDevice) {
            if (!(device.networkType == networkType)) {
                dataListFoundDevice.add(device)
                addDeviceToTheList(device)
            }
        }
        mIsScanning.add(networkType)
    }

    /**
     * remove drops one occurrence of the type, so the progress bar is hidden only after every
     * started scan has reported its stop. The "no device" text then appears only when
     * dataListFoundDevice is empty.
     */
    override fun onDiscoveryIsStopped(networkType: Equipment.NETWORK_TYPE) {
        mIsScanning.remove(networkType)
        if (mIsScanning.size == 0) {
            this.findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar).visibility =
                View.GONE
            if (dataListFoundDevice.size == 0) {
                this.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Required by the listener interface; the per-type overload above does the work.
     */
    override fun onDiscoveryIsStopped() {

    }

    /**
     * Shows the ANT+ notice. Tapping it shows the helper's info toast when the ANT USB service is
     * installed, and the ANT+ FAQ dialog otherwise.
     */
    override fun onAntAdapterNotDetected() {
        this.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)
            .setOnClickListener(View.OnClickListener {
                if (mEquipmentANTPlusDependencyNotInstalledHelper != null) {
                    if (mEquipmentANTPlusDependencyNotInstalledHelper!!.ANTUSBServiceInstalled()) {
                        mEquipmentANTPlusDependencyNotInstalledHelper!!.infoToast()
                    } else {
                        this@ManageAdditionalSensorActivity.showAntPlusFAQ()
                    }
                }
            })
        this.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryAntPlusTextView).visibility =
            View.VISIBLE
    }

    /**
     * Shows the same ANT+ notice, but a tap always opens the FAQ dialog; the dependency name and
     * package arguments are not used.
     */
    override fun onAntDependencyNotInstalled(
        dependencyName: String?,
        dependencyPackageName: String?
    ) {
        this.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)
            .setOnClickListener(View.OnClickListener { this@ManageAdditionalSensorActivity.showAntPlusFAQ() })
        this.findViewById<TextView>(R.id.onboardingEquipmentDiscoveryAntPlusTextView).visibility =
            View.VISIBLE
    }

    /**
     * Reacts only to Bluetooth adapter state changes; intent and action are asserted non-null.
     * STATE_OFF stops scanning and asks to enable Bluetooth, STATE_ON restarts discovery,
     * STATE_TURNING_ON shows the scanning state early, and any other state is ignored.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action!!
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // BluetoothAdapter.ERROR is the fallback when the extra is missing, and it matches
                // none of the branches below.
                val state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR
                )
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar).visibility =
                            View.GONE
                        onStopDiscovery()
                        showAlertNeedBluetooth()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        initDiscovery()
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        deInitButtonALowPermission()
                    }
                }
            }
        }
    }

    /**
     * Registered once in onCreate, released in onDestroy. A failure is printed and ignored, so the
     * screen still works without Bluetooth state updates.
     */
    private fun setReceiver() {
        try {
            registerReceiver(
                bluetoothReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
