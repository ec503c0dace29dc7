package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Stop message sent to the web display for a video: {"id": video id}.
 */
class VideoStop(
        @SerializedName("id")
        @Expose
        var videoId: String? = null
) : Serializable {

    override fun toString(): String {
        return "VideoStop(videoId=$videoId)"
    }
}
