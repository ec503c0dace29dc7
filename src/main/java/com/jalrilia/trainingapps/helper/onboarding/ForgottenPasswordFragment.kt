/*
 * Lets a user ask for a password reset by typing a username or email. Tapping the button trims the
 * field and, when text remains, sends a UserForgottenPassword request whose outcome comes back
 * through the userForgottenPassword callback object; an empty field shows an error dialog instead.
 * On success the info text changes and the input and button are hidden; on error the dialog
 * message depends on the error type. The inflated root is kept in v so these later callbacks can
 * find their views.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.rx.UserForgottenPassword
import com.jalrilia.api.helper.rx.UserForgottenPasswordInterface
import com.jalrilia.trainingapps.helper.R

class ForgottenPasswordFragment : Fragment() {
    /**
     * Assigned in onCreateView; resetPassword's caller and showSuccessSendingView read it, so they
     * depend on the view already existing.
     */
    lateinit var v: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.onboarding_fragment_forgotten_password, container, false)

        val resetPasswordButton: Button = v.findViewById(R.id.onboardingForgottenPasswordResetButton)
        resetPasswordButton.setOnClickListener { resetPassword(v) }
        return v
    }

    private val userForgottenPassword = object: UserForgottenPasswordInterface {
        override fun onForgottenPasswordError(statusError: UserForgottenPassword.FORGOTTEN_PASSWORD_ERROR_TYPE?) {
            // The dialog is skipped unless the fragment is attached, because resources and the
            // dialog builder both need a context.
            if (context != null && isAdded) {
                when (statusError) {
                    // An unknown user reuses the sign-in error text; a null status and any other
                    // type fall into the else branch.
                    UserForgottenPassword.FORGOTTEN_PASSWORD_ERROR_TYPE.ERROR_UNABLE_TO_FIND_USER -> {
                        alertCustomDialog(resources.getString(R.string.onboardingSignIn_sign_in_error_message))
                    }
                    UserForgottenPassword.FORGOTTEN_PASSWORD_ERROR_TYPE.ERROR_UNABLE_SEND_MAIL -> {
                        alertCustomDialog(resources.getString(R.string.an_error_occured))
                    }
                    else -> {
                        alertCustomDialog(resources.getString(R.string.onboardingSignUp_sign_up_error_unknown))
                    }
                }
            }
        }

        override fun onForgottenPasswordSuccess() {
            showSuccessSendingView()
        }
    }

    /* Reset user password */
    private fun resetPassword(v: View) {
        //Get the user name or email user wrote in the text view
        val userName: Editable? = v.findViewById<EditText>(R.id.onboardingForgottenPasswordUsernameEditText).text

        //Only send the request if the field is not blank
        if (userName?.trim()?.isNotEmpty() as Boolean) {
            UserForgottenPassword(userForgottenPassword, v.findViewById<EditText>(R.id.onboardingForgottenPasswordUsernameEditText).text.trim().toString())
                    .setObservable().setObserver().send()

            //Else user left the username edittext empty
        } else {
            // Whitespace-only input such as "   " ends here and no request is made.
            alertCustomDialog(resources.getString(R.string.onboardingSignUp_sign_up_error_empty_field))
        }
    }

    /**
     * Replaces the prompt with the email-sent message and hides the input and the reset button, so
     * the button cannot be tapped again.
     */
    private fun showSuccessSendingView() {
        val infoTextView: TextView = v.findViewById(R.id.onboardingForgottenPasswordInfoTextView)
        infoTextView.setText(R.string.onboardingLostPassword_email_sent)

        val edittext = v.findViewById<EditText>(R.id.onboardingForgottenPasswordUsernameEditText)
        edittext.visibility = View.GONE

        val resetButton = v.findViewById<Button>(R.id.onboardingForgottenPasswordResetButton)
        resetButton.visibility = View.GONE
    }

    /**
     * Show an error dialog with the given message
     */
    private fun alertCustomDialog(withMessage: String) {
        // Uses the framework AlertDialog with a fixed title; only the message varies, and the
        // neutral OK button has no listener, so it just dismisses.
        val builder = AlertDialog.Builder(context)

        // Set the title, message and button
        builder.setTitle(R.string.onboardingLostPassword_reset_password_error_title)
        builder.setMessage(withMessage)
        builder.setCancelable(true)
        builder.setNeutralButton(R.string.general_ok, null)

        // Create the AlertDialog
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }
}
