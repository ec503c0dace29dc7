/*
 * Fetches lists or single entries of videos and coaching videos from the REST API on a background
 * thread and delivers the parsed models to a GetVideosInterface callback on the Android main
 * thread. A constructor fixes the request kind and its filters. setObservable maps the kind to an
 * endpoint path and, for list kinds, to query parameters, then builds a lazy observable that runs
 * the GET call. setObserver builds observers that turn the JSON into VideoSection or VideoCoaching
 * objects, and send subscribes the pair that matches the kind. setObservable must run before send,
 * because send dereferences the chosen observable with !!. VIDEO_SELECT and VIDEO_SELECT_COACHING
 * use the JSONObject pipeline; every other kind uses the JSONArray one.
 */
package com.jalrilia.api.helper.rx

import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.rx.GetVideos.GetVideoType.*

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
 * Holds one request's settings as mutable state. The callable built in setObservable reads these
 * fields only when it runs on subscription, so a setter called after setObservable but before send
 * still changes the parameters that are sent.
 */
class GetVideos : JalriliaRx {
    // Variables
    val type: GetVideoType

    /**
     * Sent as "page" by every list kind when not null. The single-video constructor passes null
     * here.
     */
    val page: Int?
    var videoId: Int = 0
    /**
     * Read only to build the VIDEOS_PLAYLIST path. It stays 0 unless the playlist constructor sets
     * it, which gives "playlists/0/videos".
     */
    var playlistId: Int = 0
    /**
     * Read only to build the VIDEOS_USER path; for example, 42 gives "users/42/videos". It stays 0
     * unless the user constructor sets it.
     */
    var userId: Int = 0
    /**
     * Unlike the filter fields below, limit starts as null, so no "limit" parameter is sent unless
     * a constructor or setLimit supplies one.
     */
    private var limit: Int? = null
    /**
     * Sent as "term" by the two general list kinds when not null. The coaching search kind adds it
     * without a null check.
     */
    private var term: String?="";
    /**
     * Declared as a non-null String, so each null check on it in setObservable passes and
     * "sortType" is sent by every kind that checks it.
     */
    private var sortType: String="";
    private var sports: String?="";
    private var videoQuality: String?="";
    private var hideVideos: Int? =0;
    /**
     * Only true produces a "soundAvailable" parameter; false and null both leave it out.
     */
    private var soundOnly: Boolean? =false;
    /**
     * The min/max bounds start at 0, not null. A general list request built with a short
     * constructor therefore still sends every bound as 0. Only a value set to null through the
     * long constructor or a setter is left out.
     */
    private var durationMin: Int? =0;
    private var durationMax: Int? =0;
    private var distanceMin: Int? =0;
    private var distanceMax: Int? =0;
    private var speedMin: Int? =0;
    private var speedMax: Int? =0;
    private var powerMin: Int? =0;
    private var powerMax: Int? =0;
    private var slopeMin: Int? =0;
    private var slopeMax: Int? =0;
    private var difficulty: String?="";
    private var locationType: String?="";
    /**
     * locationType, location and radius are copied from the long constructor and sent as their
     * toString forms when not null.
     */
    private var location: String?="";
    private var radius: Int? =0;
    /**
     * machineType and langGroup are read only by the two coaching list kinds and are set only by
     * the last constructor.
     */
    private var machineType: String?="";
    private var langGroup: Int? =0;

    // Interface
    private val getVideosInterface: GetVideosInterface

    // Constructor
    constructor(type: GetVideoType, getVideosInterface: GetVideosInterface, page: Int?) {
        // Every other constructor delegates here first, so type, callback and page are always
        // assigned before any optional field is touched.
        this.type = type
        this.getVideosInterface = getVideosInterface
        this.page = page
    }

    /**
     * Used for the filtered general list and search kinds. Each filter is copied as given, and the
     * nullable arguments (limit, term, the max bounds, the location values) may be null to drop
     * that parameter. machineType and langGroup are not set here and keep their initial values.
     */
    constructor(
        type: GetVideoType,
        page: Int,
        limit: Int?,
        term: String?,
        sortType: String,
        sports: String,
        videoQuality: String,
        hideVideos: Int,
        soundOnly: Boolean,
        durationMin: Int,
        durationMax: Int?,
        distanceMin: Int,
        distanceMax: Int?,
        speedMin: Int,
        speedMax: Int?,
        powerMin: Int,
        powerMax: Int?,
        slopeMin: Int,
        slopeMax: Int?,
        difficulty: String,
        videosInterface: GetVideosInterface,
        locationType: String?,
        location: String?,
        radius: Int?
    ):this(type, videosInterface,page) {
        this.limit=limit;
        this.term=term;
        this.sortType=sortType;
        this.sports=sports;
        this.videoQuality=videoQuality;
        this.hideVideos=hideVideos;
        this.soundOnly=soundOnly;
        this.durationMin=durationMin;
        this.durationMax=durationMax;
        this.distanceMin=distanceMin;
        this.distanceMax=distanceMax;
        this.speedMin=speedMin;
        this.speedMax=speedMax;
        this.powerMin=powerMin;
        this.powerMax=powerMax;
        this.slopeMin=slopeMin;
        this.slopeMax=slopeMax;
        this.difficulty=difficulty;
        this.locationType=locationType;
        this.location=location;
        this.radius=radius;
    }

