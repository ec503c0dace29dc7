/*
 * Fetches one page of timeline entries from either the "me/timeline" or the "me/timeline/personal"
 * endpoint and turns the returned JSON array into a list of TimelineObject values for a
 * GetTimelineInterface. The class fills two fields of its JalriliaRx parent: setObservable puts a
 * deferred API call into observableArray, and setObserver puts the parser into observerArray. Both
 * return this, so they can be chained. send runs the call on a new background thread and delivers
 * the parsed result on the Android main thread. Each entry is parsed by its "type" string into one
 * of six subject shapes, and entries that fail to parse or have an unknown type are left out of
 * the list rather than failing the page.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.BadgeUnlocked
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.TimelineObject
import com.jalrilia.api.helper.model.UserFollowed
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoSection

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The page number and personal flag are fixed at construction, so one instance describes exactly
 * one request and another page needs a new instance. setObserver and setObservable must run before
 * send, since send reads both fields they assign.
 */
class GetTimeline(private val page: Int, private val isPersonal: Boolean, getTimelineInterface: GetTimelineInterface)
    : JalriliaRx() {

    /**
     * Receives the parsed list through onGetTimelineSuccess, or a bare error notice through
     * onGetTimelineError; when subscribed through send, both calls arrive on the main thread.
     */
    private val getTimelineInterface: GetTimelineInterface = getTimelineInterface

    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            // Nothing to do here: the result was already delivered in onNext, and fromCallable
            // emits at most one array.
            override fun onComplete() {
            }

            // The Disposable is not kept, so the request cannot be cancelled from this class once
            // send has subscribed.
            override fun onSubscribe(d: Disposable) {

            }

            // Builds the list item by item, and each item is parsed inside its own try block. A
            // JSONException from a missing or unconvertible required key drops only that item, and
            // the loop moves on to the next one. Every branch adds timelineObject only as its last
            // step, so a failure halfway through an item never leaves a half-filled entry in the
            // list. An empty array gives an empty list, which is still passed to
            // onGetTimelineSuccess.
            override fun onNext(response: JSONArray) {
                val timeline = ArrayList<TimelineObject>()

                val response_length = response.length()

                for (i in 0 until response_length) {
                    try {
                        val item = response.get(i) as JSONObject
                        val timelineObject = TimelineObject()
                        Log.d("TIMELINEJSON", item.toString())

                        // These envelope fields are required: if any one is missing or cannot be
                        // converted, the call throws and the whole item is skipped.
                        timelineObject.id = item.getInt("id")
                        timelineObject.createdAt = item.getLong("created_at")
                        timelineObject.updatedAt = item.getLong("updated_at")
                        timelineObject.likeable = item.getBoolean("likeable")
                        timelineObject.commentable = item.getBoolean("commentable")
                        timelineObject.likes = item.getInt("likes")
                        timelineObject.comments = item.getInt("comments")
                        timelineObject.hasLiked = item.getBoolean("has_liked")
                        timelineObject.hasCommented = item.getBoolean("has_commented")

                        // A fresh UserObject and Country are created for each item. The Country is
                        // attached even when the user has no country, and then it keeps whatever
                        // defaults Country has.
                        val userObject = UserObject()
                        val country = Country()
                        val jsonUserObj = item.getJSONObject("user")
                        // "subject" is read before the type is known, so an item without a subject
                        // object is skipped whatever its type.
                        val jsonSubjectObj = item.getJSONObject("subject")
                        // Stays null when "country" is absent or JSON null, which turns the three
                        // country reads below into no-ops.
                        var jsonCountryObj : JSONObject? = null
                        if(jsonUserObj.has("country") && !jsonUserObj.isNull("country")) {
                            jsonCountryObj = jsonUserObj.getJSONObject("country")
                        }

                        // Every user field is optional: each is copied only when its key exists
                        // and is not JSON null. Missing values keep the UserObject defaults
                        // instead of aborting the item.
                        if(jsonUserObj.has("id") && !jsonUserObj.isNull("id")) {
                            userObject.id = jsonUserObj.getInt("id")
                        }
                        if(jsonUserObj.has("username") && !jsonUserObj.isNull("username")) {
                            userObject.username = jsonUserObj.getString("username")
                        }
                        if(jsonUserObj.has("gender") && !jsonUserObj.isNull("gender")) {
                            userObject.gender = jsonUserObj.getString("gender")
                        }
                        if(jsonUserObj.has("avatar_url") && !jsonUserObj.isNull("avatar_url")) {
                            userObject.avatarUrl = jsonUserObj.getString("avatar_url")
                        }
                        if(jsonUserObj.has("is_followed") && !jsonUserObj.isNull("is_followed")) {
                            userObject.isFollowed = jsonUserObj.getBoolean("is_followed")
                        }
                        if(jsonUserObj.has("is_contributor") && !jsonUserObj.isNull("is_contributor")) {
                            userObject.isContributor = jsonUserObj.getBoolean("is_contributor")
                        }
                        if(jsonCountryObj != null){
                            if(jsonCountryObj.has("id") && !jsonCountryObj.isNull("id")) {
                                country.id = jsonCountryObj.getInt("id")
                            }
                        }
                        if(jsonCountryObj != null){
                            if(jsonCountryObj.has("name") && !jsonCountryObj.isNull("name")) {
                                country.name = jsonCountryObj.getString("name")
                            }
                        }
                        if(jsonCountryObj != null){
                            if(jsonCountryObj.has("code") && !jsonCountryObj.isNull("code")) {
                                country.code = jsonCountryObj.getString("code")
                            }
                        }

                        userObject.country = country
                        timelineObject.user = userObject

                        // The type string picks the branch. A type that matches none of the six
                        // postType values falls through every branch, so the item is parsed up to
                        // this point and then quietly not added.
                        val typeItem = item.getString("type")

                        // ACTIVITY_COMPLETED: id, activity_id, mode, name, equipment_type,
                        // polyline_image_url and the thumbnails object are required. video_id, the
                        // multiplayer flag, distance, duration, power, status, speed and sport may
                        // be missing.
                        if (typeItem == TimelineType.ACTIVITY_COMPLETED.postType) {
                            timelineObject.type = TimelineType.ACTIVITY_COMPLETED
                            Log.d("TIMELINEJSON", "item type completed")

                            val activitySubject = ActivityCompleted()

                            activitySubject.id = jsonSubjectObj.getInt("id")
                            activitySubject.activityId = jsonSubjectObj.getInt("activity_id")

                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "video_id")) {
                                activitySubject.videoId = jsonSubjectObj.getInt("video_id")
                            }

                            activitySubject.mode = jsonSubjectObj.getString("mode")
                            activitySubject.name = jsonSubjectObj.getString("name")

                            if (jsonSubjectObj.has("is_multiplayer") && !jsonSubjectObj.isNull("is_multiplayer")) {
                                activitySubject.isMultiplayer = jsonSubjectObj.getBoolean("is_multiplayer")
                            }
                            if (jsonSubjectObj.has("distance") && !jsonSubjectObj.isNull("distance")) {
                                activitySubject.distance = jsonSubjectObj.getInt("distance")
                            }
                            if (jsonSubjectObj.has("duration") && !jsonSubjectObj.isNull("duration")) {
                                activitySubject.duration = jsonSubjectObj.getInt("duration")
                            }
                            activitySubject.equipmentType = jsonSubjectObj.getString("equipment_type")
                            activitySubject.polylineImageUrl = jsonSubjectObj.getString("polyline_image_url")

                            if (jsonSubjectObj.has("power") && !jsonSubjectObj.isNull("power")) {
                                // When a power object is present, it must hold all three of avg,
                                // max and min, or the whole item is dropped.
                                val powerObject = jsonSubjectObj.getJSONObject("power")
                                activitySubject.powerAvg = powerObject.getInt("avg")
                                activitySubject.powerMax = powerObject.getInt("max")
                                activitySubject.powerMin = powerObject.getInt("min")
                            }
                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "status")) {
                                activitySubject.status = jsonSubjectObj.getString("status")
                            }
                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "speed")) {
                                // Unlike power, each speed value is checked on its own, so a speed
                                // object holding only "avg" still sets speedAvg. The doubles are
                                // narrowed to Float, so 27.123456789 becomes about 27.123457.
                                val speedObject = jsonSubjectObj.getJSONObject("speed")

                                if (JalriliaRx.checkJsonField(speedObject, "avg")) {
                                    activitySubject.speedAvg = speedObject.getDouble("avg").toFloat()
                                }

                                if (JalriliaRx.checkJsonField(speedObject, "max")) {
                                    activitySubject.speedMax = speedObject.getDouble("max").toFloat()
                                }
                                if (JalriliaRx.checkJsonField(speedObject, "min")) {
                                    activitySubject.speedMin = speedObject.getDouble("min").toFloat()
                                }
                            }

                            if (jsonSubjectObj.has("sport") && !jsonSubjectObj.isNull("sport")) {
                                activitySubject.sport = jsonSubjectObj.getString("sport")
                            }

                            // The thumbnails object is required even for "free_ride" activities,
                            // but its three URLs are read only for other modes. A free_ride item
                            // may therefore carry an empty thumbnails object, while any other mode
                            // needs small, medium and large.
                            val thumbnailsObject = jsonSubjectObj.getJSONObject("thumbnails")
                            if (activitySubject.mode != "free_ride") {
                                activitySubject.thumbnailSmall = thumbnailsObject.getString("small")
                                activitySubject.thumbnailMedium = thumbnailsObject.getString("medium")
                                activitySubject.thumbnailLarge = thumbnailsObject.getString("large")
                            }

                            timelineObject.activityCompleted = activitySubject
                            timeline.add(timelineObject)
                        } else if (typeItem == TimelineType.BADGE_UNLOCKED.postType) {
                            timelineObject.type = TimelineType.BADGE_UNLOCKED
                            Log.d("TIMELINEJSON", "item type badge")

                            val badgeSubject = BadgeUnlocked()

                            badgeSubject.subjectId = jsonSubjectObj.getInt("id")
                            badgeSubject.subjectName = jsonSubjectObj.getString("name")
                            badgeSubject.subjectDescription = jsonSubjectObj.getString("description")
                            badgeSubject.subjectAction = jsonSubjectObj.getString("action")
                            badgeSubject.subjectCategory = jsonSubjectObj.getString("category")
                            if (jsonSubjectObj.has("unlocked_date")&& !jsonSubjectObj.isNull("unlocked_date")) {
                                badgeSubject.subjectUnlockedDate = jsonSubjectObj.getLong("unlocked_date")
                            }
                            val imagesUrlObj = jsonSubjectObj.getJSONObject("images_url")
                            badgeSubject.subjectImageUnlocked = imagesUrlObj.getString("unlocked")
                            badgeSubject.subjectImageLocked = imagesUrlObj.getString("locked")


                            timelineObject.badgeUnlocked = badgeSubject
                            timeline.add(timelineObject)
                        } else if (typeItem == TimelineType.USER_FOLLOWED.postType) {
                            timelineObject.type = TimelineType.USER_FOLLOWED
                            Log.d("TIMELINEJSON", "item type user followed")

                            val followingSubject = UserFollowed()

                            followingSubject.subjectId = jsonSubjectObj.getInt("id")
                            followingSubject.subjectUsername = jsonSubjectObj.getString("username")
                            followingSubject.gender = jsonSubjectObj.getString("gender")
                            followingSubject.avatarUrl = jsonSubjectObj.getString("avatar_url")
                            // Writes into the user object that UserFollowed already holds instead
                            // of creating one, so it relies on that property being non-null after
                            // construction.
                            followingSubject.user.isContributor = jsonSubjectObj.getBoolean("is_contributor")
                            followingSubject.user.isFollowed = jsonSubjectObj.getBoolean("is_followed")
                            if (jsonSubjectObj.has("country") && !jsonSubjectObj.isNull("country")) {
                                val countryObject = jsonSubjectObj.getJSONObject("country")

                                followingSubject.countryId = countryObject.getInt("id")
                                followingSubject.countryName = countryObject.getString("name")
                                followingSubject.countryCode = countryObject.getString("code")
                            }

                            timelineObject.userFollowed = followingSubject
                            timeline.add(timelineObject)
                        } else if (typeItem == TimelineType.VIDEO_ADDED.postType) {
                            timelineObject.type = TimelineType.VIDEO_ADDED
                            Log.d("TIMELINEJSON", "item type video_added")

                            val videoSubject = VideoSection()
                            videoSubject.id = jsonSubjectObj.getInt("id");
                            Log.d("TIMELINEJSON", "ALEX timeline id " + videoSubject.id + " ")
                            videoSubject.hashId = jsonSubjectObj.getString("hash_id");
                            videoSubject.name = jsonSubjectObj.getString("name");
                            videoSubject.description = jsonSubjectObj.getString("description")
                            videoSubject.ratio = jsonSubjectObj.getDouble("ratio").toFloat()
                            videoSubject.duration = jsonSubjectObj.getInt("duration")
                            videoSubject.distance = jsonSubjectObj.getInt("distance")
                            videoSubject.elevationAscent = jsonSubjectObj.getDouble("elevation_ascent")
                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "difficulty_level")) {
                                videoSubject.difficultyLevel = jsonSubjectObj.getInt("difficulty_level")
                            }
                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "climb_category")) {
                                videoSubject.climbCategory = jsonSubjectObj.getInt("climb_category")
                            }

                            videoSubject.viewsCount = jsonSubjectObj.getInt("views_count")
                            videoSubject.sport = jsonSubjectObj.getString("sport")

                            // Fills the countryStart instance that VideoSection already holds
                            // rather than assigning a new Country.
                            val countryObjectStart = jsonSubjectObj.getJSONObject("country_start");
                            videoSubject.countryStart.id = countryObjectStart.getInt("id");
                            videoSubject.countryStart.name = countryObjectStart.getString("name");
                            videoSubject.countryStart.code = countryObjectStart.getString("code");

                            videoSubject.avgSpeed = jsonSubjectObj.getDouble("avg_speed");
                            videoSubject.avgPower = jsonSubjectObj.getInt("avg_power");

                            val thumbnailsVideoObject = jsonSubjectObj.getJSONObject("thumbnails");
                            videoSubject.thumbnailSmall = thumbnailsVideoObject.getString("small");
                            videoSubject.thumbnailMedium = thumbnailsVideoObject.getString("medium");
                            videoSubject.thumbnailLarge = thumbnailsVideoObject.getString("large");

                            videoSubject.quality = jsonSubjectObj.getString("quality");
                            videoSubject.polylineImageUrl = jsonSubjectObj.getString("polyline_image_url");
                            videoSubject.completionPercent = jsonSubjectObj.getInt("completion_percent");

                            // This is the same UserObject instance as timelineObject.user, so a
                            // later change through one reference is visible through the other.
                            videoSubject.user = userObject;

                            timelineObject.videoObject = videoSubject
                            timeline.add(timelineObject)
                        } else if (typeItem == TimelineType.VIDEO_COACHING_ADDED.postType) {
                            timelineObject.type = TimelineType.VIDEO_COACHING_ADDED

                            val videoCoachingSubject = VideoCoaching()
                            videoCoachingSubject.id = jsonSubjectObj.getInt("id")
                            videoCoachingSubject.hashId = jsonSubjectObj.getString("hash_id")
                            videoCoachingSubject.name = jsonSubjectObj.getString("name")
                            videoCoachingSubject.description = jsonSubjectObj.getString("description")
                            videoCoachingSubject.ratio = jsonSubjectObj.getDouble("ratio").toFloat()
                            videoCoachingSubject.duration = jsonSubjectObj.getInt("duration")
                            videoCoachingSubject.soundAvailable = jsonSubjectObj.getBoolean("sound_available")
                            videoCoachingSubject.hardware = jsonSubjectObj.getString("hardware")
                            videoCoachingSubject.equipmentType = jsonSubjectObj.getString("equipment_type")
                            videoCoachingSubject.sport = jsonSubjectObj.getString("sport")

                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "lang")) {
                                val videoCoachingLang = jsonSubjectObj.getJSONObject("lang");
                                videoCoachingSubject.langId = videoCoachingLang.getInt("id")
                                videoCoachingSubject.langCode = videoCoachingLang.getString("code")
                                videoCoachingSubject.langName = videoCoachingLang.getString("name")
                                videoCoachingSubject.langNativeName = videoCoachingLang.getString("native_name")
                            }

                            if (JalriliaRx.checkJsonField(jsonSubjectObj, "thumbnails")) {
                                val thumbnailsVideoObject = jsonSubjectObj.getJSONObject("thumbnails")
                                videoCoachingSubject.thumbnailSmall = thumbnailsVideoObject.getString("small")
                                videoCoachingSubject.thumbnailMedium = thumbnailsVideoObject.getString("medium")
                                videoCoachingSubject.thumbnailLarge = thumbnailsVideoObject.getString("large")
                            }

                            videoCoachingSubject.completionPercent = jsonSubjectObj.getInt(("completion_percent"))

                            // These values are copied from the envelope fields parsed at the top
                            // of the loop, so they depend on those reads having already run.
                            // Moving these lines above them would copy defaults instead.
                            videoCoachingSubject.createdAt = timelineObject.createdAt

                            videoCoachingSubject.likesCount = timelineObject.likes
                            videoCoachingSubject.commentsCount = timelineObject.comments
                            videoCoachingSubject.hasLiked = timelineObject.hasLiked
                            videoCoachingSubject.hasCommented = timelineObject.hasCommented

                            videoCoachingSubject.user = userObject;

                            timelineObject.videoObject = videoCoachingSubject
                            timeline.add(timelineObject)

                        } else if (typeItem == TimelineType.PLAYLIST_UNLOCKED.postType) {
                            timelineObject.type = TimelineType.PLAYLIST_UNLOCKED
                            Log.d("TIMELINEJSON", "item type completed")

                            val playlistSubject = PlaylistObject()

                            playlistSubject.id = jsonSubjectObj.getInt("id")
                            playlistSubject.name = jsonSubjectObj.getString("name")
                            playlistSubject.description = jsonSubjectObj.getString("description")
                            playlistSubject.videosCount = jsonSubjectObj.getInt("videos_count")

                            val imagesUrlObj = jsonSubjectObj.getJSONObject("images")

                            playlistSubject.imageSmall = imagesUrlObj.getString("512x512")
                            playlistSubject.imageLarge = imagesUrlObj.getString("1024x256")

                            // The author is a new empty UserObject, not the parsed userObject, so
                            // playlist entries carry no author details from the response.
                            playlistSubject.author = UserObject();

                            timelineObject.playlistObject = playlistSubject
                            timeline.add(timelineObject)
                        }
                    } catch (e: JSONException) {
                        // Only JSONException is caught here. The item is skipped and its stack
                        // trace printed, and nothing is reported to the callback.
                        e.printStackTrace()
                    }
                }

                Log.d("SAMFREERIDE", timeline.toString())
                // Called once per response with every item that parsed, which may be fewer than
                // the array length.
                getTimelineInterface.onGetTimelineSuccess(timeline)
            }

            // Reached when the API call throws, or when its result fails the JSONArray cast inside
            // fromCallable. The log falls back to toString when the throwable has no message, and
            // the callback gets no details of the failure.
            override fun onError(e: Throwable) {
                Log.e("TIMELINE", e.message ?: e.toString())
                getTimelineInterface.onGetTimelineError()
            }

        }

        return this;
    }

    /**
     * Picks the endpoint from isPersonal and wraps the request in fromCallable. Nothing goes over
     * the network until send subscribes, and each subscription repeats the call.
     */
    override fun setObservable(): JalriliaRx {
        // Set callurl
        if (isPersonal) {
            callurl = "me/timeline/personal"
        } else {
            callurl = "me/timeline"
        }
        // For example, page 2 with isPersonal true sends a GET to "me/timeline/personal" with
        // includeFreeRide "true" and page "2". The result is cast to a non-null JSONArray, so a
        // null or non-array result throws inside the callable and is routed to onError.
        observableArray = Observable.fromCallable({
            var param: ArrayList<BasicNameValuePair> = ArrayList()
            // includeFreeRide is always sent as "true", whichever endpoint isPersonal selects.
            param.add(BasicNameValuePair("includeFreeRide", true.toString()))
            param.add(BasicNameValuePair("page", page.toString()))
            jalriliaApi.makeApiCallV3(callurl, param as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        })

        return this
    }

    /**
     * subscribeOn starts a new thread for the blocking API call each time send runs. observeOn
     * moves onNext and onError to the main thread, so callback implementations can update views
     * directly.
     */
    override fun send() {
        observableArray.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observerArray)
    }
}
