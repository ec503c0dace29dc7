/*
 * Handles the save button for a new session. It first disables the button. If the date check
 * passes, it fills the event's join type, equipment type and followers from the screen's spinners
 * and followers list. It then creates the event through MultiPlayersEventRepository on an IO
 * coroutine. On success it shows a confirmation toast and goes back. On failure it logs the error,
 * re-enables the button and shows an error toast, with both outcomes' UI work done on the UI
 * thread.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.trainingapps.helper.FollowerScheduleAdapter
import com.jalrilia.trainingapps.helper.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ScheduleSessionFragmentSaveClickListener(private val fragment: ScheduleSessionFragment): View.OnClickListener {
    override fun onClick(v: View) {
        // Disabling before any work keeps further taps from starting a second create while one
        // runs. The error handler below re-enables the button.
        fragment.activity?.runOnUiThread {
            fragment.requireView().findViewById<Button>(R.id.saveButton).isEnabled = false
        }
        if (fragment.checkDate()) {
            val event: MultiplayerEvent = fragment.videoInstance
            val spinner: Spinner = fragment.requireView().findViewById<Spinner>(R.id.whoCanJoinSpinner)
            // eventType is the spinner's selection resolved through getStringSelection against the
            // list from getSessionType().
            event.eventType = fragment.getStringSelection(spinner, fragment.getSessionType())

            // Equipment Type
            if (event.sport == "running") {
                val spinnerRunning: Spinner =
                    fragment.requireView().findViewById<Spinner>(R.id.runningTypeSpinner)
                event.equipmentType = fragment.getStringSelection(spinnerRunning, fragment.getRunningType())
            } else {
                // Only a sport equal to exactly "running" (case-sensitive) reads the running type
                // spinner. Every other sport stores an empty equipment type.
                event.equipmentType = ""
            }

            // Guest list
            val followerGrp : View = fragment.requireView().findViewById(R.id.resultFollowersGroup)
            val followersRv: RecyclerView = followerGrp.findViewById(R.id.followersRecyclerView)
            // This cast throws if the recycler has no adapter or one of another type.
            val adapter = followersRv.adapter as FollowerScheduleAdapter
            event.followers = fragment.getFollowers(adapter.followersList)

            if (fragment.context != null) {
                GlobalScope.launch(
                    Dispatchers.IO + CoroutineExceptionHandler { coroutineContext, throwable ->
                        Log.e(ScheduleSessionFragment.LOG_TAG, "Erreur create event : ${throwable.message}")
                       // The handler runs off the main thread, so view and toast work is posted to
                       // the UI thread. If the activity is gone, the safe call skips it.
                       fragment.activity?.runOnUiThread {
                            fragment.requireView().findViewById<Button>(R.id.saveButton)?.isEnabled = true
                            fragment.toastIt(R.string.an_error_occured)
                        }
                    }) {
                    // If this call throws, the success steps below never run and the exception
                    // handler above takes over instead.
                    MultiPlayersEventRepository.createEvent(fragment.videoInstance, )
                    fragment.activity?.run {
                        runOnUiThread {
                            fragment.toastIt(R.string.multiplayer_event_scheduled_message)
                            // After a successful create, the screen is left, so the save button is
                            // not re-enabled on this path.
                            onBackPressed()
                        }
                    }
                }
            }
        }
    }
}
