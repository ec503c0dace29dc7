package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * Same JSON shape as Power, for a session. Session.power expects this one.
 */
data class PowerX(
    @SerializedName("avg") val avg: Int,
    @SerializedName("max") val max: Int,
    @SerializedName("min") val min: Int
)
