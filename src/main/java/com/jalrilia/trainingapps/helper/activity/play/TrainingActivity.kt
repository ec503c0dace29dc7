/*
 * Runs a training session screen. It reads the training mode from the launching intent and takes
 * the video, sections, coaching intervals and coordinates handed over through VideoTransfert, then
 * builds a PlayManager from them. It then loads one TrainingFragment chosen by the mode and the
 * display state. Lifecycle callbacks are forwarded to that fragment and to the PlayManager. When a
 * second display appears or disappears, the ExternalDisplayManager callbacks flip isMirroring and
 * rerun init, which rebuilds the PlayManager and swaps the fragment. Pause dialogs and settings
 * are stacked in a separate container, tagged with screenMode.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.adjust.sdk.Adjust
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.PlaySettingsFragment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import com.jalrilia.trainingapps.helper.fragment.RemoteControllerFragment
import com.jalrilia.trainingapps.helper.fragment.freeride.ui.main.FreeRideFragment
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

class TrainingActivity : AppCompatActivity() {
    /**
     * Guards every access to the lateinit trainingFragment, which would throw
     * UninitializedPropertyAccessException before the first switchTrainingFragment call.
     */
    private fun isInit() = ::trainingFragment.isInitialized

    var isSwitching = false

    companion object {
        enum class ScreenMode {
            CLASSIC, REMOTE, UNKNOWN
        }
    }

    lateinit var trainingFragment: TrainingFragment
    var externalDisplayFragment: TrainingFragment? = null
    public lateinit var playManagerInstance: PlayManager
    lateinit var trainingMode: PlayManager.TrainingMode

    var isMirroring = false
    var externalDisplayManager: ExternalDisplayManager? = null

    var video: VideoObject? = null
    var screenMode = ScreenMode.UNKNOWN

    // Get unserializable data.
    var sections: ArrayList<Section>? = if (VideoTransfert.sections.isEmpty()) null else VideoTransfert.sections
    /**
     * These run at construction, before onCreate, and turn an empty transfer collection into null,
     * so PlayManager receives null rather than an empty list.
     */
    var coachingInterval: ArrayList<CoachingInterval>? = if (VideoTransfert.coachingIntervals.isEmpty()) null else VideoTransfert.coachingIntervals
    var coordinates: ArrayList<Coordinate>? = if (VideoTransfert.coordinates.isEmpty()) null else VideoTransfert.coordinates
    var indexPosition: HashMap<Int, Coordinate>? = if (VideoTransfert.indexPositions.isEmpty()) null else VideoTransfert.indexPositions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            trainingMode = it.getSerializableExtra("training_mode") as PlayManager.TrainingMode
            Log.d("DEVDEBUG",trainingMode.stringValue)
            // FREE_RIDE needs no video, so video stays null there. COACHING expects a
            // VideoCoaching and every other mode a VideoSection; any other object in
            // VideoTransfert makes the cast throw ClassCastException.
            if (trainingMode != PlayManager.TrainingMode.FREE_RIDE) {
                video = if (trainingMode == PlayManager.TrainingMode.COACHING)
                    VideoTransfert.videoObject as VideoCoaching
                else VideoTransfert.videoObject as VideoSection
            }
        }

        // Follows the presentation displays (a second screen): the training is shown there
        externalDisplayManager = ExternalDisplayManager(this, externalDisplayInterface)
        // Created before init so the display callbacks can call init again later.
        init()
    }

    private fun init() {
        // Runs on every init, so a display change yields a new PlayManager built with the current
        // isMirroring.
        initPlayManager()

        setContentView(R.layout.activity_training)

        // init fragment controller
        if (this.trainingMode == PlayManager.TrainingMode.FREE_RIDE) {
            switchTrainingFragment(FreeRideFragment::class.java.name)
        } else {
            // For example, with no browser connection and no mirroring this picks PlayFragment.
            // With mirroring on it picks RemoteControllerFragment even without a browser.
            if (!RemoteDisplayManager.isConnectedToTheBrowser && !isMirroring)
                switchTrainingFragment(PlayFragment::class.java.name)
            else
                switchTrainingFragment(RemoteControllerFragment::class.java.name)
        }

        initDesign()
    }

    private fun initDesign() {
        Util.hideSystemUI(window)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun initPlayManager() {
        // The remote flag is true only when connected to the browser and not mirroring, so
        // mirroring overrides the browser connection.
        playManagerInstance = PlayManager(
            this,
            video,
            trainingMode,
            (RemoteDisplayManager.isConnectedToTheBrowser && !isMirroring),
            sections,
            coordinates,
            indexPosition,
            coachingInterval
        )
        playManagerInstance.initPlayManager()
        playManagerInstance.setProfileListener()
        playManagerInstance.isMirroring = isMirroring
        // Copied after construction; multiplayer handling and audio chat are set up only when it
        // is true.
        playManagerInstance.isMulti = VideoTransfert.isMulti
        if (playManagerInstance.isMulti) {
            playManagerInstance.manageNewMultiPlayers()
            playManagerInstance.initAudioChat()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (isInit()) {
            trainingFragment.onPostResume()
        }
    }

    /**
     * super is not called, so back handling belongs entirely to the fragment and does nothing
     * before one exists.
     */
    override fun onBackPressed() {
        if (isInit())
            trainingFragment.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isInit())
            trainingFragment.onWindowFocusChanged(hasFocus)
        // Hidden again on each focus change because the system bars can come back.
        Util.hideSystemUI(window)
    }

    fun switchTrainingFragment(fragmentName: String) {
        isSwitching = true
        supportFragmentManager.let {
            // The class is loaded through the fragment factory and cast, so fragmentName must name
            // a TrainingFragment subclass. replace removes the previous fragment from the
            // container.
            trainingFragment = it.fragmentFactory.instantiate(
                classLoader,
                fragmentName
            ) as TrainingFragment

            it.beginTransaction()
                .replace(R.id.trainingContainerFragment, trainingFragment)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        externalDisplayManager?.onResume()
        // Once a room connection is reported, the audio channel is reconnected on each resume.
        if (::playManagerInstance.isInitialized) {
            playManagerInstance.onResume()
            playManagerInstance.multiPlayersEngine?.start()

            if (playManagerInstance.isConnectToRoom) {
                playManagerInstance.connectAudioChannel()
            }
        }
        Adjust.onResume()
    }

    override fun onPause() {
        externalDisplayManager?.onPause()
        // While the training status is IN_LOBBY, the PlayManager, multiplayer engine and audio
        // channel are left running through a pause.
        if (::playManagerInstance.isInitialized && playManagerInstance.trainingStatus != PlayManager.TrainingStatus.IN_LOBBY) {
            playManagerInstance.onPause()
            playManagerInstance.multiPlayersEngine?.stop()
            playManagerInstance.disconnectAudioChannel()
        }
        Adjust.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        playManagerInstance.playInterface.clear()

        super.onDestroy()
    }

    private val externalDisplayInterface: SecondaryDisplayHelperInterface =
        object : SecondaryDisplayHelperInterface {
            override fun onEnabled() {
                Log.w("ExternalDisplay", "onEnabled: External display activated")
                // The following init then picks RemoteControllerFragment and passes a false remote
                // flag to PlayManager.
                isMirroring = true

                init()
            }

            override fun onDisabled() {
                Log.e("ExternalDisplay", "onEnabled: External display deactivated")
                isMirroring = false

                // Reduces to: re-init unless a fragment exists with killOnBackPressed set. With no
                // fragment yet, init always runs.
                if ((isInit() && !trainingFragment.killOnBackPressed) || !(isInit())) {
                    init()
                }
            }
        }

    /**
     * add stacks the dialog over whatever is already in the pause container; the tag is DIALOG_
     * plus the mode name, such as DIALOG_CLASSIC.
     */
    fun showPlayDialog(playDialogFragment: PlayDialogFragment) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.trainingPauseContainerFragment,
                playDialogFragment,
                "DIALOG_$screenMode"
            )
            .commit()
    }

    /**
     * video!! requires a loaded video, so this cannot be used in FREE_RIDE, where video stays
     * null.
     */
    fun showPlaySettings(playerFragmentGeneric: PlayerFragmentGeneric?, currentQuality: VideoObject.UrlType) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.trainingPauseContainerFragment,
                PlaySettingsFragment(playerFragmentGeneric,video!!, currentQuality,playManagerInstance),
                "SETTINGS_$screenMode"
            )
            .commit()
    }
}
