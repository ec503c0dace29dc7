/*
 * Edits contest-mode settings: ten switches kept as boolean keys in the default shared
 * preferences, plus a disclaimer text and two custom field names kept as one record through
 * JalriliaDisclaimerDao. onCreateView inflates the layout and, only when the host is a
 * BottomNavigationActivity, wires the two custom-field switches to show or hide their containers.
 * onViewCreated then loads the stored values into the views, and onPause writes every value back.
 * The DAO field is first assigned during that load, so onPause depends on onViewCreated having run
 * while an activity was attached.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch

import androidx.fragment.app.Fragment

import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaDisclaimer
import com.jalrilia.api.helper.model.JalriliaDisclaimerDao
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R

class ContestModeFragment : Fragment() {
    /**
     * Assigned only inside loadStoredPreferences when the activity is non-null; onPause reads it
     * without a check, so reaching onPause before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jalriliaDisclaimerDao: JalriliaDisclaimerDao

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_new_contest_mode, container, false)
        val activity = activity
        // With any other host no listeners are set, so toggling the custom-field switches leaves
        // the containers' visibility unchanged.
        if (activity != null && activity is BottomNavigationActivity) {
            view.findViewById<Switch>(R.id.enableCustomFieldSwitch).setOnCheckedChangeListener { _, isChecked ->
                val customFieldLayout = view.findViewById<LinearLayout>(R.id.contestModeCustomFieldContainerLinearLayout)
                customFieldLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
                // Setting field 2's switch to false from code fires its own listener, so container
                // 2 is hidden along with container 1.
                if (!isChecked && view.findViewById<Switch>(R.id.enableCustomField2Switch).isChecked) {
                    // also turn off custom field 2 switch
                    view.findViewById<Switch>(R.id.enableCustomField2Switch).isChecked = false
                }
            }
            view.findViewById<Switch>(R.id.enableCustomField2Switch).setOnCheckedChangeListener { _, isChecked ->
                val customFieldLayout = view.findViewById<LinearLayout>(R.id.contestModeCustomField2ContainerLinearLayout)
                customFieldLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStoredPreferences()
    }

    /**
     * Runs after the view exists, so requireView is valid here. Assigning isChecked on the
     * custom-field switches fires the listeners from onCreateView when the host is a
     * BottomNavigationActivity, so each container follows the stored state as it loads.
     */
    private fun loadStoredPreferences() {
        val activity = activity
        if (activity != null) {
            val sp = PreferenceManager.getDefaultSharedPreferences(activity)
            // get the disclaimer from the database
            jalriliaDisclaimerDao = JalriliaDatabase.getInstance(activity).jalriliaDisclaimerDao
            // Null when no record has been saved yet; the disclaimer text and both hints then keep
            // whatever the layout defines.
            val disclaimer = jalriliaDisclaimerDao.getDisclaimer()
            if (disclaimer != null)
                requireView().findViewById<EditText>(R.id.disclaimerEditText).setText(disclaimer.disclaimerText)
            if (disclaimer!= null)
                // The stored name becomes the hint, not the text. When it is null or empty, the
                // fallback is built from "%1s %2s", where 1 and 2 are minimum widths rather than
                // argument positions: the label is longer than one character and passes unchanged,
                // while the integer 1 is padded to " 1". The hint is therefore the label, a space,
                // then " 1".
                requireView().findViewById<EditText>(R.id.customFieldPlaceHolderEditText).hint =
                    if (disclaimer.customFieldName != null && disclaimer.customFieldName.length > 0)
                        disclaimer.customFieldName
                    else
                        String.format("%1s %2s", getString(R.string.settings_custom_field_name), 1)
            if (disclaimer!= null)
                requireView().findViewById<EditText>(R.id.customField2PlaceHolderEditText).hint =
                    if (disclaimer.customFieldName2 != null && disclaimer.customFieldName2.length > 0)
                        disclaimer.customFieldName2
                    else
                        String.format("%1s %2s", getString(R.string.settings_custom_field_name), 2)
            // Every key below defaults to false when it has never been written, and each name
            // matches a key written in onPause.
            requireView().findViewById<Switch>(R.id.enableContestModeSwitch).isChecked = sp.getBoolean(
                "contestModeEnabled",
                false
            )
            requireView().findViewById<Switch>(R.id.enableResumeInfo).isChecked = sp.getBoolean(
                "requiredEnableFields",
                false
            )
            requireView().findViewById<Switch>(R.id.contestModeDiscoverySwitch).isChecked = sp.getBoolean(
                "contestModeDiscovery",
                false
            )
            requireView().findViewById<Switch>(R.id.requiredFieldsSwitch).isChecked = sp.getBoolean(
                "requiredFields",
                false
            )
            requireView().findViewById<Switch>(R.id.requiredNameFieldsSwitch).isChecked = sp.getBoolean(
                "requiredNameFields",
                false
            )
            requireView().findViewById<Switch>(R.id.requiredEmailFieldsSwitch).isChecked = sp.getBoolean(
                "requiredEmailFields",
                false
            )
            requireView().findViewById<Switch>(R.id.enableCustomFieldSwitch).isChecked = sp.getBoolean(
                "customField",
                false
            )
            requireView().findViewById<Switch>(R.id.enableCustomField2Switch).isChecked = sp.getBoolean(
                "customField2",
                false
            )
            requireView().findViewById<Switch>(R.id.customFieldIsNumericalSwitch).isChecked = sp.getBoolean(
                "customFieldIsNumerical",
                false
            )
            requireView().findViewById<Switch>(R.id.customField2IsNumericalSwitch).isChecked = sp.getBoolean(
                "customField2IsNumerical",
                false
            )
            // This block only ever sets containers to VISIBLE and never to GONE, so an unchecked
            // switch leaves its container as the layout or an earlier listener call left it.
            if (activity is BottomNavigationActivity) {
                if (requireView().findViewById<Switch>(R.id.enableCustomFieldSwitch).isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.contestModeCustomFieldContainerLinearLayout).visibility =
                        View.VISIBLE
                }
                if (requireView().findViewById<Switch>(R.id.enableCustomField2Switch).isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.contestModeCustomField2ContainerLinearLayout).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * The preference edits are committed with apply, which updates the in-memory values at once
     * and writes to disk in the background. The database write that follows happens on the calling
     * thread.
     */
    override fun onPause() {
        super.onPause()
        val sp = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val editor = sp.edit()
        editor.putBoolean(
            "contestModeEnabled",
            requireView().findViewById<Switch>(R.id.enableContestModeSwitch).isChecked
        )
        editor.putBoolean(
            "requiredEnableFields",
            requireView().findViewById<Switch>(R.id.enableResumeInfo).isChecked
        )
        editor.putBoolean(
            "contestModeDiscovery",
            requireView().findViewById<Switch>(R.id.contestModeDiscoverySwitch).isChecked
        )
        editor.putBoolean(
            "requiredFields",
            requireView().findViewById<Switch>(R.id.requiredFieldsSwitch).isChecked
        )
        editor.putBoolean(
            "requiredNameFields",
            requireView().findViewById<Switch>(R.id.requiredNameFieldsSwitch).isChecked
        )
        editor.putBoolean(
            "requiredEmailFields",
            requireView().findViewById<Switch>(R.id.requiredEmailFieldsSwitch).isChecked
        )
        editor.putBoolean(
            "customField",
            requireView().findViewById<Switch>(R.id.enableCustomFieldSwitch).isChecked
        )
        editor.putBoolean(
            "customField2",
            requireView().findViewById<Switch>(R.id.enableCustomField2Switch).isChecked
        )
        editor.putBoolean(
            "customFieldIsNumerical",
            requireView().findViewById<Switch>(R.id.customFieldIsNumericalSwitch).isChecked
        )
        editor.putBoolean(
            "customField2IsNumerical",
            requireView().findViewById<Switch>(R.id.customField2IsNumericalSwitch).isChecked
        )
        editor.apply()
        //store disclaimer and custom field names in the database
        val disclaimer = JalriliaDisclaimer()
        disclaimer.disclaimerText = requireView().findViewById<EditText>(R.id.disclaimerEditText).text.toString()
        // The EditText's text is stored, not its hint. A name that was only shown as a hint and
        // never typed is saved as an empty string, so the next load falls back to the default
        // label again.
        disclaimer.customFieldName = requireView().findViewById<EditText>(R.id.customFieldPlaceHolderEditText).text.toString()
        disclaimer.customFieldName2 = requireView().findViewById<EditText>(R.id.customField2PlaceHolderEditText).text.toString()
        // The method works as an upsert. It inserts the new object when no record exists;
        // otherwise it copies the three values onto the loaded record and updates that object, so
        // the record that was read is the one rewritten.
        val storedDisclaimer = jalriliaDisclaimerDao.getDisclaimer()
        if (storedDisclaimer == null)
            jalriliaDisclaimerDao.insert(disclaimer)
        else {
            storedDisclaimer.disclaimerText = disclaimer.disclaimerText
            storedDisclaimer.customFieldName = disclaimer.customFieldName
            storedDisclaimer.customFieldName2 = disclaimer.customFieldName2
            jalriliaDisclaimerDao.update(storedDisclaimer)
        }
    }
}
