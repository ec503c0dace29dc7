/*
 * Acknowledgement handler for a dissociate request. It logs what the server sent back, builds a
 * DissociateResponse from the first argument, and broadcasts it inside the app through
 * LocalBroadcastManager, using the intent BroadcastIntentMaker returns.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.DissociateResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckDissociate(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckDissociate: ${Arrays.toString(args)}")
        // The cast fails with an exception when the server's first argument is missing or is not a
        // JSON object.
        val data = args[0] as JSONObject
        val dissociateResponse = Gson().fromJson(
            data.toString(),
            DissociateResponse::class.java
        ) // Convert json object to model
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getDissociateIntent(
                dissociateResponse
            )
        )
    }
}
