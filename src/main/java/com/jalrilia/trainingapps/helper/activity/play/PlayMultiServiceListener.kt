/*
 * Applies multiplayer room service events to the `PlayManager`. A successful connection sets the
 * room flag, joins audio and previews the dashboard. A failed one force-finishes training. A
 * disconnect drops audio and then either shows a no-internet snackbar or reconnects the socket.
 * Room time realigns the local clock, and a video start makes training ready.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.util.Log
import com.jalrilia.api.helper.Util
import com.jalrilia.trainingapps.helper.multi.MultiServiceInterface
import java.lang.ref.WeakReference

class PlayMultiServiceListener(private val manager: PlayManager) : MultiServiceInterface {
    override fun onConnectSuccess() {
        manager.isConnectToRoom = true
        manager.connectAudioChannel()
        manager.previewDataInDashboard()
    }

    override fun onConnectFailed() {
        // force end training
        val activity =
            manager.context as TrainingActivity
        // Cast requires the context to be a `TrainingActivity`.
        activity.trainingFragment.forceFinish()
    }

    override fun onDisconnect() {
        val activity =
            manager.context as TrainingActivity
        // While finishing, nothing changes: the flag stays true and no reconnect happens.
        if (!activity.isFinishing) {
            manager.isConnectToRoom = false
            manager.disconnectAudioChannel()
            val hasInternet =
                Util.hasInternetConnection(WeakReference<Context>(manager.context))
            if (!hasInternet) {
                activity.runOnUiThread(Runnable { manager.showSnackBarNoInternet() })
            } else {
                manager.serviceSocket.reConnect()
            }
        }
    }

    override fun onRoomElapsedTime(elapsedTime: Int) {
        Log.i("TESTOLOGO", "Room timer is $elapsedTime")
        //check if actually started
        if (!manager.isInLobby()) {
            //if training has already started but we arrive mid training
            if (elapsedTime > 0) {
                // `elapsedTime` is taken as milliseconds. For example, 5000 back-dates `startTime`
                // to now minus 5000. An `elapsedTime` of zero or less leaves both values
                // unchanged.
                manager.startTime = System.currentTimeMillis() - elapsedTime
                manager.elapsedTimeInMs = elapsedTime
            }
        } else {
            // In the lobby, 3000 becomes 3000 when remote and -3000 otherwise.
            manager.elapsedTimeInMs = elapsedTime * if (manager.isRemote) 1 else -1

            manager.showMessage(PlayMessage.PlayMessageType.IN_LOBBY)
        }
    }

    override fun videoIsStarted() {
        // This is the same status and message pair that `MultiPlayersCountDownTimer` sets when it
        // finishes.
        manager.trainingStatus = PlayManager.TrainingStatus.READY_TO_START
        manager.showMessage(PlayMessage.PlayMessageType.EFFORT_TO_START)
    }
}
