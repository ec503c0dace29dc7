/*
 * Holds a video-pause JSON reply with the same nullable id, success, error and code keys as the
 * load reply.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoPauseResponse(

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
     * This is not generated, so keep it listing every constructor property when one is added.
     */
    override fun toString(): String {
        return "VideoPauseResponse(videoId=$videoId, success=$success, error=$error, code=$code)"
    }

    companion object {
        /**
         * A fixed value keeps Java serialization compatible across changes to the class.
         */
        private const val serialVersionUID = 1058521185849965806L
    }
}
