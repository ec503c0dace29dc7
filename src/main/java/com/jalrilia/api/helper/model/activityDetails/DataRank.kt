/*
 * Describes one ranking entry: the activity and its time, the equipment and its maker's name, the
 * rank number, and the ranked user as a nested UserRank.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class DataRank(
    @SerializedName("activity_id")
    val activity_id: Int,
    @SerializedName("activity_time")
    val activity_time: Double,
    @SerializedName("equipment_id")
    val equipment_id: Int,
    @SerializedName("equipment_name")
    val equipment_name: String,
    @SerializedName("manufacturer_name")
    val manufacturer_name: String,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("user")
    val user: UserRank
)
