/*
 * Fetches the language list with a GET on videos/coaching/lang and hands it to a
 * GetLanguagesInterface as LanguageObject items. setObserver and setObservable store their parts
 * in fields inherited from JalriliaRx and return this, so they can be chained and must both run
 * before send subscribes one to the other. The request runs on a new thread, and the callbacks
 * arrive on the Android main thread.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.LanguageObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/*
*   Servizio per la lista dei linguaggi
*/
class GetLanguages(private val getLanguageInterface: GetLanguagesInterface) : JalriliaRx() {

    // imposto l'observer
    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(response: JSONArray) {
                // An empty response array yields an empty list, which still goes to the success
                // callback.
                val languages = ArrayList<LanguageObject>()

                for (i in 0 until response.length()) {
                    val language = response.get(i) as JSONObject
                    val languageObject = LanguageObject()

                    // Both keys are read without a presence check, so each array element must be a
                    // JSONObject holding native_name and group_id.
                    languageObject.nativeName = language.getString("native_name")
                    languageObject.groupId = language.getInt("group_id")

                    languages.add(languageObject)
                }
                this@GetLanguages.getLanguageInterface.onGetLanguagesSuccess(languages)
            }

            override fun onError(e: Throwable) {
                Log.e("GETLANGUAGES", e.message ?: e.toString())
                this@GetLanguages.getLanguageInterface.onGetLanguagesError(e)
            }

            override fun onComplete() {}
        }
        return this
    }

    // imposto il corpo della chiamata
    override fun setObservable(): JalriliaRx {
        callurl = "videos/coaching/lang"
        observableArray = Observable
                .fromCallable {
                    // fromCallable defers the request until send subscribes; if the result is not
                    // a JSONArray the cast throws and RxJava routes that exception to onError.
                    jalriliaApi.makeApiCallV3(
                            callurl,
                            null,
                            null,
                            JalriliaApi.REST_METHOD.GET
                    ) as JSONArray
                }

        return this
    }

    //invio la chiamata
    override fun send() {
        observableArray
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }
}
