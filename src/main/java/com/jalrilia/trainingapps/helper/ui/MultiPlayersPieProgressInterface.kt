/*
 * Callbacks from the pie countdown: ticks in seconds and the end of each phase.
 */
package com.jalrilia.trainingapps.helper.ui

interface MultiPlayersPieProgressInterface {
    fun onTickProgress(timeLefInSecond: Long)
    fun onLobbyTimeFinish()
    fun onInProgressTimeFinish()
}
