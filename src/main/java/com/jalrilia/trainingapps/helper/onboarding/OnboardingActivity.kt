/*
 * Hosts the onboarding screens as fragments stacked in one container and routes between them. On
 * first creation it reads the launching intent to pick a start screen, or hands login to the
 * Geonauth web flow when BTWIN is active. Fragments then call changeFragment, revertFragment or
 * backFragment to move forward, and onBackPressed chooses per screen type whether to pop, rewind
 * or ask to exit. The field currentFragment is the shared state: most permission, discovery and
 * activity-result callbacks check its type before forwarding to that screen. Finishing equipment
 * selection registers the device and starts BottomNavigationActivity.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.adjust.sdk.Adjust
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.RegisterDeviceManager
import com.jalrilia.trainingapps.helper.onboarding.connection.GeonauthConnectionManager
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentBitgymFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentBrandFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentDiscoveryFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentModelFragment
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryView

/**
 * Acts as the discovery view and listener itself, so equipment discovery events arrive here and
 * are passed on to whichever screen currentFragment holds.
 */
class OnboardingActivity : AppCompatActivity(), ProfileConfiguratorDiscoveryView, OnDeviceDiscoveredListener, OnDiscoveryListener {

    /**
     * Last fragment this activity added or chose in onBackPressed. It is lateinit, so most readers
     * check isInitialized first. After a recreation from saved state it stays unset, because
     * onCreate skips manageNextFragment.
     */
    private lateinit var currentFragment: Fragment
    /**
     * Set only by displayGeonauthWebview and kept so onActivityResult can hand the browser result
     * back to the same manager; null until then.
     */
    private var geonauthConnectionManager: GeonauthConnectionManager? = null
    /**
     * Created once in onCreate and reused by initLoadingDialog and deInitLoadingDialog, so neither
     * may run before onCreate.
     */
    private lateinit var loadingDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets keep whatever orientation the device allows.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_onboarding)
        Log.d("ALEXNAVIGATION", "onboarding create")
        loadingDialog = ProgressDialog(this)
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // Only on first creation; on recreation the fragment manager restores its own stack, and
        // adding the start screen again would stack a duplicate.
        if (savedInstanceState == null) {
            manageNextFragment()
        }
    }

    private fun manageNextFragment() {
        val result = getTargetFragment()
        // getTargetFragment returns the name at index 0 and the Bundle at index 1; these casts
        // depend on that order.
        val fragmentName = result[0] as String
        val args = result[1] as Bundle
        // BTWIN: the login goes through the Geonauth page
        if (ApplicationParams.getInstance().isFeatureNameBTWIN() && fragmentName == LoginFragment::class.java.name) {
            displayGeonauthWebview()
        } else {
            // The start screen is added with a null back stack name.
            changeFragment(fragmentName, args, null)
        }
    }

    /**
     * Decide where to route according to intent data.
     * These are mostly notification redirection.
     */
    private fun getTargetFragment(): Array<Any> {
        // These args stay empty except in the two url scheme branches that copy the scheme in.
        val args = android.os.Bundle()
        var fragmentName: String = ""

        // manageUrlScheme
        if (intent.getStringExtra("extra_notification_url_scheme")!=null && intent.getStringExtra("extra_notification_url_scheme")!!.isNotEmpty()){
            val urlScheme = intent.getStringExtra("extra_notification_url_scheme")
            // notification with lost password
            if (urlScheme!!.contains("lostPassword")) {
                args.putString("extra_intent_filter_url_scheme", intent.getStringExtra("extra_notification_url_scheme"))
                fragmentName = NewPasswordFragment::class.java.getName()
            } else if (urlScheme.contains("st")) {
                args.putString("extra_intent_filter_url_scheme", intent.getStringExtra("extra_notification_url_scheme"))
                fragmentName = LoginFragment::class.java.getName()
            } else {
                fragmentName = LoginFragment::class.java.getName()
            }
        } else {
            // Blank or whitespace-only names fall back to login; any other name is used as is and
            // must be a fragment class that Fragment.instantiate can load.
            if (intent.getStringExtra("targetFragment") != null && intent.getStringExtra("targetFragment")!!.trim().isNotEmpty()){
                fragmentName = intent.getStringExtra("targetFragment").toString()
            }else{
                fragmentName = LoginFragment::class.java.getName()
            }
        }

        return arrayOf(fragmentName, args)
    }

    /**
     * Adds, rather than replaces, a new instance of the named fragment on top of the container and
     * records it under fragmentBackStack. Earlier screens therefore stay in the container beneath,
     * and a pop reveals them.
     */
    fun changeFragment(fragmentName: String, withData: Bundle?, fragmentBackStack: String?) {
        deInitLoadingDialog()
        // While finishing nothing is added, and currentFragment keeps its previous value.
        if (!isFinishing) {// to avoid the illegal state of fragment manager
            this.currentFragment = Fragment.instantiate(this, fragmentName, withData)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.fragmentContainer,
                this.currentFragment, null
            )
            transaction.addToBackStack(fragmentBackStack)
            // After onSaveInstanceState a plain commit throws, so the transaction is then
            // committed allowing state loss; that change can be lost if the activity is later
            // restored.
            if (!supportFragmentManager.isStateSaved) {
                transaction.commit()
            } else {
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Rewinds the stack to just before the most recent entry named fragmentName, then adds a fresh
     * instance named after EquipmentFragment's class. If no entry has that name, nothing is popped
     * and the screen is simply added on top.
     */
    fun revertFragment(fragmentName: String, data: Bundle?) {
        deInitLoadingDialog()
        // popBackStack is queued rather than run at once; the add in changeFragment is queued
        // after it, so the pop runs first.
        supportFragmentManager.popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        changeFragment(fragmentName, data, EquipmentFragment::class.java.getName())
    }

    /**
     * Same rewind-then-add as revertFragment, but the caller chooses the back stack name of the
     * new entry.
     */
    fun backFragment(fragmentName: String, data: Bundle?, fragmentBackStack: String?) {
        supportFragmentManager.popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        changeFragment(fragmentName, data, fragmentBackStack)
    }

    /**
     * Register the device and go to the home page.
     */
    fun goToTheHomePageV3() {
        // Null when no FCMToken was stored, and passed to register as null.
        val token: String? = PreferenceManager.getDefaultSharedPreferences(baseContext)
            .getString("FCMToken", null)
        val connectedId: Int
        // -1 stands for no connected user.
        connectedId =
            if (User.getInstance().isConnected()) User.getInstance().getUserId() else -1
        val idDevice = android.provider.Settings.Secure.getString(
            contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        var version = ""


        // If looking up this app's own package fails, version stays an empty string and
        // registration still proceeds.
        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        RegisterDeviceManager().register(
            baseContext,
            token,
            connectedId,
            idDevice,
            version
        )
        Log.d("ALEXSUB" , "tunturi : "+ ApplicationParams.getInstance().isFeatureNameTunturi().toString())
        // Unlike goToTheHomePage, this variant also leaves onboarding after registering.
        nextActivity()
    }

    /**
     * Register the device.
     */
    fun goToTheHomePage() {
        val token: String? = PreferenceManager.getDefaultSharedPreferences(baseContext)
            .getString("FCMToken", null)
        val connectedId: Int
        connectedId =
            if (User.getInstance().isConnected()) User.getInstance().getUserId() else -1
        val idDevice = android.provider.Settings.Secure.getString(
            contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        var version = ""


        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Same registration as goToTheHomePageV3, with no navigation afterwards, so the activity
        // stays on its current screen.
        RegisterDeviceManager().register(
            baseContext,
            token,
            connectedId,
            idDevice,
            version
        )
    }

    /**
     * Go to BottomNavigationActivity
     */
    private fun nextActivity() {
        // Removes the activity_main and activity_level preferences before leaving, each only if
        // present; apply writes them in the background.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val key = "activity_main"
        if (prefs.contains(key)) prefs.edit().remove(key).apply()

        if (prefs.contains("activity_level")) prefs.edit().remove("activity_level").apply()

        val homePageIntent = Intent(baseContext, BottomNavigationActivity::class.java)
        startActivity(homePageIntent)
        // The dialog is dismissed before finish so it is not left attached to a finishing window.
        deInitLoadingDialog()
        finish()
    }


    /**
     * DISCOVERY EQUIPMENT FRAGMENT
     */
    fun addMockEquipment(foundDevice: FoundDevice, equipmentModel: EquipmentModelV3) {
        (currentFragment as? EquipmentModelFragment)?.startSummaryForMickDevice(foundDevice, equipmentModel)
    }


    /**
     * ADD ITEM SELECTED IN THE DISCOVERY FRAGMENT TO THE SUMMARY OF THE CALL FRAGMENT
     * @foundDevice
     */
    fun addItemSelectedToTheSummary(foundDevice: FoundDevice) {
        // Only the discovery and Bitgym screens take a summary; any other screen ignores the
        // device. currentFragment is read here without an isInitialized check, so this must not be
        // called before a screen is shown.
        when (currentFragment) {
            is EquipmentDiscoveryFragment -> {
                (currentFragment as? EquipmentDiscoveryFragment)?.startTheSummary(foundDevice)
            }
            is EquipmentBitgymFragment -> {
                (currentFragment as? EquipmentBitgymFragment)?.startTheSummary(foundDevice)
            }
            else -> {
            }
        }
    }

    /**
     * Non-cancelable and indeterminate, so the user cannot close it. It stays up until
     * deInitLoadingDialog runs, which changeFragment, revertFragment, nextActivity and
     * onSelectedEquipment all call.
     */
    fun initLoadingDialog(withMessage: String) {
        loadingDialog.setMessage(withMessage)
        loadingDialog.setCancelable(false)
        loadingDialog.isIndeterminate = true
        loadingDialog.show()
    }

    fun deInitLoadingDialog() {
        // Guarded so calls made while nothing is showing do nothing.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * This activity takes no action on these two view callbacks.
     */
    override fun saveEquipment() {}

    override fun setErrorPermissionsVisibility(visibility: Boolean) {}


    /** ---------------------------------------------
     * BTwin : OnActivityResults BROWSER
     * ----------------------------------------------
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The BTWIN browser result goes to the Geonauth manager; if displayGeonauthWebview never
        // ran, the manager is null and the result is dropped.
        if (ApplicationParams.getInstance().isFeatureNameBTWIN() && requestCode == REQUEST_CODE_BTWIN_AUTH) {
            geonauthConnectionManager?.handleGeonauthResult(resultCode, data)
        } else {
            // Any other result is forwarded by hand only when the current screen is a
            // LoginFragment.
            if (this::currentFragment.isInitialized) {
                if (currentFragment is LoginFragment) {
                    (currentFragment as LoginFragment).onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                }
            }
        }
    }


    /** ---------------------------------------------
     * ADJUST MANAGEMENT
     * --------------------------------------------
     */

    override fun onPause() {
        super.onPause()
        // The Adjust pause and resume calls mirror the activity lifecycle for session tracking.
        Adjust.onPause()
    }

    override fun onResume() {
        super.onResume()
        Adjust.onResume()
    }


    /** ---------------------------------------------
     * PERMISSIONS MANAGEMENT
     * ----------------------------------------------
     */

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.i("PERMISSION", "Permission dans le Onboarding")
        // Only request code 0 is handled, and each permission in the result is checked on its own,
        // so one result holding both location and camera can trigger two reactions in a single
        // pass.
        if (permissions.isNotEmpty() && requestCode == 0) {
            for (i in permissions.indices) {
                if (permissions[i] == "android.permission.ACCESS_COARSE_LOCATION") {
                    // In this when, the second branch means denied: it runs only when the grant
                    // failed and a screen exists. If currentFragment is unset, a denial is
                    // ignored.
                    when {
                        grantResults[i] == PackageManager.PERMISSION_GRANTED -> {
                            //permission est accordée
                            if (this::currentFragment.isInitialized) {
                                if (currentFragment is EquipmentDiscoveryFragment) {
                                    (currentFragment as EquipmentDiscoveryFragment).startTheDiscovery()
                                }
                            }
                        }
                        this::currentFragment.isInitialized -> {
                            if (currentFragment is EquipmentDiscoveryFragment) {
                                (currentFragment as EquipmentDiscoveryFragment).showPopUpNeedPermission()
                            }
                        }
                    }
                } else {
                    if (permissions[i] == "android.permission.CAMERA") {
                        when {
                            // A granted camera permission starts discovery or sets up the Bitgym
                            // preview, depending on which screen is current.
                            grantResults[i] == PackageManager.PERMISSION_GRANTED -> {
                                if (this::currentFragment.isInitialized) {
                                    if (currentFragment is EquipmentDiscoveryFragment) {
                                        (currentFragment as EquipmentDiscoveryFragment).startTheDiscovery()
                                    }
                                }
                                if (this::currentFragment.isInitialized) {
                                    if (currentFragment is EquipmentBitgymFragment) {
                                        (currentFragment as EquipmentBitgymFragment).setBitGymPreview()
                                    }
                                }
                            }
                            // A denied camera permission shows the allow prompt only on the Bitgym
                            // screen; the discovery screen gets nothing here.
                            this::currentFragment.isInitialized -> {
                                if (currentFragment is EquipmentBitgymFragment) {
                                    (currentFragment as EquipmentBitgymFragment).showPopUpInfoNeedAllow()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /** ---------------------------------------------
     * ONBOARDING NAVIGATION MANAGEMENTS
     * ----------------------------------------------
     */

    override fun onBackPressed() {
        Log.i("BACKSTACK", supportFragmentManager.backStackEntryCount.toString())
        if (this::currentFragment.isInitialized) {
            // Back behaviour depends on the type held in currentFragment, not on the fragment
            // manager's actual top entry.
            when (currentFragment) {
                is LoginFragment, is NewPasswordFragment, is OnboardingProfileFragment, is PreOnboardingFragment -> {
                    // Entry screens ask before closing the activity instead of popping.
                    showExitPopUp()
                }
                is RegisterFragment, is ForgottenPasswordFragment -> {
                    // Popped immediately so findFragmentById then sees the screen underneath. If
                    // the container is empty, currentFragment becomes a new, unattached
                    // LoginFragment.
                    supportFragmentManager.popBackStackImmediate()
                    currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                        ?: Fragment.instantiate(this, LoginFragment::class.java.name)
                }
                is EquipmentModelFragment -> {
                    // For KETTMaps, BH or Tunturi, back from the model screen rewinds to a fresh
                    // EquipmentFragment rather than popping to the brand screen.
                    if (ApplicationParams.getInstance().isFeatureNameKETTMaps()
                        || ApplicationParams.getInstance().isFeatureNameBH()
                        || ApplicationParams.getInstance().isFeatureNameTunturi()
                    ) {
                        revertFragment(EquipmentFragment::class.java.name, null)

                    } else {
                        // This new instance is never attached. It only records the type of the
                        // screen the queued pop should reveal, so the next back press and later
                        // callbacks branch on that type.
                        currentFragment =
                            Fragment.instantiate(this, EquipmentBrandFragment::class.java.name)
                        supportFragmentManager.popBackStack()
                    }
                }
                is EquipmentBrandFragment -> {
                    currentFragment = Fragment.instantiate(this, EquipmentFragment::class.java.name)
                    supportFragmentManager.popBackStack()
                }
                is EquipmentDiscoveryFragment -> {
                    // Same pattern: the pop is queued, and currentFragment records the type
                    // expected below it.
                    currentFragment =
                        Fragment.instantiate(this, EquipmentModelFragment::class.java.name)
                    supportFragmentManager.popBackStack()
                }
                is EquipmentFragment -> {
                    // Once onboarding is completed, EquipmentFragment acts as an entry screen and
                    // back asks to exit.
                    if (User.getInstance().isOnboardingCompleted()) {
                        showExitPopUp()
                    } else {
                        currentFragment =
                            Fragment.instantiate(this, OnboardingProfileFragment::class.java.name)
                        supportFragmentManager.popBackStack()
                    }
                }
                else -> {
                    // Unlisted screens just pop, and currentFragment keeps pointing at the popped
                    // screen.
                    supportFragmentManager.popBackStack()
                }
            }
        } else {
            // When no screen was ever set, for example after a recreation, back closes the
            // activity directly.
            finish()
        }
    }

    /**
     * Yes dismisses the dialog and finishes the activity; No only dismisses it, leaving the
     * current screen as is.
     */
    private fun showExitPopUp() {
        AlertDialog.Builder(this).setMessage(resources.getString(R.string.general_close))
            .setPositiveButton(
                resources.getString(R.string.general_yes),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        finish()
                    }
                }).setNegativeButton(
                resources.getString(R.string.general_no),
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .create().show()
    }


    /** ---------------------------------------------
     * ONBOARDING METHODS TOOLS
     * ----------------------------------------------
     */

    fun closeKeyboard(v: View) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the given view's window, so v must be attached to a window for the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun onSelectedEquipment(profileId: Long, jalriliaEquipmentId: Int) {
        deInitLoadingDialog()
        // commit writes synchronously, so the profile id is stored before goToTheHomePageV3 starts
        // the next activity.
        PreferenceManager.getDefaultSharedPreferences(baseContext).edit()
            .putLong("currentProfileId", profileId).commit()
        goToTheHomePageV3()
    }
    
    companion object {
        /**
         * Request code matched in onActivityResult to recognise the Geonauth browser result.
         */
        const val REQUEST_CODE_BTWIN_AUTH = 120
    }

    /**
     * ---------------------------------------------
     * BLUETOOTH, ANT+ and Ftms MANAGEMENT
     * ----------------------------------------------
     */

    /**
     * Called when a device is discovered.
     */
    override fun onDeviceDiscovered(foundDevice: FoundDevice) {
        Log.i("DISCOVERY", "Item found: $foundDevice")
        // The discovery screen's list is updated on the UI thread. The Bitgym branch instead calls
        // addItemSelectedToTheSummary on whatever thread delivered the event.
        if (this::currentFragment.isInitialized && currentFragment is EquipmentDiscoveryFragment) {
            runOnUiThread {
                (currentFragment as EquipmentDiscoveryFragment).addDeviceToTheList(foundDevice)
            }
        } else {
            if (this::currentFragment.isInitialized) {
                if (currentFragment is EquipmentBitgymFragment) {
                    addItemSelectedToTheSummary(foundDevice)
                }
            }
        }
    }

    override fun onDiscoveryIsStarted(networkType: Equipment.NETWORK_TYPE?) {
        Log.i("DISCOVERY", "START ! Network is $networkType")
        if (this::currentFragment.isInitialized) {
            // Only the discovery screen reacts when discovery starts; other screens ignore it.
            if (currentFragment is EquipmentDiscoveryFragment) {
                (currentFragment as EquipmentDiscoveryFragment).deInitButtonALowPermission()
            }
        }
    }

    /**
     * Stops are only logged; no screen is told.
     */
    override fun onDiscoveryIsStopped(networkType: Equipment.NETWORK_TYPE?) {
        Log.i("DISCOVERY", "STOP ! Network was $networkType")
    }

    override fun onDiscoveryIsStopped() {
        Log.i("DISCOVERY", "STOP DEP")
    }

    override fun onAntAdapterNotDetected() {
        Log.i("DISCOVERY", "Ant not detected")
        // ANT+ problems are reported only to the discovery screen; on any other screen they are
        // just logged.
        if (this::currentFragment.isInitialized) {
            if (currentFragment is EquipmentDiscoveryFragment) {
                (currentFragment as EquipmentDiscoveryFragment).infoOnAntPlusNotDetected()
            }
        }
    }

    override fun onAntDependencyNotInstalled(
        dependencyName: String,
        dependencyPackageName: String
    ) {
        Log.i("DISCOVERY", "Ant dependency not installed")
        if (this::currentFragment.isInitialized) {
            if (currentFragment is EquipmentDiscoveryFragment) {
                (currentFragment as EquipmentDiscoveryFragment).infoOnAntPlusNotInstalled()
            }
        }
    }

    /** ---------------------------------------------
     * BTWIN BROWSER MANAGEMENT
     * ----------------------------------------------
     */

    fun displayGeonauthWebview() {
        // Each call builds a new manager, replacing any earlier one, and keeps it so
        // onActivityResult reaches this same instance.
        geonauthConnectionManager = GeonauthConnectionManager(this)
        geonauthConnectionManager!!.displayGeonauthWebview()
    }
    
}
