/*
 * Wraps a playlist response whose data holds both the all and unlocked lists, with an optional
 * meta.
 */
package com.jalrilia.api.helper.model.playlist

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.video.Meta

data class ResponsePlaylistWithUnlocked(
    @SerializedName("data")
    val data: PlaylistCategory,
    @SerializedName("meta")
    val meta: Meta? = null
)
