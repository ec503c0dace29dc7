/*
 * Turns a socket error event into an internal disconnect broadcast that carries a readable
 * message, then stops the owning service.
 */
package com.jalrilia.remotedisplay.socket.listener

import android.app.Service

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker

import io.socket.emitter.Emitter
import io.socket.engineio.client.EngineIOException

import java.util.Arrays

class ListenerError(
    private val service: Service,
    private val broadcastManager: LocalBroadcastManager
) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        println("ListenerError: " + Arrays.toString(args))
        // The first argument must be an Exception. An EngineIOException whose message equals "xhr
        // poll error", ignoring case, becomes a connection hint, and any null message becomes an
        // empty string.
        var error: String = (args[0] as Exception).run {
            if (this is EngineIOException) {
                "xhr poll error".equals(message, ignoreCase = true).run {
                    if (this) "Check your Internet connection"
                    else message ?: ""
                }
            } else {
                message ?: ""
            }
        }
        broadcastManager.sendBroadcast(BroadcastIntentMaker.getInternalDisconnectIntent(error))
        service.stopSelf()
    }
}
