/*
 * Repeats ThumbnailsA's large, medium and small strings as a separate type, never equal to it.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

data class ThumbnailsX(
    @SerializedName("large") val large: String,
    @SerializedName("medium") val medium: String,
    @SerializedName("small") val small: String
)
