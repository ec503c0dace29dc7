/*
 * One training sample from the API; MateDetailsV3 copies its time, position, distance, power,
 * cadence and speed into MateActivityData, while heart_rate is not read there.
 */
package com.jalrilia.api.helper.model.mate

import com.google.gson.annotations.SerializedName

data class TrainingDataMate(
    @SerializedName("elapsed_time") val elapsedTime: Double,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("distance") val distance: Long,
    @SerializedName("power") val power: Int,
    @SerializedName("cadence") val cadence: Int,
    @SerializedName("heart_rate") val heart_rate: Float,
    @SerializedName("speed") val speed: Float
)
