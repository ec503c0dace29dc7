/*
 * Keeps every search choice (kind, radius, place and whether the parameters show) in a view model
 * scoped to the activity, so the choices outlive this fragment's view. Taps on the search button
 * and returns from the filter screen both lead to search(), which shows the loader and starts a
 * request chosen by the spinner position. A video search first geocodes the typed place in a
 * coroutine, then reads the filter preferences. Each request kind reports to its own callback
 * object; each callback hides the loader, shows the placeholder when nothing came back, and sets a
 * fresh adapter on the list.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.rx.GetPlaylists
import com.jalrilia.api.helper.rx.GetPlaylistsInterface
import com.jalrilia.api.helper.rx.GetUsers
import com.jalrilia.api.helper.rx.GetUsersInterface
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.kinomapcommon.util.getDouble
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.PlaylistsAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.UsersAdapter
import com.jalrilia.trainingapps.helper.VideosAdapter
import com.jalrilia.trainingapps.helper.databinding.FragmentSearchBinding
import com.jalrilia.trainingapps.helper.util.FiltersUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The search tab: a term searched among the videos, the playlists or the users. Videos also take
 * the filter screen's choices and a place: a city (with a radius) or a country, found by name.
 */
class SearchFragment : Fragment() {

    private lateinit var binding: FragmentSearchBinding
    /**
     * Taken from the activity, so each view this fragment creates shares the same instance and
     * values.
     */
    private lateinit var viewModel: SearchViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity())[SearchViewModel::class.java]
        binding.searchResultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Entry order must match the constants: position 0 is videos, 1 is playlists, and 2 falls
        // to the users branch of search().
        binding.spinnerSearchFor.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item,
            listOf(getString(R.string.search_for_videos), getString(R.string.search_for_playlists), getString(R.string.search_for_users))
        )
        binding.spinnerSearchFor.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only the video flag is stored; search() reads the spinner position itself.
                viewModel.isVideoSearch.value = position == SEARCH_VIDEOS
                showParams()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.seekBarRadius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every change of the bar goes straight into the view model and the label.
                viewModel.radiusViewModel.value = progress
                binding.textViewSeekBarRadius.text = getString(R.string.search_radius, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Set after the listener, so a restored or default radius of 50 reaches the label through
        // the listener, when it differs from the bar's current value.
        binding.seekBarRadius.progress = viewModel.radiusViewModel.value ?: DEFAULT_RADIUS_KM
        binding.searchInputTextLocation.setText(viewModel.locationNameViewModel.value)

        binding.imageButtonVisibilityLocation.setOnClickListener {
            // Toggles, with null counting as false, so the first tap shows the parameters.
            viewModel.isDisplaySearchParamas.value = viewModel.isDisplaySearchParamas.value != true
            showParams()
        }
        binding.btnClear.setOnClickListener { binding.searchInputText.text.clear() }
        binding.btnClearLocation.setOnClickListener {
            binding.searchInputTextLocation.text.clear()
            // Clearing the place also clears the stored place; isCity goes back to true, so the
            // radius row can show again.
            setLocation(null, null, null, true)
        }
        binding.btnSearchFilter.setOnClickListener {
            // The filter screen edits shared preferences; a refresh result reruns the search,
            // which reads them again.
            startActivityForResult(
                Intent(context, FilterActivity::class.java).putExtra(FilterActivity.ARGS_TYPE_FILTER, FilterActivity.VIDEOS_FILTER),
                FilterActivity.REQUEST_CODE
            )
        }
        binding.mapSearchFab.setOnClickListener { findNavController().navigate(R.id.mapSearchFragment) }
        binding.searchButton.setOnClickListener { search() }
        showParams()
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, or a return without refresh, keeps the current results.
        if (requestCode == FilterActivity.REQUEST_CODE && resultCode == FilterActivity.RESULT_CODE_REFRESH) search()
    }

    /** The place and radius are offered for videos only, while the parameters are shown; the radius for a city. */
    private fun showParams() {
        // For example, a video search with the parameters shown and a country chosen shows the
        // place field but hides the three radius views.
        val show = viewModel.isVideoSearch.value == true && viewModel.isDisplaySearchParamas.value == true
        val location = if (show) View.VISIBLE else View.GONE
        val radius = if (show && viewModel.isCity.value == true) View.VISIBLE else View.GONE
        binding.searchInputTextLocation.visibility = location
        binding.btnClearLocation.visibility = location
        // The filter button depends only on the search kind, not on the parameters toggle.
        binding.btnSearchFilter.visibility = if (viewModel.isVideoSearch.value == true) View.VISIBLE else View.GONE
        binding.seekBarRadius.visibility = radius
        binding.textViewRadiusTitle.visibility = radius
        binding.textViewSeekBarRadius.visibility = radius
    }

    /**
     * Stores the four place values together and refreshes the visibility, since isCity decides the
     * radius row.
     */
    private fun setLocation(type: String?, location: String?, name: String?, isCity: Boolean) {
        viewModel.locationTypeViewModel.value = type
        viewModel.locationViewModel.value = location
        viewModel.locationNameViewModel.value = name
        viewModel.isCity.value = isCity
        showParams()
    }

    /** Looks the typed place up, off the main thread: a town gives "city" and its coordinates, else "country" and its code. */
    private suspend fun findLocation() {
        val name = binding.searchInputTextLocation.text.toString().trim()
        // An empty field clears the stored place, so the videos go out with no location.
        if (name.isEmpty()) {
            setLocation(null, null, null, true)
            return
        }
        // The same name as the last one found is not looked up again; the stored place is kept.
        if (name == viewModel.locationNameViewModel.value) return
        val context = requireContext()
        val address = withContext(Dispatchers.IO) {
            try {
                // Geocoder blocks, hence the IO dispatcher; only the first of at most one match is
                // used, and any exception is logged and treated as not found.
                Geocoder(context).getFromLocationName(name, 1)?.firstOrNull()
            } catch (e: Exception) {
                Log.e("SEARCH", "location lookup failed", e)
                null
            }
        }
        when {
            // A place that is not found clears the stored one rather than keeping the previous
            // place.
            address == null -> setLocation(null, null, null, true)
            // A match with a locality is stored as coordinates in brackets, such as "[45.0, 5.5]";
            // otherwise the country code is stored, and isCity false hides the radius.
            address.locality != null -> setLocation("city", "[${address.latitude}, ${address.longitude}]", name, true)
            else -> setLocation("country", address.countryCode, name, false)
        }
    }

    private fun search() {
        val term = binding.searchInputText.text.toString().trim()
        // The old results are removed and the loader shown before the request is sent; one of the
        // callbacks hides the loader again.
        binding.searchResultsLoader.visibility = View.VISIBLE
        binding.placeholderResultsInclude.root.visibility = View.GONE
        binding.searchResultsRecyclerView.adapter = null
        // Playlists and users ask for page 1 of the term only; the filter preferences are not read
        // for them.
        when (binding.spinnerSearchFor.selectedItemPosition) {
            SEARCH_VIDEOS -> searchVideos(term)
            SEARCH_PLAYLISTS -> GetPlaylists(
                GetPlaylists.GetPlaylistType.PLAYLIST_SEARCH, FiltersUtil().getSportForFilters(requireContext()), 1, term, playlistsInterface
            ).setObservable().setObserver().send()
            else -> GetUsers(GetUsers.GetUsersType.USERS_SEARCH, 1, term, usersInterface).setObservable().setObserver().send()
        }
    }

    /**
     * The filter screen's bounds in the API's units; a maximum at its slider's end is not sent (as the map search).
     * Sent once the place is found; dropped if the view goes first.
     */
    private fun searchVideos(term: String) = viewLifecycleOwner.lifecycleScope.launch {
        // Suspends until the lookup ends, so the request below uses the place just typed.
        findLocation()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        fun range(type: FilterActivity.RangeSeekbarType, key: String, scale: Double): Pair<Int, Int?> {
            val max = prefs.getDouble("${key}_max", type.max)
            // The minimum is always sent, scaled and truncated; the maximum becomes null when it
            // equals the slider's top. For example, a duration of 10 to 30 with scale 60 gives
            // (600, 1800), or (600, null) if 30 is the top.
            return Pair((prefs.getDouble("${key}_min", type.min) * scale).toInt(), if (max == type.max) null else (max * scale).toInt())
        }
        val duration = range(FilterActivity.RangeSeekbarType.DURATION, "filter_video_duration", 60.0)
        val distance = range(FilterActivity.RangeSeekbarType.DISTANCE, "filter_video_distance", 1000.0)
        // The speed scale divides by 3.6: for example, a minimum of 36 is sent as 10.
        val speed = range(FilterActivity.RangeSeekbarType.SPEED, "filter_video_avg_speed", 1 / 3.6)
        val power = range(FilterActivity.RangeSeekbarType.POWER, "filter_video_avg_power", 1.0)
        val slope = range(FilterActivity.RangeSeekbarType.SLOPE, "filter_video_slope", 1.0)
        // The radius is sent only for a city that has stored coordinates; the place type and value
        // may be null.
        val isCity = viewModel.isCity.value == true && viewModel.locationViewModel.value != null
        GetVideos(
            GetVideos.GetVideoType.VIDEOS_SEARCH, 1, null, term,
            prefs.getString("filter_order_by", FilterActivity.FILTER_BY_LATEST)!!,
            FiltersUtil().getSportForFilters(requireContext()),
            prefs.getString("filter_video_quality", "good|stabilized")!!,
            prefs.getInt("filter_hide_finished_videos", FilterActivity.HIDE_VIDEOS),
            prefs.getBoolean("filter_sound_available_only", FilterActivity.SOUND_ONLY),
            duration.first, duration.second, distance.first, distance.second, speed.first, speed.second,
            power.first, power.second, slope.first, slope.second,
            FilterActivity.getDifficultyParams(prefs),
            videosInterface,
            viewModel.locationTypeViewModel.value,
            viewModel.locationViewModel.value,
            if (isCity) viewModel.radiusViewModel.value else null
        ).setObservable().setObserver().send()
    }

    private fun showResults(empty: Boolean) {
        // Results can arrive after the fragment left; then nothing is touched.
        if (!isAdded) return
        binding.searchResultsLoader.visibility = View.GONE
        binding.placeholderResultsInclude.root.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private val videosInterface = object : GetVideosInterface {
        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            // The emptiness decides the placeholder before the adapter is set.
            showResults(videoObject.isEmpty())
            if (!isAdded) return
            // Each result set gets a new adapter rather than updating the old one.
            binding.searchResultsRecyclerView.adapter =
                VideosAdapter(VideosAdapter.From.SEARCH, false, null, false, false).apply { update(videoObject) }
        }

        // An error looks to the user like an empty result: the placeholder shows.
        override fun onGetVideosError() = showResults(true)

        override fun onGetVideoSingleSuccess(videoObject: VideoObject) {}
    }

    private val playlistsInterface = object : GetPlaylistsInterface {
        override fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject>) {
            showResults(playlistObject.isEmpty())
            if (!isAdded) return
            binding.searchResultsRecyclerView.adapter =
                PlaylistsAdapter(false, false, PlaylistsAdapter.FROM.SEARCH).apply { update(playlistObject) }
        }

        override fun onGetPlaylistsSuccess(playlistObject: PlaylistObject) {}

        override fun onGetPlaylistsError() = showResults(true)
    }

    private val usersInterface = object : GetUsersInterface {
        override fun onGetUsersSuccess(usersObjectList: List<UserObject>) {
            showResults(usersObjectList.isEmpty())
            if (!isAdded) return
            binding.searchResultsRecyclerView.adapter =
                UsersAdapter(usersObjectList.toMutableList(), UsersAdapter.FROM.SEARCH, UsersAdapter.UsersListType.USERS_SEARCH)
        }

        override fun onGetUsersError() = showResults(true)
    }

    companion object {
        /**
         * Spinner positions that search() compares against; they must match the entry order above.
         */
        private const val SEARCH_VIDEOS = 0
        private const val SEARCH_PLAYLISTS = 1
        /**
         * Radius used when the view model holds none yet.
         */
        private const val DEFAULT_RADIUS_KM = 50
    }
}
