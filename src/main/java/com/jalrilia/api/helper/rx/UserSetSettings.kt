/*
 * Uploads the user's profile and preference settings with a POST to "me/settings". The parameter
 * list is read from the default shared preferences once, in the constructor, so preference changes
 * made later are sent only by a new instance. setObserver and setObservable must run before send,
 * which calls the API on a new thread and reports on the main thread to the optional callback;
 * with a null callback, outcomes are dropped.
 */
package com.jalrilia.api.helper.rx

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.User
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class UserSetSettings(private val userSetSettingsInterface: UserSetSettingsInterface?, context: Context) : JalriliaRx() {

    companion object {
        private const val USER_NOTIFICATION_ENABLE_DEFAULT_PARAM = true
        private const val USER_ACTIVITY_UNIT_DEFAULT_PARAM = "metric"
        private const val USER_ACTIVITY_MAIN_DEFAULT_PARAM = "cycling"
        private const val USER_ACTIVITY_LEVEL_DEFAULT_PARAM = "beginner"
    }

    enum class GetSettingsErrorType {
        ERROR_INVALID_JSON,
        ERROR_USER_NOT_FOUND,
        ERROR_UNKNOWN
    }

    /**
     * Holds the form parameters; it is replaced with a new list during construction, and the
     * request callable reads this same list reference rather than a copy.
     */
    private var data = mutableListOf<NameValuePair>()

    init {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        getDataWithPreferenceValues(sharedPreferences)

        callurl = "me/settings"
    }

    override fun setObserver(): UserSetSettings {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            // Success is reported as soon as any JSON object arrives; its content is not checked.
            override fun onNext(jsonObject: JSONObject) {
                userSetSettingsInterface?.onSetSettingsSuccess()
            }

            override fun onError(e: Throwable) {
                setStatusError()
            }

            override fun onComplete() {
            }
        }

        return this
    }

    /**
     * Every failure, whatever its cause, is reported as ERROR_UNKNOWN.
     */
    private fun setStatusError() {
        userSetSettingsInterface?.onSetSettingsError(GetSettingsErrorType.ERROR_UNKNOWN)
    }

    override fun setObservable(): UserSetSettings {
        observable = Observable.fromCallable {

            var data = data

            jalriliaApi
                    .makeApiCallV3(callurl, data, null, JalriliaApi.REST_METHOD.POST) as JSONObject
        }
        return this
    }

    override fun send() {
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Shows the access token from the User singleton together with the parameter list.
     */
    override fun toString(): String {
        return "UserSetSettings{" +
                "userAccessToken='" + User.getInstance().userAccessToken + '\'' +
                ", value=" + data.toString() +
                '}'
    }

    private fun getDataWithPreferenceValues(sharedPreferences: SharedPreferences) {

        // Starts from an empty list; if any preference read throws, the catch below logs it and
        // the list keeps only the parameters added before the failure, and those are still sent.
        data = ArrayList()

        try {
            var birthdeay = sharedPreferences.getString("birthdate", "1991.01.01")!!

            // Dotted dates become dashed, for example "1990.05.17" becomes "1990-05-17"; anything
            // not then in four-two-two digit form, such as "17/05/1990", falls back to 1991-01-01.
            birthdeay = birthdeay.replace('.', '-')
            if (!birthdeay.matches("\\d{4}-\\d{2}-\\d{2}".toRegex())) {
                // invalid date format
                birthdeay = "1991.01.01".replace('.', '-')
            }

            // Weight and height are sent as float text, so the defaults become "70.0" and "180.0".
            val weight = sharedPreferences.getFloat("weight", 70f)
            data.add(BasicNameValuePair("weight", weight.toString()))


            val height = sharedPreferences.getFloat("height", 180f)
            data.add(BasicNameValuePair("height", height.toString()))


            birthdeay = birthdeay.replace('.', '-')
            data.add(BasicNameValuePair("birthdate", birthdeay))

            val sex = sharedPreferences.getString("sex", "male")
            data.add(BasicNameValuePair("sex", sex))

            val unit = sharedPreferences.getString("unit", USER_ACTIVITY_UNIT_DEFAULT_PARAM)
            data.add(BasicNameValuePair("unit", unit))

            val activityMain = sharedPreferences.getString("activity_main", USER_ACTIVITY_MAIN_DEFAULT_PARAM)
            data.add(BasicNameValuePair("activity_main", activityMain))

            val activityLevel = sharedPreferences.getString("activity_level", USER_ACTIVITY_LEVEL_DEFAULT_PARAM)
            data.add(BasicNameValuePair("activity_level", activityLevel))

            val notificationsEnabled = sharedPreferences.getBoolean("notifications_enabled", USER_NOTIFICATION_ENABLE_DEFAULT_PARAM)
            // The flag is sent as "1" or "0", not as true or false.
            data.add(BasicNameValuePair("notifications_enabled", (if (notificationsEnabled) 1 else 0).toString()))

            // Entries are joined with "|", so two entries a and b become "a|b", and an empty
            // collection sends an empty string.
            val notificationPreferences = User.getInstance().notificationsPreference
            data.add(BasicNameValuePair("notifications_settings",
                    notificationPreferences.joinToString("|")))

        } catch (e: Exception) {
            Log.e("SETSETTINGS", "error " + e.message)
        }
    }


}
