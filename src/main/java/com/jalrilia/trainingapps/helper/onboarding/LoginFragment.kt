/*
 * Drives the onboarding sign-in screen: username and password login through the V3 API, buttons
 * for the Facebook, Google and Strava connection managers, links to registration and password
 * recovery, and a password visibility toggle. A sign-in prepares the password, calls the API in a
 * coroutine on the main scope, stores the returned user and then asks SubscriptionViewModel for
 * the subscription. The observer on subscriptionAPIIsActive decides whether to go on, and
 * nextFragment then routes to profile setup, equipment setup or the home page. ApplicationParams
 * feature flags hide buttons and change the hint, logo and links, and with the Tunturi flag the
 * login form opens by itself.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.constants.ErrorCode
import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.UserV3
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.model.APIV3Response
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.SubscriptionViewModel
import com.jalrilia.trainingapps.helper.onboarding.connection.FacebookConnectionManager
import com.jalrilia.trainingapps.helper.onboarding.connection.GoogleConnectionManager
import com.jalrilia.trainingapps.helper.onboarding.connection.StravaConnectionManager
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentFragment

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Passed as the third argument of changeFragment when register() opens RegisterFragment.
 */
val ROOT_CURRENT_FRAGMENT_LOGIN = LoginFragment::class.java.name

class LoginFragment : Fragment() {

    /**
     * The KETTLER, BH, BTWIN and TUNTURI names are compared with jalriliaFeatureName in
     * setAlternativeAppIcon; FEATURE_NAME_JALRILIA is not among them.
     */
    companion object {
        const val TAG = "LOGINDEBUG"
        const val FEATURE_NAME_JALRILIA = "training"
        const val FEATURE_NAME_BTWIN = "btwinTraining"
        const val FEATURE_NAME_TUNTURI = "tunturi"
        const val FEATURE_NAME_BH = "bhByJalrilia"
        const val FEATURE_NAME_KETTLER = "kettmaps"
    }

    /**
     * Root view kept from onCreateView; nextFragment and underlineText read it, while the click
     * handlers go through requireView().
     */
    lateinit var v: View

    private lateinit var instanceApp: SharedPreferences
    private lateinit var viewModel: SubscriptionViewModel

    /**
     * Parent of every coroutine launched on uiScope; cancelling it in onDestroy stops a sign-in
     * that is still running.
     */
    private val job = Job()
    /**
     * Uses the main dispatcher because the launched block reads views and shows dialogs.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job + LoginCoroutineExceptionHandler(CoroutineExceptionHandler.Key))

    private lateinit var facebookConnectionManager: FacebookConnectionManager
    private lateinit var googleConnectionManager: GoogleConnectionManager
    private lateinit var stravaConnectionManager: StravaConnectionManager

    /**
     * Read and flipped by settingSwitchPassword; while it is false the next tap takes the reveal
     * branch.
     */
    private var passwordIsShowing: Boolean = false

