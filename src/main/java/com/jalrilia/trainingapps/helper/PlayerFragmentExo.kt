/*
 * Hosts an ExoPlayer video inside the generic player fragment and reports its playback state to
 * the play interface. `initVideo` must run first: it builds the player and its view and starts a
 * one-second timer. It also registers listeners that turn ExoPlayer events into `PLAYER_STATE`
 * values and interface callbacks. The playback controls then check `isReady()` and hop to the UI
 * thread before touching the player. `onDestroy` stops the timer and releases the player. Double
 * taps toggle zoom, which is saved to the default shared preferences.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.helper.activity.play.PlayMessage
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils
import com.jalrilia.trainingapps.helper.activity.play.PlayerFragmentGeneric
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import java.util.Timer
import java.util.TimerTask

class PlayerFragmentExo : PlayerFragmentGeneric(PlayerFragmentGeneric.PlayerType.EXOPLAYER) {

    /**
     * Set only in `initVideo`, so any method that runs before it would throw; `onDestroy` checks
     * `isInitialized` instead.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    private lateinit var exoPlayerView: PlayerView
    /**
     * Stays false until `play()` has run its UI block once; `changeRate` uses it to start playback
     * on the first rate change.
     */
    private var firstPlay = false
    /**
     * Not a daemon timer, so it runs until `onDestroy` cancels it.
     */
    private val timer = Timer("buffering state looper", false)

    override fun initVideo(
        context: Context,
        videoUrl: String,
        videoQuality: VideoObject.UrlType,
        videoRatio: Float,
        mute: Boolean,
        videoResumeTime: Int,
        videoDuration: Int
    ) {
        super.initVideo(context, videoUrl, videoQuality, videoRatio, mute, videoResumeTime, videoDuration)
        // Keeps `isReady()` false until ExoPlayer reports `STATE_READY`, so controls called during
        // loading are ignored.
        playerState = PLAYER_STATE.PREPARING

        exoPlayerView = v.findViewById(R.id.videoView)
        exoPlayerView.apply {
            setUseController(false)

            resizeMode = if (aspectRatioZoomed) {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }

        val trackSelector  = DefaultTrackSelector(context)

        Log.d("GREGEXO", "min buffer size ms $MIN_BUFFER_SIZE_MS")

        val loadControl : LoadControl = DefaultLoadControl.Builder().apply {
            // Buffers at least 30 s and at most 120 s of video, and waits for 30 s buffered before
            // starting or resuming after a stall.
            setBufferDurationsMs(MIN_BUFFER_SIZE_MS, MAX_BUFFER_SIZE_MS, 30000,30000 )
        }.createDefaultLoadControl()

        exoPlayer = SimpleExoPlayer.Builder(context).apply {
            setTrackSelector(trackSelector)
            setLoadControl(loadControl)
        }.build()
        // PlayManager reads the position from its timer thread: the player answers there, as it
        // did before ExoPlayer 2.14 made such a read throw
        exoPlayer.setThrowsWhenUsingWrongThread(false)
        exoPlayerView.player = exoPlayer

        // Polls the buffer level every 1000 ms, starting at once, on the timer's background
        // thread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                checkBufferingState()
            }
        }, 0, 1000)

        exoPlayer.addListener(object : Player.EventListener{
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                Log.e("GREGEXO", error.message)
                // `ERROR` is not excluded by `isReady()`, so the control methods still act on the
                // player after this.
                playerState = PLAYER_STATE.ERROR
                playInterface.showPlayMessage(PlayMessage.PlayMessageType.ERROR)
            }
        })

        val mediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(
                context,
                Util.getUserAgent(
                    context,
                    context.getString(R.string.app_name)
                )
            ),
        ).createMediaSource(Uri.parse(videoUrl))

        Log.d("GREGEXO", "MEDIA SOURCE PROGRESSIVE")

        exoPlayer.apply {
            addListener(object : Player.EventListener {
                // Only `READY` and `ENDED` drive state and callbacks; `BUFFERING` and `IDLE` are
                // just logged.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    when(playbackState){
                        PlayerEventState.STATE_BUFFERING.code -> Log.i("GREGEXO", "onPlayerStateChanged: ${PlayerEventState.STATE_BUFFERING}")
                        PlayerEventState.STATE_ENDED.code -> {
                            Log.i("GREGEXO", "onPlayerStateChanged: ${PlayerEventState.STATE_ENDED}")
                            playInterface.onVideoEndReached()
                        }
                        PlayerEventState.STATE_IDLE.code -> Log.i("GREGEXO", "onPlayerStateChanged: ${PlayerEventState.STATE_IDLE}")
                        PlayerEventState.STATE_READY.code -> {
                            Log.i("GREGEXO", "onPlayerStateChanged: ${PlayerEventState.STATE_READY}")
                            // Fires on every transition to ready, including after seeks and
                            // rebuffering, not only the first time.
                            playerState = PLAYER_STATE.PREPARED
                            playInterface.onPlayerReady()
                        }
                    }
                }
            })
        }
        if (mute) {
            exoPlayer.apply {
                volume = 0F
            }
        }
        // Loads without starting; playback begins only when `play()` is called once the player is
        // ready.
        exoPlayer.playWhenReady = false
        Log.d("GREGEXO", "SEEK TO ${currentVideoTime.toLong()}")
        exoPlayer.seekTo(currentVideoTime.toLong())
        // `resetPosition = false` keeps the seek above, so loading starts at the resume time;
        // `resetState = true` clears any earlier playlist and state.
        exoPlayer.prepare(mediaSource, false, true)

        setDoubleTapListener()
    }

    override fun changeRate(rate: Float) {
        super.changeRate(rate)
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // `play()` calls `runOnUiThread` from the UI thread here, so its block runs at
                // once and sets `firstPlay` before the rate is applied.
                if (!firstPlay) {
                    play()
                }
                Log.d("GREGEXO", "CHANGE RATE $rate")
                if (isReady()) {
                    // Speed and pitch are set to the same value, so 1.5 plays 50% faster with
                    // pitch raised to match.
                    exoPlayer.playbackParameters = PlaybackParameters(rate, rate)
                }
            }

        })
    }

    override fun play() {
        // Readiness is checked before posting and not again inside the posted block.
        if (isReady()) {
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    Log.d("GREGEXO", "PLAY is ready ? ${isReady()} ${if(!isReady()){"("+playerState.name+")"}else{""}}")
                    if (!exoPlayer.playWhenReady) {
                        exoPlayer.playWhenReady = true
                    }
                    if(playerState != PLAYER_STATE.STARTED){
                        playerState = PLAYER_STATE.STARTED
                    }
                    firstPlay = true
                }
            })
        }
    }

    /**
     * Also starts playback; nothing happens if the player is not ready.
     */
    override fun resume() {
        super.resume()
        Log.i("GREGEXO", "resume: $playerState")
        play()
    }

    /**
     * Checks readiness on the UI thread; while preparing, the call has no effect and the state
     * stays `PREPARING`.
     */
    override fun pause() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (isReady()) {
                    exoPlayer.playWhenReady = false
                    playerState = PLAYER_STATE.PAUSED
                }
            }
        })
    }

    /**
     * Ignored before the player is ready, and `currentVideoTime` is not changed, so the seek is
     * not carried over.
     */
    override fun setTime(position: Int) {
        if (isReady()) {
            exoPlayer.seekTo(position.toLong())
        }
    }

    override fun getCurrentPosition():Long {
        var currentPosition = currentVideoTime.toLong()
        // Before the player is ready this returns the stored time (the resume time while
        // preparing), and currentVideoTime keeps it.
        if (isReady()) {
            Log.i("debugreconnect", "Update Timer : ${exoPlayer.currentPosition.toInt()}")
            // For example, with the player at 12345 ms this returns 12345 and stores it in
            // `currentVideoTime`.
            currentPosition = exoPlayer.currentPosition.toLong()
        }
        currentVideoTime = currentPosition.toInt()
        return currentVideoTime.toLong()
    }

    /**
     * Before the player is ready, neither the volume nor `isMuted` changes.
     */
    override fun setSound(mute: Boolean) {
        if (isReady()) {
            exoPlayer.apply {
                volume = if(mute) 0F else 1F
            }
            isMuted = mute
        }
    }

    /**
     * Ignored unless there is a context and the player is ready.
     */
    override fun changeQuality(newVideoQuality: VideoObject.UrlType, videoUrl: String) {
        super.changeQuality(newVideoQuality, videoUrl)
        context?.run {
            if (isReady()) {
                val mediaSource = ProgressiveMediaSource.Factory(
                    DefaultDataSourceFactory(
                        this,
                        Util.getUserAgent(
                            this,
                            this.getString(R.string.app_name)
                        )
                    ),
                ).createMediaSource(Uri.parse(videoUrl))
                exoPlayer.apply {
                    // Both flags false keep the current position and state, so the new URL
                    // continues from the same time.
                    prepare(mediaSource, false, false)
                }

                (activity as TrainingActivity?)?.playManagerInstance?.getFirstPlayInterface()?.showPlayMessage(PlayMessage.PlayMessageType.BUFFERING)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        timer.purge()
        // The player exists only if `initVideo` ran; the timer is stopped first in every case.
        if (this::exoPlayer.isInitialized) {
            exoPlayer.stop()
            exoPlayer.release()
        }
    }

    /**
     * Codes match ExoPlayer's `Player.STATE_IDLE` to `STATE_ENDED` (1 to 4), which
     * `onPlayerStateChanged` compares against.
     */
    enum class PlayerEventState(val code: Int) {
        STATE_IDLE(1), STATE_BUFFERING(2), STATE_READY(3), STATE_ENDED(4)
    }

    private fun checkBufferingState() {
        // Runs on the timer thread; `requireActivity()` throws if the fragment is no longer
        // attached.
        val parent = requireActivity() as TrainingActivity

        parent.runOnUiThread(object : Runnable {
            override fun run() {
                // The player's positions are read on the UI thread, and the result goes to the
                // play manager's first play interface.
                val bufferPercentage = PlayUtils.calculateBufferingPercentage(exoPlayer.currentPosition, exoPlayer.bufferedPosition)

                Log.i("ExternalTest", "checkBufferingState with current pos : ${exoPlayer.currentPosition} | buffered pos : ${exoPlayer.bufferedPosition} | buffering state = $bufferPercentage")

                parent.playManagerInstance.getFirstPlayInterface()?.onBufferingState(bufferPercentage)
            }
        })
    }

    // Resize mode
    override fun changeAspectRatio(zoomed: Boolean) {
        // Stores the choice and applies it to the view right away.
        aspectRatioZoomed = zoomed
        exoPlayerView.resizeMode = if(zoomed){
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }else{
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /**
     * Toggles zoom, saves it under `play_settings_video_ratio_key` in the default preferences,
     * then applies it to the view.
     */
    private fun onPlayerDoubleTaped(){
        aspectRatioZoomed = !aspectRatioZoomed
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("play_settings_video_ratio_key", aspectRatioZoomed).apply()
        changeAspectRatio(aspectRatioZoomed)
    }

    private fun setDoubleTapListener(){
        rootLayout.setOnClickListener(object: DoubleClickListener() {

            override fun onDoubleClick(v: View) {
                onPlayerDoubleTaped()
            }
        })
    }

    override fun getRate(): Float {
        var speed = 1f
        // From the UI thread the block runs at once, so `speed` holds the player's speed on
        // return; before the player is ready, or otherwise, it is 1.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                speed = if (isReady()) {
                    exoPlayer.playbackParameters.speed
                } else {
                    1f
                }
            }
        })
        return speed
    }

    /**
     * Every state except `IDLE` and `PREPARING` counts as ready, including `PAUSED`, `STARTED` and
     * `ERROR`.
     */
    private fun isReady() : Boolean{
        return playerState != PLAYER_STATE.IDLE && playerState != PLAYER_STATE.PREPARING
    }

    companion object {
        /**
         * Used by `initVideo` as the load control's minimum and maximum buffer, in milliseconds.
         */
        const val MIN_BUFFER_SIZE_MS = 30000
        const val MAX_BUFFER_SIZE_MS = 120000

        fun newInstance(): PlayerFragmentExo {
            return PlayerFragmentExo()
        }
    }


}
