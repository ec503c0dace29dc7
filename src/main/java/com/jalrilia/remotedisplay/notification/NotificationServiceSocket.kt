package com.jalrilia.remotedisplay.notification

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import io.socket.client.IO
import io.socket.client.Socket

/**
 * Socket.IO connection that tells the signed-in user of new notifications, of a new subscription
 * and of new multiplayer events. The user id and the app's feature name go in the connection
 * query; each server event calls the matching listener. The server's address is not in the code:
 * both URLs stay blank, so only a set alternate_server (see JalriliaApi) gives a host.
 */
class NotificationServiceSocket(
    private val userId: Int,
    private val featureName: String,
    private val isDebug: Boolean,
    private val listener: NotificationsServiceListener
) {
    companion object {
        private const val SOCKET_URL_DEV = ""
        private const val SOCKET_URL_PROD = ""
        private const val LOG_TAG = "NOTIFICATION_SOCKET"
    }

    /**
     * True after a failed connection, until the next successful one.
     */
    var connectionError = false
    var browseMultiplayerListener: BrowseMultiplayerListener? = null
    private var joinMultiplayerListener: JoinMultiplayerListener? = null
    private var socket: Socket? = null

    fun setJoinMultiplayerListener(joinMultiplayerListener: JoinMultiplayerListener?) {
        this.joinMultiplayerListener = joinMultiplayerListener
    }

    /**
     * Opens the connection (the same socket again after disconnect) and returns this.
     */
    fun connect(): NotificationServiceSocket {
        val url = JalriliaApi.getInstance().alternateServer ?: if (isDebug) SOCKET_URL_DEV else SOCKET_URL_PROD
        if (url.isEmpty()) {
            Log.e(LOG_TAG, "no notification server address")
            onConnectionError()
            return this
        }
        val s = socket ?: IO.socket(url, IO.Options().apply { query = "userId=$userId&feature=$featureName" }).also {
            it.on(Socket.EVENT_CONNECT) { connectionError = false }
            it.on(Socket.EVENT_CONNECT_ERROR) { onConnectionError() }
            it.on("notification") { listener.onNewNotification() }
            it.on("subscription") { listener.onNewSubscription() }
            it.on("scheduled_events") { joinMultiplayerListener?.onNewScheduledEvents() }
            it.on("featured_events") { joinMultiplayerListener?.onNewFeaturedEvents() }
            it.on("joinable_events") { joinMultiplayerListener?.onNewJoinableEvents() }
            it.on("browse_events") { browseMultiplayerListener?.onNewBrowseEvents() }
            socket = it
        }
        s.connect()
        return this
    }

    fun disconnect() {
        socket?.disconnect()
    }

    private fun onConnectionError() {
        connectionError = true
        joinMultiplayerListener?.onConnectionError()
        browseMultiplayerListener?.onConnectionError()
    }

    interface NotificationsServiceListener {
        fun onNewNotification()
        fun onNewSubscription()
    }

    interface JoinMultiplayerListener {
        fun onNewScheduledEvents()
        fun onNewFeaturedEvents()
        fun onNewJoinableEvents()
        fun onConnectionError()
    }

    interface BrowseMultiplayerListener {
        fun onNewBrowseEvents()
        fun onConnectionError()
    }
}
