/*
 * Shows map search results in a grid and loads further pages as the user scrolls. The first
 * onCreateView inflates the layout, gets the activity-scoped view model, sets up the adapter,
 * observes the video list and attaches the pagination listener. Later calls return the same
 * binding without redoing this. Each list the view model emits is appended to the adapter, an
 * empty list marks the last page, and the loading flag set before a page request is cleared when
 * the next list arrives.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.VideosAdapter
import com.jalrilia.trainingapps.helper.databinding.SearchMapResultsListFragmentBinding

class SearchMapResultsListFragment : Fragment() {
    lateinit var binding: SearchMapResultsListFragmentBinding
    lateinit var viewModel: MapSearchFragmentViewModel

    private var isLoadingList: Boolean = false
    private var isLastPageList: Boolean = false

    /**
     * Starts at 1 and is incremented before each request, so the first page requested from here is
     * page 2.
     */
    private var currentPage: Int = 1
    lateinit var videosAdapter: VideosAdapter
    lateinit var searchResultsLayoutManager: LinearLayoutManager


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        // Reusing the binding keeps the loaded results and avoids adding a second observer and
        // scroll listener when the view is recreated.
        if (!this::binding.isInitialized) {

            binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.search_map_results_list_fragment,
                    container,
                    false,
            )
            // The ViewModel is scoped to the activity, so this fragment shares one instance with
            // any other fragment in the same activity that uses it.
            viewModel = ViewModelProvider(requireActivity())[MapSearchFragmentViewModel::class.java]
            initResultsList()
            oberveViewModel()
            nextPage()

            return binding.root
        }
        return binding.root
    }

    private fun initResultsList() {
        // Four columns on tablets, two otherwise. GridLayoutManager is a LinearLayoutManager, so
        // it fits this field and the pagination listener.
        searchResultsLayoutManager = GridLayoutManager(requireContext(), if (resources.getBoolean(R.bool.isTablet)) 4 else 2)
        with(binding.resultsListRecyclerView) {
            layoutManager = searchResultsLayoutManager
        }
        videosAdapter = VideosAdapter(VideosAdapter.From.MAP_SEARCH_RESULTS, false, null, false, true)
        binding.resultsListRecyclerView.adapter = videosAdapter
    }

    private fun oberveViewModel() {
        // The fragment is the lifecycle owner, which matches the binding being reused across
        // views.
        viewModel.videosListLiveData.observe(this, object : Observer<List<VideoObject>> {
            override fun onChanged(list: List<VideoObject>) {
                Log.d("SAMMAP", "add videos " + list.size)

                isLoadingList = false

                // Once set, this flag is never reset, so an empty emission stops all further
                // paging for this fragment.
                if (list.isEmpty()) isLastPageList = true
                // Lists are appended, never replaced, so every emission adds to what is already
                // shown.
                videosAdapter.videosList.addAll(list)
                videosAdapter.notifyDataSetChanged()
            }
        })
    }

    fun nextPage() {
        binding.resultsListRecyclerView.addOnScrollListener(object :
            PaginationScrollListener(searchResultsLayoutManager) {
            override fun loadMoreItems() {
                // Skips the request while one is already pending or after the last page has been
                // reached.
                if (!isLastPage() && !isLoadingList) {
                    isLoadingList = true
                    currentPage++
                    Log.d("SAMLIST", "load more items current page $currentPage")

                    viewModel.getVideosForBoundingBoxCoordinates(currentPage)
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
