/*
 * Shows a coaching video browse screen with a recommended list and an all-videos list, both fed by
 * a view model shared across the activity. The binding is inflated once. On that first creation
 * the fragment resets the shared state, requests favorites, recommended and all videos, and labels
 * a button with the count of locally stored videos. onViewCreated then builds the adapters and
 * observers. Each observer submits non-empty lists and appends one trailing button item when
 * paging meta arrives. Clicks open a video, or write a list code into typeAllVideo and navigate to
 * the browse-all screen that reads it.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.coaching

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaVideoV3
import com.jalrilia.api.helper.model.video.DataVideoList
import com.jalrilia.api.helper.model.video.VideoListModel
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowseVideoBinding
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener
import com.jalrilia.trainingapps.helper.util.FiltersUtil

class BrowseVideoCoachingFragment : Fragment() {

    private lateinit var viewModel: BrowseSoloViewModel
    /**
     * Nullable and kept across view recreation, so onCreateView can hand back the existing root
     * when the fragment comes back from the back stack.
     */
    private var binding: FragmentBrowseVideoBinding? = null
    private lateinit var adapterVideoRecommended: VideoListAdapter
    private lateinit var adapterVideoAll: VideoListAdapter
    private val filtersUtil = FiltersUtil()
    private lateinit var listeVideoLocales: List<JalriliaVideoV3>
    private lateinit var databaseInstance: JalriliaDatabase

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On reuse, the reset and the fetches below are skipped; onViewCreated still runs,
        // rebuilding the adapters and re-observing on the new view lifecycle, and LiveData then
        // redelivers the current lists.
        if (binding != null){return binding!!.root}
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browse_video, container, false)

        // Scoped to the activity, so lists, flags and typeAllVideo are shared with other fragments
        // of the same activity, including the browse-all destination.
        viewModel = ViewModelProvider(requireActivity())[BrowseSoloViewModel::class.java]
        binding!!.viewModel = viewModel
        binding!!.lifecycleOwner = this

        // Needs viewModel assigned first, since it is lateinit, and must run before the fetches so
        // leftover lists and meta from an earlier visit are dropped.
        clearData()

        getVideosFavorites(1)


        databaseInstance = JalriliaDatabase.getInstance(requireContext())
        listeVideoLocales = databaseInstance.jalriliaVideoDaoV3.getLocalVideos()
        // The size of the local video list becomes the button label, for example three stored
        // videos show "3".
        binding!!.button6.text = listeVideoLocales.size.toString()

        viewModel.getVideosSectionRecommended(1, filtersUtil.getSportForFilters(requireContext()))
        getVideos()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Adapters are created before the observers because the observers call submitList on these
        // lateinit adapters.
        initRecyclerViewVideosAll()
        initRecyclerViewVideosRecommended()
        observeListVideoRecommended()
        observeListVideoAll()
        onClickShowMore()
        onClickShowMoreRecommended()
        onClickVideosFavorites()
        onClickVideosDownloaded()

        super.onViewCreated(view, savedInstanceState)
    }

    //loads all videos matching the coaching equipment filters
    private fun getVideos() {
    viewModel.getVideosAll(filtersUtil.getEquipmentForFiltersCoaching(requireContext()))
    }

    private fun getVideosFavorites(currentPage : Int){
        viewModel.getVideosSectionFavorites(currentPage)
    }

    //function init recyclerview videos recommended
    private fun initRecyclerViewVideosRecommended(){

        adapterVideoRecommended = VideoListAdapter(VideoListListener{video ->
            onClickItemRecommended(video)})


        binding!!.recyclerViewVideosRecommended.adapter = adapterVideoRecommended

    }

    //function init recyclerview videos all
    private fun initRecyclerViewVideosAll(){
        adapterVideoAll = VideoListAdapter(VideoListListener{video ->
            onClickItemVideo(video)})
        binding!!.recyclerViewAllVideos.adapter = adapterVideoAll
    }

    //function observe list videos
    private fun observeListVideoRecommended(){
        viewModel.listVideosRecommended.observe(viewLifecycleOwner){
            // Empty emissions, such as a list just cleared by clearData, leave the adapter's
            // current contents in place.
            if (it.isNotEmpty()){
                adapterVideoRecommended.submitList(viewModel.listVideosRecommended.value!!)
                Log.d("DEVDEBUG", "submit list recommended video")
            }
        }

        // Only a non-null meta triggers the button append, so the null written by clearData does
        // nothing.
        viewModel.metaVideoRecommended.observe(viewLifecycleOwner) { _ ->
            viewModel.metaVideoRecommended.value?.let {
                addButtonRecommended()

            }
        }
    }

    private fun observeListVideoAll() {

        viewModel.listVideo.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()){
                Log.d("DEVDEBUG", "submit list all video")
                adapterVideoAll.submitList(it)
                // Hides the placeholder once real items are shown; clearData and every navigation
                // to the browse-all screen set it back to true.
                viewModel.showPlaceHolder.value = false
            }
        }

        viewModel.metaVideo.observe(viewLifecycleOwner) { _ ->
            viewModel.metaVideo.value?.let {
                addButton()

            }
        }
    }

    private fun addButton() {
        // The flag allows one append per clearData cycle. Without it, every new meta emission
        // would add another button.
        if(viewModel.addButton.value == true){
            // The button item carries id 0 and the total as text, for example a total of 57 gives
            // DataVideoList(0, "57").
            val data = DataVideoList(0, viewModel.metaVideo.value!!.total.toString())
            val buttonAdd = VideoListModel(type = "BUTTON", data)
            // Adds to the list in place without setting the LiveData value, so this add alone does
            // not notify listVideo observers.
            viewModel.listVideo.value!!.add(buttonAdd)
            viewModel.addButton.value = false

        }
    }

    private fun addButtonRecommended() {
        if(viewModel.addButtonRecommended.value == true) {
            val data = DataVideoList(0, viewModel.metaVideoRecommended.value!!.total.toString())
            // The BUTTON_WHITE type tells the recommended list's button apart from the all list's
            // BUTTON; the click handlers branch on these strings.
            val buttonAdd = VideoListModel(type = "BUTTON_WHITE", data)
            viewModel.listVideosRecommended.value!!.add(buttonAdd)
            viewModel.addButtonRecommended.value = false
        }
    }

    //onclick on video
    private fun onClickItemVideo (video : VideoListModel){
        Log.d("DEVDEBUG", "on click")
        // Any item not typed BUTTON is treated as a video, so its dataVideoList must be non-null
        // for the id lookup.
        if (video.type != "BUTTON") {
            val args = Bundle()
            args.putInt("videoId", video.dataVideoList!!.id)
            args.putString("videoType", "section")
            try {
                // NavController throws IllegalArgumentException when the action is unknown from
                // the current destination, for example after a fast double tap; it is logged here
                // instead of crashing.
                findNavController().navigate(R.id.action_browseVideoFragment_to_video, args)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        } else {
            try {
                // 0: all videos list
                viewModel.typeAllVideo.value = 0
                // Shows the placeholder ahead of time so the browse-all screen starts from the
                // loading state.
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        }
    }

    private fun onClickItemRecommended(video: VideoListModel) {
        Log.d("DEVDEBUG", "on click")
        // Same flow as onClickItemVideo, but keyed on BUTTON_WHITE and writing code 2 for the
        // recommended list.
        if(video.type != "BUTTON_WHITE"){
            val args = Bundle()
            args.putInt("videoId", video.dataVideoList!!.id)
            args.putString("videoType", "section")
            try {
                findNavController().navigate(R.id.action_browseVideoFragment_to_video, args)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        }else {
            try {
                // 2: recommended videos list
                viewModel.typeAllVideo.value = 2
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        }
    }

    //onClick on show all
    private fun onClickShowMore(){
        binding!!.videosAllSeeMore.setOnClickListener{
            try {
                // Same effect as tapping the BUTTON item in the all-videos list.
                viewModel.typeAllVideo.value = 0
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        }
    }

    //onClick on show all recommended
    private fun onClickShowMoreRecommended(){
        binding!!.videosAllSeeMoreRecommended.setOnClickListener{
            try {
                // Same effect as tapping the BUTTON_WHITE item in the recommended list.
                viewModel.typeAllVideo.value = 2
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        }
    }

    private fun onClickVideosFavorites(){
        binding!!.buttonFavorites.setOnClickListener {
            try {
                // 4: favorite videos list
                viewModel.typeAllVideo.value = 4
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }catch(e:IllegalArgumentException){
                Log.e("NAVIGATION ERROR", e.message!!)
            }
        }
    }

    private fun onClickVideosDownloaded(){
        val groupDownloadVideosButton = binding!!.downloadButtonGroup
        // In embedded mode the whole download group is hidden and no listeners are attached;
        // otherwise both the count button and the downloads button open the same destination.
        if (ApplicationParams.isIsEmbedded()) {
            groupDownloadVideosButton.visibility = View.GONE
        }else{
            binding!!.button6.setOnClickListener {
                try {
                    findNavController().navigate(R.id.action_browseVideoFragment_to_videoDownloads)
                }catch(e:IllegalArgumentException){
                    Log.e("NAVIGATION ERROR", e.message!!)
                }
            }
            binding!!.buttonMyDownloads.setOnClickListener {
                try {
                    findNavController().navigate(R.id.action_browseVideoFragment_to_videoDownloads)
                }catch(e:IllegalArgumentException){
                    Log.e("NAVIGATION ERROR", e.message!!)
                }
            }
        }
    }

    private fun clearData() {
        // Setting both flags to true allows one button append for each list once fresh meta
        // arrives.
        viewModel.addButton.value = true
        viewModel.addButtonRecommended.value = true
        // Lists are cleared in place so the same instances stay inside the LiveData; null lists
        // are skipped because they have not been loaded yet.
        if (viewModel.listVideosRecommended.value != null) {
            viewModel.listVideosRecommended.value!!.clear()
        }
        if (viewModel.listVideo.value != null) {
            viewModel.listVideo.value!!.clear()
        }
        if (viewModel.listPlaylistRecommended.value != null) {
            viewModel.listPlaylistRecommended.value!!.clear()
        }
        if (viewModel.listVideosRecommendedAS.value != null) {
            viewModel.listVideosRecommendedAS.value!!.clear()
        }
        if (viewModel.listVideosFavorites.value != null) {
            viewModel.listVideosFavorites.value!!.clear()
        }
        // Nulling meta keeps the observers from appending buttons until a new fetch supplies meta.
        viewModel.metaVideo.value = null
        viewModel.metaVideoRecommended.value = null
        viewModel.showPlaceHolder.value = true
    }
}
