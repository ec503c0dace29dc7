/*
 * Requests one page of interval programs and passes the parsed IntervalTraining list to a listener
 * on the Android main thread. setObservable and setObserver return this class itself, so they
 * chain before send, which subscribes the deferred GET on a new thread. Missing keys become 0, an
 * empty string or false. A JSONException on one element is reported and only that element is
 * dropped.
 */
package com.jalrilia.api.helper.rx

import android.annotation.SuppressLint
import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.IntervalTraining
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetIntervalPrograms(private val listener: GetIntervalProgramsInterface,
                          val currentPage: Int) : JalriliaRx() {
    /**
     * Set true once a response has been parsed and delivered; onError leaves it unchanged.
     */
    private var isInit: Boolean = false

    override fun setObserver(): GetIntervalPrograms {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(chResponse: JSONArray) {
                val data = ArrayList<IntervalTraining>()
                for (i in 0 until chResponse.length()) {

                    // The try covers one element and the loop goes on after it. Example: if the
                    // second of three elements has id "abc", getLong throws, onGetIntervalError
                    // fires once, and onGetIntervalSucces then gets two items. A non-object
                    // element throws ClassCastException, which this catch does not take.
                    try {
                        val jsonObject = chResponse.get(i) as JSONObject
                        val id = if(JalriliaApi.checkJsonField(jsonObject, ID_KEY)) jsonObject.getLong(ID_KEY) else 0L
                        val name = if(JalriliaApi.checkJsonField(jsonObject, NAME_KEY)) jsonObject.getString(NAME_KEY) else ""
                        val isFree = if(JalriliaApi.checkJsonField(jsonObject, IS_FREE_KEY)) jsonObject.getBoolean(IS_FREE_KEY) else false
                        val image = if(JalriliaApi.checkJsonField(jsonObject, URL_IMAGE_KEY)) jsonObject.getString(URL_IMAGE_KEY) else ""

                        val intervalTraining = IntervalTraining(id, name, isFree, image)
                        data.add(intervalTraining)
                    } catch (e: JSONException) {
                        listener.onGetIntervalError()
                    }

                }
                // Success is reported even when some elements failed above or the array was empty.
                isInit = true
                listener.onGetIntervalSucces(data)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                Log.e("GREGINTERVAL", "get list error " + e.message)
                listener.onGetIntervalError()
            }

            override fun onComplete() {

            }
        }
        return this
    }

    override fun setObservable(): GetIntervalPrograms {
        callurl = API_URL
        // currentPage is a val fixed at construction, so another page needs a new instance.
        observableArray = Observable.fromCallable {
            val mLoginParams = ArrayList<BasicNameValuePair>()
            mLoginParams.add(BasicNameValuePair(PAGE_PARAM, currentPage.toString()))

            jalriliaApi.makeApiCallV3(callurl, mLoginParams as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        }

        return this
    }

    @SuppressLint("CheckResult")
    override fun send() {
        // The !! requires setObservable to have run.
        observableArray!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }

    companion object {

        private val API_URL = "interval-programs"
        private val PAGE_PARAM = "page"
        private val ID_KEY = "id"
        private val NAME_KEY = "name"
        private val IS_FREE_KEY = "is_free"
        private val URL_IMAGE_KEY = "image"
    }
}
