package com.jalrilia.trainingapps.helper.fragment.browse.coaching

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.api.helper.model.playlist.ResponsePlaylistWithoutUnlocked
import com.jalrilia.api.helper.model.video.Meta
import com.jalrilia.api.helper.model.video.ResponseVideoList
import com.jalrilia.api.helper.model.video.VideoListModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BrowseCoachingViewModel : ViewModel() {

    /**
     * Starts true so the placeholder shows until something sets it otherwise.
     */
    val showPlaceHolder: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value=true
    }

    //all video
    val typeAllVideo = MutableLiveData<Int>()

    //favorites coaching video
    private val responseVideoFavorite: MutableLiveData<ResponseVideoList> = MutableLiveData()
    val listVideosFavorites: MutableLiveData<ArrayList<VideoListModel>> = MutableLiveData()
    val metaVideoFavorite: MutableLiveData<Meta> = MutableLiveData()
    //favorites coaching playlist
    private val responsePlaylistFavorite: MutableLiveData<ResponsePlaylistWithoutUnlocked> = MutableLiveData()
    val listPlaylistFavorites: MutableLiveData<ArrayList<PlaylistModel>> = MutableLiveData()
    val metaPlaylistFavorite: MutableLiveData<Meta> = MutableLiveData()

    /**
     * Jobs of the coroutines started by this ViewModel, one per scope.
     * Cancelling a job cancels the coroutines launched in its scope.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * These are supervisor Jobs, so one failed request does not cancel its job, and later launches
     * in that scope still run.
     */
    private val viewModelJob2 = SupervisorJob()

    /**
     * Main-thread scopes: uiScope runs the video requests, uiScope2 the playlist requests.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob + BrowseCoachingJob1ExceptionHandler(CoroutineExceptionHandler))
    private val uiScope2 = CoroutineScope(Dispatchers.Main + viewModelJob2 + BrowseCoachingJob2ExceptionHandler(CoroutineExceptionHandler))

    /**
     * Loads one page of coaching playlist favorites and appends it to listPlaylistFavorites; pages
     * stack up in the order their requests finish.
     */
    fun getPlaylistFavorites(page: Int) {
        uiScope2.launch {
            getPlaylistFavoritesAPI(page)
            val list = ArrayList<PlaylistModel>()
            // Copies the loaded items, then adds the new page, and assigns a new list so observers
            // see a changed value.
            listPlaylistFavorites.value?.let { list.addAll(it) }
            // A null response throws here and is logged by BrowseCoachingJob2ExceptionHandler.
            list.addAll(responsePlaylistFavorite.value!!.data as ArrayList<PlaylistModel>)
            listPlaylistFavorites.value = list
            metaPlaylistFavorite.value = responsePlaylistFavorite.value!!.meta
        }
    }

    private suspend fun getPlaylistFavoritesAPI(page: Int) {
        // The request runs on the IO dispatcher; its result is set back on the main thread.
        responsePlaylistFavorite.value = withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.getPlaylistFavorites(page,"coaching")
        }
    }

    /**
     * Same paging and appending as getPlaylistFavorites, for coaching videos, on uiScope.
     */
    fun getVideosFavorites(page: Int) {
        uiScope.launch {
            getVideosFavoritesAPI(page)
            val list = ArrayList<VideoListModel>()
            listVideosFavorites.value?.let { list.addAll(it) }
            // A null response throws here and is logged by BrowseCoachingJob1ExceptionHandler.
            list.addAll(responseVideoFavorite.value!!.data as ArrayList<VideoListModel>)
            listVideosFavorites.value = list
            metaVideoFavorite.value = responseVideoFavorite.value!!.meta
        }
    }

    private suspend fun getVideosFavoritesAPI(page: Int) {
        responseVideoFavorite.value = withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.getVideosCoachingFavorites(page)
        }
        Log.d("SAMDEBUG", "get videos favorites")
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        viewModelJob2.cancel()
    }

}
