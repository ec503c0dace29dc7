package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The web display's notice that a video resumed: {"id": video id}.
 */
class VideoResume(
        @SerializedName("id")
        @Expose
        var videoId: String? = null
) : Serializable {

    override fun toString(): String {
        return "VideoResume(videoId=$videoId)"
    }
}
