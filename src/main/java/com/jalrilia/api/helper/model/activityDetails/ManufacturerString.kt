/*
 * Wraps a single manufacturer name read from a JSON object.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class ManufacturerString(
    @SerializedName("manufacturer")
    val manufacturer: String
)
