/*
 * Sends a like or unlike for one timeline item and reports the outcome through
 * UpdateLikesInterface, tagged with the caller's list position. The constructors fill the ids that
 * the item type needs. setObservable builds the path from the type and those ids and wraps the API
 * call. setObserver turns the reply into a success or error callback. send subscribes the stored
 * observer to the stored observable, so both setters are called before it.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.jalrilia.api.helper.JalriliaApi

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class UpdateLikes(val type: TimelineType,
                  val isLiked: Boolean,
                  val position: Int,
                  private val updateLikesInterface: UpdateLikesInterface)
    : JalriliaRx() {

    /**
     * Ids start at 0 and only the constructors change them, so an id the chosen constructor does
     * not set goes into the path as 0.
     */
    private var playlistId: Int = 0
    private var videoId: Int = 0
    private var activityId: Int = 0
    private var sessionId:Int = 0

    /**
     * Used for ACTIVITY_COMPLETED items, whose path needs both ids; the type itself is not checked
     * here.
     */
    constructor(type: TimelineType, isLiked: Boolean, position: Int, updateLikesInterface: UpdateLikesInterface, activityId:Int, sessionId:Int)
            : this(type, isLiked, position,updateLikesInterface){
        this.activityId = activityId
        this.sessionId = sessionId
    }

    /**
     * Both video types store the id as videoId and PLAYLIST_UNLOCKED stores it as playlistId; for
     * any other type the id is dropped.
     */
    constructor(type: TimelineType, isLiked: Boolean, position: Int, updateLikesInterface: UpdateLikesInterface, id: Int)
            : this(type, isLiked, position, updateLikesInterface) {
        if (type == TimelineType.VIDEO_ADDED || type == TimelineType.VIDEO_COACHING_ADDED) {
            videoId = id
        } else if (type == TimelineType.PLAYLIST_UNLOCKED) {
            playlistId = id
        }
    }

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(response: JSONObject) {
                // A reply without likes_count is reported as an error, so the caller hears back
                // about the position in every case.
                if (response.has("likes_count")){
                    updateLikesInterface.onUpdateLikesSuccess(position,response.getInt("likes_count"))
                }else{
                    updateLikesInterface.onUpdateLikesError(position)
                }
            }

            override fun onError(e: Throwable) {
                updateLikesInterface.onUpdateLikesError(position)
            }

            override fun onComplete() {

            }

        }
        return this
    }

    override fun setObservable(): JalriliaRx {
        // Example: VIDEO_COACHING_ADDED with id 12 gives "videos/coaching/12/likes"; types not
        // listed get an empty path.
        callurl = when {
            type == TimelineType.ACTIVITY_COMPLETED -> "activities/$activityId/sessions/$sessionId/likes"
            type == TimelineType.VIDEO_ADDED -> "videos/$videoId/likes"
            type == TimelineType.VIDEO_COACHING_ADDED -> "videos/coaching/$videoId/likes"
            type == TimelineType.PLAYLIST_UNLOCKED -> "playlists/$playlistId/likes"
            else -> ""
        }
        observable = Observable.fromCallable {
            Log.d("LIKES",isLiked.toString())

            // A thrown call or a failed cast inside fromCallable reaches onError, which reports
            // the position as failed.
            jalriliaApi.makeApiCallV3(callurl, null, null, if (isLiked) JalriliaApi.REST_METHOD.POST else JalriliaApi.REST_METHOD.DELETE) as JSONObject
        }
        return this
    }

    override fun send() {
        // fromCallable defers the request until subscription, so it runs on a new thread while the
        // callbacks run on the Android main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

}
