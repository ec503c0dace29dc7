/*
 * Shows the camera-based setup screen for an exercise machine. It reads the chosen brand from its
 * arguments, takes that brand's first model and first protocol, and embeds a BitGymPreviewFragment
 * in its container once the camera permission is granted. Without the permission it starts a
 * request through PermissionManager, and showPopUpInfoNeedAllow can later reveal a button that
 * asks again. The arguments bundle, kept as dataEquipment, is the shared state: startTheSummary
 * writes the found device into it, and the close path hands that same bundle back to
 * EquipmentFragment through the hosting activity.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.PermissionManager
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.api.helper.model.equipment.Protocol
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymBike
import com.jalrilia.trainingapps.equipment.helper.bitgym.fragment.BitGymPreviewFragment
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryPresenter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryView
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter

class EquipmentBitgymFragment: Fragment() {

    private lateinit var v: View
    private lateinit var permission: PermissionManager
    /**
     * This is the fragment's own arguments bundle, so values put into it by startTheSummary travel
     * with it when it is handed back to EquipmentFragment. It is only assigned when arguments
     * exist; otherwise startTheSummary and setClosePressed read an uninitialized lateinit and
     * throw.
     */
    private lateinit var dataEquipment: Bundle

    private lateinit var equipmentBrand: ListEquipmentModel
    /**
     * Always the first entry of the brand's classic list, and equipmentProtocol is the first
     * protocol of that model; an empty list throws IndexOutOfBoundsException in onCreateView.
     */
    private lateinit var equipmentModel: EquipmentModelV3
    private lateinit var equipmentProtocol: Protocol

    private lateinit var profileDiscoveryPresenter: ProfileConfiguratorDiscoveryPresenter

    companion object {
        var isActive = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.onboarding_fragment_equipment_bitgym, container, false)
        permission = PermissionManager(activity as Activity)
        Log.w("PERMISSION", "Permission de la caméra : ${permission.checkPermission(Manifest.permission.CAMERA)}")
        val rightButton = v.findViewById<Button>(R.id.onboardingEquipmentBitgymContinueButton)
        // The continue button stays hidden until setBitGymPreview has attached the preview and
        // wired the button's click.
        rightButton.visibility = View.GONE
        val bundleFromActivity = arguments
        if(bundleFromActivity != null){
            dataEquipment = bundleFromActivity
            // A missing "equipmentBrand" key fails at the !!, and a value of another type fails at
            // the cast.
            equipmentBrand = bundleFromActivity.getParcelable<Parcelable>("equipmentBrand")!! as ListEquipmentModel
            equipmentModel = equipmentBrand.classic[0]
            equipmentProtocol = equipmentModel.protocols[0]
            initHeader()
        }

        // With the permission already granted the preview is shown at once; otherwise only the
        // request is started here, and the preview is not set up by this method.
        if(permission.checkPermission(Manifest.permission.CAMERA)){
            setBitGymPreview()
        } else {
            permission.addPermission(Manifest.permission.CAMERA)
            permission.askPermissions()
        }
        return v
    }

    private fun initHeader() {
        val titleTypeEquipmentTextView = v.findViewById<TextView>(R.id.onboardingEquipmentBitgymTypeEquipmentTextView)
        val resources = resources
        // The idType string is mapped to a configurator type, whose nameEquipment is used as a
        // string resource id for the title.
        titleTypeEquipmentTextView.text = resources.getString(ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(arguments!!.getString("idType")).nameEquipment)

        v.findViewById<Button>(R.id.onboardingEquipmentBitgymBackButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setBackPressed()
            }
        })
        v.findViewById<Button>(R.id.onboardingEquipmentBitgymCloseButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setClosePressed()
            }
        })
    }

    private fun initAllowCameraButton(){
        val allowCameraButton = v.findViewById<Button>(R.id.onboardingEquipmentBitgymAllowCameraButton)
        allowCameraButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                permission.addPermission(Manifest.permission.CAMERA)
                permission.askPermissions()
            }
        })
        v.findViewById<Button>(R.id.onboardingEquipmentBitgymAllowCameraButton).visibility = View.VISIBLE
    }

    /**
     * Pressing OK reveals the allow-camera button, and that button starts the permission request
     * again.
     */
    fun showPopUpInfoNeedAllow(){
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(resources.getString(R.string.onboardingEquipment_popUpPermissionTitle))
            .setMessage(resources.getString(R.string.onboardingEquipmentBitgym_popUpPermissionNeededMessage))
            .setNeutralButton(resources.getString(R.string.general_ok)) { dialogInterface: DialogInterface, i: Int -> initAllowCameraButton() }
            .show()
    }

    /**
     * Maps the numeric idType string to the type used by the preview. For example, "3" gives
     * TYPE_TREADMILL and "5" gives TYPE_ROWING_MACHINE, while "1", "2" and any unknown value such
     * as "9" give TYPE_BIKE.
     */
    private fun convertIdTypeToEquipmentType(idType: String): Equipment.EQUIPMENT_TYPE{
        return when(idType){
            "1" -> {
                Equipment.EQUIPMENT_TYPE.TYPE_BIKE
            }
            "2" -> {
                Equipment.EQUIPMENT_TYPE.TYPE_BIKE
            }
            "3" -> {
                Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL
            }
            "4" -> {
                Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL
            }
            "5" -> {
                Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
            }
            else -> {
                Equipment.EQUIPMENT_TYPE.TYPE_BIKE
            }
        }
    }

    /* ****************************
    *  Communication Between Activity and Fragment
    * ***************************** */
    fun startTheSummary(foundDevice: FoundDevice){
        // The flags and the device are stored in the shared arguments bundle before
        // setClosePressed passes that bundle to EquipmentFragment, so these writes must come
        // first.
        dataEquipment.putBoolean("deviceIsFound?", true)
        dataEquipment.putParcelable("equipmentModel", equipmentModel)
        dataEquipment.putParcelable("foundDevice", foundDevice)
        dataEquipment.putBoolean("reload",true)
        setClosePressed()
    }

    private fun setBackPressed() {
        val context = activity
        if (context != null) {
            context.onBackPressed()
        }
    }

    /**
     * Returns to EquipmentFragment through revertFragment, handing over dataEquipment; with any
     * other host, or when the fragment is detached, nothing happens.
     */
    private fun setClosePressed() {
        val context = activity
        if (context != null) {
            if (context is OnboardingActivity) {
                context.revertFragment(EquipmentFragment::class.java.name, dataEquipment)
            } else if (context is ManageEquipmentActivity) {
                context.revertFragment(
                    EquipmentFragment::class.java.name,
                    dataEquipment
                )
            }
        }
    }

    /* ****************************
    *  Set camera controller
    * ***************************** */
    fun setBitGymPreview(){
        v.findViewById<Button>(R.id.onboardingEquipmentBitgymAllowCameraButton).visibility = View.GONE
        v.findViewById<ProgressBar>(R.id.onboardingEquipmentBitgymLoardingCamera).visibility = View.GONE
        val context = activity
        if(context != null){
            var bitgymPreviewFragment: Fragment

            if(context is OnboardingActivity){
                // Both branches build the same preview and differ only in the activity type. The
                // preview is prepared with the type taken from idType, which defaults to "2" (a
                // bike) when the key is absent, and with an EquipmentBitGymBike.
                bitgymPreviewFragment = Fragment.instantiate(context, BitGymPreviewFragment::class.java.name)

                (bitgymPreviewFragment as BitGymPreviewFragment).prepareBitGym(
                    convertIdTypeToEquipmentType(arguments!!.getString("idType", "2")),
                    EquipmentBitGymBike()
                )
                // The transaction goes through the activity's fragment manager and replaces
                // whatever sits in this fragment's preview container. runOnUiThread runs it
                // immediately when already on the main thread and posts it otherwise.
                context.runOnUiThread(Runnable {
                    context.supportFragmentManager
                        .beginTransaction()
                        .replace(
                            v.findViewById<FrameLayout>(R.id.onboardingEquipmentBitgymContainerView).id,
                            bitgymPreviewFragment
                        )
                        .commit()
                })
            } else {
                // Any host that is not an OnboardingActivity is cast to ManageEquipmentActivity,
                // so another activity type throws ClassCastException here.
                bitgymPreviewFragment = Fragment.instantiate(context as ManageEquipmentActivity, BitGymPreviewFragment::class.java.name)

                (bitgymPreviewFragment as BitGymPreviewFragment).prepareBitGym(
                    convertIdTypeToEquipmentType(arguments!!.getString("idType", "2")),
                    EquipmentBitGymBike()
                )
                context.runOnUiThread(Runnable {
                    context.supportFragmentManager
                        .beginTransaction()
                        .replace(
                            v.findViewById<FrameLayout>(R.id.onboardingEquipmentBitgymContainerView).id,
                            bitgymPreviewFragment
                        )
                        .commit()
                })
            }
            v.findViewById<Button>(R.id.onboardingEquipmentBitgymContinueButton).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Log.d("DEVDEBUGBITGYM", "$equipmentBrand $equipmentModel $equipmentProtocol")
                    // The hosting activity must implement ProfileConfiguratorDiscoveryView, or
                    // this cast throws. The presenter receives the brand, model and protocol
                    // chosen in onCreateView, and destroy() is called on it right after
                    // construction.
                    profileDiscoveryPresenter = ProfileConfiguratorDiscoveryPresenter(this@EquipmentBitgymFragment.context, context as ProfileConfiguratorDiscoveryView, equipmentBrand, equipmentModel, equipmentProtocol)
                    profileDiscoveryPresenter.destroy()

                }
            })
            v.findViewById<Button>(R.id.onboardingEquipmentBitgymContinueButton).visibility = View.VISIBLE
        }
    }


}
