/*
 * Runs a web-view login for GeonauteAuth and carries its outcome through to a connected User and
 * the home page. displayGeonauthWebview must run first: it sets up geonauteAuth, attaches
 * geonauteAuthListener and starts GeonauthWebviewActivity with REQUEST_CODE_BTWIN_AUTH. The host
 * then passes the activity result to handleGeonauthResult, which on success stores the OAuth code
 * and asks geonauteAuth to exchange it. When geonauteAuth reports an access token,
 * geonauteAuthListener connects User, and userListener moves OnboardingActivity to the home page.
 */
package com.jalrilia.trainingapps.helper.onboarding.connection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.UserListener
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.GeonauthWebviewActivity
import com.jalrilia.trainingapps.helper.geonaute.GeonauteAuth
import com.jalrilia.trainingapps.helper.geonaute.GeonauteAuthListener
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity

/**
 * Runs Geonaute login in a web view and then connects the Jalrilia user. context must be an
 * OnboardingActivity.
 */
class GeonauthConnectionManager(private val context: Context?) {

    private val applicationParams : ApplicationParams = ApplicationParams.getInstance()
    /**
     * Declared lateinit: the success and refreshing branches of handleGeonauthResult read it, so
     * calling that method before displayGeonauthWebview throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var geonauteAuth: GeonauteAuth

    /**
     * context is cast to OnboardingActivity, so any other context, or null, throws at this point.
     */
    fun displayGeonauthWebview() {
        geonauteAuth = GeonauteAuth.getInstance()
        geonauteAuth.setContext(context)
        geonauteAuth.setGeonauteAuthListener(geonauteAuthListener)
        (context as OnboardingActivity).startActivityForResult(Intent(context, GeonauthWebviewActivity::class.java), OnboardingActivity.REQUEST_CODE_BTWIN_AUTH)
    }

    /**
     * Attached to GeonauteAuth before the web view opens, so its callbacks are in place when the
     * OAuth code is exchanged.
     */
    private var geonauteAuthListener : GeonauteAuthListener = object : GeonauteAuthListener {

        override fun onUserInfoRefreshed() {
        }

        // userListener is registered before connecting so that the connection result reaches
        // nextFragment.
        override fun onConnected(jalriliaAccessToken : String) {
            Log.d(LOG_TAG, "on connected")
            User.getInstance().setUserListener(userListener)
            User.getInstance().connectUserWithAccessToken(jalriliaAccessToken, false)
        }

        override fun onConnectError() {
            Util.toastError(context, 161)
        }

        override fun onUserInfoRefreshedError() {
            Util.toastError(context, 162)
        }
    }

    /**
     * Only onConnected acts; the other callbacks are empty, so a failed connection leaves the user
     * on the current screen.
     */
    private var userListener : UserListener? = object : UserListener {

        override fun onConnected(needToProposeToRedeemVoucher: Boolean) {
            Log.d(LOG_TAG, "USER CONNECTED " + User.getInstance())
            nextFragment()
        }

        override fun onConnectError() {

        }

        override fun onCodeSuccess(oauthCode: String?) {

        }

        override fun onCodeError() {

        }
    }

    private fun nextFragment() {
        (context as OnboardingActivity).goToTheHomePageV3()
    }

    /**
     * Takes no request code, so the caller must decide that the result comes from the web view.
     */
    fun handleGeonauthResult(resultCode: Int, data: Intent?) {
        Log.d(LOG_TAG, "handle result code $resultCode")
        when (resultCode) {
            // Clears the reconnect flag and stores the OAuth code before exchanging it for a
            // Jalrilia connection.
            GeonauthWebviewActivity.RESULT_LOGIN_SUCCESS_GEONAUTE -> {
                // The code is null when data is null or lacks the extra, and it is stored and
                // passed on in that form.
                val loginCode = data?.getStringExtra("login_code")
                /*
                 * Here we have the code to provide to Jalrilia API in order to connect user.
                 */
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // The reconnect flag is cleared before the exchange starts, so it stays
                    // cleared even if connecting fails later.
                    sharedPreferences.edit().putBoolean("btwin_need_to_reconnect", false).apply()

                applicationParams.geonauteOauthCode = loginCode
                geonauteAuth.connectJalriliaUserWithOauthCode(loginCode)
            }
            // A cancelled web view closes the whole hosting activity.
            Activity.RESULT_CANCELED -> {
                (context as Activity).finish()
            }
            GeonauthWebviewActivity.RESULT_LOGIN_ERROR -> {
                val loginError = data?.getStringExtra("login_error")
                Toast.makeText(context, "error: $loginError", Toast.LENGTH_LONG).show()
            }

            // Signs out of both Jalrilia and Geonaute and drops the stored OAuth code.
            GeonauthWebviewActivity.RESULT_LOGIN_REFRESHING -> {
                User.getInstance().signOut()
                geonauteAuth.signOut()
                applicationParams.geonauteOauthCode = null
            }

            GeonauthWebviewActivity.RESULT_DISCONNECTED -> {
                // showToast stays null when there is no data, so the toast shows only when the
                // extra is present and true.
                var showToast: Boolean? = null
                if (data != null ) {
                    showToast = data.getBooleanExtra("login_show_toast", false);
                }

                if (showToast == true) {
                    Util.toastError(context, 160)
                }
            }

        }
    }

    companion object {
        private const val LOG_TAG = "GCMBTWIN"
    }
}
