/*
 * Holds one video read by Gson from JSON, with each field bound to its key. Duration, distance and
 * elevation are stored raw, and the display text and units for them come from the shared
 * UnitHelper instance.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.util.UnitHelper

data class Video(
    @SerializedName("id")
    val id: Int,
    @SerializedName("thumbnails")
    val thumbnails: Thumbnails,
    @SerializedName("name")
    val name: String,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("elevation_ascent")
    val elevationAscent: Float,
    @SerializedName("lang")
    val nativeLang: Lang?,
    @SerializedName("author")
    val author: Author
){
    /**
     * These getters have no backing field, so Gson neither fills nor writes them. Each read calls
     * UnitHelper again instead of keeping a value.
     */
    val durationUnit: String
        get() = UnitHelper.getInstance().getDurationUnit(duration)

    val durationString: String
        get() = UnitHelper.getInstance().getDurationString(duration)

    val distanceUnit: String
        get() = UnitHelper.getInstance().getDistanceUnit(distance)

    val distanceString: String
        get() = UnitHelper.getInstance().getDistanceString(distance, true)

    /**
     * The elevation is cut toward zero before formatting, so 12.9 is passed as 12.
     */
    val elevationAscentUnit: String
        get() = UnitHelper.getInstance().getElevationUnitWithK(elevationAscent.toInt())

    val elevationAscentString: String
        get() = UnitHelper.getInstance().getElevationString(elevationAscent.toInt())
}
