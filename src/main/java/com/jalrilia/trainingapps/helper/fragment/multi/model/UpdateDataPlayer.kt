/*
 * Targets one user in one room and nests its DataPlayerUpdate payload under JSON key data.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

data class UpdateDataPlayer(
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("room_id")
    val roomId: Int,
    @SerializedName("data")
    val dataPlayer: DataPlayerUpdate
)
