/*
 * Maps a video resume event's JSON payload onto a VideoResume model and rebroadcasts it locally as
 * a resume response.
 */
package com.jalrilia.remotedisplay.socket.listener

import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoResume

import io.socket.emitter.Emitter

import org.json.JSONObject

class ListenerVideoResume(private val broadcastManager: LocalBroadcastManager) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        // Logs a warning on each resume event but, unlike the other video listeners, leaves out
        // the payload.
        Log.w("DEVTAG", "ListenerOnvideoResume")

        val response = args[0] as JSONObject
        val videoResume = Gson().fromJson(response.toString(), VideoResume::class.java)
        broadcastManager.sendBroadcast(BroadcastIntentMaker.getVideoResumeResponseIntent(videoResume))
    }
}
