/*
 * Shows a non-cancelable contest sign-up dialog that collects sex, first and last name, email, an
 * opt-in switch and up to two custom fields. The init block wires the validate button, shows the
 * dialog, then shows or hides fields based on default shared preferences and the stored disclaimer
 * row, and only then assigns the sharedPreferences field used by the replay switch and validate().
 * On a valid submit the dialog closes, the data goes to ContestModeManager.saveData and the
 * callback's onValidated, and the entries are stored under contestData keys so the replay switch
 * can refill them next time.
 */
package com.jalrilia.trainingapps.helper.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.util.ContestModeManager
import com.jalrilia.trainingapps.helper.R

/**
 * There are no public methods, so constructing the object is what shows the dialog, and the
 * context must be an Activity because createDialog casts it.
 */
class ContestModeDialog(private val context: Context,
                        private val contestModeDialogInterface: ContestModeDialogInterface
) {

    /**
     * NUMERICAL switches the matching EditText to a number keyboard, while TEXT keeps the layout's
     * input type.
     */
    private enum class GetCustomField {
        TEXT, NUMERICAL
    }

    private var customFieldType: GetCustomField? = null
    private var customFieldType2: GetCustomField? = null
    /**
     * customFieldEnabled and customField2Enabled become true only when the preference is on and
     * the disclaimer row names that field, so validate() requires only fields that were made
     * visible.
     */
    private var customFieldEnabled = false
    private var customFieldNamesEnabled = false
    private var customFieldEmailEnabled = false
    private var customField2Enabled = false
    /**
     * When false, validate() skips every empty-field check and only the email format check still
     * applies.
     */
    private var mandatoryFields = false
    /**
     * These stay empty when no disclaimer name exists, and that empty name is still passed to
     * saveData and onValidated.
     */
    private var customFieldName = ""
    private var customFieldName2 = ""
    /**
     * Inflated before the init block runs, since property initializers come first in declaration
     * order, and every view lookup goes through this one view.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.new_dialog_contest_mode, null)
    /**
     * Null before the dialog is shown, when the activity was finishing, and after dismiss().
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Assigned at the end of init, so reading it earlier would throw, and only code that runs
     * later, such as listeners, uses it.
     */
    private lateinit var sharedPreferences: SharedPreferences

    private fun displayPreviousData() {
        // The listener reads sharedPreferences only when toggled, by which point init has assigned
        // it.
        view.findViewById<Switch>(R.id.switchReplayData).setOnCheckedChangeListener{ _, isChecked ->
            if(isChecked) {
                view.findViewById<EditText>(R.id.firstNameField).setText(sharedPreferences.getString("contestDataName", ""))
                view.findViewById<EditText>(R.id.lastNameField).setText(sharedPreferences.getString("contestDataLastName", ""))
                view.findViewById<EditText>(R.id.emailField).setText(sharedPreferences.getString("contestDataEmail", ""))
                view.findViewById<EditText>(R.id.customFieldText).setText(sharedPreferences.getString("contestDataFieldOne", ""))
                view.findViewById<EditText>(R.id.customFieldText2).setText(sharedPreferences.getString("contestDataFieldTwo", ""))
                // The stored sex defaults to 0, so with nothing saved the female button is
                // checked, while a saved -1 from an unselected submit falls to the else branch and
                // checks male.
                if (sharedPreferences.getInt("contestDataSex", 0) == 0) {
                    view.findViewById<RadioButton>(R.id.femaleRadioButton).isChecked = true
                    view.findViewById<RadioButton>(R.id.maleRadioButton).isChecked = false
                } else {
                    view.findViewById<RadioButton>(R.id.femaleRadioButton).isChecked = false
                    view.findViewById<RadioButton>(R.id.maleRadioButton).isChecked = true
                }
            }
            else {
                // Switching off clears the text fields but leaves the radio buttons as they were.
                view.findViewById<EditText>(R.id.firstNameField).setText("")
                view.findViewById<EditText>(R.id.lastNameField).setText("")
                view.findViewById<EditText>(R.id.emailField).setText("")
                view.findViewById<EditText>(R.id.customFieldText).setText("")
                view.findViewById<EditText>(R.id.customFieldText2).setText("")
            }
        }
    }

    private fun createDialog() {
        // setCancelable(false) keeps back presses and outside touches from cancelling the dialog,
        // and back is handled by the key listener below instead.
        val alertDialogBuilder = AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(view)

        // The cast throws ClassCastException for a non-Activity context, and a finishing activity
        // leaves alertDialog null and the replay switch without a listener.
        if ((context as Activity).isFinishing) {
            return
        }
        alertDialog = alertDialogBuilder.show()
        // A transparent window background lets the layout draw its own background instead of the
        // default frame.
        alertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        displayPreviousData()
        // Back closes the dialog first, then notifies the caller, and returns true so the event
        // goes no further, while other keys return false.
        alertDialog!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                contestModeDialogInterface.onBackPressed()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun loadContestModeSettings() {
        // Reads the disclaimer row on the calling thread, and a null row leaves both custom fields
        // hidden and disabled.
        val db = JalriliaDatabase.getInstance(context)
        val dao = db.jalriliaDisclaimerDao
        val jalriliaDisclaimer = dao.disclaimer
        // This local copy shadows the field, which is still unassigned when init calls this
        // method.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        mandatoryFields = sharedPreferences.getBoolean("requiredFields", false)
        view.findViewById<Button>(R.id.seeMoreDisclaimer).setOnClickListener { disclaimerView() }
        // Each check only raises a view to VISIBLE, so a field whose preference is off keeps
        // whatever visibility the layout gives it.
        if(sharedPreferences.getBoolean("requiredEnableFields", false)) view.findViewById<Switch>(R.id.switchReplayData).visibility = View.VISIBLE
        if(sharedPreferences.getBoolean("requiredNameFields", false)) {
            customFieldNamesEnabled = true
            view.findViewById<LinearLayout>(R.id.namesFields).visibility = View.VISIBLE
        }
        if(sharedPreferences.getBoolean("requiredEmailFields", false)) {
            customFieldEmailEnabled = true
            view.findViewById<EditText>(R.id.emailField).visibility = View.VISIBLE
        }
        if (sharedPreferences.getBoolean("customField", false)) {
            customFieldEnabled = jalriliaDisclaimer?.customFieldName != null
            // For example, with customField and customFieldIsNumerical both on and a disclaimer
            // name present, the field is visible, numeric and required by validate() when
            // mandatoryFields is set.
            customFieldType = if(sharedPreferences.getBoolean("customFieldIsNumerical", false)) {
                GetCustomField.NUMERICAL
            }
            else {
                GetCustomField.TEXT
            }
            if(customFieldType == GetCustomField.NUMERICAL) {
                view.findViewById<EditText>(R.id.customFieldText).inputType = InputType.TYPE_CLASS_NUMBER
            }

            // The field is shown only when the disclaimer row exists and names it, the same
            // condition customFieldEnabled is set from, so validate() asks only for a shown field.
            if(jalriliaDisclaimer != null) {
                if(jalriliaDisclaimer.customFieldName != null) {
                    customFieldName = jalriliaDisclaimer.customFieldName
                    view.findViewById<EditText>(R.id.customFieldText).hint = jalriliaDisclaimer.customFieldName
                    view.findViewById<EditText>(R.id.customFieldText).visibility = View.VISIBLE
                }
            }

            // The second custom field is only available when the first one's setting is on
            if (sharedPreferences.getBoolean("customField2", false)) {
                customField2Enabled = jalriliaDisclaimer?.customFieldName2 != null
                customFieldType2 = if(sharedPreferences.getBoolean("customField2IsNumerical", false)) {
                    GetCustomField.NUMERICAL
                }
                else {
                    GetCustomField.TEXT
                }
                if(customFieldType2 == GetCustomField.NUMERICAL)
                    view.findViewById<EditText>(R.id.customFieldText2).inputType = InputType.TYPE_CLASS_NUMBER
                if(jalriliaDisclaimer != null) {
                    if(jalriliaDisclaimer.customFieldName2 != null) {
                        customFieldName2 = jalriliaDisclaimer.customFieldName2
                        view.findViewById<EditText>(R.id.customFieldText2).hint = jalriliaDisclaimer.customFieldName2
                        view.findViewById<EditText>(R.id.customFieldText2).visibility = View.VISIBLE
                    }
                }
            }
        }

        // Glide loads the banner image asynchronously and center-crops it into the ImageView.
        GlideApp.with(context)
                .load(R.drawable.contest_mode_background)
                .centerCrop()
                .into(view.findViewById<ImageView>(R.id.banner))
    }

    private fun disclaimerView() {
        // Opens a separate alert over the contest dialog, and because the neutral button has no
        // listener, pressing it just closes this alert.
        val builder = AlertDialog.Builder(context)
        val db = JalriliaDatabase.getInstance(builder.context)
        val dao = db.jalriliaDisclaimerDao
        val jalriliaDisclaimer = dao.disclaimer
        builder.setTitle(R.string.settings_disclaimer)
        // Falls back to the default string when no row exists or its text is empty.
        val message = if (jalriliaDisclaimer != null && jalriliaDisclaimer.disclaimerText != "") jalriliaDisclaimer.disclaimerText
            else builder.context.resources.getString(R.string.disclaimer_default_text)
        builder.setMessage(message)
        builder.setNeutralButton(R.string.general_ok, null)
        val dialog = builder.create()
        dialog.show()
    }

    private fun validate() {
        // 1 means male, 0 means female, and -1 means neither radio button is checked.
        val sex: Int = if (view.findViewById<RadioButton>(R.id.maleRadioButton).isChecked) {
            1
        } else if (view.findViewById<RadioButton>(R.id.femaleRadioButton).isChecked) {
            0
        } else {
            -1
        }
        // Checks run in this order: sex, first name, last name, email, then custom fields one and
        // two, and the first failure shows the message and returns, leaving the dialog open for
        // another try.
        if (mandatoryFields) {
            if (sex == -1) {
            showMissingFields(context.resources.getString(R.string.onboardingSignIn_missing_fields_title))
            return
        }
            if(customFieldNamesEnabled)
                if(view.findViewById<EditText>(R.id.firstNameField).text.toString() == "") {
                    showMissingFields(context.resources.getString(R.string.onboardingSignIn_missing_fields_title))
                    return
                }
            if(customFieldNamesEnabled)
                if(view.findViewById<EditText>(R.id.lastNameField).text.toString() == "") {
                    showMissingFields(context.resources.getString(R.string.onboardingSignIn_missing_fields_title))
                    return
                }
            if(customFieldEmailEnabled)
                if(view.findViewById<EditText>(R.id.emailField).text.toString() == "") {
                    showMissingFields(context.resources.getString(R.string.onboardingSignIn_missing_fields_title))
                    return
                }
            if(customFieldEnabled)
                if(view.findViewById<EditText>(R.id.customFieldText).text.toString() == "") {
                    showMissingFields(context.resources.getString(R.string.onboardingSignIn_missing_fields_title))
                    return
            }
            if(customField2Enabled)
                if(view.findViewById<EditText>(R.id.customFieldText2).text.toString() == "") {
                    showMissingFields(context.resources.getString(R.string.onboardingSignIn_missing_fields_title))
                    return
            }
        }
        // This runs even when fields are optional, so a non-empty email must pass checkEmail,
        // meaning "a@b" shows the invalid-email text while an empty email is accepted.
        if(view.findViewById<EditText>(R.id.emailField).text.toString() != "") {

            if (!checkEmail(view.findViewById<EditText>(R.id.emailField).text.toString())) {
                showMissingFields(context.resources.getString(R.string.error_code_invalid_email))
                return
            }
        }

        // The dialog is dismissed before the data is handed on, so the callback sees it already
        // closed.
        dismiss()

        // saveData receives both custom fields, while onValidated below receives only the first
        // field's name and value.
        ContestModeManager.saveData(sex, view.findViewById<EditText>(R.id.firstNameField).text.toString(),
                view.findViewById<EditText>(R.id.lastNameField).text.toString(), view.findViewById<EditText>(R.id.emailField).text.toString(),
                view.findViewById<Switch>(R.id.optInSwitch).isChecked, customFieldName,
                view.findViewById<EditText>(R.id.customFieldText).text.toString(), customFieldName2,
                view.findViewById<EditText>(R.id.customFieldText2).text.toString())

        contestModeDialogInterface.onValidated(
                mandatoryFields,
                customFieldEnabled,
                sex,
                view.findViewById<EditText>(R.id.firstNameField).text.toString(),
                view.findViewById<EditText>(R.id.lastNameField).text.toString(),
                view.findViewById<EditText>(R.id.emailField).text.toString(),
                view.findViewById<Switch>(R.id.optInSwitch).isChecked,
                customFieldName,
                view.findViewById<EditText>(R.id.customFieldText).text.toString())

        // Each entry is written with its own edit and apply, and these are the keys
        // displayPreviousData reads back when the replay switch is turned on.
        sharedPreferences.edit().putInt("contestDataSex", sex).apply()
        sharedPreferences.edit().putString("contestDataName", view.findViewById<EditText>(R.id.firstNameField).text.toString()).apply()
        sharedPreferences.edit().putString("contestDataLastName", view.findViewById<EditText>(R.id.lastNameField).text.toString()).apply()
        sharedPreferences.edit().putString("contestDataEmail", view.findViewById<EditText>(R.id.emailField).text.toString()).apply()
        sharedPreferences.edit().putString("contestDataFieldOne", view.findViewById<EditText>(R.id.customFieldText).text.toString()).apply()
        sharedPreferences.edit().putString("contestDataFieldTwo", view.findViewById<EditText>(R.id.customFieldText2).text.toString()).apply()
    }

    private fun showMissingFields(errorMessage: String) {
        // The same TextView shows both the missing-field and invalid-email messages, and it stays
        // visible with the latest text until the dialog closes.
        view.findViewById<TextView>(R.id.missingFieldsTextView).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.missingFieldsTextView).text = errorMessage
    }


    init {
        // The click listener only runs after init completes, when sharedPreferences is already
        // set.
        view.findViewById<Button>(R.id.validateButton)
                .setOnClickListener { validate() }
        createDialog()
        // Settings load after the dialog is shown, so visibility changes apply to a dialog already
        // on screen.
        loadContestModeSettings()
        // This is assigned last, and only the replay switch listener and validate() read it, both
        // of which run after init.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)



    }


    private fun dismiss() {
        // The null guard makes repeated calls do nothing.
        if (alertDialog != null) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
    }

    private fun checkEmail(email:String): Boolean {
        // This only looks for both characters anywhere in the text, so "x.y@z" passes and
        // "name@host" fails.
        if(email.contains("@") && email.contains("."))
            return true
        return false
    }
}
