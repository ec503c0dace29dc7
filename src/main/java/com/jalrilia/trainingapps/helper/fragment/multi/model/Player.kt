/*
 * Maps one player entry between JSON and Kotlin through Gson, mixing snake_case keys with
 * camelCase keys such as isMe, isSpeak, isMute and isFinish; its var fields, including the nested
 * DataPlayer, can be changed in place after parsing.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

/**
 * Only isMute and targetCoachingValue lack defaults, so Player() can't be called bare; for example
 * Player(isMute = null, targetCoachingValue = null) gives user id 0, an empty name and a new
 * DataPlayer.
 */
data class Player(
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("rank")
    val rank: Int = 0,
    @SerializedName("username")
    var userName: String = "",
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("is_bot")
    val isBot: Boolean? = null,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("is_virtual_player")
    val isVirtualPlayer: Boolean? = null,
    @SerializedName("data")
    var data: DataPlayer? = DataPlayer(),
    @SerializedName("isMe")
    var isMe: Boolean? = false,
    @SerializedName("isSpeak")
    var isSpeak: Boolean = false,
    @SerializedName("isMute")
    var isMute: Boolean?,
    @SerializedName("targetCoachingValue")
    var targetCoachingValue: Int?,
    @SerializedName("isFinish")
    var isFinish: Boolean = false,
    @SerializedName("time")
    val time: Long? = 0
)
