package com.jalrilia.api.helper.retrofit.repositories

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.model.APIV3Response

/**
 * Provide management for multiplayer manager api requests
 */
object MultiPlayersEventRepository {

    private const val PARAM_TYPE = "type"
    private const val PARAM_SPORTS = "sports"
    private const val PARAM_STATUSES = "statuses"

    private val LOG_TAG = javaClass.simpleName

    /**
     * This joins multi-valued query values. For example, [CYCLING, ROWING] becomes
     * "cycling|rowing".
     */
    private const val SEPARATOR = "|"

    // Useful to send the user back to the main interface
    var goBack = false

    // Manage retrieve value for MP exercise screen activity started by the server
    var kickByServer = false

    // The current multi player event running, null otherwise
    var multiPlayersEvent: MultiplayerEvent? = null


    /**
     * stringValue is the value sent to the API as the event type.
     */
    enum class Type(val stringValue: String) {
        OFFICIAL("official"),
        OFFICIAL_SECTION("official_section"),
        OFFICIAL_COACHING("official_coaching"),
        OTHER_EVENTS("other_events"),
        MY_EVENTS("my_events"),
        PERSONAL_EVENT("personal_event"),
        FOLLOWING_EVENT("following_event"),
        PARTNER_EVENT("partner_event"),
        BROWSE("browse")
    }

    enum class Sports(val stringValue: String) {
        CYCLING("cycling"),
        RUNNING("running"),
        ROWING("rowing"),
        /**
         * This value is already joined with SEPARATOR, so joining [ALL] sends all three sports.
         */
        ALL("cycling|running|rowing")
    }

    /**
     * Several statuses are joined into one value. For example, [SCHEDULED, IN_LOBBY] becomes
     * "scheduled|in_lobby".
     */
    enum class Statuses(val stringValue: String) {
        CANCELLED("cancelled"),
        SCHEDULED("scheduled"),
        IN_LOBBY("in_lobby"),
        IN_PROGRESS("in_progress"),
        DONE("done")
    }

    /**
     * Retrieve MP events
     *
     * @param type The type of the MP event
     * @param sports The sports supported by the MP event
     * @param statuses The state of the MP event
     * @param equipmentType The main device type supported by the MP event
     *
     * @return The request response containing the list of selected MP event
     */
    suspend fun getListMultiPlayersEvents(
        type: Type, sports: Array<Sports>, statuses: Array<Statuses>,
        equipmentType: String
    ): APIV3Response<List<MultiplayerEvent>> =
        getListMultiPlayersEvents(
            type.stringValue,
            sports.joinToString(SEPARATOR) { it.stringValue },
            statuses.joinToString(SEPARATOR) { it.stringValue },
            equipmentType
        )

    /**
     * Use this overload when the sports value is already joined and should be sent as given.
     */
    suspend fun getListMultiPlayersEvents(
        type: Type, sports: String, statuses: Array<Statuses>,
        equipmentType: String
    ): APIV3Response<List<MultiplayerEvent>> = getListMultiPlayersEvents(
        type.stringValue, sports, statuses.joinToString(SEPARATOR) { it.stringValue },
        equipmentType
    )

    /**
     * All other overloads end here, and the strings are passed to the client unchanged.
     */
    suspend fun getListMultiPlayersEvents(
        type: String,
        sports: String,
        statuses: String,
        equipmentType: String
    ): APIV3Response<List<MultiplayerEvent>> = NewJalriliaApi.apiV3Client.getMultiPlayerEvents(
        type, sports,
        statuses, equipmentType
    )

    /**
     * Retrieve MP events
     *
     * @param type The type of the MP event
     * @param featureName The current used device name
     * @param statuses The state of the MP event
     * @param equipmentType The main device type supported by the MP event
     *
     * @return The request response containing the list of selected MP event
     */
    suspend fun getListMultiPlayersFilteredBySportsApp(
        type: Type, featureName: String,
        statuses: Array<Statuses>, equipmentType: String
    ): APIV3Response<List<MultiplayerEvent>> = getListMultiPlayersEvents(
        type,
        getSportByFeatureName(featureName), statuses, equipmentType
    )

    /**
     * Create a new MP event
     *
     * @param event The MP event to send
     *
     * @return The request response containing details of the created MP event
     */
    suspend fun createEvent(event: MultiplayerEvent): APIV3Response<Any> =
        NewJalriliaApi.apiV3Client.createMultiPlayersEvent(
            event.videoType,
            if (event.videoType == "section") event.video.id.toString() else null,
            if (event.videoType == "coaching") event.video.id.toString() else null,
            event.startTime.toString(),
            event.sport,
            event.eventType,
            if (event.eventType == "specific_followers") event.followers.joinToString(
                SEPARATOR
            ) { it.id.toString() } else null,
            event.equipmentType
        )

    /**
     * Retrieve an event by its unique id
     *
     * @param event The MP event reference to retrieve
     * @param withAttendees true to add attendees to the MP event
     *
     * @return The MP event formatted by the server
     */
    suspend fun getEvent(
        event: MultiplayerEvent,
        withAttendees: Boolean
    ): APIV3Response<MultiplayerEvent> = NewJalriliaApi.apiV3Client.getEvent(
        event.id,
        if (withAttendees) "with_followers" else ""
    )

    /**
     * Decline participate to the event
     *
     * @param event The MP reference containing the Id of the event to decline
     */
    suspend fun declineMultiPlayersEvent(event: MultiplayerEvent) {
        // The response is discarded, so callers only learn of failure through a thrown exception.
        NewJalriliaApi.apiV3Client.declineEvent(event.id)
    }

    /**
     * Delete the event in the server
     *
     * @param event The MP event reference to delete
     */
    suspend fun deleteMultiPlayersEvent(event: MultiplayerEvent): APIV3Response<Any> =
        NewJalriliaApi.apiV3Client.deleteEvent(event.id)

    /**
     * Edit the server equivalent for the MP event
     *
     * @param event THe MP event to edit
     *
     * @return The MP event formatted by the server
     */
    suspend fun editMultiPlayersEvent(event: MultiplayerEvent): APIV3Response<Any> =
        NewJalriliaApi.apiV3Client.editEvent(
            event.id, event.startTime, event.followers.joinToString(SEPARATOR) {
                // Followers are sent as pipe-joined ids, such as "12|34". An empty list sends an
                // empty string.
                it.id.toString()
            })

    /**
     * Return a list of sport supported by the current device
     *
     * @param featureName The current used device name
     *
     * @return A list of sport for the featureName
     */
    private fun getSportByFeatureName(featureName: String): Array<Sports> {
        // Matching is exact and case-sensitive. Any unknown or differently cased name falls back
        // to ALL.
        return when (featureName) {
            "tunturi" -> arrayOf(Sports.CYCLING, Sports.RUNNING)
            "btwinEmbedded" -> arrayOf(Sports.CYCLING)
            "btwinTraining" -> arrayOf(Sports.CYCLING)
            "waterrower" -> arrayOf(Sports.ROWING)
            else -> arrayOf(Sports.ALL)
        }
    }

}
