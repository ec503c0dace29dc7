/*
 * Maps the server's JSON reply to a video stop request. Every field is nullable and defaults to
 * null, so keys missing from the reply stay null after parsing.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideoStopResponse(

    @Expose
    @SerializedName("id")
    var videoId: String? = null,

    @Expose
    @SerializedName("success")
    var success: Boolean? = null,

    @Expose
    @SerializedName("error")
    var error: String? = null,

    @Expose
    @SerializedName("code")
    var code: Int? = null

): Serializable {
    companion object {
        /**
         * Pinned so serialized copies stay readable after the class is recompiled.
         */
        private const val serialVersionUID = 1058521185849965806L
    }
}
