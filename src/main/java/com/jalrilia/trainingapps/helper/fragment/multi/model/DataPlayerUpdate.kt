/*
 * Describes one player update: video playback position and speed, a position value, and the same
 * ride readings under the same JSON keys as DataPlayer.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike DataPlayer, distanceM is a whole number of metres, latitude and longitude are
 * non-nullable, no field has a default, and every field is val.
 */
data class DataPlayerUpdate(
      @SerializedName("video_player_position") val videoPlayerPosition: Int,
      @SerializedName("video_speed") val videoSpeed: Float,
      @SerializedName("position") val position: Int,
      @SerializedName("distance_m") val distanceM: Int,
      @SerializedName("speed_km_h") val speedKmH: Float,
      @SerializedName("cadence_rpm") val cadenceRPM: Int,
      @SerializedName("power_w") val powerW: Int,
      @SerializedName("heart_rate_bpm") val heartRateBpm: Int,
      @SerializedName("slope") val slope: Float,
      @SerializedName("latitude") val latitude: Double,
      @SerializedName("longitude") val longitude: Double,
      @SerializedName("time") val time: Long,
      @SerializedName("slipstream") val slipstream: Boolean
)
