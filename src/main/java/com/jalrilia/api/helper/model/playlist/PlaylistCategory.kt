/*
 * Splits playlists into an all list and an unlocked list. Both lists can be reassigned after
 * parsing.
 */
package com.jalrilia.api.helper.model.playlist

import com.google.gson.annotations.SerializedName

data class PlaylistCategory(
    @SerializedName("all")
    var all: List<PlaylistModel>,
    @SerializedName("unlocked")
    var unlocked: List<PlaylistModel>
)
