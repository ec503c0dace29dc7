/*
 * Maps five heart rate zone values, plus the user's own list of BpmPercent zones, from JSON.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.me.BpmPercent

data class HeartRatesZones(
    @SerializedName("zone 1")
    val zone1: Float,
    @SerializedName("zone 2")
    val zone2: Float,
    @SerializedName("zone 3")
    val zone3: Float,
    @SerializedName("zone 4")
    val zone4: Float,
    @SerializedName("zone 5")
    val zone5: Float,
    @SerializedName("user_zones")
    val userZones: List<BpmPercent>
)
