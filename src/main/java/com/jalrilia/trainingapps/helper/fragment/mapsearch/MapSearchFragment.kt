/*
 * Hosts a map search screen that puts either an osmdroid map or a Google Maps view above a
 * horizontal list of video results and keeps the two in step. Map and search state come from an
 * activity-scoped view model, and the fragment reacts to its LiveData to center the map, refresh
 * markers and the list, and show loading or empty states. Swiping the list highlights the matching
 * marker, and selecting a marker scrolls the list to it. The map manager is created in
 * onCreateView, and every other method that uses it depends on that having happened first.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Handler

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.SearchMapFragmentBinding

import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.MapView

class MapSearchFragment : Fragment() {

    private lateinit var binding: SearchMapFragmentBinding
    /**
     * Holds either the osmdroid or the Google implementation, chosen in initMap, and receives this
     * fragment's pause, resume, low-memory and destroy calls.
     */
    private lateinit var mapSearchManager: BaseMapSearchManager

    /**
     * Obtained from the activity, so any other fragment that requests this view model from the
     * same activity gets the same instance and state.
     */
    private lateinit var viewModel: MapSearchFragmentViewModel

    private lateinit var searchResultsAdapter: MapSearchResultAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A later call returns the same view tree without running setup again, so listeners and
        // LiveData observers are not registered a second time.
        if (this::binding.isInitialized) {
            return binding.root
        }

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.search_map_fragment,
            container,
            false
        )
        viewModel = ViewModelProvider(requireActivity()).get(MapSearchFragmentViewModel::class.java)

        binding.btnSearchFilter.setOnClickListener {
            openFilters()
        }

        // The order matters: initSearchResults' snap listener and every observer call
        // mapSearchManager, so the map is built first, and observers need the adapter, so they
        // come after the list setup.
        initMap()
        initSearchResults()
        updateFilterButtonState()
        observeViewModel()
        checkLocationPermission()

        return binding.root
    }

    private fun initSearchResults() {
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.searchResultsRecyclerView.layoutManager = layoutManager
        binding.searchResultsRecyclerView.bringToFront()

        binding.seeAllTextView.setOnClickListener {
            navigateToResultsList()
        }

        searchResultsAdapter = MapSearchResultAdapter(object :
            MapSearchResultAdapter.OnVideoClickListener {
            override fun onVideoCLick(videoId: Int) {
                navigateToVideoDetails(videoId)
            }
        })

        // When snapping settles on a new item, the adapter highlights that position and the map
        // highlights the marker of the video at the same position.
        SnapHelperOneByOne(object : SnapHelperOneByOne.OnSnapListener {
            override fun onPositionChanged(newPosition: Int) {
                searchResultsAdapter.highlightFirstPosition(newPosition)
                mapSearchManager.highLightMarker(viewModel.getVideoIdForPosition(newPosition))
            }
        }).attachToRecyclerView(binding.searchResultsRecyclerView)

        binding.searchResultsRecyclerView.adapter = searchResultsAdapter
    }

    private fun checkLocationPermission() {
        // If permission is already granted, the default location is requested with true. If a
        // rationale should be shown, it is requested with false and no prompt appears. Otherwise
        // the system prompt decides.
        if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            viewModel.getDefaultLocation(true)
        } else if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
            viewModel.getDefaultLocation(false)
        } else {
            val isGranted = { isGranted: Boolean ->
                viewModel.getDefaultLocation(isGranted)
            }

            // The grant flag from the system prompt is passed straight to getDefaultLocation. The
            // fragment registers (still CREATED here): the resumed activity may no longer.
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                isGranted::invoke
            ).launch(ACCESS_FINE_LOCATION)
        }
    }

    private fun initMap() {
        // The view model chooses the map engine. Each branch adds a full-size map view to the
        // container and wraps it in the matching manager.
        if (viewModel.mustUseOsm()) {
            val map = MapView(activity)
            map.layoutParams = MapView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                null,
                0,
                0,
                0
            )
            map.setTileSource(TileSourceFactory.HIKEBIKEMAP)
            binding.container.addView(map)
            mapSearchManager = OsmMapSearchManager(map, viewModel)
        } else {
            Log.d("GREGSEARCH", "GET MAP")

            val map = com.google.android.gms.maps.MapView(requireActivity())
            map.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The Google MapView must get onCreate before it is used; the empty bundle gives it no
            // saved state to restore.
            map.onCreate(Bundle.EMPTY)

            binding.container.addView(map)
            mapSearchManager = GoogleMapSearchManager(map, viewModel)
        }
        // The map is the last child added, so the loader is raised again to draw above it.
        binding.loading1.bringToFront()
    }

    private fun observeViewModel() {
        //observe map location
        this@MapSearchFragment.let {
            // The fragment, not its view, is the lifecycle owner here. A null location makes the
            // double-bang throw.
            viewModel.defaultLocationLiveData.observe(it) { defaultLocation ->

                mapSearchManager.centerToDefaultLocation(defaultLocation!!)

                //launch search
                Handler().postDelayed(
                    {
                        // The bounding box is read 500 ms after centering, on the looper of the
                        // thread that posted it, so the search uses the map's area as it is then.
                        viewModel.getVideosForBoundingBoxCoordinates(mapSearchManager.getBoundingBoxCoordinates())
                    }, 500L)
            }

            //observe video list
            viewModel.videosListLiveData.observe(it) { videos ->
                mapSearchManager.videosList = videos
                // Markers are rebuilt from the list assigned just above, so the assignment must
                // come first.
                mapSearchManager.updateMarkers()
                binding.countResultTextView.text = getCountText(videos.size)

                // The adapter's list is replaced in place rather than swapped, and the whole list
                // is redrawn.
                searchResultsAdapter.apply {
                    videosList.clear()
                    videosList.addAll(videos)
                    notifyDataSetChanged()
                }

                val videosEmpty = videos.isEmpty()
                if (!videosEmpty) {
                    // The first video's marker is highlighted to match the list, which starts at
                    // position 0. An empty list highlights nothing.
                    mapSearchManager.highLightMarker(videos[0].id)
                }

                togglePlaceholder(videosEmpty)
            }

            //selected marker
            viewModel.currentSelectedMarkerIdLiveData.observe(it) { markerId ->
                mapSearchManager.highLightMarker(markerId)
                // A null position, meaning the marker has no video in the current list, leaves the
                // list where it is.
                val videoPosition = viewModel.getVideoPositionForId()?.toInt()
                if (null != videoPosition) {
                    binding.searchResultsRecyclerView.layoutManager?.scrollToPosition(videoPosition)
                    Log.d("GREGAUTO", "scroll to ${videoPosition}")
                    searchResultsAdapter.updateSelectedPosition(videoPosition)
                }
            }

            // Inside this lambda, `it` is the loading flag and not the fragment.
            viewModel.isLoading.observe(it) {
                if (it) {
                    searchResultsAdapter.apply {
                        videosList.clear()
                        notifyDataSetChanged()
                    }
                    // While loading, the list is emptied and both result groups are hidden. When
                    // loading ends, only the loader is hidden, and the result groups come back
                    // through togglePlaceholder on the next video list.
                    binding.placeholderSearchGroup.visibility = View.INVISIBLE
                    binding.searchResultsGroup.visibility = View.INVISIBLE
                    binding.loadingGroup.visibility = View.VISIBLE
                } else {
                    binding.loadingGroup.visibility = View.GONE
                }
            }
        }
    }

    private fun togglePlaceholder(videosEmpty: Boolean) {
        // For an empty list, the placeholder shows and the results group is GONE. Otherwise the
        // placeholder stays INVISIBLE and keeps its layout space.
        binding.placeholderSearchGroup.visibility = if (videosEmpty) View.VISIBLE else View.INVISIBLE
        binding.searchResultsGroup.visibility = if (videosEmpty) View.GONE else View.VISIBLE
        binding.seeAllTextView.bringToFront()
    }

    fun navigateToVideoDetails(videoId: Int) {
        val bundle = Bundle()
        // The destination reads the id under "videoId" and the fixed type "section" under
        // "videoType".
        bundle.putInt("videoId", videoId)
        bundle.putString("videoType", "section")
        findNavController().navigate(R.id.action_map_search_fragment_to_video, bundle)
    }

    private fun navigateToResultsList() {
        findNavController().navigate(R.id.map_search_fragment_to_videos_list)
    }

    private fun openFilters() {
        val intent = Intent(context, FilterActivity::class.java).apply {
            putExtra("filter_extra_key", "video_filter")
        }
        // The filter screen's answer arrives in onActivityResult under this same request code.
        startActivityForResult(intent, FilterActivity.REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the refresh result for the filter request refreshes the button and re-runs the search on the
        // current area; cancelling leaves everything unchanged.
        if (FilterActivity.REQUEST_CODE == requestCode && resultCode == FilterActivity.RESULT_CODE_REFRESH) {
            updateFilterButtonState()
            viewModel.getVideosForBoundingBoxCoordinates(mapSearchManager.getBoundingBoxCoordinates())
        }
    }

    /**
     * Show a yellow background filter button if a filter was set
     */
    private fun updateFilterButtonState() {
        val mSettings = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // A missing key counts as unfiltered, so the default drawable is used.
        val isFiltered = mSettings.getBoolean("filter_videos_button_filtered", false)
        binding.btnSearchFilter.setBackgroundResource(
            if (isFiltered) {
                R.drawable.btn_circle_filtered_yellow
            } else {
                R.drawable.btn_circle_filter_default
            }
        )
    }

    override fun onPause() {
        // Each lifecycle forward is skipped if onCreateView has not yet built the manager, and it
        // runs before the matching super call.
        if (::mapSearchManager.isInitialized) {
            mapSearchManager.onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (::mapSearchManager.isInitialized) {
            mapSearchManager.onDestroy()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        if (::mapSearchManager.isInitialized) {
            mapSearchManager.onLowMemory()
        }
        super.onLowMemory()
    }

    override fun onResume() {
        if (::mapSearchManager.isInitialized) {
            mapSearchManager.onResume()
        }
        super.onResume()
    }

    /**
     * For a size of 3, "3 " is bold and colored textTitle, and the plural word is appended after
     * it without styling. INCLUSIVE_EXCLUSIVE keeps the appended word outside the spans. With no
     * context attached, the result is empty.
     */
    private fun getCountText(size: Int): SpannedString {
        val commentString = SpannableStringBuilder()
        context?.let {
            val start = commentString.length
            commentString.append("$size ")
            val videoPlural = it.resources.getQuantityString(R.plurals.videosCount, size)
            val blackSpan = ForegroundColorSpan(ContextCompat.getColor(it, R.color.textTitle))
            commentString.setSpan(
                blackSpan,
                start,
                commentString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            commentString.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                commentString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            commentString.append(videoPlural)
        }
        return SpannedString(commentString)
    }
}
