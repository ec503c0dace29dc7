/*
 * Holds a video-play JSON reply, adding the playback rate from the speed key, as videoSpeed, to
 * the nullable id, success, error and code.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoPlayResponse (

        @SerializedName("id")
        @Expose
        var videoId: String? = null,

        @SerializedName("speed")
        @Expose
        var videoSpeed: Double? = null,

        @SerializedName("success")
        @Expose
        var success: Boolean? = null,

        @SerializedName("error")
        @Expose
        var error: String? = null,

        @SerializedName("code")
        @Expose
        var code: Int? = null
) : Serializable {

    /**
     * This must name videoSpeed and any future property by hand, because the class is not a data
     * class.
     */
    override fun toString(): String {
        return "VideoPlayResponse(videoId=$videoId, videoSpeed=$videoSpeed, success=$success, error=$error, code=$code)"
    }

    companion object {

        private const val serialVersionUID = 3236220461463001288L
    }
}
