/*
 * Describes one playlist. Every parameter has a default, so Kotlin emits a no-argument constructor
 * that Gson can use, and keys missing from the JSON keep those defaults.
 */
package com.jalrilia.api.helper.model.playlist

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.User

data class PlaylistModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("videos_count")
    var videosCount: Int = 0,
    @SerializedName("images")
    val images: ImagePlaylist? = null,
    @SerializedName("author")
    val author: User? = null
)
