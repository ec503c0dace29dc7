/*
 * Shows a training route on an osmdroid map inside the fragment's collapsible container, with
 * start and end flags, the user's avatar marker and avatar markers for ghosts or other players.
 * initMap must run first: it loads the osmdroid configuration, decodes the encoded polyline into
 * polylineDecoded, builds the MapView, then draws the route and requests markers, and the later
 * methods read those fields. Avatars arrive through Glide and their bitmaps are cached by id in
 * ghostBitmaps; whether an id is in that map decides if a refresh moves a marker or loads a new
 * one. Overlays are changed on the UI thread, and removals wait in ghostToRemove until the next
 * onGhostsRefresh.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.User
import com.jalrilia.kinomapcommon.ui.GlideCircleTransform
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

class OSMMapFragment : GenericMapFragment() {

    private lateinit var osmMap: MapView
    private lateinit var userTarget: Target<Bitmap>
    private lateinit var userBitmap: Bitmap

    private lateinit var userMarker: Marker
    /**
     * Ghost markers keyed by mate id or player user id; both kinds of id share this array and
     * ghostBitmaps.
     */
    val ghostMarkers = SparseArray<Marker>()
    var ghostMarkersString = HashMap<String, Marker>()

    // Ids of the mates whose markers need to be removed from the mapView
    private val ghostToRemove = ArrayList<Int>()

    /**
     * Decoded route, set once in initMap before showPolyline and centerOnPolyline read it.
     */
    private lateinit var polylineDecoded: List<GeoPoint>

    /**
     * Route bounds computed in centerOnPolyline and used about three seconds later by the delayed
     * zoom in refreshCenterOnPolyline.
     */
    var boundingBox: BoundingBox? = null

    /**
     * Shared by every marker: it closes the marker's info window and returns false, so the tap is
     * not reported as handled.
     */
    val onMarkerClickListener =
        Marker.OnMarkerClickListener { marker, _ ->
            marker.infoWindow.close()
            false
        }

    override fun initMap(
        polylineEncoded: String,
        userUrl: String?,
        contributorUrl: String,
        trainingMode: PlayManager.TrainingMode
    ) {
        super.initMap(polylineEncoded, userUrl, contributorUrl, trainingMode)

        // Loads the osmdroid settings from the default shared preferences before the MapView is
        // created, so the view starts with them.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))

        // Decoded before showPolyline runs, since that method and the flag markers read
        // polylineDecoded rather than the string passed in.
        polylineDecoded = decodeEncodedPolylineGeopoints(polylineEncoded)


        val map = MapView(activity)
        map.layoutParams =
            MapView.LayoutParams(MapView.LayoutParams.MATCH_PARENT, MapView.LayoutParams.MATCH_PARENT, null, 0, 0, 0)
        map.setTileSource(TileSourceFactory.HIKEBIKEMAP)
        // Built-in zoom buttons are hidden.
        map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        val container = v.findViewById<FrameLayout>(R.id.collapsableContainer)


        container.addView(map)

        // From here on every method draws on this view, so markers can only be made after this
        // assignment.
        osmMap = map



        val fullscreen = v.findViewById<ImageButton>(R.id.screenTrainingMapFullscreenImageButton)
        fullscreen.visibility = View.GONE

        showPolyline(polylineEncoded)
        makeMarker(MarkerType.USER)

        //Mode Multi and Discovery have no contributor ghost
        if(trainingMode != PlayManager.TrainingMode.DISCOVERY && !VideoTransfert.isMulti)
            makeMarker(MarkerType.CONTRIBUTOR)

        // Mate ghost markers are built only in Challenge mode.
        if(trainingMode == PlayManager.TrainingMode.CHALLENGE)
            makeGhostsMarkers()
    }

    override fun showPolyline(polyline: String) {

        super.showPolyline(polyline)

        val decodedPolyline = Polyline(osmMap)
        decodedPolyline.setPoints(polylineDecoded)

        val paint = decodedPolyline.outlinePaint
        // Route style: polyline color, a 10 px stroke and round caps.
        paint.color = ContextCompat.getColor(requireContext(), R.color.polyline)
        paint.strokeWidth = 10f
        paint.strokeCap = Paint.Cap.ROUND

        osmMap.overlayManager.add(decodedPolyline)

        centerOnPolyline()

        (context as Activity).runOnUiThread {
            osmMap.overlays.add(Marker(osmMap).apply {
                position = polylineDecoded[0]
                setOnMarkerClickListener(onMarkerClickListener)
                setAnchor(0f, 1f)
                icon = osmMap.context.resources.getDrawable(R.drawable.map_flag_start)
            })
            osmMap.overlays.add(Marker(osmMap).apply {
                position = polylineDecoded[polylineDecoded.lastIndex]
                setOnMarkerClickListener(onMarkerClickListener)
                setAnchor(0f, 1f)
                icon = osmMap.context.resources.getDrawable(R.drawable.map_flag_end)
            })
        }

        refreshCenterOnPolyline()
    }

    override fun centerOnPolyline() {
        super.centerOnPolyline()

        activity?.runOnUiThread {
            // fromGeoPointsSafe builds the smallest box around all route points.
            boundingBox = BoundingBox.fromGeoPointsSafe(polylineDecoded)
        }
    }

    override fun refreshCenterOnPolyline() {
        super.refreshCenterOnPolyline()

        // A non-daemon timer that runs once after 3000 ms and cancels itself in its task.
        val timer = Timer("refresh",false)
        timer.schedule(object: TimerTask(){
            override fun run() {
                timer.cancel()
                // the fragment may be gone by then (the training screen switched or closed)
                val context = context ?: return

                // In immersion mode the delayed zoom is skipped and the camera is left as it is.
                if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("play_settings_mode_immersion",false))
                    return

                context?.let {
                    (context as Activity).runOnUiThread {
                        osmMap.zoomToBoundingBox(boundingBox,false,60)

                    }
                }

            }
        },3000)

    }

    override fun makeMarker(markerType: MarkerType) {
        super.makeMarker(markerType)

        if(markerType == MarkerType.USER) {
            // The loaded avatar becomes userMarker's icon, but the marker is not added to the map
            // here; onMarkerMove adds it at the first position that arrives after loading.
            userTarget = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                    userBitmap = resource

                    userMarker = Marker(osmMap).apply {
                        icon = BitmapDrawable(context!!.resources, resource)
                        setAnchor(0.5f, 0.5f)
                        setOnMarkerClickListener(onMarkerClickListener)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            }

            // The avatar is scaled to avatarSize and cropped to a circle with an orange ring 4
            // wide; the transformed result is cached on disk.
            GlideApp.with(requireContext())
                .asBitmap()
                .load(userUrl ?: "")
                .apply(RequestOptions().override(avatarSize))
                .transform(GlideCircleTransform(0xFFE67E22.toInt(), 4f))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(userTarget)
        }

    }

    override fun addGhostMarker(mate: Mate) {
        super.addGhostMarker(mate)

        val mateId = mate.mateId

        GlideApp.with(requireContext())
            .asBitmap()
            .load(mate.userAvatar)
            .apply(RequestOptions().override(ghostAvatarSize))
            .transform(GlideCircleTransform(requireContext().resources.getColor(R.color.ghost_circle_color), 4f))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                    // The bitmap and drawable are cached by mate id; a cached bitmap is what later
                    // refreshes check to decide that this mate already has a marker.
                    ghostBitmaps[mateId] = resource
                    ghostsTargets.remove(this)

                    val ghostAvatar = BitmapDrawable(context!!.resources,resource)
                    ghostDrawables[mateId] = ghostAvatar

                    // The new marker gets no position here; onGhostsRefresh sets it on later
                    // ticks.
                    val ghostMarker = Marker(osmMap).apply {
                        icon = ghostAvatar
                        setAnchor(0.5f, 0.5f)
                        setOnMarkerClickListener(onMarkerClickListener)
                    }

                    // Glide delivers this callback on the main thread, where runOnUiThread runs
                    // the block at once, so the lookup finds the marker stored before for this id
                    // and swaps it for the new one before put overwrites the entry.
                    activity?.runOnUiThread {
                        ghostMarkers[mateId]?.let { osmMap.overlays.remove(it) }
                        osmMap.overlays.add(ghostMarker)
                    }

                    ghostMarkers.put(mateId, ghostMarker)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }


    override fun onMarkerMove(markerType: MarkerType, coordinate: Coordinate, force: Boolean) {
        super.onMarkerMove(markerType, coordinate, force)

        // Positions that come in before the avatar has loaded are dropped, because userMarker does
        // not exist yet. Other marker types go on to the block below, which changes nothing for
        // them.
        if(markerType == MarkerType.USER && !(::userMarker.isInitialized))
            return

        requireActivity().runOnUiThread {

            val overlays = osmMap.overlays

            if (markerType == MarkerType.USER) {
                // The user marker is rebuilt on each move instead of moved: the old overlay is
                // removed and a new marker with the same bitmap is added at the new coordinate.
                overlays.remove(userMarker)

                userMarker = Marker(osmMap).apply {
                    position = GeoPoint(coordinate.lat.toDouble(),coordinate.lng.toDouble())
                    icon = BitmapDrawable(requireContext().resources, userBitmap)
                    setAnchor(0.5f, 0.5f)
                    setOnMarkerClickListener(onMarkerClickListener)
                }

                overlays.add(userMarker)

                // Stores the last shown position; only done once the marker is on the map.
                lastUserCoordinate = coordinate
            }

        // Forces a redraw so the change shows at once.
        osmMap.invalidate()
        }
    }

    override fun markerPlayerOnLine(listPlayer: ArrayList<Player>) {
        android.util.Log.d("THOMASOSM", "list player map: $listPlayer")
        // The local user is skipped by comparing each player's userId with the signed-in user's
        // id, so only other players become ghosts.
        for (player in listPlayer) {
            if (player.userId != User.getInstance().userId) {
                onGhostsRefreshNew(player)
            }
        }
        super.markerPlayerOnLine(listPlayer)
    }

    private fun onGhostsRefreshNew(player: Player) {
        activity?.runOnUiThread {
            val userId = player.userId
            // A cached bitmap means a marker exists and only its position changes; a player with
            // no data is placed at latitude 0, longitude 0.
            if(ghostBitmaps.containsKey(userId)) {
               ghostMarkers[userId]?.let { marker ->
                   marker.position = GeoPoint(player.data?.latitude ?: 0.0, player.data?.longitude ?: 0.0)
               }
            } else {
                addGhostMarkerNew(player)
            }
        }
    }

    /**
     * Same flow as addGhostMarker, but keyed by the player's userId and with a placeholder
     * drawable set for a failed avatar load.
     */
    private fun addGhostMarkerNew(player: Player) {

        val userId = player.userId

        GlideApp.with(requireContext())
            .asBitmap()
            .load(player.avatarUrl)
            .error(R.drawable.ic_profile_placeholder)
            .apply(RequestOptions().override(ghostAvatarSize))
            .transform(GlideCircleTransform(requireContext().resources.getColor(R.color.ghost_circle_color), 4f))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                    ghostBitmaps[userId] = resource
                    ghostsTargets.remove(this)
                    val ghostAvatar = BitmapDrawable(context!!.resources,resource)
                    ghostDrawables[userId] = ghostAvatar

                    val ghostMarker = Marker(osmMap).apply {
                        icon = ghostAvatar
                        setAnchor(0.5f, 0.5f)
                        setOnMarkerClickListener(onMarkerClickListener)
                    }

                    activity?.runOnUiThread {
                        ghostMarkers[userId]?.let { osmMap.overlays.remove(it) }
                        osmMap.overlays.add(ghostMarker)
                    }

                    ghostMarkers.put(userId, ghostMarker)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    override fun removeGhostMarker(mate: Mate) {
        super.removeGhostMarker(mate)

        // Ids are only queued, and only while the fragment is attached; the map change happens in
        // the next onGhostsRefresh on the UI thread.
        if(context != null) {
            ghostToRemove.add(mate.mateId)
        }
    }

    override fun onGhostsRefresh(seconds: Int) {
        super.onGhostsRefresh(seconds)

        activity?.runOnUiThread {

            // Queued removals are handled before positions are updated. Dropping the bitmap means
            // that a mate still listed in GhostListManager counts as new and is loaded again on
            // this or a later tick.
            for(mateId in ghostToRemove) {
               val marker = ghostMarkers[mateId]
                osmMap.overlays.remove(marker)
                Log.d("THOMASOSM", "REMOVE OLD GHOST MARKER NEW")
                ghostMarkers.remove(mateId)
                ghostBitmaps.remove(mateId)
            }

            ghostToRemove.clear()
            osmMap.invalidate()

            val mates = GhostListManager.mates
            for (mate in mates) {
                // Contributor and local mates are skipped here; only other mates are drawn as
                // ghosts.
                if (mate.type == Mate.MATE_TYPE.CONTRIBUTOR || mate.type == Mate.MATE_TYPE.LOCAL) {
                    continue
                }
                val mateId = mate.mateId
                // Activity data is looked up by the elapsed second; a mate with no sample for that
                // second keeps its marker where it was.
                val mateActivityData = mate.mateActivityDataHashMap[seconds]
                if (mateActivityData == null) {
                    continue
                }
                if (ghostBitmaps.containsKey(mateId)) {
                    val marker = ghostMarkers[mateId]
                    marker?.let {
                        it.position = GeoPoint(mateActivityData.latLng.latitude, mateActivityData.latLng.longitude)
                    }
                } else {
                    // new mate
                    addGhostMarker(mate)
                }
            }

        }

    }

    companion object {

        /**
         * Decodes the encoded polyline format: each coordinate is a zig-zag signed delta from the
         * previous one, written in 5-bit chunks, and the running sums are scaled by 1e-5 into
         * degrees.
         */
        fun decodeEncodedPolylineGeopoints(encoded: String): List<GeoPoint> {
            val len = encoded.length
            var index = 0
            val decoded = ArrayList<GeoPoint>()
            var lat = 0
            var lng = 0
            while (index < len) {
                var shift = 0
                // Starting at 1 makes up for subtracting 64 instead of 63 per chunk. Each
                // continuation chunk then adds 31 too much, and together with the starting 1 those
                // extras sum to exactly 1 shl shift, which the last chunk's extra -1 shl shift
                // cancels, leaving the plain 5-bit value.
                var result = 1 // NOTE: 1 so we're moved to next block
                var chunk: Int
                do {
                    // A chunk is final when its character code is below 95. Example: '@' (64)
                    // gives chunk 0, so result becomes 1; 'A' (65) gives chunk 1, so result
                    // becomes 2.
                    chunk = encoded[index++].toInt() - 63 - 1
                    result += (chunk shl shift)
                    shift += 5
                } while (chunk >= 0x1f)
                // Zig-zag sign: an odd result is negative. For '@', result 1 becomes inv(0) = -1;
                // for 'A', result 2 becomes +1.
                lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1

                shift = 0
                result = 1 // NOTE: 1 so we're moved to next block
                do {
                    chunk = encoded[index++].toInt() - 63 - 1
                    result += (chunk shl shift)
                    shift += 5
                } while (chunk >= 0x1f)
                lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1
                // Because the deltas add up, a single 'A' delta moves the coordinate by 0.00001
                // degrees.
                decoded.add(GeoPoint(lat * 1e-5, lng * 1e-5))
            }
            return decoded
        }
    }

}
