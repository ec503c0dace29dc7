/*
 * Maps a video end event's JSON payload onto a VideoEnd model and rebroadcasts it to local
 * receivers.
 */
package com.jalrilia.remotedisplay.socket.listener

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoEnd

import io.socket.emitter.Emitter

import java.util.Arrays

import org.json.JSONObject

class ListenerVideoEnd(private val broadcastManager: LocalBroadcastManager) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        println("ListenerVideoEnd: " + Arrays.toString(args))
        val response = args[0] as JSONObject

        // Going through the JSONObject's string form lets Gson build the model from the org.json
        // payload that the socket delivers.
        val videoEnd = Gson().fromJson(response.toString(), VideoEnd::class.java)
        broadcastManager.sendBroadcast(BroadcastIntentMaker.getVideoEndIntent(videoEnd))
    }
}
