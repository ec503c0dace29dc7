/*
 * Runs one training session. It turns equipment readings into session progress, paces or seeks the
 * video against the user's distance, sends slope or resistance back to the equipment, and records
 * the session in the local database before syncing it. After construction, initPlayManager must
 * run before any loop or save, because it creates playData and the DAOs. The profile listener
 * calls start() on effort while the status is READY_TO_START; start() creates the session row, and
 * resetLoop() schedules onLoop once a second on a java.util.Timer thread. Each tick updates
 * playData, pauses or resumes on effort, feeds the multiplayer socket or remote display, notifies
 * every PlayInterface and saves a data row, and finishTraining closes and syncs the row.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.JalriliaEquipment
import com.jalrilia.api.helper.model.JalriliaSessionDao
import com.jalrilia.api.helper.model.JalriliaSessionDataV3
import com.jalrilia.api.helper.model.JalriliaSessionSectionsV3
import com.jalrilia.api.helper.model.JalriliaSessionV3
import com.jalrilia.api.helper.model.JalriliaSessionV3Dao
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.api.helper.util.ContestModeManager
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyos
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.multiplayerengine.MultiplayerEngine
import com.jalrilia.remotedisplay.model.RemoteDisplayPlayerObject
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSBike
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSTreadmill
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerBike
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerElliptical
import com.jalrilia.trainingapps.equipment.helper.ble.tacx.EquipmentBLETacx
import com.jalrilia.trainingapps.equipment.helper.ble.tacx.EquipmentBLETacxBike
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEKickr
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerBike
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerElliptical
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerRowingMachine
import com.jalrilia.trainingapps.helper.AppFeedBackManager
import com.jalrilia.trainingapps.helper.AudioMicManager
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.PlayerListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayMessage.PlayMessageType
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.ResistanceType
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player
import com.jalrilia.trainingapps.helper.multi.MultiServiceSocket
import com.jalrilia.trainingapps.helper.profile.ProfileListener
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

import io.agora.rtc.IRtcEngineEventHandler

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

/**
 * Which constructor arguments must be non-null depends on trainingMode, checked with !! in
 * initPlayManager. COACHING needs video and coachingIntervals, FREE_RIDE needs none, and every
 * other mode needs video, coordinates, indexPositions and sections. Property initializers and the
 * two init blocks run in the order they appear, so the second init block near the end is the last
 * construction step.
 */
