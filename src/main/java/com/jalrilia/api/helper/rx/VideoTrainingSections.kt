/*
 * Fetches the training sections of one video and hands them to a callback as Section objects.
 * setInfos stores the video id and builds the url. setObservable wraps a GET on that url that runs
 * only at subscription, and setObserver parses each element's distance, elevation, position and
 * slope. send runs the request on a new thread and delivers results on the Android main thread.
 * setInfos must come before send, since the callable reads callurl when it runs.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.Section

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONException

class VideoTrainingSections(private val trainingGetDataInterface: VideoTrainingSectionsInterface)
    : JalriliaRx() {

    private var videoId: String? = null
    /**
     * Filled by onNext and passed to the callback as it is. This class never clears it.
     */
    private var sectionsArray = ArrayList<Section>()


    fun setInfos(videoId: String): VideoTrainingSections {
        this.videoId = videoId
        // Example: videoId "42" gives videos/42/training-sections.
        this.callurl = "videos/" + videoId + "/training-sections"

        return this
    }

    override fun setObservable(): VideoTrainingSections {
        observableArray = Observable.fromCallable({
            jalriliaApi.makeApiCallV3(callurl, null, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        })
        return this
    }

    override fun setObserver(): VideoTrainingSections {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(response: JSONArray) {

                try {
                for (i in 0 until response.length()) {
                    val json = response.getJSONObject(i)
                    // A missing key or a non-numeric value throws JSONException, which aborts the
                    // whole parse.
                    val section = Section(json.getInt(DISTANCE_KEY),
                            json.getDouble(SECTIONS_ELEVATION_KEY).toFloat(),
                            json.getDouble(POSITION_KEY).toFloat(),
                            json.getDouble(SECTIONS_SLOPE_KEY).toFloat())

                    sectionsArray.add(section)
                }
                } catch (e: JSONException) {
                    // Sections parsed before the failure stay in sectionsArray but are not
                    // reported.
                    trainingGetDataInterface.onGetDataError()
                    return
                }
                trainingGetDataInterface.onGetDataSuccess(sectionsArray);
            }

            override fun onError(e: Throwable) {
                // Request failures end here, including a result that fails the JSONArray cast.
                trainingGetDataInterface.onGetDataError()
            }

            override fun onComplete() {}
        }
        return this
    }

    override fun send() {
        observableArray.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }

    companion object {

        private const val POSITION_KEY = "position"
        private const val DISTANCE_KEY = "distance"
        private const val SECTIONS_SLOPE_KEY = "slope"
        private const val SECTIONS_ELEVATION_KEY = "elevation"
    }
}
