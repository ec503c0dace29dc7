/*
 * Wraps a single room id, which Gson reads and writes as room_id.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

data class RoomId(
    @SerializedName("room_id")
    val roomId: Int
)
