/*
 * Models one player's live state as a Serializable record that Gson maps to and from JSON, with
 * each property bound to a snake_case key. A second constructor builds the local player from only
 * a name, coordinates and an avatar.
 */
package com.jalrilia.remotedisplay.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only power, lat and lng are nullable. The local-player constructor sets power, distance,
 * finalTime and cadence to 0, speed to 0F, both flags to false and type to "LOCAL".
 */
data class RemoteDisplayPlayerObject(
    @Expose @SerializedName("username") val userName: String,
    @Expose @SerializedName("power") val power: Int?,
    @Expose @SerializedName("distance") val distance: Int,
    @Expose @SerializedName("lat") val lat: String?,
    @Expose @SerializedName("lng") val lng: String?
    , @Expose @SerializedName("avatar_url") val avatarUrl: String
    , @Expose @SerializedName("has_finished") val hasFinished: Boolean
    , @Expose @SerializedName("final_time") val finalTime: Int
    , @Expose @SerializedName("type") val type: String
    , @Expose @SerializedName("cadence") val cadence: Int
    , @Expose @SerializedName("speed") val speed: Float
    , @Expose @SerializedName("is_slipstream_active") val isSlipstreamActive: Boolean
) : Serializable {
    /*** Constructor for Local Player */

    constructor(userName: String, lat: String?, lng: String?, avatarUrl: String)
        : this(userName, 0, 0, lat, lng, avatarUrl, false, 0, "LOCAL", 0, 0F, false)

}
