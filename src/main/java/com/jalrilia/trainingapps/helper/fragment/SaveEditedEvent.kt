/*
 * Sends the edited videoInstance to the repository. Once that returns, it toasts the scheduled
 * message and goes back on the UI thread; if the call throws, both steps are skipped and the error
 * reaches the coroutine's handler.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.trainingapps.helper.R

internal suspend fun ScheduleSessionFragment.saveEditedEvent() {
    MultiPlayersEventRepository.editMultiPlayersEvent(this.videoInstance)
    this.activity?.let { activity ->
        activity.runOnUiThread {
            this.toastIt(R.string.multiplayer_event_scheduled_message)
            activity.onBackPressed()
        }
    }
}
