/*
 * Logs uncaught coroutine exceptions at error level with their stack trace, acting as a coroutine
 * context element under whatever key the caller passes.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.util.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines find this handler through CoroutineExceptionHandler.Key, so another key leaves it
 * unused.
 */
class LoginCoroutineExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null message is replaced with a placeholder.
        Log.e("ALEXDEBUG", exception.message ?: "Unknown Message", exception)
    }

}
