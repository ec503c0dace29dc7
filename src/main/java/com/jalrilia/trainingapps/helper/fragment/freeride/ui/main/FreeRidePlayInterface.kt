/*
 * Receives callbacks from the play manager and forwards the relevant ones to the free-ride
 * fragment, reading and writing its fields directly. Loop ticks make the fragment pull fresh data,
 * and resistance changes update the progress display only in non-interactive mode. Player-ready
 * promotes the training to READY_TO_START and colours the slope labels. Message show and hide
 * calls are moved onto the UI thread and skipped while the fragment is not added, and several
 * callbacks are empty.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import android.app.Activity
import android.util.Log
import android.widget.TextView
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayInterface
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.PlayMessage
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils

class FreeRidePlayInterface(private val fragment: FreeRideFragment) : PlayInterface {
    override fun onStatus(trainingStatus: PlayManager.TrainingStatus) {
        Log.d("SAMPLAY","free ride training status :${trainingStatus}")
    }

    override fun onTrainingStart() {
        Log.d("SAMPLAY","free ride start")
    }

    override fun onTrainingPause() {
        Log.d("SAMPLAY","free ride pause")
    }

    override fun onLoop() {
        Log.d("SAMPLAY","on loop free ride")
        // Each loop tick has the fragment pull the latest values from its play manager.
        fragment.getDataInPlayManager()
    }

    override fun onResistanceChange(percentage: Int) {
        Log.d("SAMPLAY","free ride on resistance change")
        // Only non-interactive mode passes the percentage on to the progress display; the
        // interactive branch only logs.
        if(fragment.resistanceType == PlayUtils.ResistanceType.NON_INTERACTIVE){
            fragment.updateNonInteractiveProgress(percentage)
        }
        else
        {
            Log.d("JORDANSIGNAGE","update interactive")
        }
    }

    override fun onActivityUpdate(isActive: Boolean) {
    }

    override fun onMapCreated() {
    }

    override fun onVideoEndReached() {
    }

    override fun onPlayerCreated() {
    }

    override fun onPlayerReady() {
        // A user pause, an already started training or a lobby state leaves the status untouched;
        // the log below runs in every case.
        if(!fragment.playManager.pausedByUser && !fragment.playManager.started && fragment.playManager.trainingStatus != PlayManager.TrainingStatus.IN_LOBBY) {
            Log.d("SAMPLAY","ON PLAYER READY")
            fragment.playManager.trainingStatus = PlayManager.TrainingStatus.READY_TO_START
            // equipment must be non-null here; rowing machines skip the colouring, and any other
            // type tints the slope value and its label with the colour for the selected slope.
            when (fragment.equipment!!.type) {
                Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE -> {}
                else -> {
                    val slope: TextView = fragment.v.findViewById(R.id.valueSlopePeriod)
                    slope.setTextColor(fragment.getColorSlope(fragment.selectSlope))
                    val typePeriod: TextView = fragment.v.findViewById(R.id.textView150)
                    typePeriod.setTextColor(fragment.getColorSlope(fragment.selectSlope))
                }
            }
        }
        Log.d("SAMPLAY","free ride on player ready")
    }

    override fun onBufferingState(percentageLoaded: Int) {
    }

    override fun onTrainingResume() {
    }

    override fun showPlayMessage(type: PlayMessage.PlayMessageType) {
        if(fragment.isAdded)
            // The type is recorded on the fragment before the message is shown, both on the UI
            // thread.
            fragment.activity?.runOnUiThread {
                    fragment.currentPlayMessageType = type
                    fragment.playManager.showMessage(type)
                }

    }

    override fun hidePlayMessage() {
        if(fragment.isAdded)
            // context is cast to Activity so the hide can run on the UI thread.
            fragment.context?.let {
                (it as Activity).runOnUiThread {
                    fragment.playManager.playMessage.hide()
                }
            }
    }

}
