/*
 * Lets a signed-out user choose a new password and sends it to the server, using a token taken
 * from the fragment arguments. onCreateView either sends a user who is already connected to the
 * home page, or wires the reset button and two show/hide toggles. resetPassword checks both
 * fields, extracts the token and starts a UserRecoveryPassword request. The request's outcome
 * arrives in userRecoveryPasswordInterface: on success it stores the response on the User
 * singleton and offers a dialog that leads home, and on error it shows an alert. Each field keeps
 * its own visibility flag.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.app.AlertDialog
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.rx.UserRecoveryPassword
import com.jalrilia.api.helper.rx.UserRecoveryPasswordInterface
import com.jalrilia.trainingapps.helper.R
import org.json.JSONObject

class NewPasswordFragment : Fragment() {
    /**
     * Assigned in onCreateView; every listener and resetPassword look up their views through it,
     * so it must not be read before the view is inflated.
     */
    lateinit var v: View
    /**
     * True while the new-password field shows plain text. It starts false, so the first tap
     * reveals the text, and only settingSwitchPassword flips it.
     */
    var passwordIsShowing = false
    var confirmPasswordIsShowing = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        v = inflater.inflate(R.layout.onboarding_fragment_new_password, container, false)
        val user: User = User.getInstance()
        // A connected user is forwarded home, and in that branch no listener is attached to the
        // form.
        if (user.isConnected()) {
            (activity as OnboardingActivity).goToTheHomePageV3()
        } else {
            v.findViewById<Button>(R.id.onboardingResetLostPasswordButton).setOnClickListener {
                resetPassword(v)
            }
            v.findViewById<ImageButton>(R.id.onboardingLostPasswordHideSwitchPasswordImageButton).setOnClickListener {
                // Views are looked up again on each tap rather than cached.
                val switchPasswordImageButton = v.findViewById<ImageButton>(R.id.onboardingLostPasswordHideSwitchPasswordImageButton)
                val switchPasswordEditText = v.findViewById<EditText>(R.id.onboardingLostPasswordEditText)
                settingSwitchPassword(switchPasswordImageButton, switchPasswordEditText)
            }
            v.findViewById<ImageButton>(R.id.onboardingConfirmPasswordHideSwitchPasswordImageButton).setOnClickListener {
                val switchPasswordImageButton = v.findViewById<ImageButton>(R.id.onboardingConfirmPasswordHideSwitchPasswordImageButton)
                val switchPasswordEditText = v.findViewById<EditText>(R.id.onboardingConfirmLostPasswordEditText)
                settingSwitchConfirmPassword(switchPasswordImageButton, switchPasswordEditText)
            }
        }
        return v
    }

    /**
     * reset the pass word
     */
    private fun resetPassword(v: View) {
        // Variable for the View onboardingLostPasswordEditText
        val passwordEditText = v.findViewById<EditText>(R.id.onboardingLostPasswordEditText)
        val password = passwordEditText.text.toString()

        // Variable for the View onboardingConfirmLostPasswordEditText
        val confirmPasswordEditText = v.findViewById<EditText>(R.id.onboardingConfirmLostPasswordEditText)
        val passwordConfirm = confirmPasswordEditText.text.toString()

        // The missing-fields dialog appears only when both fields are blank after trimming. If
        // either field has text, the equality check decides; for example "" against "abc" leads to
        // the not-equals dialog.
        if (!password.trim().isEmpty() || !passwordConfirm.trim().isEmpty()) {
            // This is an exact comparison with no trimming, so "abc " and "abc" count as
            // different.
            if (password == passwordConfirm) {
                // If the arguments or the key are absent, this falls back to "", which
                // parseUrlSchemeToToken turns into an empty token.
                val urlScheme = arguments?.getString("extra_intent_filter_url_scheme") ?: ""
                val token = parseUrlSchemeToToken(urlScheme)
                // The password is hashed by Util.convertToMd5 before sending. It is read from the
                // confirm field, which equals the first field at this point.
                val passwdMD5 = Util.convertToMd5(confirmPasswordEditText.getText().toString())
                // The call returns at once; the result is delivered later to
                // userRecoveryPasswordInterface.
                UserRecoveryPassword(userRecoveryPasswordInterface, token, passwdMD5).setObservable().setObserver().send()
            } else {
                val fieldsNotEqualsTitle = resources.getString(R.string.onboardingNewPassword_fields_not_equals_title)
                val fieldsNotEqualsMessage = resources.getString(R.string.onboardingNewPassword_fields_not_equals_message)
                alertCustomDialog(fieldsNotEqualsTitle, fieldsNotEqualsMessage)
            }
        } else {
            val fieldsMissingTitle = resources.getString(R.string.onboardingSignIn_missing_fields_title)
            // The title is a fixed "Error" string, and the message uses the missing-fields
            // resource.
            alertCustomDialog("Error", fieldsMissingTitle)
        }
    }

    /**
     * handles the result of the password recovery request
     */
    private var userRecoveryPasswordInterface: UserRecoveryPasswordInterface = object : UserRecoveryPasswordInterface {
        override fun onRecoveryPasswordSuccess(response: JSONObject) {
            val user = User.getInstance()
            // User info is stored before the lifecycle check, so it is saved even when no dialog
            // can be shown.
            user.setUserInfo(response)
            if (activity == null || !isAdded) return
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.onboardingNewPassword_succes_title)
            builder.setMessage(R.string.onboardingNewPassword_succes_content)
            builder.setCancelable(true)
            // Navigation home happens only when the user taps OK. The safe cast skips it if the
            // activity is not an OnboardingActivity.
            builder.setPositiveButton(R.string.general_ok) { _, _ -> (activity as? OnboardingActivity)?.goToTheHomePageV3() }
            val alertDialog = builder.create()
            alertDialog.show()
        }

        override fun onRecoveryPasswordError() {
            if (activity != null && isAdded) {
                val error = resources.getString(R.string.onboardingLostPassword_reset_password_error_title)
                val errorDescription = resources.getString(R.string.onboardingNewPassword_new_password_error_title)
                alertCustomDialog(error, errorDescription)
            }
        }
    }

    /**
     * This dialog is shared by the validation step and the error callback. The neutral button has
     * no listener, so tapping it only dismisses the dialog.
     */
    internal fun alertCustomDialog(withTitle: String, withMessage: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(withTitle)
        builder.setMessage(withMessage)
        builder.setCancelable(true)
        builder.setNeutralButton(R.string.general_ok, null)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun parseUrlSchemeToToken(urlScheme: String): String {
        return if (!urlScheme.isEmpty()) {
            val allTmpParams = urlScheme.split("=")
            val token = allTmpParams.getOrElse(1) { "" }.split("?")
            token[0]
        } else
            ""
    }

    /**
     * Toggles masking of the new-password field and swaps the icon. Setting the selection to the
     * text length puts the cursor back at the end after the transformation changes.
     */
    private fun settingSwitchPassword(targetImageButton: ImageButton, targetEditText: EditText) {
        if (passwordIsShowing) {
            passwordIsShowing = false
            targetImageButton.setImageResource(R.drawable.onboarding_view_password_3x)
            targetEditText.transformationMethod = PasswordTransformationMethod()
            targetEditText.setSelection(targetEditText.text.length)
        } else {
            passwordIsShowing = true
            targetImageButton.setImageResource(R.drawable.onboarding_hide_password_3x)
            targetEditText.transformationMethod = null
            targetEditText.setSelection(targetEditText.text.length)
        }
    }

    /**
     * Works the same as settingSwitchPassword, but for the confirm field with its own flag, so the
     * two fields toggle independently.
     */
    private fun settingSwitchConfirmPassword(targetImageButton: ImageButton, targetEditText: EditText) {
        if (confirmPasswordIsShowing) {
            confirmPasswordIsShowing = false
            targetImageButton.setImageResource(R.drawable.onboarding_view_password_3x)
            targetEditText.transformationMethod = PasswordTransformationMethod()
            targetEditText.setSelection(targetEditText.text.length)
        } else {
            confirmPasswordIsShowing = true
            targetImageButton.setImageResource(R.drawable.onboarding_hide_password_3x)
            targetEditText.transformationMethod = null
            targetEditText.setSelection(targetEditText.text.length)
        }

    }

}
