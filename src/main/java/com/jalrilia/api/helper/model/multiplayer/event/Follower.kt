/*
 * Gson-mapped follower record with an is_contributor flag; unlike in Author, its username property
 * stays lower-case.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName

data class Follower(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("avatar_url") val avatarUrl: String,
    @SerializedName("is_contributor") val isContributor: Boolean
)
