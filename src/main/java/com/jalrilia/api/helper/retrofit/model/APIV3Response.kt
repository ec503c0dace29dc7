package com.jalrilia.api.helper.retrofit.model

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.video.Meta

/**
 * The new data response model
 *
 * @property success true if no error on retrieving datas
 * @property data The content response
 */
data class APIV3Response<T> (
    @SerializedName("success") val success: Boolean? = false,
    @SerializedName("data") val data: T,
    @SerializedName("meta") val meta: Meta? = null
)
