/*
 * Holds a finished player's id, name, avatar link, nullable time and rank, mapped by Gson from
 * snake_case JSON keys; only userName and rank are mutable.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

data class PlayerFinished(
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("username")
    var userName: String = "",
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("time")
    val time: Long? = 0,
    @SerializedName("rank")
    var rank: Int = 0
)
