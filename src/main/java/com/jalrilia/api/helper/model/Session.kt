/*
 * Holds one session record as Gson reads it from JSON: each property takes the value under its
 * @SerializedName key, and the nested power, speed, thumbnails and user objects become PowerX,
 * Speed, ThumbnailsA and User in the same pass.
 */
package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * Only likes_count is a var, so it can change after parsing, and since data-class equals and
 * hashCode include it, such a change alters both. The two Any fields keep whatever JSON type
 * arrives.
 */
data class Session(
    @SerializedName("activity_id") val activity_id: Int,
    @SerializedName("comments_count") val comments_count: Int,
    @SerializedName("created_at") val created_at: Int,
    @SerializedName("decathlon_id") val decathlon_id: Any,
    @SerializedName("distance") val distance: Int,
    @SerializedName("duration") val duration: Double,
    @SerializedName("equipment_type") val equipment_type: String,
    @SerializedName("has_commented") val has_commented: Boolean,
    @SerializedName("has_liked") val has_liked: Boolean,
    @SerializedName("id") val id: Int,
    @SerializedName("interval_id") val interval_id: Any,
    @SerializedName("is_multiplayer") val is_multiplayer: Boolean,
    @SerializedName("likes_count") var likes_count: Int,
    @SerializedName("mode") val mode: String,
    @SerializedName("name") val name: String,
    @SerializedName("polyline_image_url") val polyline_image_url: String,
    @SerializedName("power") val power: PowerX,
    @SerializedName("ratio") val ratio: Double,
    @SerializedName("speed") val speed: Speed,
    @SerializedName("sport") val sport: String,
    @SerializedName("status") val status: String,
    @SerializedName("thumbnails") val thumbnails: ThumbnailsA,
    @SerializedName("user") val user: User,
    @SerializedName("user_id") val user_id: Int,
    @SerializedName("video_id") val video_id: Int
)
