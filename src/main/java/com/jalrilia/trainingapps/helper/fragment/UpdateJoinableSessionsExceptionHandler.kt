package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object UpdateJoinableSessionsExceptionHandler : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
), CoroutineExceptionHandler {
    /**
     * Only the exception message (or the exception itself when it has none) is logged, and the
     * joinable list keeps its previous value.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("MPJOIN",exception.message ?: exception.toString())
    }
}
