/*
 * Fetches the list of ads with a GET to "ads" and hands them to a GetAdInterface as one timeline
 * entry. setObservable wraps the request so it runs on subscription and expects a JSON array, and
 * setObserver parses each element into an AdObject. send subscribes on a new thread and delivers
 * on the main thread; both setters must run before send.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.AdObject
import com.jalrilia.api.helper.model.TimelineObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

class GetAd(  val getAdInterface: GetAdInterface ) : JalriliaRx() {

    override fun setObserver(): JalriliaRx {

        observerArray = object : Observer<JSONArray> {

            override fun onError(e: Throwable) {

                Log.d("ADPARSING", e.message )

                getAdInterface.onGetAdError()

            }
            override fun onComplete() {

            }
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: JSONArray) {

                // A single TimelineObject collects every ad in the response, rather than one entry
                // per ad.
                val timelineObject = TimelineObject()

                for ( i in 0 until response.length() ) {

                    val jsonObject = response[i] as JSONObject
                    val adObject = AdObject()

                    Log.d("ADS", jsonObject.toString() )

                    // id, name, description, image_url and link_url are read unconditionally, so
                    // org.json throws a JSONException if any of them is missing.
                    adObject.id = jsonObject.getInt("id")
                    adObject.name = jsonObject.getString("name")
                    adObject.description = jsonObject.getString("description")
                    adObject.imageUrl = jsonObject.getString("image_url")
                    adObject.linkUrl = jsonObject.getString("link_url")
                    // When link_type is absent the AdObject keeps its default linkType; a present
                    // but unrecognised key maps to NONE.
                    if (checkJsonField(jsonObject, "link_type"))
                    {
                        val linkTypeKey = jsonObject.getString("link_type")
                        if (linkTypeKey == AdObject.LinkType.EXTERNAL.key)
                            adObject.linkType = AdObject.LinkType.EXTERNAL
                        else if (linkTypeKey == AdObject.LinkType.URL_SCHEME.key)
                            adObject.linkType = AdObject.LinkType.URL_SCHEME
                        else
                            adObject.linkType = AdObject.LinkType.NONE
                    }

                    timelineObject.adList.add(adObject)
                    // type is set inside the loop, so for an empty array it is never set, yet
                    // onGetAdSuccess is still called with an empty adList.
                    timelineObject.type = TimelineType.AD

                }

                getAdInterface.onGetAdSuccess(timelineObject)

            }
        }

        return this

    }

    override fun setObservable(): JalriliaRx {

        callurl = "ads"

        observableArray = Observable.fromCallable {
            jalriliaApi.makeApiCallV3(
                callurl!!,
                null,
                null,
                JalriliaApi.REST_METHOD.GET
            ) as JSONArray
        }

        return this

    }

    override fun send() {

        observableArray!!
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerArray)

    }

}