    /**
     * Holds the last sign-in response; signInCoroutine reads it only after signInCoroutineAPI has
     * assigned it.
     */
    private lateinit var response: Response<APIV3Response<UserV3>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.onboarding_fragment_login, container, false)
        instanceApp = PreferenceManager.getDefaultSharedPreferences(context)
        // ViewModel
        viewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        // The observer is registered before any sign-in, so the result that checkSubscriptionV3
        // asks for can reach nextFragment.
        observableSubscription()
        if (ApplicationParams.getInstance().isFeatureNameWaterRowerTV) {
            (v.findViewById<View>(R.id.userNameEditText) as EditText).hint = resources.getString(R.string.kiosk_email)
        }
        // A username stored under "switch_account_username" pre-fills the field and moves focus to
        // the password; the key is then removed, so the pre-fill happens only once.
        val text = instanceApp.getString("switch_account_username", null)
        if (text != null) {
            val onboardingLoginPasswordEditText = v.findViewById<View>(R.id.onboardingLoginPasswordEditText) as EditText
            onboardingLoginPasswordEditText.requestFocus()
            instanceApp.edit().remove("switch_account_username").apply()
        }
        (v.findViewById<View>(R.id.userNameEditText) as EditText).setText(text ?: "")

        setAlternativeAppIcon(v, ApplicationParams.getInstance().jalriliaFeatureName)
        underlineText()

        // Any editor action on the password field, such as Done on the keyboard, triggers signIn.
        v.findViewById<EditText>(R.id.onboardingLoginPasswordEditText).setOnEditorActionListener(actionEditText)
        v.findViewById<Button>(R.id.onboardingLoginButton).setOnClickListener {
            // The first tap only reveals the hidden login group, scrolls down and focuses the
            // username with the keyboard; once the group is visible, later taps sign in.
            if (requireView().findViewById<Group>(R.id.loginGroup).visibility == View.GONE) {
                // Show the login group
                requireView().findViewById<Group>(R.id.loginGroup).visibility = View.VISIBLE
                // Scroll to the bottom
                requireView().findViewById<ScrollView>(R.id.loginScrollView).post {
                    // Posted so the scroll runs after the newly visible group has been laid out.
                    requireView().findViewById<ScrollView>(R.id.loginScrollView).fullScroll(ScrollView.FOCUS_DOWN)
                }
                // Focus and keyboard are also posted, so they come after the group becomes
                // visible.
                requireView().findViewById<EditText>(R.id.userNameEditText).post {
                    (requireView().findViewById<View>(R.id.userNameEditText) as EditText).isFocusable = true
                    requireView().findViewById<EditText>(R.id.userNameEditText).requestFocus()
                    com.jalrilia.trainingapps.equipment.helper.Util.openKeyboard(requireContext())
                }
            } else {
                signIn()
            }
        }
        v.findViewById<TextView>(R.id.onboardingGoToRegisterFragmentTextView).setOnClickListener {
            register()
        }
        v.findViewById<ImageButton>(R.id.onboardingLoginHideSwitchPasswordImageButton).setOnClickListener {
            settingSwitchPassword()
        }
        v.findViewById<TextView>(R.id.onboardingLoginLostPasswordTextView).setOnClickListener { forgottenPassword() }
        val facebookButton = v.findViewById<Button>(R.id.onboardingLoginFacebookButton)
        // The isFeatureNameWaterRowerTV flag hides the Facebook button; other builds sign in
        // through facebookConnectionManager with this fragment.
        if (ApplicationParams.getInstance().isFeatureNameWaterRowerTV) {
            facebookButton.visibility = View.GONE
        } else {
            facebookButton.setOnClickListener {
                facebookConnectionManager.signIn(this)
            }
        }
        // Google
        val googleButton = v.findViewById<Button>(R.id.onboardingLoginGoogleButton)
        // The Google button is hidden for the WaterRower TV flag, the Tunturi flag or embedded
        // builds.
        if (ApplicationParams.getInstance().isFeatureNameWaterRowerTV ||
            ApplicationParams.getInstance().isFeatureNameTunturi || ApplicationParams.isIsEmbedded()
        ) {
            googleButton.visibility = View.GONE
        } else {
            googleButton.setOnClickListener {
                googleConnectionManager.signIn()
            }
        }

        // Strava
        val stravaButton = v.findViewById<Button>(R.id.onboardingLoginStravaButton)
        // Only the WaterRower TV flag hides the Strava button, but the listener below is set in
        // every case.
        if (ApplicationParams.getInstance().isFeatureNameWaterRowerTV) {
            stravaButton.visibility = View.GONE
        }
        stravaButton.setOnClickListener {
            stravaConnectionManager.signIn()
        }


        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has wired the login button, so performClick reaches its
        // listener.
        setUpTunturiLogin()
    }

    private fun setUpTunturiLogin() {
        // With the Tunturi flag this acts as the first tap: if the login group is gone, the form
        // opens and the username gets focus.
        if (ApplicationParams.getInstance().isFeatureNameTunturi) {
            v.findViewById<Button>(R.id.onboardingLoginButton).performClick()
        }
    }

    /**
     * When attached, opens the dashboard page through an ACTION_VIEW intent; with no activity it
     * calls Util.rebootApp instead.
     */
    private fun forgottenPassword() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://dashboard.example")
        if (null != activity) {
            startActivity(intent)
        } else {
            Util.rebootApp(context)
        }
        Log.d("ALEXDEBUG", "reboot app forgotten password")
    }

    private fun register() {
        (activity as OnboardingActivity).changeFragment(
            RegisterFragment::class.java.name,
            null,
            ROOT_CURRENT_FRAGMENT_LOGIN
        )
    }


    /**
     * Any action id triggers signIn, and the listener returns false, so the action is not reported
     * as consumed and the editor's default handling still runs.
     */
    private val actionEditText = TextView.OnEditorActionListener { v, actionId, event ->
        signIn()
        false
    }

    /**
     * Blank fields only show an error dialog. Otherwise the loading dialog appears and the
     * password is prepared: the raw text under the WaterRower TV flag, its Util.convertToMd5 value
     * in other builds.
     */
    fun signIn() {
        if (checkFields()) {
            (activity as OnboardingActivity).initLoadingDialog(
                resources
                    .getString(R.string.onboarding_loading_alert_connecting_account)
            )
            // Connection
            var userPassword = if (ApplicationParams.getInstance().isFeatureNameWaterRowerTV) {
                requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).text.toString()
            } else {
                Util.convertToMd5(requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).text.toString())
            }
            signInCoroutine(userPassword)
        } else {
            alertCustomDialog(
                resources.getString(
                    R.string.onboardingSignUp_sign_up_error_empty_field
                )
            )
        }
    }

    /**
     * Branches on the HTTP status: 200 stores the user from body.data and requests the
     * subscription; 402 means the email is not validated; 422 and every other status show the
     * generic sign-in error. Any exception becomes a Firebase non-fatal report plus a dialog
     * carrying error code 904.
     */
    private fun signInCoroutine(userPassword: String) {
        Log.d("ALEXLOGIN", "password: <hidden>")
        uiScope.launch {
            try {
                signInCoroutineAPI(userPassword)
                if (200 == response.code()) {
                    // The !! operators turn a missing body or data on a 200 into an exception,
                    // which the catch below handles.
                    val userV3 = response.body()!!.data!!
                    val jsonUser = userV3.toJsonObject()
                    // The user is stored before the subscription check, so the
                    // isOnboardingCompleted test in nextFragment sees this user.
                    User.getInstance().setUserInfo(jsonUser)

                    checkSubscriptionV3()
                } else if (402 == response.code()) {
                    alertCustomDialog(resources.getString(R.string.signIn_Email_Not_Validated))
                } else if (422 == response.code()) {
                    alertCustomDialog(resources.getString(R.string.onboardingSignIn_sign_in_error_message))
                } else {
                    alertCustomDialog(resources.getString(R.string.onboardingSignIn_sign_in_error_message))
                }
            } catch (error: java.lang.Exception) {
                Log.e("LOGINFRAGMENT", "error login")
                FirebaseManager.addNonFatal(error)
                alertCustomDialog(
                    ErrorCode.formatMessageWithCode(
                        getString(R.string.an_error_occured_error_code),
                        904
                    )
                )
            }
        }
    }

    /**
     * Sends the username text as typed, the prepared password and the device id, then stores the
     * result in response for the caller to read.
     */
    suspend fun signInCoroutineAPI(userPassword: String) {
        response = NewJalriliaApi.apiV3Client.signIn(
            requireView().findViewById<EditText>(R.id.userNameEditText).text.toString(), userPassword, Util.getDeviceId(requireContext())
        )
    }


    private fun setAlternativeAppIcon(
        v: View,
        jalriliaFeatureName: String?
    ) {
        // The logo is shown only for these four feature names; null or any other name leaves the
        // image view as the layout defines it.
        if (jalriliaFeatureName == FEATURE_NAME_KETTLER || jalriliaFeatureName == FEATURE_NAME_BH || jalriliaFeatureName == FEATURE_NAME_BTWIN || jalriliaFeatureName == FEATURE_NAME_TUNTURI) {
            v.findViewById<ImageView>(R.id.onboardingLoginFeatureNameImageView).visibility = View.VISIBLE
            v.findViewById<ImageView>(R.id.onboardingLoginFeatureNameImageView).setImageResource(R.drawable.ic_logo_jalrilia)
        }
    }

    private fun observableSubscription() {
        // When canAccessToTheApp() is true the user goes on whatever the API says; otherwise only
        // an active subscription continues, and an inactive one shows the no-subscription dialog.
        viewModel.subscriptionAPIIsActive.observe(viewLifecycleOwner, Observer { isActive ->
            if (SubscriptionViewModel.canAccessToTheApp()) {
                nextFragment()
            } else {
                if (isActive) {
                    nextFragment()
                } else {
                    alertCustomDialog(getString(R.string.no_subscription_error_message))
                }
            }
        })
    }

    /**
     * Nothing is read back here; the flow continues only from the subscriptionAPIIsActive
     * observer.
     */
    private fun checkSubscriptionV3() {
        viewModel.getSubscription()
    }


    /**
     * Cancels the view model's work and this fragment's coroutines before the superclass teardown.
     */
    override fun onDestroy() {
        viewModel.cancelJob()
        job.cancel()
        super.onDestroy()
    }

    /**
     * Does nothing unless the host is an OnboardingActivity, and the keyboard closes before the
     * isAdded check. Routes are tried in order and the first match wins: the BTWIN flag goes
     * straight home; an unfinished onboarding without the profile skip flag opens the profile
     * screen; with no equipment skip flag, zero stored profiles and a non-embedded build, the
     * equipment screen opens; otherwise home. For example, completed onboarding with 0 profiles,
     * not embedded and no skip flag leads to EquipmentFragment.
     */
    private fun nextFragment() {
        val onboardingActivity = activity as? OnboardingActivity
        onboardingActivity?.let {
            it.closeKeyboard(v)

            if (isAdded) {
                if (ApplicationParams.getInstance().isFeatureNameBTWIN) {
                    it.goToTheHomePageV3()
                } else {
                    if (!User.getInstance()
                            .isOnboardingCompleted && !instanceApp.getBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_PROFILE, false)
                    ) {
                        val onboardingProfileFragmentName = OnboardingProfileFragment::class.java.name
                        it.changeFragment(onboardingProfileFragmentName, null, "finishActivity")
                        return
                    }

                    if (!instanceApp.getBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_EQUIPMENT, false) &&
                        JalriliaDatabase.getInstance(context).jalriliaProfileDao.getCount() == 0 &&
                        !ApplicationParams.isIsEmbedded()
                    ) {
                        val equipmentFragmentName = EquipmentFragment::class.java.name
                        it.changeFragment(equipmentFragmentName, null, "finishActivity")
                        return
                    }
                    it.goToTheHomePageV3()
                }
            }
        }
    }

    /**
     * Both fields must contain a non-whitespace character, so "  " counts as empty; the password
     * is checked only when the username passes.
     */
    private fun checkFields(): Boolean {
        val userEmail = requireView().findViewById<EditText>(R.id.userNameEditText).text
        if (userEmail.trim().isEmpty()) {
            return false
        }
        val userPassword = requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).text
        return if (userPassword.trim().isEmpty()) {
            false
        } else true
    }

    /**
     * The context is cast to OnboardingActivity, and the dialog is skipped if that activity is
     * finishing or the fragment is detached; tapping OK also closes the loading dialog that signIn
     * opened.
     */
    private fun alertCustomDialog(withMessage: String) {
        this.context?.let { it ->
            if (!(it as OnboardingActivity).isFinishing && isAdded) {
                MaterialDialog(it).show {
                    title(R.string.onboardingSignIn_sign_in_error_title)
                    message(text = withMessage)
                    cancelable(true)
                    positiveButton(R.string.general_ok) {
                        (activity as OnboardingActivity).deInitLoadingDialog()
                    }
                }
            }
        }
    }

    /**
     * The flag flips first and the icon and transformation follow it: PasswordTransformationMethod
     * masks the text, null shows it plain. In both branches the cursor is moved to the end of the
     * text.
     */
    private fun settingSwitchPassword() {
        if (passwordIsShowing) {
            passwordIsShowing = false
            requireView().findViewById<ImageButton>(R.id.onboardingLoginHideSwitchPasswordImageButton)
                .setImageResource(R.drawable.onboarding_view_password_3x)
            requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).transformationMethod =
                PasswordTransformationMethod()
            // set cursor at the end
            requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).setSelection(
                requireView()
                    .findViewById<EditText>(R.id.onboardingLoginPasswordEditText).text.length
            )
        } else {
            passwordIsShowing = true
            requireView().findViewById<ImageButton>(R.id.onboardingLoginHideSwitchPasswordImageButton)
                .setImageResource(R.drawable.onboarding_hide_password_3x)
            requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).transformationMethod =
                null
            // set cursor at the end
            requireView().findViewById<EditText>(R.id.onboardingLoginPasswordEditText).setSelection(
                requireView()
                    .findViewById<EditText>(R.id.onboardingLoginPasswordEditText).text.length
            )
        }
    }

    // Underline text
    private fun underlineText() {
        // For embedded, KETTMaps, Tunturi and Jalrilia builds, the registration label is hidden
        // and the register link shows an underlined create-account text, the long form on tablets
        // and the short form otherwise.
        if (ApplicationParams.isIsEmbedded() || ApplicationParams.getInstance().isFeatureNameKETTMaps
            || ApplicationParams.getInstance().isFeatureNameTunturi || ApplicationParams.getInstance().isFeatureNameJalrilia
        ) {
            v.findViewById<TextView>(R.id.onboardingLoginTextViewRegistration).visibility = View.GONE
            val onboardingLoginTextViewRegistration = v.findViewById<TextView>(R.id.onboardingGoToRegisterFragmentTextView)
            val ssBuilder = SpannableStringBuilder()
            val underline = UnderlineSpan()
            // The builder is empty, so start is 0 and the span covers all of the appended text.
            var start = ssBuilder.length
            if (onboardingLoginTextViewRegistration.resources.getBoolean(R.bool.isTablet)) {
                ssBuilder.append(onboardingLoginTextViewRegistration.resources.getString(R.string.onboardingSignUp_create_account))
            } else {
                ssBuilder.append(onboardingLoginTextViewRegistration.resources.getString(R.string.onboardingSignUp_create_account_short_text))
            }
            ssBuilder.setSpan(underline, start, ssBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // SpannedString stores an immutable copy of the builder's text and spans in the
            // TextView.
            onboardingLoginTextViewRegistration.text = SpannedString(ssBuilder)
            onboardingLoginTextViewRegistration.visibility = View.VISIBLE
        }
        // The lost-password link is underlined in the same way for every build.
        val onboardingLoginLostPasswordTextView = v.findViewById<TextView>(R.id.onboardingLoginLostPasswordTextView)
        val ssBuilder = SpannableStringBuilder()
        val underline = UnderlineSpan()
        val start = ssBuilder.length
        ssBuilder.append(resources.getString(R.string.onboardingSignIn_lost_password))
        ssBuilder.setSpan(underline, start, ssBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        onboardingLoginLostPasswordTextView.text = SpannedString(ssBuilder)
    }
}
