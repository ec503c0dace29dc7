/*
 * Exception handler for the edit coroutine. It logs the failure, then on the UI thread re-enables
 * the save button and toasts a generic error, so the user can try again.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import android.widget.Button
import com.jalrilia.trainingapps.helper.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key given becomes this element's context key; it must be CoroutineExceptionHandler.Key for
 * coroutines to use this element as their handler.
 */
internal class EditExceptionHandler(key: CoroutineContext.Key<*>, private val listener: ScheduleSessionFragmentEditClickListener) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(ScheduleSessionFragment.LOG_TAG, "Erreur edit event : ${exception.message}")
        listener.fragment.activity?.runOnUiThread {
            listener.fragment.view?.findViewById<Button>(R.id.saveButton)?.isEnabled = true
            listener.fragment.toastIt(R.string.an_error_occured)
        }
    }
}
