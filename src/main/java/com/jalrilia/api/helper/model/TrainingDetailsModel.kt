/*
 * Holds one training record decoded from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. Nested objects decode into their own model types, and sessions decodes
 * as a list of Session entries. The class has no logic of its own: values arrive through
 * deserialization and are read back through the generated data-class members.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * The annotations fix the JSON keys, so Kotlin property names can change without affecting
 * parsing. isMultiplayer already differs from its key is_multiplayer. decathlon_id and interval_id
 * are typed Any, so Gson stores whatever JSON type arrives: a String, a Double for any number, or
 * a map for an object.
 */
data class TrainingDetailsModel(
    @SerializedName("accumulated_kcalories")
    val accumulated_kcalories: Int,
    @SerializedName("accumulated_power")
    val accumulated_power: Int,
    @SerializedName("cadence")
    val cadence: Cadence,
    @SerializedName("completion_percent")
    val completion_percent: Int,
    @SerializedName("decathlon_id")
    val decathlon_id: Any,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("equipment_manufacturer")
    val equipment_manufacturer: String,
    @SerializedName("equipment_model")
    val equipment_model: String,
    @SerializedName("equipment_type")
    val equipment_type: String,
    @SerializedName("heart_rate")
    val heart_rate: HeartRate,
    @SerializedName("id")
    val id: Int,
    @SerializedName("interval_id")
    val interval_id: Any,
    @SerializedName("is_complete")
    val is_complete: Boolean,
    @SerializedName("is_multiplayer")
    val isMultiplayer: Boolean,
    @SerializedName("jalrilia_primary_equipment_id")
    val jalrilia_primary_equipment_id: Int,
    @SerializedName("last_start_date")
    val last_start_date: Int,
    @SerializedName("mode")
    val mode: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("power")
    val power: Power,
    @SerializedName("ratio")
    val ratio: Double,
    @SerializedName("sessions")
    val sessions: List<Session>,
    @SerializedName("sessions_count")
    val sessions_count: Int,
    @SerializedName("speed")
    val speed: SpeedX,
    @SerializedName("sport")
    val sport: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("thumbnails")
    val thumbnails: ThumbnailsX,
    @SerializedName("timezone_offset")
    val timezone_offset: Int,
    @SerializedName("video_id")
    val video_id: Int,
    @SerializedName("video_resume_time")
    val video_resume_time: Int
)
