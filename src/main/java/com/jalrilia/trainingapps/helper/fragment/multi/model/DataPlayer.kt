/*
 * Holds one player's ride readings, with Gson mapping each field to a JSON key that names its unit
 * (metres, km/h, rpm, watts, bpm).
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson uses it,
 * so keys missing from the JSON keep these defaults and latitude and longitude stay null.
 */
data class DataPlayer(
  @SerializedName("distance_m") var distance: Float = 0F,
  @SerializedName("speed_km_h") var speedKm: Float = 0F,
  @SerializedName("cadence_rpm") var cadence: Int = 0,
  @SerializedName("power_w") var power: Int = 0,
  @SerializedName("heart_rate_bpm") val heartRate: Int = 0,
  @SerializedName("slope") val slope: Float = 0F,
  @SerializedName("latitude") val latitude: Double? = null,
  @SerializedName("longitude") val longitude: Double? = null,
  @SerializedName("time") val time: Long = 0,
  @SerializedName("slipstream") val slipstream: Boolean = false
)
