package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for a geographic country
 */
data class Country(
        @SerializedName("code") val code: String,
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String
)
