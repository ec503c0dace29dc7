/*
 * Callbacks GetPlaylistDetails uses to deliver the parsed playlist or report a failure.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.PlaylistObject

interface GetPlaylistDetailsInterface {
    //callback positiva
    fun onGetPlaylistDetailsSuccess(playlistObject: PlaylistObject)
    //call back negativa
    fun onGetPlaylistDetailsError()

}
