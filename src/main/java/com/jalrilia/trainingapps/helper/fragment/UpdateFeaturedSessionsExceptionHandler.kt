/*
 * Exception handler for the featured-sessions load. Its body is empty, so a failed load leaves
 * officialMultiPlayerEvents at its previous value.
 */
package com.jalrilia.trainingapps.helper.fragment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Silently ignores failures while loading featured sessions
object UpdateFeaturedSessionsExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

    }
}
