/*
 * Fetches a video's coordinate list from the API on a background thread. Each JSON element becomes
 * a Coordinate, and the listener gets both the list and a map keyed by position on the Android
 * main thread. setObserver and setObservable fill the inherited observerArray and observableArray,
 * and send subscribes one to the other, so both setters must run before send. Each setter returns
 * this so the calls can be chained. A failed call or a response that is not a JSONArray reaches
 * onError, which logs it and calls onCoordinatesError.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.JalriliaApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class VideoTrainingCoordinates(private val listener: VideoTrainingCoordinatesInterface, private val videoId: Int) : JalriliaRx() {
    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onNext(jaResponse: JSONArray) {
                val coordinates = ArrayList<Coordinate>()

                for (i in 0 until jaResponse.length()) {
                    val joCoordinate = jaResponse.getJSONObject(i)
                    // The element index i is passed as the first argument. Each absent field
                    // defaults to 0 or 0.0f, so a missing key does not throw. Decimal fields are
                    // read as Double and narrowed to Float.
                    coordinates.add(
                            Coordinate(
                                    i,
                                    if (JalriliaApi.checkJsonField(joCoordinate, DISTANCE_KEY)) joCoordinate.getInt(DISTANCE_KEY) else 0,
                                    if (JalriliaApi.checkJsonField(joCoordinate, ELEVATION_KEY)) joCoordinate.getDouble(ELEVATION_KEY).toFloat() else 0.0f,
                                    if (JalriliaApi.checkJsonField(joCoordinate, LATITUDE_KEY)) joCoordinate.getDouble(LATITUDE_KEY).toFloat() else 0.0f,
                                    if (JalriliaApi.checkJsonField(joCoordinate, LONGITUDE_KEY)) joCoordinate.getDouble(LONGITUDE_KEY).toFloat() else 0.0f,
                                    if (JalriliaApi.checkJsonField(joCoordinate, POSITION_KEY)) joCoordinate.getDouble(POSITION_KEY).toFloat() else 0.0f,
                                    if (JalriliaApi.checkJsonField(joCoordinate, SPEED_KEY)) joCoordinate.getInt(SPEED_KEY) else 0
                            )
                    )
                }

                // The listener gets the full list plus its position index, built from the same
                // Coordinate objects.
                listener.onCoordinatesSuccess(coordinates, indexPosition(coordinates))
            }

            // Reached when the API call or the JSONArray cast inside the callable throws.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                listener.onCoordinatesError()
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }
        }

        return this
    }

    /**
     * Each key is the position truncated toward zero by toInt(). For example, positions 12.3 and
     * 12.9 both give key 12, and the later coordinate in list order overwrites the earlier one.
     * Missing positions, which default to 0.0f, all share key 0.
     */
    private fun indexPosition(listCoordinates: ArrayList<Coordinate>): HashMap<Int, Coordinate> {
        val map: HashMap<Int, Coordinate> = HashMap()

        for (coordinate in listCoordinates) {
            map[coordinate.position.toInt()] = coordinate
        }

        return map
    }

    override fun setObservable(): JalriliaRx {
        // For example, videoId 42 gives "videos/42/coordinates".
        callurl = "videos/" + videoId + "/coordinates"
        // fromCallable delays the GET until subscription. Casting to JSONArray throws
        // ClassCastException for any other response type, and that exception is delivered to
        // onError.
        observableArray = Observable.fromCallable { jalriliaApi.makeApiCallV3(callurl, null, null, JalriliaApi.REST_METHOD.GET) as JSONArray }
        return this
    }

    override fun send() {
        // Each send makes the request on a new thread and delivers the result on the main thread,
        // where listener UI work can run.
        observableArray.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }

    /**
     * JSON field names read from each coordinate object.
     */
    companion object {
        //API Keys
        const val DISTANCE_KEY = "distance"
        const val ELEVATION_KEY = "elevation"
        const val LATITUDE_KEY = "latitude"
        const val LONGITUDE_KEY = "longitude"
        const val POSITION_KEY = "position"
        const val SPEED_KEY = "speed"
    }
}
