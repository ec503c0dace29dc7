/*
 * Coroutine exception handler that logs an uncaught coroutine failure's message, or "Unknown
 * error" when it has none, then rethrows that same exception.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.util.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class TrainingExceptionHandler() : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("JORDANDEBUG", exception.message ?: "Unknown error")
        throw exception
    }
}
