/*
 * Handles the server's acknowledgement of a video stop. It prints the reply, converts its first
 * JSON object into a VideoStopResponse, and broadcasts the resulting intent locally for in-app
 * listeners.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoStopResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckVideoStop (private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckVideoStop: ${Arrays.toString(args)}")
        val data = args[0] as JSONObject
        // Any of id, success, error or code absent from the reply stays null in the parsed
        // response.
        val response =
            Gson().fromJson(data.toString(), VideoStopResponse::class.java)
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getVideoStopIntent(
                response
            )
        )
    }
}
