/*
 * Gson-mapped holder for average, maximum and minimum cadence integers from JSON.
 */
package com.jalrilia.api.helper.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Cadence(
    @SerializedName("avg")
    val avg: Int,
    @SerializedName("max")
    val max: Int,
    @SerializedName("min")
    val min: Int
)
