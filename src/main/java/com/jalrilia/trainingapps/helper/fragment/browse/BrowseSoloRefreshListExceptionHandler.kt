/*
 * Logs, at error level, the message of an uncaught coroutine exception under the multiplayer
 * trainings list wording, and does not rethrow it.
 */
package com.jalrilia.trainingapps.helper.fragment.browse

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Build this with CoroutineExceptionHandler as the key, or the coroutine will not find it.
 */
class BrowseSoloRefreshListExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("LEONOTIF", "Error in list of multiPlayers trainings : ${exception.message}")
    }
}