    /**
     * Used for the playlist kind: only page and playlistId are set, and the other fields keep
     * their defaults.
     */
    constructor(
        type: GetVideoType,
        page: Int,
        playlistId: Int,
        getVideosInterface: GetVideosInterface
    ) : this(type, getVideosInterface, page) {
        this.playlistId = playlistId
    }

    /**
     * Sets only limit on top of the basic fields. It suits the kinds whose branch sends just limit
     * and page.
     */
    constructor(
        type: GetVideoType,
        limit: Int?,
        page: Int?,
        getVideosInterface: GetVideosInterface
    ) : this(type, getVideosInterface, page) {
        this.limit = limit
    }

    /**
     * Adds userId for the VIDEOS_USER path, along with limit and page.
     */
    constructor(
        type: GetVideoType,
        limit: Int?,
        page: Int?,
        userId: Int,
        getVideosInterface: GetVideosInterface
    ):this(type, getVideosInterface, page){
        this.limit = limit
        this.userId = userId
    }

    /**
     * Used for the single-item kinds. It passes a null page, and videoId becomes the last path
     * segment; for example, 17 with VIDEO_SELECT gives "videos/17".
     */
    constructor(type: GetVideoType, videoId: Int, videosInterface: GetVideosInterface) : this(type, videosInterface, null) {
        this.videoId = videoId;
    }

    /**
     * Used for the coaching kinds. It sets the machine type, language group, term and sound flag
     * read by the coaching branches of setObservable.
     */
    constructor(
        type: GetVideoType,
        page: Int,
        machineType: String?,
        langGroup: Int?,
        term:String?,
        soundOnly: Boolean,
        getVideosInterface: GetVideosInterface
    ): this(type, getVideosInterface, page) {
        this.machineType = machineType;
        this.langGroup = langGroup;
        this.term = term;
        this.soundOnly = soundOnly;
    }

    /**
     * These accessor pairs let a few filters change after construction. setObservable reads
     * sports, quality, slope and difficulty through the getters, so the values present at
     * subscription time are the ones sent.
     */
    fun getLimit(): Int? = limit
    fun setLimit(limit: Int?) {
        this.limit = limit
    }

    fun getSports(): String? = sports

    fun setSports(sports: String?) {
        this.sports = sports
    }


    fun getVideoQuality(): String? = videoQuality

    fun setVideoQuality(videoQuality: String?) {
        this.videoQuality = videoQuality
    }

    fun getSlopeMin(): Int? = slopeMin
    fun setSlopeMin(slopeMin: Int?) {
        this.slopeMin = slopeMin
    }

    fun getSlopeMax(): Int? = slopeMax
    fun setSlopeMax(slopeMax: Int?) {
        this.slopeMax = slopeMax
    }

    fun getDifficulty(): String? = difficulty
    fun setDifficulty(difficulty: String?) {
        this.difficulty = difficulty
    }

    /**
     * Request kinds. setObservable maps each constant to one endpoint, and VIDEO_SELECT and
     * VIDEO_SELECT_COACHING are the kinds that expect a single JSON object rather than an array.
     */
    enum class GetVideoType(var type: Int) {
        VIDEO_ME(0),
        VIDEOS_USER(1),
        ALL_VIDEOS(2),
        VIDEOS_COACHING(3),
        VIDEO_SELECT(4),
        VIDEOS_RECOMMENDED(5),
        VIDEOS_PLAYLIST(6),
        VIDEOS_FAVORITE(7),
        VIDEO_SELECT_COACHING(8),
        VIDEOS_SEARCH(9),
        VIDEOS_COACHING_SEARCH(10)
    }

