/*
 * Mirrors Speed's avg, max and min as a distinct type that never equals one.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

data class SpeedX(
    @SerializedName("avg") val avg: Double,
    @SerializedName("max") val max: Double,
    @SerializedName("min") val min: Double
)
