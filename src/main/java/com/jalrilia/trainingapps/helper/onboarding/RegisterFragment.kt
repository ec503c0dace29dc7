/*
 * Runs the sign-up screen: it loads the country list when the view is created and fills the
 * country spinner, preselecting the entry that matches the device locale. It checks the form when
 * the create-account button is tapped and then sends a UserSignUp request. A host that is not an
 * OnboardingActivity ends the save attempt with no request and no dialog. On success it stores the
 * returned user and changes fragment through OnboardingActivity; any failure is shown in an error
 * dialog. Two fields hold shared state: countryCodeLocale must be set before getCountryByCode
 * reads it, and passwordIsShowing holds the state of the password-visibility toggle.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.rx.CountriesList
import com.jalrilia.api.helper.rx.CountriesListInterface
import com.jalrilia.api.helper.rx.UserSignUp
import com.jalrilia.api.helper.rx.UserSignUpInterface
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R

import org.json.JSONObject

import java.util.Locale

class RegisterFragment : Fragment() {
    /**
     * Lower-cased country of the default locale, written in settingSpinner just before
     * getCountryByCode compares against it; null until the country list arrives.
     */
    private var countryCodeLocale : String? = null
    /**
     * False means the password field is masked; each tap on the toggle button flips it.
     */
    private var passwordIsShowing  = false
    companion object {
        private val EMAIL_REGEX_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,20}"
        private val URL_TERMS           = "https://www.provider.example/terms"
    }

    override fun onCreateView(inflater:          LayoutInflater,
                              container:         ViewGroup?,
                              savedInstanceState:Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.onboarding_fragment_register, container, false)
        // The request starts before onViewCreated and its callback can arrive at any later time,
        // which is why settingSpinner checks for a missing context or view.
        getCountriesList()
        return view
    }

    override fun onViewCreated(view:               View,
                               savedInstanceState: Bundle?
    ) {
        // These use requireView(), so they can only run once the view exists, not in onCreateView.
        settingTermsClick()
        settingSwitchPassword()
        settingCreateAccountButton()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun settingCreateAccountButton() {
        val perform = object : View.OnClickListener {
            override fun onClick(view: View) {
                // The checks run in order: blank fields, then email format, then password length;
                // only when all pass is the keyboard closed and the request sent.
                if(checkFields()) {

                    if( !EMAIL_REGEX_PATTERN.toPattern().matcher(requireView().findViewById<EditText>(R.id.onboardingRegisterEmailEditText)!!.text.toString()).matches() ) {
                        val message = resources.getString(R.string.onboardingSignUp_sign_up_error_email_invalid)
                        alertDialogCustom(message)
                    }
                    else {
                        // checkPassword shows its own dialog, so this branch just returns.
                        if( !checkPassword() )
                            return
                        Util.closeKeyboard(requireView(), context!!)
                        saveUser()
                    }

                }
                else {
                    val message = resources.getString(R.string.onboardingSignUp_sign_up_error_empty_field)
                    alertDialogCustom(message)
                }
            }
        }
        requireView().findViewById<Button>(R.id.onboardingRegisterCreatAccountButton)?.setOnClickListener(perform)
    }

    private fun saveUser() {
        val currentActivity = activity
        if( currentActivity != null ) {
            // A host of any other type ends the attempt here without a dialog.
            if( currentActivity !is OnboardingActivity ) {
                return
            }
            // progress start
            currentActivity.initLoadingDialog( resources.getString(R.string.onboardingSignUp_alertProgress_createAccount) )
            // The loading dialog shown above is hidden in both callbacks, which use the activity
            // captured before the request.
            val userStore = UserSignUp( object : UserSignUpInterface {
                override fun onSignUpSucces(userJSON: JSONObject) {
                    currentActivity.deInitLoadingDialog()
                    User.getInstance().setUserInfo(userJSON)
                    // Shows CongratFragment, passing no arguments and LoginFragment's class name
                    // as the third argument.
                    currentActivity.changeFragment( CongratFragment::class.java.name, null,LoginFragment::class.java.name )
                }

                // Email and username conflicts get their own messages; every other error type
                // falls to the generic message.
                override fun onSignUpError(errorCode: UserSignUp.SIGNUP_ERROR_TYPE) {
                    when ( errorCode ) {
                        UserSignUp.SIGNUP_ERROR_TYPE.ERROR_EMAIL_EXISTS -> {
                            val errorMessage = resources.getString(R.string.onboardingSignUp_sign_up_error_email_exists)
                            alertDialogCustom(errorMessage)
                        }
                        UserSignUp.SIGNUP_ERROR_TYPE.ERROR_USERNAME_EXISTS -> {
                            val errorMessage = resources.getString(R.string.onboardingSignUp_sign_up_error_username_exists)
                            alertDialogCustom(errorMessage)
                        }
                        else -> {
                            val errorMessage = resources.getString(R.string.onboardingSignUp_sign_up_error_unknown)
                            alertDialogCustom(errorMessage)
                        }
                    }
                    currentActivity.deInitLoadingDialog() // progress stop
                }
            })
            // Sends an empty string when nothing is selected, otherwise the selected Country's id
            // as text; the cast relies on settingSpinner having filled the adapter with Country
            // items.
            val country          = if( requireView().findViewById<Spinner>(R.id.onboardingRegisterCountrySpinner)!!.selectedItem == null ) "" else (requireView().findViewById<Spinner>(R.id.onboardingRegisterCountrySpinner)!!.selectedItem as Country).id.toString()
            val username         = requireView().findViewById<EditText>(R.id.onboardingRegisterUsernameEditText)?.text.toString()
            // The main payload gets the typed password passed through convertToMd5, not the raw
            // text.
            val password         = com.jalrilia.api.helper.Util.convertToMd5(requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.text.toString())
            val deviceModel      = com.jalrilia.api.helper.Util.getDeviceModelName()
            val deviceId         = com.jalrilia.api.helper.Util.getDeviceId(context)
            val devicePrettyName = com.jalrilia.api.helper.Util.getDevicePrettyName()
            val email            = requireView().findViewById<EditText>(R.id.onboardingRegisterEmailEditText)!!.text.toString()

            userStore.setInfos(username, password, deviceModel, deviceId, devicePrettyName, email, country, formatFullName())
            // With this feature on, the raw password is also sent, along with surname read from
            // the first-name field and name read from the last-name field.
            if( ApplicationParams.getInstance().isFeatureNameWaterRowerTV() ) {
                val wrPassword = requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.text.toString()
                val surname    = requireView().findViewById<EditText>(R.id.onboardingRegisterFirstnameEditText)!!.text.toString()
                val name       = requireView().findViewById<EditText>(R.id.onboardingRegisterLastNameEditText)!!.text.toString()
                userStore.setWaterRowerInfos(wrPassword, surname, name)

            }
            // The builder calls run in this order, and send() comes last, after the observable and
            // observer are set.
            userStore.setObservable()
                .setObserver()
                .send()
        }
        else {
            // Reached when the fragment has no activity; error code 901 is formatted into the
            // message.
            val errorMessage = String.format(getString(R.string.an_error_occured_error_code),901)
            alertDialogCustom(errorMessage)
            return
        }
    }

    private fun checkPassword() : Boolean {
        // Without the WaterRower TV feature the password is converted and never length-checked, so
        // the method returns true.
        val password = if(ApplicationParams.getInstance().isFeatureNameWaterRowerTV()) requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.text.toString() else com.jalrilia.api.helper.Util.convertToMd5(requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.text.toString())
        // For example, a seven-character password such as "abc1234" is rejected.
        if( ApplicationParams.getInstance().isFeatureNameWaterRowerTV() && password.length < 8 ) {
            val passwordErrorMessage = resources.getString(R.string.onboarding_at_least_8_characters)
            alertDialogCustom(passwordErrorMessage)
            return false
        }
        return true
    }

    private fun settingSwitchPassword() {
        val perform = object : View.OnClickListener {
            override fun onClick(view: View) {
                // Changing the transformation can move the cursor, so setSelection puts it back at
                // the end of the text in both branches.
                if(passwordIsShowing) {
                    passwordIsShowing = false
                    requireView().findViewById<ImageButton>(R.id.onboardingRegisterHideSwitchPasswordImageButton)?.setImageResource(R.drawable.onboarding_view_password_3x)
                    requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.transformationMethod = PasswordTransformationMethod()
                    requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.setSelection( requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.text.length )
                }
                else {
                    passwordIsShowing  = true
                    requireView().findViewById<ImageButton>(R.id.onboardingRegisterHideSwitchPasswordImageButton)?.setImageResource(R.drawable.onboarding_hide_password_3x)
                    // A null transformation method shows the password as plain text.
                    requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.transformationMethod = null
                    requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.setSelection( requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)!!.text.length )
                }
            }
        }
        requireView().findViewById<ImageButton>(R.id.onboardingRegisterHideSwitchPasswordImageButton)?.setOnClickListener(perform)
    }

    private fun settingTermsClick() {
        val perform = object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(URL_TERMS)
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(R.id.onboardingRegisterGoToTermsTextView)?.setOnClickListener(perform)
    }

    /**
     * Scans the whole list and keeps the last match; with no match it returns 0, the first entry.
     * With codes [fr, us, de] and locale "us", it returns 1.
     */
    private fun getCountryByCode(countriesList: List<Country>): Int {
        var index = 0
        for( i in 0 until countriesList.size ) {
            // The locale code is lower-cased first, so a match needs Country.code in lower case
            // too.
            if( countriesList[i].code == countryCodeLocale ) {
                index = i
            }
        }
        return index
    }

    //PRIVATE SECTION
    private fun getCountriesList() {
        // The result comes back through countriesListInterface; on error the spinner stays empty
        // and saveUser sends an empty country.
        CountriesList( countriesListInterface )
            .setObservable()
            .setObserver()
            .send()
    }

    private fun settingSpinner(countriesList: List<Country>) {
        // The async result may arrive after the fragment lost its context or view; in that case
        // nothing is set up.
        if( context == null || view == null) {
            return
        }
        // ADAPTER
        val adapter = ArrayAdapter( context!!, android.R.layout.simple_spinner_item, countriesList )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // SETTING
        requireView().findViewById<Spinner>(R.id.onboardingRegisterCountrySpinner)?.adapter = adapter

        // PUTTING GREY COLOR IF VALUE SELECTED

        val spinnerListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Colours the text of the selected row grey; the view can be null, so it is
                // checked first. Before API 23 the overload without a theme is used.
                if( view != null ) {
                    (view!! as TextView).setTextColor(
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            resources.getColor(R.color.greyButtonBackground, null)
                        else
                            resources.getColor(R.color.greyButtonBackground)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        requireView().findViewById<Spinner>(R.id.onboardingRegisterCountrySpinner)?.onItemSelectedListener = spinnerListener

        // FIND THE COUNTRY OF THE DEVICE
        countryCodeLocale = Locale.getDefault().country.toLowerCase( Locale.getDefault() )
        requireView().findViewById<Spinner>(R.id.onboardingRegisterCountrySpinner)!!.setSelection( getCountryByCode(countriesList) )
    }

    private fun formatFullName() : String   {
        val lastName = requireView().findViewById<EditText>(R.id.onboardingRegisterLastNameEditText)?.text?.toString() ?: ""
        val   name   = requireView().findViewById<EditText>(R.id.onboardingRegisterFirstnameEditText)?.text?.toString() ?: ""
        // Last name comes first, then three spaces, then first name: "Doe" and "Jane" give "Doe
        // Jane", and two empty fields give just the three spaces.
        return lastName + "   " + name
    }

    ///////////////// INFO ///////////////////////////:

    fun alertDialogCustom(withMessage: String) {
        // If the fragment has no context, no dialog is shown.
        context?.let {
            MaterialDialog(it).show {
                title(com.jalrilia.trainingapps.helper.R.string.onboardingSignUp_sign_up_error_title)
                message(text = withMessage)
                cancelable(true)
                positiveButton(R.string.general_ok)
            }
        }
    }

    private fun checkFields():Boolean {
      // A field that is missing (null) or holds only whitespace makes "!= false" true, so the form
      // fails.
      if( requireView().findViewById<EditText>(R.id.onboardingRegisterUsernameEditText)?.text?.toString()?.isBlank() != false ||
                        requireView().findViewById<EditText>(R.id.onboardingRegisterPasswordEditText)?.text?.toString()?.isBlank() != false ||
                        requireView().findViewById<EditText>(R.id.onboardingRegisterEmailEditText)?.text?.toString()?.isBlank() != false ) {
            return false
        }
        return true
    }

    /////////// INTERFACE SECTION
    private val countriesListInterface = object : CountriesListInterface {
        override fun onCountriesList(countriesList: List<Country>) {
            settingSpinner(countriesList)
        }

        // Errors are ignored, and the spinner keeps no adapter.
        override fun onCountriesListError() {

        }
    }

}
