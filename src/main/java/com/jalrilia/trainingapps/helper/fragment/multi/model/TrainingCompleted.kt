/*
 * Reports that a user completed training in a room, with time held as an Int.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

data class TrainingCompleted(
    @SerializedName("room_id")
    val roomId: Int,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("time")
    val time: Int,
)
