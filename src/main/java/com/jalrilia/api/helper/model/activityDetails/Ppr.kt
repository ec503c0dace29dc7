/*
 * Holds one point as an x and a y Float read from JSON.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class Ppr(
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float
)
