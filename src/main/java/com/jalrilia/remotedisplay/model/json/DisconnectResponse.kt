/*
 * Holds the JSON reply to a disconnect request, mapping the success, error and code keys to
 * read-only properties.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DisconnectResponse (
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
