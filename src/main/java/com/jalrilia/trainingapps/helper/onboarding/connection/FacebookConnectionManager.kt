/*
 * Drives a Facebook login and turns its result into a login request for the app's own backend. The
 * init block registers one callback on the LoginManager through a CallbackManager. signIn starts
 * the login, and the host must forward activity results to onActivityResult so the CallbackManager
 * can deliver them to that callback. On success, a Graph "me" request fetches the fields in
 * FACEBOOK_FIELDS_REQUEST. createJson then flattens the reply and the access token into a JSON
 * string, which UserLoginFacebook sends with deviceId and the device model and name, reporting to
 * userLoginExternalInterface.
 */
package com.jalrilia.trainingapps.helper.onboarding.connection

import android.content.Intent
import android.os.Bundle
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.rx.UserLoginExternalInterface
import com.jalrilia.api.helper.rx.UserLoginFacebook
import com.jalrilia.trainingapps.helper.onboarding.LoginFragment
import org.json.JSONObject

/**
 * Logs in with Facebook, fetches the profile through the Graph API, then sends it to the Jalrilia
 * login with deviceId and the device model and name.
 */
class FacebookConnectionManager(private val userLoginExternalInterface: UserLoginExternalInterface, private val deviceId: String) {

    /**
     * Receives the results passed to onActivityResult; without that forwarding the callback
     * registered in init never runs.
     */
    private val callbackManager: CallbackManager
    private val loginManager: LoginManager

