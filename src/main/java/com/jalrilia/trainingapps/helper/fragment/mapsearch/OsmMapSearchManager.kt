/*
 * Runs an osmdroid map for the video search screen: it sets up the view once, draws one marker per
 * video, swaps icons when a marker is selected, and asks the view model for videos in the visible
 * area once the map stops moving. Scroll and zoom events each schedule a 500 ms task on one shared
 * Timer, and a task fetches only if the event it captured is still the latest one recorded and no
 * load is running. markersList and currentSelectedMarker are rebuilt by updateMarkers and read by
 * highLightMarker, so videosList must be assigned before either runs.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import androidx.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.model.VideoObject
import java.util.Timer
import java.util.TimerTask
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class OsmMapSearchManager(private var mapView: MapView, val viewModel: MapSearchFragmentViewModel) : BaseMapSearchManager() {
    /**
     * Zoom level of the latest zoom event; a pending zoom task compares its own captured level
     * with this to see whether a newer zoom came after it.
     */
    var lastZoomLevel: Double = 0.0
    override lateinit var videosList: List<VideoObject>

    /**
     * Scroll offsets of the latest scroll event. It starts empty, so it matches no task until a
     * scroll has been recorded.
     */
    private var lastCoord = arrayOf<Int>()
    /**
     * Tasks run on this timer's background thread, so the view model call and the projection read
     * in getBoundingBoxCoordinates happen off the main thread.
     */
    private var timerReload = Timer("TimeToReload")
    private val moveListener = getMoveLister()
    private var currentSelectedMarker: Marker? = null
    private var markersList = mutableListOf<Marker>()

    init {
        Configuration.getInstance().load(mapView.context, PreferenceManager.getDefaultSharedPreferences(mapView.context))
        mapView.run {
            setMultiTouchControls(true)
            // Keeps the view from being torn down when it is detached, so the same MapView can be
            // shown again.
            setDestroyMode(false)
            with(zoomController) {
                setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            }
            setMinZoomLevel(7.0)
            with(controller) {
                zoomTo(10.0, 0L)
            }
            addMapListener(moveListener)
        }
    }

    override fun centerToDefaultLocation(defaultLocation: LatLng) {
        with(mapView) {
            invalidate()
            with(controller) {
                setCenter(defaultLocation.convertToGeoPoint())
                animateTo(defaultLocation.convertToGeoPoint())
            }
        }

    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onDestroy() {
        // The map's animations can still move it after this, so it stops scheduling first.
        mapView.removeMapListener(moveListener)
        // A cancelled Timer cannot take new tasks, so this manager no longer reloads after
        // onDestroy.
        timerReload.cancel()
    }

    override fun onLowMemory() {
    }

    override fun updateMarkers() {
        // With no repository the method does nothing, and the old markers stay on the map.
        if (mapView.repository == null) return
        // Clearing removes every overlay, not only markers, and the old selection is dropped
        // because its marker is gone.
        mapView.overlays?.clear()
        currentSelectedMarker = null
        markersList.clear()
        mapView.invalidate()
        videosList.forEach { video ->
            with(mapView) {
                overlays?.let {
                    val marker = Marker(mapView).apply {
                        position = video.startLatLng.convertToGeoPoint()
                        icon = context.resources.getDrawable(getSportIcon(video.sport, false))
                        // The video id is stored as a string; highLightMarker matches on it and
                        // the click handler parses it back with toInt.
                        id = video.id.toString()
                        setOnMarkerClickListener(object : Marker.OnMarkerClickListener {
                            override fun onMarkerClick(marker: Marker, view: MapView): Boolean {
                                viewModel.currentSelectedMarkerIdLiveData.postValue(video.id)
                                highLightMarker(marker.id.toInt())
                                mapView.invalidate()
                                // Returning true marks the tap as handled.
                                return true
                            }
                        })
                    }
                    markersList.add(marker)
                    it.add(marker)
                }
            }
        }
    }

    override fun highLightMarker(videoId: Int?) {
        with(mapView) {
            invalidate()

            // Restores the normal icon of the previous selection, looking up its sport by id; if
            // the video is no longer in videosList, the sport is null.
            currentSelectedMarker?.let { marker ->
                val sport = videosList.firstOrNull {
                    it.id.toString() == marker.id
                }?.sport
                marker.icon = context.resources.getDrawable(getSportIcon(sport, false))
            }

            // For videoId 42 this finds the marker with id "42"; a null videoId becomes "null",
            // which matches no marker, so nothing ends up selected.
            val markerToSelect = markersList.firstOrNull { it.id == videoId.toString() }
            val sportLastSelected = videosList.firstOrNull { videoId != null && it.id == videoId }?.sport

            markerToSelect?.run {
                icon = context.resources.getDrawable(getSportIcon(sportLastSelected, true))
            }

            // Move the selected marker to the top of the overlays
            with(overlays) {
                // Removing and re-adding puts the marker last in the list, so it is drawn above
                // the others.
                this@with?.let {
                    this@with.remove(markerToSelect)
                    this@with.add(markerToSelect)
                }
            }

            currentSelectedMarker = markerToSelect
        }
    }

    override fun getBoundingBoxCoordinates(): List<Double> {
        val projection = mapView.projection
        val bb: BoundingBox = projection.boundingBox
        val point = projection.currentCenter

        // Side effect: the current map center is saved in the view model every time bounds are
        // read.
        viewModel.lastCoordinate = arrayOf(point.latitude, point.longitude)
        // Order is south, west, north, east.
        return arrayOf(bb.latSouth, bb.lonWest, bb.latNorth, bb.lonEast).toList()
    }

    private fun LatLng.convertToGeoPoint(): GeoPoint {
        return GeoPoint(latitude, longitude)
    }

    private fun getMoveLister(): MapListener {
        return object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                event?.let { e ->
                    val coordinates: Array<Int> = arrayOf(e.x, e.y)
                    // purge only drops tasks that are already cancelled; pending tasks still run,
                    // and the check inside run is what discards stale ones.
                    timerReload.purge()
                    timerReload.schedule(object : TimerTask() {
                        override fun run() {
                            // Example: a scroll to (100, 50) schedules a task, and 200 ms later a
                            // scroll to (130, 60) overwrites lastCoord. At 500 ms the first task
                            // sees a mismatch and does nothing; the second fetches at 700 ms. A
                            // null isLoading value also blocks the fetch.
                            if (lastCoord.contentEquals(coordinates) && viewModel.isLoading.value == false) {
                                viewModel.getVideosForBoundingBoxCoordinates(getBoundingBoxCoordinates())
                            }
                        }
                    }, 500)
                    lastCoord = coordinates
                }
                return true
            }


            override fun onZoom(event: ZoomEvent?): Boolean {
                event?.let { e ->
                    val zoomLevel = e.zoomLevel
                    timerReload.purge()
                    timerReload.schedule(object : TimerTask() {
                        override fun run() {
                            // Same scheme as onScroll, but the check is an exact Double comparison
                            // of zoom levels.
                            if (lastZoomLevel == zoomLevel && viewModel.isLoading.value == false) {
                                viewModel.getVideosForBoundingBoxCoordinates(getBoundingBoxCoordinates())
                            }
                        }
                    }, 500)
                    lastZoomLevel = zoomLevel
                }
                return true
            }
        }
    }

}
