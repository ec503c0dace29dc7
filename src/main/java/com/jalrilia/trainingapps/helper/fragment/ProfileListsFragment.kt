/*
 * Shows one profile list (all activities, activities for a year or a month, videos, playlists,
 * favourite videos or playlists, or badges) in a single RecyclerView, with the list type taken
 * from the fragment arguments. onCreateView reads the arguments and sends the first request
 * through initData. It then picks padding, item decoration, adapter and layout manager for that
 * type and attaches a PaginationScrollListener. Each request reports to one callback object, which
 * fills the matching adapter and swaps the loader for the list. All paged lists share currentPage:
 * it is raised before each next-page request and lowered again when a paged request fails. A
 * refresh flag in the activity-scoped SubscriptionViewModel restarts loading from the first page,
 * and the inflated view is kept in rootView so later onCreateView calls return it unchanged.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.BadgeObject
import com.jalrilia.api.helper.model.BadgesCategory
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.rx.GetBadges
import com.jalrilia.api.helper.rx.GetBadgesInterface
import com.jalrilia.api.helper.rx.GetPlaylists
import com.jalrilia.api.helper.rx.GetPlaylistsInterface
import com.jalrilia.api.helper.rx.GetTrainings
import com.jalrilia.api.helper.rx.GetTrainingsInterface
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.rx.UpdateLikes
import com.jalrilia.api.helper.rx.UpdateLikesInterface
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.kinomapcommon.util.setDrawable
import com.jalrilia.trainingapps.helper.BadgesAdapter
import com.jalrilia.trainingapps.helper.GridItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.PlaylistsAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.TrainingsAdapter
import com.jalrilia.trainingapps.helper.VideosAdapter

import kotlinx.android.synthetic.main.fragment_profile_lists.view.*

class ProfileListsFragment : Fragment() {

    // Inflated once and reused; every callback reaches its widgets through it with !!, so they
    // depend on onCreateView having run first.
    private var rootView: View? = null
    // The three grid managers are built in onCreateView from device class and orientation, and
    // only the one for the current list type is attached.
    private var allVideosLayoutManager: GridLayoutManager? = null
    private var allPlaylistsLayoutManager: GridLayoutManager? = null
    private var allBadgesLayoutManager: GridLayoutManager? = null
    // The manager attached to the list and handed to the scroll listener. It is assigned only
    // inside the list-type branches of onCreateView, so the list type must be one of those values
    // before the manager is attached.
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var itemDecoration: GridItemHorizontalOffsetDecoration
    // When true, activities, videos and playlists are fetched through the "me" request variants,
    // and badges use the signed-in user's id instead of userId.
    private var isPersonal: Boolean = false
    // Scoped to the hosting activity, so other screens in that activity share the refresh flag
    // this fragment observes.
    private lateinit var viewModel: SubscriptionViewModel
    // Set only for the year and month activity lists; month is kept as two-digit text.
    private var sport: String? = null
    private var year: Int? = null
    private var month: String? = null
    lateinit var allActivitiesAdapter: TrainingsAdapter
    // Read by the scroll listener through isLoading(); every success and error callback sets it
    // back to false.
    var isLoadingList = false
    // Reported to the scroll listener through isLastPage(); it starts false.
    var isLastPageList = false
    private lateinit var argsListType: String
    var userId: Int = 0
    // The adapters are built with the fragment rather than in onCreateView, so they keep their
    // lists when the cached view is handed back.
    val allVideosAdapter: VideosAdapter = VideosAdapter(VideosAdapter.From.PROFILE_ALL_VIDEOS, false, null, false, true)
    val allPlaylistsAdapter: PlaylistsAdapter = PlaylistsAdapter(false, true, PlaylistsAdapter.FROM.PROFILE_ALL_PLAYLISTS)
    val allBadgesAdapter: BadgesAdapter = BadgesAdapter(true)
    // One-based page number sent with every paged request and compared with PAGE_START to tell a
    // first page from an appended one.
    private var currentPage = PAGE_START

    // Runs its setup only on the first call. It reads the arguments and sends the first request,
    // then configures the RecyclerView for the list type and finishes by adding the pagination
    // listener.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the kept view skips another inflation, another first request, a second
        // decoration and a second scroll listener; the adapters still hold their data.
        if (rootView != null)
            return rootView

        rootView = inflater.inflate(R.layout.fragment_profile_lists, container, false)
        // Get the viewModel
        viewModel = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        // Built here because trainingsAdapterInterface is declared further down, so a field
        // initializer at this point would still see it unset.
        allActivitiesAdapter = TrainingsAdapter(false, trainingsAdapterInterface)

        // Must come before initData, which dispatches on argsListType and uses userId, isPersonal,
        // year, month and sport.
        getProfileArguments()
        // Sends the request for page PAGE_START for the chosen list type; its callback fills the
        // adapter when the response is delivered.
        initData()

        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout of itself on updates.
        rootView!!.profileListsRecyclerView.setHasFixedSize(true)

        // Column counts are 3 for videos, 3 for playlists and 4 for badges on tablets, and 2, 2
        // and 3 on phones.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            allVideosLayoutManager = GridLayoutManager(context, 3)
            allPlaylistsLayoutManager = GridLayoutManager(context, 3)
            allBadgesLayoutManager = GridLayoutManager(context, 4)
        } else if (!isTablet) {
            allVideosLayoutManager = GridLayoutManager(context, 2)
            allPlaylistsLayoutManager = GridLayoutManager(context, 2)
            allBadgesLayoutManager = GridLayoutManager(context, 3)
        }

        // Landscape replaces all three grids, giving 4 columns each whatever the device class.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            allVideosLayoutManager = GridLayoutManager(context, 4)
            allPlaylistsLayoutManager = GridLayoutManager(context, 4)
            allBadgesLayoutManager = GridLayoutManager(context, 4)
        }

        // Created for every list type but added only to the video, playlist and badge lists.
        itemDecoration = if (isTablet) {
            // Item offset of 24dp for tablets
            GridItemHorizontalOffsetDecoration(context!!, R.dimen.item_offset_24)
        } else
        // Item offset of 16dp for phones
            GridItemHorizontalOffsetDecoration(context!!, R.dimen.item_offset_16)

        when (argsListType) {
            "favorite_videos", "all_videos" -> {
                // Tablet landscape gets 144dp at the sides and 24dp top and bottom, tablet
                // portrait gets 24dp all round, and phones get 16dp with 0 on the right.
                if (resources.getBoolean(R.bool.isTablet)) {
                    var isLandscape = false
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        isLandscape = true

                    when (isLandscape) {
                        true -> {
                            rootView!!.profileListsRecyclerView.setPadding(
                                    dpToPx(144),
                                    dpToPx(24),
                                    dpToPx(144),
                                    dpToPx(24))
                        }
                        false -> {
                            rootView!!.profileListsRecyclerView.setPadding(
                                    dpToPx(24),
                                    dpToPx(24),
                                    dpToPx(24),
                                    dpToPx(24))
                        }
                    }
                } else {
                    // Phone
                    rootView!!.profileListsRecyclerView.setPadding(
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(0),
                            dpToPx(16))
                }

                // Activate decoration
                rootView!!.profileListsRecyclerView.addItemDecoration(itemDecoration)

                rootView!!.profileListsRecyclerView.adapter = allVideosAdapter
                layoutManager = allVideosLayoutManager!!
            }

            "all_playlists", "favorite_playlists" -> {
                if (resources.getBoolean(R.bool.isTablet)) {
                    var isLandscape = false
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        isLandscape = true

                    when (isLandscape) {
                        true -> {
                            rootView!!.profileListsRecyclerView.setPadding(
                                    dpToPx(144),
                                    dpToPx(24),
                                    dpToPx(144),
                                    dpToPx(24))
                        }
                        false -> {
                            rootView!!.profileListsRecyclerView.setPadding(
                                    dpToPx(24),
                                    dpToPx(24),
                                    dpToPx(24),
                                    dpToPx(24))
                        }
                    }
                } else {
                    // Phone
                    rootView!!.profileListsRecyclerView.setPadding(
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(0),
                            dpToPx(16))
                }

                // Activate decoration
                rootView!!.profileListsRecyclerView.addItemDecoration(itemDecoration)

                rootView!!.profileListsRecyclerView.adapter = allPlaylistsAdapter
                layoutManager = allPlaylistsLayoutManager!!
            }

            "activities_year", "activities_month", "all_activities" -> {
                // Activity lists take neither the padding nor the item decoration: tablets get a
                // fixed two-column grid, phones a single-column linear list.
                rootView!!.profileListsRecyclerView.adapter = allActivitiesAdapter
                val linearLayoutManager = LinearLayoutManager(context)
                val isTablet = resources.getBoolean(R.bool.isTablet)
                val gridLayoutManager = GridLayoutManager(context, 2)

                when (isTablet) {
                    true -> layoutManager = gridLayoutManager
                    false -> layoutManager = linearLayoutManager
                }
            }

            "all_badges" -> {
                if (resources.getBoolean(R.bool.isTablet)) {
                    var isLandscape = false
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        isLandscape = true

                    when (isLandscape) {
                        true -> {
                            rootView!!.profileListsRecyclerView.setPadding(
                                    dpToPx(144),
                                    dpToPx(24),
                                    dpToPx(144),
                                    dpToPx(24))
                        }
                        false -> {
                            rootView!!.profileListsRecyclerView.setPadding(
                                    dpToPx(24),
                                    dpToPx(24),
                                    dpToPx(24),
                                    dpToPx(24))
                        }
                    }
                } else {
                    // Phone
                    rootView!!.profileListsRecyclerView.setPadding(
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(0),
                            dpToPx(16))
                }

                // Activate decoration
                rootView!!.profileListsRecyclerView.addItemDecoration(itemDecoration)

                // Badge items take one span and header rows (view type 2) take the whole row. With
                // 4 columns, a header uses all 4 spans and the badges below it sit four to a row.
                allBadgesLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (allBadgesAdapter.getItemViewType(position)) {
                            // Item's taking one span
                            0 -> 1
                            // Header taking the span count total
                            2 -> allBadgesLayoutManager!!.spanCount
                            else -> 0
                        }
                    }
                }

                rootView!!.profileListsRecyclerView.adapter = allBadgesAdapter
                layoutManager = allBadgesLayoutManager!!
            }
        }

        // Attach layout manager
        rootView!!.profileListsRecyclerView.layoutManager = layoutManager

        // Start nextPage
        nextPage()

        return rootView
    }

    // Runs again with the cached view after each onCreateView, and each time registers a new
    // observer bound to the current view lifecycle.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * Observe the refresh flag of the profile list in the viewModel
         */
        observableIsRefresh()

        super.onViewCreated(view, savedInstanceState)
    }

    // Reloads the list from the first page whenever the shared flag is set to true.
    private fun observableIsRefresh() {
        viewModel.isRefreshProfilList.observe(viewLifecycleOwner, Observer {
            // The flag must hold a value whenever the observer fires, or the !! throws.
            val isRefresh = viewModel.isRefreshProfilList.value!!
            if (isRefresh) {
                // With the page back at PAGE_START, the callbacks treat the next response as a
                // first page and replace the list contents.
                currentPage = PAGE_START

                // Show loader & hide recyclerView
                rootView!!.profileListsLoader.visibility = View.VISIBLE
                rootView!!.profileListsRecyclerView.visibility = View.GONE

                // Resetting the flag before reloading notifies this observer again with false,
                // which does nothing, so each true value triggers one reload.
                viewModel.isRefreshProfilList.value = false

                // Fetch data
                initData()
            }
        })
    }

    // Shared by the all, yearly and monthly activity lists: a first page replaces the adapter's
    // list and later pages are appended.
    private var getAllActivitiesInterface: GetTrainingsInterface = object : GetTrainingsInterface {
        override fun onGetTrainingsSuccess(activityCompleted: List<ActivityCompleted>) {
            isLoadingList = false
            Log.d("DEVREFRESH", "get all activity")


            if (currentPage == PAGE_START)
                // For example, a first page of 20 items gives a list of 20, and a second page of
                // 20 brings it to 40.
                allActivitiesAdapter.listActivityCompleted = activityCompleted.toMutableList()
            else
                allActivitiesAdapter.listActivityCompleted.addAll(activityCompleted)

            // Only an empty first page marks the adapter empty. An empty later page adds nothing
            // and leaves the flag false.
            allActivitiesAdapter.isEmpty = activityCompleted.size == 0 && currentPage == PAGE_START
            allActivitiesAdapter.notifyDataSetChanged()

            rootView!!.profileListsLoader.visibility = View.GONE
            rootView!!.profileListsRecyclerView.visibility = View.VISIBLE
        }

        override fun onGetTrainingsError() {
            isLoadingList = false
            // Stepping back lets the next scroll ask for the same page again; the page never drops
            // below PAGE_START.
            if (currentPage > PAGE_START) currentPage -= 1
            // The toast is shown only while the fragment is added and the host is not finishing;
            // the cast requires the context to be an Activity.
            if (context != null && !(context as Activity).isFinishing && isAdded)
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
        }
    }

    // Shared by the all-videos and favourite-videos lists.
    private var getAllVideosInterface: GetVideosInterface = object : GetVideosInterface {
        // Single-video results are not used by this list.
        override fun onGetVideoSingleSuccess(videoObject: VideoObject) {}

        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            isLoadingList = false
            // Add all videos to list

            if (currentPage == PAGE_START)
                // Clearing on the first page makes a refresh replace the list rather than append
                // to it.
                allVideosAdapter.videosList.clear()
            allVideosAdapter.videosList.addAll(videoObject)

            allVideosAdapter.isEmpty = videoObject.size == 0 && currentPage == PAGE_START

            if (allVideosAdapter.isEmpty) {
                // An empty list switches to a one-column grid, so whatever the adapter shows for
                // an empty list spans the full width.
                rootView!!.profileListsRecyclerView.layoutManager = GridLayoutManager(rootView!!.context, 1)
            }

            // Set view when list type is set in favorite videos
            if (argsListType == "favorite_videos" && allVideosAdapter.isEmpty) {
                // For empty favourites both the loader and the list are hidden, and the adapter is
                // not notified in this branch.
                rootView!!.profileListsLoader.visibility = View.GONE
                rootView!!.profileListsRecyclerView.visibility = View.GONE

                // Show no favorites videos view
                rootView!!.findViewById<View>(R.id.messageNoFavoritesVideos).visibility = View.VISIBLE

                // Wires the help link shown inside the empty-favourites message.
                onClickLinkNoVideosFavorites()
            } else {
                allVideosAdapter.notifyDataSetChanged() // Notify data is changed

                rootView!!.profileListsLoader.visibility = View.GONE
                rootView!!.profileListsRecyclerView.visibility = View.VISIBLE
            }
        }

        // Unlike the activities callback, this shows no toast; it only clears loading, steps the
        // page back and shows the list again.
        override fun onGetVideosError() {
            Log.d("VIDEOS_FAVORITE", "Error loading favorite videos")
            isLoadingList = false
            if (currentPage > PAGE_START) currentPage -= 1
            rootView!!.profileListsLoader.visibility = View.GONE
            rootView!!.profileListsRecyclerView.visibility = View.VISIBLE
        }
    }

    // Shared by the all-playlists and favourite-playlists lists.
    private var getAllPlaylistsInterface: GetPlaylistsInterface = object : GetPlaylistsInterface {
        override fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject>) {
            isLoadingList = false
            // Add all playlist's to list

            allPlaylistsAdapter.update(playlistObject)

            // Every page goes to the adapter's update with no first-page branch in this callback;
            // isEmpty is true only when the first page comes back empty.
            allPlaylistsAdapter.isEmpty = playlistObject.size == 0 && currentPage == PAGE_START

            if (allPlaylistsAdapter.isEmpty) {
                rootView!!.profileListsRecyclerView.layoutManager = GridLayoutManager(rootView!!.context, 1)
            }
            rootView!!.profileListsLoader.visibility = View.GONE
            rootView!!.profileListsRecyclerView.visibility = View.VISIBLE
        }

        // Single-playlist results are not used by this list.
        override fun onGetPlaylistsSuccess(playlistObject: PlaylistObject) {}

        override fun onGetPlaylistsError() {
            Log.d("PLAYLISTS_FAVORITE", "Error loading favorite playlists")
            isLoadingList = false
            // Same rollback as the other paged lists, so a failed page is asked for again on the
            // next scroll.
            if (currentPage > PAGE_START) currentPage -= 1
            rootView!!.profileListsLoader.visibility = View.GONE
            rootView!!.profileListsRecyclerView.visibility = View.VISIBLE
        }
    }

    // Badges come in one request per user, so these callbacks never change currentPage.
    private var getAllBadgesInterface: GetBadgesInterface = object : GetBadgesInterface {
        // The flat badge-list result is not used here; this list takes the categorised variant
        // below.
        override fun onGetBadgesSuccess(badgeObject: List<BadgeObject>) {}

        // Leaves currentPage alone because badges are not paged.
        override fun onGetBadgesError() {
            isLoadingList = false
            rootView!!.profileListsLoader.visibility = View.GONE
            rootView!!.profileListsRecyclerView.visibility = View.VISIBLE
            if (context != null && !(context as Activity).isFinishing && isAdded)
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
        }

        override fun onGetAllBadgesSuccess(badgeObject: List<BadgesCategory>) {
            isLoadingList = false

            // Badges come in a single unpaged request; categories replace the adapter's
            // list.
            allBadgesAdapter.badgeCategoriesList.clear()
            allBadgesAdapter.badgeCategoriesList.addAll(badgeObject)
            // A full rebind is needed because the whole category list has just been replaced.
            allBadgesAdapter.notifyDataSetChanged()

            rootView!!.profileListsLoader.visibility = View.GONE
            rootView!!.profileListsRecyclerView.visibility = View.VISIBLE

            // The header widgets stay hidden until badges load, then show the unlocked-badges
            // title and total.
            val labelCategory = rootView!!.findViewById<TextView>(R.id.labelCategoryProfile)
            labelCategory.visibility = View.VISIBLE
            labelCategory.text = labelCategory.context?.getString(R.string.user_badges_unlocked)

            // Shows the total as "<count> <plural word>", with only the digits styled.
            val totalForCategory = rootView!!.findViewById<TextView>(R.id.totalForCategoryProfile)
            totalForCategory.visibility = View.VISIBLE

            val stb = SpannableStringBuilder()

            //Total count in bold and title color
            val start = stb.length
            val color = ContextCompat.getColor(totalForCategory.context, R.color.textTitle)
            stb.append(allBadgesAdapter.getTotalBadges().toString())
            // The spans cover just the digits. For a total of 12 they run from 0 to 2, and the
            // text appended after position 2 stays unstyled.
            stb.setSpan(ForegroundColorSpan(color), start, stb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //Color
            stb.setSpan(StyleSpan(Typeface.BOLD), start, stb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //Bold

            // getQuantityString chooses the plural form from the same total, so for example 1 and
            // 12 get different words.
            stb.append(" " + totalForCategory.context?.resources?.getQuantityString(R.plurals.badgesCount, allBadgesAdapter.getTotalBadges()))

            // Freezes the builder into an immutable spanned copy for the TextView.
            var stringTotal = SpannedString(stb)

            totalForCategory.text = stringTotal
        }
    }

    // Handles the like button on activity rows by updating the icon at once and then sending the
    // change to the server.
    private val trainingsAdapterInterface = object : TrainingsAdapter.TrainingsAdapterInterface {
        override fun onLikeButtonClick(buttonLike: Button, position: Int, trainingsListItem: ActivityCompleted) {
            // The icon flips before the server answers: an item already liked shows the plain
            // icon, and the request sends the opposite of hasLiked.
            when (trainingsListItem.hasLiked) {
                true -> buttonLike.setDrawable(R.drawable.ic_like, 0, 0, 0)
                false -> buttonLike.setDrawable(R.drawable.ic_liked, 0, 0, 0)
            }
            //Call API to like training
            UpdateLikes(TimelineType.ACTIVITY_COMPLETED, !trainingsListItem.hasLiked, position, updateLikesInterface, trainingsListItem.activityId, trainingsListItem.id).setObservable().setObserver().send()
        }

        // Resuming an activity from this list does nothing.
        override fun onResumableClicked(activityCompleted: ActivityCompleted) {

        }
    }

    // Results of the like requests sent from the activity rows.
    private var updateLikesInterface: UpdateLikesInterface = object : UpdateLikesInterface {
        override fun onUpdateLikesError(position: Int) {
            // The model was not changed, so redrawing every row puts the icon back to its state
            // before the click.
            allActivitiesAdapter.notifyDataSetChanged()
        }

        override fun onUpdateLikesSuccess(position: Int, newCount: Int) {
            // The model flips only when the position is still inside the list, which may have been
            // reloaded since the click; the server's count replaces the local one.
            if (allActivitiesAdapter.listActivityCompleted.size > position) {
                allActivitiesAdapter.listActivityCompleted[position].hasLiked = !allActivitiesAdapter.listActivityCompleted[position].hasLiked
                allActivitiesAdapter.listActivityCompleted[position].likesCount = newCount
            }

            allActivitiesAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Read the list type and its parameters from the fragment arguments
     */
    private fun getProfileArguments() {
        // The arguments bundle and its list type must be present, or the !! throws. A missing user
        // id or flag reads as 0 or false, as Bundle does for absent primitives.
        userId = arguments?.getInt(ARGS_USER_ID)!!
        argsListType = arguments?.getString(ARGS_LIST_TYPE)!!
        isPersonal = arguments?.getBoolean(ARGS_IS_PERSONAL)!!

        // Year and sport are read only for the year and month activity lists; the other types
        // never use them.
        if (argsListType == "activities_year") {
            year = arguments?.getInt(ARGS_YEAR)
            sport = arguments?.getString(ARGS_SPORT)
        }
        if (argsListType == "activities_month") {
            if (arguments != null) {
                val monthInt = arguments?.getInt(ARGS_MONTH)
                // Zero-pads to two digits, so 3 becomes "03" and 12 stays "12"; a missing month
                // reads as 0 and becomes "00".
                month = if (monthInt!! < 10) "0$monthInt" else {
                    monthInt.toString()
                }
            }
            year = arguments?.getInt(ARGS_YEAR)
            sport = arguments?.getString(ARGS_SPORT)
        }
    }

    // Called for the first load, for each refresh and for each next page. It sends the request for
    // currentPage for the current list type, and an unknown type sends nothing.
    private fun initData() {
        when (argsListType) {
            ARGS_ALL_ACTIVITIES -> {
                getAllActivities()
            }

            ARGS_ACTIVITIES_YEAR -> {
                getActivitiesForYear()
            }

            ARGS_ACTIVITIES_MONTH -> {
                getActivitiesForMonth()
            }

            ARGS_ALL_BADGES -> {
                getAllBadges()

            }

            ARGS_ALL_VIDEOS -> {
                getAllVideos()
            }

            ARGS_ALL_PLAYLISTS -> {
                getAllPlaylists()
            }

            ARGS_FAVORITE_PLAYLISTS -> {
                getFavPlaylists()
            }

            ARGS_FAVORITE_VIDEOS -> {
                getFavVideos()
            }
        }
    }

    // The personal variant ignores userId and the other variant passes it; both send currentPage.
    private fun getAllActivities() {
        if (isPersonal) {
            GetTrainings(GetTrainings.GetActivityType.ACTIVITIES_ALL_ME, null, currentPage, getAllActivitiesInterface)
                    .setObservable()
                    .setObserver()
                    .send()
        } else {
            GetTrainings(GetTrainings.GetActivityType.ACTIVITIES_ALL_USER, currentPage, null, userId, getAllActivitiesInterface)
                    .setObservable()
                    .setObserver()
                    .send()
        }
    }

    // Runs only when both month and sport were read from the arguments. Otherwise no request goes
    // out and no callback runs.
    private fun getActivitiesForMonth() {
        if (month != null && sport != null) {
           GetTrainings(GetTrainings.GetActivityType.ACTIVITY_USER_MONTH, userId, month, year, sport!!, currentPage, getAllActivitiesInterface)
                    .setObservable()
                    .setObserver()
                    .send()
        }
    }

    // Needs sport and year. A missing year argument reads as 0 here, which is not null, so only a
    // missing sport stops the request.
    private fun getActivitiesForYear() {
        if (sport != null && year != null) {
            GetTrainings(GetTrainings.GetActivityType.ACTIVITY_USER_YEAR, userId, null, year, sport!!, currentPage, getAllActivitiesInterface)
                    .setObservable()
                    .setObserver()
                    .send()
        }
    }

    // Like activities, the personal variant omits userId.
    private fun getAllVideos() {
        if (isPersonal) {
            GetVideos(GetVideos.GetVideoType.VIDEO_ME, null, currentPage, getAllVideosInterface)
                    .setObservable()
                    .setObserver().send()
        } else {
            GetVideos(GetVideos.GetVideoType.VIDEOS_USER, null, currentPage, userId, getAllVideosInterface)
                    .setObservable()
                    .setObserver().send()
        }
    }

    // The personal list uses the id from the User singleton rather than the argument, and no page
    // is passed because badges are unpaged.
    private fun getAllBadges() {
        var idUser = if (isPersonal) User.getInstance().userId else userId

        GetBadges(GetBadges.GetBadgeType.BADGES_ALL_FOR_USER, idUser, getAllBadgesInterface)
                .setObservable()
                .setObserver().send()
    }

    // Favourites ignore isPersonal and userId and use the same callback as the all-videos list.
    private fun getFavVideos() {
        GetVideos(GetVideos.GetVideoType.VIDEOS_FAVORITE, null, currentPage, getAllVideosInterface)
                .setObservable()
                .setObserver()
                .send()
    }

    // The cast gives the null a type, so this call has the same argument shape as the user variant
    // in the else branch.
    private fun getAllPlaylists() {
        if (isPersonal) {
            GetPlaylists(GetPlaylists.GetPlaylistType.PLAYLIST_ME, null, currentPage, null as Int?, getAllPlaylistsInterface)
                    .setObservable()
                    .setObserver()
                    .send()
        } else {
            GetPlaylists(GetPlaylists.GetPlaylistType.PLAYLIST_USER, null, currentPage, userId, getAllPlaylistsInterface)
                    .setObservable()
                    .setObserver()
                    .send()
        }
    }

    // Favourite playlists, like favourite videos, take no user id.
    private fun getFavPlaylists() {
        GetPlaylists(GetPlaylists.GetPlaylistType.PLAYLIST_FAVORITE, null, currentPage, getAllPlaylistsInterface)
                .setObservable()
                .setObserver()
                .send()
    }

    // Adds the pagination listener once per view creation, bound to the layout manager chosen in
    // onCreateView.
    private fun nextPage() {
        rootView!!.profileListsRecyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun loadMoreItems() {

                // Because && binds tighter than ||, all_activities and activities_year request
                // more pages unconditionally, and every other listed type only when its adapter is
                // not empty. all_badges matches no clause, so badges never request a second page.
                if (argsListType == "all_activities"
                        || argsListType == "activities_year"
                        || argsListType == "activities_month"
                        && !allActivitiesAdapter.isEmpty
                        || argsListType == "all_videos"
                        && !allVideosAdapter.isEmpty
                        || argsListType == "favorite_videos"
                        && !allVideosAdapter.isEmpty
                        || argsListType == "all_playlists"
                        && !allPlaylistsAdapter.isEmpty
                        || argsListType == "favorite_playlists"
                        && !allPlaylistsAdapter.isEmpty
                        && argsListType != "all_badges") {

                    // Set before the request so isLoading() reports true until its response clears
                    // it.
                    isLoadingList = true
                    // The page is raised before initData so the request asks for the next page;
                    // the paged error callbacks step it back.
                    currentPage+= 1

                    initData()
                }
            }

            // Always answers from isLastPageList.
            override fun isLastPage(): Boolean {
                return isLastPageList
            }

            override fun isLoading(): Boolean {
                return isLoadingList
            }
        })
    }

    /**
     * Function that is given an dp value and return a device px value
     */
    private fun dpToPx(dp: Int): Int {
        // Uses the system display density, not the activity's resources. With density 2.75, 16dp
        // gives 44px and 24dp gives 66px, and fractional results are truncated by toInt.
        var df: DisplayMetrics = Resources.getSystem().displayMetrics
        var px = dp * df.density
        return px.toInt()
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // The analytics page name carries the list type, and it is sent only while the
            // fragment is attached to an activity.
            FirebaseManager.setPage("Profile list of " + argsListType)
        }
    }

    /****
     * Function to inform user about how to add a video in favorites
     */
    private fun onClickLinkNoVideosFavorites() {
        // Reached only from the favourites empty state; uses the retained root view.
        val textActionFavoriteVideo = rootView!!.findViewById<TextView>(R.id.textViewNoFavoritesVideosLink)
        // The click opens a help web page through an ACTION_VIEW intent, handled by whatever app
        // takes that link.
        textActionFavoriteVideo.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://support.example/hc/fr/articles/115005107803-Comment-mettre-en-favori-ou-ajouter-une-vid%C3%A9o-%C3%A0-une-playlist-"))
            startActivity(browserIntent)
        }
    }

    companion object {
        /**
         * Bundle keys read by getProfileArguments.
         */
        const val ARGS_LIST_TYPE = "list_type"

        const val ARGS_USER_ID = "user_id"
        const val ARGS_YEAR = "year"
        const val ARGS_MONTH = "month"
        const val ARGS_SPORT = "sport"
        const val ARGS_IS_PERSONAL = "is_personal"

        // Arguments
        const val ARGS_ALL_VIDEOS = "all_videos"
        /**
         * The list-type values are also matched as string literals in onCreateView and nextPage,
         * so renaming one means changing those literals too.
         */
        const val ARGS_ALL_ACTIVITIES = "all_activities"
        const val ARGS_ALL_PLAYLISTS = "all_playlists"
        const val ARGS_ALL_BADGES = "all_badges"
        const val ARGS_ACTIVITIES_YEAR = "activities_year"
        const val ARGS_ACTIVITIES_MONTH = "activities_month"
        const val ARGS_FAVORITE_VIDEOS = "favorite_videos"
        const val ARGS_FAVORITE_PLAYLISTS = "favorite_playlists"

        /**
         * Pages are numbered from 1, and page rollbacks never go below this value.
         */
        private const val PAGE_START = 1
    }
}
