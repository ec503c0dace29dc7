/*
 * User block of a mate response parsed by Gson; MateDetailsV3 reads its id, userName, avatarUrl
 * and isContributor, treating a null isContributor as false. The other fields are not read there.
 */
package com.jalrilia.api.helper.model.mate

import com.google.gson.annotations.SerializedName

data class UserMate(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val userName: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("avatar_url") val avatarUrl: String,
    @SerializedName("is_followed") val isFollowed: Boolean?,
    @SerializedName("is_contributor") val isContributor: Boolean?,
    @SerializedName("activity_sessions_count") val activitySessionsCount: Int?,
    @SerializedName("followers_count") val followersCount: Int?,
    @SerializedName("birthdate") val birthdate: String?

)
