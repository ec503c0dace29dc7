/*
 * Pairs a user id with a nullable mute flag under JSON key isMute.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

data class PlayerMute(
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("isMute")
    var isMute: Boolean?
)
