/*
 * Defines the contract a map search view fulfils: holding the video list, drawing and highlighting
 * markers, forwarding lifecycle events, centering the camera and reporting the visible bounds. It
 * also gives subclasses a shared helper that picks marker drawables by sport.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.helper.FeedAdapter
import com.jalrilia.trainingapps.helper.R

abstract class BaseMapSearchManager {
    abstract var videosList: List<VideoObject>

    abstract fun updateMarkers()

    abstract fun highLightMarker(videoId: Int?)

    abstract fun onPause()

    abstract fun onResume()

    abstract fun onDestroy()

    abstract fun onLowMemory()

    abstract fun centerToDefaultLocation(defaultLocation: LatLng)

    /**
     * Implementations return four numbers describing the visible map area, which callers pass on
     * as search bounds.
     */
    abstract fun getBoundingBoxCoordinates(): List<Double>

    /**
     * Returns an accent drawable when focused and a white one otherwise. Cycling, rowing and
     * running each have their own pair. Any other sport string, including null, falls back to the
     * bike pair.
     */
    protected fun getSportIcon(sport: String?, isFocus: Boolean): Int {
        return if (sport == FeedAdapter.ActivityType.CYCLING.activityType) {
            if (isFocus) R.drawable.custom_marker_bike_accent else R.drawable.custom_marker_bike_white
        } else if (sport == FeedAdapter.ActivityType.ROWING.activityType) {
            if (isFocus) R.drawable.custom_marker_rower_accent else R.drawable.custom_marker_rower_white
        } else if (sport == FeedAdapter.ActivityType.RUNNING.activityType) {
            if (isFocus) R.drawable.custom_marker_treadmill_accent else R.drawable.custom_marker_treadmill_white
        } else {
            if (isFocus) R.drawable.custom_marker_bike_accent else R.drawable.custom_marker_bike_white
        }
    }

    companion object {
        /**
         * Zoom level applied when centering on a default location.
         */
        const val DEFAULT_ZOOM = 10f
    }
}
