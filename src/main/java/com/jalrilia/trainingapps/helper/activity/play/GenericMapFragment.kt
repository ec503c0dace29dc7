/*
 * Base map fragment for the training screen. It keeps autozoom state and ghost-image caches, and
 * defines open hooks that map implementations override. initMap must run before onLoop, because
 * onLoop reads the lateinit trainingMode. On each onLoop tick it moves the contributor marker
 * (except in DISCOVERY mode), then the user marker, then asks for a ghost refresh at the elapsed
 * time. The view is inflated with the external display's context when a presentation is shown, and
 * autozoom is kept under the enableMapAutozoom preference.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.preference.PreferenceManager
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Mate
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

open class GenericMapFragment : CollapsableFragment(CollapsableFragment.CollapsedPreferences.MAP) {

    lateinit var trainingMode: PlayManager.TrainingMode
    /**
     * Loaded from the enableMapAutozoom preference in onCreateView; onZoomButtonClicked and zoomIn
     * write it back, but zoomOut does not.
     */
    var isAutozoomEnabled = false
    lateinit var playInterface: PlayInterface
    var userUrl: String? = ""
    private var contributorUrl: String? = null

    var lastUserCoordinate: Coordinate? = null
    private var lastContributorCoordinate: Coordinate? = null
    /**
     * Set after onViewCreated has notified every play interface.
     */
    private var wasMapCreated = false
    //Ghosts

    var ghostsTargets: MutableList<Target<Bitmap>> = ArrayList()
    /**
     * Ghost caches come in pairs, one keyed by int and one keyed by string, for bitmaps,
     * descriptors, marker options and drawables; this class only declares them for the overriding
     * hooks.
     */
    var ghostBitmaps = HashMap<Int, Bitmap>()
    var ghostBitmapsString = HashMap<String, Bitmap>()
    val ghostDescriptors = SparseArray<BitmapDescriptor>()
    var ghostDescriptorsString = HashMap<String, BitmapDescriptor>()
    val ghostMarkerOptions = SparseArray<MarkerOptions>()
    val ghostMarkerOptionsString = HashMap<String, MarkerOptions>()

    val ghostDrawables = SparseArray<Drawable>()
    var ghostDrawablesString = HashMap<String, Drawable>()

    /**
     * Example: true to false saves false and re-centers on the polyline, while false to true only
     * saves true.
     */
    open fun onZoomButtonClicked() {
        isAutozoomEnabled = !isAutozoomEnabled
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enableMapAutozoom", isAutozoomEnabled).apply()
        if (!isAutozoomEnabled) {
            refreshCenterOnPolyline()
        }
    }

    /**
     * Turns autozoom off for this view only; the stored preference is untouched, so the next
     * onCreateView brings back the saved value.
     */
    fun zoomOut() {
        isAutozoomEnabled = false
        refreshCenterOnPolyline()
    }

    fun zoomIn() {
        isAutozoomEnabled = true
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enableMapAutozoom", isAutozoomEnabled).apply()
    }

    /**
     * Ticks that arrive after the fragment has detached are ignored, because context is then null.
     */
    open fun onLoop(playData : PlayData) {
        if (context == null) return
       // Throws if initMap has not yet set trainingMode.
       if(!(trainingMode === PlayManager.TrainingMode.DISCOVERY) && playData.contributorCoordinate != null) {
            onMarkerMove(MarkerType.CONTRIBUTOR, playData.contributorCoordinate!!, false)
        }
        if(playData.videoCoordinate != null) {
            onMarkerMove(MarkerType.USER, playData.videoCoordinate!!, false)
        }
        onGhostsRefresh(playData.elapsedTime)
    }

    open fun onGhostsRefresh(seconds: Int) {
    }

    /**
     * Skipped while the activity is finishing. For the contributor marker, a changed coordinate or
     * force updates lastContributorCoordinate, so an identical later coordinate is left alone
     * unless forced.
     */
    open fun onMarkerMove(markerType: MarkerType, coordinate: Coordinate, force: Boolean) {
        if (requireActivity().isFinishing) {
            return
        }
        if (markerType === MarkerType.USER) {
            if (coordinate != lastUserCoordinate) {
            }
        } else if (!(coordinate == lastContributorCoordinate) || force) {
            if (markerType === MarkerType.CONTRIBUTOR) {
                lastContributorCoordinate = coordinate
            }
        }
        if (markerType === MarkerType.USER) {
        }
    }

    /**
     * The base version ignores the encoded polyline; onLoop depends on the trainingMode stored
     * here.
     */
    open fun initMap(polylineEncoded: String, userUrl: String?, contributorUrl: String, trainingMode: PlayManager.TrainingMode) {
        this.userUrl = userUrl
        this.contributorUrl = contributorUrl
        this.trainingMode = trainingMode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When a presentation is shown, the layout is inflated with that presentation's context so
        // it fits the external display; otherwise the fragment's own context is used.
        val externalDisplayManager = (requireActivity() as TrainingActivity).externalDisplayManager
        val secondaryInflater = inflater.cloneInContext(externalDisplayManager?.secondaryContext ?: context);
        val v = secondaryInflater.inflate(R.layout.screen_training_fragment_map, container, false)
        setV(v)
        isAutozoomEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enableMapAutozoom", false)
        val fullscreenButton = getV().findViewById<ImageButton>(R.id.screenTrainingMapFullscreenImageButton)
        fullscreenButton.setOnClickListener { onZoomButtonClicked() }
        // The fullscreen toggle is hidden while mirroring.
        if ((requireActivity() as TrainingActivity).isMirroring) {
            fullscreenButton.visibility = View.GONE
        }
        Log.d("GREGMAP", "map fragment generic on create activity null ? ${activity == null}"  )
        // The inflated view is only kept through setV; the value returned comes from
        // CollapsableFragment.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as TrainingActivity).playManagerInstance.playInterface.forEach {
            it?.onMapCreated()
        }
        wasMapCreated = true
    }

    open fun makeMarker(markerType: MarkerType) {
        if (context == null) return
    }

    open fun markerPlayerOnLine(listPlayer: ArrayList<Player>) {
        if (context == null) return
    }

    open fun refreshCenterOnPolyline() {

    }

    open fun moveMarkerPlayerOnLine(listPlayer: ArrayList<Player>) {
        if (context == null) return
    }

    open fun centerOnPolyline() {
        if (activity == null)
            return
    }

    open fun showPolyline(polyline: String) {
        if (context == null) return
    }

    /**
     * Only the four listed mate types get a marker; any other type in GhostListManager.mates is
     * skipped.
     */
    open fun makeGhostsMarkers() {
        for (mate in GhostListManager.mates) {
            if (mate.type === Mate.MATE_TYPE.MULTIPLAYER || mate.type === Mate.MATE_TYPE.MY_BEST || mate.type === Mate.MATE_TYPE.TRAINING_BEST || mate.type === Mate.MATE_TYPE.SIMILAR_BEST) {
                addGhostMarker(mate)
            }
        }
    }

    open fun addGhostMarker(mate: Mate) {
        if (context == null) return
    }

    open fun removeGhostMarker(mate: Mate) {
        if (context == null) return
    }

    enum class MarkerType {
        USER, CONTRIBUTOR
    }

    companion object {
        /**
         * Chosen once when the class loads: 50 and 40 when embedded, otherwise 100 and 80; the
         * demo constants match the embedded values.
         */
        var avatarSize = if (ApplicationParams.isIsEmbedded()) 50 else 100
        var ghostAvatarSize = if (ApplicationParams.isIsEmbedded()) 40 else 80
        const val AVATAR_SIZE_DEMO = 50
        const val GHOST_AVATAR_SIZE_DEMO = 40

        fun newInstance(): GenericMapFragment {
            return GenericMapFragment()
        }
    }
}
