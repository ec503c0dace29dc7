/*
 * Carries one user's profile and social counts as Gson parses them from JSON, with each property
 * named exactly as its JSON key.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class UserRank(
    @SerializedName("activity_sessions_count") val activity_sessions_count: Int,
    @SerializedName("avatar_url") val avatar_url: String,
    @SerializedName("birthdate") val birthdate: String,
    @SerializedName("country") val country: Country,
    @SerializedName("followers_count") val followers_count: Int,
    @SerializedName("gender") val gender: String,
    @SerializedName("id") val id: Int,
    @SerializedName("is_contributor") val is_contributor: Boolean,
    @SerializedName("is_followed") val is_followed: Boolean,
    @SerializedName("username") val username: String
)
