/*
 * Draws a training route on a Google Maps MapView and keeps markers on it for the local user, the
 * route's start and end, and other participants. initMap adds the MapView to the fragment's
 * layout; once the map is ready it draws the route, fits the camera, and creates the user and
 * ghost markers according to the training mode. Avatars load asynchronously through Glide into
 * CustomTargets, whose results reach setMarker or setMarkerNew; later position updates move the
 * markers on the UI thread. Challenge ghosts are keyed by integer mate id and online players by
 * user name, in separate maps. The route must be decoded by showPolyline before any marker is
 * built, because every marker starts at its first point.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.MateActivityData
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.kinomapcommon.ui.GlideCircleTransform
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player
import com.jalrilia.trainingapps.helper.util.AnimationUtil

import java.util.ConcurrentModificationException
import java.util.Timer
import java.util.TimerTask

class GoogleMapFragment : GenericMapFragment() {
    /**
     * Assigned at the end of initMap, so the lifecycle overrides check isInitialized before
     * forwarding to it.
     */
    private lateinit var googleMapView: MapView
    /**
     * Stays null until the getMapAsync callback runs, which is why most map calls go through ?. or
     * a null check first.
     */
    var googleMap: GoogleMap? = null
    private var userBitmap: Bitmap? = null
    private var userBitmapDescriptor: BitmapDescriptor? = null
    private var userMarker: Marker? = null
    private var userTarget: Target<Bitmap>? = null
    /**
     * Empty until showPolyline runs; makeMarker and setMarker read index 0, so they need at least
     * one decoded point.
     */
    private var polylineDecoded: MutableList<LatLng> = ArrayList()
    private val listMarkers = ArrayList<Marker>()
    /**
     * Built by centerOnPolyline and reused by refreshCenterOnPolyline; null if centering has not
     * yet run with a ready map.
     */
    private var bounds: LatLngBounds.Builder? = null
    /**
     * Ghost markers keyed by mate id; setMarker replaces the entry when a mate's marker is created
     * again.
     */
    val ghostMarkers = SparseArray<Marker>()
    /**
     * Multiplayer markers keyed by player user name, so two players with the same name share one
     * entry.
     */
    var ghostMarkersString =  HashMap<String, Marker>()
    /**
     * Mate ids whose avatar load is in flight, so repeated refresh ticks don't start a second load
     * before setMarker stores the bitmap.
     */
    private val pendingGhostIds = HashSet<Int>()

    private val animationMarker = AnimationUtil()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("GREGMAP", "ON CREATE VIEW GOOGLE MAP")
        // Inflating with correctContext makes the views belong to the secondary display when one
        // is in use.
        val newInflater = inflater.cloneInContext(correctContext)
        return super.onCreateView(newInflater, container, savedInstanceState)
    }

    /**
     * Needs the host to be a TrainingActivity; falls back to the fragment's own context when no
     * secondary context exists.
     */
    private val correctContext: Context
        get() = (requireActivity() as TrainingActivity).externalDisplayManager?.secondaryContext ?: requireContext()

    override fun initMap(
        polylineEncoded: String,
        userUrl: String?,
        contributorUrl: String,
        trainingMode: PlayManager.TrainingMode
    ) {
        super.initMap(polylineEncoded, userUrl, contributorUrl, trainingMode)
        Log.d("GREGMAP", "init map activity null ? ${activity == null} context null? ${context == null}")
        // view!! and correctContext both need the fragment to be attached, so nothing is built
        // otherwise.
        if (this.isAdded) {
            val mapView = MapView(correctContext)
            mapView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            mapView.context?.let { mapView.background = it.getDrawable(R.drawable.left_round_white) }

            view!!.findViewById<FrameLayout>(R.id.collapsableContainer)
                .addView(mapView)
            // MapView needs onCreate before getMapAsync; an empty bundle means no saved map state
            // is restored.
            mapView.onCreate(Bundle.EMPTY)
            // Order matters here: showPolyline fills polylineDecoded before makeMarker reads its
            // first point.
            mapView.getMapAsync {
                googleMap = it
                showPolyline(polylineEncoded)
                makeMarker(MarkerType.USER)
                if (trainingMode != PlayManager.TrainingMode.DISCOVERY) {
                    // The contributor marker is requested only in single-player sessions.
                    if (!(activity as TrainingActivity).playManagerInstance.isMulti) makeMarker(
                        MarkerType.CONTRIBUTOR
                    )
                }
                // Ghost markers exist only in challenge mode.
                if (trainingMode == PlayManager.TrainingMode.CHALLENGE)
                    makeGhostsMarkers()

                // a tap on the map cycles through the map types
                it?.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                    override fun onMapClick(latLng: LatLng) {
                        changeTiles()
                    }
                })
            }
            googleMapView = mapView

        }
    }


    override fun showPolyline(polyline: String) {
        super.showPolyline(polyline)
        polylineDecoded = Util.decodeEncodedPolyline(polyline)
        val polylineOptions = PolylineOptions()
        polylineOptions.addAll(polylineDecoded)
        // The route is drawn only when the fragment is attached and the map exists: 10 px wide, in
        // the polyline colour.
        if (context != null && (googleMap != null)) {
            googleMap?.addPolyline(polylineOptions
                .color(ContextCompat.getColor(requireContext(), R.color.polyline))
                .width(10f))
        }
        if (googleMap?.uiSettings != null) {
            googleMap?.uiSettings?.isMapToolbarEnabled = false
        }

        centerOnPolyline()


        val startMarkerOptions = MarkerOptions()
        // Start and end flags take the first and last decoded points; for a one-point route both
        // land on the same spot.
        startMarkerOptions.position(polylineDecoded[0])
        startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_flag_start))
        val stopMarkerOptions = MarkerOptions()
        stopMarkerOptions.position(polylineDecoded[polylineDecoded.size - 1])
        stopMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_flag_end))
        // Anchor (0, 1) puts the image's bottom-left corner on the point, so the flag's foot marks
        // the position.
        startMarkerOptions.anchor(0.0f, 1.0f)
        stopMarkerOptions.anchor(0.0f, 1.0f)
        (context as Activity).runOnUiThread {
            googleMap?.addMarker(startMarkerOptions)
            googleMap?.addMarker(stopMarkerOptions)
        }
        // Centers again after a delay, once the map has a real layout size.
        refreshCenterOnPolyline()
    }

    override fun centerOnPolyline() {
        super.centerOnPolyline()
        (context as Activity).runOnUiThread(Runnable {
            if (googleMap != null) {
                // The bounds are rebuilt from every route point on each call, so they always match
                // the current polyline.
                bounds = LatLngBounds.Builder()
                for (i in polylineDecoded.indices) {
                    bounds!!.include(polylineDecoded[i])
                }

                try {
                    // This variant takes explicit view width and height with 20 px padding; with
                    // no points, bounds.build() throws IllegalStateException, which is caught and
                    // logged here.
                    googleMap!!.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            bounds!!.build(),
                            googleMapView.width,
                            googleMapView.height,
                            20
                        )
                    )
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    Log.e("KEVOSM", "illegastateexception " + e.message)
                }
            }
        })
    }

    /**
     * Runs once, 2000 ms later, on a Timer thread; it cancels the timer first so the thread ends
     * after that single run, then posts the camera move to the UI thread.
     */
    override fun refreshCenterOnPolyline() {
        super.refreshCenterOnPolyline()
        val timer = Timer("refresh", false)
        timer.schedule(object: TimerTask() {
            override fun run() {
                timer.cancel()
                // bounds is null when centerOnPolyline ran before the map was ready, so no refresh
                // happens in that case.
                if (context != null && googleMap != null && bounds != null) {
                    (context as Activity).runOnUiThread(Runnable {
                        try {
                            // The two-argument newLatLngBounds needs the map already laid out; any
                            // exception is caught and only logged.
                            googleMap!!.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    bounds!!.build(),
                                    20
                                )
                            )
                        } catch (e: Exception) {
                            Log.e(
                                "GREGMAP",
                                "impossible to refresh center on polyline - map not properly initialized yet"
                            )
                        }
                    })
                }
            }
        }, 2000)

    }

    /**
     * Only the USER type builds a marker here; other types just reach the superclass, though the
     * first route point is still read for each call.
     */
    override fun makeMarker(markerType: MarkerType) {
        super.makeMarker(markerType)
        val markerOptions = MarkerOptions()
            .position(polylineDecoded[0])
        if (markerType == MarkerType.USER) {
            // Kept in a field and handed to Glide as the target of the user avatar load.
            userTarget = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    userBitmap = resource
                    userBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource)
                    // The later zIndex(1f) in the chain replaces this 2f, so the user marker ends
                    // at 1, above the ghosts at -99.
                    markerOptions.zIndex(2f)
                    markerOptions
                        .icon(userBitmapDescriptor).anchor(.5f, .5f).zIndex(1f)
                    // A result that arrives after the fragment detaches or before the map exists
                    // is dropped.
                    if (context == null) return
                    if (googleMap == null) return
                    (context as Activity).runOnUiThread(java.lang.Runnable {
                        userMarker = googleMap!!.addMarker(markerOptions)
                        Log.d("GREGMAP", "user marker added")
                    })

                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
            // The avatar is scaled to a square of avatarSize and cut into a circle with a 4 px
            // border.
            val avatarSize = GenericMapFragment.avatarSize
            val url = userUrl ?: ""
            if (context != null) {
                GlideApp.with(requireContext())
                    .asBitmap()
                    .load(url)
                    .error(R.drawable.ic_profile_placeholder)
                    .apply(RequestOptions().override(avatarSize, avatarSize))
                    .transform(
                        GlideCircleTransform(
                            -1671646,
                            4f
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(userTarget!!)
            }
        }
    }

    /**
     * Removing the bitmap entry means the next onGhostsRefresh for a mate still listed in
     * GhostListManager loads its avatar and marker again.
     */
    override fun removeGhostMarker(mate: Mate) {
        if (context != null && activity != null) {
            // Map markers may only be changed on the UI thread.
            this.activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    val marker = ghostMarkers.get(mate.mateId)
                    marker?.remove()
                    ghostBitmaps.remove(mate.mateId)
                }
            })
        }
    }

    override fun addGhostMarker(mate: Mate) {
        super.addGhostMarker(mate)
        val mateId = mate.mateId
        // Skips mates that already have a bitmap or whose load is still pending.
        if (ghostBitmaps.containsKey(mateId) || pendingGhostIds.contains(mateId)) return
        var customTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                setMarker(mateId, resource, this)
            }

            // falls back to the placeholder avatar when the ghost avatar can't be loaded
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // If the fragment has detached, the pending mark is cleared so a later call can
                // retry.
                val ctx = context ?: run { pendingGhostIds.remove(mateId); return }
                // Second load of the placeholder, with the same size and circle crop, whose result
                // also goes to setMarker.
                GlideApp.with(ctx)
                    .asBitmap()
                    .load(R.drawable.ic_profile_placeholder)
                    .apply(RequestOptions().override(ghostAvatarSize, ghostAvatarSize))
                    .transform(
                        GlideCircleTransform(
                            if (context != null) requireContext().resources.getColor(R.color.avatarCircleDefault) else Color.parseColor(
                                "#ffffffff"
                            )
                            , 4f
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            setMarker(mateId, resource, this)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        }
        // Holds targets that are still loading; setMarker removes the one that delivered its
        // bitmap.
        ghostsTargets.add(customTarget)
        val avatarUrl = mate.userAvatar
        if (context != null) {
            // Marked pending only when a load actually starts.
            pendingGhostIds.add(mateId)
            GlideApp.with(context!!)
                .asBitmap()
                .load(avatarUrl)
                    .error(R.drawable.ic_profile_placeholder)
                    .placeholder(R.drawable.ic_profile_placeholder)
                .apply(RequestOptions().override(ghostAvatarSize, ghostAvatarSize))
                .transform(
                    GlideCircleTransform(
                        (if (context != null) requireContext().resources.getColor(R.color.avatarCircleDefault) else Color.parseColor(
                            "#ffffffff"
                        ))
                        , 4f
                    )
                )
                .diskCacheStrategy(
                    DiskCacheStrategy.RESOURCE
                ).into(customTarget)
        }
    }

    /**
     * Stores the bitmap and descriptor, clears the pending mark, and places the marker at the
     * route start. The later zIndex(-99f) overrides 0.5, keeping ghosts under the user marker.
     * When googleMap is null, only the bitmap, descriptor and options are stored.
     */
    fun setMarker(ghostId: Int, resource: Bitmap, customTarget: CustomTarget<Bitmap>) {
        this.ghostBitmaps.put(ghostId, resource)
        pendingGhostIds.remove(ghostId)
        ghostsTargets.remove(customTarget)
        val descriptor = BitmapDescriptorFactory
            .fromBitmap(resource)
        this.ghostDescriptors.put(ghostId, descriptor)
        val markerOptions = MarkerOptions()
            .position(polylineDecoded[0])
        markerOptions
            .icon(descriptor)
            .anchor(.5f, .5f)
            .zIndex(.5f)
        markerOptions.zIndex(-99f)
        ghostMarkerOptions[ghostId] = markerOptions
        googleMap?.run { ghostMarkers.put(ghostId, addMarker(markerOptions)!!) }

    }

    /**
     * Called with elapsed seconds. For each mate that is neither contributor nor local, it reads
     * that mate's sample for the same second (for example the entry under key 120 at 120 s) and
     * moves the existing marker there. A mate without a bitmap gets its avatar load started
     * instead. A missing sample leaves the marker where it is.
     */
    override fun onGhostsRefresh(seconds: Int) {
        try {
            for (mate in GhostListManager.mates) {
                if (mate.type != Mate.MATE_TYPE.CONTRIBUTOR && mate.type != Mate.MATE_TYPE.LOCAL) {
                    val ghostId = mate.mateId
                    val mateActivityData: MateActivityData? =
                        mate.mateActivityDataHashMap.get(seconds)
                    if (ghostBitmaps.containsKey(ghostId)) {
                        // The marker and sample are captured before posting, so the UI-thread
                        // block uses the values from this tick.
                        val ghostMarker = ghostMarkers[ghostId]
                        if (activity != null) {
                            this.activity!!.runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (ghostMarker != null && mateActivityData != null) {
                                        ghostMarker.position = mateActivityData.latLng
                                    }
                                }
                            })
                        }
                    } else {
                        addGhostMarker(mate)
                    }
                }
            }
        } catch (e: java.util.ConcurrentModificationException) {
            Log.e("MAPHELPER", "CRASH GHOST REFRESH")
        }
    }

    /**
     * Only the user marker is handled: it moves to the new coordinate, and with auto-zoom on, the
     * camera animates to zoom 16 centered on that point.
     */
    override fun onMarkerMove(markerType: MarkerType, coordinate: Coordinate, force: Boolean) {
        super.onMarkerMove(markerType, coordinate, force)
        if (markerType != MarkerType.USER) return
        Log.d("KEVMPMAP", "onUserPositionChange " + coordinate.index + " at " + coordinate.position)
        (context as Activity).runOnUiThread(object : Runnable {
            override fun run() {
                if (userMarker != null) {
                    userMarker!!.position = coordinate.latLng
                }
                if (isAutozoomEnabled) {
                    try {
                        val cu = CameraUpdateFactory.newLatLngZoom(coordinate.latLng, 16f)
                        googleMap?.animateCamera(cu)
                        Log.d("GREGMAP2", "ZOOM")
                    } catch (e: Exception) {
                        Log.e(
                            "GREGMAP",
                            "impossible to move camera - map not properly initialized yet"
                        )
                    }
                }
            }
        })
    }

    /**
     * MapView requires the host's lifecycle events; each override forwards only once initMap has
     * created the view.
     */
    override fun onResume() {
        if (this::googleMapView.isInitialized) googleMapView.onResume()
        super.onResume()
    }

    override fun onPause() {
        if (this::googleMapView.isInitialized) googleMapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        if (this::googleMapView.isInitialized) googleMapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        if (this::googleMapView.isInitialized) googleMapView.onLowMemory()
        super.onLowMemory()
    }

    /**
     * A tap cycles NORMAL to SATELLITE to TERRAIN to HYBRID and back to NORMAL; NONE is treated
     * like NORMAL, and any other type goes to NORMAL.
     */
    fun changeTiles() {
        googleMap?.run {
            this.mapType = when (mapType) {
                GoogleMap.MAP_TYPE_NONE, GoogleMap.MAP_TYPE_NORMAL -> GoogleMap.MAP_TYPE_SATELLITE
                GoogleMap.MAP_TYPE_SATELLITE -> GoogleMap.MAP_TYPE_TERRAIN
                GoogleMap.MAP_TYPE_TERRAIN -> GoogleMap.MAP_TYPE_HYBRID
                else -> GoogleMap.MAP_TYPE_NORMAL
            }

        }
        if (this::googleMapView.isInitialized)
            googleMapView.invalidate()
    }


    //          multi method

    private fun onGhostsRefreshNew(player: Player) {
        try {
                // Players are matched by user name: a known name moves its marker, and an unknown
                // one starts its avatar load.
                val keyAsName = player.userName
                if (ghostBitmapsString.containsKey(keyAsName)) {
                    val marker : Marker? = ghostMarkersString.get(keyAsName)
                    activity?.runOnUiThread {
                        if (marker != null && !player.isFinish)
                            // Finished players keep their last position; a missing latitude or
                            // longitude becomes 0.0.
                            marker.position = LatLng(player.data!!.latitude ?: 0.0,player.data?.longitude ?: 0.0)
                    }
                } else {
                    addGhostMarkerNew(player)
                }

        } catch (e: ConcurrentModificationException) {
            Log.e("MAPHELPER", "CRASH GHOST REFRESH")
        }
    }

    private fun addGhostMarkerNew(player: Player) {
        val keyAsString = player.userName
        // A player whose bitmap is already stored is not loaded again.
        if (ghostBitmapsString.containsKey(keyAsString)) return
        var customTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                setMarkerNew(keyAsString, resource, this)
            }

            // falls back to the placeholder avatar when the player avatar can't be loaded
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Loads the placeholder, with the same size and circle crop, when the player's
                // avatar fails.
                GlideApp.with(context!!)
                    .asBitmap()
                    .load(R.drawable.ic_profile_placeholder)
                    .apply(RequestOptions().override(ghostAvatarSize, ghostAvatarSize))
                    .transform(
                        GlideCircleTransform(
                            if (context != null) requireContext().resources.getColor(R.color.avatarCircleDefault) else Color.parseColor(
                                "#ffffffff"
                            )
                            , 4f
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            setMarkerNew(keyAsString, resource, this)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        }
        // Tracked like the ghost targets; setMarkerNew removes it once the bitmap arrives.
        ghostsTargets.add(customTarget)
        val avatarUrl = player.avatarUrl
        if (context != null) {
            GlideApp.with(context!!)
                .asBitmap()
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .load(avatarUrl)
                .apply(
                    RequestOptions()
                        .override(
                            ghostAvatarSize,
                            ghostAvatarSize
                        )
                )
                .transform(
                    GlideCircleTransform(
                        (if (context != null) requireContext().resources.getColor(
                            R.color.avatarCircleDefault
                        ) else Color.parseColor(
                            "#ffffffff"
                        ))
                        , 4f
                    )
                )
                .diskCacheStrategy(
                    DiskCacheStrategy.RESOURCE
                ).into(customTarget)
        }
    }

    /**
     * Same flow as setMarker but keyed by user name: it stores the bitmap and descriptor, then
     * adds a marker at the route start with z-index -99.
     */
    fun setMarkerNew(key: String, resource: Bitmap, customTarget: CustomTarget<Bitmap>) {
        this.ghostBitmapsString.put(key, resource)
        ghostsTargets.remove(customTarget)
        val descriptor = BitmapDescriptorFactory
            .fromBitmap(resource)
        this.ghostDescriptorsString.put(key, descriptor)


        // Unlike setMarker, an empty route only stores the bitmap and descriptor, with no marker
        // created.
        if (polylineDecoded.isNotEmpty() ) {
            val markerOptions = MarkerOptions().position(polylineDecoded[0])

            markerOptions
                .icon(descriptor)
                .anchor(.5f, .5f)
                .zIndex(.5f)
            markerOptions.zIndex(-99f)

            ghostMarkerOptionsString[key] = markerOptions
            googleMap?.run {
                ghostMarkersString.put(key, addMarker(markerOptions)!!)
            }
        }

    }

    /**
     * Updates a marker for each listed player except the signed-in user, matched by user id, then
     * passes the list to the superclass.
     */
    override fun markerPlayerOnLine(listPlayer: ArrayList<Player>) {
        Log.d("THOMAS", "list player map: $listPlayer")
        for(player in listPlayer) {
            if(player.userId != User.getInstance().userId)
                onGhostsRefreshNew(player)
        }
        super.markerPlayerOnLine(listPlayer)
    }

    companion object {
        fun newInstance() = GoogleMapFragment()
    }
}
