/*
 * Callback a dialog uses to ask for the playlist with the given id to be opened.
 */
package com.jalrilia.trainingapps.helper

interface UnlockedDialogInterface {
    fun onOpenPlaylistClicked(playlistId : String)
}
