/*
 * Logs a failed job-2 coroutine's exception message at debug level and absorbs it, since nothing
 * is rethrown.
 */
package com.jalrilia.trainingapps.helper.fragment.browse

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines find this handler only when it is built with CoroutineExceptionHandler as its key.
 */
class BrowseSoloJob2ExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.d("SAMDEBUG", "error API job 2: ${exception.message}")
    }
}
