/*
 * Holds one timeline entry as a mutable data class, with its entry type, the user, like and
 * comment counts and flags, one payload object for each entry kind, and a list of ads; every field
 * has a non-null default.
 */
package com.jalrilia.api.helper.model

import com.jalrilia.api.helper.rx.TimelineType

/**
 * Default arguments are evaluated on every constructor call, so each instance gets its own
 * ArrayList and payload objects; copy() is shallow, so a copy shares adList and the payload
 * objects with the original.
 */
data class TimelineObject(
    var id: Int = 0,
    var createdAt: Long = 1554286552L,
    var updatedAt: Long = 1554286560L,
    var type: TimelineType = TimelineType.ACTIVITY_COMPLETED,
    var user: UserObject = UserObject(),
    var likeable: Boolean = false,
    var commentable: Boolean = false,
    var likes: Int = 0,
    var comments: Int = 0,
    var hasLiked: Boolean = false,
    var hasCommented: Boolean = false,
    var activityCompleted: ActivityCompleted = ActivityCompleted(),
    var badgeUnlocked: BadgeUnlocked = BadgeUnlocked(),
    var userFollowed: UserFollowed = UserFollowed(),
    var videoObject: VideoObject = VideoObject(),
    var playlistObject: PlaylistObject = PlaylistObject(),
    var adList: MutableList<AdObject> = ArrayList()
)
