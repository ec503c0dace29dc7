/*
 * Receives GetBadges results: flat badge lists, categories for BADGES_ALL_FOR_USER, or an error
 * signal.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.BadgeObject
import com.jalrilia.api.helper.model.BadgesCategory

interface GetBadgesInterface {
    fun onGetBadgesSuccess(badgeObject: List<BadgeObject>)

    fun onGetAllBadgesSuccess(badgeObject: List<BadgesCategory>)

    fun onGetBadgesError()
}
