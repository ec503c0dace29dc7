package com.jalrilia.api.helper.model

import androidx.annotation.Keep

/**
 * Local BadgesCategory Model
 *
 */

@Keep
data class BadgesCategory(
    var categoryName: String = "",
    val badgesList: List<BadgeObject> = ArrayList()
)
