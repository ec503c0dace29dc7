/*
 * Fetches a user profile from the REST API on a background thread and turns the JSON reply into a
 * UserObject, which it hands to a GetProfileInterface callback on the Android main thread. Callers
 * call setObserver and setObservable, which both return the same instance so the calls can be
 * chained, and then call send. send subscribes the observer to the observable that those two calls
 * store, so both calls must come first. The profile type chosen at construction decides which
 * endpoint path setObservable builds.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.UserObject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class GetProfile : JalriliaRx {


    /**
     * PROFILE_ME requests "me", and PROFILE_USER requests "users/<userId>".
     */
    enum class GetProfileType { PROFILE_ME, PROFILE_USER }

    private val getProfileInterface: GetProfileInterface

    val type: GetProfileType
    /**
     * Only read for PROFILE_USER. It stays 0 when the two-argument constructor is used, which
     * gives the path "users/0".
     */
    var userId: Int = 0

    /**
     * Delegates to the other constructor first, so type and the callback are set before userId is
     * assigned.
     */
    constructor(type: GetProfileType, userId: Int, getProfileInterface: GetProfileInterface) : this(type, getProfileInterface) {
        this.userId = userId
    }

    constructor(type: GetProfileType, getProfileInterface: GetProfileInterface) {
        this.type = type
        this.getProfileInterface = getProfileInterface
    }

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            // Required keys are read with getInt, getString and getBoolean, which throw
            // JSONException when a key is missing or has the wrong type. That exception is caught
            // below, so each response ends in exactly one callback: success or error.
            override fun onNext(response: JSONObject) {
                Log.d("PROFILEalex", response.toString())
                try {
                    val userObject = UserObject()
                    userObject.id = response.getInt("id")
                    userObject.username = response.getString("username")
                    userObject.gender = response.getString("gender")
                    userObject.avatarUrl = response.getString("avatar_url")
                    userObject.isFollowed = response.getBoolean("is_followed")
                    userObject.isContributor = response.getBoolean("is_contributor")
                    // A JSON null description leaves the UserObject field at its default.
                    if (!response.isNull("description"))
                        userObject.description = response.getString("description")
                    userObject.followingsCount = response.getInt("followings_count")
                    userObject.followersCount = response.getInt("followers_count")
                    userObject.badgesCount = response.getInt("badges_count")
                    userObject.playlistsCount = response.getInt("playlists_count")
                    userObject.videosCount = response.getInt("videos_count")
                    userObject.videosCoachingCount = response.getInt("videos_coaching_count")
                    if (JalriliaRx.checkJsonField(response, "activity_sessions_count"))
                        userObject.activitySessionsCount = response.getInt("activity_sessions_count")
                    // These optional counts are copied only when the key is present and not null.
                    // Otherwise the field keeps its default.
                    if (response.has("training_distance") && !response.isNull("training_distance"))
                        userObject.trainingDistance = response.getInt("training_distance")
                    if (response.has("training_duration") && !response.isNull("training_duration"))
                        userObject.trainingDuration = response.getInt("training_duration")
                    userObject.uploadedVideoDistance = response.getInt("uploaded_video_distance")
                    userObject.uploadedVideoDuration = response.getInt("uploaded_video_duration")
                    if (response.has("favorite_videos_count") && !response.isNull("favorite_videos_count"))
                        userObject.favoriteVideosCount = response.getInt("favorite_videos_count")
                    if (response.has("favorite_playlists_count") && !response.isNull("favorite_playlists_count"))
                        userObject.favoritePlaylistsCount = response.getInt("favorite_playlists_count")
                    val country = Country()
                    // country is set only when the object exists. Inside it, id, name and code are
                    // required, and a missing one turns the whole profile into an error.
                    if (response.has("country") && !response.isNull("country")) {
                        val countryObj = response.getJSONObject("country")
                        country.setId(countryObj.getInt("id"))
                        country.setName(countryObj.getString("name"))
                        country.setCode(countryObj.getString("code"))
                        userObject.country = country
                    }

                    getProfileInterface.onGetProfileSuccess(userObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    getProfileInterface.onGetProfileError()
                }

            }

            // Exceptions thrown inside fromCallable arrive here, including a failed cast of the
            // API result to JSONObject.
            override fun onError(e: Throwable) {
                Log.d("ALEX2", e.message ?: e.toString())
                getProfileInterface.onGetProfileError()
            }

            override fun onComplete() {

            }
        }

        return this
    }

    override fun setObservable(): JalriliaRx {
        // The path is fixed when this method runs, so changing userId afterwards does not affect
        // the request.
        when (type) {
            GetProfile.GetProfileType.PROFILE_USER -> callurl = "users/$userId"
            GetProfile.GetProfileType.PROFILE_ME -> callurl = "me"
        }
        // fromCallable defers the blocking API call until subscription, so the call runs inside
        // send on the worker thread.
        observable = Observable.fromCallable {
            jalriliaApi.makeApiCallV3(callurl, null, null, JalriliaApi.REST_METHOD.GET) as JSONObject
        }

        return this
    }

    override fun send() {
        // Each send starts a new thread for the call and delivers results on the main thread.
        // Calling send again repeats the request, because fromCallable runs once per subscription.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
}
