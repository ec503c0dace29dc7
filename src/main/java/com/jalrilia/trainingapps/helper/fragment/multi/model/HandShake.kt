/*
 * Maps, through Gson, a JSON object with snake_case keys carrying a room id, a training type, the
 * user's id, name and avatar, an access token, the protocol, manufacturer and model of their
 * equipment, and spectator, bot and virtual-player flags.
 */
package com.jalrilia.trainingapps.helper.fragment.multi.model

import com.google.gson.annotations.SerializedName

/**
 * All fourteen properties are read-only with no defaults, so Kotlin code building one must pass
 * every value; equals, hashCode and copy cover all of them.
 */
data class HandShake(
    @SerializedName("room_id")
    val roomId: Int,
    @SerializedName("training_type")
    val trainingType: Int,
    @SerializedName("avatar_url")
    val avatarUrl: String,
    @SerializedName("equipment_protocol")
    val equipmentProtocol: String,
    @SerializedName("equipment_manufacturer_id")
    val equipmentManufacturerId: Int,
    @SerializedName("equipment_model_id")
    val equipmentModelId: Int,
    @SerializedName("equipment_manufacturer_name")
    val equipmentManufacturerName: String,
    @SerializedName("equipment_model_name")
    val equipmentModelName: String,
    @SerializedName("is_spectator")
    val isSpectator: Boolean,
    @SerializedName("user_access_token")
    val userAccessToken: String,
    @SerializedName("is_bot")
    val isBot: Boolean,
    @SerializedName("is_virtual_player")
    val isVirtualPlayer: Boolean,
    @SerializedName("username")
    val userName: String,
    @SerializedName("user_id")
    val userId: Int
)
