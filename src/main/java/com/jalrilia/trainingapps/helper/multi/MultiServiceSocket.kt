/*
 * Runs one Socket.IO client session for a single multiplayer room. connectSocket builds an OkHttp
 * client on a TLSv1.2 context, opens the socket and registers the connect, broadcast, disconnect
 * and error listeners. Each connect sends a handshake. Accepted room broadcasts mark the player as
 * in the room, store the latest room data and elapsed time, and can ask the server whether the
 * room has started. Player-data and training-completed emits go out only while connectToRoom is
 * true. A disconnect clears connectToRoom and isHandShake, so the next connect handshakes again.
 * mSocket is lateinit, so connectSocket must succeed before any emit.
 */
package com.jalrilia.trainingapps.helper.multi

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.trainingapps.helper.fragment.multi.model.DataPlayerUpdate
import com.jalrilia.trainingapps.helper.fragment.multi.model.HandShake
import com.jalrilia.trainingapps.helper.fragment.multi.model.RoomId
import com.jalrilia.trainingapps.helper.fragment.multi.model.TrainingCompleted
import com.jalrilia.trainingapps.helper.fragment.multi.model.UpdateDataPlayer
import com.jalrilia.trainingapps.helper.multi.model.BroadcasterDataMulti
import com.jalrilia.trainingapps.helper.profile.ProfileManager

import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.net.URI
import java.security.KeyStore

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

class MultiServiceSocket(private val roomId: Int, private val user: User, val multiInterface: MultiServiceInterface) {

   /**
    * Assigned only in connectSocket, so any emit before a successful connectSocket throws
    * UninitializedPropertyAccessException.
    */
   private lateinit var mSocket: Socket

   private val tag = MultiServiceSocket::class.java.simpleName
   /**
    * Last non-null elapsedTime from an accepted broadcast; it is also passed to onRoomElapsedTime.
    */
   var timeElapsed: Int = 0
   /**
    * This and broadcastDataFixed are parsed separately from the same payload, so they are distinct
    * objects with equal content when stored.
    */
   var broadcastData = BroadcasterDataMulti(null, null, null, null)
   var broadcastDataFixed = BroadcasterDataMulti(null, null, null, null)
   /**
    * Set from the is_started acknowledgement; while it is false, every accepted broadcast with an
    * elapsed time of -10 or more queries the server again.
    */
   var isStarted = false
   var isHandShake = false
   var isFinished = false
   var isInitialized = false
   /**
    * Becomes true on the first accepted non-empty broadcast and false on disconnect; it gates the
    * player emits and reConnect.
    */
   var connectToRoom = false

   private var handShaking = false

   companion object {
      const val URL_DEV = "https://staging.multi.example:7000"
      const val URL_PROD = "https://multi.example:443"
      const val SOCKET_EVENT_HANDSHAKE = "handshake"
      const val SOCKET_EVENT_IS_STARTED = "is_started"
      const val SOCKET_EVENT_ROOM_EXISTS = "room_exists"
      const val SOCKET_EVENT_BROADCAST_DATA = "broadcaster_data"
      const val SOCKET_EVENT_NEW_ELAPSED_TIME = "elapsed_time"
      const val SOCKET_EVENT_TRAINING_COMPLETED = "training_completed"
      const val SOCKET_EVENT_NEW_UPDATE_PLAYER_DATA = "update_player_data"
   }

   @SuppressLint("CheckResult")
   fun connectSocket(context: Context) {
      FirebaseManager.setLog("Multi Socket - Socket connecting - Room id:${this.roomId}")

      var okHttpClient: OkHttpClient? = null

      // If building the client throws, the exception is only logged and okHttpClient stays null
      // when handed to IO below.
      try {
         // Create a TLSv1.2 SSLContext backed by the platform's default trust store
         val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
         trustManagerFactory.init(null as KeyStore?)
         // Only the first trust manager from the default factory is used; OkHttp's
         // sslSocketFactory needs this same X509TrustManager alongside the factory.
         val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
         val sslContext: SSLContext = SSLContext.getInstance("TLSv1.2")
         sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

         okHttpClient = OkHttpClient.Builder()
                 .sslSocketFactory(sslContext.socketFactory, trustManager)
                 .build()

      } catch (e: Exception) {
         Log.e(tag, "catch exception  "+e.message)
      }

      // These set process-wide defaults for every IO socket created afterwards, besides this
      // socket's own options below.
      IO.setDefaultOkHttpCallFactory(okHttpClient)
      IO.setDefaultOkHttpWebSocketFactory(okHttpClient)


      val opts = IO.Options()

      opts.callFactory = okHttpClient
      opts.webSocketFactory = okHttpClient

      try {
         // The server is chosen in order: the alternate server from Util if it is non-null,
         // otherwise the staging constant on debuggable builds, otherwise the production constant.
         // On failure the method returns before isInitialized is set.
         mSocket = IO.socket(URI.create(Util.getAlternateServer(context) ?: if (Util.isDebuggable(context)) URL_DEV else URL_PROD), opts)
      } catch (e: Exception) {
         e.printStackTrace()
         Log.d(tag, "Failed to connect")
         return
      }

      mSocket.connect()


      mSocket.on(Socket.EVENT_CONNECT, onConnect)
      mSocket.on(SOCKET_EVENT_BROADCAST_DATA, onBroadcast)
      mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect)
      mSocket.on(Socket.EVENT_ERROR, onError)

