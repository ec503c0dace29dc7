/*
 * Gives each timeline entry kind its postType string, for example BADGE_UNLOCKED carries
 * "badge_unlocked".
 */
package com.jalrilia.api.helper.rx

enum class TimelineType(val postType : String) {
    ACTIVITY_COMPLETED("activity_session_completed"),
    USER_FOLLOWED("user_followed"),
    BADGE_UNLOCKED("badge_unlocked"),
    VIDEO_ADDED("video_added"),
    VIDEO_COACHING_ADDED("video_coaching_added"),
    PLAYLIST_UNLOCKED("playlist_unlocked"),
    AD("ad")
}
