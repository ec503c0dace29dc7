/*
 * Coroutine exception handler registered under a caller-supplied context key; it only logs the
 * failure message of a family offer check under the PROFAMILY tag and does not rethrow.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FamilyOfferExceptionHandler (key: CoroutineContext.Key<*>) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("PROFAMILY", "Erreur when check family offer : ${exception.message}")
    }
}
