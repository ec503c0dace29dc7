/*
 * Listener for the play screen. It receives training status and lifecycle changes, player and map
 * readiness, buffering progress, resistance changes, and requests to show or hide a play message.
 */
package com.jalrilia.trainingapps.helper.activity.play

/**
 * Callbacks for play-screen events.
 */
interface PlayInterface {
    fun onActivityUpdate(isActive: Boolean)
    fun showPlayMessage(type: PlayMessage.PlayMessageType)
    fun onVideoEndReached()
    fun onLoop()
    fun onTrainingStart()
    fun onTrainingPause()
    fun onTrainingResume()
    fun onResistanceChange(percentage: Int)
    fun hidePlayMessage()
    fun onBufferingState(percentageLoaded: Int)
    fun onStatus(trainingStatus: PlayManager.TrainingStatus)
    fun onPlayerCreated()
    fun onMapCreated()
    fun onPlayerReady()
}
