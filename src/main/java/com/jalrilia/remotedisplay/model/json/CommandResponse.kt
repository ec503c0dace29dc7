/*
 * Holds a command reply's success flag, error and message, as Gson reads them from JSON.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Class datas Save the command response Datas
 */
class CommandResponse(@Expose @SerializedName("success") val success: Boolean
    , @Expose @SerializedName("error") val error: String
    , @Expose @SerializedName("message") val message: String
) : Serializable {
    /**
     * This is a plain class, so this override is its only custom text form, and it leaves out
     * error, e.g. "CommandResponse : true | Message : ok".
     */
    override fun toString(): String {
        return "CommandResponse : $success | Message : $message"
    }
}
