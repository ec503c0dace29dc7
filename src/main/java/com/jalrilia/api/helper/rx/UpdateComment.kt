/*
 * Posts a comment to, or deletes one from, an activity session, a video, a coaching video or a
 * playlist. A constructor records the target kind and ids, and deleteComment can switch the
 * request to DELETE. setObservable then builds callurl and the deferred request, setObserver
 * installs the callbacks, and send runs the call on a new thread with results on the main thread.
 * The URL is fixed when setObservable runs, so deleteComment must come before it.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class UpdateComment : JalriliaRx {
    val type: CommentsType
    val message: String?
    val updateCommentInterface: UpdateCommentInterface
    private var restMethod: JalriliaApi.REST_METHOD
    var activityId: Int = 0
    var sessionId: Int = 0
    var videoId: Int = 0
    var playlistId: Int = 0
    private var commentId : Int?=null


    /**
     * Takes a single id for video, coaching video or playlist targets; for ACTIVITY_COMPLETED the
     * id is dropped and activityId and sessionId stay 0. For example, (VIDEO_COACHING_ADDED, 42,
     * ...) yields "videos/coaching/42/comments".
     */
    constructor(type: CommentsType, id: Int, message: String?, updateCommentInterface: UpdateCommentInterface)
            : this(type, message, JalriliaApi.REST_METHOD.POST, updateCommentInterface) {
        when (type) {
            CommentsType.VIDEO_ADDED, CommentsType.VIDEO_COACHING_ADDED -> videoId = id
            CommentsType.PLAYLIST_UNLOCKED -> playlistId = id
            else -> {}
        }

    }

    /**
     * Meant for activity sessions: it stores both ids, which only shape the URL when type is
     * ACTIVITY_COMPLETED.
     */
    constructor(type: CommentsType, activityId: Int, sessionId: Int, message: String?, updateCommentInterface: UpdateCommentInterface)
            : this(type, message, JalriliaApi.REST_METHOD.POST, updateCommentInterface) {
        this.activityId = activityId
        this.sessionId = sessionId

    }

    constructor(type: CommentsType, message: String?, restMethod: JalriliaApi.REST_METHOD = JalriliaApi.REST_METHOD.POST, updateCommentInterface: UpdateCommentInterface)
            : super() {
        this.type = type
        this.message = message
        this.restMethod = restMethod
        this.updateCommentInterface = updateCommentInterface
    }

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: JSONObject) {
                updateCommentInterface.onPostCommentsSuccess()
            }

            override fun onError(e: Throwable) {
                updateCommentInterface.onPostCommentsError()
            }

            override fun onComplete() {}
        }
        return this
    }

    override fun setObservable(): JalriliaRx {
        callurl = when (type) {
            // Example: activityId 5 and sessionId 9 give "activities/5/sessions/9/comments"; after
            // deleteComment(3) the URL becomes "activities/5/sessions/9/comments/3".
            CommentsType.ACTIVITY_COMPLETED -> "activities/" + activityId + "/sessions/" + sessionId + "/comments"
            CommentsType.VIDEO_ADDED -> "videos/$videoId/comments"
            CommentsType.PLAYLIST_UNLOCKED -> "playlists/$playlistId/comments"
            CommentsType.VIDEO_COACHING_ADDED -> "videos/coaching/$videoId/comments"
        }
        if(restMethod==JalriliaApi.REST_METHOD.DELETE){
            callurl+="/"+commentId
        }
        observable = Observable.fromCallable {
            val formData = ArrayList<BasicNameValuePair>()
            // The "body" pair is added only for a non-null message, so a delete with no message
            // sends an empty form.
            message?.let { formData.add(BasicNameValuePair("body", message)) }
            Log.d("UPDATECOMMENT", "rest type $restMethod comment id $commentId message $message callurl $callurl data size ${formData.size}")
            jalriliaApi.makeApiCallV3(callurl, formData as List<org.apache.http.NameValuePair>?, null, message, restMethod) as JSONObject
        }
        return this
    }

    /**
     * Stores the comment id and switches to DELETE; returns this so it can be chained before
     * setObservable.
     */
    fun deleteComment(commentId: Int):UpdateComment{
        this.commentId=commentId
        restMethod= JalriliaApi.REST_METHOD.DELETE
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    enum class CommentsType {
        VIDEO_ADDED, VIDEO_COACHING_ADDED, PLAYLIST_UNLOCKED, ACTIVITY_COMPLETED
    }
}
