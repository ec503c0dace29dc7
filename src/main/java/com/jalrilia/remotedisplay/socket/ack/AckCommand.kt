/*
 * Acknowledgement callback for a sent command. It prints the server's arguments, parses the first
 * one into a CommandResponse with Gson, and hands the model to BroadcastIntentMaker, whose intent
 * goes out through the local broadcast manager.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.CommandResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckCommand(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckCommand: ${Arrays.toString(args)}")
        // If there are no arguments, or the first one is not a JSONObject, this line throws before
        // anything is broadcast.
        val data = args[0] as JSONObject
        val commandResponse =
            Gson().fromJson(data.toString(), CommandResponse::class.java) // Convert json object
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getSendCommandIntent(
                commandResponse
            )
        )
    }
}
