/*
 * Acknowledgement for a video speed change. It prints the server's arguments, maps the first JSON
 * object onto VideoSpeedResponse, and sends the intent from BroadcastIntentMaker through the local
 * broadcast manager.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoSpeedResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckVideoSpeed(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckVideoSpeed: ${Arrays.toString(args)}")
        // Assumes the server replied with a JSON object as its first argument; any other shape
        // throws here.
        val data = args[0] as JSONObject
        val response =
            Gson().fromJson(data.toString(), VideoSpeedResponse::class.java)
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getVideoSpeedIntent(
                response
            )
        )
    }
}
