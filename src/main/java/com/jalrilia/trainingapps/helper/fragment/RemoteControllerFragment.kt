/*
 * Drives a training session from the phone while the video plays on a second screen. That screen
 * is either a remote device reached through RemoteDisplayManager or, in mirroring mode, an
 * external PlayFragment in the same activity. Setup runs in a fixed order: onCreateView calls
 * initData to bind the remote device and read the saved map, rank, slope and mute choices.
 * onViewCreated then builds the controls, registers playInterface with the activity's PlayManager,
 * sets up the rank list and, outside mirroring, loads the video and replays the saved panel
 * states. Panel changes made in the choice modals are saved to preferences and sent as commands;
 * they are rolled back from the tmp copies when the remote reports a failed stateChanged. Remote
 * events arrive through remoteDisplayInterface and multiplayer events through
 * multiplayersInterface, and a lost remote link hands the session, with resume data, to
 * PlayFragment.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.preference.PreferenceManager

import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.multiplayerengine.Player
import com.jalrilia.remotedisplay.model.json.CommandResponse
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE.TYPE_BIKE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerBike
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerElliptical
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerBike
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerElliptical
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerRowingMachine
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.MultiplayersInterface
import com.jalrilia.trainingapps.helper.activity.play.PlayDialogFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayInterface
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.PlayMessage
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayListener
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

import java.util.Locale

class RemoteControllerFragment : TrainingFragment() {

    /**
     * Current display state of each remote panel: map, slope chart and rank list. They are loaded
     * from preferences in initData, drawn by initButtons, replayed to the remote by reloadVideo
     * and changed by the modal choices in setButton.
     */
    private var mapState = State.GLOBAL
    private var slopeState = State.GLOBAL
    private var rankState = State.GLOBAL
    /**
     * Each tmp copy holds the value its panel had before its own last change in setButton, or
     * GLOBAL if it never changed. commandResponse copies all three back when a stateChanged reply
     * fails.
     */
    private var tmpRankState = State.GLOBAL
    private var tmpMapState = State.GLOBAL
    private var tmpSlopeState = State.GLOBAL
    /**
     * Starts true. initButtons replaces it once with the saved preference, and isMuteLoaded stops
     * later redraws from reloading it over the user's toggles. It is forced to true when the
     * video's recommended audio is REMOVE.
     */
    private var isMute = true
    private var isMuteLoaded = false

    /**
     * Set in initData from the primary equipment. initResistanceBar reads it to pick one of three
     * control layouts.
     */
    lateinit var resistanceType: PlayUtils.ResistanceType

    /**
     * Maximum of each of the two interactive progress bars. The low bar shows resistance from 0 to
     * 100 and the high bar shows the part above 100.
     */
    private val gradientFeelInterval: Int = 100
    /**
     * Stream URL for the chosen quality, taken from video.urls in initData. The double-bang
     * operators throw if the map or that quality's entry is null.
     */
    private lateinit var urlVideo: String
    private lateinit var qualityVideo: VideoObject.UrlType
    var isMulti = false
    /**
     * Interactive resistance value. initResistanceBar seeds it from PlayUtils.getValueToDisplay;
     * each plus or minus press then changes it by coef * 10 and passes it through
     * PlayUtils.checkPercentageValue.
     */
    private var resistance = 0
    /**
     * Resistance value at which a non-treadmill level change last fired, so the same even value
     * cannot trigger a second offset change in a row.
     */
    private var tmpLastHit = 0
    /**
     * Remote device bound in initData. initDesign and onConnected read it for its display name and
     * IP, so outside mirroring it has to be set before the view is built.
     */
    private lateinit var currentDevice: JalriliaRemoteDevice

    /**
     * Listener added to the activity's PlayManager in initPlayManager and removed from it in
     * onDisconnect. The remote display callbacks forward ready, end-of-video and need-interact
     * events to it.
     */
    var playInterface: PlayInterface = RemotePlayInterface(this)

    /**
     * Multiplayer room callbacks. A connection goes to manageMultiplayersConnect, a disconnection
     * closes the play manager's audio channel, data updates refresh the rank list and room time
     * updates redraw the timer.
     */
    override var multiplayersInterface: MultiplayersInterface = object : MultiplayersInterface {
        override fun onConnected() {
            manageMultiplayersConnect()

        }

        override fun onDisconnect() {
            playManager.disconnectAudioChannel()
        }

        override fun refreshDataPlayers() {
            refreshRankList()
        }

        // The room clock overwrites the play manager's elapsed time before the timer is redrawn.
        // The Long milliseconds are narrowed to Int on the way.
        override fun onRoomTimeChange(elapsedTime: Long) {
            Log.d("PlAY_ACTIVITY", "Timer update : $elapsedTime")
            playManager.elapsedTimeInMs = elapsedTime.toInt()
            updateTimer()
        }

        // Joins and leaves are left empty; the rank list changes only through refreshDataPlayers.
        override fun onPlayerJoin(player: Player) {
        }

        override fun onPlayerLeft(player: Player) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initData runs before the layout is inflated because it can end the session, and it sets
        // the device, quality, URL and panel states that onViewCreated reads.
        super.onCreateView(inflater, container, savedInstanceState)
        initData()
        return inflater.inflate(R.layout.fragment_remote_display_controller, container, false)
    }

    private fun isMirroringFragment(): Boolean {
        return playManager.isMirroring
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. initDesign draws buttons from the states initData loaded, and
        // initPlayManager registers playInterface before the base setup runs. Only then is the
        // video loaded on the remote; in mirroring mode no remote load happens.
        initDesign()
        initPlayManager()
        initRankFragment()
        if (!isMirroringFragment()) {
            reloadVideo()
        }
    }

    /**
     * Binds the associated remote device and makes remoteDisplayInterface RemoteDisplayManager's
     * listener, but only outside mirroring. With no associated device in a non-debuggable build
     * outside mirroring, it shows a toast and ends the session. It then marks the activity's
     * screen mode as REMOTE and loads the quality, stream URL, the three saved panel states and
     * the resistance type. State.valueOf accepts the stored strings because each stateValue equals
     * its constant's name, so "ZOOM" maps back to State.ZOOM; a missing key falls back to GLOBAL.
     */
    fun initData() {
        if (RemoteDisplayManager.currentRemoteAssociate != null) {
            if (!isMirroringFragment()) {
                Log.i("ROBINDEV", "initData: remote ")
                currentDevice = RemoteDisplayManager.currentRemoteAssociate!!
                RemoteDisplayManager.listener = remoteDisplayInterface
            }
        } else {
            // In a debuggable build execution continues here even though no device was bound.
            if (!com.jalrilia.api.helper.Util.isDebuggable(requireContext()) && !isMirroringFragment()) {
                showToast("Please, connect your remote device before.")
                forceFinish()
            }
        }
        (requireActivity() as TrainingActivity).screenMode = TrainingActivity.Companion.ScreenMode.REMOTE
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        qualityVideo = getTargetQuality(sharedPreferences)
        urlVideo = video.urls!![qualityVideo]!!
        rankState = State.valueOf(
            sharedPreferences.getString(
                PreferencesConstants.USER_CHOICE_RANK_STATE,
                State.GLOBAL.stateValue
            )!!
        )
        slopeState = State.valueOf(
            sharedPreferences.getString(
                PreferencesConstants.USER_CHOICE_SLOPE_STATE,
                State.GLOBAL.stateValue
            )!!
        )
        mapState = State.valueOf(
            sharedPreferences.getString(
                PreferencesConstants.USER_CHOICE_MAP_STATE,
                State.GLOBAL.stateValue
            )!!
        )
        val equipment = profileManager.primaryEquipment
        resistanceType = PlayUtils.getResistanceTypeFromPrimaryEquipment(equipment)
    }

    /**
     * Adds playInterface to the activity's PlayManager interface list before the base
     * initialisation runs, so it is already registered when that code executes.
     */
    override fun initPlayManager() {
        (requireActivity() as TrainingActivity)
            .playManagerInstance
            .playInterface
            .add(playInterface)
        super.initPlayManager()
    }

    /**
     * Sends the full video description to the remote. Coaching sessions send their intervals; any
     * other mode casts video to VideoSection and sends distance, polyline hash and sections. The
     * resume point is sent in whole seconds, so a videoResumeTime of 95500 ms becomes 95, and the
     * two colours are passed as strings read from colour resources. After loading, it replays the
     * saved panel states; %1s prints the whole value, so a GLOBAL slope state becomes
     * CHART:GLOBAL.
     */
    private fun reloadVideo() {
        val equipment = profileManager.primaryEquipment
        // Kettler equipments never receive the slope
        val mustShowSlopeInChart: Boolean =
            if (equipment is EquipmentKettlerElliptical || equipment is EquipmentKettlerBike || equipment is EquipmentKettlerRowingMachine || equipment is EquipmentBLEKettlerBike || equipment is EquipmentBLEKettlerElliptical) {
                false
            } else {
                // Other equipment shows the slope in the chart only when the profile reports that
                // the primary equipment can receive a slope.
                ProfileManager.getInstance().primaryEquipmentCanReceiveSlope()
            }
        val context = requireContext()
        if (trainingMode === PlayManager.TrainingMode.COACHING) {
            RemoteDisplayManager.loadVideoCoaching(
                context,
                video.hashId,
                urlVideo,
                video.duration,
                VideoTransfert.coachingIntervals.toTypedArray(),
                trainingMode.name,
                (playManager.videoResumeTime / 1000).toInt(),
                context.getString(R.color.kinoPrimaryColor),
                context.getString(R.color.accentColor),
                mustShowSlopeInChart,
                profileManager.primaryEquipmentType,
                isMute
            )
        } else {
            RemoteDisplayManager.loadVideoSections(
                context,
                video.hashId,
                urlVideo,
                video.duration,
                video.distance,
                (video as VideoSection).polylineHash,
                VideoTransfert.sections.toTypedArray(),
                trainingMode.name,
                (playManager.videoResumeTime / 1000).toInt(),
                context.getString(R.color.kinoPrimaryColor),
                context.getString(R.color.accentColor),
                mustShowSlopeInChart,
                profileManager.primaryEquipmentType,
                isMute
            )
        }
        RemoteDisplayManager.sendCommand(
            context,
            String.format("CHART:%1s", slopeState.stateValue)
        )
        RemoteDisplayManager.sendCommand(
            context,
            String.format("RANK:%1s", rankState.stateValue)
        )
        RemoteDisplayManager.sendCommand(
            context,
            String.format("MAP:%1s", mapState.stateValue)
        )
    }

    /**
     * Adapts the base rank fragment to the remote layout. It then hides the fragment in DISCOVERY
     * mode, or when ghosts are disabled and the session is not multiplayer. enableGhosts defaults
     * to true, so a missing preference keeps the list visible.
     */
    override fun initRankFragment() {
        super.initRankFragment()
        val fragment = rankFragment
        fragment?.optimizedForRemote()
        Log.d("RANKFRAGMENT", "init rank fragment from remote activiy")
        if (trainingMode === PlayManager.TrainingMode.DISCOVERY ||
            !(PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("enableGhosts", true) || VideoTransfert.isMulti)
        ) {
            Log.w("RANKFRAGMENT", "initRankFragment: hide Rank")
            childFragmentManager.beginTransaction()
                .hide(rankFragment!!)
                .commit()
        }
    }

    /**
     * Stores the current video under the key videoId as a Parcelable, cast to the subtype that
     * matches the training mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val actualVideo: VideoObject = if (trainingMode === PlayManager.TrainingMode.COACHING) {
            video as VideoCoaching
        } else {
            video as VideoSection
        }
        outState.putParcelable("videoId", actualVideo as Parcelable)
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Play, pause and stop only address the remote display, identified by the video id as a
     * string, and do nothing in mirroring mode. Playback starts at speed 1.0.
     */
    fun playVideo() {
        if (!isMirroringFragment()) {
            val context = requireContext()
            RemoteDisplayManager.playVideo(
                context,
                video.id.toString(),
                1.0
            )
        }
    }

    fun pauseVideo() {
        if (!isMirroringFragment()) {
            val context = requireContext()
            RemoteDisplayManager.pauseVideo(context, video.id.toString())
        }
    }

    private fun stopVideo() {
        if (!isMirroringFragment()) {
            val context = requireContext()
            RemoteDisplayManager.stopVideo(context, video.id.toString())
        }
    }

    /**
     * The remote is told to stop only when killOnBackPressed is set; otherwise back navigation
     * sends no stop command.
     */
    override fun onBackPressed() {
        if (killOnBackPressed) {
            stopVideo()
        }
        super.onBackPressed()
    }

    /**
     * Applies one plus or minus step on interactive equipment and does nothing when there is no
     * primary equipment. A step is refused once the profile's difficultyRate already sits at the
     * limit in that direction: plus or minus 10 for treadmills and 5 otherwise. The step adds coef
     * * 10 truncated to Int, so coef 0.5 moves resistance from 50 to 55 before
     * PlayUtils.checkPercentageValue bounds it. In mirroring mode the external PlayFragment's bar
     * gets the same old and new values.
     */
    private fun updateInteractiveProgress(coef: Float) {
        val equipment = ProfileManager.getInstance().primaryEquipment
        equipment?.let {
            val difficultLimit = if (it.type === TYPE_TREADMILL) 10 else 5
            if (coef < 0 && ProfileManager.getInstance().difficultyRate <= -difficultLimit) return
            if (coef > 0 && ProfileManager.getInstance().difficultyRate >= difficultLimit) return
            val oldResistance = resistance
            // Truncation goes toward zero, so coef 0.25 adds 2 and -0.25 removes 2.
            resistance += (coef * 10).toInt()
            resistance = PlayUtils.checkPercentageValue(resistance)
            updateSlopeEquipment(coef, it)
            updateUiProgressbar(oldResistance)
            if (isMirroringFragment()) {
                val externalFragment: PlayFragment? =
                    (activity as? TrainingActivity)?.externalDisplayFragment as? PlayFragment

                externalFragment?.updateUIProgressBar(oldResistance, resistance)
            }
        }
    }

    /**
     * Turns a resistance step into a change of the profile's level offset. Treadmills change the
     * offset on every non-zero step. Other equipment changes it only when the new resistance is
     * even and differs from tmpLastHit. With coef 0.5 starting at 50, the step to 55 does nothing
     * and the step to 60 raises the offset and records 60; if bounding then keeps resistance at
     * 60, the next press does not fire again.
     */
    private fun updateSlopeEquipment(coef: Float, equipment: Equipment) {
        if (equipment.type === TYPE_TREADMILL) {
            if (coef > 0) {
                ProfileManager.getInstance().increaseLevelOffset()
            } else if (coef < 0) {
                ProfileManager.getInstance().decreaseLevelOffset()
            }
        } else {
            if (tmpLastHit != resistance) {
                if (coef > 0 && resistance % 2 == 0) {
                    ProfileManager.getInstance().increaseLevelOffset()
                    tmpLastHit = resistance
                } else if (coef < 0 && resistance % 2 == 0) {
                    ProfileManager.getInstance().decreaseLevelOffset()
                    tmpLastHit = resistance
                }
            }
        }
    }

    /**
     * Stops remote playback before the base class ends the session.
     */
    override fun forceFinish() {
        stopVideo()
        super.forceFinish()
    }

    /**
     * After the base handling, opens the activity's play settings with null and the current video
     * quality.
     */
    override fun showPlaySettings() {
        super.showPlaySettings()
        (requireActivity() as TrainingActivity).showPlaySettings(null, qualityVideo)
    }

    /**
     * After the base handling, adds the dialog inside remoteControllerContainer through the
     * activity's fragment manager under the tag remote_dialog.
     */
    override fun showPlayDialog(playDialogFragment: PlayDialogFragment) {
        super.showPlayDialog(playDialogFragment)
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(
                R.id.remoteControllerContainer,
                playDialogFragment,
                "remote_dialog"
            )
            .commit()
    }

    /**
     * Reports a page name built from the video id, the mode and whether mirroring is on.
     * Multiplayer replaces the training mode text.
     */
    override fun onResume() {
        FirebaseManager.setPage(
            "Remote controller of video n°" + video.id + " in " + (if (isMulti) "multi-player mode" else trainingMode.stringValue) + " (Mirroring ? " + isMirroringFragment() + ')'
        )
        super.onResume()
    }

    /**
     * Runs on tablet layouts only. Fills the video details header with the difficulty image, the
     * author's avatar and name, and the title.
     */
    private fun initTabletView() {
        GeneralBindingAdapter.setImageWithGlide(
            requireView().findViewById<ImageView>(R.id.videoDetailsDifficultImageView),
            video.difficultyLevel
        )

        GeneralBindingAdapter.setProfileAvatar(
            requireView().findViewById<ImageView>(R.id.videoDetailsIconUserImageView),
            video.user.avatarUrl
        )

        requireView().findViewById<TextView>(R.id.videoDetailsNameUserTextView).text = video.user.username
        requireView().findViewById<TextView>(R.id.videoDetailsTitleTextView).text = video.name
    }

    /**
     * Seeds resistance from PlayUtils.getValueToDisplay and shows one of three layouts according
     * to resistanceType. INTERACTIVE wires the plus and minus buttons, sizes both bars to
     * gradientFeelInterval and draws the starting value. NON_INTERACTIVE shows a read-only bar
     * whose later values come through updateNonInteractiveProgress. The third type shows a target
     * level label with buttons that move the profile's level offset directly.
     */
    private fun initResistanceBar() {
        resistance = PlayUtils.getValueToDisplay(trainingMode, video, playManager)
        Log.w(LOG_TAG, "Appareil interactif...")
        Log.w(LOG_TAG, "Resistance set a $resistance")
        when (resistanceType) {
            PlayUtils.ResistanceType.INTERACTIVE -> {
                Log.w(LOG_TAG, "Appareil interactif...")
                Log.w(LOG_TAG, "Resistance set a $resistance")
                // Each press makes the button unclickable, applies one positive step, and posts
                // ResistanceBarClickRunnable with the view to run 250 ms later.
                requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton)
                    .setOnClickListener { view ->
                        view.isClickable = false
                        val profileManager = ProfileManager.getInstance()
                        val coef = PlayUtils.getCoef(profileManager.primaryEquipment)
                        updateInteractiveProgress(coef)

                        val handler = Handler()
                        handler.postDelayed(
                            ResistanceBarClickRunnable(view),
                            250
                        )
                    }

                // Same as the plus button, but with the coefficient negated so the same amount is
                // removed; this one posts ResistanceBarClickRunnable2.
                requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveReduceResistanceImageButton)
                    .setOnClickListener { view ->
                        view.isClickable = false
                        val profileManager = ProfileManager.getInstance()
                        val coef = PlayUtils.getCoef(profileManager.primaryEquipment)
                        updateInteractiveProgress(-coef)

                        val handler = Handler()
                        handler.postDelayed(
                            ResistanceBarClickRunnable2(view),
                            250
                        )
                    }

                // Both bars get their max before the first draw, so progress values from 0 to 100
                // fill each bar in proportion.
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive50To100ProgressBar).max =
                    gradientFeelInterval
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar).max =
                    gradientFeelInterval

                // A zero step skips the limit checks and leaves the level offset alone. Apart from
                // passing through checkPercentageValue, it only draws the seeded value.
                updateInteractiveProgress(0f)

                requireView().findViewById<Group>(R.id.interactiveClassicGroup).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.screenTrainingChartsInteractiveContainer).visibility =
                    View.VISIBLE
            }
            PlayUtils.ResistanceType.NON_INTERACTIVE -> {
                val equipment = profileManager.primaryEquipment
                // Treadmill sessions get a bar with max 15. This covers a coaching video made for
                // treadmills (that check casts video to VideoCoaching) or a section video on
                // treadmill primary equipment.
                if (trainingMode === PlayManager.TrainingMode.COACHING && (video as VideoCoaching).equipmentType == TYPE_TREADMILL.toString()
                    || video is VideoSection && ProfileManager.getInstance().primaryEquipment.isTreadmill
                ) {
                    requireView().findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).max = 15
                }
                // The icon shows incline for treadmills and endurance otherwise. It is skipped
                // when there is no equipment or no context.
                if (equipment != null && context != null) {
                    requireView().findViewById<ImageView>(R.id.screenTrainingDifficultyTypeIconImageView).setImageDrawable(
                        resources.getDrawable(
                            if (equipment.isTreadmill) R.drawable.entrainement_pente_black
                            else R.drawable.entrainement_endurance, null
                        )
                    )
                }
                Log.w(LOG_TAG, "Appareil pas interactif...")
                // Initial bar value; later values arrive through updateNonInteractiveProgress.
                requireView().findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).progress =
                    resistance
                requireView().findViewById<ConstraintLayout>(R.id.screenTrainingChartsNoInteractiveContainer).visibility =
                    View.VISIBLE
            }

            PlayUtils.ResistanceType.KETTLER -> {
                // Shows the alternative control group. Both buttons change the profile's level
                // offset directly, and the level label is drawn right away.
                requireView().findViewById<Group>(R.id.interactiveAlternativeGroup).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.screenTrainingChartsInteractiveContainer).visibility =
                    View.VISIBLE
                manageButtonKettler(
                    requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton)
                )
                manageButtonKettler(
                    requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveReduceResistanceImageButton)
                )
                updateKettlerResistance()
            }
            else -> {}
        }
    }

    /**
     * Animates the two bars after a step. Values up to gradientFeelInterval (100) live on the low
     * bar, and the excess above 100 lives on the high bar, so 105 shows as 5 there. Moving from
     * 105 to 100 takes the first branch: the high bar, holding 5, animates from 5 to 0, and the
     * low bar animates from 105 to 100. Moving from 95 to 105 takes the second branch and animates
     * only the high bar, from -5 to 5. The label shows the number with a percent sign, for example
     * 55 %.
     */
    private fun updateUiProgressbar(oldResistance: Int) {
        Log.w(LOG_TAG, "new resistance set a $resistance")
        if (resistance <= gradientFeelInterval) {
            val highProgressBar =
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar)
            // Only an exact progress of 5 on the high bar triggers this animation back down to 0.
            if (highProgressBar.progress == 5) {
                ObjectAnimator.ofInt(
                    requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar),
                    "progress",
                    oldResistance - gradientFeelInterval,
                    0)
                    .start()
            }
            ObjectAnimator.ofInt(
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive50To100ProgressBar),
                "progress",
                oldResistance,
                resistance)
                .start()

        } else {
            ObjectAnimator.ofInt(
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar),
                "progress",
                oldResistance - gradientFeelInterval,
                resistance - gradientFeelInterval)
                .start()
        }
        requireView().findViewById<TextView>(R.id.screenTrainingChartsInteractivePesistanceTextview).text =
            String.format("%1s %%", resistance)
    }

    /**
     * Shows the equipment's target level followed by its signed level offset in brackets. Target 8
     * with offset 2 gives 8(+2), offset -3 gives 8(-3) and offset 0 gives just 8. The offset is
     * read and truncated toward zero on the calling thread, while the label is set on the UI
     * thread, so callers need not be on the UI thread.
     */
    override fun updateKettlerResistance() {
        val equipment = ProfileManager.getInstance().primaryEquipment
        val offset = equipment.levelOffset.toInt()

        activity?.runOnUiThread {
            val builder = StringBuilder()
            builder.append(equipment.targetLevel)
            if (offset != 0) {
                if (offset > 0) {
                    builder.append("(+$offset)")
                } else if (offset < 0) {
                    builder.append("($offset)")
                }
            }
            requireView().findViewById<TextView>(R.id.resistanceTextview).text = builder.toString()
        }

    }

    /**
     * Draws a value pushed in from outside onto the read-only bar. The value first passes through
     * PlayUtils.checkNonInteractivePercentageValue, nothing happens while the fragment is not
     * added, and the drawing runs on the UI thread. Because && binds tighter than ||, home
     * trainers always take levelMax as the bar's max, while bikes take it only when levelMax is
     * non-zero. The bar animates from its current progress to the new value.
     */
    fun updateNonInteractiveProgress(percentage: Int) {
        val percentageChecked = PlayUtils.checkNonInteractivePercentageValue(percentage)
        val equipment = profileManager.primaryEquipment
        if (isAdded) {
            activity?.runOnUiThread {
                if (equipment.type === TYPE_HOME_TRAINER ||
                    equipment.type === TYPE_BIKE &&
                    ProfileManager.getInstance().levelMax != 0
                ) {
                    requireView().findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).max =
                        ProfileManager.getInstance().levelMax
                }

                requireView().findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar)
                    .let { progressBar ->
                        ObjectAnimator.ofInt(
                            progressBar, "progress",
                            progressBar.progress, percentageChecked
                        )
                            .start()
                    }

                // Treadmill sessions show the incline title followed by the value and a percent
                // sign. Home trainers, and bikes with a non-zero levelMax, use the level
                // resistance string; everything else uses the percentage resistance string.
                requireView().findViewById<TextView>(R.id.screenTrainingChartsPercentResistanceNoInteractive).text =
                    if (trainingMode
                        === PlayManager.TrainingMode.COACHING && (video as VideoCoaching).equipmentType == TYPE_TREADMILL.toString()
                        || trainingMode != PlayManager.TrainingMode.COACHING && equipment.isTreadmill
                    ) {
                        (resources.getString(R.string.incline_title) + " "
                                + percentageChecked + " %")

                    } else if (equipment.type === TYPE_HOME_TRAINER ||
                        equipment.type === TYPE_BIKE &&
                        ProfileManager.getInstance().levelMax != 0
                    ) {
                        String.format(
                            resources.getString(R.string.playVideo_into_resistance),
                            percentageChecked
                        )
                    } else {
                        String.format(
                            resources.getString(R.string.chart_percentage_resistance),
                            percentageChecked
                        )
                    }
            }
        }
    }

    /**
     * Shows the elapsed time split into hours, minutes and seconds, taken from entries 0, 1 and 2
     * of the helper's array. The helper is called three times with the same input. Multiplayer
     * sessions use the socket's elapsed time and others use the play manager's; both are
     * milliseconds divided by 1000 with truncation, and negative values show as zero. The progress
     * bar and the remaining time or distance come straight from playData.
     */
    fun updateTimer() {
        val elapsedTimeInSeconds: Long = if (playManager.isMulti) {
            playManager.serviceSocket.timeElapsed.toLong() / 1000
        } else {
            (playManager.elapsedTimeInMs / 1000).toLong()
        }
        requireView().findViewById<TextView>(R.id.timerHoursTextView).text =
            com.jalrilia.api.helper.Util.arrayHourMinuteSecondFromSeconds(
                if (elapsedTimeInSeconds > 0) elapsedTimeInSeconds else 0
            )[0]
        requireView().findViewById<TextView>(R.id.timerMinutesTextView).text =
            com.jalrilia.api.helper.Util.arrayHourMinuteSecondFromSeconds(
                if (elapsedTimeInSeconds > 0) elapsedTimeInSeconds else 0
            )[1]
        requireView().findViewById<TextView>(R.id.timerSecondsTextView).text =
            com.jalrilia.api.helper.Util.arrayHourMinuteSecondFromSeconds(
                if (elapsedTimeInSeconds > 0) elapsedTimeInSeconds else 0
            )[2]
        requireView().findViewById<ProgressBar>(R.id.screenTrainingTimerProgressBar).progress =
            playManager.playData.percentageCompleted
        requireView().findViewById<TextView>(R.id.timeOrDistanceLeftTextView).text =
            playManager.playData.timeOrDistanceLeft
    }

    /**
     * Binds a level button. The plus button, matched by view id, raises the profile's level offset
     * and any other button lowers it; each press redraws the level label.
     */
    private fun manageButtonKettler(button: ImageButton) {
        button.setOnClickListener { v ->
            if (button.id == requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton).id) {
                ProfileManager.getInstance().increaseLevelOffset()
            } else {
                ProfileManager.getInstance().decreaseLevelOffset()
            }
            updateKettlerResistance()
        }
    }

    /**
     * Fills the stats panel from playData. A negative reading means there is no value: power,
     * speed, cadence and heart rate then show --, while a negative distance shows 0. Distance is
     * truncated to Int before it is formatted. The slope label is formatted by
     * PlayUtils.manageUiSlopeTextView.
     */
    fun displayTrainingData() {
        val playData = playManager.playData
        val trainingStats = requireView().findViewById<View>(R.id.remoteControllerStats)

        val speedTextView = trainingStats.findViewById<TextView>(R.id.speedTextView)
        val speedUnitTextView = trainingStats.findViewById<TextView>(R.id.speedUnitTextView)
        val distanceUnitTextView = trainingStats.findViewById<TextView>(R.id.distanceUnitTextView)
        val cadenceTextView = trainingStats.findViewById<TextView>(R.id.cadenceTextView)
        val wattageTextView = trainingStats.findViewById<TextView>(R.id.powerTextView)
        val pulseTextView = trainingStats.findViewById<TextView>(R.id.heartRateTextView)
        val slopeTextView = trainingStats.findViewById<TextView>(R.id.slopeTextView)
        val caloriesTextView = trainingStats.findViewById<TextView>(R.id.caloriesTextView)
        val distanceTextView = trainingStats.findViewById<TextView>(R.id.distanceTextView)

        wattageTextView.text =
            if (playData.currentUserWatt >= 0) playData.currentUserWatt.toString()
            else "--"
        speedTextView.text =
            if (playData.currentUserSpeed >= 0f) playData.speedString else "--"
        speedUnitTextView.text =
            UnitHelper.getUnitWithEquipmentType(playManager.playData.equipmentType.toString())

        distanceTextView.text = if (playData.userDistance >= 0f)
            UnitHelper.getInstance()
                .getDistanceString(playData.userDistance.toInt(), true)
        else { "0" }

        distanceUnitTextView.text =
            UnitHelper.getInstance().getDistanceUnit(playData.userDistance.toInt())
        cadenceTextView.text =
            if (playData.profileStatistic.rpm >= 0) playData.profileStatistic.rpm.toString()
            else "--"

        pulseTextView.text =
            if (playData.profileStatistic.pulse >= 0) playData.profileStatistic.pulse.toString()
            else "--"
        // Resistance Percentage, used only by coaching
        val resistancePercentage = if (playManager.trainingMode === PlayManager.TrainingMode.COACHING)
            playData.currentCoachingInterval.resistancePercentage.toFloat()
        else
            playData.currentSlope

        // The slope label is left unchanged when the stats view has no context.
        trainingStats.context?.let { context ->
            PlayUtils.manageUiSlopeTextView(context, resistancePercentage, slopeTextView)
        }
        caloriesTextView.text =
            playManager.calculatedAccumulatedKCalories.toString()
    }

    /**
     * Callbacks from RemoteDisplayManager, registered in initData. They update the connection
     * label and hand the session to PlayFragment when the link drops. They also send the mute and
     * rank state once the remote video is ready, forward playback events to playInterface, and
     * roll back panel states the remote refused.
     */
    private val remoteDisplayInterface : RemoteDisplayListener = object : RemoteDisplayListener {

        // Always uses the connected_to format, whatever the orientation; initDesign is the one
        // that picks the format by orientation.
        override fun onConnected() {
            val connectedString = String.format(
                getString(R.string.connected_to),
                currentDevice.displayName,
                currentDevice.ip
            )
            requireView().findViewById<TextView>(R.id.remoteControllerInfoDeviceTextview)
                .text = connectedString
        }

        // Moves the session to PlayFragment and does nothing when the fragment has no activity.
        // Resume data goes into the activity's intent: distance as Int, accumulated watts, resume
        // time in ms with negatives clamped to 0, and elapsed time converted to seconds. The play
        // manager is paused and this fragment's playInterface is removed, so it receives no events
        // after the switch. The same PlayManager instance is stored on the activity before the
        // fragment is switched.
        override fun onDisconnect() {
            val activity = activity ?: return
            var elapsedTimeInMs: Long = playManager.elapsedTimeInMs.toLong()
            if (elapsedTimeInMs < 0) {
                elapsedTimeInMs = 0
            }
            activity.intent.putExtra("is_resumable", true)
            activity.intent.putExtra(
                "resumable_distance",
                playManager.playData.userDistance.toInt()
            )
            activity.intent.putExtra(
                "resumable_accumulated_watts",
                playManager.accumulatedWatts
            )
            activity.intent.putExtra("resumable_video_resume_time", elapsedTimeInMs)
            activity.intent.putExtra(
                "resumable_elapsed_time",
                Util.convertMillisecondToSecond(elapsedTimeInMs).toInt()
            )
            val trainingActivity = activity as TrainingActivity
            val playManager = playManager
            playManager.paused = true
            playManager.playInterface.remove(playInterface)
            trainingActivity.playManagerInstance = playManager
            trainingActivity.switchTrainingFragment(PlayFragment::class.java.name)
        }

        // On dissociation the manager is asked to reconnect; the session is not ended.
        override fun onDissociate(remoteToDissociate: JalriliaRemoteDevice?) {
            RemoteDisplayManager.tryReconnection(requireContext())
        }

        // The toast appears only while the fragment has a context; otherwise the message is
        // dropped.
        override fun makeToast(message: String?) {
            if(context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }

        // Once the remote has loaded the video, sends MUTE:TRUE or MUTE:FALSE. In CHALLENGE mode
        // with ghosts disabled it also sends RANK:DISABLE (the enum prints its name), after the
        // saved rank state that reloadVideo sent. playInterface.onPlayerReady runs even when there
        // is no context.
        override fun onVideoReady() {
            context?.let { context ->
                val command = String.format(
                    "MUTE:%1s",
                    isMute.toString().uppercase(Locale.getDefault())
                )
                RemoteDisplayManager.sendCommand(context, command)

                if (trainingMode === PlayManager.TrainingMode.CHALLENGE
                    && PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("enableGhosts", true).not()
                ) {
                    val extraCommand =
                        String.format("RANK:%1s", State.DISABLE)
                    RemoteDisplayManager.sendCommand(context, extraCommand)
                }
            }

            playInterface.onPlayerReady()
        }

        // No action is taken for start commands or QR code scan requests.
        override fun onStartCommand() {
        }

        override fun onNeedInteract() {
            playInterface.showPlayMessage(PlayMessage.PlayMessageType.NEED_INTERACT)
        }

        override fun onNeedQrCodeScan() {
        }

        // Only records the remote's playback position on RemoteDisplayManager; nothing is redrawn
        // here.
        override fun onVideoTime(videoTime: Long) {
            RemoteDisplayManager.videoTime = videoTime
        }

        override fun onVideoEndReached() {
             playInterface.onVideoEndReached()
        }

        // A stateChanged reply with success false restores all three panel states from the tmp
        // copies and redraws the buttons. A soundChanged reply redraws the mute overlay from
        // isMute whatever its success flag. Other messages are only logged.
        override fun commandResponse(commandResponse: CommandResponse) {
            Log.w(LOG_TAG, "Response command $commandResponse")
            when (commandResponse.message) {
                "stateChanged" -> {
                    // The remote refused the change: restore the previous states
                    if (!commandResponse.success) {
                        rankState = tmpRankState
                        slopeState = tmpSlopeState
                        mapState = tmpMapState
                        initButtons()
                    }
                }
                "soundChanged" -> changeStateMuteButton()
            }
        }
    }

    /**
     * Makes the generic choice modal visible.
     */
    private fun show() {
        requireView().findViewById<View>(R.id.remote_controller_open_modal_include).visibility =
            View.VISIBLE
    }

    /**
     * Makes the rank choice modal visible.
     */
    private fun showRank() {
        requireView().findViewById<View>(R.id.remote_controller_open_modal_rank_include).visibility =
            View.VISIBLE
    }

    /**
     * Closes the generic modal and re-enables the three panel buttons that a panel click disabled.
     * It also resets the choice highlight, so the next opening starts with no choice highlighted.
     */
    private fun dismiss() {
        requireView().findViewById<ImageButton>(R.id.remoteControllerMapButton).isEnabled = true
        requireView().findViewById<ImageButton>(R.id.remoteControllerRankButton).isEnabled = true
        requireView().findViewById<ImageButton>(R.id.remoteControllerSlopeButton).isEnabled = true
        selectCurrentStateButton(null)
        requireView().findViewById<View>(R.id.remote_controller_open_modal_include).visibility =
            View.GONE
    }

    /**
     * Rank counterpart of dismiss; it resets the rank modal's highlight instead.
     */
    private fun dismissRank() {
        requireView().findViewById<ImageButton>(R.id.remoteControllerMapButton).isEnabled = true
        requireView().findViewById<ImageButton>(R.id.remoteControllerRankButton).isEnabled = true
        requireView().findViewById<ImageButton>(R.id.remoteControllerSlopeButton).isEnabled = true
        selectCurrentStateButtonRank(null)
        requireView().findViewById<View>(R.id.remote_controller_open_modal_rank_include).visibility =
            View.GONE
    }

    /**
     * Builds the controller screen. It adds the tablet header when the isTablet resource is true.
     * Outside mirroring it fills the connection label, using the landscape or portrait format,
     * with the device's display name and IP; in mirroring mode it hides the label. It then draws
     * the panel and mute buttons, followed by the resistance area.
     */
    override fun initDesign() {
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            initTabletView()
        }
        if (!isMirroringFragment()) {
            val connectedString: String
            val orientation = resources.configuration.orientation

            connectedString = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getString(R.string.connected_to)
            } else {
                getString(R.string.connected_to_port)
            }

            requireView().findViewById<TextView>(R.id.remoteControllerInfoDeviceTextview).text =
                String.format(
                    connectedString,
                    currentDevice.displayName,
                    currentDevice.ip
                )
        } else {
            requireView().findViewById<TextView>(R.id.remoteControllerInfoDeviceTextview).visibility =
                View.GONE
        }
        initButtons()
        initResistanceBar()
    }

    /**
     * Redraws the three panel buttons and wires the session buttons. It runs at setup and again
     * after each modal choice or refused change, and each run replaces the listeners. The map is
     * unavailable in COACHING, the rank is unavailable in DISCOVERY and in CHALLENGE with ghosts
     * off, and the slope chart is always available.
     */
    private fun initButtons() {
        if (trainingMode == PlayManager.TrainingMode.COACHING) {
            val button = requireView().findViewById<ImageButton>(R.id.remoteControllerMapButton)
            val imageView =
                requireView().findViewById<View>(R.id.remoteControllerMapDisabledView)
            val zoomStick =
                requireView().findViewById<ImageView>(R.id.remoteControllerMapZoomedView)
            val textView = requireView().findViewById<TextView>(R.id.textView68)
            disableButton(button, imageView, zoomStick, textView)
        } else {
            val button = requireView().findViewById<ImageButton>(R.id.remoteControllerMapButton)
            val imageView =
                requireView().findViewById<View>(R.id.remoteControllerMapDisabledView)
            val zoomStick =
                requireView().findViewById<ImageView>(R.id.remoteControllerMapZoomedView)
            setButtonStateWithParams(
                button,
                imageView,
                zoomStick,
                mapState,
                R.drawable.entrainement_carte,
                R.string.playVideo_map,
                false
            )
        }
        // enableGhosts defaults to true, so a missing preference keeps the rank panel available in
        // CHALLENGE.
        if (trainingMode == PlayManager.TrainingMode.DISCOVERY ||
            (trainingMode == PlayManager.TrainingMode.CHALLENGE &&
                    !PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("enableGhosts", true))
        ) {
            val button = requireView().findViewById<ImageButton>(R.id.remoteControllerRankButton)
            val imageView =
                requireView().findViewById<View>(R.id.remoteControllerRankingDisabledView)
            val zoomStick =
                requireView().findViewById<ImageView>(R.id.remoteControllerRankingZoomedView)
            val textView = requireView().findViewById<TextView>(R.id.textView67)
            disableButton(button, imageView, zoomStick, textView)
        } else {
            val button = requireView().findViewById<ImageButton>(R.id.remoteControllerRankButton)
            val imageView =
                requireView().findViewById<View>(R.id.remoteControllerRankingDisabledView)
            val zoomStick =
                requireView().findViewById<ImageView>(R.id.remoteControllerRankingZoomedView)
            setButtonStateWithParams(
                button,
                imageView,
                zoomStick,
                rankState,
                R.drawable.entrainement_podium,
                R.string.training_leaderboard,
                true
            )
        }
        val button = requireView().findViewById<ImageButton>(R.id.remoteControllerSlopeButton)
        val imageView = requireView().findViewById<View>(R.id.remoteControllerSlopeDisabledView)
        val zoomStick = requireView().findViewById<ImageView>(R.id.remoteControllerSlopeZoomedView)
        setButtonStateWithParams(
            button,
            imageView,
            zoomStick,
            slopeState,
            R.drawable.entrainement_pente,
            R.string.intervalTraining_training_mode_resistance,
            false
        )
        // Sign out and pause both call pauseTraining(true, false); the settings button further
        // down calls pauseTraining(true, true).
        requireView().findViewById<TextView>(R.id.remoteControllerSignOutTexView)
            .setOnClickListener { pauseTraining(true, false) }
        requireView().findViewById<ImageButton>(R.id.remoteControllerPauseButton)
            .setOnClickListener { pauseTraining(true, false) }
        // The mute overlay is drawn first from the current value, then again once a forced or
        // loaded value is set.
        changeStateMuteButton()
        val muteButton = requireView().findViewById<ImageButton>(R.id.muteSoundButton)
        // Videos whose recommended audio is REMOVE are always muted, and their mute button is
        // disabled.
        if (video.recommendedAudio === VideoObject.RecommendedAudio.REMOVE) {
            isMute = true
            muteButton.isClickable = false
            muteButton.isEnabled = false
            changeStateMuteButton()
        } else {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // The preference is read only on the first call, so later redraws keep the user's
            // toggles. The toggle below changes isMute without writing it back to preferences.
            if (!isMuteLoaded) {
                isMute = sharedPreferences.getBoolean(
                    PreferencesConstants.USER_CHOICE_MUTE_VIDEO,
                    false
                )
                isMuteLoaded = true
            }
            changeStateMuteButton()
            muteButton.setOnClickListener {
                isMute = !isMute
                changeStateMuteButton()

                // The toggle goes to the remote as MUTE:TRUE or MUTE:FALSE; in mirroring mode it
                // goes straight to the local player's setSound.
                if (!isMirroringFragment()) {
                    RemoteDisplayManager.sendCommand(
                        requireContext(),
                        String.format(
                            "MUTE:%1s",
                            isMute.toString().uppercase(Locale.getDefault())
                        )
                    )
                } else {
                    playManager.playerFragment?.setSound(isMute)
                }
            }
        }
        requireView().findViewById<ImageButton>(R.id.remoteControllerSettingsButton)
            .setOnClickListener { pauseTraining(true, true) }
    }

    /**
     * Marks a panel as unavailable. It shows the disabled overlay passed as stick, hides the zoom
     * badge passed as badge, disables the button and sets the unavailable text. The grey
     * background and tint are applied only on API 23 and above.
     */
    private fun disableButton(
        button: ImageButton,
        stick: View,
        badge: ImageView,
        textView: TextView
    ) {
        stick.visibility = View.VISIBLE
        badge.visibility = View.GONE
        button.isEnabled = false
        textView.text = getString(R.string.unavailable_title)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stick.background = requireActivity().getDrawable(R.color.greyButtonBackground)
            button.background = requireActivity().getDrawable(R.drawable.remote_controller_style_thin_round_background_grey_and_black)
            button.imageTintList = requireActivity().getColorStateList(R.color.greyButtonBackground)
        }
    }

    /**
     * Draws a panel button from its state: DISABLE shows the disabled overlay, ZOOM shows the zoom
     * badge and GLOBAL shows neither. A click disables all three panel buttons, so only one modal
     * can be opened, then opens the rank modal when isRank is true and the generic one otherwise.
     * The listener keeps the state from this call, which stays current because initButtons runs
     * again after every change.
     */
    private fun setButtonStateWithParams(
        button: ImageButton,
        stick: View,
        badge: ImageView,
        buttonState: State,
        iconRes: Int,
        textRes: Int,
        isRank: Boolean
    ) {
        when (buttonState) {
            State.DISABLE -> {
                stick.visibility = View.VISIBLE
                badge.visibility = View.GONE
            }
            State.ZOOM -> {
                stick.visibility = View.GONE
                badge.visibility = View.VISIBLE
            }
            State.GLOBAL -> {
                stick.visibility = View.GONE
                badge.visibility = View.GONE
            }
            else -> {
            }
        }
        button.setOnClickListener {
            requireView().findViewById<ImageButton>(R.id.remoteControllerMapButton).isEnabled =
                false
            requireView().findViewById<ImageButton>(R.id.remoteControllerRankButton).isEnabled =
                false
            requireView().findViewById<ImageButton>(R.id.remoteControllerSlopeButton).isEnabled =
                false
            if (isRank) {
                openModalWithCustomIconRank(iconRes, textRes, buttonState)
            } else {
                openModalWithCustomIcon(iconRes, textRes, buttonState)
            }
        }
    }

    /**
     * Fills the generic modal's three choices with the panel's icon and the DISABLE, GLOBAL and
     * ZOOM labels, and highlights the current state. Both the close text and a tap on the
     * container dismiss it. textRes travels into setButton, where it selects the panel to change.
     */
    private fun openModalWithCustomIcon(icon: Int, text: Int, state: State) {
        var textView: TextView
        var imageButton: ImageButton
        textView = requireView().findViewById(R.id.remoteControllerModalDisableTextView)
        imageButton = requireView().findViewById(R.id.remoteControllerModalDisableButton)
        setButton(icon, text, textView, imageButton, State.DISABLE)
        textView = requireView().findViewById(R.id.remoteControllerModalGLobalTextView)
        imageButton = requireView().findViewById(R.id.remoteControllerModalGlobalButton)
        setButton(icon, text, textView, imageButton, State.GLOBAL)
        textView = requireView().findViewById(R.id.remoteControllerModalZoomTextView)
        imageButton = requireView().findViewById(R.id.remoteControllerModalZoomButton)
        setButton(icon, text, textView, imageButton, State.ZOOM)
        selectCurrentStateButton(state)
        requireView().findViewById<TextView>(R.id.remoteControllerModalCloseTextView)
            .setOnClickListener { dismiss() }
        requireView().findViewById<ConstraintLayout>(R.id.remoteControllerModalContainerConstaintLayout)
            .setOnClickListener { dismiss() }
        show()
    }

    /**
     * Rank version of the modal: the same setup on the rank views, but only the close text
     * dismisses it.
     */
    private fun openModalWithCustomIconRank(icon: Int, text: Int, state: State) {
        var textView: TextView
        var imageButton: ImageButton
        textView = requireView().findViewById(R.id.remoteControllerModalDisableTextViewRank)
        imageButton = requireView().findViewById(R.id.remoteControllerModalDisableButtonRank)
        setButton(icon, text, textView, imageButton, State.DISABLE)
        textView = requireView().findViewById(R.id.remoteControllerModalGLobalTextViewRank)
        imageButton = requireView().findViewById(R.id.remoteControllerModalGlobalButtonRank)
        setButton(icon, text, textView, imageButton, State.GLOBAL)
        textView = requireView().findViewById(R.id.remoteControllerModalZoomTextViewRank)
        imageButton = requireView().findViewById(R.id.remoteControllerModalZoomButtonRank)
        setButton(icon, text, textView, imageButton, State.ZOOM)
        selectCurrentStateButtonRank(state)
        requireView().findViewById<TextView>(R.id.remoteControllerModalCloseTextViewRank)
            .setOnClickListener { dismissRank() }
        showRank()
    }

    /**
     * Highlights the current rank choice with a white round background and the action bar tint,
     * and the DISABLE choice also colours its container. Null resets all three buttons to the thin
     * outlined background with a white tint and makes the DISABLE container white. Nothing is
     * drawn below API 23.
     */
    private fun selectCurrentStateButtonRank(state: State?) {
        val context = requireContext()
        if (state != null) {
            when (state) {
                State.DISABLE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val container =
                        requireView().findViewById<View>(R.id.remoteControllerModalDisableViewRank)
                    container.background = context.getDrawable(R.color.actionBarColor)
                    val button =
                        requireView().findViewById<ImageButton>(R.id.remoteControllerModalDisableButtonRank)
                    button.background = context.getDrawable(R.drawable.round_white)
                    button.imageTintList = context.getColorStateList(R.color.actionBarColor)
                }
                State.GLOBAL -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val button =
                        requireView().findViewById<ImageButton>(R.id.remoteControllerModalGlobalButtonRank)
                    button.background = context.getDrawable(R.drawable.round_white)
                    button.imageTintList = context.getColorStateList(R.color.actionBarColor)
                }
                State.ZOOM -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val button =
                        requireView().findViewById<ImageButton>(R.id.remoteControllerModalZoomButtonRank)
                    button.background = context.getDrawable(R.drawable.round_white)
                    button.imageTintList = context.getColorStateList(R.color.actionBarColor)
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("CASEYDEBUG", "disable rank")
                val container =
                    requireView().findViewById<View>(R.id.remoteControllerModalDisableViewRank)
                container.background = context.getDrawable(R.color.white)
                val disableButton =
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalDisableButtonRank)
                disableButton.background =
                    context.getDrawable(R.drawable.remote_controller_style_thin_round_background_white_and_black)
                val globalStateButton =
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalGlobalButtonRank)
                globalStateButton.background =
                    context.getDrawable(R.drawable.remote_controller_style_thin_round_background_white_and_black)
                val zoomButton =
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalZoomButtonRank)
                zoomButton.background =
                    context.getDrawable(R.drawable.remote_controller_style_thin_round_background_white_and_black)
                disableButton.imageTintList = context.getColorStateList(R.color.white)
                globalStateButton.imageTintList = context.getColorStateList(R.color.white)
                zoomButton.imageTintList = context.getColorStateList(R.color.white)
            }
        }
    }

    /**
     * Generic modal version of the highlight. The null reset uses the regular outlined background
     * rather than the thin one.
     */
    private fun selectCurrentStateButton(state: State?) {
        val context = requireContext()
        if (state != null) {
            when (state) {
                State.DISABLE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalDisableButton)
                        .background =
                        context.getDrawable(R.drawable.round_white)
                    requireView().findViewById<View>(R.id.remoteControllerModalDisableView).background =
                        context.getDrawable(R.color.actionBarColor)
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalDisableButton)
                        .imageTintList = context.getColorStateList(
                        R.color.actionBarColor
                    )
                }
                State.GLOBAL -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalGlobalButton).background =
                        context.getDrawable(R.drawable.round_white)
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalGlobalButton).imageTintList =
                        context.getColorStateList(R.color.actionBarColor)
                }
                State.ZOOM -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalZoomButton).background =
                        context.getDrawable(R.drawable.round_white)
                    requireView().findViewById<ImageButton>(R.id.remoteControllerModalZoomButton).imageTintList =
                        context.getColorStateList(R.color.actionBarColor)
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("CASEYDEBUG", "disable")
                val container = requireView().findViewById<View>(R.id.remoteControllerModalDisableView)
                container.background = context.getDrawable(R.color.white)
                val disableButton = requireView().findViewById<ImageButton>(R.id.remoteControllerModalDisableButton)
                disableButton.background =
                    context.getDrawable(R.drawable.remote_controller_style_round_background_white_and_black)
                val globalStateButton = requireView().findViewById<ImageButton>(R.id.remoteControllerModalGlobalButton)
                globalStateButton.background =
                    context.getDrawable(R.drawable.remote_controller_style_round_background_white_and_black)
                val zoomButton = requireView().findViewById<ImageButton>(R.id.remoteControllerModalZoomButton)
                zoomButton.background =
                    context.getDrawable(R.drawable.remote_controller_style_round_background_white_and_black)
                disableButton.imageTintList = context.getColorStateList(R.color.white)
                globalStateButton.imageTintList = context.getColorStateList(R.color.white)
                zoomButton.imageTintList = context.getColorStateList(R.color.white)
            }
        }
    }

    /**
     * Sets up one choice in a modal: the panel icon, a label for the choice state, and a click
     * that applies it. The text resource decides the panel: playVideo_map changes the map,
     * training_leaderboard the rank list and intervalTraining_training_mode_resistance the slope
     * chart. For each panel, the choice is saved to preferences, the old state goes into the tmp
     * copy for a rollback, and MAP:, RANK: or CHART: followed by the state name is sent.
     */
    private fun setButton(
        icon: Int, text: Int,
        textView: TextView,
        imageButton: ImageButton,
        state: State
    ) {
        imageButton.setImageDrawable(resources.getDrawable(icon, null))
        val actionText: CharSequence =
            when (state) {
                State.DISABLE -> {
                    getString(R.string.text_hidden)
                }
                State.GLOBAL -> {
                    getString(R.string.text_global)
                }
                State.ZOOM -> {
                    getString(R.string.text_zoomed)
                }
            }
        textView.text = actionText
        imageButton.setOnClickListener {
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // The text resource identifies which component the modal controls
            when (text) {
                R.string.playVideo_map -> {
                    val editor = preferences.edit()
                    editor.putString(PreferencesConstants.USER_CHOICE_MAP_STATE, state.stateValue)
                            .apply()
                    tmpMapState = mapState
                    mapState = state
                    sendCommand(
                        requireContext(),
                        String.format("MAP:%1s", state.stateValue))
                }
                R.string.training_leaderboard -> {
                    val editor = preferences.edit()
                    editor.putString(
                        PreferencesConstants.USER_CHOICE_RANK_STATE,
                        state.stateValue
                    ).apply()
                    tmpRankState = rankState
                    rankState = state
                    sendCommand(
                        requireContext(),
                        String.format("RANK:%1s", state.stateValue))
                }
                R.string.intervalTraining_training_mode_resistance -> {
                    val editor = preferences.edit()
                    editor.putString(PreferencesConstants.USER_CHOICE_SLOPE_STATE, state.stateValue).apply()
                    tmpSlopeState = slopeState
                    slopeState = state
                    sendCommand(
                        requireContext(),
                        String.format("CHART:%1s", state.stateValue))
                }
                else -> {}
            }
            // initButtons redraws the panel buttons with listeners that hold the new state. Both
            // dismiss calls run because this choice may belong to either modal.
            initButtons()
            dismiss()
            dismissRank()
        }
    }

    /**
     * Routes a panel command. In mirroring mode the external PlayFragment receives the same string
     * through switchCollapseFragment; otherwise it goes to the remote.
     */
    private fun sendCommand(context: Context, targetComponent: String) {
        if (playManager.isMirroring) {
            getExternalDisplayFragment().switchCollapseFragment(targetComponent)
        } else {
            RemoteDisplayManager.sendCommand(context, targetComponent)
        }
    }

    /**
     * Shows the sound-disabled overlay while muted and hides it otherwise.
     */
    private fun changeStateMuteButton() {
        if (isMute) requireView().findViewById<View>(R.id.remoteControllerSoundDisabledView).visibility =
            View.VISIBLE else requireView().findViewById<View>(R.id.remoteControllerSoundDisabledView).visibility =
            View.GONE
    }

    /**
     * Runs in multiplayer only. Passes the broadcast players to the rank fragment together with
     * the user's distance as Int, speed, cadence and power, and then passes the finished players.
     * The player list is skipped when it or the rank fragment is null.
     */
    fun submitListRank() {
        if (playManager.isMulti) {
            if (playManager.serviceSocket.broadcastData.players != null) {
                if (rankFragment != null) {
                    Log.d("CASEYMULTI", "SUBMIT LIST PLAYER FOR RANK")
                    rankFragment!!.submitListPlayers(
                        playManager.serviceSocket.broadcastData.players!!,
                        playManager.playData.userDistance.toInt(),
                        playManager.playData.currentUserSpeed,
                        playManager.playData.profileStatistic.rpm,
                        playManager.playData.currentUserWatt
                    )
                }
            }
            if (playManager.serviceSocket.broadcastData.playersFinished != null) {
                rankFragment!!.submitListPlayersFinished(playManager.serviceSocket.broadcastData.playersFinished!!)
            }
        }
    }

    /**
     * Casts the activity's external display fragment to PlayFragment; sendCommand uses it in
     * mirroring mode.
     */
    private fun getExternalDisplayFragment(): PlayFragment {
        val trainingActivity = requireActivity() as TrainingActivity
        return trainingActivity.externalDisplayFragment as PlayFragment
    }

    /**
     * Bounds a percentage to the range 0 to 100: -5 becomes 0, 130 becomes 100 and 42 stays 42.
     */
    private fun checkPercentageValue(percentage: Int): Int {
        var newPercentage = percentage
        if (newPercentage < 0) {
            newPercentage = 0
        } else if (newPercentage > 100) {
            newPercentage = 100
        }
        return newPercentage
    }

    /**
     * Display state of a remote panel. stateValue equals the constant's name, which lets initData
     * rebuild states with valueOf and makes commands such as MAP:ZOOM.
     */
    enum class State(val stateValue: String) {DISABLE("DISABLE"), GLOBAL("GLOBAL"), ZOOM("ZOOM")}

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val LOG_TAG = RemoteControllerFragment::class.java.simpleName
    }
}
