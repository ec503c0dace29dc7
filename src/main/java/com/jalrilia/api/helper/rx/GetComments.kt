/*
 * Loads one page of comments for an activity session, video, coaching video or playlist and
 * delivers them as CommentsObject lists to a GetCommentsInterface on the Android main thread. The
 * constructor chosen fills the id fields that the matching GetCommentsType needs. setObservable
 * turns type and ids into an endpoint and defers a GET carrying the page number, and setObserver
 * parses each comment with its optional user and country. send subscribes the two on a new thread
 * and needs both setters to have run first.
 */
package com.jalrilia.api.helper.rx

import android.annotation.SuppressLint
import android.util.Log
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.CommentsObject
import com.jalrilia.api.helper.model.UserObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

class GetComments : JalriliaRx {


    val type: GetCommentsType
    var playlistId: Int = 0
    val page: Int
    var videoId: Int = 0
    val getCommentsInterface: GetCommentsInterface
    var activityId: Int = 0
    var sessionId: Int = 0

    /**
     * Leaves every id at 0, so any type built this way requests a path containing 0, such as
     * videos/0/comments.
     */
    constructor(
            type: GetCommentsType,
            page: Int,
            getCommentsInterface: GetCommentsInterface) {
        this.type = type
        this.page = page
        this.getCommentsInterface = getCommentsInterface
    }

    /**
     * Routes id by type: videoId for VIDEO_ADDED and VIDEO_COACHING_ADDED, playlistId for
     * PLAYLIST_UNLOCKED. For ACTIVITY_COMPLETED the id is dropped and both activityId and
     * sessionId stay 0, giving activities/0/sessions/0/comments.
     */
    constructor(
            type: GetCommentsType,
            page: Int,
            id: Int,
            getCommentsInterface: GetCommentsInterface) {
        this.type = type
        this.page = page
        this.getCommentsInterface = getCommentsInterface
        if (type === GetCommentsType.VIDEO_ADDED ||
                type === GetCommentsType.VIDEO_COACHING_ADDED) {
            this.videoId = id
        } else if (type === GetCommentsType.PLAYLIST_UNLOCKED) {
            this.playlistId = id
        }
    }

    constructor(
            type: GetCommentsType,
            page: Int,
            activityId: Int,
            sessionId: Int,
            getCommentsInterface: GetCommentsInterface) {
        this.type = type
        this.activityId = activityId
        this.sessionId = sessionId
        this.page = page
        this.getCommentsInterface = getCommentsInterface
    }

    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(@NonNull d: Disposable) {

            }

            // id, body and created_at are required, and so are id, username, gender, avatar_url
            // and is_followed once a user object is present. A missing one throws JSONException,
            // which is not caught here, and an element that is not a JSONObject fails the cast.
            override fun onNext(@NonNull responce: JSONArray) {
                val commentsObjects = ArrayList<CommentsObject>()
                for (i in 0 until responce.length()) {
                    val jsonResponse = responce.get(i) as JSONObject
                    val commentsObject = CommentsObject()
                    Log.d("COMMENTSJSON", jsonResponse.toString())
                    commentsObject.id = jsonResponse.getInt("id")
                    commentsObject.body = jsonResponse.getString("body")
                    commentsObject.createdAt = jsonResponse.getLong("created_at")
                    val user = UserObject()
                    val country = Country()
                    // Without a user key the comment keeps whatever user CommentsObject starts
                    // with. With one, a Country is always attached, holding only its defaults when
                    // the user has no country key.
                    if (checkJsonField(jsonResponse, "user")) {
                        val jsonUser = jsonResponse.getJSONObject("user")
                        user.id = jsonUser.getInt("id")
                        user.username = jsonUser.getString("username")
                        user.gender = jsonUser.getString("gender")
                        user.avatarUrl = jsonUser.getString("avatar_url")
                        user.isFollowed = jsonUser.getBoolean("is_followed")
                        if (checkJsonField(jsonUser, "country")) {
                            val jsonCountry = jsonUser.getJSONObject("country")
                            country.id = jsonCountry.getInt("id")
                            country.name = jsonCountry.getString("name")
                            country.code = jsonCountry.getString("code")
                        }
                        user.country = country
                        commentsObject.user = user
                    }
                    commentsObjects.add(commentsObject)
                }

                // Called once per response with the comments in array order, and with an empty
                // list when the array is empty.
                getCommentsInterface.onGetCommentsSuccess(commentsObjects)
            }

            override fun onError(@NonNull e: Throwable) {
                Log.d("COMMENTS_ERROR", e.message ?: e.toString())
                getCommentsInterface.onGetCommentsError()
            }

            override fun onComplete() {

            }
        }
        return this
    }

    override fun setObservable(): JalriliaRx {
        // The when is used as an expression over the enum, so a new GetCommentsType without a path
        // here will not compile.
        val callurl = when (type) {
            GetCommentsType.ACTIVITY_COMPLETED -> "activities/$activityId/sessions/$sessionId/comments"
            GetCommentsType.VIDEO_ADDED -> "videos/$videoId/comments"
            GetCommentsType.PLAYLIST_UNLOCKED -> "playlists/$playlistId/comments"
            GetCommentsType.VIDEO_COACHING_ADDED -> "videos/coaching/$videoId/comments"
        }
        this.callurl = callurl
        // Every type sends the page parameter. The Callable runs only once send subscribes, and
        // any exception it throws, including a failed cast to JSONArray, reaches onError.
        observableArray = Observable.fromCallable {
            val loginParams = ArrayList<BasicNameValuePair>()
            loginParams.add(BasicNameValuePair("page", page.toString()))
            jalriliaApi.makeApiCallV3(this.callurl, loginParams as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        }
        return this
    }

    @SuppressLint("CheckResult")
    override fun send() {
        observableArray!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }

    enum class GetCommentsType {
        ACTIVITY_COMPLETED,
        PLAYLIST_UNLOCKED,
        VIDEO_ADDED,
        VIDEO_COACHING_ADDED
    }

}
