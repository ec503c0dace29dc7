/*
 * Wraps a single platform name read from a JSON object.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class Platform(
    @SerializedName("platform")
    val platform: String
)
