/*
 * Gson model pairing an entry's type string with nullable video details.
 */
package com.jalrilia.api.helper.model.video

import com.google.gson.annotations.SerializedName

data class VideoListModel (
    @SerializedName("type") val type: String,
    @SerializedName("data") val dataVideoList: DataVideoList?
)
