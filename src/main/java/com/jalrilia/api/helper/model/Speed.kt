/*
 * Holds avg, max and min speed values that Gson fills from JSON keys.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

 data class Speed(
    @SerializedName("avg") val avg: Double,
    @SerializedName("max") val max: Double,
    @SerializedName("min") val min: Double
)
