/*
 * Holds a pairing-check result parsed from JSON: a success flag, an error string and an integer
 * code.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckPairResponse(
    @Expose @SerializedName("success") val success: Boolean,
    @Expose @SerializedName("error") val error: String,
    @Expose @SerializedName("code") val code: Int
) : Serializable {}
