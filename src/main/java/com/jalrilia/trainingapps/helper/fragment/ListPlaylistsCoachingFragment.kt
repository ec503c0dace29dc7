/*
 * Shows a paginated grid of coaching playlists plus a favorites button whose label shows the
 * favorites count. onCreateView inflates the layout once and caches it in rootView. It then
 * connects to an activity-scoped BrowseCoachingViewModel, whose favorites meta sets button4's
 * text, and attaches the grid layout manager, decoration, adapter and pagination listener. Each
 * page comes from GetPlaylists, and its callback object fills the adapter and resets
 * isLoadingList. The first page is requested only when initData is called, and later pages when
 * the scroll listener calls loadMoreItems. onResume clears and re-requests page 1 of the favorites
 * on every resume.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.video.Meta
import com.jalrilia.api.helper.rx.GetPlaylists
import com.jalrilia.api.helper.rx.GetPlaylistsInterface
import com.jalrilia.trainingapps.helper.GridItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.PlaylistsAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.browse.coaching.BrowseCoachingViewModel
import com.jalrilia.trainingapps.helper.util.FiltersUtil
import kotlinx.android.synthetic.main.fragment_list_playlists_coaching.view.*

class ListPlaylistsCoachingFragment : Fragment() {

    /* =============================================================== */
    /* == SETUP =========================================== SETUP == */
    /* =============================================================== */


    // ---------------
    //  CONFIG
    // ---------------
    val listPlaylistsCoachingAdapter = PlaylistsAdapter(isRecommended = false,
            isGrid = true, from = PlaylistsAdapter.FROM.PLAYLISTS_COACHING)
    // Built in onCreateView, using the 24 offset dimen on tablets and the 16 one otherwise.
    private lateinit var itemDecoration: GridItemHorizontalOffsetDecoration
    // nextPage casts this to LinearLayoutManager, which works because GridLayoutManager extends
    // LinearLayoutManager.
    private var listPlaylistsCoachingLayoutManager: GridLayoutManager? = null
    // Cached view: later onCreateView calls return it, so listeners, decoration and the scroll
    // listener are added only once per fragment instance.
    private var rootView: View? = null
    // Obtained with requireActivity(), so favorites data, typeAllVideo and showPlaceHolder are
    // shared with other fragments of the same activity.
    private lateinit var viewModel: BrowseCoachingViewModel

    // ---------------
    //  VARS
    // ---------------
    private val pageStart: Int = 1
    // Page number sent with each request; loadMoreItems increments it before fetching.
    private var currentPage: Int = pageStart
    // Not set to true anywhere in this class, so isLastPage reports false unless another caller
    // sets it.
    var isLastPageList = false
    // Set true before a next page is requested and false on success or error, so the scroll
    // listener won't start overlapping requests.
    var isLoadingList = false
    // The first initData call flips this to false, so only that call requests a page.
    private var initialCreate = true
    private val filtersUtil = FiltersUtil()

    // ---------------
    //  CALLBACKS
    // ---------------
    private val getPlaylistsCoachingInterface = object : GetPlaylistsInterface {
        override fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject>) {

            // Drops pooled view holders before the adapter receives the new list.
            rootView!!.playlistsCoachingRecyclerView.recycledViewPool.clear()
            listPlaylistsCoachingAdapter.update(playlistObject)
            // The loader is swapped for the list only on success.
            rootView!!.playlistsCoachingLoader?.visibility = View.GONE
            rootView!!.playlistsCoachingRecyclerView?.visibility = View.VISIBLE
            isLoadingList = false

        }

        override fun onGetPlaylistsSuccess(playlistObject: PlaylistObject) {}

        // On failure the loader stays visible and currentPage keeps its incremented value; only
        // the loading flag is released.
        override fun onGetPlaylistsError() {
            Log.d("PLAYLISTCOACHING", "onError")
            isLoadingList = false
        }
    }

    // ---------------
    //  INIT
    // ---------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // When the view is recreated, the cached one is returned, skipping inflation and all setup
        // below.
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_list_playlists_coaching,
                container, false)



        rootView?.let { view ->
            // VIEW MODEL
            viewModel = ViewModelProvider(requireActivity()).get(
                    BrowseCoachingViewModel::class.java)
            // Empties any favorites list left in the shared ViewModel before requesting page 1.
            clearData()
            viewModel.getPlaylistFavorites(1)


            // Uses the fragment as lifecycle owner; button4 shows meta.total, or "0" when meta is
            // null.
            viewModel.metaPlaylistFavorite.observe(this, object : Observer<Meta?>{
                override fun onChanged(meta: Meta?) {
                    if (meta != null) view.button4.setText(meta.total.toString())
                    else view.button4.setText("0")
                }

            })


            view.buttonFavorites.setOnClickListener {
                try {
                    // These values are written to the activity-scoped ViewModel before navigating,
                    // so they are already set when the destination opens.
                    viewModel.typeAllVideo.value = 5
                    viewModel.showPlaceHolder.value = true
                    this.findNavController().navigate(R.id.action_listCoaching_to_browseAllCoaching)
                } catch (e: IllegalArgumentException) {
                    // navigate throws IllegalArgumentException when the action can't be resolved
                    // from the current destination; it is logged instead of crashing.
                    Log.e("NAVIGATION ERROR", e.message)
                }
            }

            // Columns: 3 on tablets and 2 on phones, and landscape overrides both with 4.
            listPlaylistsCoachingLayoutManager = if (resources.getBoolean(R.bool.isTablet)) {
                GridLayoutManager(context, 3)
            } else {
                GridLayoutManager(context, 2)
            }

            // LAND MODE
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                listPlaylistsCoachingLayoutManager = GridLayoutManager(context, 4)
            }

            itemDecoration = if (resources.getBoolean(R.bool.isTablet)) {
                GridItemHorizontalOffsetDecoration(requireContext(), R.dimen.item_offset_24)
            } else {
                GridItemHorizontalOffsetDecoration(requireContext(), R.dimen.item_offset_16)
            }

            view.playlistsCoachingRecyclerView.apply {
                layoutManager = listPlaylistsCoachingLayoutManager
                addItemDecoration(itemDecoration)
                adapter = listPlaylistsCoachingAdapter
            }




            /**
             * Load next pages on scroll
             */
            nextPage()
        }

        return rootView
    }

    // Clears the list in place without posting a new value, so observers of listPlaylistFavorites
    // are not notified.
    private fun clearData() {
        // PLAYLIST FAVORITES
        if (viewModel.listPlaylistFavorites.value != null) {
            viewModel.listPlaylistFavorites.value!!.clear()
        }
    }

    // ---------------
    //  INIT DATA
    // ---------------
    fun initData() {
        if (!initialCreate) return // Only run once
        initialCreate = false

        // Uses currentPage, which is 1 unless scrolling has already advanced it.
        getPlaylistsCoaching()

    }

    // Runs on every resume, so the favorites count is refreshed after returning from other
    // screens.
    override fun onResume() {
        clearData()
        viewModel.getPlaylistFavorites(1)
        super.onResume()
    }

    /* =============================================================== */
    /* == WEBSERVICE ================================== WEBSERVICE == */
    /* =============================================================== */

    private fun getPlaylistsCoaching() {
        // Requests coaching playlists for the sport from FiltersUtil and the current page; the
        // response arrives in getPlaylistsCoachingInterface.
        GetPlaylists(
                GetPlaylists.GetPlaylistType.PLAYLISTS_COACHING,
                filtersUtil.getSportForFilters(requireContext()),
                currentPage,
                null,
                getPlaylistsCoachingInterface
        ).setObservable().setObserver().send()
    }

    /* =============================================================== */
    /* == PAGINATION =================================== PAGINATION == */
    /* =============================================================== */

    private fun nextPage() {
        // Each call adds another listener; onCreateView calls it only on first inflation because
        // of the rootView early return.
        rootView!!.playlistsCoachingRecyclerView.addOnScrollListener(object : PaginationScrollListener(listPlaylistsCoachingLayoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // Nothing is requested while the adapter is empty; e.g. after page 1 is shown,
                // reaching the end sets currentPage to 2 and fetches it.
                if (!listPlaylistsCoachingAdapter.isEmpty) {
                    isLoadingList = true
                    currentPage += 1
                    getPlaylistsCoaching()
                }
            }

            override fun isLastPage(): Boolean {
                return isLastPageList
            }

            override fun isLoading(): Boolean {
                return isLoadingList
            }
        })
    }
}
