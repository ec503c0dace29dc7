/*
 * Hosts the equipment onboarding flow in one fragment container, starting on EquipmentFragment and
 * swapping screens through changeFragment. The currentFragment field tracks the screen on show,
 * and the permission results, discovery callbacks and back presses handled here are each routed by
 * checking its type. Every fragment change and equipment selection first closes the shared loading
 * dialog. Choosing an equipment saves the profile id, refreshes ProfileManager and closes the
 * activity.
 */
package com.jalrilia.trainingapps.helper

import android.Manifest
import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentBitgymFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentBrandFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentDiscoveryFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentModelFragment
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryView

class ManageEquipmentActivity : AppCompatActivity(), ProfileConfiguratorDiscoveryView, OnDeviceDiscoveredListener,
    OnDiscoveryListener {

    /**
     * Set by changeFragment and onBackPressed. Because it is lateinit, onBackPressed,
     * addItemSelectedToTheSummary and addMockEquipment check isInitialized before reading it.
     */
    lateinit var currentFragment: Fragment
    private lateinit var loadingDialog: ProgressDialog
    /**
     * Taken from the "isJalriliaDemo" extra and stays false when that extra is absent.
     */
    var isDemo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_equipment)

        val intent = intent
        if (null != intent) {
            if (intent.hasExtra("isJalriliaDemo")) {
                isDemo = intent.getBooleanExtra("isJalriliaDemo", false)
            }
        }

        // Phones are locked to portrait, while tablets keep free rotation.
        if (!this.resources.getBoolean(R.bool.isTablet))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<ImageView>(R.id.appbarLogo).setImageResource(R.drawable.ic_logo_text)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // This must come before changeFragment, which calls deInitLoadingDialog and so reads this
        // lateinit field.
        loadingDialog = ProgressDialog(this)

        // The first screen gets no arguments and a null back-stack entry name.
        changeFragment(EquipmentFragment::class.java.name, null, null)
    }

    /**
     * Flag 1 is FragmentManager's inclusive pop, so entries back to and including the one recorded
     * under fragmentName are removed. A fresh fragmentName screen is then pushed under
     * EquipmentFragment's name.
     */
    fun revertFragment(fragmentName: String, data: Bundle?) {
        deInitLoadingDialog()
        supportFragmentManager.popBackStack(fragmentName, 1)
        changeFragment(fragmentName, data, EquipmentFragment::class.java.name)
    }

    /**
     * fragmentBackStack is the name recorded for the new back-stack entry, which revertFragment
     * later matches. commitAllowingStateLoss lets the swap run after state is saved, but it can be
     * lost on restore.
     */
    fun changeFragment(fragmentName: String, withData: Bundle?, fragmentBackStack: String?) {
        deInitLoadingDialog()
        if (!this.isFinishing) {
            currentFragment = Fragment.instantiate(this, fragmentName, withData)
            supportFragmentManager.beginTransaction()
                .replace(R.id.manageEquipmentFragmentContainer, currentFragment, null)
                .addToBackStack(fragmentBackStack)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Only request code 0 is handled. Each permission is matched to its result by index. A granted
     * location or camera permission starts discovery, or for camera starts the BitGym preview. A
     * denial shows a popup only on the discovery screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.isNotEmpty()) {
            when (requestCode) {
                0 -> for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        if (grantResults[i] == PermissionChecker.PERMISSION_GRANTED) {
                            if (currentFragment is EquipmentDiscoveryFragment)
                                (currentFragment as EquipmentDiscoveryFragment).startTheDiscovery()
                        } else {
                            if (currentFragment is EquipmentDiscoveryFragment)
                                (currentFragment as EquipmentDiscoveryFragment).showPopUpNeedPermission()
                        }
                    }
                    else if (permissions[i] == Manifest.permission.CAMERA){
                        if (grantResults[i] == PermissionChecker.PERMISSION_GRANTED) {
                            if (currentFragment is EquipmentDiscoveryFragment)
                                (currentFragment as EquipmentDiscoveryFragment).startTheDiscovery()
                            else if (currentFragment is EquipmentBitgymFragment)
                                (currentFragment as EquipmentBitgymFragment).setBitGymPreview()

                        } else {
                            if (currentFragment is EquipmentDiscoveryFragment)
                                (currentFragment as EquipmentDiscoveryFragment).showPopUpNeedPermission()
                        }
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            // After onBackPressed runs, the item still falls through to super.
            if (this.itemId == Integer.valueOf(android.R.id.home)) {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The action depends on the screen type. On the root EquipmentFragment the activity finishes,
     * and the default case simply pops the stack.
     */
    override fun onBackPressed() {
        if (::currentFragment.isInitialized) {
            when (currentFragment) {
                is EquipmentModelFragment -> {
                    // With any of these four feature flags, back from the model screen resets to a
                    // fresh EquipmentFragment instead of returning to the brand screen.
                    if (ApplicationParams.getInstance().isFeatureNameKETTMaps ||
                        ApplicationParams.getInstance().isFeatureNameBH ||
                        ApplicationParams.getInstance().isFeatureNameJalriliaDemo ||
                        ApplicationParams.getInstance().isFeatureNameTunturi)
                        revertFragment(EquipmentFragment::class.java.name, null)
                    else {
                        // This instance is never added to the container. It only makes later type
                        // checks see the brand screen, while the pop itself runs asynchronously.
                        currentFragment = Fragment.instantiate(this, EquipmentBrandFragment::class.java.name)
                        supportFragmentManager.popBackStack()
                    }
                }
                is EquipmentBrandFragment -> {
                    currentFragment = Fragment.instantiate(this, EquipmentFragment::class.java.name)
                    supportFragmentManager.popBackStack()
                }
                is EquipmentDiscoveryFragment -> {
                    currentFragment = Fragment.instantiate(this, EquipmentModelFragment::class.java.name)
                    // Once state is saved, the pop is only queued. Otherwise it pops immediately
                    // and currentFragment is replaced by the fragment actually left in the
                    // container.
                    if (supportFragmentManager.isStateSaved)
                        supportFragmentManager.popBackStack()
                    else if (supportFragmentManager.popBackStackImmediate())
                        supportFragmentManager.findFragmentById(R.id.manageEquipmentFragmentContainer)?.let { currentFragment = it }
                }
                is EquipmentFragment -> this.finish()
                else -> {
                    supportFragmentManager.popBackStack()
                }
            }
        } else {
            finish()
        }

    }


    /**
     * The dialog can't be dismissed by the user. It stays until the next changeFragment,
     * revertFragment or onSelectedEquipment call closes it.
     */
    fun initLoadingDialog(withMessage: String) {
        loadingDialog.setMessage(withMessage)
        loadingDialog.setCancelable(false)
        loadingDialog.isIndeterminate = true
        loadingDialog.show()
    }

    private fun deInitLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * commit writes the profile id synchronously, so it is stored before ProfileManager checks for
     * changes and the activity finishes.
     */
    override fun onSelectedEquipment(profileId: Long, jalriliaEquipmentId: Int) {
        Log.w("JANEDEV", "Nouvel équipment ajouté : $profileId")
        deInitLoadingDialog()
        PreferenceManager.getDefaultSharedPreferences(baseContext).edit().putLong("currentProfileId", profileId).commit()
        Toast.makeText(this, resources.getString(R.string.equipment_added), Toast.LENGTH_LONG).show()
        ProfileManager.getInstance().checkChanged()
        onBackPressed()
        finish()
    }

    override fun onDeviceDiscovered(foundDevice: FoundDevice) {
        Log.i("DISCOVERY", "Item found: $foundDevice")
        // On the BitGym screen a found device goes straight to the summary on the calling thread.
        // On the discovery screen it is only added to the list, posted to the UI thread.
        currentFragment.let {
            if (it is EquipmentBitgymFragment)
                addItemSelectedToTheSummary(foundDevice)
            else if (it is EquipmentDiscoveryFragment) {
                runOnUiThread { it.addDeviceToTheList(foundDevice) }
            }
        }
    }

    /**
     * Only the discovery screen reacts when a scan starts.
     */
    override fun onDiscoveryIsStarted(networkType: Equipment.NETWORK_TYPE) {
        Log.i("DISCOVERY", "START ! Network is $networkType")
        if (currentFragment is EquipmentDiscoveryFragment)
            (currentFragment as EquipmentDiscoveryFragment).deInitButtonALowPermission()
    }

    override fun onDiscoveryIsStopped() {
        Log.i("DISCOVERY", "STOP DEP")
    }

    override fun onDiscoveryIsStopped(networkType: Equipment.NETWORK_TYPE) {
        Log.i("DISCOVERY", "STOP ! Network was $networkType")
    }

    /**
     * ANT+ adapter and dependency problems are reported only when the discovery screen is showing.
     * Otherwise they are just logged.
     */
    override fun onAntAdapterNotDetected() {
        Log.i("DISCOVERY", "Ant not detected")

        if(currentFragment is EquipmentDiscoveryFragment)
            (currentFragment as EquipmentDiscoveryFragment).infoOnAntPlusNotDetected()
    }

    override fun onAntDependencyNotInstalled(dependencyName: String, dependencyPackageName: String) {
        Log.i("DISCOVERY", "Ant dependency not installed")

        if(currentFragment is EquipmentDiscoveryFragment)
            (currentFragment as EquipmentDiscoveryFragment).infoOnAntPlusNotInstalled()

    }

    /**
     * The device is forwarded to whichever of the discovery or BitGym screens is current. Any
     * other screen ignores it.
     */
    fun addItemSelectedToTheSummary(foundDevice: FoundDevice){
        if (::currentFragment.isInitialized){
            if (currentFragment is EquipmentDiscoveryFragment)
                (currentFragment as EquipmentDiscoveryFragment).startTheSummary(foundDevice)
            else  if (currentFragment is EquipmentBitgymFragment)
                (currentFragment as EquipmentBitgymFragment).startTheSummary(foundDevice)
        }
    }

    override fun saveEquipment() {
    }

    /**
     * This acts only on the model screen and passes a chosen model along with the device.
     */
    fun addMockEquipment(foundDevice: FoundDevice, equipmentModel: EquipmentModelV3){
        if (::currentFragment.isInitialized){
            if (currentFragment is EquipmentModelFragment)
                (currentFragment as EquipmentModelFragment).startSummaryForMickDevice(foundDevice, equipmentModel)

        }
    }

    override fun setErrorPermissionsVisibility(visibility: Boolean) {
    }
}
