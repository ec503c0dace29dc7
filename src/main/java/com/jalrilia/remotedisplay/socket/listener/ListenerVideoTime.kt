/*
 * Maps a video time event's JSON payload onto a VideoTime model and rebroadcasts it to local
 * receivers.
 */
package com.jalrilia.remotedisplay.socket.listener

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoTime

import io.socket.emitter.Emitter

import java.util.Arrays

import org.json.JSONObject

class ListenerVideoTime(private val broadcastManager: LocalBroadcastManager) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        println("ListenerVideoTime: " + Arrays.toString(args))
        // The first argument must be a JSONObject, and each event builds a new Gson to parse its
        // string form.
        val response = args[0] as JSONObject

        val videoTime = Gson().fromJson(response.toString(), VideoTime::class.java)

        broadcastManager.sendBroadcast(BroadcastIntentMaker.getVideoTimeIntent(videoTime))
    }
}
