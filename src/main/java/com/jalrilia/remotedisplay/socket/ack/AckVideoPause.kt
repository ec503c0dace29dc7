/*
 * Callback the socket runs when the server acknowledges a video pause. The first argument becomes
 * a VideoPauseResponse through Gson, and BroadcastIntentMaker wraps it in an intent that is sent
 * as a local broadcast.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoPauseResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckVideoPause(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckVideoPause: ${Arrays.toString(args)}")
        // Arguments after the first one are only printed above; just this first object is parsed.
        val data = args[0] as JSONObject
        val pauseResponse =
            Gson().fromJson(data.toString(), VideoPauseResponse::class.java) // Convert json object to model
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getVideoPauseIntent(
                pauseResponse
            )
        )
    }
}
