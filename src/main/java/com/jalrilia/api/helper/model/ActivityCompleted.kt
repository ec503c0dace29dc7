/*
 * Holds one completed workout session as a mutable record of identifiers, status, performance
 * statistics, social counters and the owning user, and turns its last start time into a display
 * string through Util, using a Context passed by the caller.
 */
package com.jalrilia.api.helper.model

import android.content.Context
import com.jalrilia.api.helper.Util

/**
 * Every property has a default, so the class can be built with no arguments; each instance gets
 * its own new UserObject. The data-class equals, hashCode and copy cover all these properties, and
 * copy shares the same user reference.
 */
data class ActivityCompleted(

    var id: Int = 0,
    var decathlonId: String = "",
    var name: String = "",
    var distance: Int = 0,
    var duration: Int = 0,
    var isCompleted: Boolean = false,
    var status: String = "",
    var mode: String = "",
    var sessionsCount: Int = 0,
    var videoResumeTime: Long = 0,
    var lastStartDate: Long = 0,
    var timeZoneOffSet: Long = 0,
    var equipmentId: Int = 0,
    var completionPercent: Int = 0,
    var accumulatedWatts: Int = 0,
    var accumulatedKcalories: Int = 0,
    var powerAvg: Int = 0,
    var powerMax: Int = 0,
    var powerMin: Int = 0,
    var speedAvg: Float = 0f,
    var speedMax: Float = 0f,
    var speedMin: Float = 0f,
    var heartRateAvg: Int = 0,
    var heartRateMax: Int = 0,
    var heartRateMin: Int = 0,
    var cadenceAvg: Int = 0,
    var cadenceMax: Int = 0,
    var cadenceMin: Int = 0,
    var thumbnailSmall: String = "",
    var thumbnailMedium: String = "",
    var thumbnailLarge: String = "",
    var userId: Int = 0,
    var activityId: Int = 0,
    var equipmentType: String = "",
    var sport: String = "",
    var isMultiplayer: Boolean = false,
    var polylineImageUrl: String = "",
    var likesCount: Int = 0,
    var commentsCount: Int = 0,
    var hasLiked: Boolean = false,
    var hasCommented: Boolean = false,
    var videoId: Int = 0,
    var createdAt: Long = 0,
    var updatedAt: Long = 0,
    var user: UserObject = UserObject(),
) {
    // lastStartDate is in seconds; the formatter expects milliseconds
    fun getDateLast(context: Context): String {
        // For example, 1700000000 becomes 1700000000000; the product is a Long, and the default 0
        // is formatted as the epoch instant.
        return Util.convertTimestampToStringWithHour(context, lastStartDate * 1000)
    }
}
