/*
 * Socket.IO acknowledgement callback for a check-pair emit. It logs the raw arguments, converts
 * the first one to a CheckPairResponse through its JSON text, and sends the result as a local
 * broadcast so in-app receivers get the answer.
 */
package com.jalrilia.remotedisplay.socket.ack

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.CheckPairResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckCheckPair(private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        println("AckHandshake: ${Arrays.toString(args)}")
        // Expects at least one argument, and it must be a JSONObject; otherwise this line throws.
        val data = args[0] as JSONObject
        val checkPairResponse =
            Gson().fromJson(data.toString(), CheckPairResponse::class.java) // Convert json object to model
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getCheckPairIntent(
                checkPairResponse
            )
        )
    }
}