    init {
        loginManager = LoginManager.getInstance()
        callbackManager = CallbackManager.Factory.create()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {

                // The lambda runs once the Graph request finishes and reads the token from the
                // same LoginResult, so the fetched profile and the token sent belong to one login.
                val request = GraphRequest.newMeRequest(
                        loginResult?.accessToken
                ) { jsonObject, response ->

                    val facebookToken = loginResult?.accessToken?.token
                    val json = createJson(jsonObject, facebookToken)

                    UserLoginFacebook(userLoginExternalInterface,
                            json,
                            deviceId,
                            Util.getDeviceModelName(),
                            Util.getDevicePrettyName()
                    )
                            .setObservable()
                            .setObserver()
                            .send()

                }
                // The fields parameter must be set before executeAsync, since the reply contains
                // only the requested fields and createJson copies only what it finds there.
                val parameters = Bundle()
                parameters.putString("fields", FACEBOOK_FIELDS_REQUEST)
                request.parameters = parameters
                request.executeAsync()
            }

            // A cancelled login sends nothing and leaves userLoginExternalInterface without a
            // call.
            override fun onCancel() {

            }

            // The error is only printed; nothing is reported to userLoginExternalInterface.
            override fun onError(exception: FacebookException?) {
                exception?.printStackTrace()
            }
        })
        // Lets the SDK use the installed Facebook app when it can and fall back to another login
        // screen otherwise.
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
    }

    fun signIn(loginFragment: LoginFragment) {
        // The email and user_location permissions back the email and location fields asked for in
        // FACEBOOK_FIELDS_REQUEST.
        loginManager.logInWithReadPermissions(loginFragment, listOf("public_profile", "email", "user_location"))
    }

    /**
     * Pairs each Facebook field name with the key the Jalrilia payload uses. The TOKEN entry's
     * facebookParam is never read, because the token comes from the access token.
     */
    private enum class PARAMS constructor(val facebookParam: String, val jalriliaParam: String) {
        ID("id", "id"),
        TOKEN("", "token"),
        EMAIL("email", "email"),
        NAME("name", "name"),
        FIRST_NAME("first_name", "firstname"),
        LAST_NAME("last_name", "lastname"),
        GENDER("gender", "gender"),
        LOCALE("locale", "locale"),
        /**
         * The url key is read inside picture.data, not at the top level of the reply.
         */
        AVATAR("url", "avatar"),
        /**
         * country_code is read two levels down, inside location.location.
         */
        COUNTRY("country_code", "country")

    }

    /**
     * Copies each field only when its key is present, so absent fields are left out of the payload
     * rather than sent as null. Example: the reply {"id":"42","first_name":"Ann"} with token "t"
     * gives a string with the keys id, token and firstname.
     */
    fun createJson(jsonObject: JSONObject, facebookToken: String?): String {
        val jObject = JSONObject()
        if (jsonObject.has(PARAMS.ID.facebookParam) && jsonObject.getString(PARAMS.ID.facebookParam) != null) {
            jObject.put(PARAMS.ID.jalriliaParam, jsonObject.getString(PARAMS.ID.facebookParam))
        }
        if (facebookToken != null) {
            jObject.put(PARAMS.TOKEN.jalriliaParam, facebookToken)
        }
        if (jsonObject.has(PARAMS.EMAIL.facebookParam) && jsonObject.getString(PARAMS.EMAIL.facebookParam) != null) {
            jObject.put(PARAMS.EMAIL.jalriliaParam, jsonObject.getString(PARAMS.EMAIL.facebookParam))
        }
        if (jsonObject.has(PARAMS.NAME.facebookParam) && jsonObject.getString(PARAMS.NAME.facebookParam) != null) {
            // From here on, values are copied with get and keep the JSON type they arrived with,
            // while ID and EMAIL are copied with getString.
            jObject.put(PARAMS.NAME.jalriliaParam, jsonObject.get(PARAMS.NAME.facebookParam))
        }
        if (jsonObject.has(PARAMS.FIRST_NAME.facebookParam) && jsonObject.getString(PARAMS.FIRST_NAME.facebookParam) != null) {
            jObject.put(PARAMS.FIRST_NAME.jalriliaParam, jsonObject.get(PARAMS.FIRST_NAME.facebookParam))
        }
        if (jsonObject.has(PARAMS.LAST_NAME.facebookParam) && jsonObject.getString(PARAMS.LAST_NAME.facebookParam) != null) {
            jObject.put(PARAMS.LAST_NAME.jalriliaParam, jsonObject.get(PARAMS.LAST_NAME.facebookParam))
        }
        if (jsonObject.has(PARAMS.GENDER.facebookParam) && jsonObject.getString(PARAMS.GENDER.facebookParam) != null) {
            jObject.put(PARAMS.GENDER.jalriliaParam, jsonObject.get(PARAMS.GENDER.facebookParam))
        }
        if (jsonObject.has(PARAMS.LOCALE.facebookParam) && jsonObject.getString(PARAMS.LOCALE.facebookParam) != null) {
            jObject.put(PARAMS.LOCALE.jalriliaParam, jsonObject.get(PARAMS.LOCALE.facebookParam))
        }
        // picture.type(large) in the request is what yields picture.data. The avatar is kept only
        // when data has no true isSilhouette flag.
        if (jsonObject.has("picture") && jsonObject.getJSONObject("picture") != null) {
            val picture = jsonObject.getJSONObject("picture")
            if (picture.has("data") && picture.getJSONObject("data") != null) {
                val data = picture.getJSONObject("data")
                if (!(data.has("isSilhouette") && data.getBoolean("isSilhouette")) && data.has(PARAMS.AVATAR.facebookParam) && data.getString(PARAMS.AVATAR.facebookParam) != null) {
                    jObject.put(PARAMS.AVATAR.jalriliaParam, data.getString(PARAMS.AVATAR.facebookParam))
                }
            }
        }
        // The nested location{location{...}} request produces two location levels; of these, only
        // country_code is sent, under the key country.
        if (jsonObject.has("location") && jsonObject.getString("location") != null) {
            val location = jsonObject.getJSONObject("location")
            if (location.has("location") && jsonObject.getString("location") != null) {
                val realLocation = location.getJSONObject("location")
                if (realLocation.has(PARAMS.COUNTRY.facebookParam) && realLocation.getString(PARAMS.COUNTRY.facebookParam) != null) {
                    jObject.put(PARAMS.COUNTRY.jalriliaParam, realLocation.getString(PARAMS.COUNTRY.facebookParam))
                }
            }
        }
        return jObject.toString()
    }

    /**
     * Hands all three values unchanged to the CallbackManager, which routes them to the callback
     * registered in init.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * A comma-separated field list for the Graph request. picture.type(large) and the nested
         * location braces shape the reply that createJson walks.
         */
        const val FACEBOOK_FIELDS_REQUEST = "id, name, email, first_name, last_name, locale, gender, picture.type(large), location{location{country, country_code, city, city_id, latitude, longitude, region, region_id, state, street, name}}"
    }
}
