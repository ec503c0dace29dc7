/*
 * Handles a web disconnect event by notifying local receivers and stopping the owning service.
 */
package com.jalrilia.remotedisplay.socket.listener

import android.app.Service

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker

import io.socket.emitter.Emitter

import java.util.Arrays

class ListenerWebDisconnect(
    private val service: Service,
    private val broadcastManager: LocalBroadcastManager
) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        println("ListenerWebDisconnect: " + Arrays.toString(args))
        // Unlike the other disconnect listeners, this one attaches no reason, so the intent is
        // built with no arguments.
        broadcastManager.sendBroadcast(BroadcastIntentMaker.getWebDisconnectIntent())
        service.stopSelf()
    }
}
