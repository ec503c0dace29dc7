/*
 * Callbacks that deliver parsed playlists, either as a list or one object, or report failure.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.PlaylistObject

interface GetPlaylistsInterface {
    fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject> )
    fun onGetPlaylistsSuccess(playlistObject: PlaylistObject)
    fun onGetPlaylistsError()
}
