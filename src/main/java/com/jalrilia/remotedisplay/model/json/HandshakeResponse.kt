/*
 * Holds a handshake reply and turns the other client it names into a JalriliaRemoteDevice. Gson
 * fills the mutable properties from the success, error, otherClient and code keys.
 * getJalriliaRemoteDevice then reads otherClient's ip and browser details and builds a display
 * label from them.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.JalriliaRemoteDevice

import java.io.Serializable

class HandshakeResponse (
        @SerializedName("success")
        @Expose
        var success: Boolean,

        @SerializedName("error")
        @Expose
        var error: String? = null,

        @SerializedName("otherClient")
        @Expose
        var otherClient: OtherClient? = null,

        @SerializedName("code")
        @Expose
        val code: Int = 0
) : Serializable {
    /**
     * Returns null when otherClient or its browser is missing. Otherwise it copies ip and the
     * browser fields, and the !! operators rely on that same null check.
     */
    fun getJalriliaRemoteDevice() : JalriliaRemoteDevice? {
        val deviceFromInternet = "Internet"
        val deviceString = if ( this.otherClient?.browser != null) {
            // The numbers in the pattern are minimum widths, so short values are right-aligned:
            // device Phone, deviceOs X and browser Y give "Phone  X (Y)".
            String.format(
                "%1s %2s %3s"
                , this.otherClient?.browser?.device ?: deviceFromInternet
                , this.otherClient?.browser?.deviceOs ?: ""
                , if (this.otherClient?.browser?.browser != null) "(" + this.otherClient?.browser?.browser + ")" else "")
        } else {
            deviceFromInternet
        }
        return if (this.otherClient?.browser != null) {
            JalriliaRemoteDevice(
                    ip = this.otherClient!!.ip,
                    device = this.otherClient!!.browser!!.device,
                    deviceOs = this.otherClient!!.browser!!.deviceOs,
                    browser = this.otherClient!!.browser!!.browser,
                    browserVersion = this.otherClient!!.browser!!.browserVersion,
                    browserId = this.otherClient!!.browser!!.browserId,
                    deviceString = deviceString
            )
        } else
            null
    }
    override fun toString(): String {
        return "HandshakeResponse(success=$success, error=$error, otherClient=$otherClient, code=$code)"
    }

    companion object {

        private const val serialVersionUID = 7272699504885658285L
    }

}
