/*
 * Holds one training sample: cadence, distance, elevation, heart rate, position, power and speed
 * as Float, plus a geographic coordinate.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class TrainingData(
    @SerializedName("cadence")
    val cadence: Float,
    @SerializedName("distance")
    val distance: Float,
    @SerializedName("elevation")
    val elevation: Float,
    @SerializedName("heartrate")
    val heartrate: Float,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("position")
    val position: Float,
    @SerializedName("power")
    val power: Float,
    @SerializedName("speed")
    val speed: Float
)
