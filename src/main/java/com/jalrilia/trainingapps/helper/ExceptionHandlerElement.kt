/*
 * Supplies a coroutine exception handler element stored under whatever key the caller passes in.
 */
package com.jalrilia.trainingapps.helper

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

// Rethrows any uncaught coroutine exception unchanged.
class ExceptionHandlerElement(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Since the handler throws instead of logging or swallowing, the exception leaves
     * handleException itself and reaches whatever invoked the handler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        throw exception
    }

}
