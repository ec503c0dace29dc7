/*
 * Gson-mapped event author; the JSON keys username and avatar_url map to userName and avatarUrl.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val userName: String,
    @SerializedName("avatar_url") val avatarUrl: String
)
