/*
 * Loads the browse screen's video and playlist sections from NewJalriliaApi.apiV3Client. It also
 * keeps a live list of multiplayer events that a NotificationServiceSocket asks it to refresh.
 * Each public loader launches a main-thread coroutine and calls a private suspend helper, which
 * runs the request on Dispatchers.IO and stores the raw response in a private LiveData; the loader
 * then reads that response back to publish a list and its Meta. Some sections append each new page
 * to the list already held, while others replace it. Events come from MultiPlayersEventRepository
 * through refreshList, which runs on registration and on each socket browse event; onCleared
 * cancels the two loader scopes.
 */
package com.jalrilia.trainingapps.helper.fragment.browse

import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.api.helper.model.playlist.ResponsePlaylistWithUnlocked
import com.jalrilia.api.helper.model.playlist.ResponsePlaylistWithoutUnlocked
import com.jalrilia.api.helper.model.video.Meta
import com.jalrilia.api.helper.model.video.ResponseVideoList
import com.jalrilia.api.helper.model.video.VideoListModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.kinomapcommon.util.getDouble
import com.jalrilia.remotedisplay.notification.NotificationServiceSocket
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.FilterActivity

import java.io.IOException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes all its state as LiveData fields and implements the socket's browse listener, so the
 * socket can call back into refreshList and onConnectionError.
 */
class BrowseSoloViewModel : ViewModel(), NotificationServiceSocket.BrowseMultiplayerListener {

    /**
     * Replaced as a whole on each refresh, and set to an empty list instead of null when the
     * repository returns no data.
     */
    val listTrainingsMultiPlayers = MutableLiveData<List<MultiplayerEvent>>()
    /**
     * Starts false and is only ever set to true here, by a socket callback or on registration;
     * nothing in this class resets it.
     */
    val notificationServiceSocketConnectionError = MutableLiveData(false)
    /**
     * There are two separate supervisor jobs. A failed child coroutine is logged by its scope's
     * handler without cancelling the job, so later loads in the same scope still start. Both jobs
     * are cancelled in onCleared.
     */
    private val viewModelJob = SupervisorJob()
    private val viewModelJob2 = SupervisorJob()
    /**
     * Runs on the main thread so LiveData.value can be set directly once each IO switch returns.
     * Any exception other than the IOException caught inside a loader, such as a
     * NullPointerException from a !! read or a ClassCastException from a list cast, reaches this
     * handler and is only logged.
     */
    private val uiScope = CoroutineScope(
        Dispatchers.Main + viewModelJob + CoroutineExceptionHandler { _, throwable ->
            Log.e("BROWSEDEBUG", "error when getting trainings multiplayers $throwable")
        })
    /**
     * Used by the all-videos and recommended-filters loaders and kept apart from uiScope, with the
     * same main dispatcher and a logging-only handler.
     */
    private val uiScope2 =  CoroutineScope(
        Dispatchers.Main + viewModelJob2 + CoroutineExceptionHandler { _, throwable ->
            Log.e("BROWSEDEBUGs", "error when getting $throwable")
        })

    //--------------------------------------------------------------------------------------
    // section for list of video
    //--------------------------------------------------------------------------------------
    val browseType = MutableLiveData<String>()
    /**
     * These display flags start as true, isRefreshList as false, and nothing in this class writes
     * any of them afterwards.
     */
    val showPlaceHolder = MutableLiveData<Boolean>().apply { value = true }
    val showPlaceHolderPlaylist = MutableLiveData<Boolean>().apply { value = true }
    val addButton = MutableLiveData<Boolean>().apply { value = true }
    val addButtonPlaylist = MutableLiveData<Boolean>().apply { value = true }
    val addButtonRecommended = MutableLiveData<Boolean>().apply { value = true }
    val addButtonPlaylistRecommended = MutableLiveData<Boolean>().apply { value = true }
    val isRefreshList = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Private, and read only when building the all-playlists request, where its current value is
     * sent as the playlist type.
     */
    private val typePlaylist = MutableLiveData<String>().apply { value = "" }
    val typeAllVideo = MutableLiveData<Int>()

