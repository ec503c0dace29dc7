/*
 * Shows a browse section with two playlist carousels, recommended and all, plus a favorites
 * button, all driven by a view model scoped to the activity. onCreateView resets that shared state
 * and requests page 1 of both sections. onViewCreated attaches adapters, observers and click
 * listeners. onResume refetches favorites. When a section's meta arrives, one trailing entry
 * carrying the total is appended, guarded by flags that clearData rearms. Tapping a real playlist
 * opens it by id; tapping the trailing entry or a button sets typeAllVideo (1, 3 or 5) and opens
 * the all-videos destination.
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
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowsePlayListBinding
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.util.FiltersUtil

class BrowsePlayListSectionFragment : Fragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so other fragments of the same activity that
     * ask for BrowseSoloViewModel get this same instance and its state.
     */
    private lateinit var viewModel: BrowseSoloViewModel
    /**
     * Kept after the first inflation so onCreateView can hand back the same view tree on later
     * calls.
     */
    private var binding: FragmentBrowsePlayListBinding? = null
    private lateinit var adapterPlaylistAll: PlaylistListAdapter
    private lateinit var adapterPlaylistRecommended: PlaylistListAdapter
    private val filtersUtil = FiltersUtil()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // On a later call the old view is returned without clearing or refetching, so the lists
        // keep their items. onViewCreated still runs again and replaces the adapters and
        // observers.
        binding?.let {
            return it.root
        }

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_browse_play_list,
            container,
            false
        )

        val browseViewModel = ViewModelProvider(requireActivity())[BrowseSoloViewModel::class.java]
        viewModel = browseViewModel
        binding!!.viewModel = viewModel
        // Lets the layout's binding expressions observe the view model's LiveData.
        binding!!.lifecycleOwner = this

        // Must run before the fetches below, so items, totals and flags from a previous visit are
        // gone before the new page 1 results arrive.
        clearData()
        val userSports =
            ProfileManager.getInstance().getSportsParams(context)

        // Recommended playlists use the profile's sports, while the all list below uses the sports
        // from the current filters.
        viewModel.getPlaylistSectionRecommended(userSports, 1)
        val sports = filtersUtil.getSportForFilters(requireContext())
        viewModel.getPlaylistSectionAll(sports, 1)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initRecyclerViewAll()
        initRecyclerViewRecommended()
        observePlaylist()
        onClickShowMore()
        onClickShowMoreRecommended()
        onClickPlaylistFavorites()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        // Empties the favorites list before asking for page 1 again on every resume.
        viewModel.listPlaylistFavorites.value?.clear()
        viewModel.getPlaylistFavorites("section", 1)
        super.onResume()
    }

    private fun initRecyclerViewRecommended() {
        adapterPlaylistRecommended = PlaylistListAdapter(PlaylistListListener { playlist ->
            onClickButtonRecommendend(playlist)
        })
        binding!!.recyclerViewPlaylistRecommended.apply {
            adapter = adapterPlaylistRecommended
        }
    }

    private fun initRecyclerViewAll() {

        adapterPlaylistAll = PlaylistListAdapter(PlaylistListListener { playlist ->
            onClickButton(playlist)
        })
        binding!!.recyclerViewAllPlaylist.apply {
            adapter = adapterPlaylistAll
        }
    }

    private fun observePlaylist() {
        // Empty emissions are ignored, so the adapter keeps whatever it last showed.
        viewModel.listPlaylistRecommended.observe(viewLifecycleOwner) { list ->

            if (list.isNotEmpty()) {
                adapterPlaylistRecommended.submitList(list)
            }
        }

        viewModel.listPlaylistAll.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                adapterPlaylistAll.submitList(list)
                // The playlist placeholder stays visible until a non-empty all list arrives.
                viewModel.showPlaceHolderPlaylist.value = false
            }
        }

        // A null meta, as clearData sets, is skipped, so no trailing entry is added without a
        // total.
        viewModel.playListAllMeta.observe(viewLifecycleOwner) { meta ->
            meta?.let {
                addButton(meta.total)
            }
        }

        viewModel.playListRecommendedMeta.observe(viewLifecycleOwner) { meta ->
            meta?.let {
                addButtonRecommended(meta.total)
            }
        }
    }

    // Appends a placeholder entry (id 0) carrying the total count, shown as the "see all" item
    private fun addButton(meta: Int) {
        // The flag allows one append per clearData. For example, a meta total of 42 adds one entry
        // with videosCount 42 and sets the flag false, so a second meta emission adds nothing.
        if (viewModel.addButtonPlaylist.value == true) {

            val emptyPlaylist = PlaylistModel()
            emptyPlaylist.videosCount = meta
            // Adds in place to the list already held by listPlaylistAll; the !! requires that list
            // to exist.
            viewModel.listPlaylistAll.value!!.add(emptyPlaylist)
            viewModel.addButtonPlaylist.value = false
        }
    }

    // Appends a placeholder entry (id 1) carrying the total count, shown as the "see all" item
    private fun addButtonRecommended(meta: Int) {
        if (viewModel.addButtonPlaylistRecommended.value == true) {

            val emptyPlaylist = PlaylistModel()
            // Id 1 with no name marks the recommended trailing entry, as PlaylistListAdapter reads
            // it; a recommended playlist whose id is 1 has a name.
            emptyPlaylist.id = 1
            emptyPlaylist.videosCount = meta
            viewModel.listPlaylistRecommended.value!!.add(emptyPlaylist)
            viewModel.addButtonPlaylistRecommended.value = false
        }
    }

    private fun onClickButton(playList: PlaylistModel) {
        Log.d("DEVDEBUG", "on click")

        // Id 0 marks the trailing entry of the all list; any other id opens that playlist.
        if (playList.id != 0) {
            val bundle = Bundle()
            bundle.putInt("playlistId", playList.id)
            try {
                findNavController().navigate(
                    R.id.action_browseVideoFragment_to_playlist,
                    bundle
                )
            } catch (e: IllegalArgumentException) {
                // Navigation throws IllegalArgumentException when the action cannot be taken from
                // the current destination; it is logged, not rethrown.
                Log.e(
                    "NAVIGATION ERROR",
                    e.message
                )
            }
        } else {
            try {
                // Same value the all see-more button sets, so the trailing entry and the button
                // open the same listing.
                viewModel.typeAllVideo.value = 1
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException
            ) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    private fun onClickButtonRecommendend(playList: PlaylistModel) {
        Log.d("DEVDEBUG", "on click")

        // Id 1 with an empty name is the trailing entry and takes the else branch. Id 1 named
        // "Core" opens playlist 1, and so does id 7.
        if (playList.id != 1 || playList.name.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putInt("playlistId", playList.id)
            try {
                findNavController().navigate(
                    R.id.action_browseVideoFragment_to_playlist,
                    bundle
                )
            } catch (e: IllegalArgumentException
            ) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        } else {
            try {
                // Same value as the recommended see-more button.
                viewModel.typeAllVideo.value = 3
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException
            ) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    private fun onClickShowMore() {
        binding!!.playlistAllSeeMore.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 1
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException
            ) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    private fun onClickShowMoreRecommended() {
        binding!!.playlistAllSeeMoreRecommended.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 3
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException
            ) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    private fun onClickPlaylistFavorites() {
        binding!!.buttonFavorites.setOnClickListener {
            try {
                // Value 5 is set only by this button.
                viewModel.typeAllVideo.value = 5
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException
            ) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    /**
     * Rearms both append flags, drops stale items and totals, and shows the playlist placeholder
     * again until data returns.
     */
    private fun clearData() {
        viewModel.addButtonPlaylistRecommended.value = true
        viewModel.addButtonPlaylist.value = true
        viewModel.listPlaylistRecommended.value?.clear()
        viewModel.listPlaylistAll.value?.clear()
        viewModel.listPlaylistFavorites.value?.clear()
        // Nulling the metas means the observers, which skip null, cannot append a trailing entry
        // with an old total.
        viewModel.playListAllMeta.value = null
        viewModel.playListRecommendedMeta.value = null
        viewModel.showPlaceHolderPlaylist.value = true
    }
}
