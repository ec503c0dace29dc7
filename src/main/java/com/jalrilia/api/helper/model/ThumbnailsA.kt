/*
 * Holds the large, medium and small strings Gson reads for Session's thumbnails.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

data class ThumbnailsA(
    @SerializedName("large") val large: String,
    @SerializedName("medium") val medium: String,
    @SerializedName("small") val small: String
)
