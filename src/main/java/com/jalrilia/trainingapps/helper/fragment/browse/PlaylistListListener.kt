/*
 * Holds a click callback and passes each clicked PlaylistModel straight to it.
 */
package com.jalrilia.trainingapps.helper.fragment.browse

import com.jalrilia.api.helper.model.playlist.PlaylistModel

class PlaylistListListener(val clickListener: (playlist: PlaylistModel) -> Unit) {
    fun onClick(playlist: PlaylistModel) = clickListener(playlist)
}
