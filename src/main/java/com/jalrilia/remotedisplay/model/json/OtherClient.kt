package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The browser on the other end of a handshake: its address and what it runs.
 */
class OtherClient(
        @SerializedName("ip")
        @Expose
        var ip: String? = null,

        @SerializedName("browser")
        @Expose
        var browser: Browser? = null
) : Serializable {

    override fun toString(): String {
        return "OtherClient(ip=$ip, browser=$browser)"
    }
}
