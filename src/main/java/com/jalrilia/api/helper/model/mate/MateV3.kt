/*
 * Parcelable summary of a mate activity with its averages and user, filled by Gson through the
 * serialized names; @Parcelize generates the Parcel code, so UserV3 must itself be Parcelable.
 */
package com.jalrilia.api.helper.model.mate

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.UserV3
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MateV3(
    @SerializedName("activity_id") val activityId: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("avg_watts") val avgWatt: Int,
    @SerializedName("avg_cadence") val avgCadence: Int,
    @SerializedName("type") val type: String,
    @SerializedName("user") val userV3: UserV3
) : Parcelable
