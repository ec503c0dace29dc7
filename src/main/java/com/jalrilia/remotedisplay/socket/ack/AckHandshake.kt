/*
 * Handles the server's reply to a handshake emit. Unlike the other acks, it logs through Android's
 * Log at info level. It then parses the first argument into a HandshakeResponse and broadcasts the
 * matching intent locally.
 */
package com.jalrilia.remotedisplay.socket.ack

import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.model.json.HandshakeResponse

import io.socket.client.Ack

import java.util.Arrays

import org.json.JSONObject

class AckHandshake (private val broadcastManager: LocalBroadcastManager) : Ack {
    override fun call(vararg args: Any?) {
        Log.i("AckHandshake", Arrays.toString(args))
        // The first argument must exist and be a JSONObject, or this line throws.
        val data = args[0] as JSONObject
        val handshakeResponse =
            Gson().fromJson(data.toString(), HandshakeResponse::class.java) // Convert json object to model
        broadcastManager.sendBroadcast(
            BroadcastIntentMaker.getHandshakeIntent(
                handshakeResponse
            )
        )
    }
}
