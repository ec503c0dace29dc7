/*
 * Gson model of pagination details: the current page, the last page and the total count, each
 * defaulting to zero.
 */
package com.jalrilia.api.helper.model.video

import com.google.gson.annotations.SerializedName

class Meta(
    @field:SerializedName("current_page") val currentPage: Int = 0,
    @field:SerializedName("last_page") val lastPage: Int = 0,
    @field:SerializedName("total") val total: Int = 0)
