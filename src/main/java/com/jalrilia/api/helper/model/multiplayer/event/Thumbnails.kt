/*
 * Holds three size variants of a thumbnail as strings, which Gson reads from matching keys.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName

data class Thumbnails(
        @SerializedName("small") val small: String,
        @SerializedName("medium") val medium: String,
        @SerializedName("large") val large: String
)
