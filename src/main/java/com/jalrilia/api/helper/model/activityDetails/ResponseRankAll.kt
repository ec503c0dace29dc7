/*
 * Wraps ranking entries in data, with a meta object that may be null.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.video.Meta

data class ResponseRankAll(
    @SerializedName("data")
    val data: List<DataRank>,
    @SerializedName("meta")
    val meta: Meta? = null
)
