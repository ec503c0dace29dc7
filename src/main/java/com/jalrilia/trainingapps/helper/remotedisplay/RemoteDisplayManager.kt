/*
 * Sends remote-display requests to a socket service as Intents started with context.startService,
 * and turns that service's local broadcasts back into connection state and listener callbacks.
 * Outgoing requests for video, commands and live data are dropped while isConnectedToTheBrowser is
 * false. The Receiver sets that flag only on a successful HANDSHAKE or CHECK_PAIR reply, and
 * clears it, together with isReadyToPlay, on dissociate and disconnect events.
 * registerIntentFilters must run before any reply can be heard. Pairing runs from openQRScan,
 * through the listener's QR scan, to onQrCodeResult, which sends the handshake. tryReconnection
 * then repeats check-pair requests every second until stopTryReconnection cancels the timer; all
 * of this state lives in the singleton object.
 */
package com.jalrilia.trainingapps.helper.remotedisplay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.remotedisplay.intent.ServiceIntentMaker
import com.jalrilia.remotedisplay.key.SocketEvent
import com.jalrilia.remotedisplay.key.SocketEvent.*
import com.jalrilia.remotedisplay.model.RemoteDisplayPlayerObject
import com.jalrilia.remotedisplay.model.json.BroadCastDataResponse
import com.jalrilia.remotedisplay.model.json.CheckPairResponse
import com.jalrilia.remotedisplay.model.json.CommandResponse
import com.jalrilia.remotedisplay.model.json.DisconnectResponse
import com.jalrilia.remotedisplay.model.json.DissociateResponse
import com.jalrilia.remotedisplay.model.json.HandshakeResponse
import com.jalrilia.remotedisplay.model.json.VideoEnd
import com.jalrilia.remotedisplay.model.json.VideoLoaded
import com.jalrilia.remotedisplay.model.json.VideoPlayResponse
import com.jalrilia.remotedisplay.model.json.VideoResume
import com.jalrilia.remotedisplay.model.json.VideoSpeedResponse
import com.jalrilia.remotedisplay.model.json.VideoTime
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished

import java.util.Timer

object RemoteDisplayManager {

    const val SOUND_CHANGED = "soundChanged"
    const val STATE_CHANGED = "stateChanged"

    /**
     * Every callback goes through a safe call, so while this is null, events still update the
     * flags but nothing is notified and no toast is shown.
     */
    var listener: RemoteDisplayListener? = null
    /**
     * Assigned from a successful HANDSHAKE reply. sendCommand and checkPairClicked dereference it
     * with !!, so a handshake must have completed before either one runs.
     */
    var currentRemoteAssociate: JalriliaRemoteDevice? = null
    /**
     * Remembered by dissociateDevice so that the later DISSOCIATE reply can hand the same device
     * to listener.onDissociate; nothing here resets it afterwards.
     */
    private var remoteToDissociate: JalriliaRemoteDevice? = null

    /**
     * Gate for every outgoing video, command and data request. connect() sets it and disconnect()
     * clears it, both only from within the Receiver.
     */
    var isConnectedToTheBrowser = false
    /**
     * Set true by a successful VIDEO_LOADED or by any VIDEO_RESUME, and set false by disconnect().
     */
    var isReadyToPlay = false

    /**
     * The single receiver instance that registerIntentFilters subscribes to all socket actions.
     */
    private val receiver: Receiver = Receiver()