    /**
     * Stores the relative endpoint in callurl, then assigns either observableArray or observable.
     * Because fromCallable is lazy, no network call happens here; the request runs when send
     * subscribes. It returns this so the setup calls can be chained.
     */
    override fun setObservable(): JalriliaRx {
        when (type) {
            ALL_VIDEOS -> callurl = "videos"
            VIDEOS_COACHING -> callurl = "videos/coaching"
            // Path ids are interpolated from fields that default to 0, so the matching constructor
            // must run for the path to name a real user, playlist or video.
            VIDEOS_USER -> callurl = "users/$userId/videos"
            VIDEOS_PLAYLIST -> callurl = "playlists/$playlistId/videos"
            VIDEOS_FAVORITE -> callurl = "me/favorites/videos"
            VIDEOS_RECOMMENDED -> callurl = "me/recommended/videos"
            VIDEO_ME -> callurl = "me/videos"
            VIDEO_SELECT -> callurl = "videos/$videoId"
            VIDEOS_SEARCH -> callurl = "videos/search/elastic"
            VIDEO_SELECT_COACHING -> callurl = "videos/coaching/$videoId"
            VIDEOS_COACHING_SEARCH -> callurl = "videos/coaching/search/elastic"
        }

        // The list kinds get a parameter list and a JSONArray result. The two single-item kinds
        // call their endpoint with no parameters and cast the result to JSONObject.
        if (type != VIDEO_SELECT && type != VIDEO_SELECT_COACHING)
            observableArray = Observable.fromCallable {
                var params: MutableList<BasicNameValuePair>? =
                    mutableListOf()

                Log.d("ALEXAPI", "page $page")

                when (type) {
                    // The two general kinds send every filter that is not null, under the server's
                    // names: durationMin becomes minDuration, distanceMin becomes minLength,
                    // hideVideos becomes excludeComplete, and so on. For example, durationMin 10
                    // with durationMax null sends minDuration=10 and no maxDuration.
                    ALL_VIDEOS, VIDEOS_SEARCH ->{
                        //PAGE
                        if (page != null)
                            params?.add(BasicNameValuePair("page", page.toString()))

                        //TERM
                         if(term!=null)
                             params?.add(BasicNameValuePair("term", term.toString()))

                        //LIMIT
                        if (limit != null)
                            params?.add(BasicNameValuePair("limit", limit.toString()))

                        //SORTTYPE
                        if (sortType != null)
                            params?.add(BasicNameValuePair("sortType", sortType))

                        //SPORTS
                        if (getSports() != null)
                            params?.add(BasicNameValuePair("sports", getSports()))

                        //QUALITY
                        if (getVideoQuality() != null)
                            params?.add(BasicNameValuePair("qualities", getVideoQuality()))

                        //HIDECOMPLETIONS
                        if (hideVideos != null)
                            params?.add(BasicNameValuePair("excludeComplete", hideVideos.toString()))

                        //SOUNDONLY
                        if (soundOnly != null)
                            // "soundAvailable" is added only when soundOnly is true, so its value
                            // is always the string "true".
                            if (soundOnly == true)
                                params?.add(BasicNameValuePair("soundAvailable", soundOnly.toString()))

                        //DURATIONMIN
                        if (durationMin != null)
                            params?.add(BasicNameValuePair("minDuration", durationMin.toString()))

                        //DURATIONMAX
                        if (durationMax != null)
                            params?.add(BasicNameValuePair("maxDuration", durationMax.toString()))

                        //DISTANCEMIN
                        if (distanceMin != null)
                            params?.add(BasicNameValuePair("minLength", distanceMin.toString()))

                        //DISTANCEMAX
                        if (distanceMax != null)
                            params?.add(BasicNameValuePair("maxLength", distanceMax.toString()))

                        //SPEEDMIN
                        if (speedMin != null)
                            params?.add(BasicNameValuePair("minAvgSpeed", speedMin.toString()))

                        //SPEEDMAX
                        if (speedMax != null)
                            params?.add(BasicNameValuePair("maxAvgSpeed", speedMax.toString()))

                        //POWERMIN
                        if (powerMin != null)
                            params?.add(BasicNameValuePair("minAvgPower", powerMin.toString()))

                        //POWERMAX
                        if (powerMax != null)
                            params?.add(BasicNameValuePair("maxAvgPower", powerMax.toString()))

                        //SLOPEMIN
                        if (getSlopeMin() != null)
                            params?.add(BasicNameValuePair("minPositiveSlope", getSlopeMin().toString()))

                        //SLOPEMAX
                        if (getSlopeMax() != null)
                            params?.add(BasicNameValuePair("maxPositiveSlope", getSlopeMax().toString()))

                        //DIFFICULTY
                        if (getDifficulty() != null)
                            params?.add(BasicNameValuePair("difficulties", getDifficulty().toString()))

                        //LOCATIONTYPE
                        if (locationType != null)
                            params?.add(BasicNameValuePair("locationType", locationType.toString()))

                        //LOCATION
                        if (location != null)
                            params?.add(BasicNameValuePair("location", location.toString()))

                        //RADIUS
                        if (radius != null)
                            params?.add(BasicNameValuePair("radius", radius.toString()))
                    }

                    // Coaching search sends machineType, sortType, page, langGroup and term. It
                    // ignores the range filters, sports, quality and limit.
                    VIDEOS_COACHING_SEARCH->{
                        //MACHINETYPE
                        if(machineType!=null)
                            params?.add(BasicNameValuePair("machineType", machineType))

                        //SORTTYPE
                        if(sortType!=null)
                            params?.add(BasicNameValuePair("sortType", sortType))

                        //PAGE
                        if (page != null)
                            params?.add(BasicNameValuePair("page", page.toString()))

                        //LANGGROUP
                        if (langGroup != null)
                        params?.add(BasicNameValuePair("langGroup", langGroup.toString()))

                        //TERM
                        params?.add(BasicNameValuePair("term", term))
                    }
                    
                    // The coaching list sends page, machineType, langGroup and the sound flag, but
                    // no sortType or term.
                    VIDEOS_COACHING -> {
                        //PAGE
                        if (page != null)
                            params?.add(BasicNameValuePair("page", page.toString()))

                        //MACHINE
                        if(machineType!=null)
                            params?.add(BasicNameValuePair("machineType", machineType))

                        //LANGGROUP
                        if (langGroup != null)
                                params?.add(BasicNameValuePair("langGroup", langGroup.toString()))

                        //SOUND
                        if (soundOnly != null)
                            if (soundOnly == true)
                                params?.add(
                                    BasicNameValuePair("soundAvailable", soundOnly.toString())
                                )

                        
                    }

                    // Favorites and playlist requests send only the page; any limit that was set
                    // is not sent.
                    VIDEOS_FAVORITE, VIDEOS_PLAYLIST -> {
                        //PAGE
                        if (page != null)
                            params?.add(BasicNameValuePair("page", page.toString()))

                    }
                    // These kinds send limit and then page, each only when not null.
                    VIDEOS_USER, VIDEO_ME, VIDEO_SELECT, VIDEOS_RECOMMENDED, VIDEO_SELECT_COACHING -> {
                        //LIMIT
                        if (limit != null)
                            params?.add(BasicNameValuePair("limit", limit.toString()))

                        //PAGE
                        if (page != null)
                            params?.add(BasicNameValuePair("page", page.toString()))


                    }

                }

                // Runs on the thread send subscribes on. Any exception thrown here, or by the cast
                // below, is caught by fromCallable and delivered to observerArray.onError.
                val api = jalriliaApi.makeApiCallV3(callurl, params as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET)

                // The response must be a JSONArray, and this cast value is the single item the
                // observable emits.
                api as JSONArray

            }
        else
            observable = Observable.fromCallable( {
                // Single-item path: the response must be a JSONObject, and a failed cast reaches
                // observer.onError.
                jalriliaApi.makeApiCallV3(
                    callurl,
                    null,
                    null,
                    JalriliaApi.REST_METHOD.GET
                ) as JSONObject
            })

        return this
    }

