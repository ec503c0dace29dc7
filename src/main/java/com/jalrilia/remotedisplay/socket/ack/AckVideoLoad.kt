/*
 * Acknowledgement for a video load request. It prints the raw arguments, deserializes the first
 * one into a VideoLoadResponse, and passes the resulting intent to the local broadcast manager for
 * in-app receivers.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.VideoLoadResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckVideoLoad(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckVideoLoad: ${Arrays.toString(args)}")
        // An empty argument list, or a first argument that is not a JSONObject, makes this line
        // throw.
        val data = args[0] as JSONObject
        val response =
            Gson().fromJson(data.toString(), VideoLoadResponse::class.java)
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getVideoLoadResponseIntent(
                response
            )
        )
    }
}
