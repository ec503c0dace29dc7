/*
 * Callback pair for a secondary display being switched on or off.
 */
package com.jalrilia.trainingapps.helper.activity.play

interface SecondaryDisplayHelperInterface {

    fun onEnabled()
    fun onDisabled()

}