    /**
     * Builds both observers whatever the kind; send subscribes only the one matching the
     * observable that setObservable assigned. Their callbacks run on the main thread because of
     * observeOn in send.
     */
    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {}
            // Each array element must be an object holding a string "type" and an object "data";
            // the model is built from "data" according to "type".
            override fun onNext(response: JSONArray) {
                val videoSections: MutableList<VideoObject> = ArrayList<VideoObject>()

                for (j in 0..response.length() - 1) {
                    val type: String
                    val videoCoaching: VideoObject
                    val jObject = response.get(j) as JSONObject
                    val dataObject: JSONObject = jObject.getJSONObject("data")
                    type = jObject.getString("type")
                    videoCoaching = when (type) {
                        "section" -> {
                            bindDataVideo(dataObject)
                        }
                        "coaching" -> {
                            bindDataCoaching(dataObject)
                        }
                        else -> {
                            // On error
                            getVideosInterface.onGetVideosError()
                            // Returning leaves onNext entirely: items already parsed are discarded
                            // and onGetVideosSuccess is not called for this response, only the
                            // error callback above.
                            return
                        }
                    }

                    // Models are added in response order, so the list passed to the callback keeps
                    // the server's ordering.
                    videoSections.add(videoCoaching)

                }
                // An empty response array still reaches this line and reports success with an
                // empty list.
                getVideosInterface.onGetVideosSuccess(videoSections)
            }

