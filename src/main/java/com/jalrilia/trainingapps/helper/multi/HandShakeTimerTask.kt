/*
 * Timer task that makes the handshake listener's owner emit a handshake again.
 */
package com.jalrilia.trainingapps.helper.multi

import java.util.TimerTask

class HandShakeTimerTask(private val listener: HandShakeListener) : TimerTask() {
    override fun run() {
        listener.getOwner().emitHandShake()
    }
}
