/*
 * Shows a paged grid of coaching videos fetched through GetVideos, with filter values read from
 * the default shared preferences, plus counters for favorite and downloaded coaching videos.
 * onCreateView inflates the layout once and keeps it in rootView; later calls return that same
 * view and only re-attach the favorites observer. Each page result arrives in
 * getAllVideoCoachingInterface, which hands it to the adapter and clears isLoadingList. The scroll
 * listener added in nextPage then raises currentPage and asks for the next page. A refresh result
 * from FilterActivity resets paging to the first page and reloads.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaVideoV3
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.video.Meta
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.kinomapcommon.util.setSafeOnClickListener
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.CustomGridLayoutManager
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.GridItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.VideosAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.coaching.BrowseCoachingViewModel
import com.jalrilia.trainingapps.helper.util.FiltersUtil

class ListVideosCoachingFragment: Fragment() {

    /**
     * Both flags are read by the scroll listener; isLoadingList is set true before a page request
     * and back to false when that request succeeds or fails.
     */
    var isLastPageList = false
    var isLoadingList = false
    lateinit var preferences: SharedPreferences

    private lateinit var viewModel: BrowseCoachingViewModel

    private var listVideoCoachingLayoutManager: GridLayoutManager? = null

    /**
     * Created with the fragment, so the loaded items outlive a destroyed view and are still there
     * when rootView is reused.
     */
    val listVideoCoachingAdapter = VideosAdapter(VideosAdapter.From.ALL_VIDEO_COACHING, false, null, false, true)

    private var itemDecoration: GridItemHorizontalOffsetDecoration? = null
    private val pageStart = 1
    /**
     * Counts from pageStart, which is 1; the error handler never lowers it below that.
     */
    private var currentPage = pageStart
    private val filtersUtil = FiltersUtil()
    private var rootView: View? = null
    /**
     * Filled in onResume; only its size is shown, in the downloads counter.
     */
    private var listCoachingLocale: List<JalriliaVideoV3>? = null

    private val getAllVideoCoachingInterface = object : GetVideosInterface {
        override fun onGetVideoSingleSuccess(videoObject: VideoObject) { }
        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            // Empties the pool of recycled item views before new data reaches the adapter, so no
            // view cached for earlier data is picked up again.
            rootView!!.findViewById<RecyclerView>(R.id.listVideoCoachingRecyclerView).recycledViewPool.clear()
            listVideoCoachingAdapter.update(videoObject)
            // True only when the first page comes back empty; for example, an empty page 3 leaves
            // it false. While it is true, loadMoreItems requests nothing.
            listVideoCoachingAdapter.isEmpty = videoObject.size == 0 && currentPage == 1
            isLoadingList = false
            rootView!!.findViewById<ProgressBar>(R.id.listVideoCoachingLoader).visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.listVideoCoachingRecyclerView).visibility = View.VISIBLE
        }

        // Unlike the success path, this leaves the list's visibility as it was. Example: page 3
        // fails, currentPage drops to 2, and the next scroll raises it to 3 again.
        override fun onGetVideosError() {
            Log.d("LIST_VIDEO_COACHING", "onError")
            // The failed page is requested again on the next scroll.
            if (currentPage > pageStart) currentPage--
            isLoadingList = false
            rootView?.findViewById<ProgressBar>(R.id.listVideoCoachingLoader)?.visibility = View.GONE
        }
    }

    /**
     * Shared by the downloads button and the downloads counter, and tells the downloads screen
     * that the mode is coaching.
     */
    private val onClickDownload = View.OnClickListener {
        findNavController().navigate(
            R.id.action_listCoaching_to_videoDownloads, Bundle().apply {
                putString("training_mode", "coaching")
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Reuse path: viewModel was already assigned on the first creation. A new view lifecycle
        // owner comes with each view creation, so the counter observer must be registered again.
        if (this.rootView != null) {
            viewModel.metaVideoFavorite.observe(viewLifecycleOwner, Observer<Meta?> { meta ->
                rootView!!.findViewById<TextView>(R.id.button4).text = meta?.total?.toString() ?: "0"
            })
            return this.rootView
        }

        this.rootView = inflater.inflate(R.layout.fragment_list_videos_coaching, container, false)

        // Must be set before initData, because setFilterButtonState and getListVideoCoaching both
        // read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Sends the first page request before the list has a layout manager or an adapter;
        // viewModel is not yet assigned and is not used on this path.
        initData()

        // Scoped to the activity, so other fragments of the same activity get this same model
        // instance.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseCoachingViewModel::class.java)

        viewModel.metaVideoFavorite.observe(viewLifecycleOwner, object : Observer<Meta?> {
            override fun onChanged(meta: Meta?) {
                if (meta != null){
                    rootView!!.findViewById<TextView>(R.id.button4).text = meta.total.toString()
                } else rootView!!.findViewById<TextView>(R.id.button4).text = "0"
            }
        })

        rootView!!.findViewById<Button>(R.id.buttonFavorites).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {
                    try {
                        // Sets the list type to 4 and turns on the placeholder before navigating.
                        // navigate throws IllegalArgumentException when the action can't be taken
                        // from the current destination, and that case is only logged.
                        viewModel.typeAllVideo.value =  4
                        viewModel.showPlaceHolder.value = true
                        findNavController().navigate(R.id.action_listCoaching_to_browseAllCoaching)
                    } catch (exception: IllegalArgumentException){
                        Log.e("NAVIGATION ERROR", exception.message.toString())
                    }

                }
            }
        )

        // Columns are 3 on tablets and 2 on phones. Landscape overrides both with 4 columns, using
        // CustomGridLayoutManager.
        listVideoCoachingLayoutManager = if (resources.getBoolean(R.bool.isTablet)) GridLayoutManager(context, 3)
                                        else GridLayoutManager(context, 2)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listVideoCoachingLayoutManager =
                CustomGridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
        }

        // Tablets get the 24 offset and phones the 16 offset.
        itemDecoration = if (resources.getBoolean(R.bool.isTablet)) GridItemHorizontalOffsetDecoration(
            requireContext(),
            R.dimen.item_offset_24
        )
        else GridItemHorizontalOffsetDecoration(
            requireContext(),
            R.dimen.item_offset_16
        )

        with(rootView!!.findViewById<RecyclerView>(R.id.listVideoCoachingRecyclerView)) {
            layoutManager = listVideoCoachingLayoutManager
            addItemDecoration(itemDecoration!!)
            adapter = listVideoCoachingAdapter
        }

        // The result comes back through onActivityResult with FilterActivity.REQUEST_CODE.
        rootView!!.findViewById<Button>(R.id.btnFilterVideosCoaching)?.setSafeOnClickListener {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra("filter_extra_key", VIDEOS_COACHING_FILTER)

            startActivityForResult(intent, FilterActivity.REQUEST_CODE)
        }

        // The downloads entry points are shown only when the app is not embedded.
        if (!ApplicationParams.isIsEmbedded()) rootView?.apply {
            findViewById<Button>(R.id.buttonMyDownloads)?.apply {
                setOnClickListener(onClickDownload)
                visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.countDownloads)?.apply {
                setOnClickListener(onClickDownload)
                visibility = View.VISIBLE
            }
        }

        // Must run after the layout manager is set, because nextPage casts it to
        // LinearLayoutManager, which GridLayoutManager extends.
        nextPage()

        return this.rootView
    }

    private fun initData() {
        setFilterButtonState()
        getListVideoCoaching()

    }

    /**
     * Clears the favorites list, reads the downloaded coaching videos from the local database and
     * shows how many there are, then asks for favorites page 1. Any exception on the database read
     * shows 0 instead.
     */
    override fun onResume() {
        clearData()
        try {
            listCoachingLocale = JalriliaDatabase.getInstance(requireContext()).jalriliaVideoDaoV3.getLocalVideosCoaching()
            view!!.findViewById<TextView>(R.id.countDownloads).text = (listCoachingLocale?.size ?: 0).toString()
        } catch (e: Exception) {
            view!!.findViewById<TextView>(R.id.countDownloads).text = Integer.valueOf(0).toString()
            Log.e("BrowseCoaching", "onResume: Can get coaching locale", e.cause)
        }
        viewModel.getVideosFavorites(1)
        super.onResume()
    }

    private fun setFilterButtonState() {
        // A stored filtered flag gives the button the yellow filtered background; otherwise it
        // gets the default background.
        if (preferences.getBoolean("filter_videos_coaching_button_filtered", false)) {
            rootView!!.findViewById<Button>(R.id.btnFilterVideosCoaching)
                ?.setBackgroundResource(R.drawable.btn_circle_filtered_yellow)
        } else if (!preferences.getBoolean("filter_videos_coaching_button_filtered", false)) {
            rootView!!.findViewById<Button>(R.id.btnFilterVideosCoaching)
                ?.setBackgroundResource(R.drawable.btn_circle_filter_default)
        }
    }
    private fun getListVideoCoaching() {
        // Requests currentPage with the stored equipment, language and sound-only filters. A
        // stored language of 0 means no language filter and is sent as null, while for example 3
        // is sent as 3.
        GetVideos(
            GetVideos.GetVideoType.VIDEOS_COACHING,
            currentPage,
            filtersUtil.getEquipmentForFiltersCoaching(requireContext()),
            if (preferences.getInt("filterLanguage", 0) == 0) null
            else preferences.getInt("filterLanguage", 0),
            null,
            preferences.getBoolean(
                    "filter_sound_available_only_coaching",
                    false
            ),
            getAllVideoCoachingInterface
        ).setObservable().setObserver().send()
    }

    private fun nextPage() {
        val layoutManager = listVideoCoachingLayoutManager as LinearLayoutManager
        rootView!!.findViewById<RecyclerView>(R.id.listVideoCoachingRecyclerView).addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun loadMoreItems() {
                // Raises the page before the request. currentPage therefore already names the page
                // in flight, which is what lets the error handler step back.
                if (!listVideoCoachingAdapter.isEmpty) {
                    isLoadingList = true
                    currentPage++
                    getListVideoCoaching()
                }
            }

            // isLastPageList starts false and stays false in this file.
            override fun isLastPage(): Boolean  { return isLastPageList }

            override fun isLoading(): Boolean { return isLoadingList }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The filter screen sends back RESULT_CODE_REFRESH when filters changed
        if (FilterActivity.REQUEST_CODE == requestCode && FilterActivity.RESULT_CODE_REFRESH == resultCode) {
            setFilterButtonState()
            // Scrolls to the top, empties the adapter, resets the page and shows the loader before
            // reloading; the success callback hides the loader again.
            rootView!!.findViewById<RecyclerView>(R.id.listVideoCoachingRecyclerView).scrollToPosition(0)
            listVideoCoachingAdapter.clear()
            currentPage = pageStart
            rootView!!.findViewById<ProgressBar>(R.id.listVideoCoachingLoader).visibility = View.VISIBLE
            getListVideoCoaching()
        }
    }

    /**
     * Empties the favorites list in place through its current value; no new value is posted, so
     * observers are not notified.
     */
    private fun clearData() {
        if (viewModel.listVideosFavorites.value != null) viewModel.listVideosFavorites.value!!.clear()
    }

    companion object {
        /**
         * Passed to FilterActivity as filter_extra_key so it knows which filter set to edit.
         */
        const val VIDEOS_COACHING_FILTER = "videos_coaching_filter"
    }

}
