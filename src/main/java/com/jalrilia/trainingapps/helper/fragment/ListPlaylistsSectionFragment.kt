/*
 * Shows playlists in a paged grid: the recommended playlists go to the adapter's
 * recommendedPlaylistsAdapter, and all playlists arrive one page at a time as the user scrolls.
 * onCreateView builds the view once, sizes the grid and attaches a scroll listener, but no request
 * is sent until initData runs, which fetches the recommended list and the first page. The scroll
 * listener and the callback objects share currentPage and isLoadingList. A scroll advances the
 * page and sets the flag, a success appends and clears it, and a failure steps the page back and
 * clears it. A refresh result from FilterActivity empties the list and reloads from page 1.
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
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.rx.GetPlaylists
import com.jalrilia.api.helper.rx.GetPlaylistsInterface
import com.jalrilia.api.helper.rx.GetPlaylistsUnlocked
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.GridLayoutManagerOffset
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.PlaylistsListAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager

/**
 * The fragment instance owns the adapter and paging state, while the view hierarchy is built once
 * and cached in rootView.
 */
class ListPlaylistsSectionFragment : Fragment() {
    private var rootView: View? = null
    /**
     * Created with the fragment rather than the view, so loaded playlists last as long as the
     * fragment instance; its hasHeader also drives the span lookup below.
     */
    val listPlaylistsAdapter = PlaylistsListAdapter(true)
    private var listPlaylistsLayoutManager: GridLayoutManager? = null
    private lateinit var gridItemDecoration: GridLayoutManagerOffset

    /**
     * Read by the scroll listener through isLastPage and isLoading; isLoadingList is raised by
     * loadMoreItems and lowered by both all-playlists callbacks.
     */
    var isLastPageList = false
    var isLoadingList = false
    /**
     * Lower bound for currentPage: a failed load never steps the page below this.
     */
    private var pageStart = 1
    private var currentPage = 1
    lateinit var preferences: SharedPreferences

    /**
     * Guards initData so the recommended list and first page are requested once per fragment
     * instance, however often initData is called.
     */
    private var initialCreate = true