class PlayManager(
        val context: Context,
        val video: VideoObject?,
        val trainingMode: TrainingMode,
        var isRemote: Boolean,
        var sections: List<Section>?,
        private var coordinates: List<Coordinate>?,
        private var indexPositions: HashMap<Int, Coordinate>?,
        var coachingIntervals: MutableList<CoachingInterval>?
) {
    /**
     * stringValue is the text that createSession stores as the session's training mode; CHALLENGE
     * is stored as "challenge".
     */
    enum class TrainingMode(val stringValue: String) {
        CHALLENGE("challenge"),
        DISCOVERY("discovery"),
        MULTIPLAYER("multiplayer"),
        COACHING("coaching"),
        UNKNOWN("unknown"),
        FREE_RIDE("free_ride")
    }

    /**
     * The profile listener handles statistics only while this is not PRIMARY_DISCONNECTED; the
     * second init block sets it to NO_PROFILE.
     */
    enum class ProfileStatus {
        NO_PROFILE,
        PRIMARY_CONNECTED,
        PRIMARY_DISCONNECTED
    }

    /**
     * Together with profileStatus, this gates the listener: a POWER_DISCONNECTED value makes it
     * ignore every statistics update.
     */
    enum class ProfileAdditionalStatus {
        NO_ADDITIONAL_POWER,
        POWER_CONNECTED,
        POWER_DISCONNECTED
    }


    /**
     * READY_TO_START lets the profile listener call start() on effort, STARTING is held while
     * ProfileManager.startTraining runs, IN_LOBBY is set by manageNewMultiPlayers before an event
     * begins, and FINISH is set by finishTraining.
     */
    enum class TrainingStatus {
        PREPARING,
        PAUSED_BY_USER,
        PAUSED_EQUIPMENT_DISCONNECTED,
        READY_TO_START,
        STARTED,
        STOP,
        FINISH,
        CANNOT_START,
        STARTING,
        PAUSED_DATA_STALE,
        IN_LOBBY
    }

    /**
     * Every entry receives status changes, loop ticks, pause, resume and resistance updates, and
     * null entries are skipped by each call; only the first entry shows and hides play messages,
     * through getFirstPlayInterface.
     */
    var playInterface: MutableList<PlayInterface?> = mutableListOf()
    /**
     * Created only by initPlayManager; setResume, onLoop and saveSessionData read it, and any
     * access before that throws UninitializedPropertyAccessException.
     */
    lateinit var playData: PlayData
    /**
     * True while the session is held, whether by the user or by checkPause; the effort checks,
     * buffering detection and video rate logic all read it.
     */
    var paused = false;
    /**
     * Adds currentUserWatt once per tick, which is once per second, so it counts watt-seconds: 200
     * W held for 60 ticks adds 12000. It is saved as the session's accumulated joules and feeds
     * the calorie estimate.
     */
    var accumulatedWatts = 0
    /**
     * Elapsed milliseconds restored by setResume; start() subtracts it from the clock so a resumed
     * session keeps counting from there.
     */
    private var resumeElapsedTime = 0
    /**
     * Read from the "rowing_speed_by_strokes" preference in start(), for rowing machines only, and
     * passed to every updateRawData call.
     */
    private var rowingSpeedByStrokes = false
    var mapFragment: GenericMapFragment? = null
    /**
     * Starts true, then takes the "hide_bitgym" preference in initPlayManager. resumeTraining
     * passes it as the preview visibility, and showMessage shows the preview when it is false and
     * the user did not pause.
     */
    var showBitGym = true

    var resistanceSoundManager: ResistanceSoundManager? = null
    /**
     * Set at the end of initPlayManager, once playData and the DAOs exist.
     */
    private var isInit = false
    /**
     * onLoop skips every tick while this is set, so checkPause cannot resume such a pause;
     * resumeTraining clears it.
     */
    var pausedByUser = false
    /**
     * The initial PREPARING goes straight to the backing field, so at construction no listener
     * hears it and ProfileManager.readyToStart is not called.
     */
    var trainingStatus = TrainingStatus.PREPARING
        set(value) {
            Log.d("ALEXPLAY", "///***///\nset training status $value\n///***///")
            // True for every value except PAUSED_BY_USER. PAUSED_DATA_STALE fails the first clause
            // but passes the last one, and all other values pass the first clause. Assigning
            // PAUSED_BY_USER keeps the old status and notifies nobody.
            if(value != TrainingStatus.PAUSED_BY_USER && value != TrainingStatus.PAUSED_DATA_STALE || value == TrainingStatus.STARTED || value == TrainingStatus.PAUSED_DATA_STALE) {
                field = value
                // Both READY_TO_START and PAUSED_EQUIPMENT_DISCONNECTED tell ProfileManager it may
                // take a new start.
                if(field == TrainingStatus.READY_TO_START || field == TrainingStatus.PAUSED_EQUIPMENT_DISCONNECTED) {
                    profileManager.readyToStart()
                }

                // Listeners are called on whichever thread sets the status, including the Timer
                // thread when onLoop reaches finishTraining.
                for(pi in playInterface) {
                    pi?.onStatus(value)
                }
            }
        }
    /**
     * Set by resetLoop. onPause and onDestroy cancel the timer only when it is true.
     */
    private var timerIsRunning = false
    private var isBufferingCountDownTimerRunning = false
    /**
     * Records that an automatic pause started afkTimer, so a later user pause cancels it.
     */
    private var afkTimerIsRunning = false
    /**
     * Video position from the previous tick. An equal position on the next tick while STARTED is
     * treated as buffering.
     */
    private var previousVideoTime = 0L
    /**
     * lateinit: reading it before manageNewMultiPlayers assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceSocket: MultiServiceSocket
    var multiPlayersEvent: MultiplayerEvent? = null
    var playMessage: PlayMessage
    private var playersListManager: PlayerListManager? = null
    /**
     * Row id of the session. It stays 0 until createSession runs, and saveSession looks it up for
     * its log line even then.
     */
    private var sessionId: Long = 0
    /**
     * Whole seconds seen at the previous tick. Starting at -1 lets the first tick, at 0 seconds,
     * pass the new-second check.
     */
    private var previousTimeSeconds = -1
    private var previousTimeMilliSeconds = -1
    private var activityId = 0
    private var reconnectDialog: MaterialDialog = MaterialDialog(context)
    private var jalriliaSessionDao: JalriliaSessionDao? = null
    private var jalriliaSessionV3Dao: JalriliaSessionV3Dao? = null
    /**
     * Null until createSession. saveInDataBase adds data rows only once it exists, and
     * finishTraining closes and syncs it.
     */
    internal var jalriliaSessionV3: JalriliaSessionV3? = null
    /**
     * Video position passed to setResume; createSession stores it as the new row's resume time.
     */
    var videoResumeTime = 0L
    /**
     * Milliseconds since startTime, recomputed each tick outside the lobby. As an Int it holds up
     * to about 24.8 days.
     */
    var elapsedTimeInMs = 0
    /**
     * Playback rate sent to the socket. It is 1 at construction and is recomputed from the
     * user-to-video gap on each multiplayer tick.
     */
    var speedVideo = 0f
    /**
     * Lobby countdown started by manageNewMultiPlayers; onDestroy cancels it.
     */
    var timerInLobby: CountDownTimer? = null

    /**
     * Set only when afkTimer runs out after five minutes of automatic pause.
     */
    var isAfk = false
    /**
     * Last data row kept by saveSessionData, used to measure the time gap to the next row.
     */
    private var lastJalriliaSessionData: JalriliaSessionDataV3? = null

    var multiPlayersEngine: MultiplayerEngine? = null

    /**
     * When true, onLoop sends each tick to serviceSocket and saveSessionData inserts a row on
     * every tick. Every path that reads serviceSocket checks this flag first, so it must only
     * become true after manageNewMultiPlayers.
     */
    var isMulti = false
    var isConnectToRoom = false
    var started = false
    var isMirroring = false
    var darkMode = false

    //SlipStream
    var calculSlipStream = false

    /**
     * currentSlope and elevation are written into each free ride section row; elevationTranslate
     * goes to the play dialog.
     */
    var currentSlope = 0f
    var elevation = 0f
    var elevationTranslate = 0f
    private var mTraveledDistance = 0f
    var isResumeVideo = false
    var audioMicManager: AudioMicManager? = null
    var resistanceString = ""
    var playerFragment: PlayerFragmentGeneric? = null
    var multiplayerInterface: MultiplayersInterface? = null
    var signageIsEnabled = false
    var firstMessage = false

    /**
     * Attaches the shared profileListener. onResume attaches it too, and onPause and onDestroy
     * remove it.
     */
    fun setProfileListener() {
        profileManager.setProfileListener(profileListener)
    }

    /**
     * This first init block runs before primaryEquipmentType, timer, profileManager and equipment
     * are initialized, so it must not touch them.
     */
    init {
        playInterface = mutableListOf()
        showBitGym = true

        resistanceString = ""
        // Signage is on when the preference was never saved.
        signageIsEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("play_settings_signage", true)
        firstMessage = true
        playMessage = PlayMessage(context)
        playersListManager = PlayerListManager.getInstance()
        speedVideo = 1f

    }

    /**
     * Builds playData for the mode, then opens the DAOs and the simulation engine. It must run
     * before the loop starts or any session is saved. A missing argument for the mode throws
     * NullPointerException from !!. If the equipment cannot take a slope, a ResistanceSoundManager
     * announces resistance changes instead.
     */
    fun initPlayManager() {
        playData = when (trainingMode) {
            TrainingMode.COACHING -> {
                PlayData(trainingMode, video!!, primaryEquipmentType, coachingIntervals!!)
            }
            TrainingMode.FREE_RIDE -> {
                PlayData(trainingMode, primaryEquipmentType)
            }
            else -> {
                // CHALLENGE, DISCOVERY, MULTIPLAYER and UNKNOWN all take this route branch and
                // need every route argument.
                PlayData(trainingMode, video!!, primaryEquipmentType, coordinates!!, indexPositions!!, sections!!)
            }
        }

        jalriliaSessionDao = JalriliaDatabase.getInstance(context).jalriliaSessionDao
        jalriliaSessionV3Dao = JalriliaDatabase.getInstance(context).jalriliaSessionV3Dao
        // Must follow the playData assignment, since it writes playData.simulationEngine.
        initSimulationEngine()
        if (!profileManager.primaryEquipmentCanReceiveSlope()) {
            resistanceSoundManager = ResistanceSoundManager(context).initTextToSpeech()
        }
        showBitGym = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_bitgym", false)
        isInit = true
    }

    /**
     * Read once at construction, so a later change of primary equipment in ProfileManager is not
     * seen here; equipment below behaves the same way.
     */
    private val primaryEquipmentType = ProfileManager.getInstance().primaryEquipmentType
    /**
     * A java.util.Timer starts its thread when constructed, so this one exists from construction.
     * resetLoop replaces it before scheduling, because a cancelled Timer rejects new tasks.
     */
    var timer = Timer("dataLoop", false)


    /**
     * Restores a resumed session: elapsed time, distance, energy and video position. It needs
     * playData, so it must follow initPlayManager. isResumeVideo makes start() keep
     * accumulatedWatts, and start() uses resumeElapsedTime as the clock offset.
     */
    fun setResume(activityId: Int, elapsedTime: Int, distance: Int, accumulatedWatts: Int, videoResumeTime: Long) {
        isResumeVideo = true
        this.activityId = activityId
        playData!!.elapsedTime = elapsedTime
        playData!!.userDistance = distance.toFloat()
        this.videoResumeTime = videoResumeTime
        this.accumulatedWatts = accumulatedWatts
        elapsedTimeInMs = elapsedTime
        resumeElapsedTime = elapsedTime
        Log.i("COUILLE", "setResume, elapsed time = $elapsedTime")

        // In multiplayer the session row is created here if missing and saved at once, before any
        // tick has run.
        if (isMulti) {
            if (jalriliaSessionV3 == null) createSession()
            saveInDataBase()
        }
    }

    /**
     * Creates a SimulationEngine only when the profile enables it, only for bikes, and only when
     * playData has none yet. It uses the combined bike and user weight, the bike type's rolling
     * and wind resistance, and the user's frontal area.
     */
    private fun initSimulationEngine() {
        if (profileManager.isSimulationEngineEnabled) {
            if (playData?.simulationEngine == null) {
                if (equipment.type == EQUIPMENT_TYPE.TYPE_BIKE) {
                    val weight = profileManager.bikeAndUserWeight
                    val rollingResistance = profileManager.bikeType.rollingResistance
                    val windResistance = profileManager.bikeType.windResistance
                    val userFrontalArea = profileManager.userFrontalArea

                    playData!!.simulationEngine = SimulationEngine(weight.toFloat(), rollingResistance, windResistance, userFrontalArea)
                }
            }
        }
    }

    /**
     * Audio engine callbacks. Volume reports update the rank view and the ghost list, a successful
     * join shows the mute-all button, and an error hides it.
     */
    private val audioChatInterface: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {

            if (!speakers.isNullOrEmpty()) {
                // The cast assumes the context is a TrainingActivity; any other context throws
                // ClassCastException here and at the other such casts.
                val rankFragment: RankFragment? = (context as TrainingActivity).trainingFragment.rankFragment
                rankFragment?.listSpeakers = speakers
                Log.w("AUDIOMICMANAGER", "onAudioVolumeIndication: ${speakers.joinToString { it.uid.toString() + "," + it.volume }}")
                // Outside multiplayer the ghost list tracks who is speaking; in multiplayer only
                // the rank view receives the speaker list.
                if (!isMulti) {
                    GhostListManager.refreshAudioState(speakers)
                }
            }

            super.onAudioVolumeIndication(speakers, totalVolume)
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            Log.i("AUDIOMICMANAGER", "onJoinChannelSuccess: $channel,$uid,$elapsed")
            playMessage.showButtonMuteAll()
        }

        override fun onError(err: Int) {
            super.onError(err)
            playMessage.hideMuteAllButton()
            Log.i("AUDIOMICMANAGER", "onError: $err")
        }
    }

    /**
     * Creates the AudioMicManager only in multiplayer when the event offers audio. Otherwise
     * audioMicManager stays null and the mute and join calls do nothing.
     */
    fun initAudioChat() {
        if (checkCanEnableAudio()) {
            audioMicManager = AudioMicManager(context)
            Log.d("PLAYMANAGER", "init audio chat")
        }
    }

    /**
     * One tick, run on the Timer thread once a second. It is skipped after onDestroy or while
     * pausedByUser. The full update runs when the elapsed whole seconds grew since the last tick,
     * and on every lobby tick. The challenge finish check and the remote display broadcast run on
     * every tick that passes the first check.
     */
    private fun onLoop() {
        if (!isDestroyed && !pausedByUser) {
            Log.d("ALEXTIME", "starttime $startTime")

            // Taken from the previous tick's elapsedTimeInMs, before the update below, so this
            // tick's seconds come from the value about one tick earlier.
            val elapsedTimeInSeconds = Util.convertMillisecondToSecond(elapsedTimeInMs)
            // In the lobby the clock is not advanced here, and notifyViews zeroes it on each tick.
            if (!isInLobby()) {
                elapsedTimeInMs = (System.currentTimeMillis() - startTime).toInt()
            }

            if (elapsedTimeInSeconds > previousTimeSeconds || isInLobby()) {
                // Remote mode reads the position from the remote display and local mode from the
                // player fragment; with no fragment the position is 0.
                val videoTime = if (isRemote) {
                    RemoteDisplayManager.videoTime
                } else {
                    playerFragment?.getCurrentPosition() ?: 0L
                }

                // Free ride has no video, so the buffering check and the duration read are
                // skipped.
                if (trainingMode != TrainingMode.FREE_RIDE) {
                    val text = "- Status ${trainingStatus}" +
                            "\n- position : $videoTime" +
                            "\nstarttime $startTime" +
                            "\n- current time : $videoTime / ${video!!.duration.toLong() * 1000}"
                    Log.d("ALEXTIME", text)

                    if (trainingStatus == TrainingStatus.STARTED && !paused && !pausedByUser && !isRemote) {
                        // Downloaded videos are never treated as buffering.
                        if (!video.isDownload(context)) {
                            // An unchanged position before the end means playback did not move for
                            // a whole tick. video.duration times 1000 is compared with the
                            // position in milliseconds, so a duration of 600 ends at 600000.
                            if (videoTime == previousVideoTime && videoTime < video.duration * 1000) {
                                Log.w("ALEXTIME", "onLoop: It's buffering time!")
                                getFirstPlayInterface()?.showPlayMessage(PlayMessageType.BUFFERING)
                            } else {
                                Log.w("ALEXTIME", "Nothing to see!")
                                getFirstPlayInterface()?.hidePlayMessage()
                            }

                        }
                    }
                } else {
                    // In free ride there is no playback to buffer, so any message is cleared while
                    // riding.
                    if (trainingStatus == TrainingStatus.STARTED && !paused && !pausedByUser && !isRemote) {
                        playInterface.forEach { pi -> pi?.hidePlayMessage() }
                    }
                }

                previousVideoTime = videoTime

                // Turns raw equipment values into playData fields such as speed, slope, distance
                // and video position. Every later step in the tick reads these results, so this
                // must come first.
                playData!!.updateRawData(profileStatistic, videoTime, elapsedTimeInMs, primaryEquipmentType, elapsedTimeInMs, isMulti, rowingSpeedByStrokes)
                profileManager.updatePrimaryDataTimes()

                // May pause or resume the session from this tick's data before listeners hear
                // about activity.
                checkPause()

                // Listeners learn whether power is produced this second.
                playInterface.forEach { pi -> pi?.onActivityUpdate(playData!!.profileStatistic.watt > 0) }

                // Also added during an automatic pause, since the tick still runs then.
                accumulatedWatts += playData!!.currentUserWatt

                // The resistance offset changes once per change of slipstream state, not on every
                // tick.
                manageSlipstream()

                // apply calculated slope to device
                if (profileManager.primaryEquipmentCanReceiveSlope()) {
                    // Equipment that takes a slope gets the value from calculateSlope. For Kettler
                    // resistance types the training fragment also refreshes its resistance
                    // display.
                    profileManager.setSlope(calculateSlope())

                    if (PlayUtils.getResistanceTypeFromPrimaryEquipment(equipment) == ResistanceType.KETTLER) {
                        (context as TrainingActivity).trainingFragment.updateKettlerResistance()
                    }
                } else {
                    // Equipment without slope control gets a value to display and speak instead;
                    // free ride has no video to pass.
                    val valueToDisplay = if (trainingMode == TrainingMode.FREE_RIDE) {
                        PlayUtils.getValueToDisplay(trainingMode, null, this)
                    } else {
                        PlayUtils.getValueToDisplay(trainingMode, video, this)
                    }

                    // No resistance change in free ride on a rowing machine
                    if (trainingMode != TrainingMode.FREE_RIDE || equipment.type != EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                        playInterface.forEach { pi -> pi?.onResistanceChange(valueToDisplay) }
                        // The slope is still stored on the equipment as its target.
                        profileManager.primaryEquipment.setmTargetSlope(playData!!.currentSlope)

                        Log.d("ALEXSOUND", "on resistance change $valueToDisplay")
                        resistanceSoundManager?.onResistanceChange(valueToDisplay)
                    }
                }

                if (isMulti) {
                    // The rate follows the gap between user and video, computed by
                    // PlayUtils.calculateVideoRate.
                    speedVideo = PlayUtils.calculateVideoRate(playData!!.distanceBeetweenUserAndVideo)
                    Log.d("SAMEMIT", "connectToRoom: in play manager")
                    // In the lobby the distance sent is 0, in coaching the interval's resistance
                    // percentage replaces the slope, and slipstream is reported only for bikes and
                    // home trainers. Each value is read with !!, so a null in playData throws
                    // here.
                    serviceSocket?.emitUpdateDataPlayer(
                            playData?.videoPositionMs?.toInt()!!,
                            speedVideo,
                            1,
                            if (isInLobby())
                                0
                            else
                                playData?.userDistance?.toInt()!!,
                            playData?.currentUserSpeed!!,
                            playData?.profileStatistic?.rpm!!,
                            playData?.currentUserWatt!!,
                            playData?.profileStatistic?.pulse!!,
                            if (trainingMode == TrainingMode.COACHING)
                                playData?.currentCoachingInterval?.resistancePercentage?.toFloat()!!
                            else
                                playData?.currentSlope!!,
                            playData?.videoCoordinate?.lat?.toDouble() ?: 0.0,
                            playData?.videoCoordinate?.lng?.toDouble() ?: 0.0,
                            playData?.elapsedTime!!.toLong(),
                            (equipment.type == EQUIPMENT_TYPE.TYPE_BIKE || equipment.type == EQUIPMENT_TYPE.TYPE_HOME_TRAINER) && playData?.isSlipStreamEffectActive!!
                    )

                    // Slipstream MULTI
                    playData?.calculateSlipstreamNewMulti(calculSlipStream)
                }

                // Send speed to equipment
                if (equipment is EquipmentBLEKettlerBike) {
                    // Only EquipmentBLEKettlerBike is sent the speed.
                    profileManager.setSpeed(playData!!.profileStatistic.speed)
                }
                profileManager.setPercentageComplete(playData!!.percentageCompleted)

                // In challenge mode this seeks and paces the video against the user.
                calculateDistanceBetweenUserAndVideo()

                // Ghosts are ranked in solo video modes only; free ride and multiplayer skip this.
                if (trainingMode != TrainingMode.FREE_RIDE && !isMulti) {
                    refreshGhostList()
                }

                Log.d("JODEV", "on loop notify views time elapsed $elapsedTimeInMs")
                // Runs after all values for the tick are final. In the lobby it first zeroes
                // distance and time.
                notifyViews()

                // Feeds the EquipmentBLEDomyos display. Rowing machines show average speed and
                // other types current speed; with the simulation engine on, playData's distance is
                // sent as well.
                if (equipment is EquipmentBLEDomyos) {
                    val speed = if (equipment.type === EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                        playData!!.profileStatistic.speedAvg
                    } else {
                        playData!!.profileStatistic.speed
                    }
                    equipment.setDisplayData(elapsedTimeInSeconds, speed, playData!!.profileStatistic.pulse, playData!!.profileStatistic.rpm, calculatedAccumulatedKCalories)
                    if (profileManager.isSimulationEngineEnabled) equipment.setDisplayDistance(playData!!.userDistance)
                }

                // No rows are saved while in the lobby.
                if (!isInLobby())
                    saveInDataBase()
            }

            // Reaching the video's full distance ends a challenge. This check runs on every tick,
            // not only when a new second begins.
            if (trainingMode == TrainingMode.CHALLENGE) {
                if (playData!!.userDistance >= video!!.distance) {
                    Log.i("FINISHSESSIONOUPAS", " On send les data grhreherh")

                    if (isMulti)
                        // Multiplayer reports completion with the socket's elapsed time before the
                        // session is closed.
                        serviceSocket!!.emitTrainingCompleted(serviceSocket!!.timeElapsed)

                    // finishTraining does nothing once the status is FINISH, so a repeated
                    // distance check on a later tick has no effect.
                    finishTraining(true)
                }
            }

            // In remote display mode, unless mirroring, each tick is broadcast. Kettler classes
            // send their difficulty rate. Slope-capable equipment maps difficultyRate through
            // (rate + 5) * 10 + 50, so 0 gives 100 and -3 gives 70. Coaching sends the interval
            // percentage, treadmills send the slope floored at 0, and others send a percentage
            // derived from the slope.
            if (isRemote && !isMirroring) {
                val resistance: Float = if (profileManager.primaryEquipment is EquipmentKettlerBike ||
                        profileManager.primaryEquipment is EquipmentKettlerElliptical ||
                        profileManager.primaryEquipment is EquipmentKettlerRowingMachine ||
                        profileManager.primaryEquipment is EquipmentBLEKettlerBike ||
                        profileManager.primaryEquipment is EquipmentBLEKettlerElliptical) {
                    PlayUtils.calculateDifficultyRateKettlerEquipments(profileManager.primaryEquipment)
                } else {
                    if (profileManager.primaryEquipmentCanReceiveSlope()) {
                        ((profileManager.difficultyRate + 5) * 10 + 50).toFloat()
                    } else {
                        if (trainingMode == TrainingMode.COACHING) {
                            playData?.currentCoachingInterval?.resistancePercentage!!.toFloat()
                        } else {
                            if (primaryEquipmentType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
                                if (playData?.currentSlope!! < 0) 0f else playData?.currentSlope!!
                            } else {
                                PlayUtils.calculateResistancePercentageFromSlope(playData?.currentSlope!!).toFloat()
                            }
                        }
                    }
                }

                // -999 marks that no incline is available; only EquipmentBLEFTMSTreadmill reports
                // one.
                val inclineTrend = if (profileManager.primaryEquipment is EquipmentBLEFTMSTreadmill) {
                    (profileManager.primaryEquipment as EquipmentBLEFTMSTreadmill).getmCurrentIncline()
                } else {
                    -999f
                }

                if (isMulti) {
                    // Both lists fall back to empty lists when the socket has no fixed broadcast
                    // data.
                    val players = serviceSocket?.broadcastDataFixed?.players
                    val playersFinished = serviceSocket?.broadcastDataFixed?.playersFinished
                    // The countdown offset and the lobby offset are both added to the seconds.
                    // With timeElapsed -2000 in the lobby the value is -2 + 3 + 300 = 301. With
                    // timeElapsed 10000 in the lobby it is 10 + 300 = 310.
                    RemoteDisplayManager.broadcastDataMulti(context, (profileStatistic.watt), (profileStatistic.rpm).toInt(), playData?.currentUserSpeed!!,
                            (profileStatistic.pulse).toInt(), (playData?.userDistance!!).toInt(),
                            ((serviceSocket!!.timeElapsed.toLong() / 1000 + (if (serviceSocket!!.timeElapsed < 0) 3 else 0) + (if (isMulti && isInLobby()) 300 else 0))).toLong(),
                            calculatedAccumulatedKCalories,
                            playData!!.currentSlope, if (trainingMode == TrainingMode.COACHING) playData?.currentCoachingInterval?.resistancePercentage!! else 0, profileManager.primaryEquipment.targetLevel.toInt(), inclineTrend, playData!!.isSlipStreamEffectActive,
                            players ?: ArrayList(), playersFinished ?: ArrayList(), RemoteDisplayPlayerObject(User.getInstance().username, playData!!.currentCoordinate?.lat?.toFloat().toString(), playData!!.currentCoordinate?.lng?.toFloat().toString(), User.getInstance().getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL)),
                            elapsedTimeInSeconds.toInt(),
                            resistance
                    )
                } else {
                    // In discovery the first contributor mate is removed from matesSorted before
                    // the broadcast.
                    val matesSorted = GhostListManager.matesSorted
                    if (trainingMode == TrainingMode.DISCOVERY) {
                        matesSorted.firstOrNull { mate -> mate.type == Mate.MATE_TYPE.CONTRIBUTOR }?.let { matesSorted.remove(it) }
                    }
                    // isMulti is false in this branch, so the lobby term adds 0 and the seconds
                    // sent equal elapsedTimeInSeconds.
                    RemoteDisplayManager.broadcastData(context, (profileStatistic.watt), (profileStatistic.rpm).toInt(), playData?.currentUserSpeed!!,
                            (profileStatistic.pulse).toInt(), (playData?.userDistance!!).toInt(), elapsedTimeInSeconds + (if (isMulti && isInLobby()) 300 else 0), calculatedAccumulatedKCalories,
                            playData!!.currentSlope, if (trainingMode == TrainingMode.COACHING) playData?.currentCoachingInterval?.resistancePercentage!! else 0, profileManager.primaryEquipment.targetLevel.toInt(), inclineTrend, playData!!.isSlipStreamEffectActive,
                            matesSorted, RemoteDisplayPlayerObject(User.getInstance().username, playData!!.currentCoordinate?.lat?.toFloat().toString(), playData!!.currentCoordinate?.lng?.toFloat().toString(), User.getInstance().getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL)), elapsedTimeInSeconds.toInt(),
                            resistance
                    )
                }
            }

            // Stored on every tick that passes the first check, lobby ticks included.
            previousTimeSeconds = elapsedTimeInSeconds.toInt()
            previousTimeMilliSeconds = elapsedTimeInMs
        }
    }
    /**
     * Updates the session row, then adds a data row once a session exists. saveSession reads
     * jalriliaSessionV3Dao even when there is no session, so initPlayManager must have run.
     */
    private fun saveInDataBase() {
        saveSession()

        if (jalriliaSessionV3 != null) {
            saveSessionData()
        }
    }

    /**
     * Places the local player, refreshes multiplayer players when isMulti is set, then sorts the
     * ghosts by distance at the current whole second.
     */
    private fun refreshGhostList() {
        GhostListManager.refreshLocalPlayer(elapsedTimeInMs, playData!!)

        if (isMulti) {
            GhostListManager.refreshPlayers(Util.convertMillisecondToSecond(elapsedTimeInMs).toInt())
        }

        GhostListManager.getGhostListByDistance(Util.convertMillisecondToSecond(elapsedTimeInMs).toInt())
    }

    /**
     * Pauses or resumes on effort; coaching sessions are never paused here. Bikes ride on with no
     * wrong-power or wrong-speed flag, speed of at least 3 or positive power, and connected
     * equipment: speed 2.5 at 0 W pauses, while 2.5 at 50 W rides on. A resume is skipped while
     * the demo video shows or during a multiplayer lobby.
     */
    private fun checkPause() {
        if (trainingMode != TrainingMode.COACHING) {
            Log.d("ALEXBIKE", "CHECK PAUSE")
            when (equipment.type) {
                EQUIPMENT_TYPE.TYPE_BIKE -> {
                    if (!playData!!.isWrongPower && !playData!!.isWrongSpeed && (playData!!.profileStatistic.speed >= 3 || playData!!.profileStatistic.watt > 0)) {
                        if (profileManager.primaryEquipment.isConnected) { // Check if equipment is connected
                            if (paused) {
                                if (!(context as TrainingActivity).trainingFragment.isDemoVideoShown)
                                    if (!(isMulti && isInLobby())) resumeTraining(false)
                                return
                            }
                            return
                        }
                    }

                    if (!paused) {
                        Log.d("ALEXPAUSE", "pause training play manager")
                        pauseTraining(false, false)
                    }
                    return
                }
                else -> {}
            }
            Log.e("ALEXHAMMER", "Speed = " + playData!!.profileStatistic.speed + " | IsConnected = " + profileManager.primaryEquipment.isConnected + " | IisDataStale = " + profileManager.isDataStale + " | wrong power = " + playData!!.isWrongPower)
            // The negated expression is the resume rule for non-bike equipment: fresh data, speed
            // above 0, connected equipment, and neither a wrong-power flag at 0 W nor a
            // wrong-speed flag at speed 0. When it fails, a running session is paused.
            if (!(!profileManager.isDataStale
                            && (!(playData!!.isWrongPower && playData!!.profileStatistic
                                            .watt.toInt() == 0)
                            && !(playData!!.isWrongSpeed && playData!!
                                            .profileStatistic.speed == 0f)) && (playData!!
                                            .profileStatistic.speed > 0
                            && profileManager.primaryEquipment
                            .isConnected))) {
                if (!paused) {
                    pauseTraining(false, false)
                }
            } else {
                if (paused) {
                    if (!(context as TrainingActivity).trainingFragment.isDemoVideoShown) {
                        if (!(isMulti && isInLobby())) resumeTraining(false)
                    }
                }
            }
        }
    }

    /**
     * decreaseResistanceIsAlreadyApply records that the offset was lowered. Each decrease made
     * here is undone by one increase when the effect ends, and repeated ticks in the same state
     * change nothing.
     */
    private fun manageSlipstream() {
        if (playData!!.isSlipStreamEffectActive) {
            if (!playData!!.decreaseResistanceIsAlreadyApply) {
                ProfileManager.getInstance().decreaseLevelOffset()
                playData!!.decreaseResistanceIsAlreadyApply = true
                playData!!.increaseResistanceIsAlreadyApply = false
            }
        }
        if (!playData!!.isSlipStreamEffectActive) {
            if (playData!!.decreaseResistanceIsAlreadyApply) {
                ProfileManager.getInstance().increaseLevelOffset()
                playData!!.decreaseResistanceIsAlreadyApply = false
                playData!!.increaseResistanceIsAlreadyApply = true
            }
        }
    }

    /**
     * In coaching the slope comes from the current interval's resistance percentage.
     * EquipmentBTLEKickr, EquipmentBLEFTMSBike and EquipmentBLETacxBike use the 0 to 15 mapping,
     * treadmills use the percentage itself, and other equipment uses the general mapping. Outside
     * coaching it is playData.currentSlope. In coaching with no current interval, !! throws.
     */
    private fun calculateSlope(): Float {
        return if (trainingMode == TrainingMode.COACHING && (equipment is EquipmentBTLEKickr || equipment is EquipmentBLEFTMSBike || equipment is EquipmentBLETacxBike)) {
            PlayUtils.getSlopeForPercentage0to15(playData!!.currentCoachingInterval?.resistancePercentage!!)
        } else {
            if (trainingMode == TrainingMode.COACHING) {
                if (primaryEquipmentType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
                    playData!!.currentCoachingInterval?.resistancePercentage!!.toFloat()
                } else {
                    PlayUtils.getSlopeForPercentage(playData!!.currentCoachingInterval?.resistancePercentage!!)
                }
            } else {
                playData!!.currentSlope
            }
        }
    }

    /**
     * Sends a slope straight to ProfileManager, bypassing calculateSlope.
     */
    fun setSlope(slope: Float) {
        profileManager.setSlope(slope)
    }

    /**
     * Holds the session and notifies listeners first. A user pause shows the play settings or a
     * stats dialog. An automatic pause, outside demo mode, starts the five-minute idle timer
     * unless in the lobby and asks the user to pedal.
     */
    fun pauseTraining(fromUser: Boolean, showPlaySettings: Boolean) {
        Log.d("ALEXDEMO", "pause training. Paused = $paused from user $fromUser")
        paused = true
        // fromUser overwrites pausedByUser, so a later automatic pause clears a user pause and
        // lets onLoop run again.
        pausedByUser = fromUser

        playInterface.forEach { pi -> pi?.onTrainingPause() }

        Log.d("ALEXPAUSE", "After return")

        // Cancelling keeps a user pause from becoming an idle pause; the automatic branch below
        // restarts the timer from five minutes.
        if (afkTimerIsRunning) {
            afkTimer.cancel()
        }

        if (!fromUser) {
            (context as TrainingActivity).trainingFragment.setBitGymPreviewFragmentVisibility(true, false)
        }

        if (fromUser) {
            if (showPlaySettings) {
                (context as TrainingActivity).trainingFragment.showPlaySettings()
            } else if (trainingMode != TrainingMode.FREE_RIDE) {
                // The dialog gets the percentage, distance, whole seconds, average speed, calories
                // and elevation. Free ride passes null for the thumbnail, name and percentage.
                val playDialogFragment = PlayDialogFragment(true, video!!.thumbnailMedium, video.name, playData!!.percentageCompleted, playData!!.userDistance.toInt(),
                        elapsedTimeInMs / 1000, getAvgSpeed(), calculatedAccumulatedKCalories, elevationTranslate, trainingMode, this)
                (context as TrainingActivity).showPlayDialog(playDialogFragment)
            } else {
                val playDialogFragment = PlayDialogFragment(true, null, null, null, playData!!.userDistance.toInt(),
                        elapsedTimeInMs / 1000, getAvgSpeed(), calculatedAccumulatedKCalories, elevationTranslate, trainingMode, this)
                (context as TrainingActivity).showPlayDialog(playDialogFragment)
            }
        } else {
            if (!(context as TrainingActivity).trainingFragment.isDemo) {
                if (!isInLobby()) {
                    afkTimer.start()
                    afkTimerIsRunning = true
                }
                context.trainingFragment.setBitGymPreviewFragmentVisibility(true, false)

                getFirstPlayInterface()?.showPlayMessage(if (trainingMode != TrainingMode.FREE_RIDE) {
                    PlayMessageType.EFFORT_TO_RESUME
                } else {
                    // In free ride the first automatic pause asks the user to start and later ones
                    // to resume; other modes always ask to resume.
                    if (firstMessage) {
                        PlayMessageType.EFFORT_TO_START
                    } else {
                        PlayMessageType.EFFORT_TO_RESUME
                    }
                })
                firstMessage = false
            }
        }
    }

    /**
     * Releases a pause. An automatic resume is refused while a user pause holds in the lobby. Only
     * a user resume outside multiplayer shifts startTime: with 120000 ms elapsed, startTime
     * becomes now minus 120000, so the next tick reads about 121000 and paused time is not
     * counted. After an automatic pause startTime stays put, so that time counts.
     */
    fun resumeTraining(fromUser: Boolean) {
        if (!fromUser && pausedByUser) {
            if (isInLobby()) {
                return
            }
        }

        afkTimerIsRunning = false
        afkTimer.cancel()

        Log.d("ALEXTIME", "RESUME new start time")
        if (fromUser && !isMulti) {
            startTime = System.currentTimeMillis() - elapsedTimeInMs
        }

        (context as TrainingActivity).trainingFragment.setBitGymPreviewFragmentVisibility(showBitGym, false)
        getFirstPlayInterface()?.hidePlayMessage()

        // Listeners hear the resume before paused is cleared.
        playInterface.forEach { playInterface: PlayInterface? -> playInterface?.onTrainingResume() }
        paused = false

        pausedByUser = false
    }

    /**
     * Logs the session start to analytics under a name per mode; multiplayer challenges use
     * "start_multi", and MULTIPLAYER and UNKNOWN send nothing. Only IOException is caught.
     */
    private fun sendEventToFirebase() {
        try {
            when (trainingMode) {
                TrainingMode.CHALLENGE -> {
                    if (isMulti) {
                        val mFirebaseAnalytics = Bundle()
                        mFirebaseAnalytics.putString("start_training", "start training")
                        FirebaseManager.setEvent("start_multi", context, mFirebaseAnalytics)
                    } else {
                        val mFirebaseAnalytics = Bundle()
                        mFirebaseAnalytics.putString("start_training", "start training")
                        FirebaseManager.setEvent("start_challenge", context, mFirebaseAnalytics)
                    }
                }
                TrainingMode.COACHING -> {
                    val mFirebaseAnalytics = Bundle()
                    mFirebaseAnalytics.putString("start_training", "start training")
                    FirebaseManager.setEvent("start_coaching", context, mFirebaseAnalytics)
                }
                TrainingMode.FREE_RIDE -> {
                    val mFirebaseAnalytics = Bundle()
                    mFirebaseAnalytics.putString("start_training", "start training")
                    FirebaseManager.setEvent("start_free_ride", context, mFirebaseAnalytics)
                }
                TrainingMode.DISCOVERY -> {
                    val mFirebaseAnalytics = Bundle()
                    mFirebaseAnalytics.putString("start_training", "start training")
                    FirebaseManager.setEvent("start_discovery", context, mFirebaseAnalytics)
                }
                TrainingMode.MULTIPLAYER -> {
                }
                TrainingMode.UNKNOWN -> {
                }
                else -> {
                }
            }
        } catch (e: IOException) {
            Log.e("SAMTEST", "sendEventToFirebase", e.cause)
        }
    }

    /**
     * Closes the session once. It returns at once when already FINISH, when no time has elapsed,
     * or in the lobby. Otherwise it resets the slope, stops treadmills, counts the training, stops
     * the loop, sets FINISH, saves, then closes and syncs the row. isVideoOver becomes the row's
     * complete flag and, outside free ride, shows the final stats dialog.
     */
    fun finishTraining(isVideoOver: Boolean) {

        Log.e("ALEXPLAY", "finish training ok //////:::::::///////:::::://////::::: POST ACTIVITTY")
        if (trainingStatus != TrainingStatus.FINISH && elapsedTimeInMs != 0 && !isInLobby()) {
            // EquipmentBLETacx is reset to slope 5 and all other equipment to 0; onDestroy applies
            // the same 5 to EquipmentBLETacx.
            profileManager.primaryEquipment.receive(EQUIPMENT_FEATURE.FEATURE_SLOPE, if (equipment is EquipmentBLETacx) 5f else 0f) // Reset slope
            if (primaryEquipmentType == EQUIPMENT_TYPE.TYPE_TREADMILL) profileManager.primaryEquipment.stop()
            // Counted in whole seconds: 95400 ms counts as 95.
            AppFeedBackManager.addTrainingCount(context, elapsedTimeInMs / 1000)

            // When called from onLoop, the current tick runs to its end, but no further tick
            // follows.
            timer.cancel()

            // Set before saveSession, so listeners see FINISH first and any later call returns at
            // the guard.
            trainingStatus = TrainingStatus.FINISH
            saveSession()

            if (trainingMode != TrainingMode.FREE_RIDE) {
                if (isMulti)
                    if (!serviceSocket!!.connectToRoom) {
                        // A multiplayer finish without a room connection is reported as a
                        // non-fatal error.
                        FirebaseManager.addNonFatal(Exception("-2004", (Throwable("Multi Socket - Training finish with no connection -"))))
                    }

                Log.d("ALEXPLAY", "END TIME " + System.currentTimeMillis())
                if (jalriliaSessionV3 != null) {
                    // The closing time is the current epoch time in seconds.
                    jalriliaSessionV3!!.endTimeSeconds = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone("UTC") }.time.time / 1000
                    jalriliaSessionV3!!.videoResumeTimeSeconds = playData!!.videoPositionS * 1000L
                    jalriliaSessionV3!!.isComplete = isVideoOver
                    if (!isRemote) {
                        jalriliaSessionV3!!.videoQuality = playerFragment?.currentVideoQuality?.apiStatsKey
                    }

                    // The closed row is written locally before the sync call.
                    JalriliaDatabase.getInstance(context).jalriliaSessionV3Dao.update(jalriliaSessionV3!!)

                    // The callback gets this manager and isVideoOver; free ride uses a toast
                    // callback instead.
                    ActivitiesRepository().syncSession(context, jalriliaSessionV3!!, FinishTrainingPostActivityCallback(this, isVideoOver))
                }

                // Display play dialog to show stats
                if (isVideoOver) {
                    val playDialogFragment = PlayDialogFragment(false, video!!.thumbnailMedium, video.name, playData!!.percentageCompleted, playData!!.userDistance.toInt(),
                            elapsedTimeInMs / 1000, getAvgSpeed(), calculatedAccumulatedKCalories, elevationTranslate, trainingMode, this)
                    Log.d("ALEXDEMO", "finish training show play dialog")
                    (context as TrainingActivity).trainingFragment.killOnBackPressed = true

                    context.showPlayDialog(playDialogFragment)
                }
            } else {
                if (jalriliaSessionV3 != null) {
                    // Free ride writes a last section with the current distance, elevation and
                    // slope; the zero section was written when the session row was created.
                    saveSectionsFreeRide()

                    jalriliaSessionV3!!.endTimeSeconds = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone("UTC") }.time.time / 1000
                    jalriliaSessionV3!!.videoResumeTimeSeconds = playData!!.videoPositionS * 1000L
                    jalriliaSessionV3!!.isComplete = isVideoOver
                    if (!isRemote) {
                        jalriliaSessionV3!!.videoQuality = playerFragment?.currentVideoQuality?.apiStatsKey
                    }

                    JalriliaDatabase.getInstance(context).jalriliaSessionV3Dao.update(jalriliaSessionV3!!)

                    ActivitiesRepository().syncSession(context, jalriliaSessionV3!!, FinishTrainingPostActivityToastCallback(this, isVideoOver))
                }
            }
        }
    }

    /**
     * Average speed is distance divided by the user's video position in seconds, times 3.6:
     * distance 1000 at 200 s gives 18. A position of 0 returns 0 instead of dividing by zero.
     */
    fun getAvgSpeed(): Float {
        val position = (playData!!.userPositionMs / 1000).toFloat()
        Log.d("ALEXPLAY", "avg speed distance " + playData!!.userDistance + " position " + position)
        return if (position == 0f) 0f else playData!!.userDistance / position * 3.60f
    }


    /**
     * In the lobby, distance and elapsed time are zeroed before each listener's onLoop, so nothing
     * builds up before the event starts.
     */
    private fun notifyViews() {
        Log.e("ALEXPLAY", "ElapsedTime in MS : " + elapsedTimeInMs + " | PreviousTime = " + previousTimeMilliSeconds + " | " + isInLobby())
        if (isInLobby()) {
            resetData()
        }

        playInterface.forEach { pi -> pi?.onLoop() }
    }

    /**
     * Shows a long snackbar on the training fragment's view when there is no connection, and
     * returns whether one exists. requireView throws if the fragment has no view.
     */
    internal fun showSnackBarNoInternet(): Boolean {
        val hasInternet = com.jalrilia.api.helper.Util.hasInternetConnection(WeakReference(context))
        if (!hasInternet) {
            Snackbar.make((context as TrainingActivity).trainingFragment.requireView(), R.string.need_internet_message, Snackbar.LENGTH_LONG).show()
        }
        return hasInternet
    }

    /**
     * Set by onDestroy. onLoop and start() check it, so a late tick or effort event does nothing.
     */
    private var isDestroyed = false
    /**
     * Tears down what the session holds: equipment slope, ghost list, sound, both countdowns,
     * audio, the socket and the profile listener. The loop timer is cancelled only if it was
     * started.
     */
    fun onDestroy() {
        if (equipment is EquipmentBLETacx) {
            profileManager.primaryEquipment.receive(EQUIPMENT_FEATURE.FEATURE_SLOPE, 5.0f)
        }

        GhostListManager.onDestroy()
        resistanceSoundManager?.onDestroy()

        isDestroyed = true
        afkTimerIsRunning = false
        afkTimer.cancel()
        timerInLobby?.cancel()

        audioMicManager?.destroy()

        if (timerIsRunning) {
            timer.cancel()
            timer.purge()
        }

        if (isMulti) {
            serviceSocket!!.disconnect()
            Log.d("SAMMULTI", "destroy play manager and disconnect socket")
        }

        ProfileManager.getInstance().removeProfileListener()
    }

    /**
     * Activity pause. Unless the activity is switching, the session is paused as by the user; the
     * loop stops and the listener is detached. A finished session is left alone, and onResume
     * restores the loop and listener.
     */
    fun onPause() {
        if (trainingStatus != TrainingStatus.FINISH) {
            if (!(context as TrainingActivity).isSwitching) {
                pauseTraining(true, false)
            }

            if (timerIsRunning) {
                timer.cancel()
                timer.purge()
            }

            profileManager.removeProfileListener()
        }
    }

    fun onResume() {
        Log.d("ALEXPAUSE", "training status on resume $trainingStatus")
        // Nothing restarts while still PREPARING. Effort detected by the listener starts the
        // session then. A finished session stays stopped.
        if (trainingStatus != TrainingStatus.PREPARING && trainingStatus != TrainingStatus.FINISH) {
            // resetLoop makes a new Timer, since the one cancelled in onPause cannot be reused.
            profileManager.setProfileListener(profileListener)
            resetLoop();
        }
    }

    /**
     * Shows a play message. The lobby message counts from elapsedTimeInMs when connected to the
     * room, otherwise from the event's remaining lobby time, and shows nothing without an event.
     * Outside demo mode a quit button is added.
     */
    fun showMessage(type: PlayMessageType) {
        Log.w("BITGYMDEBUG", "showMessage: Paused by user = $pausedByUser | Paused = $paused | Show bitgym = $showBitGym")
        Log.d("SAMTIMER", "elapsedTime show message: $elapsedTimeInMs")
        if (!pausedByUser && !showBitGym) {
            (context as TrainingActivity).trainingFragment.setBitGymPreviewFragmentVisibility(true, false)
        }

        when (type) {
            PlayMessageType.IN_LOBBY -> {
                if (multiPlayersEvent != null) {
                    val timeToShow = if (isConnectToRoom) {
                        Log.d("SAMTIMER", "connect to room show message")
                        elapsedTimeInMs.toLong()
                    } else {
                        Log.d("SAMTIMER", "no connect to room show message")
                        multiPlayersEvent?.getTimeLeftInLobbyInMillisecond() ?: 0L
                    }
                    playMessage.showInLobbyMessage(timeToShow)
                }
            }
            PlayMessageType.BUFFERING -> playMessage.showBufferingMessage()
            else -> playMessage.showMessageWithType(type)
        }

        if (!(context as TrainingActivity).trainingFragment.isDemo) {
            playMessage.showButtonQuit()
        }
    }

    /**
     * Receives ProfileManager's statistics updates; an effort while READY_TO_START starts the
     * session. Updates are ignored while the primary equipment or the additional power sensor is
     * reported disconnected.
     */
    private val profileListener = object : ProfileListener {
        override fun onStatisticUpdate() {

            if (profileStatus != ProfileStatus.PRIMARY_DISCONNECTED && mProfileAdditionalStatus != ProfileAdditionalStatus.POWER_DISCONNECTED) {
                // Effort detected: act according to the current training status
                if (profileStatistic.watt > 0 || profileStatistic.speed > 0) {
                    Log.w("ALEXPLAY", "It's time to start the session")
                    Log.d("ALEXPLAY", "status : $trainingStatus")
                    when (trainingStatus) {
                        TrainingStatus.READY_TO_START -> {
                            Log.w("TESTOLOGO", "It's time to start the session")
                            // start() returns at its guard if a start is under way, the session is
                            // paused, or a connected multiplayer lobby is waiting.
                            start()
                        }
                        TrainingStatus.PAUSED_BY_USER, TrainingStatus.PAUSED_EQUIPMENT_DISCONNECTED -> {
                            Log.d("ALEXPLAY", "PAUSED BY USER | EQUIPMENT_DISCONNECTED: $trainingStatus")
                        }
                        TrainingStatus.FINISH -> {
                            getFirstPlayInterface()?.hidePlayMessage()
                        }
                        else -> {}
                    }
                }

                // Runs for every update that passes the status check, with or without effort.
                onProfileStatistic()
            }
        }

        override fun onStatisticUpdate(profileStatistic: ProfileStatistic?) {}
        override fun onStartTraining() {
        }

        override fun onPrimaryChangedFeatureData(equipmentFeature: Equipment.EQUIPMENT_FEATURE?, value: Float) {}
        override fun onPrimaryConnected() {}
        override fun onPrimaryStarted() {}
        // Clears the message only if the disconnected message is still the one showing.
        override fun onPrimaryResumed() {
            if (playMessage.currentState == PlayMessageType.EQUIPMENT_DISCONNECTED)
                playMessage.hide()
        }

        override fun onPrimaryPaused() {}
        override fun onPrimaryStopped() {}
        // At least one listener is needed to show the message.
        override fun onPrimaryDisconnected() {
            if (playInterface.isNotEmpty()) {
                getFirstPlayInterface()?.showPlayMessage(PlayMessageType.EQUIPMENT_DISCONNECTED)
            }
        }

        override fun onPrimaryConnectFailed() {}
        override fun onAdditionalConnected(jalriliaEquipment: JalriliaEquipment?) {}
        override fun onAdditionalStarted(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalResumed(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalPaused(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalStopped(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalDisconnected(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalConnectFailed(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAntAdapterNotDetected() {}

        override fun onAntDependencyNotInstalled(dependencyName: String?, dependencyPackageName: String?) {}
    }

    /**
     * Wall-clock milliseconds from which each tick measures elapsed time. start() sets it, and a
     * user resume shifts it.
     */
    internal var startTime = 0L

    /**
     * Starts the session. On success it creates the session row if missing, starts the loop,
     * notifies listeners, sets STARTED and logs analytics.
     */
    private fun start() {
        if (primaryEquipmentType == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
            rowingSpeedByStrokes = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rowing_speed_by_strokes", false)
            Log.d("SAMROWING", "play manager start")
        }
        // Nothing happens while CANNOT_START, while a start is under way, while paused, or in a
        // multiplayer lobby connected to the room.
        if (trainingStatus == TrainingStatus.CANNOT_START
                || trainingStatus == TrainingStatus.STARTING
                || paused
                || (isMulti && serviceSocket!!.connectToRoom && isInLobby())) {

        } else {
            // A fresh session starts energy from 0; a resumed one keeps the restored sum.
            if (accumulatedWatts > 0 && !isResumeVideo) {
                accumulatedWatts = 0
            }

            playData!!.simulationEngine?.reset()

            // With resumeElapsedTime 90000, startTime becomes now minus 90000, so the first tick
            // reads about 91000 ms.
            startTime = System.currentTimeMillis() - resumeElapsedTime

            profileManager.setTrainingModeCanStale(true)
            // STARTING blocks re-entry through the guard while ProfileManager.startTraining runs.
            // If that call returns false, the status stays STARTING, which the guard also rejects.
            trainingStatus = TrainingStatus.STARTING
            if (profileManager.startTraining() && !isDestroyed) {
                // The row must exist before resetLoop, since ticks save data against sessionId.
                if (jalriliaSessionV3 == null) createSession()

                resetLoop()
                playInterface.forEach { pi -> pi?.onTrainingStart() }
                trainingStatus = TrainingStatus.STARTED
                sendEventToFirebase()

                if (playInterface.size != 0) {
                    getFirstPlayInterface()?.hidePlayMessage()
                }
            }

            // Set whenever the guard passes, even when startTraining returned false.
            started = true

        }
    }

    /**
     * Cancels and purges the old Timer, creates a new one, and schedules onLoop every 1000 ms
     * after a first delay of 1000 ms.
     */
    private fun resetLoop() {
        if (timerIsRunning) {
            timer.cancel()
            timer.purge()
        }
        timer = Timer("dataLoop", false)

        timerIsRunning = true
        // Fixed-rate scheduling runs late ticks back to back to keep one per second on average. If
        // a tick throws, java.util.Timer stops its thread and no tick runs until resetLoop is
        // called again.
        timer.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        onLoop()
                    }
                },
                1000, 1000
        )
    }

    /**
     * Starts the loop without starting a session, so the dashboard shows live data while onLoop's
     * status checks still apply.
     */
    fun previewDataInDashboard() {
        resetLoop()
    }

    /**
     * Builds one data row from this tick's values. The energy fields come from accumulatedWatts:
     * 12345 gives accumulatedJoule 12345 and workoutLoad 12 by integer division. Equipment
     * difficulty is stored as -1.
     */
    private fun saveSessionData() {
        Log.i("COUILLE", "saveSessionData: elapsedTime = $elapsedTimeInMs")
        val jalriliaSessionDataV3 = JalriliaSessionDataV3()
        jalriliaSessionDataV3.sessionId = sessionId
        jalriliaSessionDataV3.power = playData!!.profileStatistic.watt.toInt()
        jalriliaSessionDataV3.speed = playData!!.currentUserSpeed
        jalriliaSessionDataV3.distance = playData!!.userDistance.toInt()
        jalriliaSessionDataV3.elapsedTime = elapsedTimeInMs.toLong()
        jalriliaSessionDataV3.cadence = playData!!.profileStatistic.rpm
        jalriliaSessionDataV3.heartRate = playData!!.profileStatistic.pulse
        jalriliaSessionDataV3.accumulatedJoule = accumulatedWatts.toLong()
        jalriliaSessionDataV3.accumulatedKCalories = calculatedAccumulatedKCalories
        jalriliaSessionDataV3.workoutLoad = accumulatedWatts / 1000
        jalriliaSessionDataV3.equipmentDifficulty = -1
        jalriliaSessionDataV3.slipstream = if (playData!!.isSlipStreamEffectActive) 1 else 0
        if (lastJalriliaSessionData != null) {
            // Outside multiplayer, when this row is a minute or more after the last one, it only
            // becomes the new reference and is not inserted. With the last row at 30000 and this
            // one at 95000, the gap of 65000 skips the insert, and the next tick compares against
            // 95000.
            if ((jalriliaSessionDataV3.elapsedTime - lastJalriliaSessionData!!.elapsedTime) >= 1 * 60 * 1000 && !isMulti) {
                lastJalriliaSessionData = jalriliaSessionDataV3
                return
            }
        }

        Log.w("COUILLE", "saveSessionData:\n- current is $jalriliaSessionDataV3\n- last is $lastJalriliaSessionData")

        // Every inserted row becomes the reference for the next comparison.
        JalriliaDatabase.getInstance(context).jalriliaSessionDataV3Dao.insert(jalriliaSessionDataV3)
        lastJalriliaSessionData = jalriliaSessionDataV3

    }

    /**
     * Adds a free ride section with the current elapsed time, distance, elevation and slope. It
     * needs sessionId from createSession, and finishTraining calls it for the last section.
     */
    fun saveSectionsFreeRide() {
        val sections = JalriliaSessionSectionsV3()
        sections.sessionId = sessionId
        sections.elapsedTime = (elapsedTimeInMs).toLong()
        sections.distance = (playData!!.userDistance).toLong()
        sections.altitude = elevation
        sections.slope = currentSlope
        Log.d("SAMFREERIDE", "save sections : $sections")

        JalriliaDatabase.getInstance(context).jalriliaSessionSectionsDao.insert(sections)
    }

    /**
     * Zero row that opens the free ride section list, written once when the session row is
     * created.
     */
    private fun saveFirstSectionsFreeRide() {
        val sections = JalriliaSessionSectionsV3()
        sections.sessionId = sessionId
        sections.elapsedTime = 0.toLong()
        sections.distance = 0.toLong()
        sections.altitude = 0f
        sections.slope = 0f
        Log.d("SAMFREERIDE", "save sections : $sections")

        JalriliaDatabase.getInstance(context).jalriliaSessionSectionsDao.insert(sections)
    }

    /**
     * The row is inserted and its id kept in sessionId before any data rows are saved. Every
     * JalriliaSessionDataV3 and section row refers to that id.
     */
    private fun createSession() {
        val jalriliaSessionV3 = JalriliaSessionV3()
        jalriliaSessionV3.activityId = activityId
        // The offset includes daylight saving when it applies. For example, a UTC+1 zone with
        // summer time gives 3600 in winter and 7200 in summer.
        jalriliaSessionV3.timezoneOffsetSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
        // The epoch value does not depend on the calendar's zone; dividing by 1000 gives seconds.
        jalriliaSessionV3.startTimeSeconds = Calendar.getInstance().apply{ timeZone = TimeZone.getTimeZone("UTC")}.getTime().time / 1000
        // A new session has zero length until saveSession or finishTraining moves the end time.
        jalriliaSessionV3.endTimeSeconds = jalriliaSessionV3.startTimeSeconds
        jalriliaSessionV3.trainingMode = trainingMode.stringValue
        jalriliaSessionV3.primaryEquipmentProtocol = profileManager.getPrimaryProtocol()
        // Equipment mode and bike type are fixed values here, not read from the profile.
        jalriliaSessionV3.equipmentMode = "simulation"

        // Section videos set videoId and coaching videos set videoCoachingId; other video kinds
        // and free ride set neither.
        if (video is VideoSection) {
            jalriliaSessionV3.videoId = video!!.id
        } else if (video is VideoCoaching) {
            jalriliaSessionV3.videoCoachingId = video.id
        }

        jalriliaSessionV3.videoResumeTimeSeconds = videoResumeTime
        jalriliaSessionV3.isComplete = false
        jalriliaSessionV3.bikeType = Equipment.BIKE_TYPE_V3.TRI_BIKE.getNameId()

        // Throws if ProfileManager has no profile.
        jalriliaSessionV3.equipmentId = profileManager.getJalriliaProfile()!!.getModelId()
        // The room id comes from the repository's event, not from this.multiPlayersEvent.
        jalriliaSessionV3.multiplayerRoomId = if (isMulti) MultiPlayersEventRepository.multiPlayersEvent?.roomId else null

        jalriliaSessionV3.wheelCircumference = profileManager.wheelCircumference.toInt()
        jalriliaSessionV3.statsDeviceExternalMode = if (isRemote) "remote_display" else null

        if (User.getInstance().contestModeIsEnabled()) jalriliaSessionV3.contestData = ContestModeManager.toJson().toString()

        // The mates list as JSON at the moment the session is created.
        jalriliaSessionV3.mates = GhostListManager.getJsonStringFromMatesArray()

        jalriliaSessionV3.additionalSensorProtocols = profileManager.getAdditionalSensorsStringV3()
        jalriliaSessionV3.userId = User.getInstance().getUserId()

        // Save screen information
        context.resources.displayMetrics?.let { metrics ->
            jalriliaSessionV3.statsDeviceDpi = metrics.densityDpi
            jalriliaSessionV3.statsDevicePhysicalSize = Util.getDeviceScreenSize(metrics).toFloat().toInt()
        }

        // Save to database
        this.jalriliaSessionV3 = jalriliaSessionV3
        // insert returns the new row id, which becomes both sessionId and the row object's id.
        sessionId = jalriliaSessionV3Dao!!.insert(jalriliaSessionV3)
        jalriliaSessionV3.setId(sessionId)

        if (trainingMode == TrainingMode.FREE_RIDE)
            saveFirstSectionsFreeRide()
    }

    /**
     * accumulatedWatts / 1000 gives kJ, / 4.1868 gives kcal, and the result is divided by 0.25 for
     * bikes and treadmills or 0.16 otherwise. 720000 gives 171.97, so 687 for a bike and 1074 for
     * other equipment. Returns 0 before any energy.
     */
    val calculatedAccumulatedKCalories: Int
        get() {
            if (accumulatedWatts == 0) return 0

            val modifier = if (primaryEquipmentType == EQUIPMENT_TYPE.TYPE_BIKE ||
                    primaryEquipmentType == EQUIPMENT_TYPE.TYPE_TREADMILL) 0.25f else 0.16f

            return (accumulatedWatts / 1000f / 4.1868f / modifier).toInt()
        }

    /**
     * Challenge only, while the user is short of the video's distance. When the gap reaches the
     * maximum PlayUtils allows for that length, the video jumps to the user's coordinate; its
     * position is in seconds, and setTime receives milliseconds. The playback rate then follows
     * the gap, except while paused or in the lobby.
     */
    private fun calculateDistanceBetweenUserAndVideo() {
        if (trainingMode == TrainingMode.CHALLENGE) {
            if (playData!!.userDistance < video!!.distance) {
                Log.e("ALEXVLC", "CHECK DISTANCE BETWEEN " + playData!!.distanceBeetweenUserAndVideo)
                if (playData!!.distanceBeetweenUserAndVideo >= PlayUtils.calculateMaxDistanceBetweenUserAndVideo(video.distance)) {
                    if (playData!!.currentCoordinate != null) {
                        Log.d("ALEXVLC", "set video coordinate pos " + playData!!.currentCoordinate)
                        val coordinate = playData!!.currentCoordinate
                        playData!!.videoCoordinate = coordinate
                        val pos = coordinate?.position?.toInt()
                        if (!isRemote) playerFragment?.setTime(pos?.times(1000)!!)
                    }
                }

                val speed = PlayUtils.calculateVideoRate(playData!!.distanceBeetweenUserAndVideo)
                if (!paused && !isInLobby()) {
                    if (isRemote) {
                        // The remote display receives the rate keyed by the video id.
                        RemoteDisplayManager.onNewSpeed(context, video.id.toString(), speed)
                    } else {
                        playerFragment?.changeRate(speed)
                    }
                }
            }
        }
    }

    /**
     * Zeroes the user's distance and the clock; notifyViews calls it on each lobby tick.
     */
    private fun resetData() {
        playData!!.userDistance = 0f
        elapsedTimeInMs = 0
    }

    /**
     * Idle timer of 300000 ms, five minutes, with no work per tick. An automatic pause starts it;
     * a resume, a user pause or onDestroy cancels it. When it runs out, the session is marked idle
     * and paused as by the user, which shows the play dialog.
     */
    private val afkTimer: CountDownTimer = object : CountDownTimer(300000, 1000) {
        override fun onTick(milliSecond: Long) {}
        override fun onFinish() {
            isAfk = true
            getFirstPlayInterface()?.hidePlayMessage()
            pauseTraining(true, false)
        }
    }

    /**
     * The lobby state is only the IN_LOBBY status.
     */
    internal fun isInLobby() = trainingStatus == TrainingStatus.IN_LOBBY

    /**
     * Joins the event's audio room. With the "mute_all" preference on and no force, it only shows
     * the mute-all button. Joining needs multiplayer, an event with audio and an AudioMicManager,
     * and the callback handler is set only for a TrainingActivity. toggleMuteAllPlayer(false)
     * forces the join.
     */
    fun connectAudioChannel(forceConnect: Boolean = false) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mute_all", false) && !forceConnect) {
            playMessage.showButtonMuteAll()
            return
        } else {
            if (multiPlayersEvent != null && isMulti) {
                if (multiPlayersEvent!!.isAudioAvailable()) {
                    audioMicManager?.apply {
                        if (context is TrainingActivity) {
                            setHandler(audioChatInterface)
                        }
                        joinChannel(multiPlayersEvent!!.roomId, User.getInstance().getUserId())
                    }
                    Log.w("AUDIOMICMANAGER", "connect audio channel")
                }
            }
        }
    }

    /**
     * Leaves the audio room under the same multiplayer and audio checks.
     */
    fun disconnectAudioChannel() {
        if (isMulti && multiPlayersEvent != null)
            if (multiPlayersEvent!!.isAudioAvailable()) audioMicManager?.disconnectAudioChat()
    }

    /**
     * Flips a mate's voice state: a muted mate is unmuted and any other state is muted. When the
     * mate id equals the local player number, the local microphone is switched instead, and the
     * ghost list mirrors the new state.
     */
    fun toggleMuteUser(mate: Mate) {
        if (!checkCanEnableAudio()) return

        audioMicManager?.apply {
            // !! throws if PlayerListManager.getInstance gave null at construction.
            val localPlayerNumber = playersListManager!!.getLocalPlayerNumber()

            if (mate.getVoiceState() === Mate.VOICE_STATE.MUTE) {

                if (localPlayerNumber == mate.getMateId()) {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: UnMute me")
                    unMuteMe()
                } else {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: UnMute user ${mate.userName}")
                    unMuteUser(mate.getMateId().toString())
                }
                muteInMatesList(mate, false)

            } else {
                if (localPlayerNumber == mate.getMateId()) {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: Mute me")
                    muteMe()
                } else {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: Mute user ${mate.userName}")
                    muteUser(mate.getMateId().toString())
                }
                muteInMatesList(mate, true)

            }
        }
    }

    /**
     * muted is the player's current state, so true unmutes and false mutes; the local player is
     * matched by user id.
     */
    fun toggleMutePlayer(player: Player, muted: Boolean) {
        if (!checkCanEnableAudio()) return

        audioMicManager?.apply {
            if (muted) {
                if (player.userId == User.getInstance().getUserId()) {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: UnMute me")
                    unMuteMe()
                } else {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: UnMute user ${player.userName}")
                    unMuteUser(player.userId.toString())
                }
            } else {
                if (player.userId == User.getInstance().getUserId()) {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: Mute me")
                    muteMe()
                } else {
                    Log.w("AUDIOMICMANAGER", "toggleMuteUser: Mute user ${player.userName}")
                    muteUser(player.userId.toString())
                }
            }
        }
    }

    private fun muteInMatesList(mate: Mate, mute: Boolean) {
        GhostListManager.toggleMuteThisMate(mate, mute)
    }

    /**
     * Audio is allowed only in multiplayer, with a repository event that reports audio.
     */
    private fun checkCanEnableAudio(): Boolean {
        return if (isMulti) {
            MultiPlayersEventRepository.multiPlayersEvent?.isAudioAvailable() ?: false
        } else false
    }

    /**
     * Returns the first listener, or null when none is registered.
     */
    fun getFirstPlayInterface(): PlayInterface? {
        return if (playInterface.isNotEmpty()) {
            playInterface[0]
        } else null
    }

    /**
     * Mutes by leaving the audio room and unmutes by a forced join, then marks every multiplayer
     * player or every ghost mate.
     */
    fun toggleMuteAllPlayer(mute: Boolean) {
        if (mute) disconnectAudioChannel() else connectAudioChannel(true)

        if (isMulti) {
            serviceSocket?.broadcastData?.players?.forEach { player ->
                player.isSpeak = false
                player.isMute = mute
            }
        } else
            GhostListManager.toggleMuteAllMate(mute)

    }

    /**
     * Switches only the local microphone, then marks the player flagged isMe or the local mate.
     */
    fun toggleMuteMe(mute: Boolean) {
        audioMicManager?.toggleMuteMe(mute)

        if (isMulti) {
            serviceSocket?.broadcastData?.players?.firstOrNull { player -> player.isMe == true }?.apply {
                isSpeak = false
                isMute = mute
            }

        } else {
            GhostListManager.getMate(Mate.MATE_TYPE.LOCAL)?.let {
                GhostListManager.toggleMuteThisMate(it, mute)
            }
        }
    }

    /**
     * Shared statistics instance; the onProfileStatistic overload that takes a statistic replaces
     * it.
     */
    private var profileStatistic = ProfileStatistic.getInstance()
    private val profileManager = ProfileManager.getInstance()
    /**
     * Primary equipment at construction; the class and type checks in the loop use this value.
     */
    private val equipment = profileManager.primaryEquipment
    private var mProfileAdditionalStatus = ProfileAdditionalStatus.NO_ADDITIONAL_POWER
    private var profileStatus = ProfileStatus.NO_PROFILE

    /**
     * Adds mTraveledDistance to the statistic's distance, except during a stale-data pause.
     */
    private fun onProfileStatistic() {
        if (trainingStatus !== TrainingStatus.PAUSED_DATA_STALE) {
            profileStatistic.distance = profileStatistic.distance + mTraveledDistance
        }
    }

    /**
     * Copies the new distance into the current instance unless paused for stale data, then
     * switches to the new instance.
     */
    private fun onProfileStatistic(profileStatistic: ProfileStatistic) {
        if (trainingStatus !== TrainingStatus.PAUSED_DATA_STALE) {
            this.profileStatistic.distance = (profileStatistic.distance)
        }


        this.profileStatistic = profileStatistic
    }

    /**
     * Updates the row's end time and resume position and writes it. With no session it writes
     * nothing but still logs.
     */
    private fun saveSession() {
        if (jalriliaSessionV3 != null) {
            jalriliaSessionV3!!.endTimeSeconds = Calendar.getInstance().apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.getTime().time / 1000
            // isSent is cleared on every save.
            jalriliaSessionV3!!.isSent = false
            val videoResumeTime: Long
            // Local value; the field videoResumeTime is not changed.
            videoResumeTime = if (isRemote) {
                RemoteDisplayManager.videoTime
            } else {
                playerFragment?.getCurrentPosition() ?: 0
            }
            jalriliaSessionV3!!.videoResumeTimeSeconds = videoResumeTime
            JalriliaDatabase.getInstance(context).jalriliaSessionV3Dao.update(jalriliaSessionV3!!)
        }

        // jalriliaSessionV3Dao is set in initPlayManager, so this requires initPlayManager to have
        // run, even when no session exists yet.
        Log.d("ALEXPLAY", "session savec " + jalriliaSessionV3Dao!!.getById(sessionId))
    }

    /**
     * Second init block, the last construction step. activityId stays -1 unless setResume sets
     * another, and createSession stores whichever value it has.
     */
    init {
        profileStatus = ProfileStatus.NO_PROFILE
        mProfileAdditionalStatus = ProfileAdditionalStatus.NO_ADDITIONAL_POWER
        activityId = -1
    }

    /**
     * Enters multiplayer for the repository's current event. It sets goBack, keeps the event,
     * creates and connects serviceSocket, and records whether the room is joined. If the event
     * starts later than now, the session enters the lobby and a countdown for the remaining lobby
     * time ticks once a second. With no event nothing changes and serviceSocket stays unassigned.
     */
    fun manageNewMultiPlayers() {

        Log.w("MULTI_PLAYERS_LOG_TAG", "It's multi time ? $isMulti")

        MultiPlayersEventRepository.goBack = true

        val event = MultiPlayersEventRepository.multiPlayersEvent

        if (event != null) {
            multiPlayersEvent = event

            serviceSocket = MultiServiceSocket(event.id, User.getInstance(), PlayMultiServiceListener(this))
            serviceSocket?.connectSocket(context)

            // Read right after connectSocket returns.
            isConnectToRoom = serviceSocket!!.connectToRoom

            //Lobby
            if (multiPlayersEvent!!.startTime > Util.convertMillisecondToSecond(System.currentTimeMillis())) {
                // Reached when the event's start, in seconds, is later than the current time
                // converted to seconds.
                trainingStatus = TrainingStatus.IN_LOBBY
                val millisTime = multiPlayersEvent!!.getTimeLeftInLobbyInMillisecond()
                val interval: Long = 1000

                timerInLobby = MultiPlayersCountDownTimer(multiPlayersEvent!!, millisTime, interval, this).start()
            }
        }
    }

    companion object {
        /**
         * Shows a toast and finishes the activity when no primary equipment is set; context must
         * be a TrainingActivity.
         */
        fun checkPrimaryEquipmentNotNull(context: Context) {
            if (ProfileManager.getInstance().primaryEquipment == null) {
                Toast.makeText(context, "Please add an equipment", Toast.LENGTH_LONG).show()
                (context as TrainingActivity).finish()
            }
        }
    }
}
