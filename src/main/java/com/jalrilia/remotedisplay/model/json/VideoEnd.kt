package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The web display's notice that a video reached its end: {"id": video id}.
 */
class VideoEnd(
        @SerializedName("id")
        @Expose
        var videoId: String? = null
) : Serializable {

    override fun toString(): String {
        return "VideoEnd(videoId=$videoId)"
    }
}
