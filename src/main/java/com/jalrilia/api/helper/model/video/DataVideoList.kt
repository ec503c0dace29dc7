/*
 * Gson model of one video's details, with its starting country, thumbnails, author and language as
 * nested objects that may be null; completionPercent is the only property that can change after
 * construction.
 */
package com.jalrilia.api.helper.model.video

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.Country
import com.jalrilia.api.helper.model.ThumbnailsA
import com.jalrilia.api.helper.model.User

class DataVideoList(
    @field:SerializedName("id") val id: Int = 0,
    @field:SerializedName("hash_id") val hashId: String = "",
    @field:SerializedName("name") val name: String = "",
    @field:SerializedName("description") val description: String = "",
    @field:SerializedName("duration") val duration: Int = 0,
    @field:SerializedName("distance") val distance: Int = 0,
    @field:SerializedName("difficulty_level") val difficultyLevel: Int = 0,
    @field:SerializedName("elevation_ascent") val elevation: Float = 0f,
    @field:SerializedName("avg_speed") val avgSpeed: Float = 0f,
    @field:SerializedName("sport") val sport: String = "",
    @field:SerializedName("country_start") val countryStart: Country? = null,
    @field:SerializedName("thumbnails") val thumbnailsA: ThumbnailsA? = null,
    @field:SerializedName("author") val author: User? = null,
    @field:SerializedName("quality") val quality: String = "",
    @field:SerializedName("lang") val lang: Lang? = null,
    @field:SerializedName("completion_percent") var completionPercent: Float = 0f)
