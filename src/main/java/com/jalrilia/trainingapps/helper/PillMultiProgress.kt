/*
 * Drives the status pill of one multiplayer event. On construction it reads the event's status and
 * does one of three things: it starts the pie countdown, shows the start date, or hides the pill.
 * While the pie is counting, it calls back into timerInterface on each tick. That callback
 * re-reads the status and repaints the background and text on the UI thread. When lobby time
 * finishes, the callback sets the shared event to in-progress, so later ticks show the orange
 * "since" text instead of the green "in" text.
 */
package com.jalrilia.trainingapps.helper

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ui.MultiPlayersPieProgressInterface
import com.jalrilia.trainingapps.helper.ui.MultiplayersPieProgress
import com.jalrilia.api.helper.Util as ApiUtil

class PillMultiProgress(val multiplayerEvent: MultiplayerEvent, val pillView: View) {


    private var pillPieProgress =
        pillView.findViewById<MultiplayersPieProgress>(R.id.timerPieProgress)
    internal var pillTextProgress = pillView.findViewById<TextView>(R.id.timerTextView)
    internal var pillContainer = pillView.findViewById<ConstraintLayout>(R.id.pillParent)

    private val timerInterface = object : MultiPlayersPieProgressInterface {
        override fun onTickProgress(timeLefInSecond: Long) {
            // View updates run inside runOnUiThread, and the cast requires the pill's context to
            // be an Activity.
            pillView.context?.let {
                (it as Activity).runOnUiThread {
                    // The status is checked again on every tick rather than once, so a change made
                    // by onLobbyTimeFinish shows up on the next tick.
                    if (multiplayerEvent.status == MultiPlayersEventRepository.Statuses.SCHEDULED.stringValue) {
                        // show the start date
                        showDateTime()

                    } else if (multiplayerEvent.status == MultiPlayersEventRepository.Statuses.IN_LOBBY.stringValue) {
                        pillContainer.background = pillView.resources.getDrawable(R.drawable.background_round_green)
                        // Renders the label above the converted remaining time, on two lines.
                        pillTextProgress.text = String.format(
                            "%1s\n%2s",
                            it.getString(R.string.home_in),
                            ApiUtil.convertTimeStampToMinSec(timeLefInSecond)
                        )

                    } else {
                        pillContainer.background = pillView.resources.getDrawable(R.drawable.background_round_orange)
                        pillTextProgress.text = String.format(
                            "%1s\n%2s",
                            it.getString(R.string.home_since),
                            ApiUtil.convertTimeStampToMinSec(timeLefInSecond)
                        )
                    }
                }
            }
        }

        override fun onLobbyTimeFinish() {
            pillContainer.background = pillView.resources.getDrawable(R.drawable.background_round_orange)
            // Mutates the shared event object, so the next onTickProgress takes the final orange
            // branch.
            multiplayerEvent.status = MultiPlayersEventRepository.Statuses.IN_PROGRESS.stringValue
        }

        override fun onInProgressTimeFinish() {
        }
    }

    init {
        // Stops any progress already running on this view before deciding what to show.
        pillPieProgress.stopProgress()
        if (pillView.context != null) {
            if (multiplayerEvent.status == MultiPlayersEventRepository.Statuses.IN_LOBBY.stringValue || multiplayerEvent.status == MultiPlayersEventRepository.Statuses.IN_PROGRESS.stringValue) {
                showCountDown()
                // The tick stop point is the video duration and the start is the event start time,
                // both converted from seconds to milliseconds.
                pillPieProgress.stopTickAtInMillisecond = Util.convertSecondToMillisecond(multiplayerEvent.video.duration)
                pillPieProgress.startProgress(Util.convertSecondToMillisecond(multiplayerEvent.startTime))
            } else if (multiplayerEvent.status == MultiPlayersEventRepository.Statuses.SCHEDULED.stringValue) {
                showDateTime()
            } else {
                pillPieProgress.stopProgress()
                // hide pill
                pillView.visibility = View.GONE
            }
        }
    }

    private fun showCountDown() {
        // Attaching the callback here means only lobby and in-progress events receive tick
        // updates.
        pillPieProgress.multiPlayersPieProgressInterface = timerInterface
        if (pillPieProgress.visibility == View.GONE) {
            pillPieProgress.visibility = View.VISIBLE
        }
    }

    private fun showDateTime() {
        // Stops the timer first so that no later tick overwrites the date text.
        pillPieProgress.stopProgress()
        pillTextProgress.text = ApiUtil.convertTimeStampToStringPill(pillView.context, multiplayerEvent.startTime)
        pillPieProgress.visibility = View.GONE
        pillContainer.background = pillView.resources.getDrawable(R.drawable.background_round_dark)
    }
}