      // Marks that mSocket has been assigned; disconnect checks this before touching it.
      if(!isInitialized)
         isInitialized = true

   }

   @SuppressLint("CheckResult")
   fun reConnect(){
      // Handshakes again only if the session was not ended by disconnect and no broadcast has
      // arrived since the last socket disconnect.
      if(!isFinished && !connectToRoom){
         emitHandShake()
      }

   }

   fun disconnect(){
      FirebaseManager.setLog("Multi Socket - Socket disconnect - Room id:${this.roomId}")
      // No socket was made when connectSocket failed.
      if (isInitialized) mSocket.disconnect()
      // Set even when no socket was created, so reConnect does nothing afterwards.
      isFinished = true

   }

   @Throws(JSONException::class)
   private fun emitRoomExist() {
      FirebaseManager.setLog("Multi Socket - Emit room exist - Room id:${this.roomId}")
      mSocket.emit(SOCKET_EVENT_ROOM_EXISTS, JSONObject(Gson().toJson(RoomId(roomId))), Ack {
         Log.d(tag, it[0].toString())
      })
   }

   fun emitTrainingCompleted(time: Int) {
      // When not in the room, the completion is dropped without being queued.
      if(this.connectToRoom) {
         FirebaseManager.setLog("Multi Socket - Emit training completed - Room id:${this.roomId}")
         Log.d(tag, "emit training completed in time : $time")
         mSocket.emit(SOCKET_EVENT_TRAINING_COMPLETED,
                 JSONObject(Gson().toJson(TrainingCompleted(roomId, user.userId, time))), Ack {
            Log.d(tag, it[0].toString())
         })
      }
   }

   fun emitHandShake() {
      // Sends nothing while isHandShake is true, so repeated connects or timer ticks do not
      // duplicate the handshake.
      if(!isHandShake) {
         FirebaseManager.setLog("Multi Socket - Emit handshake - Room id:${this.roomId}")
         val profileManager  = ProfileManager.getInstance()
         val handShake = HandShake(
                 roomId,
                 1,
                 user.getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL),
                 profileManager.primaryProtocol,
                 profileManager.jalriliaProfile.manufacturerId,
                 profileManager.jalriliaProfile.modelId,
                 profileManager.jalriliaProfile.manufacturerName,
                 profileManager.getEquipmentName(),
                 false,
                 user.userAccessToken,
                 false,
                 false,
                 user.username,
                 user.userId
         )

         // The HandShakeListener wrapping this instance serves as the acknowledgement callback for
         // the handshake.
         mSocket.emit(SOCKET_EVENT_HANDSHAKE, JSONObject(Gson().toJson(handShake)), HandShakeListener(this))
      }
   }

   fun emitUpdateDataPlayer(videoPosition: Int, videoSpeed: Float?, position: Int, distanceM: Int, speedKmH: Float,
      cadenceRPM: Int, powerW: Int, heartRateBpm: Int, slope: Float, latitude: Double, longitude: Double, time: Long, slipStream: Boolean){
         Log.w(tag, "SOCKET is connect to room : $connectToRoom")
         if(this.connectToRoom) {
            // A null videoSpeed is sent as 0f.
            val tmpPlayerData = DataPlayerUpdate(videoPosition, videoSpeed ?: 0f, position, distanceM, speedKmH, cadenceRPM, powerW, heartRateBpm, slope, latitude, longitude, time, slipStream)
            mSocket.emit(SOCKET_EVENT_NEW_UPDATE_PLAYER_DATA,
                    JSONObject(Gson().toJson(UpdateDataPlayer(user.userId, roomId, tmpPlayerData))))
         }
   }


   private var onReConnect = Emitter.Listener { args ->
      if (args.isNotEmpty()) {
         Log.w(tag, args[0].toString())
      }


   }

   /**
    * Fires on every socket connect, including reconnects made by the client, and each time tries a
    * handshake.
    */
   private var onConnect = Emitter.Listener { args ->
      FirebaseManager.setLog("Multi Socket - Listener connect - Room id:${roomId}")
      if (args.isNotEmpty()) {
         Log.d(tag, args[0].toString())
         Log.d(tag, "SOCKET CONNECT")
      }

      emitHandShake()
   }

   // Called when the socket reports an error; it is reported as a non-fatal.
   private val onError = Emitter.Listener { args ->
      FirebaseManager.setLog("Multi Socket - Listener error - Room id:${roomId}")
      Log.e(tag, "SOCKET ERROR")
      // The first argument's text, or a fixed fallback when there are no arguments, becomes the
      // cause of the reported non-fatal.
      FirebaseManager.addNonFatal(Exception("-2002", Throwable(if(args.isNotEmpty()) args[0]?.toString() else "Unknow multi error")))


   }

   // This occurs when the socket disconnects.
   private var onDisconnect = Emitter.Listener { args ->
      FirebaseManager.setLog("Multi Socket - Listener disconnect - Room id:${roomId}")
      if (args.isNotEmpty()) {
         Log.e(tag, args[0].toString())
      }
      // Resetting both flags lets the next connect's handshake go out and holds player emits until
      // a broadcast arrives again.
      isHandShake = false
      connectToRoom = false

      multiInterface.onDisconnect()

      Log.e(tag, "SOCKET DISCONNECT")
   }


   /**
    * Throttle timestamps; oldTimeInMillis starts at 0, so the first broadcast is always accepted.
    */
   private var currentTimeInMillis: Long = 0
   private var oldTimeInMillis: Long = 0

   // Broadcast updates are throttled to one every 800 ms
   private var onBroadcast = Emitter.Listener { args ->
      currentTimeInMillis = System.currentTimeMillis()
      // The comparison is strict: with an accepted broadcast at t, one at t+500 is dropped, one at
      // t+800 is dropped, and one at t+900 is accepted and becomes the new reference.
      if(currentTimeInMillis-oldTimeInMillis > 800) {
         oldTimeInMillis = currentTimeInMillis
         if (args.isNotEmpty()) {
            // Only accepted non-empty broadcasts mark the room as joined; throttled ones change no
            // state.
            connectToRoom = true
            broadcastData = Gson().fromJson<BroadcasterDataMulti>(args[0].toString(), BroadcasterDataMulti::class.java)
            broadcastDataFixed = Gson().fromJson<BroadcasterDataMulti>(args[0].toString(), BroadcasterDataMulti::class.java)
            // A broadcast without elapsedTime leaves timeElapsed and the started check untouched.
            if (broadcastData.elapsedTime != null) {
               timeElapsed = broadcastData.elapsedTime!!
               multiInterface.onRoomElapsedTime(timeElapsed)

               // For example, -15 skips the query, while -10 or 3 triggers it as long as isStarted
               // is still false.
               if (timeElapsed >= -10 && !isStarted) {
                  emitIsStarted()
               }
            }

         }
      }
   }

   /**
    * The acknowledgement is expected to be a JSON object holding a boolean under the is_started
    * key. videoIsStarted runs for every true answer, and isStarted takes the answer either way.
    */
   fun emitIsStarted() {
      Log.d(tag, "SOCKET EMIT STARTED")
      mSocket.emit(SOCKET_EVENT_IS_STARTED, JSONObject(Gson().toJson(RoomId(roomId))), Ack {
         if (it.isNotEmpty()) {
            val answer = it[0]
            if (answer != null) {
               val jsonObject = JsonParser().parse(answer.toString()).asJsonObject
               val roomStarted = jsonObject.get(SOCKET_EVENT_IS_STARTED).asBoolean
               if(roomStarted) {
                  multiInterface.videoIsStarted()
               }
               isStarted = roomStarted
               Log.d(tag, answer.toString())
            }
         }


      })
   }
}
