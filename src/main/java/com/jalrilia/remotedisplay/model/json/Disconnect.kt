/*
 * Carries a single device_id string as a Serializable, Gson-mapped disconnect payload.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Disconnect(
    @Expose @SerializedName("device_id") val deviceId: String
) : Serializable {}
