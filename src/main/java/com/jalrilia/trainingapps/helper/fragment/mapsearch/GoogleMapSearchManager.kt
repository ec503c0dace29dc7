/*
 * Drives a Google map inside a MapView for video search. Once the map arrives asynchronously, it
 * registers marker-click and camera listeners, and every camera change asks the view model to
 * reload videos for the visible bounds. The caller assigns videosList and then calls
 * updateMarkers, which rebuilds all markers tagged with video ids and highlights the first. A
 * click publishes the tapped id to the view model and moves the highlight. The host must forward
 * its lifecycle calls to the MapView.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.core.app.ActivityCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.jalrilia.api.helper.model.VideoObject

class GoogleMapSearchManager(
    private val mapView: MapView,
    val viewModel: MapSearchFragmentViewModel
) : BaseMapSearchManager() {

    /**
     * Null until getMapAsync delivers the map. Before that, the safe calls do nothing and
     * getBoundingBoxCoordinates throws.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Must be assigned before updateMarkers or highLightMarker runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var videosList: List<VideoObject>
    /**
     * The marker currently showing the accent icon; it is switched back to white when another
     * marker is highlighted.
     */
    private var currentSelectedMarker: Marker? = null
    /**
     * Markers from the last updateMarkers call, each tagged with its video id so clicks and
     * highlights can find them.
     */
    private val markersList = mutableListOf<Marker>()

    lateinit var bikeMarkerIcon: BitmapDescriptor
    lateinit var rowingMarkerIcon: BitmapDescriptor
    lateinit var runningMarkerIcon: BitmapDescriptor
    lateinit var highlightedBikeMarkerIcon: BitmapDescriptor
    lateinit var highlightedRowingMarkerIcon: BitmapDescriptor
    lateinit var highlightedRunningMarkerIcon: BitmapDescriptor

    init {
        // Listeners are registered inside this callback because the GoogleMap instance only exists
        // once it fires.
        mapView.getMapAsync { gMap ->
            googleMap = gMap
            with(googleMap!!) {
                uiSettings.isMyLocationButtonEnabled = false
            }
            // Stops the user from zooming out beyond level 6.
            with(googleMap!!) { setMinZoomPreference(6f) }

            observeMasterClicks()
            observeCameraChange()
        }
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onDestroy() {
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    private fun observeCameraChange() {
        // Fires on every camera move, including the moves made by centerToDefaultLocation, so each
        // recentering also triggers a reload.
        googleMap?.setOnCameraChangeListener {
            googleMap?.let { googleMapValue ->
                googleMapValue.cameraPosition?.let {
                    // Reload new data after camera change
                    viewModel.getVideosForBoundingBoxCoordinates(getBoundingBoxCoordinates())
                }
            }
        }
    }

    override fun centerToDefaultLocation(defaultLocation: LatLng) {
        Log.d("ALEXMAP", "center to default ${defaultLocation.latitude} ${defaultLocation.longitude}")
        // Jumps to the target immediately; the animation below then applies DEFAULT_ZOOM.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(defaultLocation))
        // The my-location layer is enabled only when both fine and coarse location permissions are
        // granted.
        if (ActivityCompat.checkSelfPermission(mapView.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mapView.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap?.isMyLocationEnabled = true
        }
        val googlePlex = CameraPosition.Builder()
            .target(LatLng(defaultLocation.latitude, defaultLocation.longitude))
            .zoom(DEFAULT_ZOOM)
             .build()
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex))
    }

    /**
     * Update the markers on map
     */
    override fun updateMarkers() {
        // Clearing the map removes every marker, so the selection and the list are reset too,
        // leaving no stale references.
        googleMap?.clear()
        currentSelectedMarker = null
        markersList.clear()
        // If the map has not loaded yet, no marker is created and markersList stays empty.
        videosList.forEach { video ->
            val marker: Marker? = googleMap?.let { mapView ->
                mapView.addMarker(
                    MarkerOptions()
                        .position(video.startLatLng)
                        .icon(createBitmaps(getSportIcon(video.sport, false)))
                )?.apply {
                    // This video id tag links a marker to its video for clicks and highlighting.
                    tag = video.id
                }
            }
            marker?.let { markersList.add(it) }
            Log.d("ALEXID", "add marker id ${video.id}")
        }
        // The first video is highlighted by default; an empty list leaves nothing highlighted.
        if (videosList.isNotEmpty()) {
            highLightMarker(videosList[0].id)
        }
    }

    private fun createBitmaps(res: Int): BitmapDescriptor {
        // Each call builds a new bitmap, so every marker and every icon change gets its own
        // descriptor.
        val drawableMarker = mapView.context.resources.getDrawable(res)
        return getMarkerIconFromDrawable(drawableMarker)
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap, because markers take
     * bitmap descriptors rather than drawables.
     */
    private fun getMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
        val canvas = Canvas()
        val bitmap =
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Highlight the marker of the given video and reset the previously highlighted one
     */
    override fun highLightMarker(videoId: Int?) {
        Log.d("ALEXHIGH", "highlight marker $videoId")
        // The previous marker's sport is found through its tag. If that video has left videosList,
        // the sport is null and the bike icon is used.
        currentSelectedMarker?.let { currentMarker ->
            val sport = videosList.firstOrNull { it.id == currentMarker.tag }?.sport
            currentMarker.setIcon(createBitmaps(getSportIcon(sport, false)))
        }

        // select the new marker and set to highlighted
        val currentMarker = markersList.firstOrNull { it.tag == videoId }
        val sportNew = videosList.firstOrNull { videoId != null && it.id == videoId }?.sport
        currentMarker?.setIcon(createBitmaps(getSportIcon(sportNew, true)))
        //Put the focus on the selected marker
        currentMarker?.zIndex = 1f
        currentSelectedMarker = currentMarker
    }

    private fun observeMasterClicks() {
        googleMap?.setOnMarkerClickListener { marker ->
            viewModel.currentSelectedMarkerIdLiveData.postValue(marker.tag as Int)
            highLightMarker(marker.tag as Int)
            true
        }
    }

    /**
     * As a side effect, this stores the camera target in the view model. It throws if called
     * before the map is ready.
     */
    override fun getBoundingBoxCoordinates(): List<Double> {
        val projection = googleMap!!.projection
        val latLngBounds = projection.visibleRegion
        viewModel.lastCoordinate = arrayOf(googleMap!!.cameraPosition.target.latitude, googleMap!!.cameraPosition.target.longitude)

        // For example, a view spanning latitude 48.0 to 49.0 and longitude 2.0 to 3.0 with no tilt
        // yields [48.0, 2.0, 49.0, 3.0].
        return listOf(
            latLngBounds.nearLeft.latitude,
            latLngBounds.nearLeft.longitude,
            latLngBounds.farRight.latitude,
            latLngBounds.farRight.longitude
        )
    }
}