            // Receives any exception from the callable, such as a failed request or a failed cast.
            // It logs the message, or the exception's string when the message is null, then
            // reports onGetVideosError.
            override fun onError(e: Throwable) {
                Log.d("VIDEOS", e.message ?: e.toString())
                getVideosInterface.onGetVideosError()
            }

            override fun onComplete() {}
        }

        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: JSONObject) {
                // VIDEO_SELECT and VIDEO_SELECT_COACHING bind the response object itself, not a
                // nested "data" object.
                val videoObject: VideoObject = when (type) {
                    VIDEO_SELECT -> bindDataVideo(response)
                    VIDEO_SELECT_COACHING -> bindDataCoaching(response)
                    else -> {
                        bindDataVideo(response.getJSONObject("data"))
                    }
                }
                getVideosInterface.onGetVideoSingleSuccess(videoObject)
            }

            override fun onError(e: Throwable) {
                Log.d("VIDEOS", e.message ?: e.toString())
                getVideosInterface.onGetVideosError()
            }

            override fun onComplete() {}
        }

        return this
    }

    /**
     * Builds a VideoSection one key at a time. A key is read only when the checkJsonField guard
     * accepts it, so a skipped key leaves the model's default value. A key that passes the guard
     * but holds the wrong JSON type makes the org.json getter throw JSONException.
     */
    @Throws(JSONException::class)
    private fun bindDataVideo(dataObject: JSONObject): VideoObject {
        val video = VideoSection()
        if (JalriliaApi.checkJsonField(dataObject, "id"))
            video.id = dataObject.getInt("id");

        if (JalriliaApi.checkJsonField(dataObject, "status"))
            video.status = dataObject.getString("status");

        if (JalriliaApi.checkJsonField(dataObject, "hash_id"))
            video.hashId = dataObject.getString("hash_id");

        if (JalriliaApi.checkJsonField(dataObject, "name"))
            video.name = dataObject.getString("name");

        if (JalriliaApi.checkJsonField(dataObject, "description"))
            video.description = dataObject.getString("description");

        if (JalriliaApi.checkJsonField(dataObject, "sound_available"))
            video.soundAvailable = dataObject.getBoolean("sound_available");

        if (JalriliaApi.checkJsonField(dataObject, "ratio"))
            // The JSON double is narrowed to Float for the model's ratio field.
            video.ratio = dataObject.getDouble("ratio").toFloat()

        if (JalriliaApi.checkJsonField(dataObject, "duration"))
            video.duration = dataObject.getInt("duration")

        if (JalriliaApi.checkJsonField(dataObject, "activities_completed"))
            video.activitiesFinished = dataObject.getInt("activities_completed")

        if (JalriliaApi.checkJsonField(dataObject, "difficulty_level"))
            video.difficultyLevel = dataObject.getInt("difficulty_level")

        if (JalriliaApi.checkJsonField(dataObject, "sport"))
            video.sport = dataObject.getString("sport")

        // The guard here comes from JalriliaRx rather than JalriliaApi. Once location_start is
        // accepted, its "lat" and "lon" are read without guards, so a missing coordinate throws
        // JSONException.
        if (JalriliaRx.checkJsonField(dataObject, "location_start")) {
            var getLatLng = dataObject.getJSONObject("location_start")
            var latitude = getLatLng.getDouble("lat")
            var longitude = getLatLng.getDouble("lon")

            video.startLatLng = LatLng(
                    latitude,
                    longitude
                )
        }

        if (JalriliaApi.checkJsonField(dataObject, "completion_percent"))
            video.completionPercent = dataObject.getInt("completion_percent")

        if (JalriliaApi.checkJsonField(dataObject, "access_type")) {
            val accessType = dataObject.getString("access_type")
            // Only an exact match with the FREE key yields FREE. The SUBSCRIPTION key and any
            // other string both map to SUBSCRIPTION.
            video.accessType = if (accessType == VideoObject.AccessType.FREE.key) {
                VideoObject.AccessType.FREE
            } else if (accessType == VideoObject.AccessType.SUBSCRIPTION.key) {
                VideoObject.AccessType.SUBSCRIPTION
            } else {
                VideoObject.AccessType.SUBSCRIPTION
            }
        }

        if (JalriliaApi.checkJsonField(dataObject, "thumbnails")) {
            val thumbnailsObject = dataObject.getJSONObject("thumbnails")

            if (JalriliaApi.checkJsonField(thumbnailsObject, "small"))
                video.thumbnailSmall = thumbnailsObject.getString("small")

            if (JalriliaApi.checkJsonField(thumbnailsObject, "medium"))
                video.thumbnailMedium = thumbnailsObject.getString("medium")

            if (JalriliaApi.checkJsonField(thumbnailsObject, "large"))
                video.thumbnailLarge = thumbnailsObject.getString("large")
        }

        if (JalriliaApi.checkJsonField(dataObject, "recommended_audio")) {
            val recommendedAudio = dataObject.getString("recommended_audio")
            // Unrecognised strings map to NONE rather than failing.
            video.recommendedAudio = when (recommendedAudio) {
                "keep" -> VideoObject.RecommendedAudio.KEEP
                "remove" -> VideoObject.RecommendedAudio.REMOVE
                "force" -> VideoObject.RecommendedAudio.FORCE
                else -> VideoObject.RecommendedAudio.NONE
            }
        }

        if (JalriliaApi.checkJsonField(dataObject, "recommended_mode")) {
            val recommendedMode = dataObject.getString("recommended_mode")
            // Values other than "discovery" and "challenge" map to NONE.
            video.recommendedMode = when (recommendedMode) {
                "discovery" -> VideoObject.RecommendedMode.DISCOVERY
                "challenge" -> VideoObject.RecommendedMode.CHALLENGE
                else -> VideoObject.RecommendedMode.NONE
            }
        }

        if (JalriliaApi.checkJsonField(dataObject, "author")) {
            val user = UserObject()
            val authorObject = dataObject.getJSONObject("author")

            if (JalriliaApi.checkJsonField(authorObject, "id"))
                user.id = authorObject.getInt("id")

            if (JalriliaApi.checkJsonField(authorObject, "username"))
                user.username = authorObject.getString("username")

            if (JalriliaApi.checkJsonField(authorObject, "gender"))
                user.gender = authorObject.getString("gender")

            if (JalriliaApi.checkJsonField(authorObject, "avatar_url"))
                user.avatarUrl = authorObject.getString("avatar_url")

            if (JalriliaApi.checkJsonField(authorObject, "is_followed"))
                user.isFollowed = authorObject.getBoolean("is_followed")

            if (JalriliaApi.checkJsonField(authorObject, "is_contributor"))
                user.isContributor = authorObject.getBoolean("is_contributor")

            // Whenever an author is present, the user receives a Country. If "country" is absent,
            // that Country is the freshly constructed one with no fields set.
            val country = Country()
            if (JalriliaApi.checkJsonField(authorObject, "country")) {
                val countryObject = authorObject.getJSONObject("country")

                if (JalriliaApi.checkJsonField(countryObject, "id"))
                    country.setId(countryObject.getInt("id"))

                if (JalriliaApi.checkJsonField(countryObject, "name"))
                    country.setName(countryObject.getString("name"))

                if (JalriliaApi.checkJsonField(countryObject, "code"))
                    country.setCode(countryObject.getString("code"))
            }
            user.country = country

            video.user = user
        }

        if (JalriliaApi.checkJsonField(dataObject, "distance"))
            video.distance = dataObject.getInt("distance")

        if (JalriliaApi.checkJsonField(dataObject, "elevation_ascent"))
            video.elevationAscent = dataObject.getDouble("elevation_ascent")

        if (JalriliaApi.checkJsonField(dataObject, "climb_category"))
            video.climbCategory = dataObject.getInt("climb_category")

        if (JalriliaApi.checkJsonField(dataObject, "views_count"))
            video.viewsCount = dataObject.getInt("views_count")

        // Id, name and code are written into the countryStart object the model already holds,
        // rather than into a new Country.
        if (JalriliaApi.checkJsonField(dataObject, "country_start")) {
            val countryStartObject = dataObject.getJSONObject("country_start")

            if (JalriliaApi.checkJsonField(countryStartObject, "id"))
                video.countryStart.setId(countryStartObject.getInt("id"))

            if (JalriliaApi.checkJsonField(countryStartObject, "name"))
                video.countryStart.setName(countryStartObject.getString("name"))

            if (JalriliaApi.checkJsonField(countryStartObject, "code"))
                video.countryStart.setCode(countryStartObject.getString("code"))
        }

        if (JalriliaApi.checkJsonField(dataObject, "avg_speed"))
            video.avgSpeed = dataObject.getDouble("avg_speed")

        if (JalriliaApi.checkJsonField(dataObject, "avg_power"))
            video.avgPower = dataObject.getInt("avg_power")

        if (JalriliaApi.checkJsonField(dataObject, "quality"))
            video.quality = dataObject.getString("quality");

        if (JalriliaApi.checkJsonField(dataObject, "polyline_image_url"))
            // optString supplies an empty-string fallback when the value cannot be read as a
            // string.
            video.polylineImageUrl = dataObject.optString("polyline_image_url", "");

        if (JalriliaApi.checkJsonField(dataObject, "polyline"))
            video.polylineHash = dataObject.getString("polyline");

        if (JalriliaApi.checkJsonField(dataObject, "has_liked"))
            video.hasLiked = dataObject.getBoolean("has_liked")

        if (JalriliaApi.checkJsonField(dataObject, "has_commented"))
            video.hasCommented = dataObject.getBoolean("has_commented");

        if (JalriliaApi.checkJsonField(dataObject, "is_favorite"))
            video.isFavorite = dataObject.getBoolean("is_favorite")

        if (JalriliaApi.checkJsonField(dataObject, "comments_count"))
            video.commentsCount = dataObject.getInt("comments_count")

        if (JalriliaApi.checkJsonField(dataObject, "likes_count"))
            video.likesCount = dataObject.getInt("likes_count")

        // Tags are appended to the model's existing list in array order. Each tag object must
        // contain "id" and "name", since neither is guarded.
        if (JalriliaRx.checkJsonField(dataObject, "tags")) {
            val tagsArray = dataObject.getJSONArray("tags");

            for (i in 0..tagsArray.length() - 1) {
                val tagObject = tagsArray.getJSONObject(i);

                video.tags.add(VideoObject.VideoTag(tagObject.getInt("id"), tagObject.getString("name")))
            }
        }

        return video

    }



    /**
     * Mirrors bindDataVideo for the shared keys, but builds a VideoCoaching. It reads no location,
     * distance, elevation, speed, power, quality, polyline, views or tag keys. Instead it adds
     * hardware, equipment type and the language fields.
     */
    @Throws(JSONException::class)
    private fun bindDataCoaching(dataObject:JSONObject): VideoCoaching {
        val video = VideoCoaching()

        if (JalriliaApi.checkJsonField(dataObject, "id"))
            video.id = dataObject.getInt("id")

        if (JalriliaApi.checkJsonField(dataObject, "status"))
            video.status = dataObject.getString("status")

        if (JalriliaApi.checkJsonField(dataObject, "hash_id"))
            video.hashId = dataObject.getString("hash_id")

        if (JalriliaApi.checkJsonField(dataObject, "name"))
            video.name = dataObject.getString("name")

        if (JalriliaApi.checkJsonField(dataObject, "description"))
            video.description = dataObject.getString("description")

        if (JalriliaApi.checkJsonField(dataObject, "sound_available"))
            video.soundAvailable = dataObject.getBoolean("sound_available")

        if (JalriliaApi.checkJsonField(dataObject, "ratio"))
            video.ratio = dataObject.getDouble("ratio").toFloat()

        if (JalriliaApi.checkJsonField(dataObject, "activities_completed"))
            video.activitiesFinished = (dataObject.getInt("activities_completed"))

        if (JalriliaApi.checkJsonField(dataObject, "duration"))
            video.duration = dataObject.getInt("duration")

        if (JalriliaApi.checkJsonField(dataObject, "difficulty_level"))
            video.difficultyLevel = dataObject.getInt("difficulty_level")

        if (JalriliaApi.checkJsonField(dataObject, "sport"))
            video.sport = dataObject.getString("sport")

        if (JalriliaApi.checkJsonField(dataObject, "completion_percent"))
            video.completionPercent = dataObject.getInt("completion_percent")

        if (JalriliaApi.checkJsonField(dataObject, "access_type")) {
            val accessType = dataObject.getString("access_type")
            video.accessType = if (accessType == VideoObject.AccessType.FREE.key) {
                VideoObject.AccessType.FREE
            } else if (accessType == VideoObject.AccessType.SUBSCRIPTION.key) {
                VideoObject.AccessType.SUBSCRIPTION
            } else {
                VideoObject.AccessType.SUBSCRIPTION
            }
        }

        if (JalriliaApi.checkJsonField(dataObject, "thumbnails")) {
            val thumbnailsObject = dataObject.getJSONObject("thumbnails")

            if (JalriliaApi.checkJsonField(thumbnailsObject, "small"))
                video.thumbnailSmall = thumbnailsObject.getString("small")

            if (JalriliaApi.checkJsonField(thumbnailsObject, "medium"))
                video.thumbnailMedium = thumbnailsObject.getString("medium")

            if (JalriliaApi.checkJsonField(thumbnailsObject, "large"))
                video.thumbnailLarge = thumbnailsObject.getString("large")
        }

        if (JalriliaApi.checkJsonField(dataObject, "recommended_audio")) {
            val recommendedAudio = dataObject.getString("recommended_audio")
            video.recommendedAudio = when (recommendedAudio) {
                "keep" -> VideoObject.RecommendedAudio.KEEP
                "remove" -> VideoObject.RecommendedAudio.REMOVE
                "force" -> VideoObject.RecommendedAudio.FORCE
                else -> VideoObject.RecommendedAudio.NONE
            }
        }

        if (JalriliaApi.checkJsonField(dataObject, "recommended_mode")) {
            val recommendedMode = dataObject.getString("recommended_mode")
            video.recommendedMode = when (recommendedMode) {
                "discovery" -> VideoObject.RecommendedMode.DISCOVERY
                "challenge" -> VideoObject.RecommendedMode.CHALLENGE
                else -> VideoObject.RecommendedMode.NONE
            }
        }

        if (JalriliaApi.checkJsonField(dataObject, "author")) {
            val user = UserObject()
            val authorObject = dataObject.getJSONObject("author")

            if (JalriliaApi.checkJsonField(authorObject, "id"))
                user.id = authorObject.getInt("id")

            if (JalriliaApi.checkJsonField(authorObject, "username"))
                user.username = authorObject.getString("username")

            if (JalriliaApi.checkJsonField(authorObject, "gender"))
                user.gender = authorObject.getString("gender")

            if (JalriliaApi.checkJsonField(authorObject, "avatar_url"))
                user.avatarUrl = authorObject.getString("avatar_url")

            if (JalriliaApi.checkJsonField(authorObject, "is_followed"))
                user.isFollowed = authorObject.getBoolean("is_followed")

            if (JalriliaApi.checkJsonField(authorObject, "is_contributor"))
                user.isContributor = authorObject.getBoolean("is_contributor")

            var country = Country()
            if (JalriliaApi.checkJsonField(authorObject, "country")) {
                var countryObject = authorObject.getJSONObject("country")

                if (JalriliaApi.checkJsonField(countryObject, "id"))
                    country.setId(countryObject.getInt("id"))

                if (JalriliaApi.checkJsonField(countryObject, "name"))
                    country.setName(countryObject.getString("name"))

                if (JalriliaApi.checkJsonField(countryObject, "code"))
                    country.setCode(countryObject.getString("code"))
            }
            user.country = country

            video.user = user
        }

        if (JalriliaApi.checkJsonField(dataObject, "hardware"))
            video.hardware = dataObject.getString("hardware")

        if (JalriliaApi.checkJsonField(dataObject, "equipment_type"))
            video.equipmentType = dataObject.getString("equipment_type")

        // Language id, code, name and native name come from a nested "lang" object, each guarded
        // separately.
        if (JalriliaApi.checkJsonField(dataObject, "lang")) {
            val langObject = dataObject.getJSONObject("lang")

            if (JalriliaApi.checkJsonField(langObject, "id"))
                video.langId = langObject.getInt("id")

            if (JalriliaApi.checkJsonField(langObject, "code"))
                video.langCode = langObject.getString("code")

            if (JalriliaApi.checkJsonField(langObject, "name"))
                video.langName = langObject.getString("name")

            if (JalriliaApi.checkJsonField(langObject, "native_name"))
                video.langNativeName = langObject.getString("native_name")
        }

        if (JalriliaApi.checkJsonField(dataObject, "comments_count"))
            video.commentsCount = dataObject.getInt("comments_count")

        if (JalriliaApi.checkJsonField(dataObject, "likes_count"))
            video.likesCount = dataObject.getInt("likes_count")

        if (JalriliaApi.checkJsonField(dataObject, "has_liked"))
            video.hasLiked = dataObject.getBoolean("has_liked")

        if (JalriliaApi.checkJsonField(dataObject, "has_commented"))
            video.hasCommented = dataObject.getBoolean("has_commented")

        if (JalriliaApi.checkJsonField(dataObject, "is_favorite"))
            video.isFavorite = dataObject.getBoolean("is_favorite")

        return video
    }

    /**
     * The callable runs on a fresh thread from Schedulers.newThread, and the observer callbacks
     * run on the main thread, so GetVideosInterface implementations may update UI directly.
     * Calling send again subscribes again and repeats the request, because fromCallable runs its
     * callable once per subscription.
     */
    override fun send() {
        if (type != VIDEO_SELECT && type != VIDEO_SELECT_COACHING) {
            observableArray!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
        } else {
            observable!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }

}
