/*
 * Shows a grid of videos under a recommended-videos header, fetched page by page with filter
 * values read from the default shared preferences. onCreateView inflates the view once, starts the
 * recommended and first all-videos requests, then wires the grid and a scroll listener whose
 * loadMoreItems requests later pages. The shared state is isLoadingList, currentPage and
 * listGeneration: the scroll listener and the response callbacks both change it, and a refresh
 * from the filter screen resets it. preferences must be set before initData runs, and the layout
 * manager must exist before nextPage casts it.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.kinomapcommon.util.getDouble
import com.jalrilia.trainingapps.helper.CustomGridLayoutManager
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.GridLayoutManagerOffset
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.VideosListAdapter
import com.jalrilia.trainingapps.helper.profile.ProfileManager

class ListVideosSectionFragment : Fragment() {
    companion object {
        const val VIDEOS_FILTER = "video_filter"
    }

    /**
     * Assigned in onCreateView before initData, because getAllVideos reads every filter value from
     * it on each page request.
     */
    lateinit var preferences: SharedPreferences
    /**
     * Cached so a later onCreateView returns the same view without sending requests again or
     * adding another scroll listener.
     */
    private var rootView: View? = null
    private var listVideosAdapter = VideosListAdapter(true)
    var listVideosLayoutManager: GridLayoutManager? = null
    private lateinit var gridItemDecoration: GridLayoutManagerOffset

    /**
     * Set before a page request and cleared by its response, so the scroll listener skips loading
     * while a page is in flight.
     */
    var isLoadingList = false
    var isLastPageList = false
    private val pageStart = 1
    /**
     * Page number sent with each all-videos request. It goes up before a request and back down on
     * error, but never below pageStart.
     */
    private var currentPage = 1
    /**
     * Bumped on each filter refresh so responses to requests sent before it are dropped by
     * currentListInterface.
     */
    private var listGeneration = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView?.let {
            return it
        } ?: run {
            rootView = inflater.inflate(R.layout.fragment_list_videos, container, false)
            preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The requests start before the adapter is attached below, so their callbacks update
            // the adapter, which the RecyclerView shows once attached.
            initData()
            listVideosLayoutManager = CustomGridLayoutManager(
                    requireContext(),
                    resources.getInteger(R.integer.nb_column_item_video),
                    RecyclerView.VERTICAL,
                    false)
            gridItemDecoration = GridLayoutManagerOffset(
                    requireContext(),
                    R.dimen.item_offset_16,
                    resources.getInteger(R.integer.nb_column_item_video)
            )
            // Header positions take a whole row. For example, with 2 columns a header spans 2 and
            // each video spans 1.
            listVideosLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (listVideosAdapter.hasHeader(position)) listVideosLayoutManager!!.spanCount else 1
                }
            }
            rootView!!.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.let {
                it.layoutManager = listVideosLayoutManager
                it.adapter = listVideosAdapter
                it.addItemDecoration(gridItemDecoration)
            }
            // Only registers the scroll listener. The first page was already requested by
            // initData.
            nextPage()
        }
        return rootView as View
    }

    fun getListVideosAdapter(): VideosListAdapter {
        return listVideosAdapter
    }

    fun setListVideosAdapter(listVideosAdapter: VideosListAdapter) {
        this.listVideosAdapter = listVideosAdapter
    }

    private fun initData() {
        getRecommendedVideos()
        getAllVideos()
    }

    //region VideosList
    private val getVideosRecommendedInterface = object : GetVideosInterface {
        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            listVideosAdapter.recommendedVideosAdapter.update(videoObject)
        }

        override fun onGetVideoSingleSuccess(videoObject: VideoObject) {}
        override fun onGetVideosError() {
            Log.d("VIDEOS_RECOMMENDED", "onGetNotificationsError")
        }
    }

    private fun getRecommendedVideos() {
        GetVideos(GetVideos.GetVideoType.VIDEOS_RECOMMENDED, getVideosRecommendedInterface, null)
                .setObservable()
                .setObserver()
                .send()
    }

    /**
     * Success clears the loading flag, passes the page to the adapter's update and swaps the
     * loader for the list. Error does the same swap and rolls back currentPage.
     */
    private val getAllVideosInterface = object : GetVideosInterface {
        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            isLoadingList = false
            listVideosAdapter.update(videoObject)
            rootView!!.findViewById<ProgressBar>(R.id.listVideosLoader)?.visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.visibility = View.VISIBLE
        }

        override fun onGetVideoSingleSuccess(videoObject: VideoObject) {}
        override fun onGetVideosError() {
            Log.d("VIDEOS_ALL", "onGetNotificationsError")
            isLoadingList = false
            // A failed request for page 3 sets currentPage back to 2, so the next loadMoreItems
            // increments it and requests page 3 again. A failed page 1 stays at 1.
            if (currentPage > pageStart) currentPage--
            rootView?.findViewById<ProgressBar>(R.id.listVideosLoader)?.visibility = View.GONE
            rootView?.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.visibility = View.VISIBLE
        }
    }

    /**
     * Snapshots listGeneration when a request is built. A response to a request sent at generation
     * 0 that arrives after a refresh set it to 1 is ignored, so no stale page lands in the cleared
     * list. onGetVideoSingleSuccess is delegated unchanged.
     */
    private fun currentListInterface(): GetVideosInterface {
        val generation = listGeneration
        return object : GetVideosInterface by getAllVideosInterface {
            override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
                if (generation == listGeneration) getAllVideosInterface.onGetVideosSuccess(videoObject)
            }

            override fun onGetVideosError() {
                if (generation == listGeneration) getAllVideosInterface.onGetVideosError()
            }
        }
    }

    private fun getAllVideos() {
        // Values are truncated to Int before scaling. Duration is multiplied by 60 (30 gives 1800,
        // 1.5 gives 60) and distance by 1000 (5 gives 5000).
        val durationMin = preferences.getDouble("filter_video_duration_min", FilterActivity.RangeSeekbarType.DURATION.min).toInt() * 60
        val durationMax = preferences.getDouble("filter_video_duration_max", FilterActivity.RangeSeekbarType.DURATION.max).toInt() * 60
        val distanceMin = preferences.getDouble("filter_video_distance_min", FilterActivity.RangeSeekbarType.DISTANCE.min).toInt() * 1000
        val distanceMax = preferences.getDouble("filter_video_distance_max", FilterActivity.RangeSeekbarType.DISTANCE.max).toInt() * 1000
        // Dividing by 3.6 converts km/h to m/s, truncated later: 36 gives 10.
        val speedMin = preferences.getDouble("filter_video_avg_speed_min", FilterActivity.RangeSeekbarType.SPEED.min) / 3.6
        val speedMax = preferences.getDouble("filter_video_avg_speed_max", FilterActivity.RangeSeekbarType.SPEED.max) / 3.6
        val avgPowerMin = preferences.getDouble("filter_video_avg_power_min", FilterActivity.RangeSeekbarType.POWER.min)
        val avgPowerMax = preferences.getDouble("filter_video_avg_power_max", FilterActivity.RangeSeekbarType.POWER.max)
        val slopeMin = preferences.getDouble("filter_video_slope_min", FilterActivity.RangeSeekbarType.SLOPE.min)
        val slopeMax = preferences.getDouble("filter_video_slope_max", FilterActivity.RangeSeekbarType.SLOPE.max)
        // Sends the page currentPage holds at call time, with a callback tied to the current
        // listGeneration.
        GetVideos(GetVideos.GetVideoType.ALL_VIDEOS,
                currentPage,
                null,
                null,
                preferences.getString("filter_order_by", "latest")!!,
                ProfileManager.getInstance().getSportsParams(context),
                preferences.getString("filter_video_quality", "good|stabilized")!!,
                preferences.getInt("filter_hide_finished_videos", 0),
                preferences.getBoolean("filter_sound_available_only", false),
                durationMin,
                durationMax,
                distanceMin,
                distanceMax,
                speedMin.toInt(),
                speedMax.toInt(),
                avgPowerMin.toInt(),
                avgPowerMax.toInt(),
                slopeMin.toInt(),
                slopeMax.toInt(),
                FilterActivity.getDifficultyParams(preferences),
                currentListInterface(),
                "",
                "",
                0)
                .setObservable()
                .setObserver()
                .send()
    }

    private fun nextPage() {
        rootView!!.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.addOnScrollListener(object : PaginationScrollListener(listVideosLayoutManager as GridLayoutManager) {

            override fun isLoading(): Boolean {
                return isLoadingList
            }

            override fun loadMoreItems() {
                // The flag is set before the request so further scroll callbacks skip loading
                // while this page is in flight. Any response clears it.
                isLoadingList = true
                // Incremented before getAllVideos so the request asks for the next page. The error
                // callback undoes this.
                currentPage++
                getAllVideos()
            }

            override fun isLastPage(): Boolean {
                return isLastPageList
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the filter screen's refresh result reloads the list. Any other result is ignored.
        if (FilterActivity.REQUEST_CODE == requestCode && FilterActivity.RESULT_CODE_REFRESH == resultCode) {
            rootView!!.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.scrollToPosition(0)
            // The cleared adapter stays empty until the page 1 response arrives.
            listVideosAdapter.clear()
            // Bumped before the new request so late responses to the old filters are discarded
            // rather than appended.
            listGeneration++
            currentPage = 1
            // The loader stays shown and the list hidden until a response callback swaps them
            // back.
            rootView!!.findViewById<ProgressBar>(R.id.listVideosLoader)?.visibility = View.VISIBLE
            rootView!!.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.visibility = View.GONE
            // Requests page 1 with the filter values just saved in preferences.
            getAllVideos()
        }
    }
}
