/*
 * Shows two playlist lists, recommended and all, and routes taps either to one playlist or to an
 * all-videos screen. The lists, their meta totals and the flags live in a BrowseSoloViewModel
 * scoped to the activity, so other fragments under that activity read the same state. onCreateView
 * resets that state and sends the three page-1 requests. onViewCreated then builds the adapters
 * before the observers that feed them. It also wires the click handlers, each of which writes a
 * type code to typeAllVideo before navigating.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.coaching

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentBrowsePlayListBinding
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListAdapter
import com.jalrilia.trainingapps.helper.fragment.browse.PlaylistListListener
import com.jalrilia.trainingapps.helper.profile.ProfileManager

class BrowsePlayListCoachingFragment : Fragment() {

    /**
     * Kept after the view is destroyed, so inflation, the reset and the requests run only the
     * first time this fragment instance creates a view.
     */
    private var binding: FragmentBrowsePlayListBinding? = null

    private lateinit var viewModel: BrowseSoloViewModel

    private lateinit var adapterPlaylistAll: PlaylistListAdapter

    private lateinit var adapterPlaylistRecommended: PlaylistListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuse the already inflated layout when the view is recreated
        if (binding != null){
            return binding!!.root
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browse_play_list, container, false)
        // Scoped to requireActivity() rather than this fragment, so the lists and flags outlive
        // this fragment and are shared with the destination screens.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseSoloViewModel::class.java)
        binding!!.viewModel = viewModel
        binding!!.lifecycleOwner = this
        // Runs before the requests, so stale entries, metas and the append flags from an earlier
        // visit are reset before new data arrives.
        clearData()

        viewModel.getPlaylistSectionRecommended(ProfileManager.getInstance().getSportsParams(context), 1)
        viewModel.getPlaylistSectionAll(ProfileManager.getInstance().getSportsParams(context), 1)
        // Requests favorites with the arguments shown; this fragment observes no favorites list
        // and only opens the favorites screen from buttonFavorites.
        viewModel.getPlaylistFavorites("section", 1)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapters are created first because the observers registered in observePlaylist call
        // submitList on these lateinit fields.
        initRecyclerViewAll()
        initRecyclerViewRecommended()
        observePlaylist()
        onClickShowMore()
        onClickShowMoreRecommended()
        onClickPlaylistFavorites()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initRecyclerViewRecommended() {
        adapterPlaylistRecommended = PlaylistListAdapter(PlaylistListListener {
            onClickButtonRecommendend(it)
        })
        binding!!.recyclerViewPlaylistRecommended.adapter = adapterPlaylistRecommended
    }

    private fun initRecyclerViewAll() {
        adapterPlaylistAll = PlaylistListAdapter(PlaylistListListener {
            onClickButton(it)
        })
        binding!!.recyclerViewAllPlaylist.adapter = adapterPlaylistAll
    }

    private fun observePlaylist() {
        viewModel.listPlaylistRecommended.observe(viewLifecycleOwner, Observer {
            // An empty emission, such as the lists emptied by clearData, is skipped, so the
            // adapter keeps its previous items until non-empty data arrives.
            if (it.isNotEmpty()) {
                adapterPlaylistRecommended.submitList(it)
            }
        })
        viewModel.listPlaylistAll.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()) {
                adapterPlaylistAll.submitList(it)
                // The placeholder is hidden only once the all list is non-empty; clearData turns
                // it back on.
                viewModel.showPlaceHolderPlaylist.value = false
            }
        })

        viewModel.playListAllMeta.observe(viewLifecycleOwner, Observer {
            // Null is the value clearData writes, so a reset meta appends nothing.
            if (it != null) {
                addButton(it.total)
            }
        })
        viewModel.playListRecommendedMeta.observe(viewLifecycleOwner, Observer {
            if (it != null){
                addButtonRecommended(it.total)
            }
        })

    }

    // Appends a placeholder entry (id 0) that acts as the "see all" button of the list
    private fun addButton(meta: Int) {
        // The flag limits the append to one entry per clearData; without it, every meta emission
        // would add another trailing entry.
        if (viewModel.addButtonPlaylist.value == true) {
            val playlist = PlaylistModel()
            playlist.videosCount = meta
            viewModel.listPlaylistAll.value!!.add(playlist)
            viewModel.addButtonPlaylist.value = false
        }
    }

    // Appends a placeholder entry (id 1) that acts as the "see all" button of the recommended list
    private fun addButtonRecommended(meta: Int) {
        if (viewModel.addButtonPlaylistRecommended.value == true) {
            val playlist = PlaylistModel()
            playlist.id = 1
            playlist.videosCount = meta
            viewModel.listPlaylistRecommended.value!!.add(playlist)
            viewModel.addButtonPlaylistRecommended.value = false
        }
    }

    private fun onClickButton(playList: PlaylistModel) {
        Log.d("DEVDEBUG", "on click")
        // A nonzero id opens that playlist with its id in the bundle; an id of 0 opens the
        // all-videos screen with type 1.
        if (playList.id != 0) {
            val bundle = bundleOf(Pair("playlistId", playList.id))
            try {
                findNavController().navigate(R.id.action_browseVideoFragment_to_playlist, bundle)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }else{
            try {
                // The type is written before navigating so the destination can read it from the
                // shared view model: 1 is used for the all list, 3 for recommended and 5 for
                // favorites.
                viewModel.typeAllVideo.value = 1
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    /**
     * For example, an entry with id 1 and an empty name goes to the all-videos screen with type 3,
     * while a real playlist with id 1 and a name opens the playlist screen.
     */
    private fun onClickButtonRecommendend(playList: PlaylistModel) {
        Log.d("DEVDEBUG", "on click")
        // Here id 1 with no name marks the appended entry, matching addButtonRecommended.
        if (playList.id != 1 || playList.name.isNotEmpty()) {
            val bundle = bundleOf(Pair("playlistId", playList.id))
            try {
                findNavController().navigate(R.id.action_browseVideoFragment_to_playlist, bundle)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        } else {
            try {
                viewModel.typeAllVideo.value = 3
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    /**
     * Sets the same type 1 and placeholder flag as tapping the list's own appended entry, so both
     * paths reach the same screen state.
     */
    private fun onClickShowMore() {
        binding!!.playlistAllSeeMore.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 1
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    /**
     * Mirrors the recommended list's appended entry, using type 3.
     */
    private fun onClickShowMoreRecommended() {
        binding!!.playlistAllSeeMoreRecommended.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 3
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    private fun onClickPlaylistFavorites() {
        binding!!.buttonFavorites.setOnClickListener {
            try {
                viewModel.typeAllVideo.value = 5
                viewModel.showPlaceHolder.value = true
                findNavController().navigate(R.id.action_browseVideoFragment_to_browseAllVideosFragment)
            } catch (e: IllegalArgumentException) {
                Log.e("NAVIGATION ERROR", e.message)
            }
        }
    }

    /**
     * Clears the lists in place instead of replacing them, guarding each one because its value may
     * not be set yet. It re-arms both append flags, nulls both metas and shows the placeholder
     * until the all list returns items.
     */
    private fun clearData() {
        viewModel.addButtonPlaylistRecommended.value = true
        viewModel.addButtonPlaylist.value = true
        if (viewModel.listPlaylistRecommended.value != null) {
            viewModel.listPlaylistRecommended.value!!.clear()
        }
        if (viewModel.listPlaylistAll.value != null) {
            viewModel.listPlaylistAll.value!!.clear()
        }
        if (viewModel.listPlaylistFavorites.value != null) {
            viewModel.listPlaylistFavorites.value!!.clear()
        }
        viewModel.playListAllMeta.value = null
        viewModel.playListRecommendedMeta.value = null
        viewModel.showPlaceHolderPlaylist.value = true
    }

}
