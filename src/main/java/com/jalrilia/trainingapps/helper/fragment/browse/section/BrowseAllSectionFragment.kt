/*
 * Shows one paged grid of videos or playlists, choosing among six list kinds by the integer
 * typeAllVideo held in a BrowseSoloViewModel scoped to the activity. When the view is created, it
 * builds the matching adapter, requests the first page and observes the matching LiveData. Each
 * non-empty list emitted is copied into the adapter and updates listSize, isLoading and
 * isLastPageList. A scroll listener asks for the next page once the last item is fully visible,
 * and onResume reloads from page 1 after the filter screen sets isRefreshList. The page counter
 * and paging flags live in the fragment, while the lists and showPlaceHolder live in the view
 * model.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.section

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.api.helper.model.video.VideoListModel
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowseAllVideosBinding
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.util.FiltersUtil

class BrowseAllSectionFragment : Fragment() {
    private lateinit var binding: FragmentBrowseAllVideosBinding
    internal lateinit var viewModel: BrowseSoloViewModel
    /**
     * Rebuilt by each initRecyclerView method with a column count that depends on device type and
     * orientation; the scroll listener reads it back from the RecyclerView.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Number of the next page to request; every get method sends this value and then increments
     * it, so after the first request of a normal list it is 2.
     */
    private var currentPage = 1
    /**
     * Size of the last non-empty list emitted; the scroll listener compares the last fully visible
     * position with listSize - 1 to detect the end of the grid.
     */
    var listSize = 0
    /**
     * Set by every get method and cleared only by a non-empty emission, so an empty emission
     * leaves it true and the scroll listener requests nothing more.
     */
    var isLoading = false
    /**
     * Becomes true when an emission has the same size as the previous one, meaning the last page
     * added nothing; from then on the scroll listener stops paging.
     */
    var isLastPageList = false
    /**
     * Size of the previous emission, used only for that last-page comparison.
     */
    private var oldListSize = 0
    private val filtersUtil = FiltersUtil()

    private lateinit var adapterVideoAll: VideoListAdapter
    private lateinit var adapterPlaylist: PlaylistListAdapter

    private lateinit var preferences: SharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browse_all_videos, container, false)
        // Scoped to the activity, so this instance, including typeAllVideo and isRefreshList,
        // outlives the fragment and is the one other code in the activity sees.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseSoloViewModel::class.java)
        binding.viewModel = viewModel
        // Lets LiveData bound in the layout, such as viewModel fields, update with this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Codes: 0 all videos, 1 all playlists, 2 recommended videos, 3 recommended playlists, 4
        // favorite videos, 5 favorite playlists; any other value sets up no list.
        when (viewModel.typeAllVideo.value) {
            0 -> initVideos()
            1 -> initPlayList()
            2 -> initVideosRecommended()
            3 -> initPlaylistRecommended()
            4 -> initVideosFavorites()
            5 -> initPlayListFavorites()
        }
        // Attached after the init call so the grid already has its layout manager when the
        // listener reads it.
        listenerRecyclerView()
        onClickLinkNoVideosFavorites()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // viewModel is lateinit and only set in onCreateView, so this guard avoids an exception
        // when the view was never created; clearing matters because the view model outlives this
        // fragment.
        if (this::viewModel.isInitialized) {
            clearData()
            viewModel.showPlaceHolder.value = false
        }
        super.onDestroy()
    }

    override fun onResume() {

        // isRefreshList must hold a non-null value here; it is set to true by the filter button
        // just before the filter screen opens.
        if (viewModel.isRefreshList.value!!) {
            refreshList()
            viewModel.showPlaceHolder.value = true
        }
        super.onResume()
    }

    /**
     * The first page is requested before the adapter and observer exist; LiveData hands its latest
     * value to an observer once it becomes active, so an earlier result still reaches the grid.
     */
    private fun initPlayList() {
        getPreferencesFiltersAndDisplayIconFilters()
        binding.textViewTitleAllVideo.text = getString(R.string.menu_all_playlists)
        getPlaylist()
        setDesignFiltersIcon()
        clickOnFiltersPlaylist()
        initRecyclerViewPlaylist()
        observePlayListVideos()
    }

    /**
     * Recommended playlists get no filter button and no filter click handler, unlike the
     * all-playlists list.
     */
    private fun initPlaylistRecommended() {
        binding.textViewTitleAllVideo.text = getString(R.string.menu_all_playlists)
        getPlaylistRecommend()
        initRecyclerViewPlaylist()
        observePlayListVideosRecommended()
    }

    private fun initPlayListFavorites() {
        // Favorites lists send page 2 as their first request and continue with 3, 4 and so on;
        // refreshList, however, restarts them at 1.
        currentPage = 2
        getPlaylistFavorites()
        initRecyclerViewPlaylist()
        observePlayListFavorites()
    }

    private fun initVideos() {
        getPreferencesFiltersAndDisplayIconFilters()
        getVideos()
        setDesignFiltersIcon()
        clickOnFilters()
        initRecyclerViewVideosAll()
        observeListVideos()
    }

    private fun initVideosRecommended() {
        getVideosRecommended()
        initRecyclerViewVideosAll()
        observeListVideosRecommended()
    }

    private fun initVideosFavorites() {
        currentPage = 2
        getVideosFavorites()
        initRecyclerViewVideosAll()
        observeListVideosFavorites()
    }

    /**
     * Example of end detection: emissions of 20, 40 and then 40 items store oldListSize 20, then
     * 40, and the repeated 40 sets isLastPageList. The list must not be null here, and an empty
     * list shows the no-favorites message instead.
     */
    private fun observeListVideosFavorites() {
        viewModel.listVideosFavorites.observe(viewLifecycleOwner, Observer { list ->
            if (list!!.isNotEmpty()) {
                // A copy is submitted so the adapter holds a list object separate from the one in
                // the view model, which clearData empties in place.
                adapterVideoAll.submitList(list.toMutableList())
                isLoading = false
                listSize = list.size
                viewModel.showPlaceHolder.value = false
                if (oldListSize == list.size) {
                    isLastPageList = true
                } else {
                    oldListSize = list.size
                }
            }else{
                displayMessageNoFavorites()
                viewModel.showPlaceHolder.value = false
            }
        })
    }

    /**
     * Same paging logic as the favorite videos observer, fed into the playlist adapter; an empty
     * list also shows the no-favorites message.
     */
    private fun observePlayListFavorites() {
        viewModel.listPlaylistFavorites.observe(viewLifecycleOwner, Observer { list ->
            if (list!!.isNotEmpty()) {
                adapterPlaylist.submitList(list.toMutableList())
                isLoading = false
                listSize = list.size
                viewModel.showPlaceHolder.value = false
                if (oldListSize == list.size) {
                    isLastPageList = true
                } else {
                    oldListSize = list.size
                }
            }else{
                displayMessageNoFavorites()
                viewModel.showPlaceHolder.value = false
            }
        })
    }

    /**
     * For the all-videos list an empty emission only hides the placeholder; no message is shown
     * and isLoading stays as it was.
     */
    private fun observeListVideos() {
        viewModel.listVideosAS.observe(viewLifecycleOwner, Observer { list ->
            if (list.isNotEmpty()) {
                adapterVideoAll.submitList(list.toMutableList())
                isLoading = false
                listSize = list.size

                viewModel.showPlaceHolder.value = false
                if (oldListSize == list.size) {
                    isLastPageList = true
                } else {
                    oldListSize = list.size
                }
            }
            else{
                viewModel.showPlaceHolder.value = false
            }
        })
    }

    /**
     * Same handling as observeListVideos, reading the recommended-videos LiveData.
     */
    private fun observeListVideosRecommended() {
        viewModel.listVideosRecommendedAS.observe(viewLifecycleOwner, Observer { list ->
            if (list.isNotEmpty()) {
                adapterVideoAll.submitList(list.toMutableList())
                isLoading = false
                listSize = list.size

                viewModel.showPlaceHolder.value = false
                if (oldListSize == list.size) {
                    isLastPageList = true
                } else {
                    oldListSize = list.size
                }
            }
            else{
                viewModel.showPlaceHolder.value = false
            }

        })
    }

    /**
     * Same handling as the video observers, but submits to the playlist adapter.
     */
    private fun observePlayListVideos() {
        viewModel.listPlaylistAllFilters.observe(viewLifecycleOwner, Observer { list ->
            if (list.isNotEmpty()) {
                adapterPlaylist.submitList(list.toMutableList())
                listSize = list.size
                isLoading = false

                viewModel.showPlaceHolder.value = false
                if (oldListSize == list.size) {
                    isLastPageList = true
                } else {
                    oldListSize = list.size
                }
            }
            else{
                viewModel.showPlaceHolder.value = false
            }

        })
    }

    /**
     * Same handling as observePlayListVideos, reading the recommended-playlists LiveData.
     */
    private fun observePlayListVideosRecommended() {
        viewModel.listPlaylistRecFilters.observe(viewLifecycleOwner, Observer { list ->
            if (list.isNotEmpty()) {
                adapterPlaylist.submitList(list.toMutableList())
                listSize = list.size
                isLoading = false

                viewModel.showPlaceHolder.value = false
                if (oldListSize == list.size) {
                    isLastPageList = true
                } else {
                    oldListSize = list.size
                }
            }
            else{
                viewModel.showPlaceHolder.value = false
            }

        })
    }

    private fun initRecyclerViewPlaylist() {
        // Column count: tablet in portrait 4, tablet in landscape 6, anything else 2; isTablet
        // comes from a resource boolean.
        gridLayoutManager = if (resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GridLayoutManager(requireContext(), 4)
        } else if (resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(requireContext(), 6)
        } else{
            // Phone
            GridLayoutManager(requireContext(), 2)
        }
        // A new adapter is created on every call, with clicks routed to onClickPlaylist.
        adapterPlaylist = PlaylistListAdapter(PlaylistListListener { playlist -> onClickPlaylist(playlist) })
        binding.recyclerViewVideosFilters.layoutManager = gridLayoutManager
        binding.recyclerViewVideosFilters.adapter = adapterPlaylist
    }

    private fun initRecyclerViewVideosAll() {
        gridLayoutManager =
        if (resources.getBoolean(R.bool.isTablet)
            && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            GridLayoutManager(requireContext(), 4)
        } else if (resources.getBoolean(R.bool.isTablet)
            && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            GridLayoutManager(requireContext(), 6)
        } else{
            // Phone
            GridLayoutManager(requireContext(), 2)
        }
        // A new adapter is created on every call, with clicks routed to onClickVideo.
        adapterVideoAll =
            VideoListAdapter(
                VideoListListener { video ->
                    onClickVideo(
                        video
                    )
                })

        binding.recyclerViewVideosFilters.layoutManager = gridLayoutManager
        binding.recyclerViewVideosFilters.adapter = adapterVideoAll
    }

    private fun clickOnFilters() {

        // isRefreshList is set before leaving so that onResume, on return, reloads page 1 with the
        // new filters. The host must be a BottomNavigationActivity, since the result goes to it
        // rather than to this fragment.
        binding.imageButtonFilter.setOnClickListener {
            viewModel.isRefreshList.value = true
            val intent = Intent(
                context,
                FilterActivity::class.java
            )
            // The extra tells the filter screen which filter kind to show; the playlist variant
            // below sends playlist_filter instead.
            intent.putExtra("filter_extra_key", "video_filter")
            (context as BottomNavigationActivity).startActivityForResult(intent, FilterActivity.REQUEST_CODE)
        }
    }

    private fun clickOnFiltersPlaylist() {

        // setOnClickListener replaces any earlier listener, so only one of the two filter handlers
        // is active on the button.
        binding.imageButtonFilter.setOnClickListener {
            viewModel.isRefreshList.value = true
            val intent = Intent(
                context,
                FilterActivity::class.java
            )
            intent.putExtra("filter_extra_key", "playlist_filter")
            (context as BottomNavigationActivity).startActivityForResult(intent, FilterActivity.REQUEST_CODE)
        }
    }

    private fun onClickVideo(video: VideoListModel) {
        Log.d("BROWSEDEBUG", "on click")
        val bundle = Bundle()
        // dataVideoList must be non-null, or the click throws before navigating.
        val dataVideoList = video.dataVideoList!!
        bundle.putInt("videoId", dataVideoList.id)
        bundle.putString("videoType", "section")
        try {
            // NavController throws IllegalArgumentException when the action is not valid from the
            // current destination, for example on a second tap after navigating; that case is only
            // logged.
            findNavController().navigate(
                R.id.
                action_browseAllVideosFragment_to_video,
                bundle
            )
        } catch (e: IllegalArgumentException) {
            Log.e("NAVIGATION ERROR", e.message)
        }

    }

    private fun onClickPlaylist(playlist: PlaylistModel) {
        Log.d("BROWSEDEBUG", "on click")
        val bundle = Bundle()

        bundle.putInt("playlistId", playlist.id)
        try {
            // Same guarded navigation as onClickVideo, passing only the playlist id.
            findNavController().navigate(
                R.id.
                action_browseAllVideosFragment_to_playlist,
                bundle
            )
        } catch (e: IllegalArgumentException) {
            Log.e("NAVIGATION ERROR", e.message)
        }

    }

    private fun onClickLinkNoVideosFavorites() {
        // Opens the fixed help page for the empty-favorites state in whatever activity handles
        // ACTION_VIEW for that URI.
        binding.textViewNoFavoritesVideosLink.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/hc/fr/articles/115005107803-Comment-mettre-en-favori-ou-ajouter-une-vid%C3%A9o-%C3%A0-une-playlist-"))
            startActivity(browserIntent)
        }
    }

    private fun setDesignFiltersIcon() {
        // Both video and playlist lists read the same preference key; it defaults to false, which
        // gives the default icon.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

        Log.d("BROWSEDEBUG", "${sharedPreferences.getBoolean("filter_videos_button_filtered", false)}")
        val getFiltredButton = sharedPreferences.getBoolean("filter_videos_button_filtered", false)
        val colorButton =if (getFiltredButton) R.drawable.btn_circle_filtered_yellow else R.drawable.btn_circle_filter_default
        binding.imageButtonFilter.setImageResource(colorButton)
    }

    /**
     * Empty-favorites state: hides the title and the grid and shows the message views and the help
     * link.
     */
    private fun displayMessageNoFavorites() {
        binding.textViewTitleAllVideo.visibility = View.GONE
        binding.imageView50.visibility = View.VISIBLE
        binding.imageView51.visibility = View.VISIBLE
        binding.textView72.visibility = View.VISIBLE
        binding.textViewNoFavoritesVideosLink.visibility = View.VISIBLE
        binding.recyclerViewVideosFilters.visibility = View.GONE
    }

    private fun getPreferencesFiltersAndDisplayIconFilters() {
        // Only the all-videos and all-playlists lists call this, so only they show the filter
        // button.
        binding.imageButtonFilter.visibility = View.VISIBLE
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Example: the first call requests page 1 with the sport filter and an empty second argument,
     * leaving currentPage at 2.
     */
    private fun getPlaylist() {
        isLoading = true
        viewModel.getPlaylistSectionAllFilters(filtersUtil.getSportForFilters(requireContext()), "", currentPage)
        currentPage++
    }

    private fun getPlaylistRecommend() {
        isLoading = true
        // Sports come from ProfileManager's params rather than from FiltersUtil.
        viewModel.getPlaylistRecFilters(ProfileManager.getInstance().getSportsParams(context), currentPage)
        currentPage++
    }

    private fun getPlaylistFavorites() {
        isLoading = true
        viewModel.getPlaylistFavorites("section", currentPage)
        currentPage++
    }

    private fun getVideos() {
        isLoading = true
        // The third argument uses the androidx PreferenceManager by its full name, because the
        // import refers to the framework android.preference class.
        viewModel.getVideosAllFilters(
            filtersUtil.getSportForFilters(requireContext()),
            currentPage,
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext())
        )
        currentPage++
    }

    private fun getVideosRecommended() {
        isLoading = true
        viewModel.getVideosRecommendedFilters(currentPage, filtersUtil.getSportForFilters(requireContext()))
        currentPage++
    }

    private fun getVideosFavorites() {
        isLoading = true
        viewModel.getVideosSectionFavorites(currentPage)
        currentPage++
    }

    private fun listenerRecyclerView() {
        // Example: with listSize 20, the next page is requested once position 19 is fully visible
        // and no request is pending.
        binding.recyclerViewVideosFilters.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as GridLayoutManager?
                // Load the next page once the last item is fully visible
                if (!isLoading && !isLastPageList && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == listSize - 1) {
                    Log.d("BROWSEDEBUG", "get next page, current page: $currentPage  list size : $listSize position find last ${layoutManager.findLastCompletelyVisibleItemPosition()}")
                    // The placeholder stays visible until one of the observers hides it.
                    viewModel.showPlaceHolder.value = true
                    when (viewModel.typeAllVideo.value) {
                        0 -> getVideos()
                        1 -> getPlaylist()
                        2 -> getVideosRecommended()
                        3 -> getPlaylistRecommend()
                        4 -> getVideosFavorites()
                        5 -> getPlaylistFavorites()
                    }
                    // Set again after the dispatch, so even a type code with no branch blocks
                    // further triggers.
                    isLoading = true
                }
            }
        })
    }

    private fun refreshList() {
        // Reset first so the next onResume does not reload again.
        viewModel.isRefreshList.value = false
        setDesignFiltersIcon()
        // Restarts at page 1 for every type, including the favorites lists, which began at page 2.
        currentPage = 1
        viewModel.showPlaceHolder.value = true
        clearData()
        // The flags are reset before the request is sent, so the request keeps isLoading true while
        // that first page is still in flight.
        isLoading = false
        isLoading = false
        isLastPageList = false
        // Without this reset, a first page of 20 items after a previous size of 20 would be taken
        // as the last page.
        oldListSize = 0
        // Types 0 to 4 are requested again; any other value sends no request.
        when (viewModel.typeAllVideo.value) {
            0 -> getVideos()
            1 -> getPlaylist()
            2 -> getVideosRecommended()
            3 -> getPlaylistRecommend()
            4 -> getVideosFavorites()
        }
    }

    /**
     * Empties the four non-favorites lists in place without setting a new value, so observers are
     * not called by this; the favorites lists are left as they are.
     */
    private fun clearData() {
        if (viewModel.listVideosAS.value != null) {
            viewModel.listVideosAS.value!!.clear()
        }
        if (viewModel.listPlaylistAllFilters.value != null) {
            viewModel.listPlaylistAllFilters.value!!.clear()
        }
        if (viewModel.listPlaylistRecFilters.value != null) {
            viewModel.listPlaylistRecFilters.value!!.clear()
        }
        if (viewModel.listVideosRecommendedAS.value != null) {
            viewModel.listVideosRecommendedAS.value!!.clear()
        }
    }
}
