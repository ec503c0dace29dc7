/*
 * Fetches one page of user profiles from one of several API endpoints and passes them to a
 * GetUsersInterface callback. A constructor picks the list type and fills in the ids, page, limit
 * or search term that type needs. setObservable turns those values into a URL and query
 * parameters, and setObserver turns the returned JSON array into UserObject items. send runs the
 * call on a new thread and reports on the Android main thread, so setObservable and setObserver
 * must both run before send, since it subscribes the fields they fill.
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

import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

class GetUsers : JalriliaRx {
    /**
     * Decides both the endpoint path and which query parameters are sent; it is fixed at
     * construction.
     */
    val type: GetUsersType
    /**
     * Search text, sent only for USERS_SEARCH; it starts as an empty string.
     */
    private var term: String?
    var page: Int = 0
    /**
     * activityId, playlistId, videoId and sessionId fill the endpoint path; each is read only by
     * the types whose URL contains it and stays 0 otherwise.
     */
    var activityId: Int = 0
    var playlistId: Int = 0
    var videoId: Int = 0
    var sessionId: Int = 0
    /**
     * Sent as the limit parameter only for USERS_RECOMMENDED and USER_GET_SCHEDULE_FOLLOWERS; the
     * base constructor sets it to 15.
     */
    var limit: Int = 0
    /**
     * Read only by the users/{userId} followers and followings paths.
     */
    var userId: Int? = 0

    val getUsersInterface: GetUsersInterface

    /**
     * Every other constructor delegates here first, so the defaults (empty term, limit 15, userId
     * 0) are set before the overload's own assignments run.
     */
    constructor(type: GetUsersType, getUsersInterface: GetUsersInterface) {
        this.type = type
        this.getUsersInterface = getUsersInterface
        this.term = ""
        this.limit = 15
        this.userId = 0
    }

    constructor(type: GetUsersType, listLimit: Int, getUsersInterface: GetUsersInterface) : this(type, getUsersInterface) {
        this.limit = listLimit
    }

    /**
     * Kotlin chooses this overload over the Int id one only when the argument's type is Int?; a
     * plain Int goes to the next constructor.
     */
    constructor(type: GetUsersType, page: Int, userId: Int?, getUsersInterface: GetUsersInterface) : this(type, getUsersInterface) {
        this.page = page
        this.userId = userId
    }

    constructor(type: GetUsersType, page: Int, id: Int, getUsersInterface: GetUsersInterface) : this(type, getUsersInterface) {
        this.page= page

        // Routes the single id to the field that this type's URL reads. For example, VIDEO_ADDED
        // with id 7 sets videoId, so the path becomes videos/7/likes; all other types ignore id.
        when (type) {
            GetUsers.GetUsersType.USERS_FOLLOWERS, GetUsers.GetUsersType.USERS_FOLLOWINGS -> {
                this.userId = id
            }
            GetUsers.GetUsersType.VIDEO_ADDED, GetUsers.GetUsersType.VIDEO_COACHING_ADDED -> {
                this.videoId = id
            }
            GetUsers.GetUsersType.PLAYLIST_UNLOCKED -> {
                this.playlistId = id
            }
            else -> {
            }
        }
    }

    /**
     * Fits ACTIVITY_COMPLETED, whose path needs both an activity id and a session id.
     */
    constructor(type: GetUsersType, page: Int, activityId: Int, sessionId: Int, getUsersInterface: GetUsersInterface) : this(type, getUsersInterface) {
        this.activityId = activityId
        this.sessionId = sessionId
        this.page= page
    }

    constructor(type: GetUsersType, page: Int, term: String?, getUsersInterface: GetUsersInterface) : this(type, getUsersInterface) {
        this.page= page
        this.term = term
    }

    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(response: JSONArray) {
                Log.d("USERS", "OKKKK")

                val usersList = ArrayList<UserObject>()

                // Each array element is cast to JSONObject and mapped to a UserObject; a field is
                // copied only when checkJsonField accepts it, so keys it rejects leave the
                // UserObject's own defaults.
                for (i in 0 until response.length()) {
                    val userJson = response[i] as JSONObject
                    val user = UserObject()

                    Log.d("USERS", userJson.toString())

                    if (JalriliaApi.checkJsonField(userJson, "id"))
                        user.id = userJson.getInt("id")
                    if (JalriliaApi.checkJsonField(userJson, "username"))
                        user.username = userJson.getString("username")
                    if (JalriliaApi.checkJsonField(userJson, "fullname"))
                        user.fullname = userJson.getString("fullname")
                    if (JalriliaApi.checkJsonField(userJson, "description"))
                        user.description = userJson.getString("description")
                    if (JalriliaApi.checkJsonField(userJson, "gender"))
                        user.gender = userJson.getString("gender")
                    if (JalriliaApi.checkJsonField(userJson, "avatar_url"))
                        user.avatarUrl = userJson.getString("avatar_url")
                    if (JalriliaApi.checkJsonField(userJson, "is_followed"))
                        user.isFollowed = userJson.getBoolean("is_followed")
                    if (JalriliaApi.checkJsonField(userJson, "is_contributor"))
                        user.isContributor = userJson.getBoolean("is_contributor")

                    // Once country passes the check, its nested id, name and code are read with no
                    // further checks.
                    if (JalriliaApi.checkJsonField(userJson, "country")) {
                        val countryObj = userJson.getJSONObject("country")
                        val country = Country()
                        country.id = countryObj.getInt("id")
                        country.name = countryObj.getString("name")
                        country.code = countryObj.getString("code")

                        user.country = country
                    }

                    if (JalriliaApi.checkJsonField(userJson, "activities_count"))
                        user.activitiesCount = userJson.getInt("activities_count")

                    if (JalriliaApi.checkJsonField(userJson, "followings_count"))
                        user.followingsCount = userJson.getInt("followings_count")

                    if (JalriliaApi.checkJsonField(userJson, "followers_count"))
                        user.followersCount = userJson.getInt("followers_count")

                    if (JalriliaApi.checkJsonField(userJson, "badges_count"))
                        user.badgesCount = userJson.getInt("badges_count")

                    if (JalriliaApi.checkJsonField(userJson, "playlists_count"))
                        user.playlistsCount = userJson.getInt("playlists_count")

                    if (JalriliaApi.checkJsonField(userJson, "videos_count"))
                        user.videosCount = userJson.getInt("videos_count")

                    if (JalriliaApi.checkJsonField(userJson, "videos_coaching_count"))
                        user.videosCoachingCount = userJson.getInt("videos_coaching_count")

                    if (JalriliaApi.checkJsonField(userJson, "activity_sessions_count"))
                        user.activitySessionsCount = userJson.getInt("activity_sessions_count")

                    if (JalriliaApi.checkJsonField(userJson, "training_distance"))
                        user.trainingDistance = userJson.getInt("training_distance")

                    if (JalriliaApi.checkJsonField(userJson, "training_duration"))
                        user.trainingDuration = userJson.getInt("training_duration")

                    if (JalriliaApi.checkJsonField(userJson, "uploaded_video_distance"))
                        user.uploadedVideoDistance = userJson.getInt("uploaded_video_distance")

                    if (JalriliaApi.checkJsonField(userJson, "uploaded_video_duration"))
                        user.uploadedVideoDuration = userJson.getInt("uploaded_video_duration")

                    usersList.add(user)
                }

                // The whole list is delivered once, after every element is parsed; an empty array
                // yields an empty list.
                getUsersInterface.onGetUsersSuccess(usersList)
            }

            // Failures of the request or of the JSONArray cast arrive here; only the log gets the
            // message, and the callback receives no detail.
            override fun onError(e: Throwable) {
                Log.d("USERS", e.message ?: e.toString())
                getUsersInterface.onGetUsersError()
            }

            override fun onComplete() {
            }
        }

        return this
    }

    override fun setObservable(): JalriliaRx {
        // The when is an expression, so it must cover every GetUsersType and a new enum value
        // needs a path here. USER_GET_SCHEDULE_FOLLOWERS reuses the me/followers path.
        callurl = when (type) {
            GetUsersType.ACTIVITY_COMPLETED -> "activities/$activityId/sessions/$sessionId/likes"
            GetUsersType.PLAYLIST_UNLOCKED -> "playlists/$playlistId/likes"
            GetUsersType.VIDEO_ADDED -> "videos/$videoId/likes"
            GetUsersType.VIDEO_COACHING_ADDED -> "videos/coaching/$videoId/likes"
            GetUsersType.USERS_FOLLOWINGS_ME -> "me/followings"
            GetUsersType.USERS_FOLLOWERS_ME -> "me/followers"
            GetUsersType.USER_GET_SCHEDULE_FOLLOWERS -> "me/followers"
            GetUsersType.USERS_RECOMMENDED -> "me/recommended/follows"
            GetUsersType.USERS_FOLLOWERS -> "users/$userId/followers"
            GetUsersType.USERS_FOLLOWINGS -> "users/$userId/followings"
            GetUsersType.USERS_SEARCH -> "users/search/elastic"
        }

        // The callable runs only at subscription, so the parameters use the field values at send
        // time, while callurl was fixed when setObservable ran.
        observableArray = Observable.fromCallable {
            val param = ArrayList<BasicNameValuePair>()

            // Example: USERS_SEARCH with page 2 and term "run" sends page=2 and term=run.
            // USERS_FOLLOWERS with userId 42 and page 1 calls users/42/followers with page=1.
            when (type) {
                GetUsersType.USERS_RECOMMENDED -> {
                    param.add(BasicNameValuePair("limit", limit.toString()))
                }
                GetUsersType.USER_GET_SCHEDULE_FOLLOWERS -> {
                    param.add(BasicNameValuePair("limit", limit.toString()))
                }
                GetUsersType.USERS_SEARCH -> {
                    param.add(BasicNameValuePair("page", page.toString()))
                    param.add(BasicNameValuePair("term", term))
                }
                else -> {
                    param.add(BasicNameValuePair("page", page.toString()))
                }
            }

            // A response that is not a JSON array makes the cast throw, and fromCallable passes
            // that exception to onError.
            val obj = jalriliaApi.makeApiCallV3(callurl, param as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET)

            return@fromCallable obj as JSONArray
        }
        return this
    }

    /**
     * Each call gets a fresh thread for the network work, and callbacks run on the main thread.
     */
    override fun send() {
        observableArray.subscribeOn(Schedulers.newThread())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(observerArray)
    }

    /**
     * Each value selects one path and one parameter set in setObservable; the first four read a
     * .../likes path for a single item.
     */
    enum class GetUsersType {
        ACTIVITY_COMPLETED, PLAYLIST_UNLOCKED, VIDEO_ADDED, VIDEO_COACHING_ADDED,
        USERS_RECOMMENDED, USERS_FOLLOWERS_ME, USER_GET_SCHEDULE_FOLLOWERS, USERS_FOLLOWINGS_ME, USERS_FOLLOWERS, USERS_FOLLOWINGS, USERS_SEARCH
    }
}
