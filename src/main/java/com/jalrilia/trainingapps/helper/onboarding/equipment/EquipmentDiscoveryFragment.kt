/*
 * Drives a screen that scans for equipment over Bluetooth, lists the devices it finds and hands
 * the chosen one back to EquipmentFragment through the shared arguments bundle. onCreateView reads
 * the brand and model from the arguments and builds the header and an empty device list. If
 * Bluetooth is on, it also builds one discovery presenter per protocol of the model; otherwise it
 * prompts the user to enable Bluetooth. Scanning begins only when startTheDiscovery is called.
 * After that, onPause stops every presenter and onResume restarts them. A receiver registered on
 * the activity follows Bluetooth state changes for the fragment's lifetime, and the view switches
 * between a permission state, a searching state and the device list.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.PermissionManager
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.constants.UrlManager
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusDependencyNotInstalledHelper
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.onboarding.adapter.DeviceAdapter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryPresenter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter

class EquipmentDiscoveryFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; every view lookup goes through it, so lookups do nothing
     * while it is null.
     */
    private var v: View? = null
    /**
     * Set in onPause and cleared in onResume, so discovery restarts only when resuming after a
     * pause, not on the first resume.
     */
    private var wasPaused: Boolean = false
    /**
     * Starts true and is cleared only by startTheDiscovery; while it is true, onResume returns
     * before touching the ANT+ helper or restarting discovery.
     */
    private var preventDiscovery: Boolean = true
    /**
     * Created at the end of initDiscovery, which runs from onCreateView, so it exists before
     * onResume or onPause use it.
     */
    internal lateinit var equipmentANTPlusDependencyNotInstalledHelper: EquipmentANTPlusDependencyNotInstalledHelper

    private lateinit var equipmentBrand: ListEquipmentModel
    /**
     * The fragment's own arguments bundle object; startTheSummary writes its results into it
     * before handing it back.
     */
    private lateinit var dataEquipment: Bundle
    private lateinit var equipmentModel: EquipmentModelV3

    /**
     * One presenter per protocol of equipmentModel, rebuilt by initDiscovery and started or
     * destroyed as a group.
     */
    private var profileConfiguratorDiscoveryPresenter = ArrayList<ProfileConfiguratorDiscoveryPresenter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.onboarding_fragment_equipment_discovery, container, false)

        // Arguments must carry both parcelables and an idType string; with no arguments the
        // lateinit fields stay unset and reading them in initHeader throws.
        this.arguments?.let {
            dataEquipment = it
            equipmentBrand = dataEquipment.getParcelable("equipmentBrand")!!
            equipmentModel= dataEquipment.getParcelable("equipmentModel")!!
        }

        Log.d("ROBINDEBUG", "equipment discovery fragment")
        // Order matters: the permission state is set first, initDiscovery switches to the
        // searching state only when Bluetooth is already enabled, and the receiver is registered
        // last.
        initButtonAllowPermission()
        initHeader()
        initRecyclerView()
        initDiscovery()
        setReceiver()
        return v
    }

    private fun initHeader() {
        if (v != null) {
            val equipmentTypeTextView = v!!.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryTypeEquipmentTextView)
            if (equipmentTypeTextView != null) {
                // The type is looked up from the idType string in the arguments, and its name
                // resource labels the header.
                val configurator = ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(dataEquipment.getString("idType"))
                equipmentTypeTextView.text = resources.getString(configurator.nameEquipment)

            }
        }
        if (v != null) {
            val brandNameTextView = v!!.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryBrandNameTextView)
            if (brandNameTextView != null) {
                brandNameTextView.text = equipmentBrand.name
            }
        }

        if (context != null) {

            // Skipped when detached; the image view is looked up with !! and must exist in the
            // layout.
            GlideApp.with(requireContext())
                    .load(equipmentBrand.logo)
                    .centerInside()
                    .into(v!!.findViewById<ImageView?>(R.id.onboardingEquipmentDiscoveryImageView)!!)
        }

        if (v != null) {
            val button = v!!.findViewById<Button?>(R.id.onboardingEquipmentDiscoveryBackButton)
            if (button != null) {
                button.setOnClickListener {
                    setBackPressed()
                }
            }
        }

        if (v != null) {
            // Closing stops every presenter and returns to EquipmentFragment without recording a
            // found device.
            val closeButton = v!!.findViewById<Button?>(R.id.onboardingEquipmentDiscoveryCloseButton)
            if (closeButton != null) {
                closeButton.setOnClickListener {
                    destroyTheDiscovery()
                    setClosePressed()
                }
            }
        }


        // Inside ManageEquipmentActivity neither back nor close is offered.
        if (activity is ManageEquipmentActivity) {
            v!!.findViewById<Button>(R.id.onboardingEquipmentDiscoveryBackButton).visibility = View.GONE
            v!!.findViewById<Button>(R.id.onboardingEquipmentDiscoveryCloseButton).visibility = View.GONE
        }

    }


    private fun initRecyclerView() {
        if (v != null) {
            val recyclerView = v!!.findViewById<RecyclerView?>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView)
            if (recyclerView != null) {
                val linearLayoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.layoutManager = linearLayoutManager
                val foundDeviceList = ArrayList<FoundDevice>()
                // The adapter starts empty and receives the arguments bundle; addDeviceToTheList
                // appends to it later.
                val deviceAdapter = DeviceAdapter(foundDeviceList, dataEquipment)
                recyclerView.adapter = deviceAdapter

            }
        }
        if (resources.getBoolean(R.bool.isTablet)) {
            if (v != null) {
                val recyclerView = v!!.findViewById<RecyclerView?>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView)
                if (recyclerView != null) {
                    recyclerView.isNestedScrollingEnabled = false
                }
            }
        }

    }

    /**
     * Stops every presenter, records the device and the deviceIsFound? and reload flags in the
     * shared bundle, then returns to EquipmentFragment with that bundle.
     */
    fun startTheSummary(foundDevice: FoundDevice) {
        destroyTheDiscovery()
        dataEquipment.putBoolean("deviceIsFound?", true)
        dataEquipment.putParcelable("foundDevice", foundDevice)
        dataEquipment.putBoolean("reload", true)
        setClosePressed()
    }

    /**
     * Resets the screen to its permission state before showing an informational dialog with a
     * single OK button.
     */
    fun showPopUpNeedPermission() {
        initButtonAllowPermission()
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(resources.getString(R.string.onboardingEquipment_popUpPermissionTitle))
        dialog.setMessage(resources.getString(R.string.onboardingEquipmentDiscovery_popUpPermissionNeededInfoMessage))
        dialog.setNeutralButton(resources.getString(R.string.general_ok), null)
        dialog.show()
    }

    /**
     * Builds the permission state: the allow button is shown and wired, while the progress bar and
     * no-device text are hidden.
     */
    private fun initButtonAllowPermission() {
        if (v != null) {
            val button = v!!.findViewById<Button?>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton)
            if (button != null) {
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Coarse location is requested only if not yet granted. Independently,
                        // Bluetooth enabling is requested when an adapter exists but is off; with
                        // no adapter only the permission is requested.
                        val permissionManager = PermissionManager(activity)
                        if (!permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            permissionManager.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            permissionManager.askPermissions()
                        }

                        if (BluetoothAdapter.getDefaultAdapter() != null) {
                            if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                                setActivityResultBluetooth()
                            }
                        }
                    }
                })
            }
        }
        if (v != null) {
            val progressBar = v!!.findViewById<ProgressBar?>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar)
            if (progressBar != null) {
                progressBar.visibility = ProgressBar.GONE
            }
        }
        if (v != null) {
            val textView = v!!.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView)
            if (textView != null) {
                textView.visibility = TextView.GONE
            }
        }
        if (v != null) {
            val button = v!!.findViewById<Button?>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton)
            if (button != null) {
                button.visibility = Button.VISIBLE
            }
        }
    }

    /**
     * Opposite of initButtonAllowPermission: hides the allow button and shows the no-device text
     * with the progress bar, which is the searching state.
     */
    fun deInitButtonALowPermission() {
        if (v != null) {
            val button = v!!.findViewById<Button?>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton)
            if (button != null) {
                button.visibility = Button.GONE
            }
        }
        if (v != null) {
            val textView = v!!.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView)
            if (textView != null) {
                textView.visibility = TextView.VISIBLE
            }
        }
        if (v != null) {
            val progressBar = v!!.findViewById<ProgressBar?>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar)
            if (progressBar != null) {
                progressBar.visibility = ProgressBar.VISIBLE
            }
        }
    }


    /**
     * Enable opens the system Bluetooth request; cancel leaves the screen through the activity's
     * back handling.
     */
    fun showAlertNeedBluetooth() {

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.onboardingEquipmentDiscovery_bluetooth_permission_title)
        builder.setMessage(R.string.onboardingEquipmentDiscovery_bluetooth_permission_content)
        builder.setPositiveButton(R.string.general_enable) { dialog, which ->

            //Prompt user to enable bluetooth
            setActivityResultBluetooth()

        }
        builder.setNegativeButton(R.string.general_cancel) { dialog, which -> setBackPressed() }

        builder.show()
    }

    /**
     * With an adapter that is on, switches to the searching state, stops and drops the old
     * presenters, then builds one per protocol; for example, a model listing three protocols gets
     * three presenters. They are built but not started here. With no adapter, or one that is off,
     * the Bluetooth alert is shown instead.
     */
    private fun initDiscovery() {

        if (BluetoothAdapter.getDefaultAdapter() != null) {

            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                deInitButtonALowPermission()
                destroyTheDiscovery()
                profileConfiguratorDiscoveryPresenter.clear()
                for (i in 0 until equipmentModel.protocols.size) {
                    activity?.let {
                        // The host is passed as OnboardingActivity when it is one and is otherwise
                        // cast to ManageEquipmentActivity; no presenter is added while the
                        // fragment is detached.
                        profileConfiguratorDiscoveryPresenter.add(ProfileConfiguratorDiscoveryPresenter(
                            it.baseContext, if (it is OnboardingActivity) it else it as ManageEquipmentActivity, equipmentBrand, equipmentModel, equipmentModel.protocols[i]))
                    }
                }
            } else {
                showAlertNeedBluetooth()
            }
        } else {
            showAlertNeedBluetooth()
        }

        // Created in every branch, so the ANT+ helper exists even when Bluetooth is missing or
        // off.
        equipmentANTPlusDependencyNotInstalledHelper = EquipmentANTPlusDependencyNotInstalledHelper(context)
    }

    /**
     * Clearing preventDiscovery lets later onResume calls restart discovery; an empty presenter
     * list starts nothing.
     */
    fun startTheDiscovery() {
        preventDiscovery = false
        if (profileConfiguratorDiscoveryPresenter.size > 0) {
            for (presenter in profileConfiguratorDiscoveryPresenter) {
                presenter.startDiscovery()
            }
        }
    }


    /**
     * Stops every presenter but keeps them in the list, which is the list onResume restarts after
     * a pause.
     */
    fun destroyTheDiscovery() {
        if (profileConfiguratorDiscoveryPresenter.size > 0) {
            for (presenter in profileConfiguratorDiscoveryPresenter) {
                presenter.destroy()
            }
        }
    }

    /**
     * Acts only when the list's adapter is a DeviceAdapter. It hides the allow button and
     * no-device text, shows the list and appends the device.
     */
    fun addDeviceToTheList(device: FoundDevice) {
        val recyclerView = v?.findViewById<RecyclerView?>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView)
        val adapter: RecyclerView.Adapter<*>? = recyclerView?.adapter
        if (adapter != null) {

            val deviceAdapter = v?.findViewById<RecyclerView?>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView)
                ?.adapter
            if (deviceAdapter is DeviceAdapter) {
                v?.let {
                    it.findViewById<Button?>(R.id.onboardingEquipmentDiscoveryAllowPermissionButton)?.visibility = View.GONE
                }
                v?.let {
                    it.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView)?.visibility = View.GONE
                }
                v?.let {
                    it.findViewById<RecyclerView?>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView)?.visibility = View.VISIBLE
                }
                ((v?.findViewById<RecyclerView?>(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView)
                    ?.adapter ?: throw TypeCastException(
                    "null cannot be cast to non-null type com.jalrilia.trainingapps.helper.onboarding.adapter.DeviceAdapter")) as DeviceAdapter).addFoundDevice(device)
            }
        }
    }
    /**
     * Does nothing until initDiscovery has created the helper; after that, it offers to install
     * the ANT USB service only when the service is missing.
     */
    fun settingAntAdapter() {
if (this::equipmentANTPlusDependencyNotInstalledHelper.isInitialized) {

    if (!equipmentANTPlusDependencyNotInstalledHelper.ANTUSBServiceInstalled()) {
        equipmentANTPlusDependencyNotInstalledHelper.ANTUSBServiceProposeInstall()
    }
}
    }


    /**
     * Relies on the helper created in initDiscovery.
     */
    fun settingAntDependency(dependencyName: String, dependencyPackageName: String) {

        equipmentANTPlusDependencyNotInstalledHelper.show(dependencyName, dependencyPackageName)
    }

    /**
     * Shows the ANT+ notice; a tap gives a toast when the USB service is installed and opens the
     * FAQ dialog otherwise. onResume hides the notice again.
     */
    fun infoOnAntPlusNotDetected() {

         v?.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)
             ?.setOnClickListener {

                 if (equipmentANTPlusDependencyNotInstalledHelper.ANTUSBServiceInstalled()) {
                     equipmentANTPlusDependencyNotInstalledHelper.infoToast()
                 } else {
                     showAntPlusFAQ()
                 }

             }
              v?.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)
             ?.setVisibility(View.VISIBLE)
    }

    /**
     * Same notice, but a tap always opens the FAQ dialog.
     */
    fun infoOnAntPlusNotInstalled() {

        v?.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)?.setOnClickListener {

            showAntPlusFAQ()
        }


        v?.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)
            ?.setVisibility(View.VISIBLE)
    }

    /**
     * Shows nothing while detached; Learn more opens the ANT+ FAQ page in a custom tab, and cancel
     * just closes the dialog.
     */
    private fun showAntPlusFAQ() {
        val context = context

        context?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.missing_dependency_dialog_title)
            builder.setMessage(R.string.ant_plus_not_installed_desc)
            builder.setPositiveButton(R.string.feed_learn_more) { dialog, which ->
                Util.openUrlInChromeCustomTab(it, UrlManager.FAQ_ANT_PLUS_NOT_INSTALLED)
            }
            builder.setNegativeButton(R.string.general_cancel, null)
            builder.create().show()
        }
    }



    override fun onResume() {
        super.onResume()
// Until startTheDiscovery has run, resume does nothing beyond the superclass call.
if(preventDiscovery==true){
    return
}

        // Hides any ANT+ notice shown before the pause; it appears again only if one of the notice
        // methods is called.
        v?.findViewById<TextView?>(R.id.onboardingEquipmentDiscoveryAntPlusTextView)
            ?.setVisibility(View.GONE)

        equipmentANTPlusDependencyNotInstalledHelper.onResume()

        // A restart happens only after a pause; the flag is then cleared so a later resume without
        // a pause does not restart.
        if (wasPaused) {
            startTheDiscovery()
        }
        wasPaused = false

    }


    /**
     * Stops every presenter and unregisters the Bluetooth receiver registered in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyTheDiscovery()
        setUnregisterReceiver()
    }

    /**
     * Marks the pause for onResume and stops every presenter; unlike onResume, this is not gated
     * by preventDiscovery.
     */
    override fun onPause() {
        wasPaused = true
        equipmentANTPlusDependencyNotInstalledHelper.onPause()
        destroyTheDiscovery()
        super.onPause()
    }

    private fun setBackPressed() {
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    /**
     * Returns to EquipmentFragment in whichever of the two supported activities hosts this
     * fragment, passing the shared bundle; any other host is ignored.
     */
    private fun setClosePressed() {
        if (activity != null) {
            if (activity is OnboardingActivity) {
                (activity as OnboardingActivity).revertFragment(EquipmentFragment::class.java.name, dataEquipment)
            } else if (activity is ManageEquipmentActivity) {
                (activity as ManageEquipmentActivity).revertFragment(EquipmentFragment::class.java.name, dataEquipment)
            }
        }
    }


    /**
     * Registered on the activity for Bluetooth state changes; a failure is only printed.
     */
    private fun setReceiver() {
        try {
            if (activity != null) {
                activity!!.registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turning off stops discovery and asks for Bluetooth again. Turning on rebuilds the presenters
     * without starting them, and turning-on-in-progress switches to the searching state. Other
     * states are ignored.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            val action = intent!!.action!!

            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        if (v != null) {
                            if (v!!.findViewById<ProgressBar?>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar) != null) {
                                v!!.findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingDiscoveryProgressBar).visibility = ProgressBar.GONE
                            }
                        }
                        destroyTheDiscovery()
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
     * Uses request code 1 on the activity, so the result is delivered to the activity rather than
     * to this fragment.
     */
    private fun setActivityResultBluetooth() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        if (activity != null) {
            activity!!.startActivityForResult(intent, 1)
        }
    }

    /**
     * Errors, such as the receiver never having been registered, are printed and ignored.
     */
    private fun setUnregisterReceiver() {
        try {
            if (activity != null) {
                activity!!.unregisterReceiver(bluetoothReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
