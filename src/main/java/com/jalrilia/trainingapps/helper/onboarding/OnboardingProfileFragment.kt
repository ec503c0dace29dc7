/*
 * Shows and edits the user's profile (gender, birthdate, height, weight, main activity and
 * activity level) in one of two hosts: as an onboarding step inside OnboardingActivity, or as a
 * settings screen inside BottomNavigationActivity, where onCreateView hides the onboarding parts
 * and adds the unit preference cell. The form is only filled once a UserGetSettings request
 * succeeds. Its callback builds the spinners, date picker and radio buttons from the default
 * SharedPreferences and wires the save and ignore actions. Choices are held in string fields until
 * saveIntoInstance writes them back to the same preference keys, and then UserSetSettings sends
 * them. The settingsLoaded flag records a successful fetch, and onDestroy checks it before it
 * saves automatically on the settings screen.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaProfileDao
import com.jalrilia.api.helper.rx.UserGetSettings
import com.jalrilia.api.helper.rx.UserGetSettingsInterface
import com.jalrilia.api.helper.rx.UserSetSettings
import com.jalrilia.api.helper.rx.UserSetSettingsInterface
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.ProfileFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentFragment
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OnboardingProfileFragment : Fragment() {
    /**
     * View of the fragment
     */
    internal lateinit var v: View

    private lateinit var countryCode: String
    /**
     * Holds "" until a birthdate is known. It takes the raw stored "birthdate" string when the
     * form loads, or a zero-padded yyyy-MM-dd string after the date picker is used.
     * saveIntoInstance writes it back unchanged.
     */
    private var birtdate = ""
    /**
     * One of "", KEY_CIVILITY_MAN or KEY_CIVILITY_WOMAN, set by the gender spinner listener; ""
     * means the placeholder entry or no choice.
     */
    private var gender = ""
    /**
     * Holds the spinner's full display text, the number and the unit string. It holds a bare
     * number only when onNothingSelected fires. saveIntoInstance strips the unit before
     * converting.
     */
    private var weight = ""
    private var height = ""
    /**
     * Both activity fields stay empty until getTheActivityInfo copies the checked radio buttons
     * into them. If no button is checked they keep their previous value.
     */
    private var activityMain = ""
    private var activityLevel = ""
    /**
     * True once the stored settings have been fetched and the form filled.
     */
    private var settingsLoaded = false

    /**
     * Default SharedPreferences for this context. The keys "sex", "weight", "height", "birthdate",
     * "activity_main", "activity_level", "unit" and the speed-unit keys are read from and written
     * to it.
     */
    internal lateinit var instanceUser: SharedPreferences

    /**
     * Steps run in a fixed order: inflate the layout, get the preferences, adjust the layout for
     * the host activity, then start the settings fetch. The fetch callbacks read both v and
     * instanceUser, so they must already be set. The loading dialog opened here is closed by
     * either fetch callback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.onboarding_fragment_profile, container, false)
        countryCode = Locale.getDefault().country
        instanceUser = PreferenceManager.getDefaultSharedPreferences(context)
        context?.also { Util.closeKeyboard(v, context!!) }
        activity?.also {
            if (it is OnboardingActivity) {
                it.initLoadingDialog(resources.getString(R.string.purchaseVideo_loading))
                // During onboarding the button reads "save" instead of its layout text when a
                // profile is already enabled or the app runs embedded.
                if (ProfileManager.getInstance().haveOneProfileEnabled() || ApplicationParams.isIsEmbedded()) {
                    val buttonView: Button = v.findViewById(R.id.onboardingSaveProfilButton) as Button
                    buttonView.text = resources.getString(R.string.sensorDetails_save)
                }
            } else if (it is BottomNavigationActivity) {
                // With this feature flag the main-activity group is hidden, but
                // settingActivityRadioButtons still checks its buttons from preferences, so
                // getTheActivityInfo can still read a stored choice.
                if (ApplicationParams.getInstance().isFeatureNameBTWIN) {
                    val activityLevel: RadioGroup = v.findViewById(R.id.activityMainRadioGroup)
                    activityLevel.visibility = View.GONE
                }
                val buttonView: Button = v.findViewById(R.id.onboardingSaveProfilButton) as Button
                buttonView.text = resources.getString(R.string.sensorDetails_save)
                val toolbar: View = v.findViewById(R.id.onboardingProfileToolbar)
                toolbar.visibility = View.GONE

                val logoBT: ImageView = v.findViewById(R.id.onboardingProfileLogoImageView)
                logoBT.visibility = View.GONE
                val activitytextView: TextView = v.findViewById(R.id.onboardingProfileInfoTextView)
                activitytextView.text = resources.getString(R.string.onboardingProfile_main_activity)


                val textViewInfo: TextView = v.findViewById(R.id.onboardingProfileInfoTextView)
                textViewInfo.setTextColor(resources.getColor(R.color.onboardingTextFontColorText))

                // The save button is hidden on the settings screen; onDestroy performs the save
                // there instead.
                val buttonSave: Button = v.findViewById(R.id.onboardingSaveProfilButton)
                buttonSave.visibility = View.GONE

                val titleSetting: TextView = v.findViewById(R.id.onboardingProfileMyProfileTitleTextView)
                titleSetting.gravity = Gravity.START
                titleSetting.text = resources.getString(R.string.settings_user)


                val settingCellView: View = v.findViewById(R.id.cellSettingsInclude)
                settingCellView.visibility = View.VISIBLE

                // Needs instanceUser, which was assigned above; it also wires the unit radios that
                // rebuild the spinners through changeUiUnitType.
                settingProfileCell()
                it.initLoadingDialog(resources.getString(R.string.purchaseVideo_loading))
            }
        }
        // Started after every layout change, so the success callback fills the final layout.
        recuptInfoUser()
        clickOnHeartRateButton()
        return v
    }

    /**
     * Wired straight away rather than after the settings fetch, so it works even if loading fails.
     */
    private fun clickOnHeartRateButton() {
        val btnHeartRate = v.findViewById<Button>(R.id.buttonHeartRate)

        btnHeartRate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findNavController().navigate(R.id.heartRateFragment)
            }

        })
    }

    /**
     * Sends one settings request with the view's context. On success it marks the settings as
     * loaded, then fills and wires every form control before closing the loading dialog. On
     * failure it closes the dialog and shows the load-error alert.
     */
    private fun recuptInfoUser() {
        UserGetSettings(object : UserGetSettingsInterface {
            override fun onGetSettingsSuccess() {
                settingsLoaded = true
                // settingSpinners enables the save button at its end; settingSaveButton then
                // attaches the click handlers, so both run before the dialog closes.
                settingSpinners()
                settingBirthdateCalendar()
                settingActivityRadioButtons()
                settingSaveButton()
                settingIgnoreButton()
                activity?.also {
                    if (it is OnboardingActivity) {
                        it.deInitLoadingDialog()
                    } else if (it is BottomNavigationActivity) {
                        it.deInitLoadingDialog()
                    }
                }

            }

            override fun onGetSettingsError() {
                activity?.also {
                    if (it is OnboardingActivity) {
                        it.deInitLoadingDialog()
                    } else if (it is BottomNavigationActivity) {
                        it.deInitLoadingDialog()
                    }
                }
                // resources throws when the fragment is detached, so the alert is skipped if the
                // user has already left.
                if (isAdded) {
                    // This exact message makes the alert's OK button navigate away (see
                    // alertCustomDialog) rather than just close.
                    alertCustomDialog(resources.getString(R.string.onboardingProfile_alertDialog_error_content))
                }
            }

        }, this.v.context).setObservable().setObserver().send()
    }

    /**
     * Setting up the activity radio buttons
     */
    private fun settingActivityRadioButtons() {
        // Picking cycling switches the three frequency labels to their cycling texts; running and
        // rowing switch them back.
        v.findViewById<RadioButton>(R.id.onboardingProfilCyclingButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTextFrequencyForCycling(true)
            }
        })

        v.findViewById<RadioButton>(R.id.onboardingProfilRunningButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTextFrequencyForCycling(false)
            }
        })

        v.findViewById<RadioButton>(R.id.onboardingProfilRowingButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeTextFrequencyForCycling(false)
            }
        })


        // Preselects from stored values. Only cycling also changes the labels here, and an empty
        // or unknown value leaves every button unchecked.
        when (instanceUser.getString("activity_main", "")) {
            KEY_ACTIVITY_MAIN_CYCLING -> {
                changeTextFrequencyForCycling(true)
                v.findViewById<RadioButton>(R.id.onboardingProfilCyclingButton).isChecked = true
            }
            KEY_ACTIVITY_MAIN_ROWING -> v.findViewById<RadioButton>(R.id.onboardingProfilRowingButton).isChecked = true
            KEY_ACTIVITY_MAIN_RUNNING -> v.findViewById<RadioButton>(R.id.onboardingProfilRunningButton).isChecked = true
        }

        // Stored level strings match the companion constants written by saveIntoInstance, for
        // example "medium" checks the intermediate button.
        when (instanceUser.getString("activity_level", "")) {
            KEY_ACTIVITY_LEVEL_BEGINNER -> v.findViewById<RadioButton>(R.id.onboardingProfilBeginnerButton).isChecked = true
            KEY_ACTIVITY_LEVEL_MEDIUM -> v.findViewById<RadioButton>(R.id.onboardingProfilIntermediateButton).isChecked = true
            KEY_ACTIVITY_LEVEL_PRO -> v.findViewById<RadioButton>(R.id.onboardingProfilConfirmedButton).isChecked = true
        }
    }

    /**
     * allow true picks the cycling strings for the beginner, medium and pro labels; false restores
     * the general ones. The guard avoids touching resources while detached.
     */
    private fun changeTextFrequencyForCycling(allow: Boolean) {
        if (context == null || !isAdded) {
            return
        }
        if (allow) {
            v.findViewById<TextView>(R.id.onboardingEquipmentProfile_frequencyBeginnerTextView).text = resources.getString(R.string.onboardingProfile_level_beginner_time_cycling)
            v.findViewById<TextView>(R.id.onboardingEquipmentProfile_frequencyMediumTextView).text = resources.getString(R.string.onboardingProfile_level_medium_time_cycling)
            v.findViewById<TextView>(R.id.onboardingEquipmentProfile_frequencyProTextView).text = resources.getString(R.string.onboardingProfile_level_pro_time_cycling)
        } else {
            v.findViewById<TextView>(R.id.onboardingEquipmentProfile_frequencyBeginnerTextView).text = resources.getString(R.string.onboardingProfile_level_beginner_time)
            v.findViewById<TextView>(R.id.onboardingEquipmentProfile_frequencyMediumTextView).text = resources.getString(R.string.onboardingProfile_level_medium_time)
            v.findViewById<TextView>(R.id.onboardingEquipmentProfile_frequencyProTextView).text = resources.getString(R.string.onboardingProfile_level_pro_time)
        }
    }

    /**
     * Skipping stores only the ignore flag, sends nothing to the server and moves on as if the
     * profile were saved.
     */
    private fun settingIgnoreButton() {
        v.findViewById<TextView>(R.id.onboardingProfilIgnoreTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val editor = instanceUser.edit()
                editor.putBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_PROFILE, true)
                editor.apply()

                nextFragment()
            }
        })
    }

    /**
     * In onboarding this continues to the next step. On the settings screen it shows a success
     * toast and goes back.
     */
    private fun nextFragment() {
        activity?.apply {
            if (this is OnboardingActivity) {
                nextOnboardingFragment()
            }
            else if (this is BottomNavigationActivity) {
                Toast.makeText(context, R.string.success_save_title, Toast.LENGTH_LONG).show()
                onBackPressed()
            }
        }
    }

    /**
     * Picks the next onboarding screen. It goes to the equipment step only when jalriliaProfileDao
     * counts zero rows, equipment was not skipped, and the app is not embedded; otherwise it goes
     * to the home page. getCount runs synchronously on the calling thread.
     */
    private fun nextOnboardingFragment() {
        val activity = activity as? OnboardingActivity

        activity?.apply {
            val jalriliaProfileDao: JalriliaProfileDao = JalriliaDatabase.getInstance(context).jalriliaProfileDao
            if (jalriliaProfileDao.getCount() == 0 &&
                (!instanceUser.getBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_EQUIPMENT, false) && !ApplicationParams.isIsEmbedded())) {
                if (context != null && isAdded) {
                    changeFragment(EquipmentFragment::class.java.name, null, ProfileFragment::class.java.name)
                }
            } else {
                if (context != null && isAdded) {
                    goToTheHomePageV3()
                }
            }
        }
    }

    /**
     * Registration of the user's identification information
     */
    private fun settingSaveButton() {
        // The button and the text link both run the same validation and save path.
        v.findViewById<Button>(R.id.onboardingSaveProfilButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkData()
            }
        })

        v.findViewById<TextView>(R.id.onboardingProfilSaveTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkData()
            }
        })
    }

    /**
     * The save proceeds only when both a main activity and a level are chosen. A gender equal to
     * the placeholder label is cleared so it is never stored as a value.
     */
    private fun checkData() {
        if (getTheActivityInfo()) {
            if (gender.equals(resources.getString(R.string.onboardingProfile_gender))) {
                gender = ""
            }
            updateDataUser()
        } else {
            this.alertCustomDialog(resources.getString(R.string.onboardingProfile_activity_info_error_content))
        }
    }

    /**
     * Preferences are written before the request is built, so local values are updated even if the
     * send later fails. In onboarding, success moves to the next screen; on the settings screen
     * neither callback changes the UI.
     */
    private fun updateDataUser() {

        saveIntoInstance()
        context?.apply {
            val userSetSettingsInterface: UserSetSettingsInterface = object : UserSetSettingsInterface {
                override fun onSetSettingsSuccess() {
                    val bundle = Bundle()
                    bundle.apply {
                        putString("activity_main", activityMain)
                    }

                    activity?.also {
                        if (it is OnboardingActivity) {
                            nextFragment()
                        }
                    }
                }

                // Errors are only shown during onboarding: an unknown user gets the sign-in error
                // text, and invalid JSON or an unknown error get the generic message.
                override fun onSetSettingsError(statusError: UserSetSettings.GetSettingsErrorType) {
                    activity?.also {
                        if (it is OnboardingActivity && statusError != null) {
                            when (statusError) {
                                UserSetSettings.GetSettingsErrorType.ERROR_INVALID_JSON -> alertCustomDialog(resources.getString(R.string.an_error_occured))
                                UserSetSettings.GetSettingsErrorType.ERROR_UNKNOWN -> alertCustomDialog(resources.getString(R.string.an_error_occured))
                                UserSetSettings.GetSettingsErrorType.ERROR_USER_NOT_FOUND -> alertCustomDialog(resources.getString(R.string.onboardingSignIn_sign_in_error_message))
                            }
                        }
                    }
                }

            }
            UserSetSettings(userSetSettingsInterface, this).setObservable().setObserver().send()
        }

    }

    /**
     * Converts the display strings back to stored values. For example, weight "154 " plus the
     * imperial unit is stripped to "154", trimmed, and converted with lbToKg. An empty weight
     * falls back to 70 and a blank height to 180. toInt throws if anything other than an integer
     * is left after stripping.
     */
    private fun saveIntoInstance() {
        if (this::instanceUser.isInitialized) {
            val editor = instanceUser.edit()

            var weightText = weight.replace(resources.getString(R.string.onboardingProfile_units_weight_imp), "")
            weightText = weightText.replace(resources.getString(R.string.onboardingProfile_units_weight), "")

            editor.putString("sex", gender)

            Log.d("SAMDEBUG", "save gendre :" + gender)

            // Weight is stored as a float under "weight"; settingSpinners reads it back through
            // UnitHelper.getWeightString or as a truncated integer.
            editor.putFloat("weight", if (weightText.length > 0) UnitHelper.lbToKg(weightText.trim().toInt()).toFloat() else 70F)

            val heightValue: Float = if (!this.height.isBlank()) {
                var heightText = height.replace(resources.getString(R.string.onboardingProfile_units_height), "")
                // Only the metric height unit text is removed before the remaining text goes to
                // UnitHelper for conversion to a metric value.
                UnitHelper.getInstance().getMetricHeightWithImpValue(heightText.trim().toString())
            } else {
                180F
            }
            editor.putFloat("height", heightValue)
            editor.putString("birthdate", birtdate)
            Log.w("API", "AM = $activityMain | AL = $activityLevel")
            editor.putString("activity_main", activityMain)
            editor.putString("activity_level", activityLevel)

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the UserSetSettings call that follows sees the new values.
            editor.apply()
        }
    }

    /**
     * To display the calendar
     */
    private fun settingBirthdateCalendar() {
        // The calendar starts at today and is updated on every pick, so the dialog reopens at the
        // last chosen date. A stored birthdate sets only the label and the field, not this
        // calendar.
        val myCalendar = Calendar.getInstance()

        if ((instanceUser.getString("birthdate", "") ?: "").trim().toString().length > 0) {
            this.birtdate = (instanceUser.getString("birthdate", "") ?: "")
            // Dots are turned into dashes so a stored value such as 1990.05.12 parses with the
            // yyyy-MM-dd pattern.
            convertDateToTextView((instanceUser.getString("birthdate", "") ?: "").replace(".", "-"), "yyyy-MM-dd")
        }

        val dateSetListener = DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // monthOfYear is zero-based. For example, picking 5 March 1990 gives 2, so the label
            // path formats "5/3/1990" and the stored path formats "1990-3-5", which
            // convertDateToFormatPattern pads to "1990-03-05".
            val dFormat = (dayOfMonth).toString() + "/" + (monthOfYear + 1) + "/" + year
            convertDateToTextView(dFormat, "dd/MM/yyyy")

            val bdFormat = (year).toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
            convertDateToFormatPattern(bdFormat, "yyyy-MM-dd")
        }

        v.findViewById<TextView>(R.id.onboardingProfilBirthdateSpinner).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DatePickerDialog(
                        this@OnboardingProfileFragment.v.context, dateSetListener,
                        myCalendar[Calendar.YEAR],
                        myCalendar[Calendar.MONTH],
                        myCalendar[Calendar.DAY_OF_MONTH]
                ).show()
            }
        })
    }

    /**
     * Parses with the given pattern and shows the date in the device locale's short format.
     * SimpleDateFormat.parse throws ParseException if the string does not match.
     */
    private fun convertDateToTextView(stringDate: String, pattern: String) {
        var date = SimpleDateFormat(pattern, Locale.getDefault()).parse(stringDate)
        var dateText: TextView = v.findViewById(R.id.onboardingProfilBirthdateSpinner)
        dateText.text = DateFormat.getDateInstance(java.text.DateFormat.SHORT, Locale.getDefault()).format(date)
    }

    /**
     * The parse and format round trip zero-pads month and day. Locale.ROOT keeps the digits and
     * format the same whatever the device locale.
     */
    private fun convertDateToFormatPattern(stringDate: String, pattern: String) {
        var date = SimpleDateFormat(pattern, Locale.ROOT).parse(stringDate)
        birtdate = SimpleDateFormat(pattern, Locale.ROOT).format(date)
    }

    /**
     * Builds the height and weight lists for the current unit type, finds each stored value's
     * position by exact string match, then attaches adapters and listeners. It runs again after
     * every unit change, so each call rebuilds the spinners from scratch.
     */
    fun settingSpinners() {
        val listHeight = ArrayList<String>()
        val listWeight = ArrayList<String>()

        var count = 0
        var feet = 1
        var value = 12
        var indexOfHeight = 0
        var indexOfWeight = 0


        // Setting up imperial unit lists
        if (UnitHelper.getInstance().unitType.value == UnitHelper.UNIT_TYPE.IMPERIAL.value) {
            // Imperial height goes through feet 1 to 8 and inches 0 to 11 and keeps 1'8" to 8'2":
            // 4 entries for 1 foot, 72 for 2 to 7 feet and 3 for 8 feet, 79 in all.
            while (feet < 9) {
                count = 0
                while (count < value) {
                    if ((feet == 1 && count >= 8) || (feet == 8 && count <= 2) || (feet in 2..7)) {
                        listHeight.add(feet.toString() + "\'" + count + resources.getString(R.string.onboardingProfile_units_height_imp))
                    }
                    count++
                }
                feet++
            }

            value = 45
            // Imperial weight runs from 45 to 308 pounds, 264 entries, each the number, a space
            // and the imperial weight unit.
            while (value < 309) {
                listWeight.add(value.toString() + " " + resources.getString(R.string.onboardingProfile_units_weight_imp))
                value++
            }

            if (context != null && isAdded) {
                // The stored metric height is turned into its imperial display string. indexOf
                // returns -1 when the result is not one of the generated entries.
                indexOfHeight = listHeight.indexOf(UnitHelper.getInstance().getHeightStringWithUnit(instanceUser.getFloat("height", 180f)))
            } else {
                indexOfHeight = listHeight.indexOf(UnitHelper.getInstance().getHeightStringWithUnit(180f))
            }

            if (context != null && isAdded) {
                indexOfWeight = listWeight.indexOf(UnitHelper.getInstance().getWeightString(instanceUser.getFloat("weight", 70f)) + " " +resources.getString(R.string.onboardingProfile_units_weight_imp))
            } else {
                indexOfWeight = listWeight.indexOf(UnitHelper.getInstance().getWeightString(70f) + " " +resources.getString(R.string.onboardingProfile_units_weight_imp))
            }
        }

        // Setting up metric unit lists
        else {
            // Metric height runs from 50 to 250, 201 entries, and metric weight from 20 to 140,
            // 121 entries.
            value = 50
            while (value < 251) {
                if (context != null && isAdded) {
                    listHeight.add(value.toString() + " " + resources.getString(R.string.onboardingProfile_units_height))
                }
                value++
            }

            value = 20
            while (value < 141) {
                if (context != null && isAdded) {
                    listWeight.add(value.toString() + " " + resources.getString(R.string.onboardingProfile_units_weight))
                }
                value++
            }

            if (context != null && isAdded) {
                // The stored float is truncated, not rounded: 72.8 becomes 72 before the match.
                indexOfWeight = listWeight.indexOf(instanceUser.getFloat("weight", 70f).toInt().toString() + " " +resources.getString(R.string.onboardingProfile_units_weight))
            } else {
                indexOfWeight = listWeight.indexOf(70.toString() + " cm")
            }

            if (context != null && isAdded) {
                indexOfHeight = listHeight.indexOf(instanceUser.getFloat("height", 170f).toInt().toString() + " " +resources.getString(R.string.onboardingProfile_units_height))
            } else {
                indexOfHeight = listHeight.indexOf(170.toString() + " kg")
            }
        }

        // Setting up spinners
        if (context != null && isAdded) {
            v.findViewById<Spinner>(R.id.onboardingProfilHeightSpinner).adapter = ArrayAdapter(requireContext(), R.layout.simple_line_spinner, listHeight)
        }
        // The listener is set before setSelection, so the preselected entry also reaches the
        // height field.
        v.findViewById<Spinner>(R.id.onboardingProfilHeightSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                height = listHeight[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                height = 170.toString()
            }
        }
        // An index of -1 from a failed match is passed here unchanged.
        v.findViewById<Spinner>(R.id.onboardingProfilHeightSpinner).setSelection(indexOfHeight)
        if (context != null && isAdded) {
            v.findViewById<Spinner>(R.id.onboardingProfilWeightSpinner).adapter = ArrayAdapter(requireContext(), R.layout.simple_line_spinner, listWeight)
        }
        v.findViewById<Spinner>(R.id.onboardingProfilWeightSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                weight = listWeight[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                weight = 70.toString()
            }
        }
        v.findViewById<Spinner>(R.id.onboardingProfilWeightSpinner).setSelection(indexOfWeight)
        if (context != null && isAdded) {
            v.findViewById<Spinner>(R.id.onboardingProfilGenderSpinner).adapter = ArrayAdapter(requireContext(), R.layout.simple_line_spinner, resources.getStringArray(R.array.gender_list))
        }
        v.findViewById<Spinner>(R.id.onboardingProfilGenderSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                gender = ""
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder and maps to "". Every other entry goes through
                // formatCivToKey.
                gender = if (position == 0) "" else formatCivToKey(resources.getStringArray(R.array.gender_list)[position])
                Log.d("SAMDEBUG", "gender : " + gender)
            }
        }

        if (context != null && isAdded) {
            Log.d("SAMDEBUG", "key gender: " + instanceUser.getString("sex", "") + " ")
            // A stored "M" selects entry 1 and "F" selects entry 2; any other value leaves the
            // spinner at its current position.
            when (instanceUser.getString("sex", "")) {
                KEY_CIVILITY_MAN -> {
                    v.findViewById<Spinner>(R.id.onboardingProfilGenderSpinner).setSelection(1)
                }
                KEY_CIVILITY_WOMAN -> {
                    v.findViewById<Spinner>(R.id.onboardingProfilGenderSpinner).setSelection(2)
                }
            }
        }
        // Enabled only once the lists and adapters exist, which happens after a successful
        // settings fetch.
        v.findViewById<Button>(R.id.onboardingSaveProfilButton).isEnabled = true
    }

    /**
     * Only an exact, case-sensitive match with list entry 1 gives KEY_CIVILITY_MAN; every other
     * entry gives KEY_CIVILITY_WOMAN.
     */
    private fun formatCivToKey(civ: String): String {
        return if (civ.equals(resources.getStringArray(R.array.gender_list)[1], false)) {
            KEY_CIVILITY_MAN
        } else {
            KEY_CIVILITY_WOMAN
        }
    }

    /**
     * Copies the checked level and main-activity buttons into the fields, then returns true only
     * if both fields are non-blank afterwards. Because unchecked buttons leave the fields
     * unchanged, an earlier value can still make it return true.
     */
    private fun getTheActivityInfo(): Boolean {
        if (this::v.isInitialized) {
            if (v.findViewById<RadioButton>(R.id.onboardingProfilBeginnerButton).isChecked) {
                activityLevel = KEY_ACTIVITY_LEVEL_BEGINNER
            }
            if(v.findViewById<RadioButton>(R.id.onboardingProfilIntermediateButton).isChecked) {
                activityLevel = KEY_ACTIVITY_LEVEL_MEDIUM
            }
            if (v.findViewById<RadioButton>(R.id.onboardingProfilConfirmedButton).isChecked) {
                activityLevel = KEY_ACTIVITY_LEVEL_PRO
            }
            if (v.findViewById<RadioButton>(R.id.onboardingProfilCyclingButton).isChecked) {
                activityMain = KEY_ACTIVITY_MAIN_CYCLING
            }
            if (v.findViewById<RadioButton>(R.id.onboardingProfilRowingButton).isChecked) {
                activityMain = KEY_ACTIVITY_MAIN_ROWING
            }
            if (v.findViewById<RadioButton>(R.id.onboardingProfilRunningButton).isChecked) {
                activityMain = KEY_ACTIVITY_MAIN_RUNNING
            }
        }

        if (activityMain.trim().toString().length > 0 && activityLevel.trim().toString().length > 0) {
            return true
        }
        return false
    }

    /**
     * Shows a cancelable message with one OK button. Only the profile-load error text makes OK
     * navigate away: during onboarding to LoginFragment, on the settings screen through a back
     * press. Any other message just closes the dialog.
     */
    private fun alertCustomDialog(withMessage: String) {
        activity?.apply {
            val builder = AlertDialog.Builder(this@OnboardingProfileFragment.context)
            builder.setMessage(withMessage)
            builder.setCancelable(true)
            builder.setNeutralButton(R.string.general_ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The dialog decides by comparing message text, so any caller passing this
                    // same string gets the navigation behaviour.
                    if (withMessage == this@OnboardingProfileFragment.resources.getString(R.string.onboardingProfile_alertDialog_error_content)) {
                        if (this@apply is OnboardingActivity) {
                            this@apply.backFragment(LoginFragment::class.java.name, null, null)
                        }

                        else if (this@apply is BottomNavigationActivity) {
                            this@apply.onBackPressed()
                        }
                    } else {
                        dialog.dismiss()
                    }
                }
            })

            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    /**
     * These values are what gets stored under "sex", "activity_level" and "activity_main", and
     * they are matched again when the form is refilled.
     */
    companion object {
        const val KEY_CIVILITY_MAN = "M"
        const val KEY_CIVILITY_WOMAN = "F"

        const val KEY_ACTIVITY_LEVEL_BEGINNER = "beginner"

        const val KEY_ACTIVITY_LEVEL_MEDIUM = "medium"

        const val KEY_ACTIVITY_LEVEL_PRO = "pro"

        const val KEY_ACTIVITY_MAIN_CYCLING = "cycling"

        const val KEY_ACTIVITY_MAIN_ROWING = "rowing"

        const val KEY_ACTIVITY_MAIN_RUNNING = "running"
    }


    /**
     * Settings-screen only. It checks the unit, cycling-unit and running-unit radios from
     * preferences, and each click writes its choice back to preferences and to UnitHelper. Entry 0
     * of entryvalues_unit is treated as imperial and entry 1 as metric, which is also the default
     * when "unit" is unset.
     */
    private fun settingProfileCell() {
        if (!this::instanceUser.isInitialized) {
            instanceUser = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
        }

        // Same preferences object under another name; writes through either are seen by both.
        val instanceProfile: SharedPreferences = instanceUser

        v.findViewById<RadioButton>(R.id.profileImperialRadioButton).apply {
            isChecked = when (instanceUser.getString(
                    "unit",
                    resources.getStringArray(R.array.entryvalues_unit)[1]
            )) {
                resources.getStringArray(R.array.entryvalues_unit)[0] -> true
                else -> false
            }
        }.also {
            it.setOnClickListener {
                // changeUiUnitType runs first so the spinners are rebuilt in the new unit, then
                // the speed and pace labels are switched to miles.
                changeUiUnitType(resources.getStringArray(R.array.entryvalues_unit)[0])
                v.findViewById<RadioButton>(R.id.profileCyclingKphRadioButton).text = getString(R.string.units_speed_mph)
                v.findViewById<RadioButton>(R.id.profileRunningKphRadioButton).text = getString(R.string.units_speed_mph)
                v.findViewById<RadioButton>(R.id.profileRunningTimeKmRadioButton).text =
                    String.format("%1s/%2s", getString(R.string.general_time), getString(R.string.units_length_mi))
            }
        }

        v.findViewById<RadioButton>(R.id.profileMetricRadioButton).apply {
            isChecked = when (instanceUser.getString(
                    "unit",
                    resources.getStringArray(R.array.entryvalues_unit)[1]
            )) {
                resources.getStringArray(R.array.entryvalues_unit)[1] -> true
                else -> false
            }
        }.also {
            it.setOnClickListener {
                changeUiUnitType(resources.getStringArray(R.array.entryvalues_unit)[1])
                v.findViewById<RadioButton>(R.id.profileCyclingKphRadioButton).text = getString(R.string.units_speed_km_h)
                v.findViewById<RadioButton>(R.id.profileRunningKphRadioButton).text = getString(R.string.units_speed_km_h)
                v.findViewById<RadioButton>(R.id.profileRunningTimeKmRadioButton).text =
                    String.format("%1s/%2s", getString(R.string.general_time), getString(R.string.units_length_km))
            }
        }


        v.findViewById<RadioButton>(R.id.profileCyclingKphRadioButton).apply {
            // Cycling speed uses "kph" or "watts" under "cycling_units", with "kph" as the default
            // when unset.
            isChecked = when (instanceProfile.getString("cycling_units", "kph")) {
                "kph" -> true
                else -> false
            }
        }.also {
            it.setOnClickListener {
                instanceProfile.edit()
                    .putString("cycling_units", "kph").apply()
                UnitHelper.getInstance().setUnitModeCycling("kph")
            }
        }


        v.findViewById<RadioButton>(R.id.profileCyclingWattsRadioButton).apply {
            isChecked = when (instanceProfile.getString("cycling_units", "kph")) {
                "watts" -> true
                else -> false
            }
        }.also {
            it.setOnClickListener {
                instanceProfile.edit()
                    .putString("cycling_units", "watts")
                    .apply()
                UnitHelper.getInstance().setUnitModeCycling("watts")
            }
        }

        // Under this feature flag the cycling unit group is hidden, leaving the stored cycling
        // unit unchanged.
        if (ApplicationParams.getInstance().isFeatureNameBTWIN) {
            val wattUnit: RadioGroup = v.findViewById(R.id.radioGroup5)
            wattUnit.visibility = View.GONE
        }



        v.findViewById<RadioButton>(R.id.profileRunningKphRadioButton).apply {
            // Running uses "kph" or "time/km" under "running_units"; any other stored value leaves
            // both buttons unchecked.
            isChecked = when (instanceProfile.getString("running_units", "kph")) {
                "kph" -> true
                else -> false
            }
        }.also {
            it.setOnClickListener {
                instanceProfile.edit()
                    .putString("running_units", "kph").apply()
                UnitHelper.getInstance().setUnitModeRunning("kph")
            }
        }


        v.findViewById<RadioButton>(R.id.profileRunningTimeKmRadioButton).apply {
            isChecked = when (instanceProfile.getString("running_units", "kph")) {
                "time/km" -> true
                else -> false
            }
        }.also {
            it.setOnClickListener {
                instanceProfile.edit()
                    .putString("running_units", "time/km")
                    .apply()
                UnitHelper.getInstance().setUnitModeRunning("time/km")
            }
        }
    }

    /**
     * The order matters: the unit is saved and given to UnitHelper before settingSpinners runs,
     * because settingSpinners reads UnitHelper's unit type to choose which lists to build.
     */
    private fun changeUiUnitType(value: String) {
        instanceUser.edit().putString("unit", value).apply()
        UnitHelper.getInstance().setUnitType(value)
        settingSpinners()
    }

    /**
     * Hosted in the bottom navigation screen the save button is hidden, so leaving the screen is
     * what saves. Skipped during sign-out and when the settings were never loaded. The result of
     * getTheActivityInfo is ignored here, so the save runs even when an activity choice is missing.
     */
    override fun onDestroy() {
        activity?.also {
            // isSignOut is a static flag on BottomNavigationActivity, so the save is also skipped
            // while a sign-out is in progress.
            if (it is BottomNavigationActivity && !BottomNavigationActivity.isSignOut && settingsLoaded) {
                // Called here only to copy the current radio choices into activityMain and
                // activityLevel before they are saved.
                getTheActivityInfo()
                updateDataUser()
            }
        }
        super.onDestroy()
    }

}
