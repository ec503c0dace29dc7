/*
 * Registers the device with a backend by first fetching the advertising id off the main thread and
 * then running AsyncTaskUserRegisterDevice. That task receives the token, member id, android id,
 * app version, advertising id and a language string. The shorter register overload stands for an
 * unknown member by passing -1. Results come back through the two empty callbacks.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.jalrilia.api.helper.asynctask.AsyncTaskUserRegisterDevice
import com.jalrilia.api.helper.asynctask.AsyncTaskUserRegisterDeviceInterface
import com.jalrilia.trainingapps.R

import java.io.IOException

import org.json.JSONObject

class RegisterDeviceManager  : AsyncTaskUserRegisterDeviceInterface {
    fun register(
        context: Context, token: String?, androidId: String?, appVersion: String?
    ) {
        register(context, token, -1, androidId, appVersion)
    }

    fun register(
        context: Context,
        token: String?,
        memId: Int,
        androidId: String?,
        appVersion: String?
    ) {
        Log.i("KEVNOTIF", "REGISTER $memId")
        // getAdvertisingIdInfo blocks while it talks to Google Play services, so it runs on
        // AsyncTask's background executor.
        AsyncTask.execute {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // A null info or id is passed on as a null gaid rather than stopping registration.
                val gaid = adInfo?.id
                // A null or empty token skips registration silently, after the advertising id has
                // already been fetched.
                if (token != null && token != "") {
                    AsyncTaskUserRegisterDevice(
                        this@RegisterDeviceManager,
                        token,
                        memId,
                        androidId,
                        appVersion,
                        gaid,
                        context.getString(R.string.swarm_lang))
                        .execute()
                }
            } catch (e: IOException) {
                // Unrecoverable error connecting to Google Play services (e.g.,
                // the old version of the service doesn't support getting AdvertisingId).
                Log.wtf("GREGAD", e.toString())
            } catch (e: GooglePlayServicesRepairableException) {
                // A missing or repairable Play services install is only logged, and no
                // registration is attempted.
                Log.wtf("GREGAD", e.toString())
            } catch (e: GooglePlayServicesNotAvailableException) {
                Log.wtf("GREGAD", e.toString())
            }
        }
    }

    /**
     * The server response and errors are both ignored.
     */
    override fun onUserRegisterDeviceSuccess(response: JSONObject) {}

    override fun onUserRegisterDeviceError() {}
}
