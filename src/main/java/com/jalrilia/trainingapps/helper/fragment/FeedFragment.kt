/*
 * Shows a paged social timeline, with an optional tablet side panel for the signed-in user's
 * profile and recommended users. The view is built once in onCreateView and cached in rootView, so
 * a later call returns the same hierarchy and list contents. The first page comes from initViews;
 * scrolling raises currentPage and asks for the next one. Pull-to-refresh, the shared view model's
 * refresh flag and reloadData all reset to the first page, whose success handler clears the list
 * and asks for an ad. Each server request goes through a builder chain and reports back through
 * one of the listener objects held as fields.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.TimelineObject
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.rx.GetAd
import com.jalrilia.api.helper.rx.GetAdInterface
import com.jalrilia.api.helper.rx.GetProfile
import com.jalrilia.api.helper.rx.GetProfileInterface
import com.jalrilia.api.helper.rx.GetTimeline
import com.jalrilia.api.helper.rx.GetTimelineInterface
import com.jalrilia.api.helper.rx.GetUsers
import com.jalrilia.api.helper.rx.GetUsersInterface
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.rx.UpdateLikes
import com.jalrilia.api.helper.rx.UpdateLikesInterface
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.setDrawable
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.EXTERNAL_LINK
import com.jalrilia.trainingapps.helper.FeedAdapter
import com.jalrilia.trainingapps.helper.GridItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.UrlSchemesManager
import com.jalrilia.trainingapps.helper.UsersAdapter

class FeedFragment : Fragment(), FeedAdapter.OnClickListener, View.OnClickListener {
    /**
     * Number of the first timeline page; reloads reset currentPage to it, and several handlers
     * compare against it to tell a fresh load from a paged one.
     */
    private val pageStart: Int = 1
    /**
     * Page the next getTimeline call asks for; callers change it before calling, and a failed
     * later page rolls it back by one.
     */
    private var currentPage: Int = pageStart

    /**
     * Kept across view destruction so onCreateView can hand back the same hierarchy instead of
     * inflating and fetching again.
     */
    private var rootView: View? = null

    /**
     * Read from the arguments; selects the personal timeline, hides ads and chooses which profile
     * statistics block is shown.
     */
    private var isPersonal = false
    /**
     * Set in onCreateView and then read by handlePagination to choose the grid decoration and
     * scroll listener.
     */
    var twoColumnsFeed: Boolean = false

    private lateinit var viewModel: SubscriptionViewModel

    val feedAdapter: FeedAdapter = FeedAdapter(ArrayList())

    /**
     * Linear by default; onCreateView replaces it with a two-column staggered grid on large
     * screens, and the linear pagination listener casts it back to LinearLayoutManager.
     */
    var feedLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * Consulted only by the linear PaginationScrollListener through isLastPage.
     */
    var isLastPageList = false
    /**
     * Guards against asking for the next page while one is still in flight; set before a page
     * request and cleared by both timeline callbacks.
     */
    var isLoadingList = false


    // Recommended list
    val recommendedAdapter = UsersAdapter(ArrayList(), UsersAdapter.FROM.USERS_WITHOUT_FOLLOW, UsersAdapter.UsersListType.USERS_WITHOUT_FOLLOW)
    /**
     * Layout for the tablet-only recommended users list beside the feed.
     */
    private val recommendedLayoutManager: LinearLayoutManager = LinearLayoutManager(context)


    /**
     * On a repeat call the cached view comes back unchanged, so none of the setup, listeners or
     * requests below run again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView != null) {
            return rootView
        }

        // Arguments must be present, as newInstance sets them; if they are missing the non-null
        // assertion throws.
        isPersonal = arguments?.getBoolean(ARGS_PERSONAL_KEY)!!

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_feed, container, false)

        // A screen size value of at least 12 switches to the two-column layout; without display
        // metrics it stays single column.
        context?.resources?.displayMetrics?.let { twoColumnsFeed = Util.getDeviceScreenSize(it).toFloat() >= 12f }
        if (twoColumnsFeed) {
            feedLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }

        // Scoped to the activity, so other fragments of the same activity share the instance and
        // can raise isRefreshFeed.
        viewModel = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)
        // Runs before the recycler views are configured; it only sets listeners and starts
        // requests, whose results arrive through the adapters.
        initViews()

        rootView!!.findViewById<RecyclerView>(R.id.feedRecyclerView)?.run {
            setHasFixedSize(true)
            layoutManager = feedLayoutManager
            adapter = feedAdapter
        }

        // The browse-users card starts visible; its button and list are shown once recommended
        // users arrive.
        rootView!!.findViewById<FrameLayout>(R.id.browseUsersCard)?.visibility = View.VISIBLE

        rootView!!.findViewById<RecyclerView>(R.id.recommendedUsersRecyclerView)?.run {
            setHasFixedSize(true)
            layoutManager = recommendedLayoutManager
            adapter = recommendedAdapter
        }

        (activity as BottomNavigationActivity).hideAllToolbarItems()

        // Both views route to this fragment's onClick, which tells them apart by comparing against
        // the found views.
        rootView!!.findViewById<Button>(R.id.btnFindMore)?.setOnClickListener(this)
        rootView!!.findViewById<View>(R.id.feedProfileCard)?.setOnClickListener(this)

        // Must come after the feed RecyclerView has its layout manager, since the linear scroll
        // listener is built from feedLayoutManager.
        handlePagination()
        // Runs on first view creation only, so a notification deep link is handled once per cached
        // view.
        checkForUrlSchemes()

        return rootView
    }

    /**
     * The refresh observer needs viewLifecycleOwner, which exists only once the view has been
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observableIsRefresh()

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Detaches the cached view from its old container, because a view can have only one parent and
     * onCreateView will return this same view for the next container.
     */
    override fun onDestroyView() {
        (view?.parent as? ViewGroup)?.removeAllViews()

        super.onDestroyView()
    }

    /**
     * LiveData hands its latest value to each new observer, so the flag is reset to false after
     * use to stop a stale true from reloading again; the resulting false callback does nothing.
     */
    private fun observableIsRefresh() {
        viewModel.isRefreshFeed.observe(viewLifecycleOwner, object : Observer<Boolean>{
            override fun onChanged(t: Boolean) {
                if (viewModel.isRefreshFeed.value!!) {
                    reloadData()

                    viewModel.isRefreshFeed.value = false
                }
            }
        })
    }

    /**
     * Starts the first timeline request, and on tablets also the profile and recommended users
     * requests that fill the side panel.
     */
    private fun initViews() {
        feedAdapter.setListener(this)

        // Tablet status comes from a boolean resource, so it can differ by device configuration.
        val isTablet = resources.getBoolean(R.bool.isTablet)

        val feedRefreshLayout = rootView!!.findViewById<SwipeRefreshLayout>(R.id.feedRefresh)
        // A pull restarts from the first page; the spinner is stopped in either timeline callback.
        feedRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                reloadData()
            }
        })

        // The ad is asked for with the first page (onGetTimelineSuccess), so it shows once, above it.
        getTimeline()

        if (isTablet) {
            getProfile()
            getRecommendedList()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Drops ads the user already closed and shows the rest as one extra timeline entry at the top
     * of the list.
     */
    private val getAdInterface = object : GetAdInterface {
        override fun onGetAdSuccess(timelineObject: TimelineObject) {
            // Remove closed ads
            context?.run {
                // A closed ad is remembered as a default-preferences key "ad_id_" plus its id;
                // only the key's presence is checked, not its value.
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
                // Set closed ads as canceled
                for (i in 0 until timelineObject.adList.size) {
                    if (sharedPref.contains("ad_id_${timelineObject.adList[i].id}")) {
                        timelineObject.adList[i].canceled = true
                    }
                }
                // Remove closed ads
                timelineObject.adList.removeAll { it.canceled }
                // If there are opened ads, show the container
                if (timelineObject.adList.isNotEmpty()) {
                    // Inserted at index 0, so the ad entry sits above the timeline items whenever
                    // it arrives after the first page was added.
                    feedAdapter.timelineList.add(0, timelineObject)
                    feedAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun onGetAdError() {
            Log.d("GetAd", "onError")
        }
    }

    /**
     * Called only from the first-page branch of the timeline success handler, and only for the
     * non-personal feed.
     */
    private fun getAd() {
        GetAd(getAdInterface)
            .setObservable()
            .setObserver()
            .send()
    }

    private val getTimelineInterface = object : GetTimelineInterface {
        // Handles both the first page and later pages; currentPage tells them apart.
        override fun onGetTimelineSuccess(timelineObjectList: List<TimelineObject>) {
            val view = rootView!!
            // The adapter is flagged empty only when the first page has no items; an empty later
            // page leaves it unchanged, and the scroll listeners stop paging while the flag is
            // set.
            feedAdapter.isEmpty = timelineObjectList.size == 0 && currentPage == pageStart

            // The first page replaces the whole list, so a refresh via reloadData clears old
            // items. The ad is then requested for non-personal feeds, to be inserted above them.
            if (currentPage == pageStart) {
                feedAdapter.timelineList.clear()

                // Get ad if not personal feed
                if (!isPersonal) {
                    getAd()
                }
            }

            Log.d("SAMFREERIDE", timelineObjectList.toString())

            // Cleared before the items are added so the scroll listeners may ask for the next page
            // again.
            isLoadingList = false

            feedAdapter.timelineList.addAll(timelineObjectList)
            feedAdapter.notifyDataSetChanged()

            // Ends the pull-to-refresh spinner, hides the initial loader and reveals the list,
            // which on first load was hidden behind the loader.
            view.findViewById<SwipeRefreshLayout>(R.id.feedRefresh)?.isRefreshing = false
            view.findViewById<ProgressBar>(R.id.feedLoader)?.visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.feedRecyclerView).visibility = View.VISIBLE
        }

        // A failed first page shows the empty state; a failed later page undoes the increment,
        // e.g. page 3 failing puts currentPage back to 2, so the next scroll asks for page 3
        // again.
        override fun onGetTimelineError() {
            rootView!!.findViewById<SwipeRefreshLayout>(R.id.feedRefresh).isRefreshing = false
            isLoadingList = false
            if (currentPage == pageStart) {
                feedAdapter.isEmpty = true
            } else {
                currentPage -= 1
            }
            feedAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends whatever currentPage holds, so callers set the page before calling.
     */
    private fun getTimeline() {
        GetTimeline(currentPage, isPersonal, getTimelineInterface)
            .setObservable()
            .setObserver()
            .send()
    }

    private val updateLikesInterface = object: UpdateLikesInterface {
        // position is the adapter index captured when the like was sent; the size check skips
        // updating a list that has since shrunk, e.g. after a reload.
        override fun onUpdateLikesSuccess(position: Int, likesCount: Int) {
            if (feedAdapter.timelineList.size > position) {
                // Toggles the stored like state and takes the server's count, matching the icon
                // already flipped in onLikeButtonClick.
                feedAdapter.timelineList[position].hasLiked = !feedAdapter.timelineList[position].hasLiked
                feedAdapter.timelineList[position].likes  = likesCount
            }
            feedAdapter.notifyItemChanged(position)
        }

        // Rebinds every row from the list, whose like state was never changed, so the icon flipped
        // in onLikeButtonClick is redrawn from the stored state.
        override fun onUpdateLikesError(position: Int) {
            feedAdapter.notifyDataSetChanged()
        }
    }

    private val getProfileInterface = object : GetProfileInterface {
        override fun onGetProfileSuccess(userObject: UserObject) {
            // The reply may arrive after the fragment has left its activity; in that case the
            // views are not touched.
            if (context == null || !isAdded)
                return

            val root = rootView!!

            root.findViewById<TextView>(R.id.timelineProfileName).text = userObject.username

            Glide.with(root.rootView.context)
                .load(userObject.avatarUrl)
                .apply(RequestOptions().circleCrop())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder))
                .into(root.findViewById<ImageView>(R.id.timelineProfileImage))

            // The personal feed shows activity count, distance and duration; the other feed shows
            // follower and following counts as clickable texts.
            if (isPersonal) {
                root.findViewById<View>(R.id.timelineProfileActivitiesLayout).visibility = View.VISIBLE

                root.findViewById<TextView>(R.id.activitiesCountTextView).text = "${userObject.activitySessionsCount}"

                // Distance and its unit go in separate text views; the unit comes from the shared
                // UnitHelper instance rather than from the formatted string.
                val distance = UnitHelper.getInstance().getDistanceString(userObject.trainingDistance, true)
                val displayUnit = UnitHelper.getInstance().distanceUnitKOnly

                root.findViewById<TextView>(R.id.distanceTextView).text = distance
                root.findViewById<TextView>(R.id.distanceUnitTextView).text = displayUnit
                // Value and unit both come from trainingDuration, so the unit text matches the
                // value shown beside it.
                root.findViewById<TextView>(R.id.durationTextView).text = UnitHelper.getInstance().getDurationString(userObject.trainingDuration)
                root.findViewById<TextView>(R.id.durationUnitTextView).text = UnitHelper.getInstance().getDurationUnit(userObject.trainingDuration)
            } else {
                root.findViewById<View>(R.id.timelineProfileStatisticsLayout).visibility = View.VISIBLE

                // Followers count
                var followersCountText: SpannedString?

                root.findViewById<TextView>(R.id.followersCountButton)?.let {
                    // The count and its trailing space get the title colour and bold; the plural
                    // label appended after the spans were set stays plain, e.g. "12 " styled
                    // followed by the label chosen for 12.
                    val followersStr = SpannableStringBuilder()
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val boldStart = followersStr.length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(it.rootView.context, R.color.textTitle))
                    val colorStart = followersStr.length
                    followersStr.append("${userObject.followersCount} ")
                    followersStr.setSpan(colorSpan, colorStart, followersStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    followersStr.setSpan(boldSpan, boldStart, followersStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    followersStr.append(it.context?.resources?.getQuantityString(R.plurals.followersCount, userObject.followersCount))
                    followersCountText = SpannedString(followersStr)
                    it.text = followersCountText
                    it.setOnClickListener {
                        // Tab 0 of the follows screen lists followers; the followings text below
                        // opens tab 1.
                        navigateToFollowsFragment(0, userObject.id)
                    }
                }

                // Followings count
                var followingsCountText: SpannedString?

                root.findViewById<TextView>(R.id.followingsCountButton)?.let {
                    // Same layout as the followers text, using the followings count and plural.
                    val followersStr = SpannableStringBuilder()
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val boldStart = followersStr.length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(it.rootView.context, R.color.textTitle))
                    val colorStart = followersStr.length
                    followersStr.append("${userObject.followingsCount} ")
                    followersStr.setSpan(colorSpan, colorStart, followersStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    followersStr.setSpan(boldSpan, boldStart, followersStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    followersStr.append(it.context?.resources?.getQuantityString(R.plurals.followingsCount, userObject.followingsCount))
                    followingsCountText = SpannedString(followersStr)
                    it.text = followingsCountText
                    it.setOnClickListener {
                        navigateToFollowsFragment(1, userObject.id)
                    }
                }
            }
        }

        override fun onGetProfileError() {
            Log.e("FEED_GET_PROFILE", "onError")
        }
    }

    /**
     * Always asks for the signed-in user's own profile, whatever the feed type.
     */
    private fun getProfile() {
        GetProfile(GetProfile.GetProfileType.PROFILE_ME, getProfileInterface)
            .setObservable()
            .setObserver()
            .send()
    }

    // Recommended list
    private val getUsersInterface = object : GetUsersInterface {
        // Appends rather than replaces, then swaps the loader for the list and the find-more
        // button.
        override fun onGetUsersSuccess(usersObjectList: List<UserObject>) {
            Log.d("RECOMMENDED", "get users ${usersObjectList.size}")

            recommendedAdapter.usersList.addAll(usersObjectList)
            recommendedAdapter.notifyDataSetChanged()

            rootView!!.findViewById<Button>(R.id.btnFindMore)?.visibility = View.VISIBLE
            rootView!!.findViewById<ProgressBar>(R.id.browseProfilesLoader)?.visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.recommendedUsersRecyclerView)?.visibility = View.VISIBLE
        }

        override fun onGetUsersError() {
            Log.d("RECOMMENDED", "onError")
        }
    }

    /**
     * Asks for 2 recommended users in landscape and 5 otherwise; the request is otherwise
     * identical.
     */
    private fun getRecommendedList() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GetUsers(GetUsers.GetUsersType.USERS_RECOMMENDED, 2, getUsersInterface)
                .setObservable()
                .setObserver()
                .send()
        } else {
            GetUsers(GetUsers.GetUsersType.USERS_RECOMMENDED, 5, getUsersInterface)
                .setObservable()
                .setObserver()
                .send()
        }
    }

    /**
     * tab selects which list the follows screen opens on, 0 for followers and 1 for followings;
     * the personal flag is always passed as false.
     */
    private fun navigateToFollowsFragment(tab: Int, userId: Int) {
        val args = Bundle()
        args.putBoolean(ARGS_PERSONAL_KEY, false)
        args.putInt("user_id", userId)
        args.putInt("followers_activity_tabs", tab)

        findNavController().navigate(R.id.action_home_dest_to_follows_Fragment, args)
    }

    /**
     * Flips the button icon at once, before the server answers: an item already liked shows the
     * unliked icon. The request asks for the opposite of the current hasLiked, and the list item
     * is only changed in onUpdateLikesSuccess.
     */
    override fun onLikeButtonClick(buttonLike: Button, position: Int, timelineListItem: TimelineObject) {
        buttonLike.setDrawable(if (timelineListItem.hasLiked) R.drawable.ic_like else R.drawable.ic_liked, 0, 0, 0)

        when (timelineListItem.type) {
            TimelineType.ACTIVITY_COMPLETED -> {
                // Completed activities are identified by both the activity id and the session
                // object's id.
                UpdateLikes(timelineListItem.type, !timelineListItem.hasLiked, position, updateLikesInterface,
                    timelineListItem.activityCompleted.activityId,
                    timelineListItem.activityCompleted.id)
                    .setObservable()
                    .setObserver()
                    .send()

            }
            // Both video types are liked through the video object's id.
            TimelineType.VIDEO_ADDED,
            TimelineType.VIDEO_COACHING_ADDED -> {
                UpdateLikes(timelineListItem.type, !timelineListItem.hasLiked, position, updateLikesInterface,
                    timelineListItem.videoObject.id)
                    .setObservable()
                    .setObserver()
                    .send()
            }
            // Playlists are liked through the playlist object's id; other timeline types ignore
            // the click.
            TimelineType.PLAYLIST_UNLOCKED -> {
                UpdateLikes(timelineListItem.type, !timelineListItem.hasLiked, position, updateLikesInterface,
                    timelineListItem.playlistObject.id)
                    .setObservable()
                    .setObserver()
                    .send()
            }
            else -> {}
        }
    }

    /**
     * Both adapter callbacks switch the host activity's bottom tab, so the host must be a
     * BottomNavigationActivity or the cast fails.
     */
    override fun onFindFriendsButtonClicked() {
        (activity as BottomNavigationActivity).selectTab(BottomNavigationActivity.TABS.SEARCH)
    }

    override fun onTrainButonClicked() {
        (activity as BottomNavigationActivity).selectTab(BottomNavigationActivity.TABS.BROWSE)
    }

    /**
     * Chooses the grid decoration and scroll listener from twoColumnsFeed; both listeners add
     * listeners, so this must run only once per RecyclerView, which the cached onCreateView
     * ensures.
     */
    private fun handlePagination() {
        if(twoColumnsFeed) {
            rootView!!.findViewById<RecyclerView>(R.id.feedRecyclerView)?.run {
                // Horizontal spacing of 10 between the two grid columns; the linear feed gets no
                // decoration.
                addItemDecoration(GridItemHorizontalOffsetDecoration(10))
            }
        }

        if(twoColumnsFeed) {
            rootView!!.findViewById<RecyclerView>(R.id.feedRecyclerView)?.run {
                // The grid listener checks isLoadingList itself, because it has no isLoading or
                // isLastPage hooks.
                addOnScrollListener(EndlessScrollListener(object : EndlessScrollListener.RefreshList {
                    override fun onRefresh(additionalItems: Int) {
                        if (!feedAdapter.isEmpty) {
                            if(!isLoadingList) {
                                isLoadingList = true

                                currentPage += 1
                                getTimeline()
                            }
                        }
                    }
                }))
            }
        } else {
            rootView!!.findViewById<RecyclerView>(R.id.feedRecyclerView)?.run {
                // The cast holds because twoColumnsFeed is false here, so feedLayoutManager was
                // never replaced by the staggered grid.
                addOnScrollListener(object : PaginationScrollListener(feedLayoutManager as LinearLayoutManager) {
                    override fun loadMoreItems() {
                        // An empty first page stops paging, so an empty feed does not keep asking
                        // for later pages.
                        if (!feedAdapter.isEmpty) {
                            isLoadingList = true

                            currentPage += 1
                            getTimeline()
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
    }


    /**
     * Resets paging to the first page; the success handler then clears the old items and, for the
     * non-personal feed, asks for a fresh ad.
     */
    fun reloadData() {
        currentPage = pageStart

        getTimeline()
    }

    /**
     * Identifies the clicked view by comparing it with the views found again in the cached root.
     */
    override fun onClick(v: View?) {
        if (v == rootView!!.findViewById<Button>(R.id.btnFindMore)) {
            (activity as BottomNavigationActivity).selectTab(BottomNavigationActivity.TABS.SEARCH)
        } else if (v == rootView!!.findViewById<View>(R.id.feedProfileCard)) {
            // Opens the signed-in user's own profile.
            findNavController().navigate(R.id.action_home_dest_to_user_profile_fragment, bundleOf(
                Pair("profile_user_id", User.getInstance().userId)))
        }
    }

    /**
     * Handles a deep link only when the activity was started from a notification carrying a link
     * string.
     */
    private fun checkForUrlSchemes() {
        if (getActivity() != null && requireActivity().intent != null && requireActivity().intent.getBooleanExtra("extra_from_notification", false)) {
            requireActivity().intent.getStringExtra("extra_notification_url_scheme")?.let { urlString ->
                // Parse the url scheme
                UrlSchemesManager.parseUrlScheme(urlString).let {
                    // A link the scheme parser rejects but that contains "http" is opened as an
                    // external page instead.
                    if (it == null && urlString.contains("http")) {
                        (activity as BottomNavigationActivity).openModalExternal(EXTERNAL_LINK.KEY_OTHER_URL, urlString)
                        return@let
                    }

                    // Every in-app route below needs a numeric id; anything else is dropped
                    // without navigation.
                    if (it?.data == null || !TextUtils.isDigitsOnly(it.data))
                        return@let

                    // The data string is converted to an int id for each destination; schemes not
                    // listed here are ignored.
                    when(it.urlScheme) {
                        // User
                        UrlSchemesManager.UrlScheme.USER -> findNavController().navigate(R.id.action_home_dest_to_user_profile_fragment, bundleOf(
                            Pair("profile_user_id", it.data?.toInt())))
                        // Video
                        UrlSchemesManager.UrlScheme.VIDEO_SECTION,
                        UrlSchemesManager.UrlScheme.VIDEO_COACHING ->  {
                            // Video links also pass "section" or "coaching" as the type and ask to
                            // open comments when the link points at a comment.
                            findNavController().navigate(R.id.action_home_dest_to_videoDetailsFragment, bundleOf(
                                Pair(EXTRA_VIDEO_ID, it.data?.toInt()),
                                Pair("videoType", when (it.urlScheme) {
                                    UrlSchemesManager.UrlScheme.VIDEO_SECTION -> "section"
                                    UrlSchemesManager.UrlScheme.VIDEO_COACHING -> "coaching"
                                    else -> null
                                }),
                                Pair("open_comments", it.urlSchemeType == UrlSchemesManager.UrlSchemeType.COMMENT)))
                        }
                        // Playlist
                        UrlSchemesManager.UrlScheme.PLAYLIST ->  {
                            // Playlist links pass the playlist id and the same open-comments flag.
                            findNavController().navigate(R.id.action_home_dest_to_playlist_details_fragment, bundleOf(
                                Pair(EXTRA_PLAYLIST_ID, it.data?.toInt()),
                                Pair("open_comments", it.urlSchemeType == UrlSchemesManager.UrlSchemeType.COMMENT)))
                        }
                        else -> {}
                    }
                }

                // Runs after every path above, including the early exits from the let block, so
                // the same notification link is not acted on again.
                requireActivity().intent = null
            }
        }
    }

    companion object {
        /**
         * Argument key read in onCreateView, also passed as false when opening the follows screen.
         */
        const val ARGS_PERSONAL_KEY = "is_personal"

        const val SEARCH_USERS = "search_users"

        const val EXTRA_TYPE = "itemViewType"
        const val EXTRA_POSITION = "position"

        /**
         * Key for the video id passed to the video details screen.
         */
        const val EXTRA_VIDEO_ID = "videoId"
        const val EXTRA_LIKES_COUNT = "likesCount"

        const val EXTRA_ACTIVITY_ID = "activityId"
        const val EXTRA_SESSION_ID = "sessionId"

        /**
         * Key for the playlist id passed to the playlist details screen.
         */
        const val EXTRA_PLAYLIST_ID = "playlistId"

        /**
         * The way to create this fragment with the arguments onCreateView asserts are present.
         */
        fun newInstance(isPersonal: Boolean): FeedFragment {

            val args = Bundle()
            args.putBoolean(ARGS_PERSONAL_KEY, isPersonal)

            val fragment = FeedFragment()
            fragment.arguments = args

            return fragment
        }
    }

}
