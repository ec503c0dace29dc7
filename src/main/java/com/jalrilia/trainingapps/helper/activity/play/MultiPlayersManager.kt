/*
 * Connects the play screen to the multiplayer engine and keeps the shared player list in step with
 * the room. initMultiPlayersEngine builds the local player, resets the player list, configures the
 * engine and starts it, and the engine then reports back through a single callback object. State 2
 * triggers a room listing one second later, the room matching the session's roomId is joined, and
 * state 4 marks the join so that each room timer tick sends the local PlayerInfo. Registered
 * listeners are told about joins, leaves, list refreshes and time changes, and disconnects retry
 * silently before asking the user.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.multiplayerengine.MultiplayerEngine
import com.jalrilia.multiplayerengine.MultiplayerEngineInterface
import com.jalrilia.multiplayerengine.Player
import com.jalrilia.multiplayerengine.PlayerInfo
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.PlayerListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager

class MultiPlayersManager(val playManager: PlayManager) {

    companion object {
        /**
         * Compared with the raw list from onPlayersList before bots and spectators are filtered
         * out, so they count toward this cap.
         */
        const val MAXIMUM_ATTENDEES = 110
    }

    /**
     * Set true only when a player list within the cap arrives; until then onRoomElapsedTime
     * ignores every tick.
     */
    var isReady: Boolean = false
    var multiPlayersEngine: MultiplayerEngine? = null
    /**
     * True after state 4 and false after state 8 or disconnectMultiplayers; sendDataToRoom sends
     * nothing while it is false.
     */
    var isConnectToRoom = false
    var playersListManager: PlayerListManager = PlayerListManager.getInstance()
    var multiplayersInterface: MutableList<MultiplayersInterface> = ArrayList()
    var context: Context = playManager.context
    var video: VideoObject? = playManager.video
    /**
     * Counts silent reconnect attempts; it is reset only from the reconnect dialog's positive
     * button.
     */
    private var countTryReconnect = 0
    /**
     * Built once and reused, so the isShowing check in manageDisconnect keeps a second disconnect
     * from stacking another dialog.
     */
    private val reconnectDialog = MaterialDialog(context)

    private val multiPlayersEngineInterface = object : MultiplayerEngineInterface {
        override fun onPlayerReadyState(player: Player?, isReady: Boolean) {
            Log.i(
                "MULTI_PLAYERS_LOG_TAG",
                "Player ${player?.name} is ${if (isReady) "ready" else "not ready"}"
            )
        }

        override fun onPlayerNumber(live: Int) {
            Log.i("MULTI_PLAYERS_LOG_TAG", "Player number = $live")
            // getPlayerInfo builds nothing while localPlayerNumber is -1, so sending data depends
            // on this callback having run.
            playersListManager.localPlayerNumber = live
            GhostListManager.getMate(Mate.MATE_TYPE.LOCAL)?.mateId = live
            for (multiplayersInterface in multiplayersInterface) {
                multiplayersInterface.onConnected()
            }
        }

        override fun onLog(live: String?) {
            live?.let {
                // Drops the per-tick elapsed time messages and event code 0 messages, which would
                // otherwise flood the debug log.
                if (!it.contains("elapsedTime") && !it.contains("with event code 0")) {
                    Log.d(
                        "MULTI_PLAYERS_LOG_TAG",
                        "Got log $live"
                    )
                }
            }
        }

        override fun onFinishedPlayer(
            playerUserName: String?,
            playerNumber: String?,
            finishedTime: Long
        ) {
            Log.w(
                "MULTI_PLAYERS_LOG_TAG",
                "Player n°$playerNumber - $playerUserName has finish the training."
            )
            playersListManager.setPlayerFinished(playerNumber, finishedTime)
        }


        override fun onPlayerData(playerInfo: PlayerInfo?) {
            playerInfo?.let {
                Log.i("MULTI_PLAYERS_LOG_TAG", "Player data = $playerInfo")
                playersListManager.setPlayerInfo(it)
            }
        }

        override fun onRoomListData(listOfRooms: MutableList<String>?) {
            Log.i(
                "MULTI_PLAYERS_LOG_TAG",
                "Room list data = ${listOfRooms?.joinToString("\n---------\n")}"
            )
            // Without a multiPlayersEvent nothing is joined. If the list is null or lacks the
            // session's roomId, the user is sent back with an expiry message.
            playManager.multiPlayersEvent?.let {
                listOfRooms?.find { room -> it.roomId == room }?.let { foundRoom ->
                    multiPlayersEngine?.joinGame(foundRoom)
                } ?: run {
                    errorGoBack("Sorry, this session has expired!")
                }

            }
        }

        override fun onRoomInfo(flag: Boolean, playersLimit: Long) {
            Log.i("MULTI_PLAYERS_LOG_TAG", "Room info")
        }

        override fun onRoomId(roomId: String?) {
            Log.w("MULTI_PLAYERS_LOG_TAG", "Room Id : $roomId")
        }

        override fun onPlayersList(players: MutableList<Player>?) {
            players?.let {
                if (players.size > MAXIMUM_ATTENDEES) {
                    Log.w("MULTI_PLAYERS_LOG_TAG", "Maximum attendees reached!")
                    isReady = false
                    // Set before errorGoBack runs, so the repository can tell this exit came from
                    // the attendee cap.
                    MultiPlayersEventRepository.kickByServer = true
                    errorGoBack(null)
                } else {
                    isReady = true
                    Log.i(
                        "MULTI_PLAYERS_LOG_TAG",
                        "List of players = \n ${players.joinToString("\n-----\n")}"
                    )

                    // Only players whose isBot and isSpectator strings are both "0" enter the
                    // shared list.
                    players.filter { player -> player.isBot == "0" && player.isSpectator == "0" }
                        .toMutableList().let { players ->
                            playersListManager.addPlayers(players)
                        }
                    for (multiplayersInterface in multiplayersInterface) {
                        multiplayersInterface.refreshDataPlayers()
                    }
                }
            }
        }

        override fun onRoomElapsedTime(elapsedTime: Long) {
            Log.i(
                "THOMASTIMER",
                "Room timer multi player manager is $elapsedTime"
            )
            // Each accepted tick also pushes local data. In the lobby the local lobby timer is
            // cancelled and the room time is stored, signed by mode: 3000 becomes 3000 for a
            // remote session and -3000 otherwise.
            if (isReady) {
                sendDataToRoom()
                if (!isInLobby()) {
                    for (multiplayersInterface in multiplayersInterface) {
                        multiplayersInterface.onRoomTimeChange(elapsedTime)
                    }
                } else {
                    playManager.timerInLobby?.cancel()
                    playManager.elapsedTimeInMs =
                        elapsedTime.toInt() * if (playManager.isRemote) 1 else -1
                    playManager.showMessage(PlayMessage.PlayMessageType.IN_LOBBY)
                }
            }
        }

        override fun onStateUpdate(stateValue: Int) {
            when (stateValue) {
                // 8 means disconnected, 2 connected to the engine and 4 joined to a room; any
                // other value is ignored.
                8 -> {
                    Log.w("MULTI_PLAYERS_LOG_TAG", "You are disconnected to room.")
                    manageDisconnect()
                }
                2 -> {
                    Log.w(
                        "MULTI_PLAYERS_LOG_TAG",
                        "You are connected to multiplayerEngine."
                    )
                    // Posted on the main looper one second after connecting, so the room list is
                    // requested only after that delay.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            multiPlayersEngine?.listRooms()
                        },
                        com.jalrilia.trainingapps.equipment.helper.Util.convertSecondToMillisecond(
                            1
                        )
                    )

                }
                4 -> {
                    Log.w("MULTI_PLAYERS_LOG_TAG", "You are succesfully join to room.")
                    isConnectToRoom = true
                }
            }

        }

        override fun onVideoStarted() {
            Log.w("MULTI_PLAYERS_LOG_TAG", "Video is Started...")
            // Starts the five second countdown that moves the training to READY_TO_START.
            lastCountdown.start()
        }

        override fun onReadyToRun() {
        }

        override fun onError(error: Int) {
            Log.e("MULTI_PLAYERS_LOG_TAG", "Error n°$error")
        }

        override fun onPlayerJoined(player: Player?) {
            player?.let {
                Log.w(
                    "MULTI_PLAYERS_LOG_TAG",
                    "Player n°${it.playerNumber} : ${it.name} has join the room."
                )
                playersListManager.addPlayer(it)
                for (multiplayersInterface in multiplayersInterface) {
                    multiplayersInterface.onPlayerJoin(it)
                }
            }
        }

        override fun onPlayerLeft(player: Player?) {
            player?.let {
                Log.w(
                    "MULTI_PLAYERS_LOG_TAG",
                    "Player n°${it.playerNumber} : ${it.name} has left the room."
                )
                playersListManager.removePlayer(it)
                GhostListManager.removeMateFromPlayer(it)
                for (multiplayersInterface in multiplayersInterface) {
                    multiplayersInterface.onPlayerLeft(it)
                }
            }
        }
    }

    /**
     * Runs 5000 ms with 1000 ms ticks. Each tick stores the remaining milliseconds (about 4000,
     * 3000 and so on) as elapsed time and refreshes the lobby message, and onFinish shows the
     * start prompt.
     */
    private var lastCountdown: CountDownTimer = object : CountDownTimer(5000, 1000) {
        override fun onFinish() {
            playManager.trainingStatus = PlayManager.TrainingStatus.READY_TO_START
            playManager.showMessage(PlayMessage.PlayMessageType.EFFORT_TO_START)
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.i("TESTOLOGO", "Room timer Multiplayer")

            playManager.elapsedTimeInMs = millisUntilFinished.toInt()
            playManager.showMessage(PlayMessage.PlayMessageType.IN_LOBBY)
        }
    }

    /**
     * The player list is cleared before the local player is set, so players from a previous
     * session do not remain. Both getLocalPlayer and the distance line throw if video is null, and
     * start is called last, after the engine has its player and app version.
     */
    fun initMultiPlayersEngine() {
        Log.i("MULTI_PLAYERS_LOG_TAG", "Initialisation of multiplayers...")
        val localPlayer = getLocalPlayer()
        multiPlayersEngine = MultiplayerEngine(multiPlayersEngineInterface)

        playersListManager.clear()
        playersListManager.apply {
            setLocalPlayer(localPlayer)
        }

        GhostListManager.videoTotalDistance = video!!.distance

        multiPlayersEngine?.apply {
            setPlayer(localPlayer)
            // Debuggable builds report a separate version string to the engine.
            setAppVersion(if (Util.isDebuggable(context)) "all_apps_version_2_dev" else "all_apps_version_2")
        }
        connectToMultiPlayers()
    }

    /**
     * Called on every accepted room timer tick, and sends only after the room join and once
     * getPlayerInfo can build data.
     */
    fun sendDataToRoom() {
        if (isConnectToRoom) {
            getPlayerInfo()?.let {
                multiPlayersEngine?.sendData(it)
            }
        }
    }

    fun isInLobby() = playManager.trainingStatus == PlayManager.TrainingStatus.IN_LOBBY

    private fun connectToMultiPlayers() {
        Log.w("MULTI_PLAYERS_LOG_TAG", "Connect to multiplayers...")
        multiPlayersEngine?.start()
    }

    /**
     * Listeners are cleared first, so callbacks arriving during leaveGame and stop notify no one.
     */
    fun disconnectMultiplayers() {
        multiplayersInterface.clear()
        isConnectToRoom = false
        multiPlayersEngine?.apply {
            this.leaveGame()
            this.stop()
        }
    }

    private fun errorGoBack(message: String?) {
        //Show the error, if any, then leave the room and end the training.
        message?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        }
        //disconnect and quit activity.
        multiPlayersEngine?.leaveGame()
        // The training is ended with false before the fragment is forced to finish.
        playManager.finishTraining(false)
        (context as TrainingActivity).trainingFragment.forceFinish()
    }

    /**
     * State 8 lands here. Counts 0 to 5 each trigger a silent reconnect, so after six failed tries
     * the seventh disconnect pauses the training and shows the dialog. Nothing happens if the
     * activity is finishing or the dialog is already up.
     */
    private fun manageDisconnect() {
        isConnectToRoom = false
        if ((context as Activity).isFinishing) return
        if (reconnectDialog.isShowing) return
        if (countTryReconnect > 5) {
            // Pausing before the dialog keeps the training from running while the user chooses.
            playManager.pauseTraining(false, false)
            reconnectDialog.apply {
                cancelOnTouchOutside(false)
                message(R.string.error_multiplayers_disconnect_room)
                positiveButton(R.string.mp_lobby_reconnect) {
                    // Resetting the counter gives the user another six silent retries after
                    // choosing to reconnect.
                    countTryReconnect = 0
                    connectToMultiPlayers()
                }
                negativeButton(R.string.playVideo_quit) {
                    playManager.finishTraining(false)
                    // Unlike errorGoBack, this checks the context type before casting.
                    if (context is TrainingActivity) (context as TrainingActivity).trainingFragment.forceFinish()
                }
            }.show()
        } else {
            countTryReconnect++
            connectToMultiPlayers()
        }

    }

    /**
     * Returns null when there is no playData or no assigned player number. Negative watts are sent
     * as 0, a missing video coordinate as 0 for lat and lng, and the slipstream state as "1" or
     * "0". The same playManager.elapsedTimeInMs that the lobby and countdown write is sent as the
     * time field.
     */
    private fun getPlayerInfo(): PlayerInfo? {
        playManager.playData?.let { playData ->

            if (playersListManager.localPlayerNumber != -1) {
                return PlayerInfo(
                    User.getInstance().username,
                    1,
                    playersListManager.localPlayerNumber,
                    playData.currentCoordinateIndex,
                    playData.userDistance,
                    playData.currentUserSpeed,
                    playData.profileStatistic.rpm,
                    if (playData.currentUserWatt < 0) 0f else playData.currentUserWatt.toFloat(),
                    playData.profileStatistic.pulse,
                    playData.profileStatistic.slope,
                    playData.videoCoordinate?.lat ?: 0f,
                    playData.videoCoordinate?.lng ?: 0f,
                    playManager.elapsedTimeInMs.toFloat(),
                    if (playData.isSlipStreamEffectActive) "1" else "0"
                )
            }
        }
        return null
    }

    /**
     * Built from the current user and ProfileManager's primary profile, with the manufacturer and
     * model ids turned into strings. It throws if video is null.
     */
    private fun getLocalPlayer(): Player {
        val profileManager = ProfileManager.getInstance()
        return Player(
            User.getInstance().username,
            video!!.sport,
            User.getInstance().getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_BIG),
            profileManager.primaryProtocol,
            profileManager.jalriliaProfile.manufacturerId.toString(),
            profileManager.jalriliaProfile.modelId.toString(),
            profileManager.jalriliaProfile.manufacturerName,
            profileManager.jalriliaProfile.modelName,
            "0",
            "0",
            "0",
            User.getInstance().userAccessToken
        ).apply {
            // The local player is marked ready as soon as it is built, before any room is joined.
            this.setIsReady("1")
        }
    }
}
