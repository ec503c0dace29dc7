/*
 * Fetches a list of completed or resumable training sessions from the API, parses it into
 * ActivityCompleted objects and hands it to a GetTrainingsInterface callback. The constructor you
 * choose fills the fields that a given GetActivityType needs. setObservable builds the endpoint
 * and query parameters from type and those fields, setObserver installs the JSON-array parser, and
 * send runs the request. Call setObservable and setObserver before send, because send subscribes
 * observerArray to observableArray; both setters return this so the calls can be chained. The
 * network call runs on a new thread, and the callback is invoked on the Android main thread.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.rx.GetTrainings.GetActivityType.*

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

/**
 * type is public and also decides, inside onNext, whether cadence, heart rate and resume fields
 * are parsed. limit is sent only for ACTIVITY_ME and ACTIVITY_USER, and page only for the paged,
 * month and year types.
 */
class GetTrainings(
    val type: GetActivityType,
    private val limit: Int?,
    private val page: Int?,
    private val getTrainingsInterface: GetTrainingsInterface
) : JalriliaRx() {

    /**
     * Selects the endpoint and query parameters: the *_ME and resumable types use "me/..." paths,
     * and every *_USER type puts userId in the path.
     */
    enum class GetActivityType {
        ACTIVITY_ME,
        ACTIVITY_USER,
        ACTIVITY_USER_MONTH,
        ACTIVITY_USER_YEAR,
        ACTIVITIES_ALL_ME,
        ACTIVITIES_ALL_USER,
        ACTIVITIES_RESUMABLE_ALL,
        ACTIVITIES_RESUMABLE_VIDEO
    }

    /**
     * Set only by the secondary constructors and read in setObservable, so they must hold values
     * before it runs for the types that use them.
     */
    var userId: Int? = null
    var videoId: Int? = null
    var trainingMode: String? = null

    var month: String? = null
    var year: Int? = null
    var sport: String? = null

    /**
     * Used for limited or paged lists of another user. page comes before limit here, the reverse
     * of the primary constructor, so positional arguments swap meaning between the two.
     */
    constructor(
        type: GetActivityType,
        page: Int?,
        limit: Int?,
        userId: Int,
        getTrainingsInterface: GetTrainingsInterface
    )
            : this(type, limit, page, getTrainingsInterface) {
        this.userId = userId
    }

    /**
     * For ACTIVITIES_RESUMABLE_VIDEO: supplies the videoId and trainingMode query values, while
     * limit and page stay null.
     */
    constructor(
        type: GetActivityType,
        videoId: Int,
        trainingMode: String,
        getTrainingsInterface: GetTrainingsInterface
    )
            : this(type, null, null, getTrainingsInterface) {
        this.videoId = videoId
        this.trainingMode = trainingMode
    }

    /**
     * Carries only the type, so it suits types whose URL and parameters need no userId, videoId,
     * limit, page or date, such as ACTIVITIES_RESUMABLE_ALL.
     */
    constructor(
        type: GetActivityType,
        getTrainingsInterface: GetTrainingsInterface
    )
            : this(type, null, null, getTrainingsInterface)

    /**
     * For ACTIVITY_USER_MONTH and ACTIVITY_USER_YEAR; limit is always null here. month may be null
     * because only ACTIVITY_USER_MONTH sends it.
     */
    constructor(
        type: GetActivityType,
        userId: Int,
        month: String?,
        year: Int?,
        sport: String,
        page: Int,
        getTrainingsInterface: GetTrainingsInterface
    )
            : this(type, null, page, getTrainingsInterface) {
        this.userId = userId
        this.month = month
        this.year = year
        this.sport = sport
    }

    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            // The Disposable is not kept, so this observer offers no way to cancel the request.
            override fun onSubscribe(d: Disposable) {
            }

            // Receives the single array emitted by the callable in setObservable, maps each
            // element to an ActivityCompleted, then delivers the whole list in one callback. An
            // empty array yields an empty list, which is still reported as success.
            override fun onNext(response: JSONArray) {
                val list = ArrayList<ActivityCompleted>()
                for (i in 0 until response.length()) {
                    // Each element is cast to JSONObject. Fields that are missing or JSON null are
                    // skipped, leaving ActivityCompleted's defaults in place.
                    val json = response.get(i) as JSONObject
                    val activityCompleted = ActivityCompleted()
                    if (json.has("id") && !json.isNull("id"))
                        activityCompleted.id = json.getInt("id")

                    if (json.has("user_id") && !json.isNull("user_id"))
                        activityCompleted.userId = json.getInt("user_id")

                    if (json.has("activity_id") && !json.isNull("activity_id"))
                        activityCompleted.activityId = json.getInt("activity_id")

                    if (json.has("decathlon_id") && !json.isNull("decathlon_id"))
                        activityCompleted.decathlonId = json.getString("decathlon_id")

                    if (json.has("mode") && !json.isNull("mode"))
                        activityCompleted.mode = json.getString("mode")

                    if (json.has("name") && !json.isNull("name"))
                        activityCompleted.name = json.getString("name")

                    if (json.has("distance") && !json.isNull("distance"))
                        activityCompleted.distance = json.getInt("distance")

                    if (json.has("duration") && !json.isNull("duration"))
                        activityCompleted.duration = json.getInt("duration")

                    if (json.has("equipment_type") && !json.isNull("equipment_type"))
                        activityCompleted.equipmentType = json.getString("equipment_type")

                    if (json.has("sport") && !json.isNull("sport"))
                        activityCompleted.sport = json.getString("sport")

                    if (json.has("is_multiplayer") && !json.isNull("is_multiplayer"))
                        activityCompleted.isMultiplayer = json.getBoolean("is_multiplayer")

                    if (json.has("polyline_image_url") && !json.isNull("polyline_image_url"))
                        activityCompleted.polylineImageUrl = json.getString("polyline_image_url")

                    if (json.has("created_at") && !json.isNull("created_at"))
                        activityCompleted.createdAt = json.getLong("created_at")

                    if (json.has("likes_count") && !json.isNull("likes_count"))
                        activityCompleted.likesCount = json.getInt("likes_count")

                    if (json.has("comments_count") && !json.isNull("comments_count"))
                        activityCompleted.commentsCount = json.getInt("comments_count")

                    if (json.has("has_liked") && !json.isNull("has_liked"))
                        activityCompleted.hasLiked = json.getBoolean("has_liked")

                    if (json.has("has_commented") && !json.isNull("has_commented"))
                        activityCompleted.hasCommented = json.getBoolean("has_commented")

                    if (json.has("status") && !json.isNull("status"))
                        activityCompleted.status = json.getString("status")

                    if (checkJsonField(json, "video_id"))
                        activityCompleted.videoId = json.getInt("video_id")

                    // A missing or null power object is replaced by an empty JSONObject, so the
                    // avg/max/min checks below simply fail instead of throwing. thumbnails and
                    // speed follow the same pattern.
                    val power = if (json.has("power") && !json.isNull("power")) {
                        json.getJSONObject("power")
                    } else {
                        JSONObject()
                    }

                    if (power.has("avg") && !power.isNull("avg"))
                        activityCompleted.powerAvg = power.getInt("avg")

                    if (power.has("max") && !power.isNull("max"))
                        activityCompleted.powerMax = power.getInt("max")

                    if (power.has("min") && !power.isNull("min"))
                        activityCompleted.powerMin = power.getInt("min")

                    val thumbnails = if (json.has("thumbnails") && !json.isNull("thumbnails")) {
                        json.getJSONObject("thumbnails")
                    } else {
                        JSONObject()
                    }

                    if (thumbnails.has("small") && !thumbnails.isNull("small"))
                        activityCompleted.thumbnailSmall = thumbnails.getString("small")

                    if (thumbnails.has("medium") && !thumbnails.isNull("medium"))
                        activityCompleted.thumbnailMedium = thumbnails.getString("medium")

                    if (thumbnails.has("large") && !thumbnails.isNull("large"))
                        activityCompleted.thumbnailLarge = thumbnails.getString("large")

                    val speed = if (json.has("speed") && !json.isNull("speed")) {
                        json.getJSONObject("speed")
                    } else {
                        JSONObject()
                    }

                    if (speed.has("avg") && !speed.isNull("avg"))
                        // Speed values are read as double and narrowed to Float, so 27.35 becomes
                        // 27.35f and keeps only float precision.
                        activityCompleted.speedAvg = speed.getDouble("avg").toFloat()

                    if (speed.has("max") && !speed.isNull("max"))
                        activityCompleted.speedMax = speed.getDouble("max").toFloat()

                    if (speed.has("min") && !speed.isNull("min"))
                        activityCompleted.speedMin = speed.getDouble("min").toFloat()

                    // Cadence, heart rate and resume-progress fields are parsed only for the two
                    // resumable types. For other types they stay at their defaults even if the
                    // server sends them.
                    if (type == GetActivityType.ACTIVITIES_RESUMABLE_ALL || type == GetActivityType.ACTIVITIES_RESUMABLE_VIDEO) {

                        val cadence = if (json.has("cadence") && !json.isNull("cadence")) {
                            json.getJSONObject("cadence")
                        } else {
                            JSONObject()
                        }

                        if (cadence.has("avg") && !cadence.isNull("avg"))
                            activityCompleted.cadenceAvg = cadence.getInt("avg")

                        if (cadence.has("max") && !cadence.isNull("max"))
                            activityCompleted.cadenceMax = cadence.getInt("max")

                        if (cadence.has("min") && !cadence.isNull("min"))
                            activityCompleted.cadenceMin = cadence.getInt("min")

                        val heartRate = if (json.has("heart_rate") && !json.isNull("heart_rate")) {
                            json.getJSONObject("heart_rate")
                        } else {
                            JSONObject()
                        }

                        if (heartRate.has("avg") && !heartRate.isNull("avg"))
                            activityCompleted.heartRateAvg = heartRate.getInt("avg")

                        if (heartRate.has("max") && !heartRate.isNull("max"))
                            activityCompleted.heartRateMax = heartRate.getInt("max")

                        if (heartRate.has("min") && !heartRate.isNull("min"))
                            activityCompleted.heartRateMin = heartRate.getInt("min")

                        if (checkJsonField(json, "is_complete"))
                            activityCompleted.isCompleted = json.getBoolean("is_complete")

                        if (checkJsonField(json, "status"))
                            // status is read again through checkJsonField, overwriting the value
                            // taken above from the same key.
                            activityCompleted.status = json.getString("status")

                        if (checkJsonField(json, "sessions_count"))
                            activityCompleted.sessionsCount = json.getInt("sessions_count")

                        if (checkJsonField(json, "video_resume_time"))
                            activityCompleted.videoResumeTime = json.getLong("video_resume_time")

                        if (checkJsonField(json, "last_start_date")) {
                            activityCompleted.lastStartDate = json.getLong("last_start_date")
                        }

                        if (checkJsonField(json, "timezone_offset")) {
                            activityCompleted.timeZoneOffSet = json.getLong("timezone_offset")
                        }

                        if (checkJsonField(json, "jalrilia_primary_equipment_id")) {
                            activityCompleted.equipmentId = json.getInt("jalrilia_primary_equipment_id")
                        }

                        if (checkJsonField(json, "completion_percent")) {
                            activityCompleted.completionPercent = json.getInt("completion_percent")
                        }

                        if (checkJsonField(json, "accumulated_power")) {
                            activityCompleted.accumulatedWatts = json.getInt("accumulated_power")
                        }

                        if (checkJsonField(json, "accumulated_kcalories")) {
                            activityCompleted.accumulatedKcalories = json.getInt("accumulated_kcalories")
                        }
                    }

                    // Only username and avatar_url are copied from the nested user object; when
                    // user is absent, activityCompleted.user is left untouched.
                    if (checkJsonField(json, "user")) {
                        val jsonUser = json.getJSONObject("user")
                        val userObject = UserObject()
                        if (checkJsonField(jsonUser, "username"))
                            userObject.username = jsonUser.getString("username")

                        if (checkJsonField(jsonUser, "avatar_url"))
                            userObject.avatarUrl = jsonUser.getString("avatar_url")

                        activityCompleted.user = userObject
                    }

                    list.add(activityCompleted)
                }

                // Runs on the main thread because of observeOn in send.
                getTrainingsInterface.onGetTrainingsSuccess(list)
            }

            // Reached for network or parse failures in the callable, including a result that is
            // not a JSONArray. The Throwable is only logged, using toString when its message is
            // null, and the callback receives no details.
            override fun onError(e: Throwable) {
                Log.d("TRAININGS", e.message ?: e.toString())
                getTrainingsInterface.onGetTrainingsError()
            }

            // fromCallable emits one value and then completes, so all the work happens in onNext.
            override fun onComplete() {
            }
        }
        return this
    }

    override fun setObservable(): JalriliaRx {
        // Example: ACTIVITY_USER_MONTH with userId 7 yields "users/7/activities/sessions". This
        // when is an expression over the enum and must be exhaustive, so any new type must be
        // added here.
        callurl = when (type) {
            ACTIVITY_ME, ACTIVITIES_ALL_ME -> "me/activities/sessions"
            ACTIVITY_USER, ACTIVITIES_ALL_USER, ACTIVITY_USER_MONTH, ACTIVITY_USER_YEAR -> "users/$userId/activities/sessions"
            ACTIVITIES_RESUMABLE_ALL, ACTIVITIES_RESUMABLE_VIDEO -> "me/activities/resumable"
        }

        // The callable is deferred: paramPairs is built and the API is called only when send
        // subscribes, on the new thread. Field changes made after setObservable but before send
        // still affect the parameters, but not callurl, which is already fixed above.
        observableArray = Observable.fromCallable {
            val paramPairs = ArrayList<BasicNameValuePair>()

            // Every branch adds includeFreeRide=true. Example: ACTIVITIES_ALL_ME with page 3 sends
            // page=3 and includeFreeRide=true to "me/activities/sessions".
            when (type) {
                ACTIVITY_ME, ACTIVITY_USER -> {
                    paramPairs.add(BasicNameValuePair("limit", "$limit"))
                    paramPairs.add(BasicNameValuePair("includeFreeRide", "true"))
                }

                ACTIVITIES_ALL_ME, ACTIVITIES_ALL_USER -> {
                    paramPairs.add(BasicNameValuePair("page", "$page"))
                    paramPairs.add(BasicNameValuePair("includeFreeRide", "true"))
                }

                ACTIVITIES_RESUMABLE_VIDEO -> {
                    paramPairs.add(BasicNameValuePair("videoId", "$videoId"))
                    paramPairs.add(BasicNameValuePair("trainingMode", "$trainingMode"))
                    // Only the exact string "coaching" adds video_type=coaching; other modes send
                    // trainingMode alone.
                    if (trainingMode == "coaching") {
                        paramPairs.add(BasicNameValuePair("video_type", "coaching"))
                    }
                    paramPairs.add(BasicNameValuePair("includeFreeRide", "true"))
                }

                ACTIVITIES_RESUMABLE_ALL -> {
                    paramPairs.add(BasicNameValuePair("video_type", "all"))
                    paramPairs.add(BasicNameValuePair("includeFreeRide", "true"))

                }

                ACTIVITY_USER_MONTH -> {
                    paramPairs.add(BasicNameValuePair("page", "$page"))
                    paramPairs.add(BasicNameValuePair("sportType", sport))
                    paramPairs.add(BasicNameValuePair("month", month))
                    paramPairs.add(BasicNameValuePair("year", "$year"))
                    paramPairs.add(BasicNameValuePair("includeFreeRide", "true"))
                }

                ACTIVITY_USER_YEAR -> {
                    paramPairs.add(BasicNameValuePair("page", "$page"))
                    paramPairs.add(BasicNameValuePair("sportType", sport))
                    paramPairs.add(BasicNameValuePair("year", "$year"))
                    paramPairs.add(BasicNameValuePair("includeFreeRide", "true"))
                }
            }

            // A null result, or one that is not a JSONArray, fails this cast; fromCallable turns
            // the thrown exception into onError.
            jalriliaApi.makeApiCallV3(callurl, paramPairs as List<NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        }
        return this
    }

    override fun send() {
        // Schedulers.newThread creates a fresh thread for each send call, and results hop to the
        // main thread before reaching observerArray.
        observableArray.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerArray)
    }
}
