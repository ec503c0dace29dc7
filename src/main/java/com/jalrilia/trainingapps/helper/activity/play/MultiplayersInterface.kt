/*
 * Callbacks a multiplayer session sends to the play screen: room time, connection state, and
 * players joining or leaving.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.multiplayerengine.Player

interface MultiplayersInterface {
    fun onRoomTimeChange(elapsedTime: Long)
    fun onConnected()
    fun onDisconnect()
    fun refreshDataPlayers()
    fun onPlayerLeft(player : Player)
    fun onPlayerJoin(player : Player)
}
