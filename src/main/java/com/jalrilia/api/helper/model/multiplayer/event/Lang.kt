/*
 * Gson-mapped language entry that pairs a numeric id and a code with its name and native_name.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName

data class Lang(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("native_name") val nativeName: String
)