    // videos RECOMMENDED
    private val responseVideoRecommended = MutableLiveData<ResponseVideoList>()
    /**
     * Each section has a private raw response, written by its API helper, from which its loader
     * derives this list and the matching Meta.
     */
    val listVideosRecommended = MutableLiveData<ArrayList<VideoListModel>>()
    val metaVideoRecommended = MutableLiveData<Meta>()


    // videos FAVORITE
    private val responseVideoFavorite = MutableLiveData<ResponseVideoList>()
    /**
     * Accumulates pages, because getVideosSectionFavorites appends each response to the items
     * already here.
     */
    val listVideosFavorites = MutableLiveData<ArrayList<VideoListModel>>()
    val metaVideoFavorite = MutableLiveData<Meta>()

    // videos RECOMMENDED_AS
    private val responseVideoRecommendedAS = MutableLiveData<ResponseVideoList>()
    /**
     * Built up page by page from the recommended endpoint by getVideosRecommendedFilters,
     * separately from listVideosRecommended, which is replaced on each call.
     */
    val listVideosRecommendedAS = MutableLiveData<ArrayList<VideoListModel>>()
    private val metaVideoRecommendedAS = MutableLiveData<Meta>()


    private val responseVideo = MutableLiveData<ResponseVideoList>()
    /**
     * Replaced on each getVideosAll call, which requests no page number.
     */
    val listVideo = MutableLiveData<ArrayList<VideoListModel>>()
    val metaVideo = MutableLiveData<Meta>()

    private val responseVideoAS = MutableLiveData<ResponseVideoList>()
    /**
     * Built up page by page from the filtered video endpoint, using the filter settings read from
     * SharedPreferences on each call.
     */
    val listVideosAS = MutableLiveData<ArrayList<VideoListModel>>()
    private val metaListVideoAS = MutableLiveData<Meta>()

    //----- Playlist list parameters -----------

    //------ playlist RECOMMENDED params---------------------
    private val apiResponsePlayListRecommended = MutableLiveData<ResponsePlaylistWithoutUnlocked>()
    /**
     * Replaced, not appended, by each getPlaylistSectionRecommended call.
     */
    val listPlaylistRecommended = MutableLiveData<ArrayList<PlaylistModel>>()
    val playListRecommendedMeta = MutableLiveData<Meta>()

    //------ playlist ALL params With Filters ---------------------
    private val apiResponsePlayListAllFilters = MutableLiveData<ResponsePlaylistWithUnlocked>()
    /**
     * Appended page by page; each page adds its unlocked playlists first and then the rest, as
     * built by getAllPlaylist.
     */
    val listPlaylistAllFilters = MutableLiveData<ArrayList<PlaylistModel>>()
    private val playListAllMetaFilters = MutableLiveData<Meta>()

    //------ playlist ALL params ------------------------------------
    private val apiResponsePlayListAll = MutableLiveData<ResponsePlaylistWithUnlocked>()
    /**
     * Replaced on each call with the unlocked-then-all list of the latest page only.
     */
    val listPlaylistAll = MutableLiveData<ArrayList<PlaylistModel>>()
    val playListAllMeta = MutableLiveData<Meta>()

    //------ playlist RECOMMENDED REC With Filters ---------------------
    private val apiResponsePlayListRecFilters = MutableLiveData<ResponsePlaylistWithoutUnlocked>()
    /**
     * Appended page by page from the featured endpoint, unlike listPlaylistRecommended, which uses
     * the same endpoint but is replaced.
     */
    val listPlaylistRecFilters = MutableLiveData<ArrayList<PlaylistModel>>()
    private val metaPlayListRecFilter = MutableLiveData<Meta>()

