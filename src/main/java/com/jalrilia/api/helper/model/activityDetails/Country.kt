/*
 * Holds a country's code, numeric id and name as Gson maps them from JSON.
 */
package com.jalrilia.api.helper.model.activityDetails

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("code")
    val code: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
