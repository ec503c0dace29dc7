/*
 * Wraps a playlist response whose data is one flat list, with an optional meta.
 */
package com.jalrilia.api.helper.model.playlist

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.video.Meta

data class ResponsePlaylistWithoutUnlocked(
    @SerializedName("data")
    val data: List<PlaylistModel>,
    @SerializedName("meta")
    val meta: Meta? = null
)
