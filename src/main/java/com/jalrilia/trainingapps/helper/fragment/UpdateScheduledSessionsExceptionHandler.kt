package com.jalrilia.trainingapps.helper.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object UpdateScheduledSessionsExceptionHandler : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
), CoroutineExceptionHandler {
    /**
     * Prints a fixed text to stdout and prints the exception's stack trace.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        print("Pause")
        exception.printStackTrace()
    }
}
