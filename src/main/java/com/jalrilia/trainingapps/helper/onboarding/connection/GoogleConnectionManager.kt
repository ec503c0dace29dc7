/*
 * Runs a Google sign-in and forwards the resulting account to the backend through UserLoginGoogle.
 * The init block builds a client that requests email and signs out any cached account at once.
 * signIn launches the sign-in intent with RC_SIGN_IN, and the host passes results to
 * onActivityResult. That method unwraps the account and either sends it through createJson and
 * UserLoginGoogle or calls onError on loginExternalInterface.
 */
package com.jalrilia.trainingapps.helper.onboarding.connection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.jalrilia.api.helper.rx.UserLoginExternalInterface
import com.jalrilia.api.helper.rx.UserLoginGoogle
import org.json.JSONObject

/**
 * Signs in with Google and sends the account to the Jalrilia login. context must be an Activity for
 * signIn.
 */
class GoogleConnectionManager(private val loginExternalInterface: UserLoginExternalInterface, private val context: Context?) {

    /**
     * Assigned only when context is non-null; with a null context, signIn throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleSignInClient: GoogleSignInClient


    init {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        context?.let { mContext ->
            googleSignInClient = GoogleSignIn.getClient(mContext, gso)
            googleSignInClient.signOut()
        }
    }

    fun signIn() {
        val signInIntent: Intent = googleSignInClient.signInIntent
        Log.d("GROOGLE", "start activity")
        // The cast requires context to be an Activity, whose onActivityResult receives the
        // outcome.
        ActivityCompat.startActivityForResult(context as Activity, signInIntent, RC_SIGN_IN, null)
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        Log.d("GROOGLE", "on activity result")
        // Results with any other request code are ignored, so the host can forward every result
        // here.
        if (requestCode == RC_SIGN_IN) {
            Log.d("GROOGLE", "on activity result google ok")
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's error as ApiException, for example when the
            // chooser is cancelled; the catch turns that into onError.
            val account = completedTask.getResult(ApiException::class.java)
            Log.d("GROOGLE", "sign in ok $account")
            if (account != null) {
                signInToJalrilia(account)
            } else {
                loginExternalInterface.onError()
            }
        } catch (e: ApiException) {
            Log.d("GROOGLE", "sign in error $e")
            loginExternalInterface.onError()
        }
    }

    private fun signInToJalrilia(account: GoogleSignInAccount) {
        val json = createJson(account)
        UserLoginGoogle(loginExternalInterface, json)
                .setObservable()
                .setObserver()
                .send()
    }

    /**
     * Holds only the payload key names, because account values come from GoogleSignInAccount
     * getters rather than from keyed JSON.
     */
    private enum class PARAMS constructor(val jalriliaParam: String) {
        ID("id"),
        TOKEN("token"),
        EMAIL("email"),
        NAME("name"),
        FIRST_NAME("firstname"),
        LAST_NAME("lastname"),
        GENDER("gender"),
        LOCALE("locale"),
        AVATAR("avatar"),
        COUNTRY("country")

    }

    private fun createJson(googleSignInAccount: GoogleSignInAccount): String {
        val jObject = JSONObject()

        if (googleSignInAccount.id != null) {
            jObject.put(PARAMS.ID.jalriliaParam, googleSignInAccount.id)
        }
        if (googleSignInAccount.idToken != null) {
            jObject.put(PARAMS.TOKEN.jalriliaParam, googleSignInAccount.idToken)
        }
        if (googleSignInAccount.email != null) {
            jObject.put(PARAMS.EMAIL.jalriliaParam, googleSignInAccount.email)
        }
        if (googleSignInAccount.displayName != null) {
            jObject.put(PARAMS.NAME.jalriliaParam, googleSignInAccount.displayName)
        }
        if (googleSignInAccount.givenName != null) {
            jObject.put(PARAMS.FIRST_NAME.jalriliaParam, googleSignInAccount.givenName)
        }
        if (googleSignInAccount.familyName != null) {
            jObject.put(PARAMS.LAST_NAME.jalriliaParam, googleSignInAccount.familyName)
        }
        googleSignInAccount.photoUrl?.let {
            // Appends the sz=300 query to the photo URL, so .../photo.jpg becomes
            // .../photo.jpg?sz=300.
            jObject.put(PARAMS.AVATAR.jalriliaParam, "$it?sz=300")
        }
        Log.d("GROOGLE", "json created")
        return jObject.toString()
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the result of the intent that signIn starts.
         */
        const val RC_SIGN_IN = 555
    }
}
