/*
 * Loads three lists of multiplayer events from MultiPlayersEventRepository and publishes them
 * through LiveData: the user's own events, other events, and joinable events. Each load runs in a
 * viewModelScope coroutine on Dispatchers.IO and publishes with postValue. The sport, activity
 * type and running equipment filters are saved in the default SharedPreferences, and init restores
 * them into multiplayerJointFilter and equipmentType. The class is also the socket's join
 * listener: each notification callback reloads its matching list, and connection errors set
 * notificationServiceSocketConnectionError to true.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.remotedisplay.notification.NotificationServiceSocket
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.filters.MultiplayerJoinFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiplayerJoinViewModel(app: Application) : AndroidViewModel(app),
    NotificationServiceSocket.JoinMultiplayerListener {


    /**
     * Filled from Type.MY_EVENTS; when the response has null data, this becomes an empty list.
     */
    var scheduledMultiplayerEvents = MutableLiveData<List<MultiplayerEvent>>()
    /**
     * Filled from Type.OTHER_EVENTS by updateFeaturedSessions.
     */
    var officialMultiPlayerEvents = MutableLiveData<List<MultiplayerEvent>>()
    /**
     * Filled by updateJoinableSessions using the activity type, the saved sports and the running
     * type.
     */
    var joinableMultiPlayerEvents = MutableLiveData<List<MultiplayerEvent>>()

    /**
     * LiveData triggered on connection/reconnection error when subscribing to/listening socket
     */
    private val notificationServiceSocketConnectionError : MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * This returns the mutable object itself. Nothing in this class sets it back to false after it
     * becomes true.
     */
    fun getNotificationServiceSocketConnectionError() : MutableLiveData<Boolean>{
        return notificationServiceSocketConnectionError
    }

    /**
     * Running equipment type filter (treadmill / elliptical)
     */
    val equipmentType = MutableLiveData<String>().apply { value = "" }

    // Preference
    private val prefs = PreferenceManager.getDefaultSharedPreferences(getApplication())

    /**
     * Holds the authorized and selected sports and activityTypeFilter; updateJoinableSessions
     * reads activityTypeFilter from here.
     */
    val multiplayerJointFilter = MultiplayerJoinFilter()
    /**
     * The same three statuses are sent with every one of the three list requests.
     */
    private val statusFilter = arrayOf(
        MultiPlayersEventRepository.Statuses.SCHEDULED,
        MultiPlayersEventRepository.Statuses.IN_PROGRESS,
        MultiPlayersEventRepository.Statuses.IN_LOBBY
    )
    private val defaultSportFilters: String

    init {
        // Maps the feature name to a pipe-separated sport list. For example, "tunturi" gives
        // "cycling|running", so rowing is never authorized. Any unlisted name gets all three
        // sports.
        defaultSportFilters = when (ApplicationParams.getInstance().jalriliaFeatureName) {
            "bhByJalrilia", "training", "kettmaps" -> {
                "cycling|running|rowing"
            }
            "waterrower" -> {
                "rowing"
            }
            "tunturi" -> {
                "cycling|running"
            }
            "btwinTraining" -> {
                "cycling"
            }
            else -> {
                "cycling|running|rowing"
            }
        }
    }

    /**
     * Initializers run in declaration order, so this is assigned between the two init blocks.
     */
    private var featureName: String = ApplicationParams.getInstance().jalriliaFeatureName

    /**
     * setDefaultFilters ANDs each saved sport with its authorized flag, so setAuthorizedFilters
     * must run first. For example, with "waterrower" and a saved "cycling|running", no sport ends
     * up selected.
     */
    init {
        setAuthorizedFilters()
        setDefaultFilters()
        setTypeRunning()
    }

    private fun updateScheduledSessions() {
        // If the repository throws, the handler receives the exception and the LiveData keeps its
        // previous list.
        viewModelScope.launch(Dispatchers.IO + UpdateScheduledSessionsExceptionHandler) {

            scheduledMultiplayerEvents.postValue(
                MultiPlayersEventRepository.getListMultiPlayersFilteredBySportsApp(
                    MultiPlayersEventRepository.Type.MY_EVENTS,
                    featureName,
                    statusFilter,
                    equipmentType.value!!
                ).data ?: ArrayList()
            )
        }

    }

    private fun updateFeaturedSessions() {
        viewModelScope.launch(Dispatchers.IO + UpdateFeaturedSessionsExceptionHandler) {
            officialMultiPlayerEvents.postValue(
                MultiPlayersEventRepository.getListMultiPlayersFilteredBySportsApp(
                    MultiPlayersEventRepository.Type.OTHER_EVENTS,
                    featureName,
                    statusFilter,
                    equipmentType.value!!
                ).data ?: ArrayList()
            )
        }

    }

    private fun updateJoinableSessions(runningTypeFilter: String) {
        // The sports string comes from preferences, falling back to the feature's
        // defaultSportFilters, not from the filter object's selection.
        viewModelScope.launch(Dispatchers.IO + UpdateJoinableSessionsExceptionHandler) {
            joinableMultiPlayerEvents.postValue(
                MultiPlayersEventRepository.getListMultiPlayersEvents(
                    multiplayerJointFilter.activityTypeFilter,
                    prefs.getString(
                        "join_multiplayer_session_sports_filter",
                        defaultSportFilters
                    )!!,
                    statusFilter,
                    runningTypeFilter
                ).data ?: ArrayList()
            )

        }
    }

    private fun setDefaultFilters() {
        // Matching uses contains, so the order of sports in the saved string does not matter.
        val sportFilters = prefs.getString(
            "join_multiplayer_session_sports_filter",
            "cycling|running|rowing"
        )!!
        multiplayerJointFilter.setSportSelected(
            sportFilters.contains("cycling")
                    && multiplayerJointFilter.cyclingAuthorized,
            sportFilters.contains("running")
                    && multiplayerJointFilter.runningAuthorized,
            sportFilters.contains("rowing")
                    && multiplayerJointFilter.rowingAuthorized
        )
        // During init this logs "" because setTypeRunning has not run yet.
        Log.d("MPJOIN", equipmentType.value)
        // A stored value that matches none of the three branches leaves activityTypeFilter
        // unchanged.
        when (prefs.getString(
            "join_multiplayer_session_activity_type_filter",
            MultiPlayersEventRepository.Type.OFFICIAL.stringValue
        )) {
            MultiPlayersEventRepository.Type.OFFICIAL.stringValue -> {
                multiplayerJointFilter.activityTypeFilter =
                    MultiPlayersEventRepository.Type.OFFICIAL
            }
            MultiPlayersEventRepository.Type.OFFICIAL_SECTION.stringValue -> {
                multiplayerJointFilter.activityTypeFilter =
                    MultiPlayersEventRepository.Type.OFFICIAL_SECTION
            }
            MultiPlayersEventRepository.Type.OFFICIAL_COACHING.stringValue -> {
                multiplayerJointFilter.activityTypeFilter =
                    MultiPlayersEventRepository.Type.OFFICIAL_COACHING
            }
        }
    }

    /**
     * Public, so callers can reload equipmentType from preferences after the running type filter
     * has been saved.
     */
    fun setTypeRunning() {
        equipmentType.value = prefs.getString(
            "join_multiplayer_session_running_type_filter",
            "treadmill | elliptical"
        )!!
    }

    private fun setAuthorizedFilters() {
        multiplayerJointFilter.setAuthorized(
            defaultSportFilters.contains("cycling"),
            defaultSportFilters.contains("running"),
            defaultSportFilters.contains("rowing"),
        )
    }


    fun updateJoinableSessionsFilters(
        cyclingSelected: Boolean,
        runningSelected: Boolean,
        rowingSelected: Boolean,
        outdoor: Boolean,
        coaching: Boolean,
        treadmillSelected: Boolean,
        ellipticalSelected: Boolean
    ) {
        var isCyclingSelected = cyclingSelected
        var isRunningSelected = runningSelected
        var isRowingSelected = rowingSelected
        // Selecting no sport is treated as selecting all three, so a non-empty sport string is
        // always saved and sent.
        if (!(isCyclingSelected || isRunningSelected || isRowingSelected)) {
            isCyclingSelected = true
            isRunningSelected = true
            isRowingSelected = true
        }

        // Stockage des filtres de sports
        var sportFilters = ""

        if (isCyclingSelected)
            sportFilters += "cycling"

        if (isRunningSelected)
            // A separator is added only when a sport comes before it. For example, running plus
            // rowing without cycling gives "running|rowing".
            sportFilters += (if (isCyclingSelected) "|" else "") + "running"

        if (isRowingSelected)
            sportFilters += (if (isCyclingSelected || isRunningSelected) "|" else "") + "rowing"


        // Outdoor and coaching both on, or both off, fall back to OFFICIAL.
        var activityTypeFilter =
            if (outdoor && !coaching)
                MultiPlayersEventRepository.Type.OFFICIAL_SECTION
            else if (coaching && !outdoor)
                MultiPlayersEventRepository.Type.OFFICIAL_COACHING
            else
                MultiPlayersEventRepository.Type.OFFICIAL
        // Treadmill alone gives "treadmill", both give "treadmill|elliptical", and neither gives
        // "".
        val runningTypeFilter =
            (if (treadmillSelected) "treadmill" else "") + (if (treadmillSelected && ellipticalSelected) "|" else "") + (if (ellipticalSelected) "elliptical" else "")
        with(prefs.edit()) {
            Log.e("MPJOIN", "UPDATE FILTERS NEW " + sportFilters + " " + activityTypeFilter + " " + runningTypeFilter)
            putString(
                "join_multiplayer_session_sports_filter",
                sportFilters
            )
           putString(
               "join_multiplayer_session_running_type_filter",
               runningTypeFilter
           )
            putString(
                "join_multiplayer_session_activity_type_filter",
                activityTypeFilter.stringValue
            )
            // commit writes synchronously, so the preferences are stored before the joinable list
            // reloads from them.
            commit()
        }
        multiplayerJointFilter.setSportSelected(
            isCyclingSelected,
            isRunningSelected,
            isRowingSelected
        )
        multiplayerJointFilter.activityTypeFilter = activityTypeFilter
        // Only the joinable list reloads here. equipmentType is not updated, so later refreshes
        // use its old value until setTypeRunning is called.
        updateJoinableSessions(runningTypeFilter)
    }

    /**
     * The three loads run as separate coroutines, so their results may arrive in any order.
     */
    fun refreshLists() {
        Log.d("MPJOIN","REFRESH LISTS")
        updateScheduledSessions()
        updateFeaturedSessions()
        updateJoinableSessions(equipmentType.value!!)
    }

    /**
     * Uses setValue rather than postValue, so it must be called on the main thread.
     */
    fun removeLists()
    {
        scheduledMultiplayerEvents.value = emptyList()
        officialMultiPlayerEvents.value = emptyList()
        joinableMultiPlayerEvents.value = emptyList()
    }

    fun listenToNotificationServiceSocket(notificationsServiceSocket: NotificationServiceSocket) {
        Log.d("MPOPTI","JOIN listen to service socket")
        // Lists load before the listener is registered. The error check afterwards reports a
        // socket that had already failed before registration.
        refreshLists()
        notificationsServiceSocket.setJoinMultiplayerListener(this)
        if (notificationsServiceSocket.connectionError) {
            notificationServiceSocketConnectionError.postValue(true)
        }
    }

    fun removeNotificationServiceSocketListener(notificationsServiceSocket: NotificationServiceSocket?) {
        Log.d("MPOPTI","JOIN remove service socket")
        // A null socket makes this a no-op.
        notificationsServiceSocket?.setJoinMultiplayerListener(null)
    }

    /**
     * Each socket callback reloads only the list it concerns.
     */
    override fun onNewScheduledEvents() {
        updateScheduledSessions()
    }

    override fun onNewFeaturedEvents() {
        updateFeaturedSessions()
    }

    override fun onNewJoinableEvents() {
        // Uses the current equipmentType, which may be older than the running type most recently
        // saved by updateJoinableSessionsFilters.
        updateJoinableSessions(equipmentType.value!!)
    }

    /**
     * postValue lets this be called from a non-main thread.
     */
    override fun onConnectionError() {
        notificationServiceSocketConnectionError.postValue(true)
    }

}
