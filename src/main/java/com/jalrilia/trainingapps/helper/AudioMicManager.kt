/*
 * Wraps one RTC engine for voice chat: init creates it with a logging handler, enables audio and
 * routes output to the speakerphone. Callers join and leave channels, swap the handler, and mute
 * the local microphone, one remote user or all remote users. The two flags record the last mute
 * calls. destroy leaves the channel and tears the engine down, so it comes last.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context
import android.util.Log

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

class AudioMicManager(context: Context) {

  var allPlayersIsMute = false
  var localIsMute = false
  var rtcEventHandler: IRtcEngineEventHandler
  private var rtcEngine: RtcEngine


  companion object {
    val LOG_TAG: String = AudioMicManager::class.java.simpleName
    const val APP_ID = "YOUR_AGORA_APP_ID"
  }


  init {
    rtcEventHandler = object : IRtcEngineEventHandler() {
      override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        // The muted value isn't logged, so an unmute logs the same message.
        Log.w(LOG_TAG, "User $uid has mute his micro.")
        super.onUserMuteAudio(uid, muted)
      }
    }

    Log.w(LOG_TAG, "Initializing")

    rtcEngine = RtcEngine.create(context, APP_ID, rtcEventHandler)
    rtcEngine.enableAudio()
    settingSpeakers()
  }

  fun settingSpeakers() {
    /* Play in main speakers out */
    rtcEngine.setEnableSpeakerphone(true)
    /* Report audio volume every 1000 ms */
    rtcEngine.enableAudioVolumeIndication(1000, 3, true)
  }

  fun setHandler(handler: IRtcEngineEventHandler) {
    // The old handler is detached before the new one is attached, so events never reach both.
    rtcEngine.removeHandler(rtcEventHandler)
    rtcEventHandler = handler
    rtcEngine.addHandler(rtcEventHandler)
  }

  fun joinChannel(roomID: String?, userID: Int) {
    // The speaker settings are reapplied even when a null roomID makes the call return without
    // joining.
    settingSpeakers()
    Log.w(LOG_TAG, "joinChannel: $roomID for user $userID")
    if (roomID == null) {
      return
    }

    allPlayersIsMute = false
    rtcEngine.joinChannel(null, roomID, null, userID)
  }

  fun disconnectAudioChat() {
    // Setting the flag keeps unMuteAll's guard from skipping after a disconnect.
    allPlayersIsMute = true
    rtcEngine.removeHandler(rtcEventHandler)
    rtcEngine.leaveChannel()
  }

  fun destroy() {
    disconnectAudioChat()
    rtcEngine.disableAudio()
    RtcEngine.destroy()
  }

  fun toggleMuteAll(mute: Boolean) {
    if (mute) {
      muteAll()
    } else {
      unMuteAll()
    }
  }

  fun muteAll() {
    // Repeated calls do nothing; muteUser and unMuteUser never change this flag.
    if (allPlayersIsMute) {
      return
    }

    muteMe()
    muteAllManager(null, true)
    allPlayersIsMute = true
  }

  fun unMuteAll() {
    if (!allPlayersIsMute) {
      return
    }

    unMuteMe()
    muteAllManager(null, false)
    allPlayersIsMute = false
  }

  fun muteUser(userID: String) {
    muteAllManager(userID, true)
  }

  fun unMuteUser(userID: String) {
    muteAllManager(userID, false)
  }

  fun muteMe() {
    rtcEngine.muteLocalAudioStream(true)
    localIsMute = true
  }

  fun unMuteMe() {
    rtcEngine.muteLocalAudioStream(false)
    localIsMute = false
  }

  private fun muteAllManager(userID: String?, mute: Boolean) {
    if (userID != null) {
      // userID must be numeric, or Integer.parseInt throws NumberFormatException.
      rtcEngine.muteRemoteAudioStream(Integer.parseInt(userID), mute)
    } else {
      rtcEngine.muteAllRemoteAudioStreams(mute)
    }
  }

  fun toggleMuteMe(mute: Boolean) {
    if (mute) {
      muteMe()
    } else {
      unMuteMe()
    }
  }
}
