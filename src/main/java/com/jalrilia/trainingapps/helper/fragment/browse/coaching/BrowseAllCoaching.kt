/*
 * Shows a grid of coaching videos or playlists, with the mode taken from typeAllVideo in a
 * BrowseCoachingViewModel shared across the activity. In the two favorites modes, the grid is
 * built first, then the matching favorites LiveData is observed, then a pagination scroll listener
 * is attached. The listener raises currentPage and asks the view model for the next page. The
 * observer submits each delivered list and treats an unchanged list size as the last page. An
 * empty list swaps the grid for a no-favorites message whose link opens a help article.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.coaching

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.api.helper.model.video.VideoListModel
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowseAllVideosBinding
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener

class BrowseAllCoaching : Fragment() {


    private var preferences: SharedPreferences? = null

    /**
     * Public lateinit; onDestroy checks isInitialized because onDestroy can run without
     * onCreateView having assigned it.
     */
    lateinit var viewModel : BrowseCoachingViewModel

    private lateinit var binding: FragmentBrowseAllVideosBinding
    private lateinit var adapterVideoAll : VideoListAdapter
    private lateinit var adapterPlaylist : PlaylistListAdapter

    private var gridLayoutManager: GridLayoutManager? = null


    /**
     * Read by isLoading() in the scroll listener.
     */
    var isLoadingList = false
    /**
     * Blocks a second page request while one is pending: set true when a page is requested,
     * cleared when the observer receives a non-empty list.
     */
    var loadingListVideo = false
    /**
     * Set once a delivered list is no larger than the previous one, which stops further page
     * requests.
     */
    var isLastPageList = false
    /**
     * Size of the last list the observer received, compared against the next delivery.
     */
    var oldListSize = 0
    /**
     * Favorites modes set this to 2 and loadMoreItems increments before requesting, so the first
     * scroll request asks for page 3.
     */
    private var currentPage = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns binding.root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browse_all_videos, container, false)

        // Scoped to the activity, so the mode and lists outlive this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseCoachingViewModel::class.java)

        binding.viewModelCoaching = viewModel
        // A lifecycle owner is needed for LiveData bindings in the layout to update.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // 0 videos, 1 playlists, 2 recommended videos, 3 recommended playlists, 4 favorite videos, 5 favorite playlists
        when(viewModel.typeAllVideo.value){
            0 -> initVideos()
            1 -> initPlayList()
            2 -> initVideosRecommended()
            3 -> initPlaylistRecommended()
            4 -> initVideosFavorites()
            5 -> initPlayListFavorites()
        }

        // Attached in every mode; the link only becomes visible through displayMessageNoFavorites.
        onClickLinkNoVideosFavorites()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Hides the title and grid and shows the empty-favorites views and help link.
     */
    private fun displayMessageNoFavorites(){
        binding.textViewTitleAllVideo.visibility = View.GONE
        binding.imageView50.visibility = View.VISIBLE
        binding.imageView51.visibility = View.VISIBLE
        binding.textView72.visibility = View.VISIBLE
        binding.textViewNoFavoritesVideosLink.visibility = View.VISIBLE
        binding.recyclerViewVideosFilters.visibility = View.GONE
    }

    private fun initPlayListFavorites(){
        currentPage = 2
        // Adapter and layout manager must exist before observing, because a LiveData that already
        // holds a value delivers it at once to adapterPlaylist, and nextPage needs
        // gridLayoutManager non-null.
        initRecyclerViewPlaylist()
        observePlayListFavorites()
        nextPage()
    }


    private fun observePlayListFavorites(){
        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed.
        viewModel.listPlaylistFavorites.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()){
                // toMutableList gives the adapter a new list object rather than the LiveData's
                // own.
                adapterPlaylist.submitList(it.toMutableList())
                loadingListVideo = false
                viewModel.showPlaceHolder.value = false

                // oldListSize starts at 0, so the first non-empty list is only stored; after that,
                // e.g. 20 then 40 stores 40, while 40 then 40 marks the last page.
                if (oldListSize == it.size) {
                    isLastPageList = true
                } else {
                    oldListSize = it.size
                }
            }
            else{
                // Reached for an empty list, so the empty state appears whether or not earlier
                // pages had items.
                displayMessageNoFavorites()
            }
            viewModel.showPlaceHolder.value = false

        })
    }

    private fun observeListVideosFavorites(){
        // Same flow as observePlayListFavorites, applied to the video adapter.
        viewModel.listVideosFavorites.observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()) {
                adapterVideoAll.submitList(it.toMutableList())
                loadingListVideo = false
                viewModel.showPlaceHolder.value = false

                if (oldListSize == it.size) {
                    isLastPageList = true
                } else {
                    oldListSize = it.size
                }
            }
            else{
                displayMessageNoFavorites()
            }
            viewModel.showPlaceHolder.value = false
        })

    }

    private fun initVideosFavorites(){
        // Same order as initPlayListFavorites: grid, then observer, then scroll listener.
        currentPage = 2
        initRecyclerViewVideosAll()
        observeListVideosFavorites()
        nextPage()
    }


    private fun initPlayList(){
    }

    private fun initPlaylistRecommended() {
    }

    private fun initVideos(){
    }

    private fun initVideosRecommended(){
    }



    private fun initRecyclerViewPlaylist(){
        // Column count: tablet portrait 4, tablet landscape 6, otherwise 2 in either orientation.
        gridLayoutManager = if(resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            GridLayoutManager(requireContext(), 4)
        }else if(resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            GridLayoutManager(requireContext(), 6)
        }else{
            GridLayoutManager(requireContext(), 2)
        }

        // Item clicks are routed to onClickPlaylist.
        adapterPlaylist = PlaylistListAdapter(
            PlaylistListListener { playlist -> onClickPlaylist(playlist) }
        )

        binding.recyclerViewVideosFilters.layoutManager = gridLayoutManager
        binding.recyclerViewVideosFilters.adapter = adapterPlaylist
    }

    private fun onClickPlaylist(playlist: PlaylistModel) {
        val bundle = Bundle()
        bundle.putInt("playlistId", playlist.id)
        Log.d("ALEXDEBUG", "clic on playlist")
        try {
            // navigate throws IllegalArgumentException when the action is not valid from the
            // current destination, e.g. a second tap after navigation already happened; it is
            // logged instead of crashing.
            findNavController().navigate(R.id.action_browseAllCoaching_to_playlist, bundle)
        } catch (e: IllegalArgumentException) {
            Log.e("NAVIGATION ERROR", e.message!!)
        }
    }


    private fun onClickLinkNoVideosFavorites(){
        // Opens the help article through an ACTION_VIEW intent, handled by whatever app accepts
        // the URI.
        binding.textViewNoFavoritesVideosLink.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                Log.d("ALEXDEBUG", "click link")

                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://support.app.example/hc/fr/articles/115005107803-Comment-mettre-en-favori-ou-ajouter-une-vid%C3%A9o-%C3%A0-une-playlist-")
                )
                startActivity(intent)
            }
        })
    }



    private fun initRecyclerViewVideosAll(){
        gridLayoutManager = if(resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            GridLayoutManager(requireContext(), 4)
        }else if(resources.getBoolean(R.bool.isTablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            GridLayoutManager(requireContext(), 6)
        }else{
            GridLayoutManager(requireContext(), 2)
        }

        adapterVideoAll = VideoListAdapter(
            VideoListListener { video -> onClickVideo(video) }
        )

        binding.recyclerViewVideosFilters.layoutManager = gridLayoutManager
        binding.recyclerViewVideosFilters.adapter = adapterVideoAll
    }

    private fun onClickVideo(video: VideoListModel) {
        val bundle = Bundle()
        // Expects every clicked video to carry dataVideoList; a null one throws here.
        bundle.putInt("videoId", video.dataVideoList!!.id)
        // Tells the video destination which kind of video the id refers to.
        bundle.putString("videoType", "coaching")

        try {
            findNavController().navigate(R.id.action_browseAllCoaching_to_video, bundle)
        } catch (e: IllegalArgumentException) {
            Log.e("NAVIGATION ERROR", e.message!!)
        }
    }

    private fun observeListVideos(){
    }



    private fun observeListVideosRecommended(){
    }

    private fun observePlayListVideos(){
    }

    private fun observePlayListVideosRecommended(){
    }


    private fun nextPage(){
        // The cast holds because GridLayoutManager extends LinearLayoutManager; each call adds
        // another listener, so it runs once per created view.
        binding.recyclerViewVideosFilters.addOnScrollListener(object :
            PaginationScrollListener(gridLayoutManager!! as LinearLayoutManager){

            override fun loadMoreItems() {
                // Requests nothing after the last page or while a page is still loading.
                if(!isLastPage() && !loadingListVideo){

                    // Incremented before the request, so the value passed is the page being
                    // fetched.
                    currentPage+=1
                    loadingListVideo = true
                    viewModel.showPlaceHolder.value = true
                    // Same mode numbers as in onViewCreated.
                    when(viewModel.typeAllVideo.value){
                        0 -> getVideos(currentPage)
                        1 -> getPlaylist(currentPage)
                        2 -> getVideosRecommended(currentPage)
                        3 -> getPlaylistRecommend(currentPage)
                        4 -> getVideosFavorites(currentPage)
                        5 -> getPlaylistFavorites(currentPage)
                    }
                    Log.d("ALEXDEBUG", "get next page")



                }
            }

            // Reads the fragment fields on each check, so flags set by the observers take effect
            // at once.
            override fun isLastPage(): Boolean = isLastPageList
            override fun isLoading(): Boolean = isLoadingList
        })
    }



    override fun onDestroy() {
        if(::viewModel.isInitialized) {
            clearData()
            // The placeholder flag lives in the activity-scoped view model, so it is reset here to
            // avoid leaving it on for the next screen.
            viewModel.showPlaceHolder.value = false
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setFiltersIcon(){
    }


    private fun clickOnFilters(){
    }

    private fun clickOnFiltersPlaylist(){
    }


    private fun getVideos(currentPage: Int){
    }

    private fun getVideosFavorites(currentPage: Int){
    }

    private fun getPlaylistFavorites(currentPage: Int){
        // The result arrives through listPlaylistFavorites, where observePlayListFavorites clears
        // loadingListVideo.
        loadingListVideo = true
        viewModel.getPlaylistFavorites(currentPage)
    }

    private fun getPlaylist(currentPage: Int){
    }

    private fun getVideosRecommended(currentPage: Int){
    }

    private fun getPlaylistRecommend(currentPage: Int){
    }

    private fun refreshList() {
    }

    private fun clearData(){
    }

}
