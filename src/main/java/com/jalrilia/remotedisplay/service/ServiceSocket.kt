/*
 * Runs a started Android service that keeps one Socket.IO connection to a remote display server
 * and relays app requests to it. Each start intent carries an action name matching a SocketEvent
 * and a serializable payload under "json_data". While no connected socket exists, the event and
 * payload go to initializeSocket, which builds a fresh socket, registers its listeners and
 * connects. Once connected, onStartCommand emits each outgoing event with its payload serialized
 * to JSON and an ack object holding the LocalBroadcastManager, so replies and server-pushed events
 * come back to the app as local broadcasts. Stopping the service disconnects and drops the socket.
 */
package com.jalrilia.remotedisplay.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.jalrilia.api.helper.Util
import com.jalrilia.remotedisplay.key.SocketEvent
import com.jalrilia.remotedisplay.model.json.BroadcasterData
import com.jalrilia.remotedisplay.model.json.CheckPair
import com.jalrilia.remotedisplay.model.json.Command
import com.jalrilia.remotedisplay.model.json.Disconnect
import com.jalrilia.remotedisplay.model.json.Dissociate
import com.jalrilia.remotedisplay.model.json.Handshake
import com.jalrilia.remotedisplay.model.json.VideoLoad
import com.jalrilia.remotedisplay.model.json.VideoPause
import com.jalrilia.remotedisplay.model.json.VideoPlay
import com.jalrilia.remotedisplay.model.json.VideoSpeed
import com.jalrilia.remotedisplay.model.json.VideoStop
import com.jalrilia.remotedisplay.socket.ack.AckCheckPair
import com.jalrilia.remotedisplay.socket.ack.AckCommand
import com.jalrilia.remotedisplay.socket.ack.AckDisconnect
import com.jalrilia.remotedisplay.socket.ack.AckDissociate
import com.jalrilia.remotedisplay.socket.ack.AckHandshake
import com.jalrilia.remotedisplay.socket.ack.AckVideoLoad
import com.jalrilia.remotedisplay.socket.ack.AckVideoPause
import com.jalrilia.remotedisplay.socket.ack.AckVideoPlay
import com.jalrilia.remotedisplay.socket.ack.AckVideoSpeed
import com.jalrilia.remotedisplay.socket.listener.ListenerDisconnect
import com.jalrilia.remotedisplay.socket.listener.ListenerError
import com.jalrilia.remotedisplay.socket.listener.ListenerVideoEnd
import com.jalrilia.remotedisplay.socket.listener.ListenerVideoLoaded
import com.jalrilia.remotedisplay.socket.listener.ListenerVideoResume
import com.jalrilia.remotedisplay.socket.listener.ListenerVideoTime
import com.jalrilia.remotedisplay.socket.listener.ListenerWebDisconnect
import io.socket.client.IO
import io.socket.client.Socket
import java.io.Serializable
import java.net.URI
import kotlin.math.roundToLong
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ServiceSocket : Service() {

    companion object {
        private const val SOCKET_URL_DEV = "https://preprod-remote.example:5000/"
        private const val SOCKET_URL_PROD = "https://remote-middleware.example:443"
        private const val LOG_TAG = "SERVICE_SOCKET"
        private val LOG_TAG_ERROR = "REMOTE_ERROR"
    }

    /**
     * Returned from every onBind call; the binder class declares no members of its own.
     */
    private val mBinder = ServiceSocketBinder()
    /**
     * Set in onCreate, which Android runs before any onStartCommand, so the non-null assertion in
     * initializeSocket holds for this lifecycle.
     */
    private var mSocketUri: URI? = null
    private var mBroadcastManager: LocalBroadcastManager? = null
    /**
     * Null until the first recognised event arrives; each reconnection replaces it with a new
     * socket, and onDestroy sets it back to null.
     */
    var mSocket: Socket? = null

    override fun onCreate() {
        super.onCreate()
        // A set alternate server comes first; otherwise debuggable builds talk to the preprod
        // endpoint and release builds to production.
        val uri = URI.create(Util.getAlternateServer(this) ?: if (Util.isDebuggable(this)) SOCKET_URL_DEV else SOCKET_URL_PROD)
        mSocketUri = uri
        Log.w(LOG_TAG, uri.toString())
        // Every ack and listener built below receives this instance, so it must be set before
        // onStartCommand can create any of them.
        mBroadcastManager = LocalBroadcastManager.getInstance(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The base onStartCommand result lets the system restart the service with a null intent,
        // which this check skips.
        if (intent != null) {
            try {
                val action = intent.action

                action?.let {
                    // Actions that map to no SocketEvent give null here, and the intent is then
                    // ignored.
                    val socketEvent = SocketEvent.getSocketEventByName(action)

                    if (socketEvent != null) {
                        // An event that arrives while disconnected is never emitted by this
                        // branch; it is handed with its payload to initializeSocket, which gives
                        // both to the connect listener.
                        if (mSocket == null || mSocket?.connected() == false) { // open connection
                            // A missing "json_data" extra throws NullPointerException here, which
                            // the JSONException handler below does not catch.
                            initializeSocket(intent.getSerializableExtra("json_data")!!, socketEvent)
                        } else { // send event to socket
                            Log.d(LOG_TAG, ": onStartCommand: ${socketEvent}")
                            when (socketEvent) {
                                SocketEvent.HANDSHAKE -> {
                                    // Each cast assumes the sender put the matching model class in
                                    // "json_data"; a different class throws ClassCastException,
                                    // which is not caught.
                                    val opt = intent.getSerializableExtra("json_data") as Handshake
                                    Log.d(LOG_TAG, "start command hand shake ${Gson().toJson(opt)}")
                                    // The payload goes through Gson to a string and then into a
                                    // JSONObject, so the emitted keys are Gson's field names for
                                    // the model.
                                    mSocket?.emit(SocketEvent.HANDSHAKE.eventName, JSONObject(Gson().toJson(opt)), AckHandshake(mBroadcastManager!!))
                                }
                                SocketEvent.CHECK_PAIR -> {
                                    Log.d(LOG_TAG, "start command check pair")
                                    val opt = intent.getSerializableExtra("json_data") as CheckPair
                                    mSocket?.emit(SocketEvent.CHECK_PAIR.eventName, JSONObject(Gson().toJson(opt)), AckCheckPair(mBroadcastManager!!))
                                }
                                SocketEvent.VIDEO_LOAD -> {
                                    val opt = intent.getSerializableExtra("json_data") as VideoLoad
                                    // VIDEO_LOAD alone is serialized by bindJsonData, which sets
                                    // its own snake_case keys, rounds slopes and turns coaching
                                    // types into names.
                                    mSocket?.emit(
                                        SocketEvent.VIDEO_LOAD.eventName,
                                        bindJsonData(opt),
                                        AckVideoLoad(mBroadcastManager!!)
                                    )
                                }
                                SocketEvent.VIDEO_PLAY -> {
                                    val opt = intent.getSerializableExtra("json_data") as VideoPlay
                                    Log.d(LOG_TAG, "Try start command VIDEO PLAY ${opt}")
                                    mSocket?.emit(SocketEvent.VIDEO_PLAY.eventName, JSONObject(Gson().toJson(opt)), AckVideoPlay(mBroadcastManager!!))
                                }
                                SocketEvent.VIDEO_PAUSE -> {
                                    val opt = intent.getSerializableExtra("json_data") as VideoPause
                                    mSocket?.emit(SocketEvent.VIDEO_PAUSE.eventName, JSONObject(Gson().toJson(opt)), AckVideoPause(mBroadcastManager!!))
                                }
                                SocketEvent.VIDEO_SPEED -> {
                                    val opt = intent.getSerializableExtra("json_data") as VideoSpeed
                                    mSocket?.emit(SocketEvent.VIDEO_SPEED.eventName, JSONObject(Gson().toJson(opt)), AckVideoSpeed(mBroadcastManager!!))
                                }
                                SocketEvent.VIDEO_STOP -> {
                                    val opt = intent.getSerializableExtra("json_data") as VideoStop
                                    mSocket?.emit(SocketEvent.VIDEO_STOP.eventName, JSONObject(Gson().toJson(opt)), AckVideoSpeed(mBroadcastManager!!))
                                }
                                // These events come from the server and have listeners registered
                                // in initializeSocket, so a start intent carrying them does
                                // nothing once connected.
                                SocketEvent.VIDEO_END, SocketEvent.VIDEO_RESUME, SocketEvent.INTERNAL_DISCONNECT, SocketEvent.WEB_DISCONNECT, SocketEvent.VIDEO_LOADED, SocketEvent.VIDEO_TIME -> {
                                }
                                SocketEvent.DISCONNECT -> {
                                    val opt = intent.getSerializableExtra("json_data") as Disconnect
                                    mSocket?.emit(SocketEvent.DISCONNECT.eventName, JSONObject(Gson().toJson(opt)), AckDisconnect(mBroadcastManager!!))
                                }
                                SocketEvent.DISSOCIATE -> {
                                    val opt = intent.getSerializableExtra("json_data") as Dissociate
                                    mSocket?.emit(SocketEvent.DISSOCIATE.eventName, JSONObject(Gson().toJson(opt)), AckDissociate(mBroadcastManager!!))
                                }
                                SocketEvent.SEND_COMMAND -> {
                                    val opt = intent.getSerializableExtra("json_data") as Command
                                    mSocket?.emit(SocketEvent.SEND_COMMAND.eventName, JSONObject(Gson().toJson(opt)), AckCommand(mBroadcastManager!!))
                                }
                                SocketEvent.BROADCASTER_DATA -> {
                                    val opt = intent.getSerializableExtra("json_data") as BroadcasterData
                                    mSocket?.emit(SocketEvent.BROADCASTER_DATA.eventName, JSONObject(Gson().toJson(opt)), AckVideoPause(mBroadcastManager!!))
                                }
                                SocketEvent.MOBILE_DISCONNECT -> {
                                    // Sent with no payload and no ack, then the service stops
                                    // itself, and onDestroy disconnects the socket.
                                    mSocket?.emit(SocketEvent.MOBILE_DISCONNECT.eventName)
                                    stopSelf()
                                }
                            }
                        }
                    }

                }
            } catch (e: JSONException) {
                // Only JSONException is handled, as thrown by building a JSONObject from Gson
                // output or by bindJsonData.
                Log.e(LOG_TAG_ERROR, e.message)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Builds a new socket for the current URI, wires the connect listener with the pending event
     * and its payload, registers the inbound event and error listeners, then starts connecting;
     * the connect itself happens asynchronously.
     */
    private fun initializeSocket(eventJson: Serializable, eventType: SocketEvent) {

        // OkHttp client keeping the platform's certificate and hostname checks
        val okHttpClient = OkHttpClient.Builder().build()

        // These set process-wide defaults, so later IO.socket calls without options would use this
        // client too.
        IO.setDefaultOkHttpCallFactory(okHttpClient)
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient)

        val options = IO.Options()
        options.callFactory = okHttpClient
        options.webSocketFactory = okHttpClient

        // off() removes every listener from the old socket before it disconnects, so its
        // disconnect listener cannot fire broadcasts for a socket that is being replaced.
        mSocket?.let {
            it.off()
            it.disconnect()
        }
        // Each call makes a new socket rather than reconnecting the old one, so listeners are
        // registered once per socket.
        mSocket = IO.socket(mSocketUri!!, options)

        mSocket?.let {
            // If the broadcast manager were null, no listeners would be added and connect would
            // never be called.
            mBroadcastManager?.let { broadcastManager ->
                it.on("connect",
                    InitializeSocketConnectListener(
                        broadcastManager,
                        it,
                        this,
                        eventType,
                        eventJson
                    )
                )

                // Each of these listeners handles a server-pushed event and gets the broadcast
                // manager to relay it to the app.
                it.on(SocketEvent.VIDEO_TIME.eventName, ListenerVideoTime(broadcastManager))

                it.on(SocketEvent.WEB_DISCONNECT.eventName, ListenerWebDisconnect(this, broadcastManager))

                it.on(SocketEvent.VIDEO_END.eventName, ListenerVideoEnd(broadcastManager))

                it.on(SocketEvent.VIDEO_LOADED.eventName, ListenerVideoLoaded(broadcastManager))

                it.on(SocketEvent.VIDEO_RESUME.eventName, ListenerVideoResume(broadcastManager))

                // The second argument is null here.
                it.on("disconnect", ListenerDisconnect(this, null, broadcastManager))

                it.on("connect_error", ListenerError(this, broadcastManager))

                it.on("error", ListenerError(this, broadcastManager))

                // A connect timeout is handled by the same listener class as a server-side web
                // disconnect.
                it.on("connect_timeout", ListenerWebDisconnect(this, broadcastManager))

                // Connect is called last so no listener, above all the connect listener with the
                // pending event, is missing when events start arriving.
                it.connect()
            }
        }

    }

    /**
     * Disconnects without removing listeners, so the registered disconnect listener can still
     * react; the socket reference is then cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSocket?.let {
            it.disconnect()
            mSocket = null
        }
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    /** Binder class used for clients to communicate with the service  */
    inner class ServiceSocketBinder : Binder()

    /**
     * Maps a VideoLoad to the VIDEO_LOAD payload key by key. In org.json, putting a null value
     * removes the key, so null scalar fields are left out, while the two lists always appear,
     * empty when null.
     */
    private fun bindJsonData(videoLoad: VideoLoad): JSONObject {
        val json = JSONObject()

        json.put("id", videoLoad.videoId)
        json.put("url", videoLoad.url)
        json.put("video_duration", videoLoad.duration)
        json.put("video_length", videoLoad.length)
        json.put("polyline", videoLoad.polyline)

        val arraySections = JSONArray()
        /**
         * Null sections still produce "sections": [] rather than leaving the key out.
         */
        videoLoad.sections?.let { list ->
            list.forEach { section ->
                val sectionJson = JSONObject()
                sectionJson.put("distance", section.distance)
                sectionJson.put("elevation", section.elevation)
                sectionJson.put("position", section.position)
                // slope rounded to two decimals
                sectionJson.put("slope", (section.slope * 100).roundToLong() / 100f)
                arraySections.put(sectionJson)
            }
        }
        json.put("sections", arraySections)
        json.put("primary_color", videoLoad.primaryColor)
        json.put("secondary_color", videoLoad.secondaryColor)
        json.put("training_mode", videoLoad.trainingMode)
        json.put("is_equipment_interactive", videoLoad.isEquipmentInteractive)
        json.put("video_resume_time", videoLoad.videoResumeTime)

        val jsonArray = JSONArray()

        if (videoLoad.coachingIntervals != null) {
            // Destructuring takes the component functions in declaration order, so reordering the
            // fields of the interval class would silently change which value lands under each key.
            for ((position, value, percentage, coachingType) in videoLoad.coachingIntervals) {
                var jsonObj = JSONObject()

                jsonObj.put("position", position)
                jsonObj.put("value", value)

                jsonObj.put("percentage", percentage)
                // The coaching type is sent as its enum constant name, so renaming a constant
                // changes the value on the wire.
                jsonObj.put("coaching_type", coachingType.name)

                jsonArray.put(jsonObj)
            }
        }

        json.put("coaching_intervals", jsonArray)

        json.put("equipment_type", videoLoad.equipmentType)
        json.put("soundAvailable", videoLoad.isSoundAvailable)

        return json
    }
}
