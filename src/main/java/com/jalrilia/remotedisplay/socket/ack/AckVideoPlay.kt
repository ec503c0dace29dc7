/*
 * Turns the server's acknowledgement of a video play request into a VideoPlayResponse and
 * broadcasts it within the app. It prints the arguments first so the raw reply shows in the
 * output.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoPlayResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckVideoPlay(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckVideoPlay: ${Arrays.toString(args)}")
        // The cast throws if the reply has no arguments or its first one is not a JSONObject, and
        // then nothing is broadcast.
        val data = args[0] as JSONObject
        val playResponse =
            Gson().fromJson(data.toString(), VideoPlayResponse::class.java) // Convert json object to model
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getVideoPlayIntent(
                playResponse
            )
        )
    }
}
