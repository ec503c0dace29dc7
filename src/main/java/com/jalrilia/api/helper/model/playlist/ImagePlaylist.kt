/*
 * Holds optional playlist image strings for two size keys. A key missing from the JSON leaves its
 * field null.
 */
package com.jalrilia.api.helper.model.playlist

import com.google.gson.annotations.SerializedName

data class ImagePlaylist(
    @SerializedName("512x512")
    val small: String? = null,
    @SerializedName("1024x256")
    val large: String? = null
)
