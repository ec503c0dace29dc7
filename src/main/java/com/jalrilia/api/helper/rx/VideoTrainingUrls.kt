/*
 * Fetches the playback urls of a coaching or section video and returns them as a map from quality
 * to url. setObservable picks the endpoint from typeVideo and wraps a GET that runs only when
 * subscribed. setObserver copies each quality that is present and not null into an EnumMap and
 * reports it. send runs the request on a new thread and calls back on the Android main thread.
 * Call them in that order, since send subscribes the observable and observer stored in the
 * inherited fields.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.VideoObject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.EnumMap

import org.json.JSONObject

class VideoTrainingUrls(val videoId: Int,
                        val videoUlsInterface: VideoTrainingUrlsInterface,
                        val typeVideo: String) : JalriliaRx() {

    override fun setObservable(): VideoTrainingUrls {
        // Example: typeVideo "coaching" with videoId 7 gives videos/coaching/7/urls, and "section"
        // gives videos/7/urls. Any other type reports an error right away, during setup, and
        // leaves callurl empty.
        callurl = when (typeVideo) {
            "coaching" -> "videos/coaching/" + videoId + "/urls"
            "section" -> "videos/" + videoId + "/urls"
            else -> {
                videoUlsInterface.videoGetUrlsError()
                ""
            }
        }

        observable = Observable.fromCallable({
            jalriliaApi.makeApiCallV3(callurl, null, null, JalriliaApi.REST_METHOD.GET) as JSONObject
        })

        return this
    }

    override fun setObserver(): VideoTrainingUrls {
        // Map from quality to url, created here and captured by the observer below, which fills
        // it.
        val urls = EnumMap<VideoObject.UrlType, String>(VideoObject.UrlType::class.java)

        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: JSONObject) {
                // An empty object counts as a failure. A non-empty one succeeds even if none of
                // the six keys is present, which yields an empty map.
                if (response.length() > 0) {
                    try {
                        // Each quality is added only when its key exists and is not JSON null.
                        // Example: {"sd":"a","hd":null} yields a map holding only SD.
                        if (response.has(SD_KEY) && !response.isNull(SD_KEY))
                            urls[VideoObject.UrlType.SD] = response.getString(SD_KEY)
                        if (response.has(SD_SEC_KEY) && !response.isNull(SD_SEC_KEY))
                            urls[VideoObject.UrlType.SD_ALT] = response.getString(SD_SEC_KEY)

                        if (response.has(HD_KEY) && !response.isNull(HD_KEY))
                            urls[VideoObject.UrlType.HD] = response.getString(HD_KEY)
                        if (response.has(HD_SEC_KEY) && !response.isNull(HD_SEC_KEY))
                            urls[VideoObject.UrlType.HD_ALT] = response.getString(HD_SEC_KEY)

                        if (response.has(FHD_KEY) && !response.isNull(FHD_KEY))
                            urls[VideoObject.UrlType.FHD] = response.getString(FHD_KEY)
                        if (response.has(FHD_SEC_KEY) && !response.isNull(FHD_SEC_KEY))
                            urls[VideoObject.UrlType.FHD_ALT] = response.getString(FHD_SEC_KEY)

                        videoUlsInterface.videoGetUrlsSucces(urls)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("ERROR JSON API", e.message)
                        videoUlsInterface.videoGetUrlsError()
                    }

                } else {
                    Log.e("ERROR JSON", response.toString())
                    videoUlsInterface.videoGetUrlsError()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // Falls back to toString when the throwable has no message.
                Log.e("ERROR API", e.message ?: e.toString())
                videoUlsInterface.videoGetUrlsError()
            }

            override fun onComplete() {}
        }

        return this
    }

    /**
     * Each call subscribes again and starts a new request.
     */
    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    companion object {
        const val HD_KEY = "hd"
        const val HD_SEC_KEY = "hd_secondary"
        const val FHD_KEY = "fhd"
        const val FHD_SEC_KEY = "fhd_secondary"
        const val SD_KEY = "sd"
        const val SD_SEC_KEY = "sd_secondary"
    }
}
