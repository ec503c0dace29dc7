/*
 * Gson model of one month's training totals, read from the keys nb_sessions, elapsed_time,
 * total_distance and month.
 */
package com.jalrilia.api.helper.model.training.log

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.util.UnitHelper

data class TrainingLogMonth (
    @SerializedName("nb_sessions") val totalSessions: Int,

    @SerializedName("elapsed_time") val totalElapsedTime: Int,

    @SerializedName("total_distance") val totalDistance: Int,

    @SerializedName("month") val monthIndex: Int
) : TrainingLogAdapterItem() {

    /**
     * Being declared outside the constructor, this and year are not filled from JSON and are left
     * out of equals, hashCode and copy.
     */
    var isCurrentMonth: Boolean = false

    var year: Int = 0

    /**
     * Has no backing field, so Gson skips it; each read asks UnitHelper.
     */
    val distanceUnit: String
        get() = UnitHelper.getInstance().distanceUnitKOnly
}
