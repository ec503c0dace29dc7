/*
 * Backs a map search screen: it picks a starting map position, searches videos inside the visible
 * map area, and tracks which result is selected. getDefaultLocation posts one LatLng from a cached
 * coordinate, the device's last known location or a fixed fallback. Each search saves its bounding
 * box and turns on isLoading, reads the filter preferences and converts them to API units, then
 * sends a GetVideos request. A callback posts the results only if that box is still the latest
 * one. The result list and the selected marker id together map between marker ids and list
 * positions.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import android.app.Application
import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.kinomapcommon.util.getDouble
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.profile.ProfileManager

class MapSearchFragmentViewModel(application: Application) : AndroidViewModel(application) {
    val applicationContext: Context
        get() = getApplication<Application>().applicationContext

    /**
     * True when the "use_osm" preference is set, or when Google Play services are unavailable even
     * if the preference is off.
     */
    fun mustUseOsm(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        return prefs.getBoolean("use_osm", false) || !Util.isGooglePlayServicesAvailable(
            applicationContext
        )
    }

    // METHOD TO GET DEFAULT LOCATION
    var lastCoordinate: Array<Double> = emptyArray()
    val defaultLocationLiveData = MutableLiveData<LatLng>()

    /**
     * A cached coordinate wins over the device location, and the device location is only asked for
     * with permission. Every branch and listener posts exactly one value, so observers always get
     * a position.
     */
    fun getDefaultLocation(isLocalisationPermissionGranted: Boolean) {
        val defaultParisLocation = LatLng(48.8534, 2.3488)
        if (lastCoordinate.isNotEmpty()) {
            defaultLocationLiveData.postValue(LatLng(lastCoordinate[0], lastCoordinate[1]))
        } else if (isLocalisationPermissionGranted) {
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(applicationContext)
            // lastLocation can succeed with null when no fix is known; the null, cancel and
            // failure cases all post the same fallback.
            fusedLocationProviderClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location == null) {
                        defaultLocationLiveData.postValue(defaultParisLocation)
                    } else {
                        defaultLocationLiveData.postValue(
                            LatLng(
                                location.latitude,
                                location.longitude
                            )
                        )
                    }
                }
                .addOnCanceledListener {
                    defaultLocationLiveData.postValue(defaultParisLocation)
                }
                .addOnFailureListener {
                    defaultLocationLiveData.postValue(defaultParisLocation)
                }


        } else {
            defaultLocationLiveData.postValue(defaultParisLocation)
        }
    }


    // GET VIDEOS FOR BOUNDING BOX COORDINATES
    var lastBoundingBoxCoordinates: List<Double>? = null
    val videosListLiveData = MutableLiveData<List<VideoObject>>()
    fun getVideosForBoundingBoxCoordinates(boundingBoxCoordinates: List<Double>) {
        getVideosForBoundingBoxCoordinates(boundingBoxCoordinates, 1)
    }

    /**
     * Does nothing if no bounding-box search has run yet.
     */
    fun getVideosForBoundingBoxCoordinates(pageNumber: Int) {
        val boundingBoxCoordinates = lastBoundingBoxCoordinates ?: return
        getVideosForBoundingBoxCoordinates(boundingBoxCoordinates, pageNumber)
    }

    private fun getVideosForBoundingBoxCoordinates(
        boundingBoxCoordinates: List<Double>,
        pageNumber: Int
    ) {
        // Cleared only by the callbacks; a dropped stale response leaves it true until a newer
        // request reports back.
        isLoading.postValue(true)
        lastBoundingBoxCoordinates = boundingBoxCoordinates


        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Truncated before scaling, e.g. 5.7 minutes becomes 5, then 300 seconds.
        val searchVideoDurationMin =
            // convert to seconds
            (60 * prefs.getDouble(
                "filter_video_duration_min",
                FilterActivity.RangeSeekbarType.DURATION.min
            ).toInt())

        val searchVideoDurationMax: Double =
            prefs.getDouble(
                "filter_video_duration_max",
                FilterActivity.RangeSeekbarType.DURATION.max
            )

        // Kilometres to metres after truncation, e.g. 2.9 km becomes 2000 m.
        val searchVideoDistanceMin =
            // convert distance to meters
            prefs.getDouble(
                "filter_video_distance_min",
                FilterActivity.RangeSeekbarType.DISTANCE.min
            ).toInt() *1000

        val searchVideoDistanceMax =
            prefs.getDouble(
                "filter_video_distance_max",
                FilterActivity.RangeSeekbarType.DISTANCE.max
            )

        // km/h to m/s, e.g. 36 km/h becomes 10.0; minAvgSpeed later truncates it to an Int.
        val searchVideoSpeedMin =
            // convert km/h to m/s
            prefs.getDouble(
                "filter_video_avg_speed_min",
                FilterActivity.RangeSeekbarType.SPEED.min
            ) / 3.6

        val searchVideoSpeedMax =
            prefs.getDouble(
                "filter_video_avg_speed_max",
                FilterActivity.RangeSeekbarType.SPEED.max
            )
        val searchVideoAvgPowerMin =
            prefs.getDouble(
                "filter_video_avg_power_min",
                FilterActivity.RangeSeekbarType.POWER.min
            )

        val searchVideoAvgPowerMax =
            prefs.getDouble(
                "filter_video_avg_power_max",
                FilterActivity.RangeSeekbarType.POWER.max
            )

        val searchVideoSlopeMin =
            prefs.getDouble(
                "filter_video_slope_min",
                FilterActivity.RangeSeekbarType.SLOPE.min
            )

        val searchVideoSlopeMax =
            prefs.getDouble(
                "filter_video_slope_max",
                FilterActivity.RangeSeekbarType.SLOPE.max
            )
        // The fixed request values are page size 100, no country code and no similarity filter.
        val getVideoType = GetVideos.GetVideoType.VIDEOS_SEARCH
        val getVideoPage = pageNumber
        val getVideoWithCountryCode: String? = null
        val getVideoLimit: Int = 100
        val getVideoOrderBy = prefs.getString("filter_order_by", "latest")!!
        val getVideoSports = ProfileManager.getInstance().getSportsParams(applicationContext)
        val getVideoQuality = prefs.getString("filter_video_quality", "good|stabilized")!!
        val getVideoHideRide = prefs.getInt("filter_hide_finished_videos", 0)
        val searchVideoSoundAvailableOnly = prefs.getBoolean("filter_sound_available_only", false)
        // A slider left at its top value means no upper bound and is sent as null. Otherwise
        // minutes become seconds, e.g. 30 becomes 1800.
        val maxDuration: Int? =
            if (searchVideoDurationMax == FilterActivity.RangeSeekbarType.DURATION.max) null else (searchVideoDurationMax.toInt() * 60)
        val maxDistance: Int? =
            if (searchVideoDistanceMax == FilterActivity.RangeSeekbarType.DISTANCE.max) null else (searchVideoDistanceMax.toInt()*1000)
        // Truncated, e.g. 20 km/h is 5.55 m/s and is sent as 5.
        val minAvgSpeed: Int = searchVideoSpeedMin.toInt()
        val maxAvgSpeed: Int? =
            if (searchVideoSpeedMax == FilterActivity.RangeSeekbarType.SPEED.max) null else (searchVideoSpeedMax / 3.6).toInt()
        val minAvgPower: Int = searchVideoAvgPowerMin.toInt()
        val maxAvgPower: Int? =
            if (searchVideoAvgPowerMax == FilterActivity.RangeSeekbarType.POWER.max) null else searchVideoAvgPowerMax.toInt()
        val minAvgSlope: Int = searchVideoSlopeMin.toInt()
        val maxAvgSlope: Int? =
            if (searchVideoSlopeMax == FilterActivity.RangeSeekbarType.SLOPE.max) null else searchVideoSlopeMax.toInt()
        val getVideoSimilarity: Int? = null
        val getVideoDifficulty = FilterActivity.getDifficultyParams(prefs)

        val getVideoInterface: GetVideosInterface = object : GetVideosInterface {
            override fun onGetVideosSuccess(video: List<VideoObject>) {
                // List equality is structural, so results are shown only if no different box was
                // searched meanwhile; earlier responses for an old area are dropped.
                if (boundingBoxCoordinates == lastBoundingBoxCoordinates) {
                    isLoading.postValue(false)
                    videosListLiveData.postValue(video)
                }

            }

            // A single-video result only clears the loading flag and posts no list.
            override fun onGetVideoSingleSuccess(video: VideoObject) {
                isLoading.postValue(false)
            }

            override fun onGetVideosError() {
                isLoading.postValue(false)
                Log.e("DEVSEARCH", "on get video error")
            }
        }
        // Sends the area with the mode "region" and the list's default toString form, e.g. "[1.0,
        // 2.0, 3.0, 4.0]".
        GetVideos(
            getVideoType, getVideoPage, getVideoLimit, getVideoWithCountryCode,
            getVideoOrderBy, getVideoSports, getVideoQuality, getVideoHideRide,
            searchVideoSoundAvailableOnly, searchVideoDurationMin, maxDuration,
            searchVideoDistanceMin, maxDistance, minAvgSpeed, maxAvgSpeed,
            minAvgPower, maxAvgPower, minAvgSlope, maxAvgSlope,
            getVideoDifficulty, getVideoInterface, "region",
            boundingBoxCoordinates.toString(), getVideoSimilarity
        )
            .setObservable()
            .setObserver()
            .send()
    }

    // marker selection state
    val currentSelectedMarkerIdLiveData = MutableLiveData<Int>()

    /**
     * Turned on at the start of each request and turned off by the result, single-result and error
     * callbacks.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Returns null before any result list is posted, and -1 when nothing matches or no marker is
     * selected. It reads the current values, so a post that is still pending is not seen.
     */
    fun getVideoPositionForId(): Int? {
        val videos = videosListLiveData.value
        if (videos != null) {
            return videos.indexOfFirst { it.id == currentSelectedMarkerIdLiveData.value }
        }
        return null
    }


    /**
     * The position must be inside the current list, or indexing throws. Returns null before any
     * results are posted.
     */
    fun getVideoIdForPosition(position: Int): Int? {
        val videos = videosListLiveData.value
        if (videos != null) {
            return videos[position]?.id
        }
        return null
    }
}
