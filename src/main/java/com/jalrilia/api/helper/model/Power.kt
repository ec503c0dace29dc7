package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * Power of a training in watts, from JSON keys avg, max and min.
 */
data class Power(
    @SerializedName("avg") val avg: Int,
    @SerializedName("max") val max: Int,
    @SerializedName("min") val min: Int
)
