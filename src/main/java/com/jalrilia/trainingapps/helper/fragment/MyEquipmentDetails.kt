/*
 * Shows the current profile's primary equipment with live speed, power, cadence and heart-rate
 * readouts, and lets the user rename the profile, tune stride effort or wheel circumference, and
 * manage additional sensors. onCreateView inflates the layout into v and takes the profile from
 * the ProfileManager singleton. It builds an EquipmentDataPresenter around this fragment, then
 * calls initDesign before initUnit, both of which reach views through v. The EquipmentDataView
 * overrides post their view updates through runOnUiThread and act only while the fragment is
 * added. Edits collect in jalriliaProfile and the needSave flag, and are written to the database
 * when the fragment pauses.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.adjust.sdk.Adjust
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaEquipment
import com.jalrilia.api.helper.model.JalriliaProfile
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.api.helper.util.UnitHelper.UNIT_MODE_CYCLING
import com.jalrilia.api.helper.util.UnitHelper.UNIT_STRING
import com.jalrilia.api.helper.util.UnitHelper.getInstance
import com.jalrilia.api.helper.util.UnitHelper.getUnitModeCycling
import com.jalrilia.trainingapps.equipment.helper.Equipment.BIKE_TYPE_V3
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.equipment.helper.WheelCircumferenceList
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.adapter.WheelCircumferenceAdapter
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.info.EquipmentDataPresenter
import com.jalrilia.trainingapps.helper.profile.info.EquipmentDataPresenter.EQUIPMENT_STATUS
import com.jalrilia.trainingapps.helper.profile.info.EquipmentDataView

class MyEquipmentDetails : Fragment(), EquipmentDataView {
    /**
     * Read once from isFeatureNameJalriliaDemo in onCreateView; when true, initDesign hides the
     * two additional-sensor groups.
     */
    private var fake = false
    /**
     * Marks that jalriliaProfile holds edits to persist. The stride seek bar sets it when the user
     * releases the bar, and saveData sets it for a new name or wheel circumference.
     */
    private var needSave = false
    /**
     * Both this and jalriliaProfile are taken from the ProfileManager singleton in onCreateView.
     * jalriliaProfile is edited in place and is the object later passed to the DAO update.
     */
    lateinit var profileManagerInstance: ProfileManager
    lateinit var jalriliaProfile: JalriliaProfile
    private lateinit var equipmentDataPresenter: EquipmentDataPresenter
    /**
     * Root of the inflated layout. Every view lookup in this class goes through it, so it must be
     * assigned before initDesign, initUnit or any callback touches a view.
     */
    lateinit var v: View
    /**
     * Wheel circumference picked in the spinner; -1 means nothing has been picked. saveData
     * applies it only when it is above zero and differs from the profile's value.
     */
    var wheelCircum: Float = -1f
    /**
     * Assigned only in the rowing-machine branch of initUnit, and read only there and in that
     * branch's switch listener.
     */
    private lateinit var preference: SharedPreferences

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        v = inflater.inflate(R.layout.fragment_my_equipment_details, container, false)
        profileManagerInstance = ProfileManager.getInstance()
        jalriliaProfile = profileManagerInstance.jalriliaProfile
        fake = ApplicationParams.getInstance().isFeatureNameJalriliaDemo
        val context = context
        // The presenter is created only when a context is present, and only after the profile
        // manager has been given that context.
        if (context != null) {
            profileManagerInstance.setContext(context)
            equipmentDataPresenter = EquipmentDataPresenter(this)
        }
        // Asks the window to keep the soft keyboard hidden when this screen is shown.
        this.activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        // initDesign runs first and returns early when there is no primary equipment. initUnit
        // still sets the speed unit in that case through its else branch.
        initDesign()
        initUnit()
        return v
    }

    /**
     * Picks the speed field's unit text and icon from the primary equipment type and the cycling
     * or running unit mode. For a rowing machine it also shows the strokes switch and binds it to
     * a stored preference.
     */
    private fun initUnit() {
        if (profileManagerInstance.getPrimaryEquipment() != null) {
            val equipment = profileManagerInstance.getPrimaryEquipment()
            // Equipment types outside the three groups below fall to the empty else, which leaves
            // the unit text and icon as the layout defines them.
            when (equipment.type) {
                EQUIPMENT_TYPE.TYPE_BIKE,
                EQUIPMENT_TYPE.TYPE_NONE,
                EQUIPMENT_TYPE.TYPE_HOME_TRAINER -> {
                    // Outside regular cycling mode, the speed slot is relabelled as watts and
                    // given the watts icon.
                    if (UNIT_MODE_CYCLING.REGULAR_MODE == getUnitModeCycling()) {
                        v.findViewById<TextView>(R.id.speedDataUnit).text = getInstance().getUnit(UNIT_STRING.SPEED)
                        v.findViewById<ImageView>(R.id.speedDataIcon).setImageResource(R.drawable.entrainement_km_heure)
                    } else {
                        v.findViewById<TextView>(R.id.speedDataUnit).text = resources.getString(R.string.misc_watts)
                        v.findViewById<ImageView>(R.id.speedDataIcon).setImageResource(R.drawable.entrainement_watts)
                    }
                }
                EQUIPMENT_TYPE.TYPE_TREADMILL,
                EQUIPMENT_TYPE.TYPE_ELLIPTICAL,
                EQUIPMENT_TYPE.TYPE_STRIDE -> {
                    // In regular running mode the speed unit is shown. In any other running mode,
                    // the distance unit string is shown in its place.
                    v.findViewById<TextView>(R.id.speedDataUnit).text = if (UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                        getInstance().getUnit(UNIT_STRING.SPEED)
                    } else {
                        String.format(
                                "%1s",
                                getInstance()
                                        .getUnit(UNIT_STRING.DISTANCE_K)
                        )
                    }
                    v.findViewById<ImageView>(R.id.speedDataIcon).setImageResource(R.drawable.entrainement_km_heure)
                }
                EQUIPMENT_TYPE.TYPE_ROWING_MACHINE -> {
                    // The rowing_speed_by_strokes flag lives in the default shared preferences.
                    // The switch starts from the stored value, or false when unset, and writes
                    // each change back with apply, which saves asynchronously.
                    preference = PreferenceManager.getDefaultSharedPreferences(context)
                    v.findViewById<TextView>(R.id.speedDataUnit).text = getInstance().getUnit(UNIT_STRING.SPEED_ROWING)
                    v.findViewById<ImageView>(R.id.speedDataIcon).setImageResource(R.drawable.entrainement_km_heure)
                    v.findViewById<Switch>(R.id.switchRowingSpeedByStroke).visibility = View.VISIBLE
                    v.findViewById<Switch>(R.id.switchRowingSpeedByStroke).isChecked =
                            preference.getBoolean("rowing_speed_by_strokes", false)
                    v.findViewById<Switch>(R.id.switchRowingSpeedByStroke).setOnCheckedChangeListener { _, isChecked ->
                        preference.edit().putBoolean("rowing_speed_by_strokes", isChecked).apply()
                    }
                }
                else -> {
                }
            }
        } else {
            // With no primary equipment, the same cycling-mode rules as the bike branch decide the
            // unit and icon.
            if (UNIT_MODE_CYCLING.REGULAR_MODE == getUnitModeCycling()) {
                v.findViewById<TextView>(R.id.speedDataUnit).text = getInstance().getUnit(UNIT_STRING.SPEED)
                v.findViewById<ImageView>(R.id.speedDataIcon).setImageResource(R.drawable.entrainement_km_heure)
            } else {
                v.findViewById<TextView>(R.id.speedDataUnit).text = resources.getString(R.string.misc_watts)
                v.findViewById<ImageView>(R.id.speedDataIcon).setImageResource(R.drawable.entrainement_watts)
            }
        }
    }

    /**
     * Copies the typed name and the picked wheel circumference into jalriliaProfile. When needSave
     * is set, it then updates the profile row and shows a success toast. A blank name field keeps
     * the current name, which is also shown as the field's hint.
     */
    private fun saveData() {
        if (!v.findViewById<EditText>(R.id.profileNameField).text.isBlank()) {
            jalriliaProfile.name = v.findViewById<EditText>(R.id.profileNameField).text.toString()
            needSave = true
        }
        // Example: with the profile at 2096 and a spinner pick of 2105, the value is above zero
        // and differs, so the profile takes 2105. With wheelCircum still at -1, nothing changes
        // here.
        if (wheelCircum > 0 && wheelCircum != jalriliaProfile.wheelCircumference) {
            jalriliaProfile.wheelCircumference = wheelCircum
            needSave = true
        }
        // The bike type id is set on every call, but it reaches the database only when needSave
        // has been set by one of the edits.
        jalriliaProfile.bikeTypeId = BIKE_TYPE_V3.TRI_BIKE.id

        if (needSave) {
            // Without a context, both the database update and the toast are skipped.
            context?.let {
                JalriliaDatabase.getInstance(it)
                        .getJalriliaProfileDao()
                        .update(jalriliaProfile)
                Toast.makeText(it, R.string.success_save_title, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Saving runs before super.onPause, so edits are written each time the screen leaves the
     * foreground. The Adjust pause call pairs with the Adjust resume call in onResume.
     */
    override fun onPause() {
        saveData()
        Adjust.onPause()
        super.onPause()
    }

    /**
     * Refreshes the action bar icon when the host is a BottomNavigationActivity. It also redraws
     * the additional-sensor rows, so they reflect sensors added or removed since onCreateView.
     */
    override fun onResume() {
        Adjust.onResume()
        activity?.let {
            if (it is BottomNavigationActivity) {
                it.setEquipmentDetailIconActionBar()
            }
            initAdditionalSensors()
        }

        // When the profile manager reports no connection, it is restarted first, and only then is
        // the presenter told to reset its profile.
        if (!profileManagerInstance.isConnected) {
            profileManagerInstance.restart()
            equipmentDataPresenter.resetProfile()
        }
        super.onResume()
    }

    /**
     * Like the other view callbacks below, this posts to the main thread and checks isAdded there.
     * The fragment may have been detached between the call and the moment the posted block runs.
     */
    override fun setProfileName(profileName: String?) {
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.profileName).text = profileName
            }
        }
    }

    override fun setPrimaryStatus(equipmentStatus: EQUIPMENT_STATUS?) {
        context?.let {
            activity?.runOnUiThread {
                if (isAdded) {
                    // Only CONNECTED shows the connected text. CONNECTING, null and every other
                    // status show the connecting text.
                    v.findViewById<TextView>(R.id.equipmentStateTextView).text = when (equipmentStatus) {
                        EQUIPMENT_STATUS.CONNECTED -> resources.getString(R.string.connected)
                        EQUIPMENT_STATUS.CONNECTING -> resources.getString(R.string.connecting)
                        else -> resources.getString(R.string.connecting)
                    }
                }
            }
        }
    }

    /**
     * Each of the four enable callbacks only logs its flag and changes no view.
     */
    override fun enableSpeed(enable: Boolean) {
        Log.w("PREVIEWDATA", "EnableSpeed : $enable");
    }

    override fun enablePower(enable: Boolean) {
        Log.w("PREVIEWDATA", "EnablePower : $enable");
    }

    override fun enableCadence(enable: Boolean) {
        Log.w("PREVIEWDATA", "EnableCadence : $enable");
    }

    override fun enableHeartRate(enable: Boolean) {
        Log.w("PREVIEWDATA", "EnableHeartRate : $enable");
    }

    /**
     * Shows the speed string. Null shows the minus placeholder. For a rowing machine, the string
     * is parsed with toFloat and passed to kphToSecondsPer500mString; any other equipment type
     * shows the string unchanged.
     */
    override fun setSpeed(speed: String?) {
        if (context == null) {
            return
        }
        Log.w("PREVIEWDATA", "Speed : $speed");
        activity?.runOnUiThread {
            // A string that toFloat cannot parse, such as "12,5" with a comma, throws
            // NumberFormatException. The catch prints the trace and shows the minus placeholder
            // instead.
            try {
                if (isAdded) {
                    v.findViewById<TextView>(R.id.speedDataField).text = if (speed != null) {
                        if (profileManagerInstance.getPrimaryEquipment().type == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                            UnitHelper.getInstance().kphToSecondsPer500mString(speed.toFloat())
                        } else {
                            speed
                        }
                    } else {
                        resources.getString(R.string.general_minus)
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                v.findViewById<TextView>(R.id.speedDataField).text = getString(R.string.general_minus)
            }
        }
    }

    /**
     * A non-null power is shown as given. Null shows not-available when an additional power sensor
     * is registered, and the minus placeholder otherwise.
     */
    override fun setPower(power: String?) {
        if (context == null) {
            return
        }
        Log.w("PREVIEWDATA", "Power : $power");
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.powerDataField).text = power
                        ?: if (profileManagerInstance.hasAdditionalPower()) {
                            resources.getString(R.string.value_not_available)
                        } else {
                            resources.getString(R.string.general_minus)
                        }
            }
        }
    }

    /**
     * Same null rule as setPower, keyed on whether an additional cadence sensor is registered.
     */
    override fun setCadence(cadence: String?) {
        if (context == null) {
            return
        }
        Log.w("PREVIEWDATA", "Cadence : $cadence");
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.cadenceDataField).text = cadence
                        ?: if (profileManagerInstance.hasAdditionalCadence()) {
                            resources.getString(R.string.value_not_available)
                        } else {
                            resources.getString(R.string.general_minus)
                        }
            }
        }
    }

    /**
     * Same null rule as setPower, keyed on whether an additional heart-rate sensor is registered.
     */
    override fun setHeartRate(heartRate: String?) {
        if (context == null) {
            return
        }
        Log.w("PREVIEWDATA", "HeartRate : $heartRate");
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.heartRateDataField).text = heartRate
                        ?: if (profileManagerInstance.hasAdditionalHeartRate()) {
                            resources.getString(R.string.value_not_available)
                        } else {
                            resources.getString(R.string.general_minus)
                        }
            }
        }
    }

    /**
     * Feeds the additional heart-rate row. Null falls back to the minus placeholder whatever
     * sensors are registered, and the same holds for the two additional setters below.
     */
    override fun setAdditionalHeartRate(heartRate: String?) {
        Log.w("PREVIEWDATA", "AS HeartRate : $heartRate");
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.asHRDatafield).text = heartRate
                        ?: resources.getString(R.string.general_minus)
            }
        }
    }

    override fun setAdditionalCadence(cadence: String?) {
        Log.w("PREVIEWDATA", "AS Cadence : $cadence");
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.asCadenceDatafield).text = cadence
                        ?: resources.getString(R.string.general_minus)
            }
        }
    }

    override fun setAdditionalPower(power: String?) {
        Log.w("PREVIEWDATA", "AS Power : $power");
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.asPowerDatafield).text = power
                        ?: resources.getString(R.string.general_minus)
            }
        }
    }

    /**
     * Makes the heart-rate value, icon and unit visible together, so the three never show apart.
     */
    override fun setViewHeartRate() {
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.heartRateDataField).visibility = View.VISIBLE
                v.findViewById<ImageView>(R.id.heartRateDataIcon).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.heartRateDataUnit).visibility = View.VISIBLE
            }
        }
    }

    /**
     * All UI work for this case is done by BitGymPreviewRunnable, which receives the non-null
     * context and this fragment.
     */
    override fun setViewBitGym() {
        val context = context ?: return
        activity?.runOnUiThread(BitGymPreviewRunnable(context, this))
    }

    /**
     * Relabels the cadence unit as spm in both the main field and the additional-sensor row.
     */
    override fun setViewSpm() {
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.cadenceDataUnit).text = "spm"
                v.findViewById<TextView>(R.id.asCadenceDataUnit).text = "spm"
            }
        }
    }

    /**
     * Marks heart rate as coming from an additional sensor. The main field shows not-available,
     * and the additional row shows the minus placeholder until setAdditionalHeartRate delivers a
     * value.
     */
    override fun setHeartRateAsAdditional() {
        Log.w("PREVIEWDATA", "Set AS HeartRate");
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.asHRDatafield).text = resources.getString(R.string.general_minus)
                v.findViewById<TextView>(R.id.heartRateDataField).text = context?.getString(R.string.value_not_available)
            }
        }
    }

    /**
     * Same pattern as setHeartRateAsAdditional, applied to the cadence fields.
     */
    override fun setCadenceAsAdditional() {
        Log.w("PREVIEWDATA", "Set AS Cadence");
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.asCadenceDatafield).text = resources.getString(R.string.general_minus)
                v.findViewById<TextView>(R.id.cadenceDataField).text = context?.getString(R.string.value_not_available)
            }
        }
    }

    /**
     * Same pattern as setHeartRateAsAdditional, applied to the power fields.
     */
    override fun setPowerAsAdditional() {
        Log.w("PREVIEWDATA", "Set AS Power");
        if (context == null) {
            return
        }
        activity?.runOnUiThread {
            if (isAdded) {
                v.findViewById<TextView>(R.id.asPowerDatafield).text = resources.getString(R.string.general_minus)
                v.findViewById<TextView>(R.id.powerDataField).text = context?.getString(R.string.value_not_available)
            }
        }
    }


    /**
     * Fills the equipment header, the name field, the add-sensors button and the type-specific
     * controls. With no primary equipment none of this runs, and the layout defaults stay in
     * place.
     */
    private fun initDesign() {
        if (profileManagerInstance.getPrimaryEquipment() == null) {
            return
        }
        // When fake is set, the header and bottom groups of additional-sensor views are hidden.
        if (fake) {
            v.findViewById<Group>(R.id.additionalHeadGroup).visibility = View.GONE
            v.findViewById<Group>(R.id.additionalBottomGroup).visibility = View.GONE
        }

        initProfileNameField()
        v.findViewById<TextView>(R.id.primaryEquipmentManufacturer).text = jalriliaProfile.manufacturerName
        v.findViewById<TextView>(R.id.primaryEquipmentModel).text = jalriliaProfile.modelName
        v.findViewById<TextView>(R.id.primaryEquipmentName).text = profileManagerInstance.getEquipment().name
        // Navigates with ProfileSecondary set to true and the current profile id. The action id
        // must exist in the navigation graph that holds this fragment.
        v.findViewById<Button>(R.id.addSensorsButton).setOnClickListener {
            val action =
                    R.id.action_myEquipmentDetails_to_manageAdditionalSensorActivity
            val params = Bundle()
            params.putBoolean("ProfileSecondary", true)
            params.putLong("ProfileId", profileManagerInstance.getCurrentProfileId())
            findNavController().navigate(action, params)
        }

        // Only treadmill and stride equipment get the stride effort listener and start value.
        if (profileManagerInstance.getPrimaryEquipment().type == EQUIPMENT_TYPE.TYPE_TREADMILL ||
                profileManagerInstance.getPrimaryEquipment().type == EQUIPMENT_TYPE.TYPE_STRIDE) {
            initSeekBarStride()
        }
        // This check compares the type name as a string read from getEquipment, whereas the checks
        // above compare enum values from getPrimaryEquipment.
        if (profileManagerInstance.getEquipment().getEquipmentType() == "TYPE_HOME_TRAINER") {
            // Display Wheel Circumference spinner if Jalrilia equipment or BTWIN
            if (ApplicationParams.getInstance().isFeatureNameJalrilia || ApplicationParams.getInstance().isFeatureNameBTWIN) {
                initSpinnerWHeelCircumBike()
            }

            // The weight label is formatted from a fixed value of 10 passed to getWeightString,
            // followed by the weight unit. Both the value and its label are then made visible.
            v.findViewById<TextView>(R.id.bikeWeightValue).text = String.format(
                    "%1s %2s",
                    getInstance().getWeightString(10f),
                    getInstance().getUnit(UNIT_STRING.WEIGHT)
            )
            v.findViewById<TextView>(R.id.bikeWeightValue).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.bikeWeightLabel).visibility = View.VISIBLE
        }
        // Also called from onResume, which rebinds the rows whenever the fragment returns to the
        // foreground.
        initAdditionalSensors()
    }

    /**
     * The current name goes in as a hint rather than text, so the field stays empty unless the
     * user types. saveData depends on this and skips a blank field. Editor actions are handled by
     * ProfileNameEditorActionListener, which receives this fragment.
     */
    private fun initProfileNameField() {
        v.findViewById<EditText>(R.id.profileNameField).hint = jalriliaProfile.name
        v.findViewById<EditText>(R.id.profileNameField).setOnEditorActionListener(
                ProfileNameEditorActionListener(this))
    }

    /**
     * Binds the wheel circumference spinner to WheelCircumferenceList and preselects the entry
     * equal to the profile's value. It then shows the label, the spinner and the custom-value
     * button. The label starts with the profile's own value, even when no list entry matches it.
     */
    private fun initSpinnerWHeelCircumBike() {
        val context = context
        if (context != null) {
            val wheelCircumList =
                    WheelCircumferenceList(context).wheelCircumferenceList
            val wheelCircumferenceAdapter = WheelCircumferenceAdapter(
                    context, wheelCircumList
            )
            val spinner = v.findViewById<Spinner>(R.id.wheelCircumferenceSpinner)
            spinner.adapter = wheelCircumferenceAdapter
            val spinnerTextView = v.findViewById<TextView>(R.id.wheelCircumferenceLabel)
            spinnerTextView.text = String.format(
                    "%1s - %2s", getString(R.string.wheel_circumference), jalriliaProfile.wheelCircumference
            )
            // A Spinner also reports its initial selection here. That first call is skipped, so
            // wheelCircum changes only on user input and a custom value absent from the list is
            // kept.
            var initialCallback = true
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (initialCallback) {
                        initialCallback = false
                        return
                    }
                    // The position indexes a freshly built WheelCircumferenceList, so that list
                    // must keep the same order as the one given to the adapter.
                    wheelCircum = WheelCircumferenceList(this@MyEquipmentDetails.context)
                            .wheelCircumferenceList[position].circumference
                    spinnerTextView.text = String.format(
                            "%1s - %2s",
                            getString(R.string.wheel_circumference),
                            wheelCircum
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
            // Linear search using exact float equality. For example, a profile value of 2096
            // selects the first entry whose circumference is 2096. With no match, the loop sets no
            // selection.
            val defaultWheelCircum = WheelCircumferenceList(context)
            var index = 0
            for (wheelCircumference in defaultWheelCircum.wheelCircumferenceList) {
                if (jalriliaProfile.wheelCircumference
                        == wheelCircumference.circumference
                ) {
                    v.findViewById<Spinner>(R.id.wheelCircumferenceSpinner)
                            .setSelection(index)
                    break
                }
                ++index
            }
            v.findViewById<TextView>(R.id.wheelCircumferenceLabel).visibility = View.VISIBLE
            v.findViewById<Spinner>(R.id.wheelCircumferenceSpinner).visibility = View.VISIBLE
            // Custom values are handled by WheelCircumferenceClickListener, which receives the
            // adapter and this fragment.
            v.findViewById<Button>(R.id.customWheelCircumText).visibility = View.VISIBLE
            v.findViewById<Button>(R.id.customWheelCircumText).setOnClickListener(
                    WheelCircumferenceClickListener(wheelCircumferenceAdapter, this))
        }
    }

    /**
     * The value label shows progress plus one, so a bar at 0 reads 1. On release, the raw progress
     * goes into the profile, not the shown value, and needSave is set.
     */
    private fun initSeekBarStride() {
        v.findViewById<SeekBar>(R.id.strideEffortCoefficient).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                v.findViewById<TextView>(R.id.strideEffortCoefficientValue).text = (progress + 1).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    jalriliaProfile.setStrideEffortCoefficient(it.progress)
                    needSave = true
                }
            }


        })
        // Set after the listener is attached, so the label is filled by onProgressChanged, though
        // only when this value differs from the bar's current progress.
        v.findViewById<SeekBar>(R.id.strideEffortCoefficient).progress =
                jalriliaProfile.strideEffortCoefficient
    }

    /**
     * Runs the same steps for heart rate, power and cadence. A registered additional sensor fills
     * its row with the sensor's unique id and name and shows a remove button; otherwise the row is
     * cleared and shows not-available. A registered power or cadence sensor also sets its main
     * field to not-available, while heart rate leaves its main field untouched.
     */
    fun initAdditionalSensors() {
        if (profileManagerInstance.hasAdditionalHeartRate()) {
            v.findViewById<TextView>(R.id.asHeartRateOtherSensorsTitleTextView).text = profileManagerInstance.getEquipmentObjectAdditionalSensorHeartRate().uniqueId
            v.findViewById<TextView>(R.id.asHeartRatetOtherSensorsTextView).text = profileManagerInstance.getEquipmentObjectAdditionalSensorHeartRate().name
            // The listener looks the sensor up again at tap time rather than capturing it when the
            // row is bound. The power and cadence listeners below do the same.
            v.findViewById<ImageView>(R.id.asHeartRateRemoveAdapterImageView).setOnClickListener {
                removeAdditionalSensor(profileManagerInstance.getEquipmentObjectAdditionalSensorHeartRate())
            }
            v.findViewById<ImageView>(R.id.asHeartRateRemoveAdapterImageView).visibility = View.VISIBLE
        } else {
            v.findViewById<ImageView>(R.id.asHeartRateRemoveAdapterImageView).visibility = View.GONE
            v.findViewById<TextView>(R.id.asHeartRateOtherSensorsTitleTextView).text = ""
            v.findViewById<TextView>(R.id.asHeartRatetOtherSensorsTextView).text = context?.getString(R.string.value_not_available)
            v.findViewById<TextView>(R.id.asHRDatafield).text = context?.getString(R.string.value_not_available)
        }

        if (profileManagerInstance.hasAdditionalPower()) {
            v.findViewById<TextView>(R.id.asPowerOtherSensorsTitleTextView).text = profileManagerInstance.getEquipmentObjectAdditionalSensorPower().uniqueId
            v.findViewById<TextView>(R.id.asPowerOtherSensorsTextView).text = profileManagerInstance.getEquipmentObjectAdditionalSensorPower().name
            v.findViewById<ImageView>(R.id.asPowerRemoveAdapterImageView).setOnClickListener {
                removeAdditionalSensor(profileManagerInstance.getEquipmentObjectAdditionalSensorPower())
            }
            v.findViewById<ImageView>(R.id.asPowerRemoveAdapterImageView).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.powerDataField).text = context?.getString(R.string.value_not_available)
        } else {
            v.findViewById<ImageView>(R.id.asPowerRemoveAdapterImageView).visibility = View.GONE
            v.findViewById<TextView>(R.id.asPowerOtherSensorsTitleTextView).text = ""
            v.findViewById<TextView>(R.id.asPowerOtherSensorsTextView).text = context?.getString(R.string.value_not_available)
            v.findViewById<TextView>(R.id.asPowerDatafield).text = context?.getString(R.string.value_not_available)
        }

        if (profileManagerInstance.hasAdditionalCadence()) {
            v.findViewById<TextView>(R.id.asCadenceOtherSensorsTitleTextView).text = profileManagerInstance.getEquipmentObjectAdditionalSensorCadence().uniqueId
            v.findViewById<TextView>(R.id.asCadenceOtherSensorsTextView).text = profileManagerInstance.getEquipmentObjectAdditionalSensorCadence().name
            v.findViewById<ImageView>(R.id.asCadenceRemoveAdapterImageView).setOnClickListener {
                removeAdditionalSensor(profileManagerInstance.getEquipmentObjectAdditionalSensorCadence())
            }
            v.findViewById<ImageView>(R.id.asCadenceRemoveAdapterImageView).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.cadenceDataField).text = context?.getString(R.string.value_not_available)
        } else {
            v.findViewById<ImageView>(R.id.asCadenceRemoveAdapterImageView).visibility = View.GONE
            v.findViewById<TextView>(R.id.asCadenceOtherSensorsTitleTextView).text = ""
            v.findViewById<TextView>(R.id.asCadenceOtherSensorsTextView).text = context?.getString(R.string.value_not_available)
            v.findViewById<TextView>(R.id.asCadenceDatafield).text = context?.getString(R.string.value_not_available)
        }

    }

    /**
     * Removal asks for confirmation first. Only the yes button acts, through
     * RemoveSensorDialogListener with the context, this fragment and the sensor; no has a null
     * listener, so it just closes the dialog.
     */
    private fun removeAdditionalSensor(sensor: JalriliaEquipment) {
        context?.let {
            AlertDialog.Builder(it)
                    .setTitle(R.string.general_delete)
                    .setPositiveButton(R.string.general_yes, RemoveSensorDialogListener(it, this, sensor))
                    .setNegativeButton(R.string.general_no, null)
                    .show()
        }
    }

}
