/*
 * Top-level video list response: typed entries plus optional pagination metadata.
 */
package com.jalrilia.api.helper.model.video

import com.google.gson.annotations.SerializedName

class ResponseVideoList(
    @field:SerializedName("data") val data: List<VideoListModel>,
    @field:SerializedName("meta") val meta: Meta? = null
)
