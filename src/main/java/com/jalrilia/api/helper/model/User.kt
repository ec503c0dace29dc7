/*
 * Describes a user record parsed from JSON, where Gson fills each property from the snake_case key
 * in its annotation, with country read as a nested object.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property keeps parsing intact only while its SerializedName string is left unchanged.
 */
data class User(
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
