package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for a heart rate
 */
data class HeartRate(
        @SerializedName("avg") val avg: Int,
        @SerializedName("max") val max: Int,
        @SerializedName("min") val min: Int
)
