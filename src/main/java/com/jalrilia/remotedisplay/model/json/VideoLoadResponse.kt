/*
 * Holds a video-load JSON reply: the video id from the id key plus success, error and code, each
 * null when its key is absent.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoLoadResponse (

        @SerializedName("id")
        @Expose
        var videoId: String? = null,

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
     * This is hand-written because the class is not a data class, so any new property must be
     * added here too.
     */
    override fun toString(): String {
        return "VideoLoadResponse(videoId=$videoId, success=$success, error=$error, code=$code)"
    }

    companion object {
        private const val serialVersionUID = 6651072983149392644L
    }
}
