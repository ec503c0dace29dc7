/*
 * A base Fragment for a video player that inflates one of two layouts chosen by PlayerType, in an
 * external display's context when one exists. It holds the playback state that subclasses share,
 * such as quality, mute flag, resume time and aspect preference. Its open playback methods are
 * empty or return fixed defaults here. setInterface must be called before the view is created,
 * because onViewCreated notifies the PlayInterface only if one is set, and at most once per
 * instance.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.helper.R

open class PlayerFragmentGeneric : Fragment {
    lateinit var playInterface: PlayInterface
    lateinit var rootLayout: RelativeLayout
    var isMuted = false
    /**
     * Stays unset until initVideo or changeQuality runs.
     */
    lateinit var currentVideoQuality: VideoObject.UrlType
    /**
     * Must be set through the PlayerType constructor before onCreateView reads it, because the
     * no-argument constructor leaves it unset.
     */
    lateinit var type: PlayerType
    var playerHeight = 0
        get() = field
        set(playerHeight) {
            field = playerHeight
        }
    var playerWidth = 0
        get() = field
        set(playerWidth) {
            field = playerWidth
        }
    var currentVideoTime = 0
        get() = field
        set(currentVideoTime) {
            field = currentVideoTime
        }
    /**
     * Guards against calling onPlayerCreated a second time if the view is created again.
     */
    private var wasPlayerCreated = false
    lateinit var v: View
    /**
     * Starts at IDLE, and nothing in this class changes it.
     */
    var playerState: PLAYER_STATE = PLAYER_STATE.IDLE
    /**
     * initVideo overwrites this from the play_settings_video_ratio_key preference, which defaults
     * to true.
     */
    var aspectRatioZoomed = true

    constructor() {}
    constructor(type: PlayerType) {
        this.type = type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate in the external display's context when one is available
        val secondaryContext: Context? = (requireActivity() as TrainingActivity).externalDisplayManager?.secondaryContext?:context

        // The cloned inflater resolves resources and theme from the chosen context, so the views
        // suit the display they appear on.
        val localInflater  = inflater.cloneInContext(secondaryContext)
        v = localInflater.inflate(when (type) {
            PlayerType.NATIVE -> {
                R.layout.fragment_player
            }
            PlayerType.EXOPLAYER -> {
                R.layout.fragment_player_exo
            }
        }, container, false)
        Log.d("GREGVLC", "get root layout")
        // Both layouts must contain videoFrame, or findViewById returns null and the assignment
        // throws.
        rootLayout = v.findViewById(R.id.videoFrame)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after the view exists, so the interface's callback can reach rootLayout.
        createPlayer()
    }

    fun setInterface(playInterface: PlayInterface) {
        this.playInterface = playInterface
    }

    private fun createPlayer() {
        if (this::playInterface.isInitialized && !wasPlayerCreated) {
            playInterface.onPlayerCreated()
            wasPlayerCreated = true
        }
    }

    /**
     * The base version only records the quality, the mute flag, the aspect preference and the
     * resume time.
     */
    open fun initVideo(context: Context, videoUrl: String, videoQuality: VideoObject.UrlType, videoRatio: Float, mute: Boolean, videoResumeTime: Int, videoDuration: Int) {
        currentVideoQuality = videoQuality
        isMuted = mute
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        aspectRatioZoomed = preferences.getBoolean("play_settings_video_ratio_key", true)
        currentVideoTime = videoResumeTime
        Log.d("GREGPLAY", "init video $videoUrl")
    }

    open fun changeQuality(newVideoQuality: VideoObject.UrlType, videoUrl: String) {
        currentVideoQuality = newVideoQuality
    }

    open fun resume() {}
    open fun pause() {}
    open fun changeRate(rate: Float) {}
    open fun setTime(position: Int) {}
    open fun changeAspectRatio(zoomed: Boolean) {}
    open fun play() {}
    open fun setSound(mute: Boolean) {}
    /**
     * Without an override, the position is 0 and the rate is 1.
     */
    open fun getCurrentPosition(): Long {
        return 0
    }

    open fun getRate(): Float {
        return 1f
    }

    enum class PlayerType {
        NATIVE, EXOPLAYER
    }

    enum class PLAYER_STATE {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETE, END, ERROR
    }

    companion object {
        /**
         * Uses the no-argument constructor, so type stays unset.
         */
        fun newInstance(): PlayerFragmentGeneric {
            return PlayerFragmentGeneric()
        }
    }
}
