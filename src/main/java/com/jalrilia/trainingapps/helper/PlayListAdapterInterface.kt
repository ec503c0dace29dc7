/*
 * Callback contract for reporting which playlist id was clicked.
 */
package com.jalrilia.trainingapps.helper

interface PlayListAdapterInterface {
    fun onPlaylistClicked(id: Int)
}