    /**
     * Video position in milliseconds, converted from the seconds in a BROADCASTER_DATA reply; for
     * example, 42 becomes 42000.
     */
    var videoTime: Long = 0
    /**
     * Guards tryReconnection so that only one retry timer runs at a time; stopTryReconnection
     * clears it.
     */
    private var isReconnecting = false


    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app's process reach the
     * receiver. Only the actions added here are delivered to onReceive.
     */
    fun registerIntentFilters(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(SocketEvent.DISSOCIATE.eventName)
        intentFilter.addAction(SocketEvent.DISCONNECT.eventName)
        intentFilter.addAction(SocketEvent.CHECK_PAIR.eventName)
        intentFilter.addAction(SocketEvent.HANDSHAKE.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_LOADED.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_LOAD.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_PLAY.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_PAUSE.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_STOP.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_RESUME.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_END.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_SPEED.eventName)
        intentFilter.addAction(SocketEvent.VIDEO_TIME.eventName)
        intentFilter.addAction(SocketEvent.BROADCASTER_DATA.eventName)
        intentFilter.addAction(SocketEvent.WEB_DISCONNECT.eventName)
        intentFilter.addAction(SocketEvent.INTERNAL_DISCONNECT.eventName)
        intentFilter.addAction(SocketEvent.SEND_COMMAND.eventName)
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, intentFilter)
    }

    /**
     * Sends a disconnect request carrying this device's id. The local flags stay unchanged until
     * the DISCONNECT reply reaches the Receiver.
     */
    fun disconnectCurrentDevice(context: Context) {
        startService(
            context,
            ServiceIntentMaker.getDisconnectIntent(context, Util.getDeviceId(context)),
        )
    }

    /**
     * Any live browser link is asked to disconnect before a new scan, so the next handshake starts
     * from a fresh pairing. The scan result is expected back through onQrCodeResult.
     */
    fun openQRScan(context: Context) {
        if (isConnectedToTheBrowser) {
            disconnectCurrentDevice(context)
        }

        listener?.onNeedQrCodeScan()
    }

    /**
     * The device is stored first, so that the DISSOCIATE reply can report which remote was
     * removed. The request pairs this device's id with the remote's browserId.
     */
    fun dissociateDevice(context: Context, device: JalriliaRemoteDevice) {
        Log.i("REMOTEDEV", "DISSOCIATE")
        remoteToDissociate = device
        if (device == null) return
        Log.i(
            "REMOTEDEV",
            "Device ID : " + Util.getDeviceId(context) + " - Browser ID : " + remoteToDissociate!!.browserId,
        )
        startService(
            context,
            ServiceIntentMaker.getDissociateIntent(
                context,
                Util.getDeviceId(context),
                remoteToDissociate!!.browserId,
            ),
        )
    }


    /**
     * Maps the equipment enum to the name the remote display expects. TYPE_NONE and
     * TYPE_HOME_TRAINER fall back to "bike", and TYPE_STRIDE shares "treadmill". Because the when
     * is exhaustive over the enum, a new enum value will not compile until it is mapped here.
     */
    private fun convertEquipmentType(equipmentType:EQUIPMENT_TYPE): String{
        return when (equipmentType){
            EQUIPMENT_TYPE.TYPE_NONE -> "bike"
            EQUIPMENT_TYPE.TYPE_BIKE -> "bike"
            EQUIPMENT_TYPE.TYPE_STRIDE -> "treadmill"
            EQUIPMENT_TYPE.TYPE_ELLIPTICAL -> "elliptical"
            EQUIPMENT_TYPE.TYPE_TREADMILL -> "treadmill"
            EQUIPMENT_TYPE.TYPE_ROWING_MACHINE -> "rower"
            EQUIPMENT_TYPE.TYPE_HOME_TRAINER -> "bike"
        }
    }

    /**
     * Does nothing unless a browser is connected. Otherwise it sends a section-based video load
     * with route length and polyline, and the equipment type is converted to its remote name. The
     * outcome arrives later as a VIDEO_LOADED broadcast.
     */
    fun loadVideoSections(
        context: Context,
        videoId: String,
        videoUrl: String,
        duration: Int,
        length: Int,
        polyline: String,
        sections: Array<Section>,
        trainingMode: String,
        elapsedTime: Int,
        primaryColor: String,
        secondaryColor: String,
        isEquipmentInteractive: Boolean,
        equipmentType: EQUIPMENT_TYPE,
        soundAvailable: Boolean,
    ) {
        if (!isConnectedToTheBrowser) return
        Log.e("REMOTEPROD", "Video SECTION")
        startService(
            context,
            ServiceIntentMaker.getVideoLoadSectionIntent(
                context,
                videoId,
                videoUrl,
                duration,
                length,
                polyline,
                sections,
                trainingMode,
                elapsedTime,
                primaryColor,
                secondaryColor,
                isEquipmentInteractive,
                convertEquipmentType(equipmentType),
                soundAvailable
            )
        )
    }

    /**
     * Coaching variant of loadVideoSections. It sends coaching intervals instead of sections,
     * length and polyline, and applies the same connection gate and equipment mapping.
     */
    fun loadVideoCoaching(
        context: Context,
        videoId: String,
        videoUrl: String,
        duration: Int,
        coachingIntervals: Array<CoachingInterval>,
        trainingMode: String,
        elapsedTime: Int,
        primaryColor: String,
        secondaryColor: String,
        isEquipmentInteractive: Boolean,
        equipmentType: EQUIPMENT_TYPE,
        soundAvailable: Boolean,
    ) {
        if (!isConnectedToTheBrowser) return
        Log.e("REMOTEPROD", "Video COACHING")
        startService(
            context,
            ServiceIntentMaker.getVideoLoadCoachingIntent(
                context,
                videoId,
                videoUrl,
                duration,
                coachingIntervals,
                trainingMode,
                elapsedTime,
                primaryColor,
                secondaryColor,
                isEquipmentInteractive,
                RemoteDisplayManager.convertEquipmentType(equipmentType),
                soundAvailable
            )
        )
    }

    /**
     * Addressed to the associated browser's id. The reply arrives as SEND_COMMAND and, on success,
     * is passed to listener.commandResponse.
     */
    fun sendCommand(context: Context, command: String) {
        if (!isConnectedToTheBrowser) return
        Log.d("REMOTEDEV", "Try to send COMMAND : $command...")
        startService(context, ServiceIntentMaker.getSendCommandIntent(context, currentRemoteAssociate!!.browserId, command))
    }

    /**
     * Playback requests such as this one are silently skipped when not connected. A failed play is
     * reported back through the VIDEO_PLAY reply.
     */
    fun playVideo(context: Context, videoId: String, speed: Double) {
        if (!isConnectedToTheBrowser) return
        Log.d("REMOTEDEV", "PLAY video id $videoId speed $speed")
        startService(
            context,
            ServiceIntentMaker.getVideoPlayIntent(
                context,
                videoId,
                speed,
            ),
        )
    }

    /**
     * Pause request for the given video. The VIDEO_PAUSE reply is only logged.
     */
    fun pauseVideo(context: Context, videoId: String) {
        if (!isConnectedToTheBrowser) return
        Log.d("REMOTEDEV", "PAUSE video id $videoId")
        startService(
            context,
            ServiceIntentMaker.getVideoPauseIntent(
                context,
                videoId,
            ),
        )
    }

    /**
     * Stop request. Its VIDEO_STOP reply produces no callback.
     */
    fun stopVideo(context: Context, videoId: String) {
        if (!isConnectedToTheBrowser) return
        Log.d("REMOTEDEV", "STOP video id $videoId")
        startService(context, ServiceIntentMaker.getStopVideo(context, videoId))
    }

    /**
     * The Float rate is widened to Double for the intent. A failed change is reported back through
     * VIDEO_SPEED.
     */
    fun onNewSpeed(context: Context, videoId: String, rate: Float) {
        if (!isConnectedToTheBrowser) return
        Log.d("REMOTEDEV", "SPEED video id $videoId")
        startService(
            context,
            ServiceIntentMaker.getVideoSpeedIntent(context, videoId, rate.toDouble()),
        )
    }

    /**
     * Single path for every outgoing request. The listener's onStartCommand fires before the start
     * attempt, even when that attempt then fails. IllegalStateException, which Android throws when
     * a background app may not start a service, is only logged, so that request is lost without a
     * retry.
     */
    private fun startService(context: Context, intent: Intent) {
        listener?.onStartCommand()
        try {
            context.startService(intent)
        }catch (ex: IllegalStateException){
            Log.e("REMOTE DISPLAY ERROR","cannot start service - app is in background")
        }
    }

    /**
     * Sends one live-data sample. When mates are present, their state at currentTime makes up the
     * player list and localPlayerObject is not added. When there are no mates, localPlayerObject
     * is the only entry.
     */
    fun broadcastData(
        context: Context,
        watt: Short,
        rpm: Int,
        currentUserSpeed: Float,
        pulse: Int,
        userDistance: Int,
        elapsedTimeInSecond: Long,
        accumulatedKCalories: Int,
        slope: Float,
        resistancePercentage: Int,
        equipmentLevel: Int,
        equipmentIncline: Float,
        isSlipStreamActive: Boolean,
        matesList: List<Mate>,
        localPlayerObject: RemoteDisplayPlayerObject,
        currentTime: Int,
        difficultyRate: Float
    ) {
        if (!isConnectedToTheBrowser) return

        val mutableMatesList = ArrayList<RemoteDisplayPlayerObject>()
        if (matesList.isNotEmpty()) {
            val convertedMatesList = convertMatesToRemoteDisplayPlayersObjects(matesList,currentTime)
            mutableMatesList.addAll(convertedMatesList)
        } else {
            mutableMatesList.add(localPlayerObject)
        }

        startService(
            context,
            ServiceIntentMaker.getBroadcasterDataIntent(
                context,
                watt,
                rpm,
                currentUserSpeed,
                pulse,
                userDistance,
                elapsedTimeInSecond,
                accumulatedKCalories,
                slope,
                resistancePercentage,
                equipmentLevel,
                equipmentIncline,
                isSlipStreamActive,
                mutableMatesList,
                difficultyRate
            ),
        )
    }

    /**
     * Multiplayer version of broadcastData. Finished players come first, in reverse list order,
     * and are followed by the live players. localPlayerObject is appended only when playerList is
     * empty.
     */
    fun broadcastDataMulti(
        context: Context,
        watt: Short,
        rpm: Int,
        currentUserSpeed: Float,
        pulse: Int,
        userDistance: Int,
        elapsedTimeInSecond: Long,
        accumulatedKCalories: Int,
        slope: Float,
        resistancePercentage: Int,
        equipmentLevel: Int,
        equipmentIncline: Float,
        isSlipStreamActive: Boolean,
        playerList : ArrayList<Player>,
        playerListFinished : ArrayList<PlayerFinished>,
        localPlayerObject: RemoteDisplayPlayerObject,
        currentTime: Int,
        difficultyRate: Float
    ) {
        if (!isConnectedToTheBrowser) return

        val mutableMatesList = ArrayList<RemoteDisplayPlayerObject>()
        if (playerListFinished.isNotEmpty()) {
            val convertedMatesList = convertPlayerFinishedToRemoteDisplayPlayersObjects(playerListFinished,currentTime)
            mutableMatesList.addAll(convertedMatesList)
        }

        if (playerList.isNotEmpty()) {
            Log.d("PLAYERDISTANCE", "player list is not empty")
            val convertedMatesList = convertPlayerToRemoteDisplayPlayersObjects(playerList,currentTime)
            mutableMatesList.addAll(convertedMatesList)
        } else {
            Log.d("PLAYERDISTANCE", "player list is empty")
            mutableMatesList.add(localPlayerObject)
        }

        startService(
            context,
            ServiceIntentMaker.getBroadcasterDataIntent(
                context,
                watt,
                rpm,
                currentUserSpeed,
                pulse,
                userDistance,
                elapsedTimeInSecond,
                accumulatedKCalories,
                slope,
                resistancePercentage,
                equipmentLevel,
                equipmentIncline,
                isSlipStreamActive,
                mutableMatesList,
                difficultyRate
            ),
        )
    }

    /**
     * Uses the device's Bluetooth name from secure settings as its display label, with "Unknown
     * Device" when it is unset. It also sends the tablet flag and app version details with the
     * scanned code. The reply comes back as HANDSHAKE.
     */
    fun onQrCodeResult(context: Context, code: String) {
        var bluetoothName =
            Settings.Secure.getString(context.contentResolver, "bluetooth_name")
        if (bluetoothName == null) {
            bluetoothName = "Unknown Device"
        }
        startService(
            context,
            ServiceIntentMaker.getHandshakeIntent(
                context,
                Util.getDeviceId(context),
                code,
                bluetoothName,
                context.resources.getBoolean(R.bool.isTablet),
                ApplicationParams.getInstance().applicationJalriliaVersion,
                ApplicationParams.getInstance().jalriliaFeatureName,
            ),
        )
    }

    /**
     * Looks up each mate's sample keyed by currentTime. When that key is missing, watts is null,
     * cadence and speed become 0, and slipstream becomes false. Latitude and longitude then become
     * the text "null", because Kotlin's toString on a null value returns that text. Distance still
     * comes from mate.getDistance(currentTime).
     */
    private fun convertMatesToRemoteDisplayPlayersObjects(matesList: List<Mate>, currentTime: Int): List<RemoteDisplayPlayerObject> {
        val remoteDisplayPlayersObjects: MutableList<RemoteDisplayPlayerObject> = ArrayList()

        for (mate in matesList) {
            val mateCurrentData  = mate.mateActivityDataHashMap[currentTime]
            remoteDisplayPlayersObjects.add(
                RemoteDisplayPlayerObject(
                    mate.userName,
                    mateCurrentData?.watts,
                    mate.getDistance(currentTime).toInt(),
                    mateCurrentData?.latLng?.latitude.toString(),
                    mateCurrentData?.latLng?.longitude.toString(),
                    mate.userAvatar,
                    mate.hasFinished(),
                    mate.duration.toInt(),
                    mate.type.toString(),
                    mateCurrentData?.cadence ?: 0,
                    mateCurrentData?.speed ?: 0.0f,
                    mateCurrentData?.slipstream ?: false
                )
            )
        }
        return remoteDisplayPlayersObjects
    }

    /**
     * Lists the players in reverse order. Every entry is marked finished and has zero power,
     * distance, cadence and speed, with no position; its duration comes from time, or 0 when time
     * is null. The type is LOCAL when userId matches the signed-in user and MULTIPLAYER otherwise.
     */
    private fun convertPlayerFinishedToRemoteDisplayPlayersObjects(matesList: List<PlayerFinished>, currentTime: Int): List<RemoteDisplayPlayerObject> {
        val remoteDisplayPlayersObjects: MutableList<RemoteDisplayPlayerObject> = ArrayList()

        for (mate in matesList.asReversed()) {
            remoteDisplayPlayersObjects.add(
                RemoteDisplayPlayerObject(
                    mate.userName,
                    0,
                    0,
                    null,
                    null,
                    mate.avatarUrl,
                    true,
                    mate.time?.toInt() ?: 0,
                    if(mate.userId == User.getInstance().userId)
                        Mate.MATE_TYPE.LOCAL.name
                    else
                        Mate.MATE_TYPE.MULTIPLAYER.name,
                    0,
                    0f,
                    false
                )
            )
        }
        return remoteDisplayPlayersObjects
    }

    /**
     * Each Player must carry non-null data, because data!! throws otherwise. Distance and time are
     * truncated to Int, and the LOCAL or MULTIPLAYER type is chosen by matching userId against the
     * signed-in user.
     */
    private fun convertPlayerToRemoteDisplayPlayersObjects(matesList: List<Player>, currentTime: Int): List<RemoteDisplayPlayerObject> {
        val remoteDisplayPlayersObjects: MutableList<RemoteDisplayPlayerObject> = ArrayList()

        for (mate in matesList) {
            val data = mate.data

            Log.d("PLAYERDISTANCE", "player distance: ${data!!.distance}")


            val playerObject = RemoteDisplayPlayerObject(
                    mate.userName,
                    data.power,
                    data.distance.toInt(),
                    data.latitude.toString(),
                    data.longitude.toString(),
                    mate.avatarUrl,
                    mate.isFinish,
                    data.time.toInt(),
                    if(mate.userId == User.getInstance().userId)
                        Mate.MATE_TYPE.LOCAL.name
                    else
                        Mate.MATE_TYPE.MULTIPLAYER.name,
                    data.cadence,
                    data.speedKm,
                    data.slipstream
                )

            remoteDisplayPlayersObjects.add(playerObject)
            Log.d("PLAYERDISTANCE", "player data distance :${playerObject.distance} ")
        }


        return remoteDisplayPlayersObjects
    }

    /**
     * Turns each socket broadcast into state and callbacks. A null action, or one that
     * getSocketEventByName cannot resolve, returns silently. Each branch casts the "json_data"
     * extra to the type it expects, so a payload of another type throws ClassCastException.
     */
    class Receiver: BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            Log.i("REMOTEDEV","Data receive in RemoteDisplayManager ${intent?.action}")
            val socketEvent = intent?.action?.let { SocketEvent.getSocketEventByName(it) } ?: return

            Log.w("REMOTEDEV", "Receiver $socketEvent")
            when (socketEvent) {
                // On success, any running retry cycle is stopped. On failure, a toast is built
                // from the error code. In both cases the remembered device is reported and the
                // flags are cleared.
                DISSOCIATE -> {
                    val response =
                        intent.getSerializableExtra("json_data") as DissociateResponse
                    if (response.success) {
                        stopTryReconnection(context)
                    } else {
                        listener?.makeToast(getErrorMessageWithCode(context,response.code))
                    }

                    if (remoteToDissociate != null) {
                        listener?.onDissociate(remoteToDissociate!!)
                    }
                    disconnect()
                }
                // The response is only logged. The listener is notified before disconnect() clears
                // the flags.
                DISCONNECT -> {
                    val response =
                        intent.getSerializableExtra("json_data") as DisconnectResponse
                    Log.i("REMOTEDEV", "Disconnect response : $response")

                    listener?.onDisconnect()
                    disconnect()
                }
                // The remote is saved to the database only when its browserId is not already
                // stored, so repeated handshakes with the same browser add no duplicate rows.
                // connect() runs before onConnected, so the listener already sees
                // isConnectedToTheBrowser as true.
                HANDSHAKE -> {
                    Log.e("REMOTEDEV","${intent.getSerializableExtra("json_data")}")
                    val response =
                        intent.getSerializableExtra("json_data") as HandshakeResponse
                    Log.d("REMOTEDEV","handshake response $response")
                    if (response.success && response.getJalriliaRemoteDevice() != null) {
                        response.getJalriliaRemoteDevice()?.let {
                            if (JalriliaDatabase.getInstance(context).jalriliaRemoteDeviceDao.findDevice(
                                    it.browserId,
                                ) == null
                            ) {
                                JalriliaDatabase.getInstance(context).jalriliaRemoteDeviceDao.insert(
                                    it,
                                )
                            }

                            currentRemoteAssociate = response.getJalriliaRemoteDevice()
                        }
                        connect()
                        listener?.makeToast("CONNECTION SUCCESS")
                        listener?.onConnected()
                    } else {
                        listener?.makeToast(getErrorMessageWithCode(context,response.code))
                    }
                }
                // A successful check-pair restores the connection flag but keeps the current
                // currentRemoteAssociate. A failure leaves the flags as they were.
                CHECK_PAIR -> {
                    val response =
                        intent.getSerializableExtra("json_data") as CheckPairResponse
                    if (response.success) {
                        Log.i("REMOTEDEV", "Check pair response : $response")
                        connect()
                        listener?.onConnected()
                    } else {
                        listener?.makeToast(getErrorMessageWithCode(context,response.code))
                    }
                }
                VIDEO_PLAY -> {
                    val response =
                        intent.getSerializableExtra("json_data") as VideoPlayResponse
                    Log.i("REMOTEDEV", "Video play " + response.success + " : " + response.videoId)
                    // success is nullable here and !! requires it to be present in the reply.
                    if (response.success!!) {
                        Log.i("REMOTEDEV", "Video Play Success")
                    } else {
                        Log.e("REMOTEDEV", response.error)
                        // A missing code becomes 0, which getErrorMessageWithCode turns into the
                        // generic message with 651.
                        listener?.makeToast(getErrorMessageWithCode(context,response.code ?: 0)) // Message d'erreur suivant code erreur
                    }
                }
                VIDEO_LOAD -> {
                }
                // A successful load marks the video ready to play. A failed load asks the listener
                // for user interaction instead.
                VIDEO_LOADED -> {
                    val response =
                        intent.getSerializableExtra("json_data") as VideoLoaded
                    Log.i("REMOTEDEV", response.toString())
                    if (response.success!!) {
                        isReadyToPlay = true
                        listener?.onVideoReady()
                    } else {
                        listener?.onNeedInteract()
                    }
                }
                VIDEO_PAUSE -> Log.d("REMOTEDEV", "VIDEO PAUSE RECEIVED")
                VIDEO_STOP,
                MOBILE_DISCONNECT,
                -> {
                }
                // Marks the video ready on every resume reply, without checking a success field.
                VIDEO_RESUME -> {
                    val response =
                        intent.getSerializableExtra("json_data") as VideoResume
                    Log.i("REMOTEDEV", response.toString())
                    isReadyToPlay = true
                    listener?.onVideoReady()
                }
                // Only updates videoTime; no listener is called.
                BROADCASTER_DATA -> {
                    val response = intent.getSerializableExtra("json_data") as BroadCastDataResponse
                    val time = response.videoTime
                    Log.d("REMOTEDEV", "Response broadcast data video time $time")
                    videoTime = (time * 1000).toLong()
                }
                // Passes the reported position straight to the listener without storing it.
                VIDEO_TIME -> {
                    val time =
                        intent.getSerializableExtra("json_data") as VideoTime
                    Log.d("REMOTEDEV", "ITS TIIIIME FOR VIDEO... Time : $time")

                   listener?.onVideoTime(time.time)
                }
                // The failure toast and its log line are skipped entirely when no listener is set.
                VIDEO_SPEED -> {
                    val response =
                        intent.getSerializableExtra("json_data") as VideoSpeedResponse
                    if (response.success!!) {
                        Log.i("REMOTEDEV", "Video Play Success")
                    } else {
                        if (listener != null) {
                            Log.e("REMOTEDEV", response.error)
                            listener?.makeToast(getErrorMessageWithCode(context,response.code)) // Message d'erreur suivant code erreur
                        }
                    }
                }
                // Checks the payload's type instead of casting it, so a payload of another type is
                // logged and otherwise ignored rather than throwing.
                VIDEO_END -> {
                    Log.i("REMOTEDEV", intent.getSerializableExtra("json_data").toString())

                    val videoEnd = intent.getSerializableExtra("json_data") is VideoEnd

                    if(videoEnd)
                        listener?.onVideoEndReached()
                }
                // This payload is a plain String message rather than a response object. The flags
                // are cleared before onDisconnect, so the listener sees the disconnected state.
                INTERNAL_DISCONNECT -> {
                    val response = intent.getSerializableExtra(
                        "json_data",
                    ) as String
                    Log.e("REMOTEDEV", response)
                    disconnect()
                    listener?.onDisconnect()
                    listener?.makeToast(context.getString(R.string.error_internal_disconnect))
                }
                // The browser side dropped the link. The flags are cleared the same way as for an
                // internal disconnect, but a different message is shown.
                WEB_DISCONNECT -> {
                    Log.e("REMOTEDEV", "Connection error: Browser disconnected")
                    disconnect()
                    listener?.onDisconnect()

                    listener?.makeToast(context.getString(R.string.error_web_disconnect))
                }
                // A failed command always shows the generic message with code 201, whatever the
                // reply contains.
                SEND_COMMAND -> {
                    Log.i("REMOTEDEV", "Send command")
                    val response =
                        intent.getSerializableExtra("json_data") as CommandResponse

                    if (response.success) {
                        listener?.commandResponse(response)
                    } else {
                        listener?.makeToast(context.getString(R.string.an_error_occured_error_code).format(201))
                    }
                }
                else -> throw IllegalStateException("Unimplemented state: $socketEvent")
            }
        }
    }

    /**
     * Only HANDSHAKE and CHECK_PAIR successes call this.
     */
    private fun connect() {
        isConnectedToTheBrowser = true
    }

    /**
     * Playback readiness is cleared together with the connection, so a new video load is needed
     * after reconnecting.
     */
    private fun disconnect() {
        isReadyToPlay = false
        isConnectedToTheBrowser = false
    }

    /**
     * Incremented after each retry attempt and shown in the retry log and toast.
     */
    private var retryNumber = 1
    /**
     * Assigned only inside tryReconnection. stopTryReconnection touches it only while
     * isReconnecting is true, which means it has been assigned.
     */
    private lateinit var timer: Timer
    /**
     * Restarted by stopTryReconnection once a retry cycle ends, provided it has been assigned.
     */
    private lateinit var loadIntent: Intent

    /**
     * Re-sends the pairing check for the already associated browser, with the same device details
     * that the handshake uses. currentRemoteAssociate must be set. The result arrives as
     * CHECK_PAIR.
     */
    fun checkPairClicked(context: Context) {
        Log.d("REMOTEDEV", "check pair device id " + Util.getDeviceId(context))
        var bluetoothName =
            Settings.Secure.getString(context.contentResolver, "bluetooth_name")
        if (bluetoothName == null) {
            bluetoothName = "Unknown Device"
        }
        startService(
                context,
                ServiceIntentMaker.getCheckPairIntent(
                        context,
                        Util.getDeviceId(context),
                        bluetoothName,
                        context.resources.getBoolean(R.bool.isTablet),
                        currentRemoteAssociate!!.browserId,
                        ApplicationParams.getInstance().applicationJalriliaVersion,
                        ApplicationParams.getInstance().jalriliaFeatureName
                )
        );
    }

    /**
     * This does nothing unless a retry cycle is running. When one is, it shows a toast, stops the
     * timer and starts loadIntent again when it has been assigned.
     */
    fun stopTryReconnection(context: Context) {

        if (isReconnecting)
        {
            Log.d("REMOTEDEV", "stop avant if")
            // Posting to the main Looper lets the toast show whichever thread calls this.
            android.os.Handler(android.os.Looper.getMainLooper()).post(java.lang.Runnable {
                Toast.makeText(context, "CONNECTED ", Toast.LENGTH_SHORT)
                        .show()
            })
            Log.e("REMOTEDEV", "cancel timer load video")
            // The flag is cleared before the timer is cancelled, so that a later tryReconnection
            // can start a new timer.
            isReconnecting = false
            timer.cancel()

            if (::loadIntent.isInitialized) startService(context, loadIntent)
        }
    }


    /**
     * The context must be an Activity because of the cast in the timer body. The timer thread is
     * not a daemon, its first tick runs at once, and each later tick follows one second after the
     * previous one.
     */
    fun tryReconnection(context: Context) {
        // Returns without effect while a retry cycle is already running, so repeated calls never
        // stack timers.
        if (isReconnecting == false)
        {
            isReconnecting = true
            Log.w("REMOTEDEV", "start timer")

            // Retries the pairing check every second until stopTryReconnection cancels it
            timer = kotlin.concurrent.fixedRateTimer("timer",false, 0L,1000L) {

                // This body runs on the timer thread, so the toast is posted back to the
                // Activity's UI thread.
                Log.e("REMOTEDEV", "try connection $retryNumber")
                (context as Activity).runOnUiThread(java.lang.Runnable {
                    Toast.makeText(context, "try connection $retryNumber", Toast.LENGTH_SHORT)
                            .show()
                })
                // Each tick starts another check-pair request. Ticks continue until
                // stopTryReconnection cancels the timer, whatever the earlier replies were.
                checkPairClicked(context)
                retryNumber = retryNumber.plus(1);

            }

        }
    }

    /**
     * Codes 601 to 604, 606 and 607 map to their own strings. Any other code, including 605 and 0,
     * gives the generic message formatted with 651; for example, a reply code of 500 shows the 651
     * message.
     */
    private fun getErrorMessageWithCode(context: Context, errorCode: Int): String {

        return when (errorCode) {
            601 -> {context.getString(R.string.remote_display_error_601)}
            602 -> {context.getString(R.string.remote_display_error_602)}
            603 -> {context.getString(R.string.remote_display_error_603)}
            604 -> {context.getString(R.string.remote_display_error_604)}
            606 -> {context.getString(R.string.remote_display_error_606)}
            607 -> {context.getString(R.string.remote_display_error_607)}
            else -> {String.format(context.getString(R.string.an_error_occured_error_code)
                    , 651)}
        }
    }

}
