/*
 * Deletes the fragment's event when the view is clicked. The delete button is disabled first, the
 * repository call then runs on the IO dispatcher, and on success the activity goes back. Failures
 * go to DeleteExceptionHandler, which re-enables the button.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import android.widget.Button
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.trainingapps.helper.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeleteClickListener(internal val fragment: ScheduleSessionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.activity?.runOnUiThread {
            fragment.view?.findViewById<Button>(R.id.deleteButton)?.isEnabled = false
        }
        if (fragment.context != null) {
            GlobalScope.launch(Dispatchers.IO + DeleteExceptionHandler(CoroutineExceptionHandler.Key, this)) {
                MultiPlayersEventRepository.deleteMultiPlayersEvent(fragment.videoInstance)
                // The coroutine runs on an IO thread, so onBackPressed is posted to the UI thread.
                fragment.activity?.runOnUiThread {
                    fragment.activity?.onBackPressed()
                }
            }
        }
    }
}
