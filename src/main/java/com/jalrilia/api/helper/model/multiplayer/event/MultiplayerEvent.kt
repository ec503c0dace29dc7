/*
 * Holds one multiplayer event that Gson fills from the JSON keys named in each SerializedName,
 * with nested author, video, follower and resumable session objects. Its checks compare the raw
 * type and status strings exactly against the stringValue of MultiPlayersEventRepository's Type
 * and Statuses constants. Lobby time left turns startTime from seconds into milliseconds before
 * subtracting the clock: startTime 1000 at 999,500 ms gives 500, and it turns negative once the
 * start has passed.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository

/**
 * Fields declared var can be reassigned after parsing, while roomId and resumableActivity may
 * arrive as null.
 */
data class MultiplayerEvent(
        @SerializedName("id") val id: Int,
        @SerializedName("room_id") val roomId: String?,
        @SerializedName("start_time") var startTime: Long,
        @SerializedName("sport") var sport: String,
        @SerializedName("status") var status: String,
        @SerializedName("players_max_count") val playersMaxCount: Int,
        @SerializedName("players_current_count") val playersCurrentCount: Int,
        @SerializedName("equipment_type") var equipmentType: String,
        @SerializedName("featured") val featured: Boolean,
        @SerializedName("video_type") val videoType: String,
        @SerializedName("type") val type: String,
        @SerializedName("event_type") var eventType: String,
        @SerializedName("author") val author: Author,
        @SerializedName("video") val video: Video,
        @SerializedName("followers") var followers: List<UserObject>,
        @SerializedName("resumable_activity") var resumableActivity: MultiplayersSession?,
        @SerializedName("video_free") var videoIsFree: Boolean
) {
    /**
     * Both conditions must hold, so a personal event in any status other than scheduled returns
     * false.
     */
    fun canBeEdited() =
            type == MultiPlayersEventRepository.Type.PERSONAL_EVENT.stringValue &&
            status == MultiPlayersEventRepository.Statuses.SCHEDULED.stringValue

    /**
     * Only following events qualify, with no check of status.
     */
    fun canBeDiscard() = type == MultiPlayersEventRepository.Type.FOLLOWING_EVENT.stringValue

    // startTime is in seconds
    fun getTimeLeftInLobbyInMillisecond() = startTime * 1000 - System.currentTimeMillis()

    /**
     * Personal, following or partner events return true, and any other type string returns false.
     */
    fun isAudioAvailable() =
        (type == MultiPlayersEventRepository.Type.PERSONAL_EVENT.stringValue ||
        type == MultiPlayersEventRepository.Type.FOLLOWING_EVENT.stringValue ||
        type == MultiPlayersEventRepository.Type.PARTNER_EVENT.stringValue)
}
