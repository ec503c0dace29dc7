/*
 * Receives the server's acknowledgement of a disconnect request. It turns the first JSON argument
 * into a DisconnectResponse and sends the intent that BroadcastIntentMaker builds from it, so
 * local listeners learn the outcome.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.DisconnectResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckDisconnect(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckDisconnect: ${Arrays.toString(args)}")
        val data = args[0] as JSONObject
        // Gson reads the object's JSON text: keys the model lacks are skipped, and model fields
        // absent from the JSON stay unset.
        val disconnectResponse =
            Gson().fromJson(data.toString(), DisconnectResponse::class.java) // Convert json object
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getDisconnectIntent(
                disconnectResponse
            )
        )
    }
}
