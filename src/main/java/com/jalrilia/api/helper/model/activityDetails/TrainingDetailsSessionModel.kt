/*
 * Holds one training session's details as Gson parses them from JSON, with flags, a polyline
 * string, nested objects and lists.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class TrainingDetailsSessionModel(
    @SerializedName("has_cadence") val has_cadence: Boolean,
    @SerializedName("has_heart_rate") val has_heart_rate: Boolean,
    @SerializedName("polyline") val polyline: String,
    @SerializedName("ppr") val ppr: List<Ppr>,
    @SerializedName("training_data") val training_data: List<TrainingData>,
    @SerializedName("heartrates_zones") val heartRatesZones: HeartRatesZones,
    @SerializedName("free_ride_sections") val freeRideSections: List<FreeRideSections>
)
