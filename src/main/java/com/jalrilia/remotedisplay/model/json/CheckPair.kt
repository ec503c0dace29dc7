/*
 * Bundles device, user and app details into a Serializable pairing-check payload that Gson maps
 * under snake_case keys. All eleven properties are non-nullable in Kotlin.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Some property names differ from their JSON keys: deviceName maps to name, avatarUrl to
 * user_avatar_url, and map to the boolean is_osm.
 */
data class CheckPair(
    @Expose @SerializedName("device_id") val deviceId: String
    , @Expose @SerializedName("name") val deviceName: String
    , @Expose @SerializedName("type") val type: String
    , @Expose @SerializedName("username") val userName: String
    , @Expose @SerializedName("user_avatar_url") val avatarUrl: String
    , @Expose @SerializedName("browser_id") val browserId: String
    , @Expose @SerializedName("version_name") val versionName: String
    , @Expose @SerializedName("application_name") val applicationName: String
    , @Expose @SerializedName("lang") val lang: String
    , @Expose @SerializedName("units") val units: String
    , @Expose @SerializedName("is_osm") val map: Boolean
) : Serializable
