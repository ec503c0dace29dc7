/*
 * Handles a socket disconnect event by passing its reason on to local broadcast receivers and then
 * stopping the owning service.
 */
package com.jalrilia.remotedisplay.socket.listener

import android.app.Service

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalrilia.remotedisplay.intent.BroadcastIntentMaker
import com.jalrilia.remotedisplay.notification.NotificationHandler

import io.socket.emitter.Emitter

class ListenerDisconnect(
    private val service: Service,
    notificationHandler: NotificationHandler?,
    private val broadcastManager: LocalBroadcastManager
) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        // The first event argument must be a String reason, and it is passed unchanged into the
        // internal disconnect intent.
        val error = args[0] as String
        broadcastManager.sendBroadcast(BroadcastIntentMaker.getInternalDisconnectIntent(error))
        service.stopSelf()
    }
}
