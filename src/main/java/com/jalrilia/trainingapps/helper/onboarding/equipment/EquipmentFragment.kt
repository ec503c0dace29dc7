/*
 * Shows the equipment-type step for either onboarding or equipment management. The user picks one
 * of up to five machine types, and the choice is handed to EquipmentBrandFragment with that type
 * id. When the fragment is reopened with a found device, it also shows a summary of the chosen
 * brand, model and device, plus a start button that creates the profile. onCreateView inflates the
 * layout, reads the stored activity_main preference and, if a device was found, fills the Tmp
 * keys, highlights the chosen type and builds the summary. onResume then wires the type buttons on
 * each resume, relying on mainActivity having been read first. The host activity decides the logo,
 * ignore link, start button label and which presenter and loading dialog are used.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryPresenter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryView
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter

class EquipmentFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; every lookup in the other methods goes through it, so
     * none of them may run before onCreateView.
     */
    private lateinit var v: View
    /**
     * Default shared preferences, assigned in onCreateView and later written by the ignore link.
     */
    private lateinit var instanceUser: SharedPreferences
    /**
     * Value of the activity_main preference, empty when unset; it selects which activity rows the
     * onboarding host shows and is passed on to the brand step.
     */
    private var mainActivity = ""
    /**
     * Set only by a type button click just before goToListBrandFragment reads it; reading it
     * earlier would throw because it is lateinit.
     */
    private lateinit var idType: String
    /**
     * Once arguments exist this is the same Bundle object as the fragment arguments, so the puts
     * below change the arguments themselves and are carried into the next fragment.
     */
    private var dataEquipment: Bundle = Bundle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.onboarding_fragment_equipment, container, false)

        val activity = activity
        // In equipment management the onboarding logo is hidden.
        if (activity != null && activity is ManageEquipmentActivity) {
            val imageView = v.findViewById<ImageView>(R.id.onboardingEquipmentLogo)
            imageView.visibility = View.GONE
        }
        instanceUser = PreferenceManager.getDefaultSharedPreferences(context)

        // CLOSE THE KEYBOARD IF NEEDED
        Util.closeKeyboard(v, requireContext())

        // A missing key yields the empty default.
        mainActivity = instanceUser.getString("activity_main", "")!!
        val args = arguments
        if (null != args) {
            dataEquipment = args
            // The summary path only runs when the caller flagged a found device.
            if (args.getBoolean("deviceIsFound?", false)) {
                // On a reload, the brand, model and found device passed under their plain keys are
                // copied to the Tmp keys the summary reads. Reload is then cleared so a later pass
                // over the same Bundle does not copy again. idTypeTmp becomes empty when idType is
                // missing.
                if (dataEquipment.getBoolean("reload")) {
                    dataEquipment.putParcelable("equipmentBrandTmp", requireArguments().getParcelable("equipmentBrand"))
                    dataEquipment.putParcelable("equipmentModelTmp", requireArguments().getParcelable("equipmentModel"))
                    dataEquipment.putParcelable("foundDeviceTmp", requireArguments().getParcelable("foundDevice"))
                    dataEquipment.putString("idTypeTmp", dataEquipment.getString("idType", ""))
                    dataEquipment.putBoolean("deviceIsFound?", true)
                    dataEquipment.putBoolean("reload", false)
                }
                // Both calls read the Tmp keys, so they must follow the copy above.
                highlightTypeButton()
                initSummaryCell()
            }
        }
        // Runs whether or not a device was found.
        settingsIgnoreButton()
        return v
    }

    private fun initSummaryCell() {
        // With no arguments a long toast shows instead of the summary.
        if (null != arguments) {
            // SELECTED ITEMS
            val equipmentBrand: ListEquipmentModel = dataEquipment.getParcelable("equipmentBrandTmp")!!
            val equipmentModel: EquipmentModelV3 = dataEquipment.getParcelable("equipmentModelTmp")!!
            val foundDevice: FoundDevice = dataEquipment.getParcelable("foundDeviceTmp")!!
            val layout = v.findViewById<LinearLayout>(R.id.onboardingEquipment_cell_summary)
            layout.visibility = View.VISIBLE

            // BRAND
            val brandTextView = v.findViewById<TextView>(R.id.onboardingEquipment_cell_summary_brandTextView)
            brandTextView.text = equipmentBrand.name

            // MODEL
            val equipmentModelTextView = v.findViewById<TextView>(R.id.onboardingEquipment_cell_summary_equipmentModelTextView)
            equipmentModelTextView.text = equipmentModel.name

            // DISCOVERY NAME
            val equipmentDiscoveryNameTextView = v.findViewById<TextView>(R.id.onboardingEquipment_cell_summary_equipmentDiscoveryNameTextView)
            equipmentDiscoveryNameTextView.text = foundDevice.name

            // LOGO
            if (this.context != null) {
                GlideApp.with(requireContext())
                        .load(equipmentBrand.logo)
                        .placeholder(R.drawable.ic_logo)
                        .centerInside()
                        .into(v.findViewById(R.id.onboardingEquipment_cell_summary_brandImageView) as ImageView)
            }
            // The start button is wired only once the summary has its three selected objects.
            settingAddEquipment(foundDevice, equipmentBrand, equipmentModel)
        } else {
            val text = resources.getString(R.string.an_error_occured)
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
    }

    private fun highlightTypeButton() {
        // The idTypeTmp value picks the button: 1 home trainer, 2 exercise bike, 3 treadmill, 4
        // cross trainer, 5 rowing machine, matching the ids set by the click listeners. Any other
        // value, including empty, highlights nothing.
        when (dataEquipment.getString("idTypeTmp")) {
            "1" -> {
                val imageButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentHomeTrainerImageButton)
                highlight(imageButton, R.drawable.ic_equipment_home_trainer_black)
            }
            "2" -> {
                val imageButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentExerciseBikeImageButton)
                highlight(imageButton, R.drawable.ic_equipment_velo_appartement_black)
            }
            "3" -> {
                val imageButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentTreadmillImageButton)
                highlight(imageButton, R.drawable.ic_equipment_tapis_de_course_black)
            }
            "4" -> {
                val imageButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentCrossTrainerImageButton)
                highlight(imageButton, R.drawable.ic_equipment_velo_elliptique_black)
            }
            "5" -> {
                val imageButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentRowingMachineImageButton)
                highlight(imageButton, R.drawable.ic_equipment_rameur_black)
            }
        }
    }

    /**
     * Swaps the button background for the highlight style and loads the given icon into it,
     * skipped when the fragment has no context.
     */
    private fun highlight(imageButton: ImageButton, iconRes: Int) {
        if (context != null) {
            imageButton.background = resources.getDrawable(R.drawable.onboarding_style_button_equipment_highlight)
            GlideApp.with(context!!)
                    .load(iconRes)
                    .centerInside()
                    .into(imageButton as ImageView)
        }
    }

    /**
     * Called from every onResume, so the listeners are set again each time; the parameter is the
     * mainActivity field.
     */
    private fun settingTypeEquipmentButtons(mainActivity: String) {
        // CROSSTRAINER
        val crossTrainerButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentCrossTrainerImageButton)
        // Each listener stores its type id before navigating, because goToListBrandFragment reads
        // idType.
        crossTrainerButton.setOnClickListener {
            idType = "4"
            goToListBrandFragment()
        }

        // EXERCISE BIKE
        val exerciseBikeButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentExerciseBikeImageButton)
        exerciseBikeButton.setOnClickListener {
            idType = "2"
            goToListBrandFragment()
        }

        // TREADMILL
        val treadmillButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentTreadmillImageButton)
        treadmillButton.setOnClickListener {
            idType = "3"
            goToListBrandFragment()
        }

        // HOMETRAINER
        val homeTrainerButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentHomeTrainerImageButton)
        homeTrainerButton.setOnClickListener {
            idType = "1"
            goToListBrandFragment()
        }

        // ROWING MACHINE
        val rowingMachineButton = v.findViewById<ImageButton>(R.id.onboardingEquipmentRowingMachineImageButton)
        rowingMachineButton.setOnClickListener {
            idType = "5"
            goToListBrandFragment()
        }
        // Visibility is only set while attached; views not made visible here keep their state from
        // the layout.
        if (activity != null) {
            // SETTING UP VISIBILITIES OF BUTTONS FOR RUNNING, CYCLING, ROWING ACTIVITIES
            val rowingLayout = v.findViewById<LinearLayout>(R.id.onboardingEquipment_cell_rowing)
            val runningLayout = v.findViewById<LinearLayout>(R.id.onboardingEquipment_cell_running)
            val cyclingLayout = v.findViewById<LinearLayout>(R.id.onboardingEquipment_cell_cycling)
            // Only the onboarding host narrows the activity rows by activity_main. For example,
            // "rowing" shows just the rowing row, while empty or any unknown value shows all
            // three; other hosts always show all rows.
            if (activity is OnboardingActivity) {
                when (mainActivity) {
                    "rowing" -> {
                        rowingLayout.visibility = View.VISIBLE
                    }
                    "cycling" -> {
                        cyclingLayout.visibility = View.VISIBLE
                    }
                    "running" -> {
                        runningLayout.visibility = View.VISIBLE
                    }
                    else -> {
                        rowingLayout.visibility = View.VISIBLE
                        runningLayout.visibility = View.VISIBLE
                        cyclingLayout.visibility = View.VISIBLE
                    }
                }
            } else {
                rowingLayout.visibility = View.VISIBLE
                runningLayout.visibility = View.VISIBLE
                cyclingLayout.visibility = View.VISIBLE
            }
            val applicationParams = ApplicationParams.getInstance()
            // The feature name limits which type buttons appear; any name not listed shows all
            // five, the same set as "training".
            when (applicationParams.jalriliaFeatureName) {
                "btwinTraining" -> {
                    homeTrainerButton.visibility = View.VISIBLE
                }
                "tunturi", "bhByJalrilia", "kettmaps" -> {
                    exerciseBikeButton.visibility = View.VISIBLE
                    treadmillButton.visibility = View.VISIBLE
                    rowingMachineButton.visibility = View.VISIBLE
                    crossTrainerButton.visibility = View.VISIBLE
                }
                "waterrower" -> {
                    rowingMachineButton.visibility = View.VISIBLE
                    exerciseBikeButton.visibility = View.VISIBLE
                }
                "training" -> {
                    crossTrainerButton.visibility = View.VISIBLE
                    exerciseBikeButton.visibility = View.VISIBLE
                    treadmillButton.visibility = View.VISIBLE
                    rowingMachineButton.visibility = View.VISIBLE
                    homeTrainerButton.visibility = View.VISIBLE
                }
                else -> {
                    homeTrainerButton.visibility = View.VISIBLE
                    crossTrainerButton.visibility = View.VISIBLE
                    exerciseBikeButton.visibility = View.VISIBLE
                    treadmillButton.visibility = View.VISIBLE
                    rowingMachineButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun settingAddEquipment(
            foundDevice: FoundDevice,
            equipmentBrand: ListEquipmentModel,
            equipmentModel: EquipmentModelV3
    ) {
        val activity = activity
        // In equipment management the start button reads as adding a new sensor instead of the
        // layout's text.
        if (activity != null && activity is ManageEquipmentActivity) {
            val startButton = v.findViewById<Button>(R.id.onboardingEquipmentStartButton)
            startButton.text = resources.getString(R.string.sensors_add_new)
        }
        v.findViewById<Button>(R.id.onboardingEquipmentStartButton)
                .setOnClickListener {
                    // Disabled on the first tap so repeated taps cannot start a second profile
                    // creation; nothing here re-enables it.
                    v.findViewById<Button>(R.id.onboardingEquipmentStartButton).isEnabled = false
                    val delegate = getActivity()
                    if (delegate != null) {
                        val configuratorDiscoveryPresenter: ProfileConfiguratorDiscoveryPresenter
                        val context = context
                        // The onboarding host is passed as a ProfileConfiguratorDiscoveryView; any
                        // other host is cast to ManageEquipmentActivity, so another host type
                        // would throw ClassCastException.
                        if (delegate is OnboardingActivity) {
                            configuratorDiscoveryPresenter = ProfileConfiguratorDiscoveryPresenter(context, delegate as ProfileConfiguratorDiscoveryView)
                        } else {
                            configuratorDiscoveryPresenter = ProfileConfiguratorDiscoveryPresenter(context, delegate as ManageEquipmentActivity)
                        }
                        // The configurator type comes from the idType argument, not from
                        // idTypeTmp.
                        configuratorDiscoveryPresenter.onSelectedEquipment(
                                foundDevice,
                                equipmentBrand,
                                equipmentModel,
                                ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(requireArguments().getString("idType")))
                        // Both hosts show the same loading message; only equipment management also
                        // enables ProfileManager and registers the equipment right after.
                        if (delegate is OnboardingActivity) {
                            delegate.initLoadingDialog(resources.getString(R.string.onboarding_loading_alert_creating_profile))
                        } else if (delegate is ManageEquipmentActivity) {
                            delegate.initLoadingDialog(resources.getString(R.string.onboarding_loading_alert_creating_profile))
                            ProfileManager.getInstance().setContext(context).enable().registerEquipment()
                        }
                    }
                }
    }

    private fun settingsIgnoreButton() {
        val activity = activity
        if (activity != null) {
            // Equipment management hides the ignore link; onboarding makes it record the skip and
            // go to the home page.
            if (activity is ManageEquipmentActivity) {
                val ignoreButton = v.findViewById<TextView>(R.id.onboardingEquipmentIgnore2TextView)
                ignoreButton.visibility = View.GONE
            } else if (activity is OnboardingActivity) {
                val ignoreButton = v.findViewById<TextView>(R.id.onboardingEquipmentIgnore2TextView)
                ignoreButton.setOnClickListener {
                    // The skip flag is stored with apply, which writes asynchronously, before
                    // navigating home.
                    val editor = instanceUser.edit()
                    editor.putBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_EQUIPMENT, true)
                    editor.apply()
                    val onboardingActivity = getActivity() as OnboardingActivity?
                    onboardingActivity!!.goToTheHomePageV3()
                }
            }
        }
    }

    private fun goToListBrandFragment() {
        // The chosen type and the activity_main value travel in the shared Bundle, so any earlier
        // Tmp entries go along too.
        dataEquipment.putString(KEY_ID_TYPE_MACHINES, idType)
        dataEquipment.putString("activity_main", mainActivity)
        val activity = getActivity()
        if (null != activity) {
            // Both hosts receive the same call; with any other host or no activity nothing
            // happens.
            if (activity is OnboardingActivity) {
                activity.changeFragment(EquipmentBrandFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_EQUIPMENT)
            } else if (activity is ManageEquipmentActivity) {
                activity.changeFragment(EquipmentBrandFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_EQUIPMENT)
            }
        }
    }

    override fun onResume() {
        // The page name includes the host class name, or "null activity" when detached.
        FirebaseManager.setPage("Equipment from " + (activity?.javaClass?.simpleName ?: "null activity"))
        // The buttons are set up here rather than in onCreateView, which has already read
        // mainActivity by the time onResume runs.
        settingTypeEquipmentButtons(mainActivity)
        super.onResume()
    }
}
