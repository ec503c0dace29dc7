/*
 * Plays a muted, controller-less preview of a remote video inside a PlayerView, jumping between
 * fixed points of the clip. Every constructor first builds the player through the context-only
 * one, so exoPlayer exists before prepareVideo runs. The VideoObject constructor takes the SD URL,
 * or fetches the large thumbnail on a background thread when there is none. It prepares and starts
 * the seek loop only when the connectivity check passes, while the URL constructor prepares
 * without looping. The player listener shows the view once ready and hides it on error, and
 * pausePlayer, resumePlayer and onPause stop or restart playback and the loop.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.widget.ImageView

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.helper.PlayerFragmentExo
import com.jalrilia.trainingapps.helper.R

import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class PreviewVideo : PlayerView {
    /**
     * Assigned in initExoPlayer; it is the same instance handed to PlayerView.player.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    private var url = ""
    private var videoObject: VideoObject? = null
    /**
     * The phase last sought to; the next loop step moves on from it.
     */
    private var currentPhase: PHASE = PHASE.ONE
    /**
     * Made with no Looper argument, so it posts to the looper of the thread that builds the view,
     * and the loop's seeks run there.
     */
    private val loopHandler = Handler()

    constructor(
            context: Context
    ) : super(
            context
    ) {
        // The view stays hidden until the player reports STATE_READY or the placeholder artwork is
        // set, and becomes GONE on error.
        this.visibility = INVISIBLE
        initPlayerView()
        player = initExoPlayer()
    }

    private fun prepareVideo() {
        // ExoPlayer 2's prepare(source, resetPosition, resetState) call: the position is kept and
        // the state is reset. The user agent is built from the app name.
        this.exoPlayer.prepare(
                ProgressiveMediaSource
                        .Factory(
                                DefaultDataSourceFactory(
                                        context,
                                        Util.getUserAgent(context, context.getString(R.string.app_name))
                                )
                        ).createMediaSource(Uri.parse(url)),
                false,
                true
        )
    }

    constructor(context: Context, url: String) : this(context) {
        this.url = url
        prepareVideo()
    }

    constructor(context: Context, videoObject: VideoObject) : this(context) {
        this.videoObject = videoObject
        // The lambda's result is Unit, so the elvis branch runs only when there is no SD URL,
        // which leaves url empty.
        this.videoObject?.urls?.get(VideoObject.UrlType.SD)?.let {
            this.url = it
        } ?: kotlin.run {
            setPlaceholder()
        }

        // Preparing and looping happen only when there is a URL and the connectivity check with
        // argument 1 passes.
        if (url.isNotEmpty() && com.jalrilia.api.helper.Util.internetConnectionIs(WeakReference(context), 1)) {
            prepareVideo()
            startLoop()
        }
    }

    private fun setPlaceholder() {
        Thread {
            val artwork = getDrawableFromUrl()
            // Hands the decoded drawable back to the UI thread, because view changes must happen
            // there.
            post {
                // PlayerView keeps its artwork hidden while the player has no tracks, so the
                // thumbnail goes to the artwork view itself.
                findViewById<ImageView>(R.id.exo_artwork).apply {
                    setImageDrawable(artwork)
                    visibility = VISIBLE
                }
                visibility = VISIBLE
            }
        }.start()
    }

    // Jumps to the next preview phase every SECOND_BEFORE_CHANGE seconds
    private fun startLoop() {
        // Each run seeks and then re-posts itself, so the cycle ONE to TWO to THREE to ONE
        // continues until pausePlayer or onPause clears the handler.
        loopHandler.postDelayed(
                {
                    changeVideoPositionTo(
                            when (currentPhase) {
                                PHASE.ONE -> PHASE.TWO
                                PHASE.TWO -> PHASE.THREE
                                PHASE.THREE -> PHASE.ONE
                            }
                    )
                    startLoop()
                },
                com.jalrilia.trainingapps.equipment.helper.Util.convertSecondToMillisecond(SECOND_BEFORE_CHANGE)
        )
    }

    private fun initExoPlayer(): SimpleExoPlayer {
        // Buffer settings in DefaultLoadControl's order: a minimum of 30 s, a maximum of 120 s,
        // and 30 s buffered before playback starts or resumes after a rebuffer.
        val exoplayer =
                SimpleExoPlayer.Builder(
                        context
                ).setTrackSelector(
                        DefaultTrackSelector(
                                context
                        )
                ).setLoadControl(
                        DefaultLoadControl.Builder().setBufferDurationsMs(
                                30000,
                                120000,
                                30000,
                                30000
                        ).createDefaultLoadControl()
                ).build()
        exoplayer.addListener(getEventListener())
        // Muted, and set to play as soon as it is prepared.
        exoplayer.volume = 0f
        exoplayer.playWhenReady = true

        this.exoPlayer = exoplayer

        return exoplayer
    }

    private fun initPlayerView() {
        this.useController = false
        this.defaultArtwork = context.getDrawable(R.drawable.ic_image_placeholder)
    }

    /**
     * Blocking network call, used only from the background thread in setPlaceholder; use closes
     * the stream, and finally disconnects even when decoding throws.
     */
    private fun getDrawableFromUrl(): Drawable {
        val url =
                URL(
                        videoObject?.thumbnailLarge ?: ""
                )
        val connection = url.openConnection() as HttpURLConnection
        connection.setRequestProperty("User-agent", "Mozilla/4.0")

        connection.connect()
        try {
            val input = connection.inputStream

            return input.use {
                Drawable.createFromStream(
                        it,
                        "defaultArtwork"
                )
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun changeVideoPositionTo(phase: PHASE) {
        Log.i(
                TAG,
                "changeVideoPositionTo: $phase (" + exoPlayer.getDuration() + "*" + (phase.videoPercent / 100.0f) + "=" + exoPlayer.getDuration() * (phase.videoPercent / 100.0f) + ")"
        )
        // Seeks to a share of the duration: a 60000 ms clip at TWO (50) goes to 60000 × 0.5 =
        // 30000 ms.
        exoPlayer.seekTo((exoPlayer.getDuration() * (phase.videoPercent / 100.0f)).toLong())
        currentPhase = phase
    }

    private fun getEventListener(): Player.EventListener {
        return object : Player.EventListener {

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)

                when (playbackState) {
                    PlayerFragmentExo.PlayerEventState.STATE_BUFFERING.code ->
                        Log.i(
                                TAG,
                                "onPlayerStateChanged: ENDED "
                        )
                    PlayerFragmentExo.PlayerEventState.STATE_ENDED.code ->
                        Log.w(
                                TAG,
                                "onPlayerStateChanged: ENDED "
                        )
                    PlayerFragmentExo.PlayerEventState.STATE_IDLE.code -> {
                    }
                    PlayerFragmentExo.PlayerEventState.STATE_READY.code -> {
                        // Reached whenever playback becomes ready, which includes after a loop
                        // seek that had to buffer, so this runs again then.
                        visibility = VISIBLE
                        Log.d(
                                TAG,
                                "READY"
                        )
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)

                // GONE also takes the failed preview out of the layout.
                visibility = GONE
                Log.e(
                        TAG,
                        "Error : $error"
                )
            }
        }
    }

    override fun onPause() {
        Log.w(
                TAG,
                "onPause: "
        )
        // A released player can't be prepared again, so after this the view no longer plays;
        // pausePlayer is the reversible stop.
        exoPlayer.release()
        loopHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    fun pausePlayer() {
        exoPlayer.playWhenReady = false
        loopHandler.removeCallbacksAndMessages(null)
    }

    fun resumePlayer() {
        // Restarts the loop from currentPhase, so the next seek goes to the phase after the last
        // one reached.
        exoPlayer.playWhenReady = true
        startLoop()
    }

    companion object {
        private const val TAG = "PREVIEWPLAYER"
        private const val SECOND_BEFORE_CHANGE: Long = 5

        /**
         * Percent of the duration that each phase seeks to.
         */
        enum class PHASE(val videoPercent: Int) {
            ONE(10),
            TWO(50),
            THREE(80);
        }
    }
}
