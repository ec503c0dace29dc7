/*
 * Requests server details for a list of mates and merges them into those same Mate objects.
 * setObservable builds a deferred GET to mates/details whose data parameter is a JSON array of
 * each mate's id and type name. setObserver parses the returned array into the mates. send runs
 * the call on a new background thread and delivers the result to the observer on the Android main
 * thread. The three must be called in that order, because send subscribes whatever observable and
 * observer the earlier calls stored in the inherited fields.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.MateActivityData

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

class VideoTrainingMateDetails(private val listener: VideoTrainingMateDetailsInterface,
                               val mates: ArrayList<Mate>) : JalriliaRx() {

    /**
     * Prebuilt JSON text sent as the data parameter instead of the mates list when isResume is
     * true.
     */
    private var matesInfos = ""
    private var isResume = false;

    override fun setObservable(): VideoTrainingMateDetails {
        callurl = "mates/details"

        // fromCallable defers the request, so the parameters are built and the API is called only
        // when send subscribes, on the worker thread. Changes made to mates before send are
        // therefore included.
        observableArray = Observable.fromCallable({
            val parameters = ArrayList<BasicNameValuePair>()

            if (isResume) {
                parameters.add(BasicNameValuePair(DATA_KEY, matesInfos))
            } else {
                // add all mates to api request json
                val dataMates = JSONArray()
                // Example: two MY_BEST mates with ids 5 and 9 give
                // [{"id":5,"type":"MY_BEST"},{"id":9,"type":"MY_BEST"}].
                mates.forEach {
                    val obj = JSONObject()

                    obj.put(ID_KEY, it.mateId)
                    obj.put(TYPE_KEY, it.type.name)

                    dataMates.put(obj)
                }

                parameters.add(BasicNameValuePair(DATA_KEY, dataMates.toString()))
            }

            // The result is cast to JSONArray. A failing cast or call throws inside the callable,
            // and the error reaches onError below.
            jalriliaApi.makeApiCallV3(callurl, parameters as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        })

        return this;
    }

    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {}

            // Each response element updates at most one mate, and elements with no matching mate
            // are skipped.
            override fun onNext(response: JSONArray) {
                val count = response.length()

                for (i in 0 until count) {
                    try {
                        val mateResponse = response.getJSONObject(i)

                        var mate: Mate? = null
                        // find the needed mate
                        for (m in mates) {
                            // activity_id is read as a string and parsed to Int. A missing key or
                            // a non-numeric value throws into the catch below, which reports an
                            // error for that element only.
                            val mId = mateResponse.getString("activity_id")
                            if (m.mateId == mId.toInt()) {
                                mate = m
                                break
                            }
                        }

                        if (mate == null) continue

                        // Each field is guarded by JalriliaApi.checkJsonField, and a field it
                        // rejects leaves the mate's existing value untouched.
                        if (JalriliaApi.checkJsonField(mateResponse, "avatar_72"))
                            mate.userAvatar = mateResponse.getString("avatar_72")
                        if (JalriliaApi.checkJsonField(mateResponse, "userName"))
                            mate.userName = mateResponse.getString("userName")
                        if (JalriliaApi.checkJsonField(mateResponse, "userId"))
                            mate.userId = mateResponse.getInt("userId")


                        if (JalriliaApi.checkJsonField(mateResponse, "type")) {
                            val typeStr = mateResponse.getString("type")

                            // Any value other than TRAINING_BEST or SIMILAR_BEST, for example
                            // "OTHER", maps to MY_BEST.
                            val type =
                                    if (typeStr == "TRAINING_BEST")
                                        Mate.MATE_TYPE.TRAINING_BEST
                                    else if (typeStr == "SIMILAR_BEST")
                                        Mate.MATE_TYPE.SIMILAR_BEST
                                    else
                                        Mate.MATE_TYPE.MY_BEST

                            mate.type = type
                        }

                        if (JalriliaApi.checkJsonField(mateResponse, "duration"))
                            mate.duration = mateResponse.getLong("duration")

                        if (JalriliaApi.checkJsonField(mateResponse, "activityId"))
                            // This overwrites the mateId that was matched above, so later lookups
                            // by id use the server's activityId.
                            mate.mateId = mateResponse.getInt("activityId")


                        if (JalriliaApi.checkJsonField(mateResponse, "training_data")) {
                            val trainingData = mateResponse.getJSONArray("training_data")
                            // Samples are keyed by the whole seconds of their elapsed_time.
                            val mapMateDataManager = HashMap<Int, MateActivityData>()

                            for (j in 0 until trainingData.length()) {
                                try {
                                    val mateInfos = trainingData.getJSONObject(j)

                                    val mateData = MateActivityData()


                                    if (JalriliaApi.checkJsonField(mateInfos, "elapsed_time"))
                                        mateData.position = mateInfos.getDouble("elapsed_time")
                                    if (JalriliaApi.checkJsonField(mateInfos, "latitude"))
                                        mateData.latLng = LatLng(
                                                mateInfos.getDouble("latitude"),
                                                mateInfos.getDouble("longitude")
                                        )
                                    if (JalriliaApi.checkJsonField(mateInfos, "distance"))
                                        mateData.distance = mateInfos.getLong("distance")
                                    if (JalriliaApi.checkJsonField(mateInfos, "power"))
                                        mateData.watts = mateInfos.getInt("power")
                                    if (JalriliaApi.checkJsonField(mateInfos, "elapsed_time"))
                                        mateData.position = mateInfos.getDouble("elapsed_time")
                                    if (checkJsonField(mateInfos, "cadence"))
                                        mateData.cadence = mateInfos.getInt("cadence")
                                    if (checkJsonField(mateInfos, "speed"))
                                        mateData.speed = mateInfos.getDouble("speed").toFloat()
                                    // Only the sample at the final index is flagged, whether or
                                    // not it is later stored in the map.
                                    if (j == trainingData.length() - 1)
                                        mateData.isLastData = true

                                    if (JalriliaApi.checkJsonField(mateInfos, "elapsed_time"))
                                        // Example: an elapsed_time of 12.7 is stored under key 12,
                                        // and a later sample at 12.3 also maps to 12 and replaces
                                        // it. Samples without elapsed_time are built but never
                                        // stored.
                                        mapMateDataManager[mateInfos.getDouble("elapsed_time").toInt()] = mateData

                                } catch (e: Exception) {
                                    // A failing sample is logged and skipped, and the remaining
                                    // samples still load.
                                    Log.e("JDOE", "katch " + e.message)
                                }

                            }
                            // The new map replaces the mate's previous samples entirely rather
                            // than merging with them.
                            mate.mateActivityDataHashMap = mapMateDataManager
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // This runs once per failing element. The loop continues, and
                        // onMateDetailsSuccess below is still called afterward.
                        listener.onMateDetailsError()
                    }

                }

                // Passes back the same list given to the constructor, with its Mate objects
                // updated in place.
                listener.onMateDetailsSuccess(mates)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // Request failures and cast failures from the callable arrive here, on the main
                // thread.
                listener.onMateDetailsError()
            }

            override fun onComplete() {}
        }
        return this;
    }

    /**
     * Each call subscribes again, so each send issues a fresh request on a newly created thread.
     */
    override fun send() {
        observableArray
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerArray)
    }

    /**
     * Key names for each request object and for the request parameter.
     */
    companion object {
        const val ID_KEY = "id"
        const val TYPE_KEY = "type"
        const val DATA_KEY = "data"
    }
}
