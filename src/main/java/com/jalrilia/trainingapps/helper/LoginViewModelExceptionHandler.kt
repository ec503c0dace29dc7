/*
 * Logs the message of an uncaught coroutine exception under a debug tag and does nothing else; the
 * key given to the constructor decides which context slot it fills.
 */
package com.jalrilia.trainingapps.helper

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoginViewModelExceptionHandler(key: CoroutineContext.Key<*>):  AbstractCoroutineContextElement(key) ,CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.d("ROBINDEBUG", exception.message.toString())
    }
}
