/*
 * Records an in-progress multiplayer activity, parsed from JSON, that can be resumed later.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName

/**
 * Power, resume time, distance and duration default to zero, so building a session in code needs
 * only id and mode.
 */
data class MultiplayersSession(
        @SerializedName("id") val activityId: Int,
        @SerializedName("mode") val trainingMode: String,
        @SerializedName("accumulated_power") var accumulatedWatts: Int = 0,
        @SerializedName("video_resume_time") var videoResumeTime: Long = 0,
        @SerializedName("distance") var distance: Int = 0,
        @SerializedName("duration") var duration: Float = 0F
)
