/*
 * Pairs a command string with a browser_id and is serialized by Gson under the keys browser_id and
 * command.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Command(
    @Expose @SerializedName("browser_id") val browserId: String
    , @Expose @SerializedName("command") val command: String
) : Serializable
