/*
 * Exception handler for the delete coroutine. It logs the failure, then re-enables the fragment's
 * delete button and shows an error toast, undoing the disabling done in
 * DeleteClickListener.onClick.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import android.widget.Button
import com.jalrilia.trainingapps.helper.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteExceptionHandler(key: CoroutineContext.Key<*>, private val listener: DeleteClickListener) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(ScheduleSessionFragment.LOG_TAG, "Erreur delete event : ${exception.message}")
        // The handler is called from the failed coroutine's thread, so the view changes are posted
        // to the UI thread.
        listener.fragment.activity?.runOnUiThread {
            listener.fragment.view?.findViewById<Button>(R.id.deleteButton)?.isEnabled = true
            listener.fragment.toastIt(R.string.an_error_occured)
        }
    }
}
