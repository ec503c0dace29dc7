/*
 * Counts down the lobby wait for a multiplayer session. Each tick keeps the user's distance at
 * zero and shows the lobby message. Finishing makes the training ready to start. Both act only
 * while the manager is not yet connected to the room.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.os.CountDownTimer
import android.util.Log
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class MultiPlayersCountDownTimer(
    private val event: MultiplayerEvent,
    millisInFuture: Long,
    countDownInterval: Long,
    private val manager: PlayManager
) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Once `isConnectToRoom` is true, ticks change nothing.
        if (!manager.isConnectToRoom) {
            manager.playData.userDistance = 0F
            Log.d("ROBINTIMER", "timer on tick new multi")
            manager.showMessage(PlayMessage.PlayMessageType.IN_LOBBY)
        }
    }

    override fun onFinish() {
        if (!manager.isConnectToRoom) {
            Log.d("ROBINTIMER", "new multi ready to start")
            // The status changes before the effort-to-start message is shown. Distance is zeroed
            // again afterwards.
            manager.trainingStatus = PlayManager.TrainingStatus.READY_TO_START
            manager.showMessage(PlayMessage.PlayMessageType.EFFORT_TO_START)
            manager.playData.userDistance = 0F
        }
    }
}
