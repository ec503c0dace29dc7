/*
 * Maps a video loaded event's JSON payload onto a VideoLoaded model and rebroadcasts it to local
 * receivers as a loaded response.
 */
package com.jalrilia.remotedisplay.socket.listener

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoLoaded

import io.socket.emitter.Emitter

import java.util.Arrays

import org.json.JSONObject

class ListenerVideoLoaded(private val broadcastManager: LocalBroadcastManager) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        println("ListenerVideoLoaded: " + Arrays.toString(args))
        // The first event argument must be a JSONObject, and it is turned into text so that Gson
        // can read it.
        val response = args[0] as JSONObject

        val videoLoaded = Gson().fromJson(response.toString(), VideoLoaded::class.java)

        broadcastManager.sendBroadcast(BroadcastIntentMaker.getVideoLoadedResponseIntent(videoLoaded))
    }
}