    //------ playlist FAVORITE params ---------------------
    private val responsePlaylistFavorite = MutableLiveData<ResponsePlaylistWithoutUnlocked>()
    /**
     * Appended page by page by getPlaylistFavorites.
     */
    val listPlaylistFavorites = MutableLiveData<ArrayList<PlaylistModel>>()
    val metaPlaylistFavorite = MutableLiveData<Meta>()

    /**
     * Stays null until the first getVideosSectionFavorites call, which is its only writer in this
     * class.
     */
    val isClickabled = MutableLiveData<Boolean>()

    companion object {
        const val EDITABLE_MODE = "editable_mode"
    }

    /**
     * Appends the requested page of favorite playlists of the given type. Example: with 20
     * playlists held and a page of 10 returned, the new list has 30, with the old items first. It
     * is built in a fresh ArrayList and then assigned, so observers receive a new instance; a page
     * requested twice is appended twice, since nothing here removes duplicates.
     */
    fun getPlaylistFavorites(type: String, page: Int) {
        uiScope.launch {
            try {
                getPlaylistFavoritesAPI(type, page)
                val tempListPlaylist = arrayListOf<PlaylistModel>()
                listPlaylistFavorites.value?.let {
                    tempListPlaylist.addAll(it)
                }
                // This `.value` read relies on the response having been set on the main thread
                // before this coroutine continued.
                responsePlaylistFavorite.value!!.run {
                    tempListPlaylist.addAll(
                        this.data as ArrayList<PlaylistModel>
                    )
                }
                listPlaylistFavorites.value = tempListPlaylist
                metaPlaylistFavorite.value = responsePlaylistFavorite.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    /**
     * Assigns with .value after withContext returns, so the write happens on the main thread and
     * the caller's next line can read it.
     */
    private suspend fun getPlaylistFavoritesAPI(type: String, page: Int) {
        responsePlaylistFavorite.value = withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.getPlaylistFavorites(page, type)
        }
    }

    /**
     * Shows only the latest page of featured playlists for the sport, dropping any previous items.
     */
    fun getPlaylistSectionRecommended(sport: String, currentPage: Int) {
        uiScope.launch {
            try {
                getPlaylistSectionRecommendedAPI(sport, currentPage)

                listPlaylistRecommended.value =
                    apiResponsePlayListRecommended.value!!.data as ArrayList<PlaylistModel>
                playListRecommendedMeta.value = apiResponsePlayListRecommended.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    private suspend fun getPlaylistSectionRecommendedAPI(sport: String, currentPage: Int) {
        apiResponsePlayListRecommended.value = withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.getPlayListFeatured(
                sport,
                currentPage
            )
        }
    }

    /**
     * Builds the latest page's list through getAllPlaylist and replaces listPlaylistAll; unlike
     * the filters variant, it does not keep earlier pages.
     */
    fun getPlaylistSectionAll(sport: String, page: Int) {
        uiScope.launch {
            try {
                getPlaylistSectionAllAPI(sport, page)
                val tempListPlaylist = arrayListOf<PlaylistModel>()
                tempListPlaylist.addAll(getAllPlaylist(apiResponsePlayListAll))

                listPlaylistAll.value = tempListPlaylist
                playListAllMeta.value = apiResponsePlayListAll.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    /**
     * Stores the response with postValue from inside the IO block rather than assigning it on
     * return. The type sent is typePlaylist's current value, not a parameter.
     */
    private suspend fun getPlaylistSectionAllAPI(sport: String, page: Int) {
        withContext(Dispatchers.IO) {
            apiResponsePlayListAll.postValue(
                NewJalriliaApi.apiV3Client.getPlayListFilters(
                    sport, typePlaylist.value, page
                )
            )
        }
    }

    /**
     * Makes the same request as getPlaylistSectionAll but with an explicit type, and appends each
     * page's unlocked-then-all items to those already held. Example: with 4 held, a page with 1
     * unlocked and 3 others gives 8.
     */
    fun getPlaylistSectionAllFilters(sport: String, type: String, page: Int) {
        uiScope.launch {
            try {
                getPlaylistSectionAllFiltersAPI(sport, type, page)

                val tempListPlaylist = arrayListOf<PlaylistModel>()
                listPlaylistAllFilters.value?.let {
                    tempListPlaylist.addAll(it)
                }
                tempListPlaylist.addAll(getAllPlaylist(apiResponsePlayListAllFilters))

                listPlaylistAllFilters.value = tempListPlaylist
                playListAllMetaFilters.value = apiResponsePlayListAllFilters.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    /**
     * Posts the response from the IO thread with postValue, which may be called from any thread.
     */
    private suspend fun getPlaylistSectionAllFiltersAPI(sport: String, type: String, page: Int) {
        withContext(Dispatchers.IO) {
            apiResponsePlayListAllFilters.postValue(
                NewJalriliaApi.apiV3Client.getPlayListFilters(
                    sport, type, page
                )
            )
        }
    }

    /**
     * Appends featured playlists page by page; sport may be null and is passed through unchanged
     * to the request.
     */
    fun getPlaylistRecFilters(sport: String?, page: Int) {
        uiScope.launch {
            try {
                getPlaylistRecFiltersAPI(sport, page)
                val tempListPlaylist = arrayListOf<PlaylistModel>()
                listPlaylistRecFilters.value?.let {
                    tempListPlaylist.addAll(it)
                }
                apiResponsePlayListRecFilters.value!!.run {
                    tempListPlaylist.addAll(
                        this.data as ArrayList<PlaylistModel>
                    )
                }
                listPlaylistRecFilters.value = tempListPlaylist
                metaPlayListRecFilter.value = apiResponsePlayListRecFilters.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    /**
     * Uses the featured endpoint, the same one as getPlaylistSectionRecommendedAPI, but posts the
     * result to the separate rec-filters response.
     */
    private suspend fun getPlaylistRecFiltersAPI(sport: String?, page: Int) {
        withContext(Dispatchers.IO) {
            apiResponsePlayListRecFilters.postValue(
                NewJalriliaApi.apiV3Client.getPlayListFeatured(
                    sport, page
                )
            )
        }
    }

    /**
     * Appends one page of favorite videos to listVideosFavorites, using the same copy-then-append
     * steps as the favorite playlists.
     */
    fun getVideosSectionFavorites(page: Int) {
        uiScope.launch {
            try {
                // Item clicks are disabled while the favorites page loads. They are re-enabled
                // after both the list and meta have been updated, or when the load fails.
                isClickabled.value = false
                getVideosSectionFavoritesAPI(page)

                val tempListSection = arrayListOf<VideoListModel>()
                listVideosFavorites.value?.let {
                    tempListSection.addAll(it)
                }
                responseVideoFavorite.value!!.run {
                    tempListSection.addAll(
                        this.data as ArrayList<VideoListModel>
                    )
                }
                listVideosFavorites.value = tempListSection
                metaVideoFavorite.value = responseVideoFavorite.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            } finally {
                // Also runs when the coroutine is cancelled or fails with an exception other than
                // IOException.
                isClickabled.value = true
            }
        }
    }
    //------------ videos section favorites  api call ----------------------------------------------------------

    private suspend fun getVideosSectionFavoritesAPI(page: Int) {
        // Assigned on the main thread after the IO call returns, so the caller can read .value
        // right away.
        responseVideoFavorite.value = withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.getVideosFavorites(
                page
            )
        }
        Log.d("DEVDEBUG", "get videos favorites")
    }

    //-------------- videos section recommended (RECOMMENDED)  --------------------------------------------
    fun getVideosSectionRecommended(page: Int, sport: String) {
        // Replaces listVideosRecommended with one page of recommended videos for the sport;
        // compare getVideosRecommendedFilters, which appends.
        uiScope.launch {
            try {
                getVideosSectionRecommendedAPI(page, sport)
                listVideosRecommended.value =
                    responseVideoRecommended.value!!.data as ArrayList<VideoListModel>
                metaVideoRecommended.value = responseVideoRecommended.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    // Api call videos section recommended  -----------------------------
    private suspend fun getVideosSectionRecommendedAPI(page: Int, sport: String) {
        // The endpoint takes sport then page, the reverse of this method's parameter order.
        withContext(Dispatchers.IO) {
            responseVideoRecommended.postValue(
                NewJalriliaApi.apiV3Client.getVideosRecommended(
                    sport, page
                )
            )
        }
    }

    fun getVideosAll(sport: String) {
        // Launched in uiScope2, so a failure here is logged by that scope's handler and does not
        // touch uiScope loaders.
        uiScope2.launch {
            try {
                getVideosAllAPI(sport)
                listVideo.value =
                    responseVideo.value!!.data as ArrayList<VideoListModel>
                metaVideo.value = responseVideo.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    private suspend fun getVideosAllAPI(sport: String) {
        withContext(Dispatchers.IO) {
            responseVideo.postValue(NewJalriliaApi.apiV3Client.getVideos(sport))
        }
    }

    /**
     * Appends one filtered page to listVideosAS. The filters are read from SharedPreferences on
     * every call, and nothing here clears listVideosAS when they change.
     */
    fun getVideosAllFilters(sport: String?, currentPage: Int, preferences: SharedPreferences) {
        uiScope2.launch {
            try {
                getVideosAllFiltersAPI(sport, currentPage, preferences)

                val tempListvideos = arrayListOf<VideoListModel>()
                listVideosAS.value?.let {
                    tempListvideos.addAll(it)
                }
                responseVideoAS.value!!.run {
                    tempListvideos.addAll(
                        this.data as ArrayList<VideoListModel>
                    )
                }
                listVideosAS.value = tempListvideos
                metaListVideoAS.value = responseVideoAS.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    /**
     * Reads every filter from preferences on the caller's thread. Minimums are always converted;
     * maximums are converted only when moved off their slider bound. It then makes the request on
     * Dispatchers.IO and assigns the response on the main thread.
     */
    private suspend fun getVideosAllFiltersAPI(sport: String?, currentPage: Int, preferences: SharedPreferences) {
        // The !! holds when the key is absent, because the non-null default is returned in that
        // case.
        val qualities: String = preferences.getString(
            "filter_video_quality",
            "good|stabilized"
        )!!

        val filterDurationMin = preferences.getDouble(
            "filter_video_duration_min",
            FilterActivity.RangeSeekbarType.DURATION.min
        )
        // Truncates before scaling: a stored 12.7 becomes 12, then 720.
        val filterDurationMinToSend = filterDurationMin.toInt() * 60
        val filterDurationMax = preferences.getDouble(
            "filter_video_duration_max", FilterActivity.RangeSeekbarType.DURATION.max
        )
        val filterDistanceMin = preferences.getDouble(
            "filter_video_distance_min",
            FilterActivity.RangeSeekbarType.DISTANCE.min
        )
        // Truncates, then multiplies by 1000: a stored 3.5 becomes 3000.
        val filterDistanceMinToSend = filterDistanceMin.toInt() * 1000
        val filterDistanceMax = preferences.getDouble(
            "filter_video_distance_max", FilterActivity.RangeSeekbarType.DISTANCE.max
        )
        val filterSpeedMin = preferences.getDouble(
            "filter_video_avg_speed_min",
            FilterActivity.RangeSeekbarType.SPEED.min
        )
        // Speed, power and slope minimums are sent truncated to Int without scaling, so 24.9
        // becomes 24.
        val filterSpeedMinToSend = filterSpeedMin.toInt()
        val filterSpeedMax = preferences.getDouble(
            "filter_video_avg_speed_max", FilterActivity.RangeSeekbarType.SPEED.max
        )
        val filterPowerMin = preferences.getDouble(
            "filter_video_avg_power_min",
            FilterActivity.RangeSeekbarType.POWER.min
        )
        val filterPowerMinToSend = filterPowerMin.toInt()
        val filterPowerMax = preferences.getDouble(
            "filter_video_avg_power_max", FilterActivity.RangeSeekbarType.POWER.max
        )

        // The sort order defaults to latest when it is not set.
        val sortType: String = preferences.getString(
            "filter_order_by",
            "latest"
        )!!
        val slopeMin = preferences.getDouble(
            "filter_video_slope_min",
            FilterActivity.RangeSeekbarType.SLOPE.min
        )
        val slopeMinToSend = slopeMin.toInt()
        val slopeMax = preferences.getDouble(
            "filter_video_slope_max", FilterActivity.RangeSeekbarType.SLOPE.max
        )
        // Sent as the stored Int, or 0 when the key is absent.
        val hideFinished = preferences.getInt(
            "filter_hide_finished_videos",
            0
        )
        val soundAvailableOnly = preferences.getBoolean(
            "filter_sound_available_only",
            false
        )

        responseVideoAS.value = withContext(Dispatchers.IO) {
            // The difficulty parameters are built by FilterActivity from the same preferences,
            // here on the IO thread.
            val filterDifficultyMap = FilterActivity.getDifficultyParams(preferences)
            // a max left at the slider's upper bound means no limit
            val filterSpeedMaxToSend = if (filterSpeedMax == FilterActivity.RangeSeekbarType.SPEED.max)
                null else filterSpeedMax.toInt()
            // The check is exact Double equality against the slider bound; any other value is
            // truncated and scaled like its minimum. Example: a stored 90.0 below the bound gives
            // 5400, while the bound itself sends null.
            val filterDurationMaxToSend = if (filterDurationMax == FilterActivity.RangeSeekbarType.DURATION.max)
                null else filterDurationMax.toInt() * 60
            val filterDistanceMaxToSend = if (filterDistanceMax == FilterActivity.RangeSeekbarType.DISTANCE.max)
                null else filterDistanceMax.toInt() * 1000
            val slopeMaxToSend = if (slopeMax == FilterActivity.RangeSeekbarType.SLOPE.max)
                null else slopeMax.toInt()
            val powerMaxToSend = if (filterPowerMax == FilterActivity.RangeSeekbarType.POWER.max) null
                else filterPowerMax.toInt()
            // The sound filter is sent as the string true only when enabled and as null otherwise,
            // so false is never sent.
            val soundAvailableValue = if (soundAvailableOnly) soundAvailableOnly.toString()
                else null
            // Arguments are positional and follow the endpoint's order: sport, qualities and
            // difficulty; then min and max pairs for speed, duration, distance, slope and power;
            // then sort, the hide-finished value, sound and page.
            NewJalriliaApi.apiV3Client.getVideoWithFilters(
                sport, qualities, filterDifficultyMap,
                filterSpeedMinToSend, filterSpeedMaxToSend, filterDurationMinToSend,
                filterDurationMaxToSend, filterDistanceMinToSend, filterDistanceMaxToSend,
                slopeMinToSend, slopeMaxToSend, filterPowerMinToSend,
                powerMaxToSend, sortType, hideFinished, soundAvailableValue, currentPage
            )
        }
    }

    //------------ videos section recommended Filters  ------------------------------------------
    fun getVideosRecommendedFilters(currentPage: Int, sport: String) {
        // Appends recommended videos page by page into listVideosRecommendedAS, using the same
        // endpoint as getVideosSectionRecommended.
        uiScope2.launch {
            try {
                getVideosRecommendedFiltersAPI(currentPage, sport)

                val tempListvideos = arrayListOf<VideoListModel>()
                listVideosRecommendedAS.value?.let {
                    tempListvideos.addAll(it)
                }
                responseVideoRecommendedAS.value!!.run {
                    tempListvideos.addAll(
                        this.data as ArrayList<VideoListModel>
                    )
                }
                listVideosRecommendedAS.value = tempListvideos
                metaVideoRecommendedAS.value = responseVideoRecommendedAS.value!!.meta
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    // Api call videos section recommended  -----------------------------
    private suspend fun getVideosRecommendedFiltersAPI(currentPage: Int, sport: String) {
        withContext(Dispatchers.IO) {
            responseVideoRecommendedAS.postValue(
                NewJalriliaApi.apiV3Client.getVideosRecommended(
                    sport, currentPage
                )
            )
        }
    }

    /**
     * Fetches BROWSE events for the app's feature name that are scheduled, in lobby or in
     * progress, and publishes them with postValue because the block runs on Dispatchers.IO. It
     * runs in viewModelScope, which the ViewModel cancels itself when cleared, not in the loader
     * scopes. Failures are logged by the attached handler and leave the current list unchanged.
     */
    fun refreshList() {
        Log.e("DEVOPTI", "REFRESH LIST BROWSE")
        viewModelScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                Log.e("ONGOINGTRAINING", "error when getting ongoing trainings $throwable")
            }) {
            val data = MultiPlayersEventRepository.getListMultiPlayersFilteredBySportsApp(
                MultiPlayersEventRepository.Type.BROWSE,
                ApplicationParams.getInstance().getJalriliaFeatureName(),
                arrayOf(
                    MultiPlayersEventRepository.Statuses.SCHEDULED,
                    MultiPlayersEventRepository.Statuses.IN_LOBBY,
                    MultiPlayersEventRepository.Statuses.IN_PROGRESS
                ),
                "",
            ).data
            // A null data field becomes an empty list, so a successful refresh never publishes
            // null.
            listTrainingsMultiPlayers.postValue(data ?: arrayListOf())
        }
    }

    /**
     * Socket callback; each browse event triggers a full reload rather than applying the event to
     * the current list.
     */
    override fun onNewBrowseEvents() {
        Log.d("DEVOPTI", "on new browse event refresh list")
        refreshList()
    }

    /**
     * Uses postValue so this callback works from any thread.
     */
    override fun onConnectionError() {
        notificationServiceSocketConnectionError.postValue(true)
    }

    /**
     * Refreshes once before registering, so the list is filled even if no event arrives. It then
     * checks the socket's current error flag, since an error from before registration would not
     * reach onConnectionError. A null socket still gets the refresh but sets no listener and no
     * error flag.
     */
    fun listenToNotificationServiceSocket(notificationsServiceSocket: NotificationServiceSocket?) {
        Log.d("DEVOPTI", "listen to service socket")
        refreshList()
        notificationsServiceSocket?.browseMultiplayerListener = this
        if (notificationsServiceSocket?.connectionError == true)
            notificationServiceSocketConnectionError.postValue(true)
    }

    /**
     * Clears the listener so the socket stops calling back into this ViewModel; with a null
     * socket, only the log runs.
     */
    fun removeNotificationServiceSocketListener(notificationsServiceSocket: NotificationServiceSocket?) {
        Log.d("DEVOPTI", "remove service socket")
        notificationsServiceSocket?.browseMultiplayerListener = null
    }

    /**
     * Flattens a ResponsePlaylistWithUnlocked into one list, data.unlocked first and then
     * data.all, without removing duplicates: 2 unlocked and 5 others give 7 items in that order.
     * The response must already be set, since value!! throws otherwise.
     */
    private fun getAllPlaylist(playlistResponse: MutableLiveData<ResponsePlaylistWithUnlocked>): ArrayList<PlaylistModel> {
        val tempPlaylistModel = arrayListOf<PlaylistModel>()
        playlistResponse.value!!.data.unlocked.run {
            tempPlaylistModel.addAll(this as ArrayList<PlaylistModel>)
        }
        playlistResponse.value!!.data.all.run {
            tempPlaylistModel.addAll(this as ArrayList<PlaylistModel>)
        }
        return tempPlaylistModel
    }

    /**
     * Cancels both loader scopes so that their in-flight loaders stop; refreshList's coroutine is
     * cancelled through viewModelScope instead.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        viewModelJob2.cancel()
    }
}
