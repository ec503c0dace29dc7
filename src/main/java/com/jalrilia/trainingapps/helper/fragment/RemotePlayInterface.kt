/*
 * Connects play-manager callbacks to a remote-controller fragment. Start and resume play the
 * fragment's video, and pause pauses it. Each loop tick refreshes the timer, resistance, data and
 * ranking. The end of the video finishes discovery and coaching sessions. UI work is posted to the
 * activity's UI thread and skipped when the fragment is not attached, and several callbacks do
 * nothing.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import com.jalrilia.trainingapps.helper.activity.play.PlayInterface
import com.jalrilia.trainingapps.helper.activity.play.PlayManager.TrainingMode
import com.jalrilia.trainingapps.helper.activity.play.PlayManager.TrainingStatus
import com.jalrilia.trainingapps.helper.activity.play.PlayMessage.PlayMessageType
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.ResistanceType

class RemotePlayInterface(private val fragment: RemoteControllerFragment) : PlayInterface {

    override fun onPlayerCreated() {}

    override fun onMapCreated() {}

    override fun onPlayerReady() {
        // Moves to READY_TO_START only when the user has not paused, training has not started and
        // the session is not in the lobby; otherwise the status is left unchanged.
        if (!fragment.playManager.pausedByUser && !fragment.playManager.started && fragment.playManager.trainingStatus != TrainingStatus.IN_LOBBY) {
            fragment.playManager.trainingStatus = TrainingStatus.READY_TO_START
            showPlayMessage(PlayMessageType.EFFORT_TO_START)
        }
    }

    override fun onStatus(trainingStatus: TrainingStatus) {

    }

    override fun onTrainingStart() {
        fragment.playVideo()
    }

    override fun onTrainingPause() {
        fragment.pauseVideo()
    }

    override fun onTrainingResume() {
        fragment.playVideo()
    }

    override fun onActivityUpdate(isActive: Boolean) {

    }

    override fun onLoop() {
        // A detached fragment has no usable activity or views, so the tick ends here.
        if (!fragment.isAdded) return
        fragment.activity?.runOnUiThread {
            fragment.updateTimer()
            if (fragment.resistanceType == ResistanceType.KETTLER)
                fragment.updateKettlerResistance()
            fragment.displayTrainingData()
            fragment.refreshRankList()
        }
        // Rank submission and the mates check run on the calling thread, outside the UI-thread
        // block.
        fragment.submitListRank()
        if(!fragment.playManager.isMulti) {
            fragment.checkGetMates()
        }
    }

    override fun onVideoEndReached() {
        // Only these two modes finish the training when the video ends; other modes do nothing
        // here.
        if (fragment.trainingMode == TrainingMode.DISCOVERY || fragment.trainingMode == TrainingMode.COACHING) {
            fragment.playManager.finishTraining(true)
        }
    }

    override fun showPlayMessage(type: PlayMessageType) {
        if (fragment.isAdded) {
            fragment.activity?.runOnUiThread {
                fragment.currentPlayMessageType = type
                fragment.playManager.showMessage(type)
            }

        }
    }

    override fun hidePlayMessage() {
        if (fragment.isAdded) {
            fragment.activity?.runOnUiThread {
                Log.i("EXTERNALTEST", "hidePlayMessage: Activity is added ? " + fragment.isAdded + " : " + fragment.activity + " ")
                // Checked again because the fragment may detach between posting and running this
                // block.
                if (fragment.isAdded) {
                    fragment.playManager.playMessage.hide()
                }
            }
        }
    }

    override fun onBufferingState(percentageLoaded: Int) {

    }

    override fun onResistanceChange(percentage: Int) {
        fragment.updateNonInteractiveProgress(percentage)
    }
}
