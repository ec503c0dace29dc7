/*
 * Gson model of one year's training totals, with that year's months nested as TrainingLogMonth
 * entries.
 */
package com.jalrilia.api.helper.model.training.log

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.util.UnitHelper

data class TrainingLogYear (
    @SerializedName("year") val year: Int,

    @SerializedName("total_sessions_by_year") val totalSessions: Int,

    @SerializedName("elapsed_time_by_year") val totalElapsedTime: Int,

    @SerializedName("total_distance_by_year") val totalDistance: Int,

    @SerializedName("months") val months: List<TrainingLogMonth>
) : TrainingLogAdapterItem() {

    /**
     * Has no backing field, so Gson neither reads nor writes it; each access asks the UnitHelper
     * singleton.
     */
    val distanceUnit: String
        get() = UnitHelper.getInstance().distanceUnitKOnly
}
