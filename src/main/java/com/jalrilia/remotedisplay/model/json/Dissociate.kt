/*
 * Pairs a device identifier with a browser identifier under the device_id and browser_id JSON keys
 * for Gson.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Dissociate(
        @SerializedName("device_id")
        @Expose
        val deviceId: String,

        @SerializedName("browser_id")
        @Expose
        val browserId: String
) : Serializable
