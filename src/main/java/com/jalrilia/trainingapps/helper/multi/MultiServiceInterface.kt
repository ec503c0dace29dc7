/*
 * Callback contract for connection results, disconnection, room elapsed time and video start.
 */
package com.jalrilia.trainingapps.helper.multi

interface MultiServiceInterface {
    fun onConnectSuccess()
    fun onConnectFailed()
    fun onDisconnect()
    fun onRoomElapsedTime(elapsedTime: Int)
    fun videoIsStarted()
}
