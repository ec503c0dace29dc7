/*
 * Shows a browse screen with a recommended row and an all-videos row, both backed by a
 * BrowseSoloViewModel shared across the activity. onCreateView inflates only once, resets the view
 * model's lists and flags through clearData, then requests recommended page 1 and all videos
 * filtered by sport. onViewCreated then attaches the adapters and observers, and onResume reloads
 * favorites and the count of downloaded videos. When a row's meta value arrives, a one-shot flag
 * lets a trailing "BUTTON" or "BUTTON_WHITE" item be appended; tapping that item or a see-more
 * button stores a typeAllVideo code before opening the full list.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.section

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

class BrowseVideoSectionFragment : Fragment() {
    /**
     * Nullable and kept after the first inflation, so a later onCreateView reuses the same view
     * tree; every later binding!! depends on onCreateView having set it.
     */
    private var binding: FragmentBrowseVideoBinding? = null
    private lateinit var viewModel: BrowseSoloViewModel

    private lateinit var adapterVideoRecommended : VideoListAdapter
    private lateinit var adapterVideoAll : VideoListAdapter

    private val filtersUtil = FiltersUtil()

    // downloaded videos
    private lateinit var databaseInstance : JalriliaDatabase
    /**
     * Filled from the database in onResume; only its size is used, as the label of button6.
     */
    private lateinit var listeVideoLocales : List<JalriliaVideoV3>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning early skips clearData and both fetches, so rows loaded before survive a return
        // from the back stack, while onViewCreated still re-attaches adapters and observers to the
        // same views.
        if (binding != null)
            return binding!!.root

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browse_video, container, false)

        // Scoped to the activity, so these lists and flags are the same objects any other fragment
        // of the activity gets from ViewModelProvider, such as the full-list screen reached
        // through typeAllVideo.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseSoloViewModel::class.java)
        binding!!.viewModel = viewModel
        binding!!.lifecycleOwner = this

        // Must run before the fetches below: it re-arms both button flags and nulls both meta
        // values, so each row gets its trailing button once per fresh load.
        clearData()

        databaseInstance = JalriliaDatabase.getInstance(requireContext())

        viewModel.getVideosSectionRecommended(1, filtersUtil.getSportForFilters(requireContext()))
        getVideos()

        binding!!.buttonFavorites.requestFocus()

        return binding!!.root
    }

    private fun getVideos(){
        viewModel.getVideosAll(filtersUtil.getSportForFilters(requireContext()))
    }

    override fun onResume() {
        // Favorites are emptied on every resume before page 1 is requested again.
        viewModel.listVideosFavorites.value?.clear()
        listeVideoLocales=databaseInstance.getJalriliaVideoDaoV3().getLocalVideos()
        binding!!.button6.text = listeVideoLocales.size.toString()
        getVideosFavorites(1)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerViewVideosAll()
        initRecyclerViewVideosRecommended()

        observeListVideoRecommended()
        observeListVideoAll()

        onClickShowMore()
        onClickShowMoreRecommended()
        onClickVideosFavorites()
        onClickVideosDownloaded()
    }

    private fun getVideosFavorites(currentPage : Int) {
        viewModel.getVideosSectionFavorites(currentPage)
    }

    private fun initRecyclerViewVideosRecommended(){
        adapterVideoRecommended = VideoListAdapter(VideoListListener {
                video : VideoListModel -> onClickItemRecommended(video)
        })
        val recyclerViewVideosRecommended = binding!!.recyclerViewVideosRecommended
        recyclerViewVideosRecommended.adapter = adapterVideoRecommended
    }

    private fun initRecyclerViewVideosAll(){
        adapterVideoAll = VideoListAdapter(VideoListListener {
                video : VideoListModel -> onClickItemVideo(video)
        })
        val recyclerViewAllVideos = binding!!.recyclerViewAllVideos
        recyclerViewAllVideos.adapter = adapterVideoAll
    }

    private fun observeListVideoRecommended(){
        viewModel.listVideosRecommended.observe(viewLifecycleOwner, {
            // Empty emissions, such as the list cleared by clearData, are ignored, so the adapter
            // is not handed an empty list.
            if (it.isNotEmpty()){
                adapterVideoRecommended.submitList(viewModel.listVideosRecommended.value!!)
                Log.d("DEVDEBUG", "submit list recommended video")
            }
        })

        // A non-null meta means a response has arrived; whether a button is actually added is
        // decided by the flag in addButtonRecommended.
        viewModel.metaVideoRecommended.observe(viewLifecycleOwner, {
            if (it != null){
                addButtonRecommended()
            }
        })
    }

    private fun observeListVideoAll(){
        viewModel.listVideo.observe(viewLifecycleOwner,{
            if (it.isNotEmpty()){
                Log.d("DEVDEBUG", "submit list all video")
                adapterVideoAll.submitList(it)
                // The placeholder set by clearData or the click handlers is hidden only once a
                // non-empty all-videos list arrives.
                viewModel.showPlaceHolder.value = false
            }
        })
        viewModel.metaVideo.observe(viewLifecycleOwner, {
            if (it != null) {
                addButton()
            }
        })
    }

    private fun addButton() {
        // The flag is true only after clearData and is set false right after the append, so a
        // second meta emission adds no second button. Example: metaVideo emits with total 42, and
        // ("BUTTON", DataVideoList(0, "42")) goes to the end of the list; a later emission is
        // skipped.
        if (viewModel.addButton.value == true) {
            val ratio = viewModel.metaVideo.value!!
            // The item is added to the list in place without setting the LiveData value, so this
            // call by itself notifies no observer.
            viewModel.listVideo.value!!.add(
                VideoListModel(
                    "BUTTON",
                    DataVideoList(0, ratio.total.toString())
                )
            )
            viewModel.addButton.value = false
        }
    }

    private fun addButtonRecommended() {
        if (viewModel.addButtonRecommended.value == true) {
            val ratio = viewModel.metaVideoRecommended.value!!
            // Same one-shot append as addButton, but for the recommended row and with the
            // "BUTTON_WHITE" type that onClickItemRecommended checks.
            viewModel.listVideosRecommended.value!!.add(
                VideoListModel(
                    "BUTTON_WHITE",
                    DataVideoList(0, ratio.total.toString())
                )
            )
            viewModel.addButtonRecommended.value = false
        }
    }

    private fun onClickItemVideo(video : VideoListModel){
        Log.d("DEVDEBUG", "on click")

        // The appended button item has id 0, so it must not open the player; it opens the full
        // list instead.
        if (video.type != "BUTTON") {
            val bundle = Bundle()
            // Real items must have a non-null dataVideoList, or this throws.
            bundle.putInt("videoId", video.dataVideoList!!.id)
            bundle.putString("videoType", "section")

            try {
                // NavController throws IllegalArgumentException when the current destination has
                // no such action, for example on a second tap after the first one has already
                // navigated.
                findNavController().navigate(R.id.action_browseVideoFragment_to_video, bundle)
            } catch (ex: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
        else{
            try {
                // Code 0 goes with the all-videos row, the same value the see-more button in
                // onClickShowMore sets.
                viewModel.typeAllVideo.value = 0
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }
            catch (ex : IllegalArgumentException){
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
    }

    private fun onClickItemRecommended(video: VideoListModel) {
        Log.d("DEVDEBUG", "on click")

        if (video.type != "BUTTON_WHITE") {
            val bundle = Bundle()
            bundle.putInt("videoId", video.dataVideoList!!.id)
            bundle.putString("videoType", "section")

            try {
                findNavController().navigate(R.id.action_browseVideoFragment_to_video, bundle)
            }
            catch(ex: IllegalArgumentException){
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
        else{
            try {
                // Code 2 goes with the recommended row, matching onClickShowMoreRecommended.
                viewModel.typeAllVideo.value = 2
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }
            catch (ex : IllegalArgumentException){
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
    }

    private fun onClickShowMore(){
        binding!!.videosAllSeeMore.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 0
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }
            catch (ex : IllegalArgumentException){
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
    }

    private fun onClickShowMoreRecommended() {
        binding!!.videosAllSeeMoreRecommended.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 2
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }
            catch (ex : IllegalArgumentException){
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
    }

    private fun onClickVideosFavorites() {
        binding!!.buttonFavorites.setOnClickListener {
            try {
                // Code 4 goes with favorites; the favorites button also gets focus in
                // onCreateView.
                viewModel.typeAllVideo.value = 4
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            }
            catch (ex : IllegalArgumentException){
                Log.e("NAVIGATION ERROR", ex.message!!)
            }
        }
    }

    private fun onClickVideosDownloaded(){
        // In embedded mode the whole download group is hidden and neither button gets a listener.
        if(ApplicationParams.isIsEmbedded()){
            binding!!.downloadButtonGroup.visibility = View.GONE
        }else {
            // The count button and the my-downloads button open the same downloads screen, with
            // training_mode set to "section".
            binding!!.button6.setOnClickListener(onClickMyDownload)
            binding!!.buttonMyDownloads.setOnClickListener(onClickMyDownload)
        }
    }

    /**
     * Like the other navigation handlers, this call is wrapped in a try/catch for
     * IllegalArgumentException.
     */
    private val onClickMyDownload =  View.OnClickListener { try { findNavController().navigate(R.id.action_browseVideoFragment_to_videoDownloads,
        Bundle().apply {this.putString("training_mode", "section")}
    ) } catch (ex : IllegalArgumentException) { Log.e("NAVIGATION ERROR", ex.message!!) } }

    /**
     * Resets the shared state before a fresh load. listPlaylistRecommended and
     * listVideosRecommendedAS are emptied here too, though this fragment never observes them.
     * showPlaceHolder stays true until observeListVideoAll receives a non-empty list.
     */
    private fun clearData(){
        viewModel.addButton.value = true
        viewModel.addButtonRecommended.value = true
        viewModel.listVideosRecommended.value?.clear()
        viewModel.listVideo.value?.clear()
        viewModel.listPlaylistRecommended.value?.clear()
        viewModel.listVideosRecommendedAS.value?.clear()
        viewModel.listVideosFavorites.value?.clear()
        viewModel.metaVideo.value = null
        viewModel.metaVideoRecommended.value = null
        viewModel.showPlaceHolder.value = true
    }
}
