/*
 * Logs, at debug level, the exception message of a failed coroutine in the coaching video-request
 * scope, then absorbs the exception.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.coaching

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BrowseCoachingJob1ExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // If the Throwable has no message, the template writes the literal text null.
        Log.d("SAMDEBUG", "error API job 1: ${exception.message}")
    }
}