    companion object {
        const val PLAYLISTS_FILTER = "playlist_filter"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When the view is requested again, the cached one is returned as is, so the layout
        // manager, decoration, adapter and scroll listener are attached only once.
        if (rootView != null) {
            return rootView
        }
        rootView = inflater.inflate(R.layout.fragment_list_playlists, container, false)

        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Example: phone portrait gives 2 columns and tablet portrait 3; landscape replaces either
        // with 4.
        listPlaylistsLayoutManager = when (resources.getBoolean(R.bool.isTablet)) {
            true -> GridLayoutManager(context, 3)
            false -> GridLayoutManager(context, 2)
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listPlaylistsLayoutManager = GridLayoutManager(context, 4);
        }
        // Positions the adapter reports as headers take the whole row (2, 3 or 4 cells), and every
        // other item takes one cell.
        listPlaylistsLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (listPlaylistsAdapter.hasHeader(position)) {
                    listPlaylistsLayoutManager!!.spanCount
                } else 1
            }
        }

        // Offsets use the same column count as the layout manager above, with the 24 offset for
        // tablets and landscape and 16 for phones in portrait.
        gridItemDecoration = when (resources.getBoolean(R.bool.isTablet)) {
            true -> GridLayoutManagerOffset(
                requireContext(),
                R.dimen.item_offset_24,
                3
            )
            false -> {
                GridLayoutManagerOffset(requireContext(), R.dimen.item_offset_16, 2)
            }
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridItemDecoration =
                GridLayoutManagerOffset(requireContext(), R.dimen.item_offset_24, 4);
        }

        val playlistsRecyclerView: RecyclerView? = rootView!!.findViewById(
            R.id.listPlaylistsRecyclerView
        )
        playlistsRecyclerView?.let {
            it.layoutManager = listPlaylistsLayoutManager
            it.hasFixedSize()

            it.addItemDecoration(gridItemDecoration)

            it.adapter = listPlaylistsAdapter
        }

        // Only registers the scroll listener; the first request waits for initData.
        nextPage()

        return rootView
    }

    /***** PAGINATION ******/

    fun initData(){

        // Callers must invoke this after onCreateView, since the callbacks dereference rootView.
        if (!initialCreate) return;

        initialCreate = false

        getRecommendedPlaylists()
        getAllPlaylists()
    }

    private fun getRecommendedPlaylists() {

        // Requested once with no page number; the result goes to getRecommendedPlaylistsInterface.
        GetPlaylists(
            GetPlaylists.GetPlaylistType.PLAYLISTS_RECOMMENDED,
            getRecommendedPlaylistsInterface
        ).setObservable().setObserver().send()

    }

    private fun getAllPlaylists(){

        // Requests page currentPage of all playlists with the sports parameters from
        // ProfileManager; the result lands in getAllPlaylistsInterface.
        GetPlaylistsUnlocked(
            GetPlaylistsUnlocked.GetPlaylistType.ALL_PLAYLISTS,
            ProfileManager.getInstance().getSportsParams(context),
            currentPage,
            null,
            getAllPlaylistsInterface
        ).setObservable().setObserver().send()

    }

    private fun nextPage() {
        val playlistsRecyclerView: RecyclerView? = rootView!!.findViewById(
            R.id.listPlaylistsRecyclerView
        )
        playlistsRecyclerView?.let {
            it.addOnScrollListener(object :
                PaginationScrollListener(listPlaylistsLayoutManager as LinearLayoutManager) {
                override fun isLastPage(): Boolean {
                    return isLastPageList
                }

                override fun isLoading(): Boolean {
                    return isLoadingList
                }

                override fun loadMoreItems() {
                    // The flag is set before the request, so further scrolling does not ask for
                    // another page while one is in flight. Either callback clears it.
                    isLoadingList = true

                    // The page is advanced before sending, and the error callback undoes it.
                    // Example: scrolling past page 2 requests page 3, and a failure sets it back
                    // to 2, so the next scroll asks for 3 again.
                    currentPage++
                    getAllPlaylists()

                }
            })
        }
    }

    /**
     * Recommended results are appended to the nested adapter's list; the single-object overload
     * does nothing, and an error only logs.
     */
    private val getRecommendedPlaylistsInterface: GetPlaylistsInterface =
        object : GetPlaylistsInterface {

            override fun onGetPlaylistsSuccess(playlistObject: PlaylistObject) {

            }

            override fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject>) {

                listPlaylistsAdapter.recommendedPlaylistsAdapter.playlistsList.addAll(playlistObject)
                listPlaylistsAdapter.recommendedPlaylistsAdapter.notifyDataSetChanged()
            }

            override fun onGetPlaylistsError() {
                Log.d("PLAYLISTS", "onError")
            }

        }


    private val getAllPlaylistsInterface: GetPlaylistsInterface = object : GetPlaylistsInterface {
        override fun onGetPlaylistsSuccess(playlistObject: PlaylistObject) {}
        override fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject>) {

            // Clearing the flag first lets the scroll listener request the next page once this one
            // is shown.
            isLoadingList = false
            val playlistsRecyclerView: RecyclerView? = rootView!!.findViewById(
                R.id.listPlaylistsRecyclerView
            )
            // Drops cached item views before the whole data set is marked changed.
            playlistsRecyclerView?.recycledViewPool?.clear()

            listPlaylistsAdapter.playlistsList
                .addAll(playlistObject)
            listPlaylistsAdapter.notifyDataSetChanged()

            val playlistsLoader: ProgressBar? = rootView!!.findViewById(
                R.id.listPlaylistsLoader
            )
            // The first successful page hides the loader and reveals the list; later pages set the
            // same visibilities again.
            playlistsLoader?.visibility = View.GONE
            val listPlaylistsRecyclerView: RecyclerView? = rootView!!.findViewById(
                R.id.listPlaylistsRecyclerView
            )
            listPlaylistsRecyclerView?.visibility = View.VISIBLE
        }

        override fun onGetPlaylistsError() {
            // Example: a failed page 3 resets currentPage to 2, while a failed page 1 stays at 1
            // because pageStart is 1.
            if (currentPage > pageStart) currentPage--
            isLoadingList = false
            Log.d("PLAYLISTS", "onError")
        }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list from the first page
        if (FilterActivity.REQUEST_CODE == requestCode && FilterActivity.RESULT_CODE_REFRESH == resultCode) {
            // Runs through the activity's UI thread; if the activity is null, the scroll is
            // skipped but the clear and reload below still happen.
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    rootView!!.findViewById<RecyclerView>(R.id.listPlaylistsRecyclerView)!!
                        .scrollToPosition(0)
                }
            })
            listPlaylistsAdapter.playlistsList.clear();
            listPlaylistsAdapter.notifyDataSetChanged()
            // Resetting to page 1 matches the emptied list, so the next scroll continues from page
            // 2.
            currentPage = 1
            getAllPlaylists()
        }
    }
}
