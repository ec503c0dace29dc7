/*
 * Holds one free ride section: elapsed time as a Long, distance and altitude as Float, and an
 * integer slope.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class FreeRideSections(
    @SerializedName("elapsed_time")
    val elapsedTime: Long,
    @SerializedName("distance")
    val distance: Float,
    @SerializedName("altitude")
    val altitude: Float,
    @SerializedName("slope")
    val slope: Int
)
