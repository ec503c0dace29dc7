/*
 * Declares hooks for setting a user name, logging exceptions and logging messages.
 */
package com.jalrilia.trainingapps.helper

interface MyCrashlyticsListener {

    fun setUsername(userName: String)
    fun logException(exception: Exception)
    fun setLog(message: String)
}
