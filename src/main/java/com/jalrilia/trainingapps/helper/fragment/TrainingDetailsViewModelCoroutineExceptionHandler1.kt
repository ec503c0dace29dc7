/*
 * Coroutine exception handler that reports uncaught coroutine failures by writing their message to
 * the view model's errorAPIThrowable value, where code reading that value sees the error text.
 */
package com.jalrilia.trainingapps.helper.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines find a handler by CoroutineExceptionHandler.Key, so it only takes effect when
 * registered under that key.
 */
class TrainingDetailsViewModelCoroutineExceptionHandler1(key: CoroutineContext.Key<*>, private val model: TrainingDetailsViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    public override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null message falls back to "Unknown error".
        model.errorAPIThrowable.value = exception.message ?: "Unknown error"
    }
    
}
