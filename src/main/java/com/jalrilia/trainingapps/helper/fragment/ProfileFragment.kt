/*
 * Shows a profile screen for either the signed-in user or another user whose integer id comes in
 * the fragment arguments, and picks the "me" or "user" variant of every request from that choice.
 * onCreateView inflates the layout once, caches it in rootView, wires four horizontal
 * RecyclerViews to their adapters, and starts the profile, badges, trainings, videos and playlists
 * requests through initData. Each request reports to its own anonymous callback object, which
 * fills its adapter and toggles the matching loader, "see more" button and statistics block. The
 * profile callback stores userObject, which followUser and initFollowersInfo read afterwards.
 * Refresh flags and subscription state are shared with other screens through an activity-scoped
 * SubscriptionViewModel.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.Subscription
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.BadgeObject
import com.jalrilia.api.helper.model.BadgesCategory
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.me.FamilyOffer
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.UploadAvatar
import com.jalrilia.api.helper.retrofit.UploadAvatarInterface
import com.jalrilia.api.helper.rx.GetBadges
import com.jalrilia.api.helper.rx.GetBadgesInterface
import com.jalrilia.api.helper.rx.GetPlaylists
import com.jalrilia.api.helper.rx.GetPlaylistsInterface
import com.jalrilia.api.helper.rx.GetProfile
import com.jalrilia.api.helper.rx.GetProfileInterface
import com.jalrilia.api.helper.rx.GetTrainings
import com.jalrilia.api.helper.rx.GetTrainingsInterface
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.api.helper.rx.UpdateFollows
import com.jalrilia.api.helper.rx.UpdateFollowsInterface
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BadgesAdapter
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.LinearItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.NavFragmentInterface
import com.jalrilia.trainingapps.helper.PlayListAdapterInterface
import com.jalrilia.trainingapps.helper.PlaylistsAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.TrainingsAdapter
import com.jalrilia.trainingapps.helper.VideosAdapter
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for the follow buttons and the trainings, videos, playlists and
 * badges "see more" buttons; clicks on the section containers go to the profile callback object
 * instead.
 */
class ProfileFragment : Fragment(), NavFragmentInterface, View.OnClickListener {

    /**
     * Id of the profile being shown, read from USER_ID_ARGS_KEY in onCreateView; it stays null
     * when that key is absent, which is treated as the signed-in user's own profile.
     */
    private var userId: Int? = null
    /**
     * True when userId is null or equals the signed-in user's id. It decides between the "me" and
     * "user" request variants, whether the avatar can be edited, and whether follow buttons or
     * favourites blocks are hidden.
     */
    private var isPersonal: Boolean = false
    /**
     * Inflated once and kept for the fragment's lifetime. Every later onCreateView returns this
     * same view, so the setup and first data load below run only once per fragment instance.
     */
    private var rootView: View? = null
    /**
     * Set only by onGetProfileSuccess. followUser checks isInitialized before reading it, while
     * initFollowersInfo and the follow callback assume a profile has already loaded.
     */
    lateinit var userObject: UserObject
    /**
     * Internal rather than private so that ProfileFragmentAvatarUploadListener, which gets this
     * fragment, can reach the dialog shown while the avatar uploads.
     */
    internal var progressDialog: MaterialDialog? = null
    /**
     * Constructed with the fragment, so the badges callback can always write into it, even before
     * the RecyclerView is wired.
     */
    val badgesAdapter = BadgesAdapter(false)
    /**
     * Each RecyclerView gets its own LinearLayoutManager, because RecyclerView does not let one
     * layout manager be attached to two views at once.
     */
    private val badgesLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    val activitiesAdapter = TrainingsAdapter(true, null)
    private val trainingsLayoutManager=LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    /**
     * Built in onCreateView, because its mode depends on the "from_search" argument; it must exist
     * before initData runs, since the videos callback writes into it.
     */
    lateinit var videosAdapter: VideosAdapter
    private val videosLayoutManager=LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    lateinit var playlistsAdapter: PlaylistsAdapter
    private val playlistsLayoutManager=LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    /**
     * One instance is added to all four lists; its offset resource depends on the isTablet flag.
     */
    private lateinit var itemDecoration: LinearItemHorizontalOffsetDecoration
    /**
     * Set from the "from_search" argument and used only to choose the VideosAdapter mode.
     */
    private var isProfileTabRoot = false
    /**
     * Taken from the activity's ViewModelStore, so other fragments in the same activity can raise
     * the refresh flags that this screen observes.
     */
    private lateinit var viewModel: SubscriptionViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On a first creation the arguments have not been read yet, so this reflects userId as it
        // is now; the value is computed again below, once the argument has been applied.
        isPersonal = userId == null || userId == User.getInstance().userId

