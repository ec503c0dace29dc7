/*
 * Fetches the coaching intervals of one video with a GET and turns the returned JSON array into
 * CoachingInterval objects for the callback. It uses the array-typed observable and observer
 * rather than the object-typed ones, so setObservable and setObserver must both run before send.
 * The request runs on a new thread, while parsing and callbacks run on the main thread.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.CoachingInterval
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray

class VideoCoachingIntervals(private val trainingGetDataInterface: VideoCoachingIntervalsInterface, val videoId: String) : JalriliaRx() {

    companion object {
        private const val COACHINGS_TYPE_KEY = "type"
        private const val COACHINGS_TIME_KEY = "time"
        private const val COACHINGS_VALUE_KEY = "value"
        private const val COACHINGS_PERCENT_KEY = "percent"
    }

    /**
     * A new list is made for each response, so every send gives the callback only the current
     * intervals in a list of its own.
     */
    private var sectionsArray = ArrayList<CoachingInterval>()

    override fun setObserver(): VideoCoachingIntervals {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {
            }

            // Every element must be an object with time, value and percent as numbers and type as
            // a string; a missing key or a non-numeric value makes getJSONObject, getInt or
            // getString throw JSONException.
            override fun onNext(value: JSONArray) {
                sectionsArray = ArrayList()
                for (i in 0 until value.length()) {
                    val sectionObj = value.getJSONObject(i)
                    val time = sectionObj.getInt(COACHINGS_TIME_KEY)
                    val range = sectionObj.getInt(COACHINGS_VALUE_KEY)
                    val percent = sectionObj.getInt(COACHINGS_PERCENT_KEY)
                    val typeString = sectionObj.getString(COACHINGS_TYPE_KEY)

                    // The type string is compared with each enum entry's key in turn; a string
                    // that matches none, such as an unexpected spelling, gives NONE instead of
                    // failing.
                    val type: CoachingInterval.COACHING_INTERVAL_TYPE = when {
                        typeString == CoachingInterval.COACHING_INTERVAL_TYPE.WARM_UP.key -> CoachingInterval.COACHING_INTERVAL_TYPE.WARM_UP
                        typeString == CoachingInterval.COACHING_INTERVAL_TYPE.STRETCHING.key -> CoachingInterval.COACHING_INTERVAL_TYPE.STRETCHING
                        typeString == CoachingInterval.COACHING_INTERVAL_TYPE.MUSCLE_STREGTHENING.key -> CoachingInterval.COACHING_INTERVAL_TYPE.MUSCLE_STREGTHENING
                        typeString == CoachingInterval.COACHING_INTERVAL_TYPE.ACTIVE.key -> CoachingInterval.COACHING_INTERVAL_TYPE.ACTIVE
                        typeString == CoachingInterval.COACHING_INTERVAL_TYPE.COOL_DOWN.key -> CoachingInterval.COACHING_INTERVAL_TYPE.COOL_DOWN
                        typeString == CoachingInterval.COACHING_INTERVAL_TYPE.RECOVERY.key -> CoachingInterval.COACHING_INTERVAL_TYPE.RECOVERY
                        else -> CoachingInterval.COACHING_INTERVAL_TYPE.NONE
                    }

                    var coachingSection = CoachingInterval(time, range, percent, type)
                    sectionsArray.add(coachingSection)

                }

                // The callback receives the new list object, which holds exactly one interval per
                // array element in response order; an empty array gives an empty list.
                trainingGetDataInterface.onGetDataSuccess(sectionsArray)
            }

            override fun onError(e: Throwable) {
                trainingGetDataInterface.onGetDataError()
            }

            override fun onComplete() {
            }
        }

        return this
    }

    override fun setObservable(): VideoCoachingIntervals {

        // For videoId "42" the URL is "videos/coaching/42/intervals"; it is set before the
        // callable is built, so setObservable must run before send.
        callurl = "videos/coaching/" + videoId + "/intervals"

        // The parameter list is built once here and reused by every subscription to this
        // observable.
        val data = ArrayList<NameValuePair>()
        data.add(BasicNameValuePair("api_version", "1.1"))

        observableArray = Observable.fromCallable {
            jalriliaApi
                    .makeApiCallV3(callurl, data, null, JalriliaApi.REST_METHOD.GET) as JSONArray

        }
        return this
    }

    override fun send() {
        observableArray.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }
}
