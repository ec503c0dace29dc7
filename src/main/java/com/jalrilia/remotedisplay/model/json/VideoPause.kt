package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Pause message sent to the web display for a video: {"id": video id}.
 */
class VideoPause(
        @SerializedName("id")
        @Expose
        var videoId: String? = null
) : Serializable {

    override fun toString(): String {
        return "VideoPause(videoId=$videoId)"
    }
}
