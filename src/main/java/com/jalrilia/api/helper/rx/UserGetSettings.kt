/*
 * Fetches the user's settings and stores them in the default shared preferences, with a fixed
 * default for each missing or empty field. The unit is also pushed to UnitHelper and the
 * notification categories to User. The optional UserGetSettingsInterface hears the result.
 * setObservable wraps a GET on the path set at construction, setObserver handles the reply, and
 * send runs the request on a new thread with the callbacks on the main thread. When the interface
 * is null, the reply is ignored and nothing is stored.
 */
package com.jalrilia.api.helper.rx

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.util.UnitHelper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class UserGetSettings(private val userGetSettingsInterface: UserGetSettingsInterface?, private val context: Context) : JalriliaRx() {
    init {
        // Set in init, so setObservable finds the path whatever order the setters are called in.
        callurl = "me/settings"

    }

    override fun setObserver(): UserGetSettings {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(response: JSONObject) {
                // With no listener the whole reply is skipped, so the stored preferences stay as
                // they were.
                if (userGetSettingsInterface != null) {
                    try {
                        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
                        val editor = sharedPref.edit()
                        // A field that is missing, or present but equal to "", takes the default
                        // in the else branch; the same pattern repeats for each text field below.
                        if (JalriliaApi.checkJsonField(response, "unit") && response.getString("unit")!=""){
                            editor.putString("unit", response.getString("unit"))
                            // UnitHelper changes right away, so a parse error in a later field
                            // leaves it updated even though the editor's writes are dropped.
                            UnitHelper.getInstance().setUnitType(response.getString("unit"))
                        }else{
                            // UnitHelper is set to the same "metric" default that is stored.
                            editor.putString("unit", "metric")
                            UnitHelper.getInstance()
                                .setUnitType("metric")
                        }

                        if (JalriliaApi.checkJsonField(response, "birthdate") && response.getString("birthdate")!=""){
                            // Dashes become dots, e.g. "1990-05-12" is stored as "1990.05.12",
                            // matching the format of the default below.
                            editor.putString("birthdate", response.getString("birthdate").replace("-", "."))
                        }else{
                            editor.putString("birthdate", "1991.01.01")
                        }

                        if (JalriliaApi.checkJsonField(response, "weight")&& response.getString("weight")!=""){
                            // toFloat throws NumberFormatException on non-numeric text, which is
                            // handled by the catch below.
                            editor.putFloat("weight",response.getString("weight").toFloat())
                        }else{
                            // Weight and height are stored as floats parsed from text, e.g. "72.5"
                            // becomes 72.5f, with defaults of 70 and 180.
                            editor.putFloat("weight",70f)
                        }

                        if (JalriliaApi.checkJsonField(response, "sex") && response.getString("sex")!=""){
                            editor.putString("sex", response.getString("sex"))
                        }else{
                            editor.putString("sex", "male")
                        }

                        if (JalriliaApi.checkJsonField(response, "height") && response.getString("height")!=""){
                            editor.putFloat("height",response.getString("height").toFloat())
                        }else{
                            editor.putFloat("height",180f)
                        }

                        if (JalriliaApi.checkJsonField(response, "activity_main") && response.getString("activity_main")!=""){
                            editor.putString("activity_main", response.getString("activity_main"))
                        }else{
                            // An empty string is written rather than leaving the key out, so a
                            // value from an earlier fetch is cleared.
                            editor.putString("activity_main", "")
                        }
                        if (JalriliaApi.checkJsonField(response, "activity_level") && response.getString("activity_level")!=""){
                            editor.putString("activity_level", response.getString("activity_level"))
                        }else{
                            editor.putString("activity_level", "")
                        }

                        // Written only when present, so an earlier stored value survives
                        // otherwise; a non-boolean value throws JSONException and ends in the
                        // error callback.
                        if (JalriliaApi.checkJsonField(response, "notifications_enabled")){
                            editor.putBoolean("notifications_enabled", response.getBoolean("notifications_enabled"))
                        }

                        if (JalriliaApi.checkJsonField(response, "notifications_settings")){
                            // Each element is read as a string and copied in order; this goes to
                            // User directly, not through the editor.
                            val list = response.getJSONArray("notifications_settings")
                            val cats = ArrayList<String>(list.length())
                            var i = 0
                            val count = list.length()
                            while (i < count) {
                                cats.add(list.getString(i))
                                i++
                            }
                            User.getInstance().setNotificationsPreference(cats)
                        }


                        // apply queues the write in the background, and commit then writes the
                        // same edits synchronously on the calling main thread.
                        editor.apply()
                        editor.commit()


                        // Reached only after all edits are written. On a parse error nothing is
                        // saved, the error is logged, and the error callback runs.
                        userGetSettingsInterface.onGetSettingsSuccess()

                    } catch (e: JSONException) {
                        Log.e("Error", e.message)
                        userGetSettingsInterface.onGetSettingsError()
                    } catch (e: NumberFormatException) {
                        Log.e("Error", e.message)
                        userGetSettingsInterface.onGetSettingsError()
                    }

                }
            }

            // Network failures and a reply that is not a JSONObject arrive here; nothing is stored
            // and nothing is logged.
            override fun onError(e: Throwable) {
                if (userGetSettingsInterface != null) {
                    userGetSettingsInterface.onGetSettingsError()
                }
            }

            override fun onComplete() {}
        }
        return this
    }

    override fun setObservable(): UserGetSettings {
        // A plain GET with no parameters.
        observable = Observable.fromCallable { jalriliaApi.makeApiCallV3(callurl, null, null, JalriliaApi.REST_METHOD.GET) as JSONObject }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
}
