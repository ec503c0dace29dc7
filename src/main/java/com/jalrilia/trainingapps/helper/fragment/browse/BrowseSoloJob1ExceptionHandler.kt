/*
 * Logs a failed job-1 coroutine's exception message at debug level, then rethrows it rather than
 * absorbing it.
 */
package com.jalrilia.trainingapps.helper.fragment.browse

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Pass CoroutineExceptionHandler as the key, because coroutines look up their handler under that
 * key.
 */
class BrowseSoloJob1ExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.d("SAMDEBUG", "error API job 1: ${exception.message}")
        throw exception
    }
}
