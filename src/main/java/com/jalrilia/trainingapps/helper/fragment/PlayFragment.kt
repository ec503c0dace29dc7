/*
 * Builds the player and the side panels as child fragments and registers itself with the
 * activity's PlayManager, which drives it through the PlayInterface callbacks. onViewCreated
 * attaches the children synchronously, hands the player to the manager and registers this
 * fragment. The player calls back in two steps: onPlayerCreated loads the video, then
 * onPlayerReady asks for the starting effort. onStart configures the panels once, behind the
 * panelsReady flag. Each onLoop tick then updates the timer and dashboard on the calling thread
 * and posts the rest to the UI thread.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.PlayerFragmentExo
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.activity.play.CollapsableFragment
import com.jalrilia.trainingapps.helper.activity.play.DashboardFragment
import com.jalrilia.trainingapps.helper.activity.play.GenericMapFragment
import com.jalrilia.trainingapps.helper.activity.play.GoogleMapFragment
import com.jalrilia.trainingapps.helper.activity.play.OSMMapFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayInterface
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.PlayMessage
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils
import com.jalrilia.trainingapps.helper.activity.play.PlayerFragmentGeneric
import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment
import com.jalrilia.trainingapps.helper.activity.play.TimerFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert

/**
 * The training screen on a video: the player, with the dashboard, timer, charts, resistance and
 * rank panels and, out of coaching, the route map around it. It is a PlayInterface of the
 * activity's PlayManager: the player starts, pauses and resumes with the session, and each tick
 * refreshes the panels. TrainingActivity shows it, and SecondaryDisplay on an external display.
 */
class PlayFragment : TrainingFragment(), PlayInterface {

    /**
     * Not private because the manager and the activity's play settings also get this player;
     * reading it before onViewCreated throws, as with every lateinit here.
     */
    lateinit var playerFragment: PlayerFragmentGeneric
    /**
     * The four panels are created in onViewCreated and configured in onStart; onLoop and
     * onResistanceChange touch them only once panelsReady is true.
     */
    private lateinit var dashboardFragment: DashboardFragment
    private lateinit var timerFragment: TimerFragment
    private lateinit var chartsFragment: ChartsFragment
    private lateinit var resistanceFragment: ResistanceFragment
    /**
     * Stays null in coaching, where no map is added, so every use goes through a safe call.
     */
    private var mapFragment: GenericMapFragment? = null
    /**
     * Set only at the end of the first onStart, so a later stop and start does not configure the
     * panels or rebind the buttons again.
     */
    private var panelsReady = false

    /**
     * Computed on each read from the inherited trainingMode rather than cached.
     */
    private val isCoaching get() = trainingMode == PlayManager.TrainingMode.COACHING
    /**
     * Recomputed on each read from the current primary equipment, so onLoop and onResistanceChange
     * follow an equipment change.
     */
    private val resistanceType get() = PlayUtils.getResistanceTypeFromPrimaryEquipment(primaryEquipment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Coaching gets its own layout; its transaction never asks for the map frame.
        return inflater.inflate(
            if (isCoaching) R.layout.activity_coaching_screen_training else R.layout.fragment_screen_training,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerFragment = PlayerFragmentExo()
        // The player gets this fragment as its interface; onPlayerCreated and onPlayerReady below
        // are the calls it leads to.
        playerFragment.setInterface(this)
        dashboardFragment = DashboardFragment.newInstance()
        timerFragment = TimerFragment.newInstance()
        chartsFragment = ChartsFragment.newInstance()
        resistanceFragment = ResistanceFragment()
        // Replace swaps out any child already in a frame, so a re-created view does not stack a
        // second panel in it.
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.playerFragmentFrame, playerFragment)
            .replace(R.id.dashboardFragmentLayout, dashboardFragment)
            .replace(R.id.timerFragmentLayout, timerFragment)
            .replace(R.id.chartsFragmentLayout, chartsFragment)
            .replace(R.id.resistanceFragmentLayout, resistanceFragment)
            .replace(R.id.rankFragmentLayout, RankFragment.newInstance())
        if (!isCoaching) {
            // Uses the Google map when Google Play services are available on the device, otherwise
            // the OSM one.
            mapFragment = if (Util.isGooglePlayServicesAvailable(requireContext())) GoogleMapFragment.newInstance() else OSMMapFragment()
            transaction.replace(R.id.mapFragmentLayout, mapFragment!!)
        }
        // Runs the transaction synchronously, so the children exist before the manager receives
        // the player and initPlayManager runs.
        transaction.commitNow()
        playManager.playerFragment = playerFragment
        // before the player's view exists, so that a resumed session's time is set when it loads
        initPlayManager()
        view.findViewById<View>(R.id.buttonFullScreen).setOnClickListener {
            // Toggles by inverting the stored choice: a stored false hides the panels, and
            // immersionMode then stores true.
            immersionMode(!PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean(PreferencesConstants.PLAY_SETTINGS_IMMERSION_MODE, false))
        }
    }

