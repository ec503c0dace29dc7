/*
 * Handles failures while the event is loaded. It logs the message, then on the UI thread
 * re-enables the delete button and toasts a generic error.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import android.widget.Button
import com.jalrilia.trainingapps.helper.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GetAttendeesExceptionHandler(key: CoroutineContext.Key<*>, private val fragment: ScheduleSessionFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(ScheduleSessionFragment.LOG_TAG, "Erreur get event : ${exception.message}")
        fragment.activity?.runOnUiThread {
            // If the fragment has no activity or view, the null checks skip these updates.
            fragment.view?.findViewById<Button>(R.id.deleteButton)?.isEnabled = true
            fragment.toastIt(R.string.an_error_occured)
        }
    }
}
