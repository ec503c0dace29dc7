/*
 * Holds the JSON reply to a speed change, with a nullable id, speed, success and error, while code
 * is a non-null Int.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so code reads 0 rather than null when the reply omits it or the
 * object is built with no arguments.
 */
class VideoSpeedResponse (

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
        var code: Int = 0
) : Serializable {

    override fun toString(): String {
        return "VideoSpeedResponse(videoId=$videoId, videoSpeed=$videoSpeed, success=$success, error=$error, code=$code)"
    }

    companion object {

        private const val serialVersionUID = 2871190460960390503L
    }
}
