package com.jalrilia.remotedisplay.service

import android.app.Service
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalrilia.remotedisplay.key.SocketEvent
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.Serializable

/**
 * Listens for "connect" on a socket opened for a pending event: hands that event and its payload
 * back to the service, which now finds the socket connected and emits it with its Ack.
 */
class InitializeSocketConnectListener(
    broadcastManager: LocalBroadcastManager,
    socket: Socket,
    private val service: Service,
    private val socketEvent: SocketEvent,
    private val eventJson: Serializable
) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        service.startService(
            Intent(service, service.javaClass).setAction(socketEvent.eventName).putExtra("json_data", eventJson)
        )
    }
}
