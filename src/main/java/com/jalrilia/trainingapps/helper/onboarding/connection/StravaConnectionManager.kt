/*
 * Runs the Strava OAuth sign-in for the app's current feature and hands the token response to the
 * login layer. The constructor picks the client id, secret and URL scheme for the feature name.
 * signIn opens Strava's authorize page, and Strava calls the app back through that URL scheme.
 * When a new instance is built with that callback URI, it pulls out the code, exchanges it for a
 * token on a background task, and passes the JSON to connect, or calls onError on failure.
 */
package com.jalrilia.trainingapps.helper.onboarding.connection

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.widget.Toast
import com.jalrilia.api.helper.rx.UserLoginExternalInterface
import com.jalrilia.api.helper.rx.UserLoginStrava
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class StravaConnectionManager(private val loginExternalInterface: UserLoginExternalInterface,
                              private val context: Context?,
                              private val urlSchemeFromIntent: String?) {

    /**
     * These three properties are set only when the feature name matches one of the five branches
     * below; for any other name they stay unset, and reading them throws.
     */
    lateinit var appId: String
    lateinit var appSecret: String
    lateinit var urlScheme: String

    /**
     * If ApplicationParams has no feature name, this falls back to the string "900", which the
     * constructor and signIn both check for.
     */
    private var featureName = ApplicationParams.getInstance().jalriliaFeatureName ?: 900.toString()

    init {
        if(featureName != 900.toString()) {
            when(featureName){
                "tunturi" ->{
                    // A null context throws here, and the smart cast makes context non-null for
                    // the two lines that follow.
                    appId = context?.getString(R.string.tunturi_strava_app_id) ?: throw NullPointerException()
                    appSecret = context.getString(R.string.tunturi_strava_app_secret)
                    urlScheme = context.getString(R.string.tunturi_strava_url_scheme)
                }
                "bhByJalrilia" ->{
                    appId = context?.getString(R.string.bh_strava_app_id) ?: throw NullPointerException()
                    appSecret = context.getString(R.string.bh_strava_app_secret)
                    urlScheme = context.getString(R.string.bh_strava_url_scheme)
                }
                "kettmaps" ->{
                    appId = context?.getString(R.string.kettmaps_strava_app_id) ?: throw NullPointerException()
                    appSecret = context.getString(R.string.kettmaps_strava_app_secret)
                    urlScheme = context.getString(R.string.kettmaps_strava_url_scheme)
                }
                "btwinTraining" ->{
                    appId = context?.getString(R.string.btwin_strava_app_id) ?: throw NullPointerException()
                    appSecret = context.getString(R.string.btwin_strava_app_secret)
                    urlScheme = context.getString(R.string.btwin_strava_url_scheme)
                }
                "training" ->{
                    appId = context?.getString(R.string.jalrilia_strava_app_id) ?: throw NullPointerException()
                    appSecret = context.getString(R.string.jalrilia_strava_app_secret)
                    urlScheme = context.getString(R.string.jalrilia_strava_url_scheme)
                }
            }

            // The token exchange starts only when the incoming URI contains this feature's scheme,
            // so building the manager from the callback intent is what finishes the flow that
            // signIn started.
            if(urlSchemeFromIntent != null && urlSchemeFromIntent.contains(urlScheme)){
                sendStravaDatas(getCodeFromUrlScheme(urlSchemeFromIntent))
            }
        }

    }

    private fun sendStravaDatas(code: String) {
        val callGetTokenUrl = String.format("https://www.strava.com/oauth/token?client_id=%1s&client_secret=%2s&code=%3s", appId, appSecret, code)
        GetStravaDataAsyncTask().execute(callGetTokenUrl)
    }

    // Extracts the authorization code from the redirect URI
    private fun getCodeFromUrlScheme(urlSchemeFromIntent: String): String {
        var code = String()
        if(urlSchemeFromIntent.isNotEmpty()) {
            val parts = urlSchemeFromIntent.split("code=")
            if(parts.size > 1) {
                val dataParts = parts[1].split("&scope=")
                if(dataParts.isNotEmpty()) {
                    code = dataParts[0]
                }
            }
        }
        return code
    }

    fun signIn(){
        if(context != null) {
            if(featureName == 900.toString()) {
                // The error string is formatted with 900, and no browser is opened.
                Toast.makeText(context, String.format(context.getString(R.string.an_error_occured_error_code), 900), Toast.LENGTH_LONG).show()
                return
            }
            val strava_url =
                Uri.parse("https://www.strava.com/oauth/mobile/authorize")
                    .buildUpon()
                    .appendQueryParameter("client_id", appId)
                    .appendQueryParameter("redirect_uri", "$urlScheme://$urlScheme")
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("approval_prompt", "force")
                    .appendQueryParameter("scope", "activity:read_all,activity:write,profile:read_all")
                    .build()
            context.startActivity(Intent(Intent.ACTION_VIEW, strava_url))
        }
    }

    private fun connect(dataStrava: JSONObject) {
        val data = dataStrava.toString()
        val userLoginStrava = UserLoginStrava(loginExternalInterface, data)
        // The calls run in this order on the UserLoginStrava instance: setObservable, then
        // setObserver, then send.
        userLoginStrava.setObservable().setObserver().send()
    }

    /**
     * doInBackground does the network call off the main thread; onPostExecute then runs on the
     * main thread with its result.
     */
    private inner class GetStravaDataAsyncTask : AsyncTask<String, Void, JSONObject?>() {

        override fun doInBackground(vararg urlStrava: String): JSONObject? {
            var reader: BufferedReader? = null
            try {
                // All parameters go in the query string, and the POST sends no body.
                val connection = URL(urlStrava[0]).openConnection() as HttpURLConnection?
                connection?.requestMethod = "POST"
                reader = BufferedReader(InputStreamReader(connection!!.inputStream))
                val buffer = StringBuffer()
                var line: String?
                do {
                    line = reader.readLine()
                    buffer.append(line)
                } while (line != null)
                return JSONObject(buffer.toString())
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return null
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            } finally {
                // The reader is closed on both the success and failure paths.
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onPostExecute(response: JSONObject?) {
            if (response != null) {
                connect(response)
            } else {
                loginExternalInterface.onError()
            }
        }
    }
}
