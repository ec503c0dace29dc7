/*
 * Holds the JSON reply to a dissociation, with the same success, error and code keys as the
 * disconnect reply.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DissociateResponse (
        @SerializedName("success")
        @Expose
        val success: Boolean,

        @SerializedName("error")
        @Expose
        val error: String,

        @SerializedName("code")
        @Expose
        val code: Int
) : Serializable