    /**
     * The panels are set up once their views exist, that is when this fragment first starts; the
     * ticks refresh them from then on.
     */
    override fun onStart() {
        super.onStart()
        if (panelsReady) return
        dashboardFragment.setTrainingModeIcon(trainingMode, primaryEquipmentType)
        // Either branch can leave the chart unset: outside coaching, no section chart is built
        // when the activity has no sections.
        val sections = (requireActivity() as TrainingActivity).sections
        if (isCoaching) {
            chartsFragment.initCoachingChart(VideoTransfert.coachingIntervals)
        } else if (sections != null) {
            // The flags say whether the equipment is a rowing machine and whether it can receive
            // slope.
            chartsFragment.initSectionChart(
                sections, primaryEquipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE,
                profileManager.primaryEquipmentCanReceiveSlope()
            )
        }
        resistanceFragment.initResistance()
        // Outside coaching the video is cast to VideoSection for its route; a video of any other
        // type throws ClassCastException here.
        mapFragment?.initMap(
            (video as VideoSection).polylineHash,
            User.getInstance().getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL),
            video.user.avatarUrl, trainingMode
        )
        initRankFragment()
        if (trainingMode == PlayManager.TrainingMode.DISCOVERY) {
            // The rank panel stays attached but hidden in discovery rides; this hide is committed
            // asynchronously.
            childFragmentManager.beginTransaction().hide(rankFragment!!).commit()
        }
        // Re-applies the stored immersion choice to the new panels; writing the same value back
        // changes nothing.
        immersionMode(PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getBoolean(PreferencesConstants.PLAY_SETTINGS_IMMERSION_MODE, false))
        // the timer panel's pause and settings buttons pause the ride, as the other ride screens' do
        requireView().findViewById<View>(R.id.pauseButton).setOnClickListener { pauseTraining(true, false) }
        requireView().findViewById<View>(R.id.settingsButton).setOnClickListener { pauseTraining(true, true) }
        // Set last, so a tick arriving mid-setup still finds the flag false and skips.
        panelsReady = true
    }

    override fun initPlayManager() {
        // Joins the manager's listeners before the base setup runs.
        playManager.playInterface.add(this)
        super.initPlayManager()
    }

    /**
     * Immersion keeps the video alone on screen: every panel is hidden.
     */
    fun immersionMode(enabled: Boolean) {
        // The choice is stored before the panels change, so onStart re-applies it the next time
        // this screen shows.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .putBoolean(PreferencesConstants.PLAY_SETTINGS_IMMERSION_MODE, enabled).apply()
        val visibility = if (enabled) View.GONE else View.VISIBLE
        for (id in intArrayOf(R.id.dashboardFragmentLayout, R.id.timerFragmentLayout, R.id.chartsFragmentLayout,
            R.id.resistanceFragmentLayout, R.id.rankFragmentLayout, R.id.mapFragmentLayout)) {
            // Both calls are null-safe: a missing view, or a frame absent from the layout such as
            // the map in coaching, is skipped.
            view?.findViewById<View>(id)?.visibility = visibility
        }
    }

    /**
     * A remote-controller command for a panel, for example "CHART:ZOOM": DISABLE folds the panel,
     * GLOBAL shows it whole and ZOOM shows it zoomed on the user.
     */
    fun switchCollapseFragment(command: String) {
        // A command without ":" gets an empty state: "MAP" yields target MAP with state "", and
        // any parts after the second are ignored.
        val (target, state) = command.split(":").let { it[0] to it.getOrElse(1) { "" } }
        // Any state other than DISABLE expands, including the empty one: "MAP" extends the map
        // without zooming.
        val newState = if (state == "DISABLE") CollapsableFragment.STATE.COLLAPSED else CollapsableFragment.STATE.EXTENDED
        // Panel views are touched only on the UI thread, whatever thread the command arrives on.
        requireActivity().runOnUiThread {
            // An unknown target does nothing.
            when (target) {
                "CHART" -> {
                    chartsFragment.changeState(newState)
                    if (state == "ZOOM") chartsFragment.zoomIn() else if (state == "GLOBAL") chartsFragment.zoomOut()
                }
                "MAP" -> mapFragment?.let {
                    it.changeState(newState)
                    if (state == "ZOOM") it.zoomIn() else if (state == "GLOBAL") it.zoomOut()
                }
                "RANK" -> rankFragment?.let {
                    it.changeState(newState)
                    if (state == "ZOOM") it.zoomIn() else if (state == "GLOBAL") it.zoomOut()
                }
            }
        }
    }

    fun updateUIProgressBar(oldResistance: Int, resistance: Int) {
        // Forwards both values so the resistance panel can show the change from the old value to
        // the new one.
        requireActivity().runOnUiThread { resistanceFragment.updateUiProgressbar(oldResistance, resistance) }
    }

    /**
     * The play settings over the ride, for this screen's player.
     */
    override fun showPlaySettings() {
        // The base handling runs first, then the activity shows the settings for this player at
        // the preferred quality.
        super.showPlaySettings()
        (requireActivity() as TrainingActivity).showPlaySettings(playerFragment,
            getTargetQuality(PreferenceManager.getDefaultSharedPreferences(requireContext())))
    }

    override fun onActivityUpdate(isActive: Boolean) {}

    override fun showPlayMessage(type: PlayMessage.PlayMessageType) {
        // The type is recorded on the UI thread just before the manager shows the message.
        if (isAdded) activity?.runOnUiThread {
            currentPlayMessageType = type
            playManager.showMessage(type)
        }
    }

    override fun hidePlayMessage() {
        // isAdded is checked again inside because the fragment may detach between posting and
        // running.
        if (isAdded) activity?.runOnUiThread { if (isAdded) playManager.playMessage.hide() }
    }

    override fun onVideoEndReached() {
        // Only discovery and coaching end the session when the video ends; in other modes the
        // session goes on.
        if (trainingMode == PlayManager.TrainingMode.DISCOVERY || isCoaching) {
            playManager.finishTraining(true)
        }
    }

    override fun onLoop() {
        // Ticks can arrive before onStart has configured the panels or after the fragment left;
        // both are skipped.
        if (!isAdded || !panelsReady) return
        val playData = playManager.playData
        // The timer and dashboard are updated directly on the calling thread; every other panel is
        // updated inside the posted block.
        timerFragment.update(getGetElapsedTimeInSecond().toLong(), playData.percentageCompleted, playData.timeOrDistanceLeft)
        dashboardFragment.onLoop(playManager, playerFragment.getRate())
        activity?.runOnUiThread {
            // Re-checked because the fragment may have been removed before the posted block runs.
            if (!isAdded) return@runOnUiThread
            chartsFragment.updateChart()
            if (!isCoaching) chartsFragment.updateNextSection(playData)
            mapFragment?.onLoop(playData)
            // Only the KETTLER resistance type refreshes its panel on each tick.
            if (resistanceType == PlayUtils.ResistanceType.KETTLER) resistanceFragment.updateResistanceKettler()
            refreshRankList()
            if (playManager.isMulti) submitListRank()
        }
        // Called on every tick outside the UI block, whether or not the session is multiplayer.
        checkGetMates()
    }

    /**
     * In multiplayer the rank shows the room's players as its last broadcast gives them, with this
     * user's own readings, and the players who finished.
     */
    private fun submitListRank() {
        val broadcast = playManager.serviceSocket.broadcastData
        val playData = playManager.playData
        broadcast.players?.let {
            // The user's distance is truncated to whole units before it joins the players' list.
            rankFragment?.submitListPlayers(it, playData.userDistance.toInt(), playData.currentUserSpeed,
                playData.profileStatistic.rpm, playData.currentUserWatt)
        }
        // Finished players are submitted apart, only when the broadcast carries them.
        broadcast.playersFinished?.let { rankFragment?.submitListPlayersFinished(it) }
    }

    override fun onTrainingStart() {
        // The player is driven only from the UI thread, whichever thread the manager calls from;
        // pause and resume below do the same.
        activity?.runOnUiThread { playerFragment.play() }
    }

    override fun onTrainingPause() {
        activity?.runOnUiThread { playerFragment.pause() }
    }

    override fun onTrainingResume() {
        activity?.runOnUiThread { playerFragment.resume() }
    }

    override fun onResistanceChange(percentage: Int) {
        // Only the non-interactive resistance type shows pushed percentages; changes before the
        // panels are ready are dropped.
        if (panelsReady && resistanceType == PlayUtils.ResistanceType.NON_INTERACTIVE) {
            activity?.runOnUiThread { resistanceFragment.updateNonInteractiveProgress(percentage) }
        }
    }

    override fun onBufferingState(percentageLoaded: Int) {}

    override fun onStatus(trainingStatus: PlayManager.TrainingStatus) {}

    /**
     * The player's view exists: the video is loaded at the chosen quality, from where a resumed
     * session stopped, muted when the video asks for it or the user chose so.
     */
    override fun onPlayerCreated() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The quality key is reused to pick the URL; the !! calls throw if the video has no URLs
        // or none for that quality.
        val quality = getTargetQuality(preferences)
        val mute = video.recommendedAudio === VideoObject.RecommendedAudio.REMOVE ||
                preferences.getBoolean(PreferencesConstants.USER_CHOICE_MUTE_VIDEO, false)
        // The manager's resume time is truncated to an Int, so a resumed session starts where it
        // stopped.
        playerFragment.initVideo(
            requireContext(), video.urls!![quality]!!, quality, video.ratio, mute,
            playManager.videoResumeTime.toInt(), video.duration
        )
    }

    override fun onMapCreated() {}

    /**
     * Ready to go: the user is asked for an effort before the first start, as on the other
     * training screens.
     */
    override fun onPlayerReady() {
        // Only a first start qualifies: not paused by the user, not started yet, and not waiting
        // in a lobby. The status moves to READY_TO_START before the effort message shows.
        if (!playManager.pausedByUser && !playManager.started && playManager.trainingStatus != PlayManager.TrainingStatus.IN_LOBBY) {
            playManager.trainingStatus = PlayManager.TrainingStatus.READY_TO_START
            showPlayMessage(PlayMessage.PlayMessageType.EFFORT_TO_START)
        }
    }
}
