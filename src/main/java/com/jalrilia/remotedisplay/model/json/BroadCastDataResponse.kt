/*
 * Carries one integer, read from the video_time key of a broadcast data JSON reply.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BroadCastDataResponse(
    @Expose @SerializedName("video_time") val videoTime: Int
) : Serializable {
}
