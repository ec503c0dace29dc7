/*
 * Callbacks for remote display events: connection, disconnection, video readiness, time and end,
 * device dissociation, command responses, messages, and requests for interaction or a QR scan.
 */
package com.jalrilia.trainingapps.helper.remotedisplay

import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.remotedisplay.model.json.CommandResponse

interface RemoteDisplayListener {
    fun onConnected()
    fun onVideoReady()
    fun onVideoTime(videoTime: Long)
    fun onVideoEndReached()
    fun onDissociate(remoteToDissociate: JalriliaRemoteDevice?)
    fun commandResponse(commandResponse: CommandResponse)
    fun makeToast(message: String?)
    fun onDisconnect()
    fun onStartCommand()
    fun onNeedInteract()
    fun onNeedQrCodeScan()
}