        viewModel = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)
        // The cached view is returned before any setup, so the adapters, listeners and requests
        // are not created twice; onViewCreated still runs and registers the observers against the
        // new viewLifecycleOwner.
        if (rootView != null) {
            return rootView
        }

        val from = PlaylistsAdapter.FROM.PROFILE_TAB
        // Playlists always use the PROFILE_TAB mode here, and playlist taps go to
        // playListAdapterInterface.
        this.playlistsAdapter = PlaylistsAdapter(false,false,from, playListAdapterInterface)

        // getInt runs only when the key is present, so a missing key leaves userId null rather
        // than 0.
        arguments?.let { nonNullArgument ->
            if (nonNullArgument.containsKey(USER_ID_ARGS_KEY)) {
                userId = requireArguments().getInt(USER_ID_ARGS_KEY)
            }
        }
        // Only an explicit true counts: a missing key or a false value leaves isProfileTabRoot
        // false, which selects VideosAdapter.From.PROFILE_FRAGMENT.
        if (arguments != null && requireArguments().containsKey("from_search") && requireArguments().getBoolean("from_search", false)) {
            isProfileTabRoot = true
        }
        val from1 = if (isProfileTabRoot) {
            VideosAdapter.From.PROFILE_TAB
        } else {
            VideosAdapter.From.PROFILE_FRAGMENT
        }
        this.videosAdapter = VideosAdapter(from1, false, null,false,false)

        // This is the value the rest of the fragment relies on. For example, with argument 42 and
        // a signed-in id of 42 it is true, so the "me" requests are used even though userId is
        // set.
        isPersonal = userId == null || userId == User.getInstance().userId


        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        // This has to follow the inflate, because initProfileUpdater looks views up through
        // rootView!!.
        initProfileUpdater()

        // The follow buttons and loaders differ between phone and tablet layouts and may be
        // absent, hence the safe calls. Favorites containers are hidden on other users' profiles:
        // the favourites lists are the signed-in user's (me/favorites).
        if (isPersonal) {
            rootView!!.findViewById<Button>(R.id.btnProfileFollow)?.visibility = View.GONE
            rootView!!.findViewById<Button>(R.id.btnProfileFollowTablet)?.visibility = View.GONE
        } else {
            rootView!!.findViewById<ConstraintLayout>(R.id.videosFavoritesContainer).visibility = View.GONE
            rootView!!.findViewById<ConstraintLayout>(R.id.playlistsFavoritesContainer).visibility = View.GONE
        }

        // The requests start before the RecyclerViews are configured. Their callbacks only write
        // into adapter fields that already exist, and the adapters are attached a few lines later.
        initData()

        rootView!!.findViewById<RecyclerView>(R.id.badgesRecyclerView).layoutManager = badgesLayoutManager
        rootView!!.findViewById<RecyclerView>(R.id.activitiesRecyclerView).layoutManager = trainingsLayoutManager
        rootView!!.findViewById<RecyclerView>(R.id.videosRecyclerView).layoutManager = videosLayoutManager
        rootView!!.findViewById<RecyclerView>(R.id.playlistsRecyclerView).layoutManager = playlistsLayoutManager

        // The isTablet boolean resource picks a 24 or 16 item-offset dimension for the gap between
        // items.
        this.itemDecoration = if (resources.getBoolean(R.bool.isTablet)) {
            LinearItemHorizontalOffsetDecoration(requireContext(), R.dimen.item_offset_24)
        } else {
            LinearItemHorizontalOffsetDecoration(requireContext(), R.dimen.item_offset_16)
        }
        rootView!!.findViewById<RecyclerView>(R.id.badgesRecyclerView).addItemDecoration(itemDecoration)
        rootView!!.findViewById<RecyclerView>(R.id.activitiesRecyclerView).addItemDecoration(itemDecoration)
        rootView!!.findViewById<RecyclerView>(R.id.videosRecyclerView).addItemDecoration(itemDecoration)
        rootView!!.findViewById<RecyclerView>(R.id.playlistsRecyclerView).addItemDecoration(itemDecoration)

        rootView!!.findViewById<RecyclerView>(R.id.badgesRecyclerView).adapter = badgesAdapter
        rootView!!.findViewById<RecyclerView>(R.id.activitiesRecyclerView).adapter = activitiesAdapter
        rootView!!.findViewById<RecyclerView>(R.id.videosRecyclerView).adapter = videosAdapter
        rootView!!.findViewById<RecyclerView>(R.id.playlistsRecyclerView).adapter = playlistsAdapter

        // These three buttons are in every layout, so no safe call is used; the badges "see more"
        // listener is set only once the badges arrive and the list is not empty.
        rootView!!.findViewById<Button>(R.id.trainingsSeeMore).setOnClickListener(this)
        rootView!!.findViewById<Button>(R.id.videosSeeMore).setOnClickListener(this)
        rootView!!.findViewById<Button>(R.id.playlistsSeeMore).setOnClickListener(this)
        rootView!!.findViewById<Button>(R.id.btnProfileFollow)?.setOnClickListener(this)
        rootView!!.findViewById<Button>(R.id.btnProfileFollowTablet)?.setOnClickListener(this)

        // Pull-to-refresh reloads only the trainings and the profile. Badges, videos and playlists
        // keep what the first load gave them.
        rootView!!.findViewById<SwipeRefreshLayout>(R.id.profileRefresh)?.setOnRefreshListener {
            reloadData()
        }
        // A scrolling movement method lets a long description scroll inside its TextView instead
        // of being cut off.
        rootView!!.findViewById<TextView>(R.id.profileDescription).movementMethod = ScrollingMovementMethod()


        // SRC_IN recolours the indeterminate spinner with toolbarColor while keeping the
        // drawable's shape; the loaders are hidden once the profile loads.
        rootView!!.findViewById<ProgressBar>(R.id.btnFollowLoader)?.indeterminateDrawable?.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.toolbarColor
            ), PorterDuff.Mode.SRC_IN
        )
        rootView!!.findViewById<ProgressBar>(R.id.btnFollowLoaderTablet)?.indeterminateDrawable?.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.toolbarColor
            ), PorterDuff.Mode.SRC_IN
        )

        return rootView
    }

    private fun observableRefreshSubscription() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered again with the next view.
        viewModel.isRefreshAfterSubscription.observe(viewLifecycleOwner, Observer {
            if (it) {
                checkSubscriptionVisible()
                // Posting false consumes the event, so one true triggers the check once; the
                // observer sees the false later and does nothing.
                viewModel.isRefreshAfterSubscription.postValue(false)
            }
        })
    }

    /**
     * Both observers are registered on every view creation, including when onCreateView returned
     * the cached rootView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observableIsRefresh()
        observableRefreshSubscription()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun observableIsRefresh() {
        // The flag must hold a non-null value whenever this fires. It is reset synchronously after
        // the trainings reload, so that reload happens once for each true that is set.
        viewModel.isRefreshProfil.observe(viewLifecycleOwner, Observer {
            if (viewModel.isRefreshProfil.value!!) {
                getActivities()
                viewModel.isRefreshProfil.value = false
            }
        })
    }

    /**
     * Only the owner's profile shows the edit icon and gets a click handler; on other profiles the
     * update button gets neither.
     */
    private fun initProfileUpdater() {
        if (isPersonal) {
            rootView!!.findViewById<ImageView>(R.id.editIconImageView).visibility = View.VISIBLE
            rootView!!.findViewById<View>(R.id.updateProfileButton).apply {
                setOnClickListener { // @formatter:off
                    // An oval guide with a fixed aspect ratio gives a square crop. Starting it
                    // with this fragment sends the result to this fragment's onActivityResult and
                    // not to the activity.
                    CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setFixAspectRatio(true)
                        .start(requireContext(), this@ProfileFragment)
                } // @formatter:on
                isClickable = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the fragment is detached and has no context, the result is ignored, although the
        // superclass still receives it.
        context?.let { nonNullContext ->
            // Manage CropActivity result
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Only the cropper's request code is handled. A cancelled crop matches neither
                // branch, so nothing happens.
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    startUploaderAvatar(result)
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(
                        nonNullContext,
                        nonNullContext.getString(R.string.an_error_occured_error_code).format(700),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            println("pause")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun startUploaderAvatar(result: CropImage.ActivityResult) {
        // The cropper returns a Uri; androidx toFile accepts only file-scheme Uris and throws for
        // any other scheme.
        val resultUri = result.uri
        context?.let { nonNullContext ->
            val pictureFile = resultUri.toFile()

            // The limit is inclusive and counted in bytes: a 5,000,000-byte file is uploaded,
            // while a 5,000,001-byte file only shows the "picture too big" toast.
            if (pictureFile.length() <= 5000000) {
                progressDialog = MaterialDialog(nonNullContext).customView(R.layout.simple_progress_bar_with_message)
                progressDialog?.show()

                // The cropped image is shown in the avatar view, circle-cropped, before the upload
                // finishes, so the new picture appears at once.
                GlideApp.with(nonNullContext).load(resultUri).apply(RequestOptions().circleCrop())
                    .into(rootView!!.findViewById<ImageView>(R.id.timelineProfileImage))

                // Both outcomes dismiss the progress dialog.
                UploadAvatar(pictureFile, ProfileFragmentAvatarUploadListener(nonNullContext, this, resultUri)).upload()

            } else {
                Toast.makeText(nonNullContext, R.string.error_picture_too_big, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun initData() {
        // Each call starts its own request, and the callbacks update their own section whenever
        // they arrive; nothing here waits for the others.
        getProfile()
        getBadges()
        getActivities()
        getVideos()
        getPlaylists()
        // The subscription check reads the shared view model and runs for any profile, while the
        // family-offer lookup is only for the owner.
        checkSubscriptionVisible()
        if (isPersonal) {
            checkFamilyOffer()
        }

    }

    private fun checkFamilyOffer() {
        // Runs on the IO dispatcher, and the empty handler swallows any exception, including a
        // failed request or a failed cast, so a failure leaves the shared family offer unchanged.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                // The result is stored on the Subscription singleton, where other screens can read
                // it.
                Subscription.getInstance().familyOffer =
                    NewJalriliaApi.apiV3Client.getFamilyOffer().data as FamilyOffer
                // The switch-account button is added only when the offer reports a family; a false
                // value changes nothing.
                if(Subscription.getInstance().familyOffer.hasFamily) {
                    (activity as BottomNavigationActivity).setSwitchAccountButton()
                }
        }
    }

    private fun checkSubscriptionVisible() {
        // Nothing happens unless the isFeatureNameTunturi flag is on.
        if (ApplicationParams.getInstance().isFeatureNameTunturi) {
            // The API flag must already hold a value. The button is added only when both the API
            // and the Google flags are false; a null Google flag does not count as false.
            if (viewModel.subscriptionAPIIsActive.value!! == false) {
                if(viewModel.subscriptionGoogleIsActive.value == false) {
                    (activity as BottomNavigationActivity).setSubscriptionButton()
                }
            }
        }
    }
    /**
     * This method is used :
     * - if you watching your profile : we need to use PROFILE_ME
     * - if you watching other people's profile, you will fetch specific informations from this user (username, description, stats...)  with his user PROFILE_USER
     */
    private fun getProfile() {
        // userId!! is only reached when isPersonal is false, which by the isPersonal rule means
        // userId is not null.
        if (isPersonal) {
            GetProfile(GetProfile.GetProfileType.PROFILE_ME, getProfileInterface).setObservable().setObserver()
                .send()
        } else {
            GetProfile(GetProfile.GetProfileType.PROFILE_USER, userId!!, getProfileInterface).setObservable()
                .setObserver().send()
        }
    }

    /**
     * Chooses between the "me" and the user-specific badge request in the same way as getProfile;
     * both report to getBadgesInterface.
     */
    private fun getBadges() {
        if (isPersonal) {
            GetBadges(GetBadges.GetBadgeType.BADGES_ME, getBadgesInterface).setObservable().setObserver().send()
        } else {
            GetBadges(GetBadges.GetBadgeType.BADGES_USER, userId!!, getBadgesInterface).setObservable().setObserver()
                .send()
        }
    }

    /**
     * The two variants take their arguments in a different order: ITEMS_LIMIT comes second for
     * ACTIVITY_ME and third for ACTIVITY_USER, after a null.
     */
    private fun getActivities() {
        if (isPersonal) {
            GetTrainings(GetTrainings.GetActivityType.ACTIVITY_ME, ITEMS_LIMIT, null, getTrainingsInterface).setObservable().setObserver().send()
        } else {
            GetTrainings(GetTrainings.GetActivityType.ACTIVITY_USER,null, ITEMS_LIMIT, userId!!, getTrainingsInterface).setObservable().setObserver().send()
        }
    }

    private fun getVideos() {
        if (isPersonal) {
            // Both variants pass ITEMS_LIMIT; only VIDEOS_USER takes the user id, as an extra
            // argument.
            GetVideos(GetVideos.GetVideoType.VIDEO_ME, ITEMS_LIMIT, null, getVideosInterface).setObservable().setObserver().send()
        } else {
            GetVideos(GetVideos.GetVideoType.VIDEOS_USER, ITEMS_LIMIT, null, userId!!, getVideosInterface).setObservable().setObserver().send()
        }
    }

    private fun getPlaylists() {
        if (isPersonal) {
            // The "me" variant passes null where the "user" variant passes userId, which is given
            // here without a null assertion.
            GetPlaylists(GetPlaylists.GetPlaylistType.PLAYLIST_ME, ITEMS_LIMIT, null, null, getPlaylistsInterface).setObservable().setObserver().send()
        } else {
            GetPlaylists(GetPlaylists.GetPlaylistType.PLAYLIST_USER, ITEMS_LIMIT, null, userId, getPlaylistsInterface).setObservable().setObserver().send()
        }
    }

    /**
     * Serves two roles: it handles the profile request, and once a profile has loaded it becomes
     * the click listener for the five section containers.
     */
    private val getProfileInterface = object : GetProfileInterface, View.OnClickListener {

        override fun onGetProfileSuccess(userObject: UserObject) {
            // `this` is taken outside the apply block, where it still means this object rather
            // than the root view.
            val listener: View.OnClickListener = this
            rootView!!.apply {
                this.findViewById<ConstraintLayout>(R.id.activitiesContainer).setOnClickListener(listener)
                this.findViewById<ConstraintLayout>(R.id.videosContainer).setOnClickListener(listener)
                this.findViewById<ConstraintLayout>(R.id.videosFavoritesContainer).setOnClickListener(listener)
                this.findViewById<ConstraintLayout>(R.id.playlistsContainer).setOnClickListener(listener)
                this.findViewById<ConstraintLayout>(R.id.playlistsFavoritesContainer).setOnClickListener(listener)
                this.findViewById<ProgressBar>(R.id.btnFollowLoader)?.visibility = View.GONE
                this.findViewById<ProgressBar>(R.id.btnFollowLoaderTablet)?.visibility = View.GONE
                // Success stops the pull-to-refresh spinner and hides both follow-button loaders,
                // on whichever layout has them.
                this.findViewById<SwipeRefreshLayout>(R.id.profileRefresh)?.isRefreshing = false

                // This must be stored before initFollowersInfo below, which reads the counts from
                // the field.
                this@ProfileFragment.userObject = userObject
                val nameParams =
                    this.findViewById<TextView>(R.id.timelineProfileName)?.layoutParams as? ConstraintLayout.LayoutParams

                this.findViewById<TextView>(R.id.profileDescription).apply {
                    text = HtmlCompat.fromHtml(userObject.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // When the description turns out empty, the name's bottom is constrained to
                    // the avatar's bottom, so the name moves down beside the picture. The
                    // requestLayout call then applies the new constraint.
                    if (text?.isEmpty() == true) {
                        nameParams?.bottomToBottom = this@ProfileFragment.rootView!!.findViewById<ImageView>(R.id.timelineProfileImage).id
                    }
                }
                this.findViewById<TextView>(R.id.timelineProfileName)?.requestLayout()
                this.findViewById<TextView>(R.id.timelineProfileName).text = userObject.username
                this.findViewById<TextView>(R.id.activitiesNumberTop).text = "${userObject.activitySessionsCount}"
                // The video count shown adds plain and coaching videos: for example, 4 uploaded
                // and 2 coaching videos show 6. The same sum is used for the videosNumber label
                // below.
                this.findViewById<TextView>(R.id.videosNumberTop).text =
                    "${(userObject.videosCount + userObject.videosCoachingCount)}"
                this.findViewById<TextView>(R.id.playlistNumber).text = "${userObject.playlistsCount}"
                this.findViewById<TextView>(R.id.videosFavNumber).text = "${userObject.favoriteVideosCount}"
                this.findViewById<TextView>(R.id.playlistsFavNumber).text = "${userObject.favoritePlaylistsCount}"
                // Both the phone and the tablet follow buttons are updated; whichever one the
                // layout lacks is skipped by the safe call. The selected state drives the button's
                // styled look.
                if (userObject.isFollowed) {
                    this.findViewById<Button>(R.id.btnProfileFollow)?.text = this.context?.getText(R.string.feed_unfollow)
                    this.findViewById<Button>(R.id.btnProfileFollowTablet)?.text = this.context?.getText(R.string.feed_unfollow)
                    this.findViewById<Button>(R.id.btnProfileFollow)?.isSelected = true
                    this.findViewById<Button>(R.id.btnProfileFollowTablet)?.isSelected = true
                } else if (!userObject.isFollowed) {
                    this.findViewById<Button>(R.id.btnProfileFollow)?.text = this.context?.getText(R.string.feed_follow)
                    this.findViewById<Button>(R.id.btnProfileFollowTablet)?.text = this.context?.getText(R.string.feed_follow)
                    this.findViewById<Button>(R.id.btnProfileFollow)?.isSelected = false
                    this.findViewById<Button>(R.id.btnProfileFollowTablet)?.isSelected = false
                }

                // Builds the follower and following labels and their click handlers from the
                // userObject that was just stored.
                this@ProfileFragment.initFollowersInfo()

                // The flag view exists only in some layouts; the avatar view is looked up without
                // a safe call and must be present.
                this.findViewById<ImageView>(R.id.followingCountryFlag)?.let {
                    GeneralBindingAdapter.setCountryFlag(it, userObject.country)
                }
                GeneralBindingAdapter.setProfileAvatar(this.findViewById(R.id.timelineProfileImage), userObject.avatarUrl)

                if (userObject.isContributor) {
                    this.findViewById<ImageView>(R.id.userContributor).visibility = View.VISIBLE
                } else {
                    this.findViewById<ImageView>(R.id.userContributor).visibility = View.GONE
                }

                // The builder starts empty, so start and start2 are both 0 and the colour and bold
                // spans cover the number and its trailing space. For 3 badges, "3 " is bold and
                // coloured and the plural label follows in plain style.
                this.findViewById<TextView>(R.id.badgesNumber).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("${userObject.badgesCount} ")
                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // SPAN_INCLUSIVE_EXCLUSIVE does not extend a span over text added at its end,
                    // which is why the label appended next stays unstyled.
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    // getQuantityString with only the count selects the plural form without
                    // formatting the count into it; the number is already written in front.
                    this.append(context?.resources?.getQuantityString(R.plurals.badgesCount, userObject.badgesCount))
                })
                this.findViewById<TextView>(R.id.activitiesNumber).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("${userObject.activitySessionsCount} ")
                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    this.append(context?.resources?.getQuantityString(R.plurals.activitiesCount, userObject.activitySessionsCount))
                })

                // The second argument of getDistanceString is passed as true, and the unit comes
                // from getDistanceUnit for the same value, so the number and the unit are built
                // from one distance.
                val distance = UnitHelper.getInstance().getDistanceString(userObject.trainingDistance, true)
                this.findViewById<TextView>(R.id.activitiesDistance).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("$distance ")
                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(UnitHelper.getInstance().getDistanceUnit(userObject.trainingDistance))
                })

                // trainingDuration is treated as seconds. For example, 5430 gives 5430 / 3600 = 1
                // hour and 5430 / 60 % 60 = 90 % 60 = 30 minutes, shown as "1 h 30 min"; whole
                // days stay in the hour count.
                val durationInSeconds = userObject.trainingDuration
                val hours = durationInSeconds / 3600
                val minutes = durationInSeconds / 60 % 60
                this.findViewById<TextView>(R.id.activitiesDuration).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("$hours ")
                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append("h ")

                    val styleSpanBold2 = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start3 = length
                    val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))
                    val start4 = this.length
                    this.append("$minutes ")
                    this.setSpan(colorSpan2, start4, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold2, start3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append("min")
                })

                this.findViewById<TextView>(R.id.videosNumber).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("${(userObject.videosCount + userObject.videosCoachingCount)} ")

                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(
                        context?.resources?.getQuantityString(R.plurals.videosCount, userObject.videosCount + userObject.videosCoachingCount)
                    )
                })

                // Same conversion as the training duration: 7260 seconds gives 2 h and 121 % 60 =
                // 1 min.
                val videoDurationSeconds = userObject.uploadedVideoDuration
                val videoDurationHours = videoDurationSeconds / 3600
                val videoDurationMinutes = videoDurationSeconds / 60 % 60
                // Here this.rootView is View.getRootView() of the profile layout, not the fragment
                // field; the search starts at the top of whatever hierarchy the layout belongs to.
                this.rootView.findViewById<TextView>(R.id.videoDuration).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan =  ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("$videoDurationHours ")

                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append("h ")

                    val styleSpanBold2 = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start3 = this.length
                    val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start4 = this.length
                    this.append("$videoDurationMinutes ")

                    this.setSpan(colorSpan2, start4, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold2, start3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append("min")
                })


                this.findViewById<TextView>(R.id.playlistsNumber).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("${userObject.playlistsCount} ")

                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(
                            context?.resources?.getQuantityString(R.plurals.playlistsCount, userObject.playlistsCount)
                    )
                })

                // Built in the same way as the training distance, from the uploaded videos' total
                // distance.
                val videoDistance = UnitHelper.getInstance().getDistanceString(userObject.uploadedVideoDistance, true)
                this.findViewById<TextView>(R.id.videosDistance).text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(rootView.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("$videoDistance ")

                    this.setSpan(colorSpan, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(UnitHelper.getInstance().getDistanceUnit(userObject.uploadedVideoDistance))
                })

            }

        }

        // It stops the refresh spinner through view rather than rootView, and shows the toast only
        // while a context is attached; the sections already displayed stay as they were.
        override fun onGetProfileError() {
            view?.findViewById<SwipeRefreshLayout>(R.id.profileRefresh)?.isRefreshing = false
            context?.apply {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }

        // Each container is compared by identity with the view found by id; a click on any other
        // view does nothing.
        override fun onClick(v: View?) {
            if (v == rootView!!.findViewById<ConstraintLayout>(R.id.activitiesContainer) ) {
                navigateToTrainingLog()
            } else if (v == rootView!!.findViewById<ConstraintLayout>(R.id.videosContainer)) {
                navigateToAllVideos()
            } else if (v == rootView!!.findViewById<ConstraintLayout>(R.id.playlistsContainer)) {
                navigateToAllPlaylists()
            } else if (v == rootView!!.findViewById<ConstraintLayout>(R.id.videosFavoritesContainer)) {
                navigateToVideosFavorites()
            } else if (v == rootView!!.findViewById<ConstraintLayout>(R.id.playlistsFavoritesContainer)) {
                navigateToPlaylistsFavorites()
            }
        }
    }



    private val getBadgesInterface = object : GetBadgesInterface {

        override fun onGetBadgesSuccess(badgeObject: List<BadgeObject>) {
            // Badges are appended rather than replaced; they are requested only from initData, and
            // pull-to-refresh does not request them again.
            badgesAdapter.badgesList.addAll(badgeObject)
            // An empty list hides the badge count and the "see more" button; the list itself is
            // still shown, with the adapter's isEmpty flag set.
            badgesAdapter.isEmpty = badgeObject.size == 0
            badgesAdapter.notifyDataSetChanged()
            if (badgeObject.isEmpty()) {
                rootView!!.findViewById<Button>(R.id.badgesSeeMore).visibility = View.GONE
                rootView!!.findViewById<TextView>(R.id.badgesNumber).visibility = View.GONE
            } else {
                rootView!!.findViewById<Button>(R.id.badgesSeeMore).apply {
                    visibility = View.VISIBLE
                    // The badges "see more" button reports to the fragment's onClick, which opens
                    // the badges list.
                    this.setOnClickListener(this@ProfileFragment)
                }
                rootView!!.findViewById<TextView>(R.id.badgesNumber).visibility = View.VISIBLE
            }
            rootView!!.findViewById<ProgressBar>(R.id.badgesLoader)?.visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.badgesRecyclerView).visibility = View.VISIBLE
        }

        override fun onGetBadgesError() {
            context?.let {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
            // On error the adapter is marked empty, while the loader and list visibility stay as
            // they were.
            badgesAdapter.isEmpty = true
        }

        // This is required by GetBadgesInterface, but the profile only requests badges for a
        // single user.
        override fun onGetAllBadgesSuccess(badgeObject: List<BadgesCategory>) { // not used in this fragment
        }
    }

    private val getTrainingsInterface = object : GetTrainingsInterface {
        override fun onGetTrainingsSuccess(activityCompleted: List<ActivityCompleted>) {
            // The adapter's list is replaced with a mutable copy, so a refresh swaps the rows
            // instead of adding to them.
            activitiesAdapter.listActivityCompleted = activityCompleted.toMutableList()
            activitiesAdapter.isEmpty = activityCompleted.size == 0
            activitiesAdapter.notifyDataSetChanged()
            if (activityCompleted.isEmpty()) {
                rootView!!.findViewById<Button>(R.id.trainingsSeeMore).visibility = View.GONE
                // The statistics block may be missing from some layouts, hence the safe call; an
                // empty trainings list hides it together with "see more".
                rootView!!.findViewById<ConstraintLayout>(R.id.profileTrainingsStatisticsContainer)?.visibility = View.GONE

            } else {
                rootView!!.findViewById<Button>(R.id.trainingsSeeMore).visibility = View.VISIBLE
                rootView!!.findViewById<ConstraintLayout>(R.id.profileTrainingsStatisticsContainer)?.visibility =
                    View.VISIBLE
            }
            rootView!!.findViewById<ProgressBar>(R.id.trainingsLoader)?.visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.activitiesRecyclerView).visibility = View.VISIBLE
        }

        override fun onGetTrainingsError() {
            context?.let {
                Toast.makeText(it, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val getVideosInterface = object : GetVideosInterface {

        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            // The adapter's update call receives the new list; no notifyDataSetChanged is issued
            // here, unlike for badges and trainings.
            videosAdapter.update(videoObject)
            videosAdapter.isEmpty = videoObject.size == 0
            if (videoObject.isEmpty()) {
                rootView!!.findViewById<Button>(R.id.videosSeeMore).visibility = View.GONE
                rootView!!.findViewById<ConstraintLayout>(R.id.profileVideosStatisticsContainer)?.visibility = View.GONE

            } else {
                rootView!!.findViewById<Button>(R.id.videosSeeMore).visibility = View.VISIBLE
                rootView!!.findViewById<ConstraintLayout>(R.id.profileVideosStatisticsContainer)?.visibility =
                    View.VISIBLE
            }
            // The videos loader is accessed without a safe call, so the layout has to contain it.
            rootView!!.findViewById<ProgressBar>(R.id.videosLoader).visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.videosRecyclerView).visibility = View.VISIBLE
        }

        override fun onGetVideosError() {
            context?.let {
                Toast.makeText(it, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onGetVideoSingleSuccess(videoObject: VideoObject) {

        }
    }

    private val getPlaylistsInterface = object : GetPlaylistsInterface {
        override fun onGetPlaylistsSuccess(playlistObject: List<PlaylistObject>) {
            // Playlists follow the same pattern as videos: update the adapter, then set isEmpty
            // from the size.
            playlistsAdapter.update(playlistObject)
            playlistsAdapter.isEmpty = playlistObject.size == 0
            if (playlistObject.isEmpty()) {
                rootView!!.findViewById<Button>(R.id.playlistsSeeMore).visibility = View.GONE
                // Here the playlist count label, not a statistics block, is hidden along with "see
                // more" when the list is empty.
                rootView!!.findViewById<TextView>(R.id.playlistsNumber).visibility = View.GONE
            } else {
                rootView!!.findViewById<Button>(R.id.playlistsSeeMore).visibility = View.VISIBLE
                rootView!!.findViewById<TextView>(R.id.playlistsNumber).visibility = View.VISIBLE
            }

            rootView!!.findViewById<ProgressBar>(R.id.playlistsLoader).visibility = View.GONE
            rootView!!.findViewById<RecyclerView>(R.id.playlistsRecyclerView).visibility = View.VISIBLE
        }

        override fun onGetPlaylistsError() {
            context?.let {
                Toast.makeText(it, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }

        // This is the single-playlist overload of the interface and is unused here, since only
        // lists are requested.
        override fun onGetPlaylistsSuccess(playlistObject: PlaylistObject) {

        }
    }

    private val playListAdapterInterface = object : PlayListAdapterInterface {
        // The playlist id is sent under the "playlistId" key to the playlist details destination.
        override fun onPlaylistClicked(id: Int) {
            val bundle = bundleOf("playlistId" to id)

            findNavController().navigate(R.id.action_profile_to_playlist_details, bundle)
        }

    }

    override fun onClick(v: View?) {
        when (v) {
            // A follow button missing from the layout gives null here, and a null never equals a
            // clicked view, so both phone and tablet can share one branch.
            rootView!!.findViewById<Button>(R.id.btnProfileFollow),
            rootView!!.findViewById<Button>(R.id.btnProfileFollowTablet) -> {
                followUser(v)
            }
            rootView!!.findViewById<Button>(R.id.trainingsSeeMore) -> {
                navigateToTrainingLog()
            }
            rootView!!.findViewById<Button>(R.id.videosSeeMore) -> {
                navigateToAllVideos()
            }
            rootView!!.findViewById<Button>(R.id.playlistsSeeMore) -> {
                navigateToAllPlaylists()
            }
            rootView!!.findViewById<Button>(R.id.badgesSeeMore) -> {
                navigateToBadgesList()
            }
        }
    }


    /**
     * Section 0 opens the followers tab and 1 the followings tab, as set by initFollowersInfo;
     * user_id is only added when a user id is known.
     */
    private fun navigateToFollowsFragment(section: Int) {
        findNavController().navigate(R.id.action_profile_fragment_to_follows_fragment, Bundle().apply {
            putBoolean("is_personal", isPersonal)
            userId?.let {
                this.putInt("user_id", it)
            }
            this.putInt("followers_activity_tabs", section)
        })
    }

    private fun navigateToTrainingLog() {
        findNavController().navigate(R.id.action_profile_dest_to_training_log, Bundle().apply {
            // The Elvis applies only to the else branch: the owner's profile sends the signed-in
            // id, and another profile sends userId, or 0 if it is null.
            val id = if (isPersonal) User.getInstance().userId else userId ?: 0
            this.putInt("training_log_user_id", id)
        })
    }

    private fun navigateToAllVideos() {
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            this.putBoolean("is_personal", isPersonal)
            // The four list destinations share one action and differ only in the list_type string:
            // all_videos, favorite_videos, all_playlists or all_badges.
            this.putString("list_type", "all_videos")
            userId?.let {
                this.putInt("user_id", it)
            }
        })
    }

    private fun navigateToVideosFavorites() {
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            this.putBoolean("is_personal", isPersonal)
            this.putString("list_type", "favorite_videos")
            userId?.let {
                this.putInt("user_id", it)
            }
        })
    }

    private fun navigateToAllPlaylists() {
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            this.putBoolean("is_personal", isPersonal)
            this.putString("list_type", "all_playlists")
            userId?.let {
                this.putInt("user_id", it)
            }
        })
    }


    private fun navigateToPlaylistsFavorites() {
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            this.putBoolean("is_personal", isPersonal)
            this.putString("list_type", "favorite_playlists")
            userId?.let {
                this.putInt("user_id", it)
            }
        })
    }

    private fun navigateToBadgesList() {
        findNavController().navigate(R.id.action_profile_dest_to_profileListsFragment, Bundle().apply {
            this.putBoolean("is_personal", isPersonal)
            this.putString("list_type", "all_badges")
            userId?.let {

                this.putInt("user_id", it)
            }
        })
    }

    private fun followUser(v: View?) {
        // Taps made before the profile has loaded are ignored, because the current follow state is
        // not known yet.
        if (this::userObject.isInitialized) {
            Log.d("SAMFOLLOW", "is user followed ? ${userObject.isFollowed}")
            // Only the tapped button's text and selected state change at once; the request then
            // sends the opposite of the stored flag.
            val button = v as Button
            if (userObject.isFollowed) {
                button.text = button.resources.getString(R.string.feed_follow)
                button.isSelected = false
            } else if (!userObject.isFollowed) {
                button.text = button.resources.getString(R.string.feed_unfollow)
                button.isSelected = true
            }
            // The flag stored in userObject changes only in the success callback, so the next tap
            // again sends the opposite of the confirmed state. The position argument is always 0
            // here.
            UpdateFollows(userObject.id, !userObject.isFollowed, 0, updateFollowsInterface).setObservable().setObserver().send()
        }
    }

    private val updateFollowsInterface = object : UpdateFollowsInterface {
        override fun onUpdateFollowsSuccess(position: Int) {
            // Flipping the flag on success makes the stored state match the button that was
            // changed when the user tapped.
            userObject.isFollowed = !userObject.isFollowed
        }

        // On error only a toast is shown; userObject.isFollowed keeps its previous value.
        override fun onUpdateFollowsError(position: Int) {
            context?.let {
                Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the result of context?.apply, so the whole body is skipped while no context is
     * attached.
     */
    private fun initFollowersInfo() = context?.apply {
        // A null Resources object ends the block early, before any label or listener is set.
        val isTablet = this.resources?.getBoolean(R.bool.isTablet) ?: return@apply
        // Tablets use the followersNumber and followingsNumber views, and phones use the views
        // ending in Top; either may be absent, and each null is skipped below.
        val nbFollowers = if (isTablet == true) this@ProfileFragment.rootView?.findViewById<TextView>(R.id.followersNumber) else this@ProfileFragment.rootView?.findViewById<TextView>(R.id.followersNumberTop)
        val nbFollowings = if (isTablet == true) this@ProfileFragment.rootView?.findViewById<TextView>(R.id.followingsNumber) else this@ProfileFragment.rootView?.findViewById<TextView>(R.id.followingsNumberTop)

        // Both branches build "count + plural label", with the number bold. Tablets colour the
        // number with textTitle, while phones colour it white.
        if (isTablet == true) {
            nbFollowers?.let {
                it.text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = this.length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@ProfileFragment.rootView!!.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("${userObject.followersCount} ")
                    this.setSpan(colorSpan, start2, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // The tablet followers plural comes from the common module's R class, and the
                    // count is also passed as a format argument in case the plural string contains
                    // a placeholder.
                    this.append(this@ProfileFragment.context?.resources?.getQuantityString(com.jalrilia.kinomapcommon.R.plurals.followersCount, userObject.followersCount, userObject.followersCount))
                })
            }

            nbFollowings?.let {
                it.text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = this.length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@ProfileFragment.rootView!!.context, R.color.textTitle))

                    val start2 = this.length
                    this.append("${userObject.followingsCount} ")
                    this.setSpan(colorSpan, start2, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(this@ProfileFragment.context?.resources?.getQuantityString(R.plurals.followingsCount, userObject.followingsCount, userObject.followingsCount))
                })
            }
        } else if (isTablet == false) {
            nbFollowers?.let {
                it.text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = this.length
                    // On phones the number is drawn in white; the plural call passes the count
                    // both to pick the form and to format it.
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@ProfileFragment.rootView!!.context, R.color.white))

                    val start2 = this.length
                    this.append("${userObject.followersCount} ")
                    this.setSpan(colorSpan, start2, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(this@ProfileFragment.context?.resources?.getQuantityString(R.plurals.followersCount, userObject.followersCount, userObject.followersCount))
                })
            }

            nbFollowings?.let {
                it.text = SpannedString(SpannableStringBuilder().apply {
                    val styleSpanBold = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
                    val start = length
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@ProfileFragment.rootView!!.context, R.color.white))

                    val start2 = length
                    this.append("${userObject.followingsCount} ")
                    this.setSpan(colorSpan, start2, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.setSpan(styleSpanBold, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.append(this@ProfileFragment.context?.resources?.getQuantityString(R.plurals.followingsCount, userObject.followingsCount, userObject.followingsCount))
                })
            }
        }

        // The listeners are set even when the label was not filled in, and a missing view is
        // skipped by the safe call.
        nbFollowers?.setOnClickListener {
            navigateToFollowsFragment(0)
        }

        nbFollowings?.setOnClickListener {
            navigateToFollowsFragment(1)
        }
    }


    /**
     * Casting activity to BottomNavigationActivity assumes this fragment is always hosted there;
     * the toolbar items are hidden when the screen is left.
     */
    override fun onPause() {
        super.onPause()
        (activity as BottomNavigationActivity).hideAllToolbarItems()
    }


    /**
     * Reloads only the trainings and the profile; the profile callback then stops the refresh
     * spinner.
     */
    private fun reloadData() {
        getActivities()
        getProfile()
    }
    override fun onResume() {
        activity?.let {activity ->
            FirebaseManager.setPage("${if (isPersonal) "Personal profile of " else "Profile of "}${if (userId != null) userId else "unknown user"}")
            if (activity is BottomNavigationActivity && isPersonal) {
                // The toolbar's notifications and account menu, once the menu is made.
                Handler().post(ProfileFragmentProfileIconRunnable(activity))
                // The review request waits 200 ms after resume, and like the icon update it only
                // happens on the owner's profile.
                Handler().postDelayed({
                    activity.requestReviewIfNeeded()
                }, 200)

            }
        }
        super.onResume()
    }

    companion object {
            /**
             * This value is passed to every trainings, videos and playlists request this screen
             * makes.
             */
            const val ITEMS_LIMIT = 7
            /**
             * This is the argument key that carries the profile's user id; when it is absent, the
             * fragment shows the signed-in user's own profile.
             */
            const val USER_ID_ARGS_KEY = "profile_user_id"
        }
    }
