/*
 * Shows the details screen for one training video, either a route video with sections or a
 * coaching video with intervals, depending on the "videoType" argument. Loading is a chain of
 * callbacks. onCreateView inflates the layout for that type, shows a blocking progress dialog and
 * calls initData, which requests the video. The video callback stores it in VideoTransfert and
 * requests its URLs, and the URL callback then requests the sections or coaching intervals. That
 * last callback calls initDesign, which fills every cell, wires the buttons and dismisses the
 * dialog. Like, favourite and download actions change the screen first and are corrected by their
 * listeners.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.text.bold
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.JalriliaVideoV3
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.rx.UpdateFavorites
import com.jalrilia.api.helper.rx.UpdateFavoritesInterface
import com.jalrilia.api.helper.rx.UpdateLikes
import com.jalrilia.api.helper.rx.UpdateLikesInterface
import com.jalrilia.api.helper.rx.VideoCoachingIntervals
import com.jalrilia.api.helper.rx.VideoCoachingIntervalsInterface
import com.jalrilia.api.helper.rx.VideoTrainingSections
import com.jalrilia.api.helper.rx.VideoTrainingSectionsInterface
import com.jalrilia.api.helper.rx.VideoTrainingUrls
import com.jalrilia.api.helper.rx.VideoTrainingUrlsInterface
import com.jalrilia.api.helper.util.ContestModeManager
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.kinomapcommon.util.drawable
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util as EquipmentUtil
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.ChartsApp
import com.jalrilia.trainingapps.helper.EXTERNAL_LINK
import com.jalrilia.trainingapps.helper.FeedAdapter
import com.jalrilia.trainingapps.helper.LikesCommentsUtils
import com.jalrilia.trainingapps.helper.PillMultiProgress
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.QualitySwitcher
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerInterface
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3
import com.jalrilia.trainingapps.helper.ui.centerViewInContainer
import com.tonyodev.fetch2.Download

import java.util.ArrayList
import java.util.EnumMap

/**
 * Keeps its inflated root view in v for its whole life, so when the fragment's view is recreated,
 * onCreateView hands back the already-filled layout instead of loading the video again.
 */
class VideoDetailsFragment : Fragment() {


    /**
     * Set by the single-video callback and read with !! by most methods, so initDesign and the
     * button handlers must not run before that callback has delivered a video.
     */
    internal var videoObject: VideoObject? = null

    /**
     * Shared download manager; this fragment attaches downloadInterface to it in onResume and
     * detaches it in onPause, so progress only reaches the screen while it is resumed.
     */
    private val videoDownloadInstance = VideoDownloadManagerV3.getInstance()



    /**
     * Assigned from the "videoType" argument in onCreateView. Without that argument it becomes ""
     * after errorGoBack(100), and every check for "section" then falls to the coaching branch.
     */
    private lateinit var typeVideo: String
    /**
     * Starts from the "is_multi_enabled" argument, is copied to VideoTransfert.isMulti, and is
     * re-read from there in onResume and onDestroy.
     */
    private var isMulti: Boolean = false
    private var downloadPath: String = ""
    /**
     * Created in initData with the chart view; the section and interval callbacks feed it data and
     * reload it, and the tablet switch reloads it again.
     */
    private var charts: ChartsApp? = null
    /**
     * Replaced only by a non-empty result from getSections; copied into VideoTransfert when Start
     * is pressed or when the view is reused.
     */
    private var sections: ArrayList<Section> = arrayListOf()
    /**
     * Same role as sections for coaching videos, filled by getCoachingIntervals.
     */
    private var coachingIntervals: ArrayList<CoachingInterval> = arrayListOf()
    private var multiActivityId: Int = 0


    internal var dimension = 640
    /**
     * Built in initDesign unless the preview preference disables it; onResume and onPause resume
     * and pause it with the fragment.
     */
    internal var previewVideo: PreviewVideo? = null
    /**
     * Root view inflated once in onCreateView; every findViewById in this class goes through it,
     * so the methods that use it must run after onCreateView.
     */
    internal lateinit var v: View
    /**
     * One slot shared by the loading dialog and the quality modal. errorGoBack and initDesign
     * dismiss whichever one is stored, and download reads the storage spinner through it.
     */
    internal var dialog: AlertDialog? = null
    private var test: Boolean = false

    /**
     * Scoped to the activity, so subscription state is shared with other fragments. initDesign and
     * checkPermissionToDownload read its LiveData values with !!, so they must already hold
     * values.
     */
    private lateinit var viewModelSubscription: SubscriptionViewModel



    /**
     * Final step of the coaching load chain: an empty interval list is treated as a failure and
     * leaves the screen with code 101.
     */
    private val getCoachingIntervals = object : VideoCoachingIntervalsInterface {
        override fun onDataPercent(percent: Int) {
        }

        // The intervals are stored before initDesign, which dismisses the loading dialog; the
        // chart receives them only after the screen has been filled.
        override fun onGetDataSuccess(coachingIntervals: ArrayList<CoachingInterval>) {
            if (!coachingIntervals.isEmpty()) {
                this@VideoDetailsFragment.coachingIntervals = coachingIntervals
                this@VideoDetailsFragment.initDesign()
                charts?.apply {
                    lesIntervals = coachingIntervals
                    reloadCoachingChart()
                }

            } else {
                errorGoBack(101)
            }
        }

        // The request can finish after the fragment has detached; errorGoBack reads resources,
        // which needs an attached fragment, hence the isAdded check.
        override fun onGetDataError() {
            if (context != null && isAdded){
                errorGoBack(102)
            }
        }
    }


    /**
     * Final step of the section load chain, used when typeVideo is "section"; an empty list leaves
     * the screen with code 103.
     */
    private val getSections = object : VideoTrainingSectionsInterface {

        override fun onDataPercent(percent: Int) {
        }

        override fun onGetDataSuccess(sections: ArrayList<Section>) {

            if (!sections.isEmpty()) {
                this@VideoDetailsFragment.sections = sections
                this@VideoDetailsFragment.initDesign()
                // The rowing flag is set before the reload below, so the first section chart drawn
                // already uses it.
                if (this@VideoDetailsFragment.videoObject!!.sport == "rowing"){
                    charts?.isRowing = true
                }

                charts?.apply {
                    lesSections = sections
                    // The chart starts in discovery mode; on tablets the mode switch in initDesign
                    // flips isDiscovery and reloads.
                    isDiscovery = true
                    reloadSectionChart()
                }


            } else {
                errorGoBack(103)
            }
        }

        override fun onGetDataError() {
            if (context != null && isAdded){
                errorGoBack(104)
            }
        }
    }


    /**
     * Handles the like request that the btnLike click sends after flipping hasLiked and the count
     * locally. Success keeps the local flag, takes the count from the server and re-enables the
     * button. Error flips both back. Example: not liked with 5 likes; the click shows liked and 6;
     * an error restores not liked and 5.
     */
    private val updateLikeListener: UpdateLikesInterface = object : UpdateLikesInterface
    {
        override fun onUpdateLikesSuccess(position: Int, likesCount: Int)
        {
            videoObject!!.likesCount = likesCount
            val likeButton = v!!.findViewById<Button>(R.id.btnLike)
            likeButton.isEnabled = true
            likeUnlike()
        }

        override fun onUpdateLikesError(position: Int)
        {
            if (context != null && isAdded) {
                Toast.makeText(
                    context, resources.getString(R.string.an_error_occured), Toast.LENGTH_LONG
                ).show()
            }
            // Undoes the local toggle made by the click handler: the flag is reversed first, and
            // the count then moves in the direction of the restored flag.
            videoObject!!.hasLiked = !videoObject!!.hasLiked
            videoObject!!.likesCount = if (videoObject!!.hasLiked) videoObject!!.likesCount + 1 else videoObject!!.likesCount - 1
            if (context != null && isAdded) {
                likeUnlike()
            }
            val likeButton = v!!.findViewById<Button>(R.id.btnLike)
            likeButton.isEnabled = true
        }
    }



    /**
     * First step of the load chain, answering the GetVideos request sent in initData with a single
     * video; the list callback is not used by that request.
     */
    private val interfaceVideo = object : GetVideosInterface {


        override fun onGetVideoSingleSuccess(videoObject: VideoObject)
        {

            // The video goes into the shared VideoTransfert holder first, and the field is then
            // read back from it, so both refer to the same object when later steps add URLs.
            VideoTransfert.videoObject = videoObject

            // Rowing section videos hide the chart title, the chart, the mode switch and its two
            // labels.
            if (typeVideo == "section" && videoObject.sport == "rowing") {
                v?.findViewById<TextView>(R.id.chartsTitle)?.visibility = View.GONE
                v?.findViewById<HIChartView>(R.id.videoDetailsHIChartView)?.visibility = View.GONE
                v?.findViewById<Switch>(R.id.videoDetailsSwitch)?.visibility = View.GONE
                v?.findViewById<TextView>(R.id.videoDetailsSwitchDistanceText)?.visibility = View.GONE
                v?.findViewById<TextView>(R.id.videoDetailsSwitchTimeText)?.visibility = View.GONE
            }


            initTagsList(videoObject.tags)
            this@VideoDetailsFragment.videoObject = VideoTransfert.videoObject
            // Next step: fetch the playable URLs for this id; their callback continues with
            // sections or intervals.
            VideoTrainingUrls(this@VideoDetailsFragment.videoObject!!.id, getVideoUrlInterface, typeVideo).setObservable().setObserver().send()
        }

        override fun onGetVideosSuccess(
            videoObject: List<VideoObject>
        )
        {
        }

        override fun onGetVideosError()
        {
            if (context != null && isAdded){
                errorGoBack(105)
            }
        }
    }


    private val getVideoUrlInterface = object : VideoTrainingUrlsInterface {
        override fun videoGetUrlsSucces(tabUrls: EnumMap<VideoObject.UrlType, String>)
        {
            // Merges the received URLs into the video's map. download later passes this same map
            // to the download manager.
            this@VideoDetailsFragment.videoObject!!.urls.putAll(tabUrls)
            // Chooses the last request from the type: sections for "section", coaching intervals
            // for anything else.
            if (typeVideo == "section") {
                VideoTrainingSections(getSections).setInfos(this@VideoDetailsFragment.videoObject!!.id.toString()).setObservable().setObserver().send()
            } else {
                VideoCoachingIntervals(getCoachingIntervals, this@VideoDetailsFragment.videoObject!!.id.toString()).setObservable().setObserver().send()
            }
        }

        // Unlike the other failures, this one shows the generic message with no error code before
        // leaving the screen.
        override fun videoGetUrlsError() {
            if (context != null && isAdded) {
                dialog?.apply {
                    if (isShowing) dismiss()
                }
                Toast.makeText(context, resources.getString(R.string.an_error_occured), Toast.LENGTH_LONG).show()
                activity?.onBackPressed()
            }
        }
    }

    /**
     * A single listener instance, created with this fragment, that initDesign attaches to the
     * training image's global layout for section videos.
     */
    private val viewTreeObserverStaticMap: StaticMapLayoutListener = StaticMapLayoutListener(this)

    /**
     * Completes the favourite toggle started in updateFavorite. Success re-enables the container
     * and the button. Error reverts isFavorite and restyles the button to match.
     */
    private val favoritesListener = object : UpdateFavoritesInterface {
        override fun onUpdateSuccess() {
            v.findViewById<ConstraintLayout>(R.id.videoDetailsFavoritesContainer).isEnabled = true
            v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).isEnabled = true
        }

        override fun onUpdateError() {
            Toast.makeText(context, resources.getString(R.string.an_error_occured), Toast.LENGTH_LONG).show()
            videoObject!!.isFavorite = !videoObject!!.isFavorite
            selectFavorites(videoObject!!.isFavorite)
            v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).isEnabled = true
        }
    }

    /**
     * Opens a playlist whose id depends on the video type and feature flags. Example: for
     * "coaching" in a debuggable build the id is 7557; for "section" with the BTWIN feature it is
     * 47; any other case gives 25.
     */
    private val onFreeRideClicked = View.OnClickListener {
        val navController = findNavController()
        val action = R.id.action_videoDetailsFragment_to_playlistDetailsFragment
        val bundle = Bundle()
        val plId = if(typeVideo == "coaching") if(Util.isDebuggable(context)) 7557 else 7753
                   else if(typeVideo == "section" && ApplicationParams.getInstance().isFeatureNameBTWIN) 47
                   else if(typeVideo == "section" && ApplicationParams.getInstance().isFeatureNameTunturi) 7522
                   else if(typeVideo == "section") 25
                   else 25
        bundle.putInt("playlistId", plId)
        navController.navigate(action, bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // A view that already exists means the user came back to this screen. Another details
        // screen may have overwritten VideoTransfert in the meantime, so this fragment's own video
        // and lists are written back into it, and the cells are refreshed from local data without
        // any new request.
        if (this::v.isInitialized)
        {
            //Reset videoObject VideoTransfert if need
            if (VideoTransfert.videoObject.id != 0 && this.videoObject != null)
            {
                VideoTransfert.videoObject = this.videoObject!!
                if (sections.isNotEmpty())
                    VideoTransfert.sections = this.sections
                if (coachingIntervals.isNotEmpty())
                    VideoTransfert.coachingIntervals = this.coachingIntervals

                initDesign()

                likeUnlike()
                commentUncomment()
                sessionsFinished()
                initContestMode()
            }

            return v
        }


        // Scoped to requireActivity() so the subscription state matches what other fragments in
        // the same activity see.
        viewModelSubscription = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        arguments?.let {

            // A missing "videoType" leaves the screen with error 100 and stores "", which selects
            // the coaching layout below.
            typeVideo = if (it.getString("videoType") != null){
                it.getString("videoType")!!
            }else {
                errorGoBack(100)
                ""
            }

            isMulti = it.getBoolean("is_multi_enabled", false)

            // Published so that onResume and onDestroy can re-read the flag from the shared
            // holder.
            VideoTransfert.isMulti = isMulti

            multiActivityId = it.getInt("activity_multi_id", 0)

        }

        // Section videos get the route layout; every other type gets the coaching layout, which
        // the later findViewById calls rely on.
        v = inflater.inflate(if (typeVideo == "section") R.layout.fragment_video_details else R.layout.fragment_coaching_details, container, false)

        /** For download not available in embedded */
        if (ApplicationParams.isIsEmbedded()) {
            this.v?.findViewById<ConstraintLayout>(R.id.downloadContainer)?.visibility = View.GONE
            this.v?.findViewById<ConstraintLayout>(R.id.videoDetailsDownloadContainer)?.visibility = View.GONE
        }

        // The loading dialog is shown before the first request and stays up until initDesign or an
        // error path dismisses it.
        initProgressDialog()

        initData()

        Log.d("MARKMULTI", multiActivityId.toString())

        return this.v
    }


    /**
     * Only the Tunturi feature listens for subscription refreshes; the observer must be registered
     * here, where viewLifecycleOwner exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(ApplicationParams.getInstance().isFeatureNameTunturi)
            observableRefreshSubscription()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * When a refresh is signalled, the access buttons are rebuilt and shown, and the flag is reset
     * to false so the same signal is handled once.
     */
    private fun observableRefreshSubscription(){
        viewModelSubscription.isRefreshAfterSubscription.observe(viewLifecycleOwner, Observer {
            if(it == true) {
                initAccessVideoButtons()
                checkIsAuthorized()
                v.findViewById<Button>(R.id.videoDetailsScheduleButton).visibility = View.VISIBLE
                v.findViewById<Button>(R.id.videoDetailsStartButton).visibility = View.VISIBLE
                viewModelSubscription.isRefreshAfterSubscription.postValue(false)
            }
        })
    }

    /**
     * Formats the numeric code into the error message, dismisses whichever dialog is stored, and
     * pops the screen. It reads resources, so the fragment must be attached.
     */
    private fun errorGoBack(errorCode: Int) {
        Toast.makeText(context, resources.getString(R.string.an_error_occured_error_code).format(errorCode.toString()), Toast.LENGTH_LONG).show()
        dialog?.apply {
            if (isShowing) dismiss()
        }
        activity?.onBackPressed()
    }

    /**
     * Sets up the chart for the current type, puts a placeholder in the training image, and starts
     * the load chain with the "videoId" argument.
     */
    private fun initData() {

        charts = ChartsApp(v.findViewById(R.id.videoDetailsHIChartView), resources)

        if (typeVideo == "section") charts?.initSectionCharts() else charts?.initCoachingCharts()
        context?.apply {
            GlideApp.with(this).load(R.drawable.ic_placeholder_flux).into(this@VideoDetailsFragment.v.findViewById(R.id.videoDetailsTrainingImageView))
        }
        val enumTypeVideo = if (typeVideo == "section") GetVideos.GetVideoType.VIDEO_SELECT
                            else GetVideos.GetVideoType.VIDEO_SELECT_COACHING
        // requireArguments() throws if the fragment has no arguments, and getInt gives 0 when
        // "videoId" is absent.
        GetVideos(enumTypeVideo, requireArguments().getInt("videoId"), interfaceVideo).setObservable().setObserver().send()

    }

    /**
     * Runs only when the view is reused. In contest mode it either presses Start automatically or,
     * if restarting is not allowed and a local copy of the video exists in the database, leaves
     * the screen.
     */
    private fun initContestMode() {
        context?.let { context ->
            if (User.getInstance().contestModeIsEnabled())
                if (ContestModeManager.isAllowedToRestartVideo(context, videoObject!!)) {
                    v.findViewById<Button>(R.id.videoDetailsStartButton).performClick()
                } else {
                    JalriliaDatabase.getInstance(context).jalriliaVideoDaoV3.getLocalVideoByHashId(videoObject!!.id.toString())?.run {
                        activity?.onBackPressed()
                    }
                }
        }
    }

    /**
     * Reuses the existing dialog when there is one. The dialog is not cancelable, so only
     * initDesign or an error path removes it.
     */
    private fun initProgressDialog() {
        if (this.dialog == null) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setCancelable(false)
            builder.setView(this.layoutInflater.inflate(R.layout.simple_progress_inderterminate, null))
            this.dialog = builder.create()
            this.dialog!!.show()
        } else {
            this.dialog!!.show()
        }
    }

    /**
     * Opens the profile of the video's author by user id.
     */
    private fun navigateToUserProfile() {
        val navController = findNavController()
        val action = R.id.action_video_details_fragment_to_profile_fragment
        val bundle = Bundle()
        bundle.putInt("profile_user_id", videoObject!!.user.id)
        navController.navigate(action, bundle)
    }

    /**
     * Passes the video's title, counters, like state and author to the comments screen. The event
     * type comes from the coaching mode's string value: coaching videos use VIDEO_COACHING_ADDED
     * and all others VIDEO_ADDED.
     */
    private fun navigateToCommentsFragment() {
        val navController = findNavController()
        val action = R.id.action_video_details_fragment_to_commentsFragment
        val bundle = Bundle()
        val eventType = if (typeVideo == PlayManager.TrainingMode.COACHING.stringValue) TimelineType.VIDEO_COACHING_ADDED else TimelineType.VIDEO_ADDED
        bundle.putString("itemViewType", eventType.postType)
        bundle.putInt("videoId", videoObject!!.id)
        bundle.putString("videoTitle", videoObject!!.name)
        bundle.putInt("comments", videoObject!!.commentsCount)
        bundle.putInt("likesCount", videoObject!!.likesCount)
        bundle.putBoolean("liked", videoObject!!.hasLiked)
        bundle.putString("profileImage", videoObject!!.user.avatarUrl)
        bundle.putString("profileName", videoObject!!.user.username)
        bundle.putString("contentTitle", videoObject!!.name)
        navController.navigate(action, bundle)
    }

    /**
     * Sends the state already flipped by the click handler; position is passed as 0, and
     * updateLikeListener does not read it.
     */
    private fun updateLike() {
        val eventType = if (typeVideo == "section") TimelineType.VIDEO_ADDED else TimelineType.VIDEO_COACHING_ADDED
        UpdateLikes(eventType, videoObject!!.hasLiked, 0, updateLikeListener, videoObject!!.id).setObservable().setObserver().send()
    }

    /**
     * Builds the quality and storage modal and stores it in dialog, replacing the loading dialog,
     * so download can later read the selected storage from it. The transparent window background
     * lets the layout's own shape show.
     */
    fun showQualityModal() {
        this.context?.let { context ->
            val builder = AlertDialog.Builder(context)
            val viewContainer = View.inflate(context, R.layout.quality_modal, null)
            this.manageQualityRadioButton(viewContainer)
            val externalStorage = Util.getAllExternalStorageAvailable(requireContext())
            manageStorageSelector(viewContainer, externalStorage)
            viewContainer.findViewById<Button>(R.id.cancel_button).setOnClickListener(UnlockDownloadClickListener(context, this))
            viewContainer.findViewById<Button>(R.id.downloadButton).setOnClickListener(QualityDownloadClickListener(viewContainer, externalStorage, context, this))
            builder.setView(viewContainer)
            builder.setCancelable(false)
            this.dialog = builder.create()
            this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this.dialog?.show()
        }
    }

    /**
     * With at least one external storage, the SD switch is shown and restored from
     * "saveOnExternalMemory". The listener is set before isChecked so that a restored true already
     * fills the spinner. The spinner is filled only when there is more than one storage. With
     * none, the switch, the spinner and the separator are hidden.
     */
    private fun manageStorageSelector(viewContainer: View, listStorage: MutableList<String>) {
        if (listStorage.isNotEmpty()) {
            viewContainer.findViewById<Switch>(R.id.sdCardSwitch).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (listStorage.size > 1) {
                        val listWithPrettyName = listStorage.map { Util.toPrettyName(it) }
                        viewContainer.findViewById<Spinner>(R.id.storageListSpinner).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, listWithPrettyName)
                        viewContainer.findViewById<Spinner>(R.id.storageListSpinner).setSelection(0)
                        this.toggleVisibilitySDPart(viewContainer, View.VISIBLE, viewContainer.findViewById<Spinner>(R.id.storageListSpinner))
                    }
                } else {
                    this.toggleVisibilitySDPart(viewContainer, View.INVISIBLE, viewContainer.findViewById(R.id.storageListSpinner))
                }
            }
            val isSelected = PreferenceManager.getDefaultSharedPreferences(viewContainer.context).getBoolean("saveOnExternalMemory", false)
            this.toggleVisibilitySDPart(viewContainer, View.VISIBLE, viewContainer.findViewById<Switch>(R.id.sdCardSwitch))
            viewContainer.findViewById<Switch>(R.id.sdCardSwitch).isChecked = isSelected
        } else {
            this.toggleVisibilitySDPart(viewContainer, View.GONE, viewContainer.findViewById<Switch>(R.id.sdCardSwitch))
            this.toggleVisibilitySDPart(viewContainer, View.GONE, viewContainer.findViewById<Spinner>(R.id.storageListSpinner))
        }

    }

    /**
     * Makes each quality option clickable only if the video has that quality, and gives disabled
     * options the greyed left, middle or right tab background. Without a video it shows error 201
     * and closes the modal.
     */
    private fun manageQualityRadioButton(viewContainer: View) {
        if (this.videoObject != null) {
            val sdRadioButton = viewContainer.findViewById<RadioButton>(R.id.sdQualityTextView)
            sdRadioButton.isClickable = this.videoObject!!.hasSdQuality()
            if (!sdRadioButton.isClickable) {
                sdRadioButton.background = sdRadioButton.resources.getDrawable(R.drawable.disable_style_button_profile_tab_left)
            }
            val hdRadioButton = viewContainer.findViewById<RadioButton>(R.id.hdQualityTextView)
            hdRadioButton.isClickable = this.videoObject!!.hasHdQuality()
            if (!hdRadioButton.isClickable) {
                hdRadioButton.background = hdRadioButton.resources.getDrawable(R.drawable.disable_style_button_profile_tab_middle)
            }

            val fhdRadioButton = viewContainer.findViewById<RadioButton>(R.id.fhdQualityTextView)
            fhdRadioButton.isClickable = this.videoObject!!.hasFhdQuality()
            if (!fhdRadioButton.isClickable) {
                fhdRadioButton.background = fhdRadioButton.resources.getDrawable(R.drawable.disable_style_button_profile_tab_right)
            }
        } else {
            Toast.makeText(viewContainer.context, getString(R.string.an_error_occured_error_code).format(201), Toast.LENGTH_SHORT).show()
            this.dialog?.apply { this.dismiss() }
        }
    }

    /**
     * The separator follows only GONE by default. Example: hiding the spinner with INVISIBLE
     * leaves separator3 as it is, while the GONE calls for an empty storage list hide it too.
     */
    private fun toggleVisibilitySDPart(rootView: View, visibility: Int, part: View?, hideSeparator: Boolean = visibility == View.GONE) {
        part?.visibility = visibility
        if (hideSeparator) rootView.findViewById<View>(R.id.separator3)?.visibility = visibility
    }

    /**
     * Saves the storage choice, converts the video to a database entity and inserts it to get its
     * row id, then picks a folder. External with one storage uses it; external with several uses
     * the spinner position, or 0 if the spinner can't be found; otherwise the app's files path is
     * used. The cast requires typeVideo to match the object's subclass.
     */
    fun download(quality: QualitySwitcher.QUALITY, saveOnExternal: Boolean, storageList: MutableList<String>) {
        context?.let { context ->
            this.videoObject?.let { videoObject ->
                val downloadPathSelected: String
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("saveOnExternalMemory", saveOnExternal).apply()
                videoObject.apply {
                    val entityToStore = if (typeVideo == PlayManager.TrainingMode.COACHING.stringValue) {
                        (this as VideoCoaching).toJalriliaVideoV3()
                    } else {
                        (this as VideoSection).toJalriliaVideoV3()
                    }
                    val newId = JalriliaDatabase.getInstance(context).jalriliaVideoDaoV3.insert(entityToStore)
                    entityToStore.id = newId
                    entityToStore.isOnExternalStorage = saveOnExternal
                    downloadPathSelected = if (saveOnExternal && storageList.size == 1) {
                        storageList[0]
                    } else if (saveOnExternal && storageList.size > 1) {
                        val storageListSpinnerPosition: Int = dialog?.findViewById<Spinner>(R.id.storageListSpinner)?.selectedItemPosition ?: 0
                        storageList[storageListSpinnerPosition]
                    } else {
                        Util.getAppFilesPath(context)
                    }
                    videoDownloadInstance.startOrResume(
                        entityToStore,
                        this.urls,
                        downloadPathSelected,
                        quality
                    )
                }
            }
        }
    }

    /**
     * Unlock download component or lock it
     *
     * @param unlock true to enable the download component, false to disable it
     */
    internal fun unlockDownload(unlock: Boolean) {
        // Posts the change to the UI thread; the container's enabled and clickable state and the
        // inner button's clickability all follow the flag.
        activity?.run {
            runOnUiThread {
                v?.findViewById<ConstraintLayout>(R.id.videoDetailsDownloadContainer)?.isEnabled = unlock
                v?.findViewById<ConstraintLayout>(R.id.videoDetailsDownloadContainer)?.isClickable = unlock
                v?.findViewById<View>(R.id.downloadButtonView)?.isClickable = unlock
            }
        }
    }

    /**
     * A kick from the server shows a blocking modal; otherwise a pending goBack flag pops the
     * screen. The download listener is re-attached, isMulti is refreshed from VideoTransfert, the
     * multiplayer cell is redrawn, and the preview resumes.
     */
    override fun onResume() {
        activity?.let {
            if (MultiPlayersEventRepository.kickByServer) showModalKick() else {
                if (MultiPlayersEventRepository.goBack) {
                    it.onBackPressed()
                }
            }
            if(it is BottomNavigationActivity){
                it.hideAllToolbarItems()
            }
            videoDownloadInstance.setVideoDownloadManagerInterface(this.downloadInterface)
            isMulti = VideoTransfert.isMulti
            initMultiPlayersCell()
        }

        previewVideo?.let {
            it.resumePlayer()
            Log.d("MARKDEBUG", "resume preview video")
        }

        videoObject?.let {
            val id = it.id
            FirebaseManager.setLog("Access to video n°$id")
        }
        super.onResume()
    }

    /**
     * The modal can't be dismissed by tapping outside or by back; only its OK button leaves the
     * screen.
     */
    private fun showModalKick() {
        context?.let { context ->
            val dialog = MaterialDialog(context)
            dialog.message(
                R.string.error_too_many_attendees,
                null,
                null
            )
            dialog.positiveButton(
                R.string.general_ok,
                null
            ) {
                activity?.onBackPressed()
            }
            dialog.cancelOnTouchOutside(false)
            dialog.cancelable(false)
            dialog.show()
        }
    }

    /**
     * Detaching the listener here pairs with attaching it in onResume, so a paused screen gets no
     * download callbacks.
     */
    override fun onPause() {
        videoDownloadInstance.removeVideoDownloadManagerInterface()
        previewVideo?.let {
            it.pausePlayer()
            Log.d("MARKDEBUG", "pause preview video")
        }
        super.onPause()
    }

    override fun onDestroy()
    {
        // Clears the multiplayer flags so they are not handled again by the next screen that
        // checks them.
        MultiPlayersEventRepository.goBack = false
        MultiPlayersEventRepository.kickByServer = false
        isMulti = VideoTransfert.isMulti
        previewVideo?.onPause()
        Log.d("MARKDEBUG", "destroy preview video")
        super.onDestroy()
    }

    /**
     * Fills every cell once the video and its sections or intervals are loaded, and can run again
     * when the view is reused. It returns early when detached because most steps need resources or
     * a context.
     */
    private fun initDesign() {

        if (context == null || !isAdded) {
            return
        }

        // A video without a name leaves the screen with code 109.
        videoObject?.name?.let {
            v.findViewById<TextView>(R.id.videoDetailsTitleTextView).text = videoObject?.name
        } ?: run {
            errorGoBack(109)
        }

        initCellStats()

        initCellOptions()
        v.findViewById<TextView>(R.id.bannerSubscribeText)?.visibility = View.GONE

        v.findViewById<TextView>(R.id.videoDetailsNameUserTextView).text = videoObject!!.user.username

        context?.takeIf { isAdded }?.let {

            /* Images in Cells */
            GeneralBindingAdapter.setProfileAvatar(v.findViewById(R.id.videoDetailsIconUserImageView), videoObject!!.user.avatarUrl)
            if (typeVideo == "section") GeneralBindingAdapter.setCountryFlag(v.findViewById(R.id.videoStartCountry), (videoObject as VideoSection).countryStart) else v.findViewById<ImageView>(R.id.videoStartCountry).visibility = View.GONE

            // Access to Start and Schedule is granted to subscribers from either source, to free
            // videos and to the video's own author. Others keep the buttons only in a multiplayer
            // event whose video is free. Otherwise the buttons are hidden and either the
            // authorization check or the banner links take their place.
            videoObject?.let { videoObject ->
                val isSubscriber = viewModelSubscription.subscriptionAPIIsActive.value!! ||
                        viewModelSubscription.subscriptionGoogleIsActive.value!!
                if (isSubscriber || videoObject.accessType == VideoObject.AccessType.FREE || videoObject.user.id == User.getInstance().userId) {
                    initAccessVideoButtons()
                    checkIsAuthorized()
                } else {
                    if (!(isMulti && MultiPlayersEventRepository.multiPlayersEvent?.videoIsFree == true)) {
                        v.findViewById<Button>(R.id.videoDetailsStartButton).visibility = View.GONE
                        v.findViewById<Button>(R.id.videoDetailsStartButton).isClickable = false
                        v.findViewById<Button>(R.id.videoDetailsScheduleButton).visibility = View.GONE
                        v.findViewById<Button>(R.id.videoDetailsScheduleButton).isClickable = false

                        // Apps that are neither Tunturi nor embedded run the authorization check;
                        // the others show the banner with subscribe and free-ride links.
                        if (!ApplicationParams.getInstance().isFeatureNameTunturi && !ApplicationParams.isIsEmbedded()) {
                            checkIsAuthorized()
                        } else {
                            makeBannerLinks()
                        }

                        if(v.findViewById<ConstraintLayout>(R.id.videoDetailsOptionsCellConstraintsLayout) != null) {
                            v.findViewById<ConstraintLayout>(R.id.videoDetailsOptionsCellConstraintsLayout).setPadding(0,0,0,0);
                        }

                    } else {
                        initAccessVideoButtons()
                        checkIsAuthorized()
                    }
                }
            }

            if (typeVideo == "section") {
                v.findViewById<ImageView>(R.id.videoDetailsTrainingImageView).viewTreeObserver.addOnGlobalLayoutListener(viewTreeObserverStaticMap)
            }

            GlideApp.with(requireContext())
                .load(videoObject!!.thumbnailLarge)
                .centerCrop().fitCenter()
                .placeholder(R.drawable.ic_image_placeholder)
                .into(v.findViewById(R.id.videoDetailsTrainingImageView))

            // Any earlier preview is paused and removed before a new one is added, so running
            // initDesign again does not stack previews in the container.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("play_settings_disable_preview_video",false)){
                previewVideo?.let {
                    it.onPause()
                    v.findViewById<LinearLayout>(R.id.testContainer).removeView(it)
                }
                val video = PreviewVideo(requireContext(), videoObject!!)
                previewVideo = video
                v.findViewById<LinearLayout>(R.id.testContainer).addView(video)
            }
            GlideApp.with(requireContext())
                .load(EquipmentUtil.getDifficultBanner(videoObject!!.difficultyLevel))
                .into(v.findViewById(R.id.videoDetailsDifficultImageView))

            // A zero icon resource means the quality has no icon, and the quality cell stays
            // hidden.
            if(EquipmentUtil.getQualityIcon(videoObject!!.quality) != 0){
                val txtQuality: TextView = v.findViewById(R.id.videoDetailsQualityImageView)
                val img: Drawable? = txtQuality.context.resources.drawable(EquipmentUtil.getQualityIcon(videoObject!!.quality))
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to 60
                // by 60 pixels first.
                img?.bounds = Rect(0, 0, 60,60)
                txtQuality.setCompoundDrawables(img, null, null, null)

                // The quality name is written in bold on the first line, followed by the quality
                // title on the next line.
                val spannable: SpannableStringBuilder = SpannableStringBuilder()
                spannable.bold {
                    append(getString(EquipmentUtil.getQualityString(videoObject!!.quality))).appendLine()
                }
                spannable.append(getString(R.string.quality_title))
                txtQuality.text =   SpannedString(spannable)

                txtQuality.visibility = View.VISIBLE
            }

        }

        // The description is parsed as HTML, with CSS colours from Android N on. The link movement
        // method makes its links tappable; a blank description shows the "no description" text
        // instead.
        if(videoObject!!.description!!.trim().isNotEmpty()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.findViewById<TextView>(R.id.videoDetailsDescTextView).text =
                    Html.fromHtml(videoObject!!.description, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
            } else {
                v.findViewById<TextView>(R.id.videoDetailsDescTextView).text =
                    Html.fromHtml(videoObject!!.description)
            }
            v.findViewById<TextView>(R.id.videoDetailsDescTextView).movementMethod = LinkMovementMethod.getInstance()

        } else {
            v.findViewById<TextView>(R.id.videoDetailsDescTextView).text = getString(R.string.no_description)
        }


        // On tablets the switch picks the chart mode: checked turns discovery off, and the section
        // chart is reloaded and redrawn.
        if (resources.getBoolean(R.bool.isTablet)) {
            if (typeVideo == "section") {
                v.findViewById<Switch>(R.id.videoDetailsSwitch).setOnCheckedChangeListener { _, isChecked ->

                    charts?.isDiscovery = !isChecked
                    charts?.reloadSectionChart()

                    v.findViewById<HIChartView>(R.id.videoDetailsHIChartView).redraw()

                }
            }
        }

        /* cell options */
        v.findViewById<View>(R.id.shareButtonView).setOnClickListener {
            shareAction()
        }

        initDownloadComponent()

        // The container stays disabled until favoritesListener reports success.
        v.findViewById<View>(R.id.favoriteButtonView).setOnClickListener {
            v.findViewById<ConstraintLayout>(R.id.videoDetailsFavoritesContainer).isEnabled = false
            updateFavorite()
        }


        // listener on user image
        v.findViewById<ImageView>(R.id.videoDetailsIconUserImageView).setOnClickListener {

            navigateToUserProfile()
        }

        v.findViewById<TextView>(R.id.videoDetailsNameUserTextView).setOnClickListener {

            navigateToUserProfile()
        }

        if (!resources.getBoolean(R.bool.isTablet)) {
            v.findViewById<View>(R.id.likeCommentContainerConstraintLayout).setBackgroundColor(resources.getColor(R.color.white))
        }


        // Optimistic like: the button is disabled, the flag and count are flipped and drawn at
        // once, and the request follows; updateLikeListener re-enables the button and reverts the
        // change on error.
        v.findViewById<Button>(R.id.btnLike).setOnClickListener {
            v.findViewById<Button>(R.id.btnLike).isEnabled = false
            videoObject!!.hasLiked = !videoObject!!.hasLiked
            videoObject!!.likesCount = if (videoObject!!.hasLiked) videoObject!!.likesCount + 1 else videoObject!!.likesCount - 1
            likeUnlike()
            updateLike()
        }

        likeUnlike()

        v.findViewById<Button>(R.id.btnComment).setOnClickListener {
            navigateToCommentsFragment()
        }
        commentUncomment()
        sessionsFinished()


        // Dismissing the loading dialog marks the end of the load chain.
        if (this.dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }

        // With "open_comments" set, the screen goes straight on to comments once it has been
        // filled.
        if (arguments != null && requireArguments().getBoolean("open_comments", false)) {
            navigateToCommentsFragment()
        }
        initMultiPlayersCell()
    }

    /**
     * Looks up a stored entity by the video id as a string. Without one, the download button gets
     * the listener that starts a new download.
     */
    private fun initDownloadComponent() {
        this.context?.let { context ->
            videoObject?.let { videoObject ->
                val localVideoEntity = JalriliaDatabase.getInstance(context).jalriliaVideoDaoV3.getLocalVideoByHashId(videoObject.id.toString())
                if (localVideoEntity != null) {
                    // STATUS_DOWNLOADING resumes the stored request and attaches the click handler
                    // for that entity. Any other stored status shows the downloaded state.
                    if (localVideoEntity.downloadStatus == VideoDownloadManagerV3.STATUS_DOWNLOADING) {
                        unlockDownload(true)
                        videoDownloadInstance.resume(localVideoEntity.requestId)
                        setOnClickMyDownload(localVideoEntity)
                    } else {
                        selectDownload()
                    }
                } else {
                    v.findViewById<View>(R.id.downloadButtonView).setOnClickListener(DownloadClickListener(context, this))
                }
            }
        }
    }

    /**
     * Shows the multiplayer cell, filled from the current event, only when isMulti is set and an
     * event exists; without multiplayer the cell is hidden. The guard allows calls from onResume.
     */
    private fun initMultiPlayersCell() {
        if (this::v.isInitialized) {
            if (this.isMulti) {
                val multiPlayersEvent = MultiPlayersEventRepository.multiPlayersEvent
                multiPlayersEvent?.let {
                    v.findViewById<Group>(R.id.cellMultiGroup).visibility = View.VISIBLE
                    PillMultiProgress(it, this.v)
                }

            } else {
                v.findViewById<Group>(R.id.cellMultiGroup).visibility = View.GONE
            }
        }
    }

    //Init cell header as per video type
    private fun initCellStats(){
        // Any type other than "section" is handled as coaching, whose method casts the video to
        // VideoCoaching.
        if (typeVideo == "section")
            initCellStatVideoSection()
        else
            initCellStatVideoCoaching()
    }

    /**
     * Start copies the loaded intervals or sections into VideoTransfert, so the shared holder
     * carries them with the video. It then opens the next screen with the type, the multiplayer
     * flag, the tablet training mode and any resumable activity id and mode. getInt gives 0 when
     * "resumable_activity_id" is absent.
     */
    private fun initAccessVideoButtons() {
        v.findViewById<Button>(R.id.videoDetailsStartButton).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //If Coaching, complete VideoTransfert CoachingIntervals
                    if (typeVideo == "coaching")
                        VideoTransfert.coachingIntervals = coachingIntervals

                    //If Section, complete VideoTransfert Sections
                    if (typeVideo == "section")
                        VideoTransfert.sections = sections

                    Log.w("JANEDEV", VideoTransfert.toString())

                    val navController = findNavController()
                    val action = R.id.action_video_details_to_video_details_2_fragment
                    val bundle = Bundle().apply {
                        putString("videoType", typeVideo)
                        putBoolean("is_multi_enabled", isMulti)
                    }
                    setSwitchModePreference(bundle)
                    arguments?.let {
                        bundle.putInt("resumable_activity_id", it.getInt("resumable_activity_id"))
                    }
                    arguments?.let {
                        it.getString("resumable_training_mode")?.let {
                            bundle.putString(
                                "resumable_training_mode",
                                it
                            )
                        }
                    }
                    navController.navigate(action, bundle)
                }
            })

            visibility = View.VISIBLE
        }
        manageMultiplayerButtons()
    }

    /**
     * Adds "training_mode" only on tablets and only for non-coaching videos: a checked switch
     * gives CHALLENGE, otherwise DISCOVERY.
     */
    private fun setSwitchModePreference(bundle: Bundle){
        if(resources.getBoolean(R.bool.isTablet))
            if(typeVideo != PlayManager.TrainingMode.COACHING.stringValue)
                view?.findViewById<Switch>(R.id.videoDetailsSwitch)?.let {
                    bundle.putSerializable("training_mode", if (it.isChecked) PlayManager.TrainingMode.CHALLENGE else PlayManager.TrainingMode.DISCOVERY)
                }
    }

    /**
     * Solo sessions show a Schedule button. In multiplayer, Start is relabelled as join now and
     * centred in the header, and Schedule is left as it is.
     */
    private fun manageMultiplayerButtons(){
        if (this.isMulti.not()) {
            v.findViewById<Button>(R.id.videoDetailsScheduleButton).apply {
                setOnClickListener {
                    findNavController().navigate(R.id.action_videoDetails_to_scheduleSession)
                }
                visibility = View.VISIBLE
            }
        } else {
            context?.also {
                v.findViewById<Button>(R.id.videoDetailsStartButton).apply {
                    text = it.getString(R.string.train_join_now)
                    centerViewInContainer(v.findViewById(R.id.headerConstraintLayout))
                }
            }
        }
    }

    /**
     * This function is used for verify permission before downloads
     * if permission is true the download is allowed.
     * if permission is false, launch depending what is needed
     */
    internal fun checkPermissionToDownload() {
        //If user is not subscribe and video is not free
        val isSubscriberApi = viewModelSubscription.subscriptionAPIIsActive.value!!
        // The video is blocked when neither subscription is active and it is not free. The dialog
        // shows a subscribe button only when the app can show subscriptions; otherwise it explains
        // that the video can't be downloaded.
        if (!isSubscriberApi && videoObject!!.accessType != VideoObject.AccessType.FREE &&
                !viewModelSubscription.subscriptionGoogleIsActive.value!!){
            context?.let{
                val dialog = MaterialDialog(it)
                dialog.message(
                    if (ApplicationParams.getInstance().canShowSubscribe()) R.string.subscription_alert_needed else R.string.error_cant_download_video,
                    null,
                    null
                )
                if(ApplicationParams.getInstance().canShowSubscribe()){
                    dialog.positiveButton(
                        R.string.playVideo_subscribe,
                        null
                    ) {
                        // The cast requires the host activity to be a BottomNavigationActivity.
                        activity?.let { activity -> (activity as BottomNavigationActivity).openModalExternal(EXTERNAL_LINK.KEY_SUBSCRIBE, null)}
                    }
                }
                dialog.negativeButton(
                    R.string.general_cancel,
                    null,
                    null
                )
                dialog.cancelOnTouchOutside(true)
                dialog.show()
            }
            return
        }

        // Locks the download controls before handing over to the activity's permission dialog; the
        // same cast to BottomNavigationActivity applies.
        activity?.let {
            unlockDownload(false)
            (it as BottomNavigationActivity).checkPermissionsBeforeDownloadDialog()
        }
    }

    // Action for share name video
    private fun shareAction() {
        // Shares plain text: a newline followed by the watch link with the video's hashId, through
        // the system chooser.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "\n" + java.lang.String.format(
                "https://videos.example/en/watch/%1\$s",
                videoObject!!.hashId
            )
        )
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.chooser_share)))
    }

    // Add or remove video in favorites
    private fun updateFavorite() {
        // Optimistic favourite: the button is disabled and the new state is drawn before the
        // request; favoritesListener re-enables it or reverts the state.
        v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).isEnabled = false
        videoObject!!.isFavorite = !videoObject!!.isFavorite
        selectFavorites(videoObject!!.isFavorite)
        UpdateFavorites(favoritesListener, videoObject!!.id, videoObject!!.isFavorite, this.typeVideo).setObservable().setObserver().send()
    }

    // Comment button state
    private fun commentUncomment() {
        // Tablets draw the comment counter in the onboarding text colour, phones in the title
        // colour; likeUnlike and sessionsFinished use the same rule.
        LikesCommentsUtils.commentUncomment(v.findViewById(R.id.btnComment), videoObject!!.hasCommented ,videoObject!!.commentsCount, resources,if (resources.getBoolean(R.bool.isTablet)) R.color.onboardingTextFontColorText else R.color.textTitle)
    }
    private fun sessionsFinished() {
        LikesCommentsUtils.sessionFinished(v.findViewById(R.id.btnSessionsFinished), videoObject!!.activitiesFinished ,resources,if (resources.getBoolean(R.bool.isTablet)) R.color.onboardingTextFontColorText else R.color.textTitle)
    }

    // Like or unlike function
    private fun likeUnlike() {
        LikesCommentsUtils.likeUnlike(v.findViewById(R.id.btnLike), videoObject!!.hasLiked ,videoObject!!.likesCount, resources,if (resources.getBoolean(R.bool.isTablet)) R.color.onboardingTextFontColorText else R.color.textTitle)

    }

    //Allows to initialise style of Options cell
    private fun initCellOptions() {
        // Favourite styling applies on every device; the text and button sizing below applies only
        // to tablets.
        selectFavorites(videoObject!!.isFavorite)

        if (context == null || !resources.getBoolean(R.bool.isTablet)) {
            return
        }

        v.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).textSize = 16f

        v.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).layoutParams.run {
            width *= 1
            height *= 1
        }

        v.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).textSize = 16f
        v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).layoutParams.run {
            width *= 1
            height *= 1
        }

        v.findViewById<TextView>(R.id.videoDetailsShareTitleTextView).textSize = 16f
        v.findViewById<ImageButton>(R.id.videoDetailsShareButton).layoutParams.run {
            width *= 1
            height *= 1
        }

    }

    //Method which fills the cell header of a coaching video
    private fun initCellStatVideoCoaching(){

        GeneralBindingAdapter.setEquipmentIcon(v.findViewById(R.id.videoSportIcon), (videoObject as VideoCoaching).equipmentType)

        //Duration
        v.findViewById<TextView>(R.id.videoCoachingStatisticsDuration).text = (if (videoObject!!.duration < 60) videoObject!!.duration else videoObject!!.duration / 60).toString()

        v.findViewById<TextView>(R.id.videoCoachingLanguage).text = (videoObject as VideoCoaching).langNativeName

        // Durations under 60 are shown as they are with the seconds unit. Larger ones are divided
        // by 60 and shown with the minutes unit: 45 shows 45 seconds, while 120 is shown as 2
        // minutes.
        v.findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit).text =
            if(videoObject!!.duration < 60) {
                resources.getString(R.string.general_sec)
            } else {
                resources.getString(R.string.general_min)
            }

        if(!resources.getBoolean(R.bool.isTablet)){
            v.findViewById<TextView>(R.id.videoCoachingStatisticsDuration).textSize = 14F
            v.findViewById<TextView>(R.id.videoCoachingLanguage).textSize = 14F
            v.findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit).textSize = 12F
            v.findViewById<TextView>(R.id.videoCoachingLanguage).textSize = 12F

        }
        v.findViewById<ImageView>(R.id.videoCoachingStatisticsDurationIcon).imageTintList = this.requireContext().resources.getColorStateList(R.color.kinoLightGrey)
        v.findViewById<ImageView>(R.id.videoCoachingStatisticsIcon).imageTintList = this.requireContext().resources.getColorStateList(R.color.kinoLightGrey)

        // Treadmill videos label the legend as incline and speed; all other equipment uses
        // resistance and cadence.
        v.findViewById<View>(R.id.legendCoaching).findViewById<TextView>(R.id.resistanceTextView).text =
            resources.getString(
                if(
                    (videoObject as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()
                ) {
                    R.string.incline_title
                    } else {
                        R.string.intervalTraining_training_mode_resistance
                    }
            )

        v.findViewById<View>(R.id.legendCoaching).findViewById<TextView>(R.id.cadenceTextView).text =
            resources.getString(
                if(
                    (videoObject as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()
                ) {
                    R.string.csv_speed
                } else {
                    R.string.csv_cadence
                }
            )
    }

    //Method which fills the cell header of a section video
    private fun initCellStatVideoSection(){
        // Casts the video to VideoSection throughout, so it applies only to section videos.
        if (context == null || !isAdded) return
        this.v?.run {

            /* cell stats */

            findViewById<TextView>(R.id.duration).text            = UnitHelper.getInstance().getDurationString(
                (videoObject as VideoSection).duration
            )
            findViewById<TextView>(R.id.durationUnit).text        = UnitHelper.getInstance().getDurationUnit((videoObject as VideoSection).duration)
            findViewById<TextView>(R.id.distance).text            = UnitHelper.getInstance().getDistanceString((videoObject as VideoSection).distance, true)
            findViewById<TextView>(R.id.distanceUnit).text        = UnitHelper.getInstance().getDistanceUnit((videoObject as VideoSection).distance)
            findViewById<TextView>(R.id.elevationAscent).text     = UnitHelper.getInstance().getElevationString((videoObject as VideoSection).elevationAscent.toInt())
            findViewById<TextView>(R.id.elevationUnit).text       = UnitHelper.getInstance().elevationUnit


            // Fills the average cell by sport: cycling, running and rowing are handled, and any
            // other sport leaves the cell as the layout defines it.
            when ((videoObject as VideoSection).sport) {
                FeedAdapter.ActivityType.CYCLING.activityType -> {
                    // In regular cycling mode the cell shows average speed; in the other mode it
                    // shows average power in watts.
                    if (UnitHelper.getUnitModeCycling() == UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE) {
                        findViewById<TextView>(R.id.averageInfoData).text         = UnitHelper.getInstance().getSpeedString((videoObject as VideoSection).avgSpeed.toFloat(), true)
                        findViewById<TextView>(R.id.averageInfoUnit).text         = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                        findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(R.drawable.ic_speed_avg)
                    } else {
                        findViewById<TextView>(R.id.averageInfoData).text         = (videoObject as VideoSection).avgPower.toString()
                        findViewById<TextView>(R.id.averageInfoUnit).text         = resources.getString(R.string.misc_watts)
                        findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(R.drawable.ic_watts)
                    }

                }
                FeedAdapter.ActivityType.RUNNING.activityType -> {
                    // In regular running mode the cell shows average speed; in the other mode it
                    // shows the running average speed string with the distance unit.
                    if (UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                        findViewById<TextView>(R.id.averageInfoData).text         = UnitHelper.getInstance().getSpeedString((videoObject as VideoSection).avgSpeed.toFloat(), true)
                        findViewById<TextView>(R.id.averageInfoUnit).text         = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                        findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(R.drawable.ic_speed_avg)
                    } else {
                        findViewById<TextView>(R.id.averageInfoData).text         = UnitHelper.getRunningAverageSpeedString((videoObject as VideoSection).avgSpeed.toFloat())
                        findViewById<TextView>(R.id.averageInfoUnit).text         = String.format("%s", UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K)
                        )
                        findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(R.drawable.ic_speed_avg)

                    }

                }
                FeedAdapter.ActivityType.ROWING.activityType -> {
                    findViewById<TextView>(R.id.averageInfoData).text         = UnitHelper.getRowingAverageSpeedString((videoObject as VideoSection).avgSpeed.toFloat())
                    findViewById<TextView>(R.id.averageInfoUnit).text         = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                    findViewById<ImageView>(R.id.averageInfoIcon).setImageResource(R.drawable.ic_speed_avg)

                }
            }

            /* Adjust fontSize */
            findViewById<TextView>(R.id.duration).textSize                 = 14f
            findViewById<TextView>(R.id.distance).textSize                 = 14f
            findViewById<TextView>(R.id.elevationAscent).textSize          = 14f
            findViewById<TextView>(R.id.averageInfoData).textSize          = 14f
            findViewById<TextView>(R.id.durationUnit).textSize             = 12f
            findViewById<TextView>(R.id.distanceUnit).textSize             = 12f
            findViewById<TextView>(R.id.elevationUnit).textSize            = 12f
            findViewById<TextView>(R.id.averageInfoUnit).textSize          = 12f
            this@VideoDetailsFragment.context?.also {
                GeneralBindingAdapter.setSportIcon(findViewById(R.id.videoSportIcon), getSportIcon())
                findViewById<ImageView>(R.id.durationIcon).imageTintList        = it.resources.getColorStateList(R.color.kinoLightGrey)
                findViewById<ImageView>(R.id.distanceIcon).imageTintList        = it.resources.getColorStateList(R.color.kinoLightGrey)
                findViewById<ImageView>(R.id.averageInfoIcon).imageTintList     = it.resources.getColorStateList(R.color.kinoLightGrey)
                findViewById<ImageView>(R.id.elevationIcon).imageTintList       = it.resources.getColorStateList(R.color.kinoLightGrey)
            }
        }
    }

    /**
     * In multiplayer running, the icon comes from the event's equipment type, or "" when there is
     * no event; otherwise the video's sport is used.
     */
    private fun getSportIcon(): String? {
        return if (this.isMulti && this.videoObject!!.sport == "running") {
            MultiPlayersEventRepository.multiPlayersEvent?.equipmentType ?: ""
        }else {
            this.videoObject!!.sport
        }
    }

    // Select auto if video is Favorite or not
    private fun selectFavorites(select: Boolean) {

        // Tablets say add to or remove from favourites, while phones keep one label. Selected uses
        // a yellow round background with a white icon; unselected uses a white round background
        // with a grey stroke and a grey icon.
        if (context == null || !isAdded){
            return
        }

        if (select) {
            if(resources.getBoolean(R.bool.isTablet)) {
                v.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text = getString(R.string.general_remove_from_favorites)
            } else {
                v.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text = getString(R.string.user_favorites)
            }

            v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).background = resources.getDrawable(
                R.drawable.round_yellow, null
            )
            v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).imageTintList = this.resources.getColorStateList(R.color.white)

        } else {
            if(resources.getBoolean(R.bool.isTablet)) {
                v.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text = getString(R.string.general_add_to_favorites)
            } else {
                v.findViewById<TextView>(R.id.videoDetailsFavTitleTextview).text = getString(R.string.user_favorites)
            }

            v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).background = resources.getDrawable(
                R.drawable.round_white_with_grey_stroke, null
            )
            v.findViewById<ImageButton>(R.id.videoDetailsAddFavorisButton).imageTintList = this.resources.getColorStateList(R.color.kinoLightGrey)

        }
    }

    // Select auto if video is Downloaded or not
    private fun selectDownload() {
        // Shows the downloaded state: a yellow button with a white icon, and the click handler
        // with no target entity.
        context?.apply {
            v.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text = getString(R.string.downloaded)
            v.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).apply {
                background = getDrawable(R.drawable.round_yellow)
                imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    resources.getColorStateList(R.color.white, null)
                } else {
                    resources.getColorStateList(R.color.white)
                }
            }
            setOnClickMyDownload(null)
        }
    }

    /**
     * Null means no specific entity, as used for a finished or resumed download; an in-progress
     * download passes its stored entity.
     */
    private fun setOnClickMyDownload(targetVideo: JalriliaVideoV3?) {
        v.findViewById<View>(R.id.downloadButtonView)?.setOnClickListener(SetOnClickMyDownloadListener(this, targetVideo))
    }

    // Set default button
    internal fun setDefaultDownloadButton() {
        // Resets the button to its initial grey look and a progress of 0, then re-reads the
        // database through initDownloadComponent to attach the matching click handler.
        context?.apply {
            v.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text = getString(R.string.download)
            v.findViewById<ImageButton>(R.id.videoDetailsDownloadButton).apply {
                background = getDrawable(R.drawable.round_white_with_grey_stroke)
                imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColorStateList(R.color.kinoGrey, null)
                } else {
                    context.resources.getColorStateList(R.color.kinoGrey)
                }
            }
            v.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).progress = 0
            initDownloadComponent()
        }
    }

    /**
     * Download events from the manager. Completion and progress are applied only when the
     * download's tag equals this video's id as a string, so other downloads leave this screen
     * alone.
     */
    private val downloadInterface = object : VideoDownloadManagerInterface{

        override fun onAdded(download: Download?) {
            Log.w("JANEFETCH", download?.fileUri.toString())
            v.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text = context?.getString(R.string.purchaseVideo_loading)
        }

        override fun onDownloadError(videoId: String) {
            context?.apply {
                // Puts the video id, not a numeric code, into the error message.
                Toast.makeText(this, getString(R.string.an_error_occured_error_code).format(videoId), Toast.LENGTH_LONG).show()
            }
        }

        override fun onGetUrlError(videoId: String) {
            context?.apply {
                Toast.makeText(this, getString(R.string.an_error_occured_error_code).format(108), Toast.LENGTH_LONG).show()
            }
        }

        override fun onCompleted(download: Download?) {
            download?.let { download ->
                videoObject?.let { videoObject ->
                    if (download.tag == videoObject.id.toString()) {
                        selectDownload()
                    }
                }
            }
        }


        override fun onDownloadError(errorCode: String, download: Download?) {
        }

        override fun onPaused(download: Download?) {
        }

        // Shows the progress bar, then the percentage with the cancel label on the next line.
        // Example: progress 42 gives "42 %" over the cancel text, and the bar is set to 42.
        override fun onProgress(download: Download?, etaMs: Long, speedBps: Long) {
            val progress = download?.progress
            Log.i("JANEFETCH", "Progress = $progress")
            download?.let { download ->
                videoObject?.let { videoObject ->
                    if (download.tag == videoObject.id.toString()) {
                        if (v.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).visibility != View.VISIBLE)
                            v.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).visibility = View.VISIBLE
                        v.findViewById<TextView>(R.id.videoDetailsDownloadTitleTextView).text =
                            String.format("%s %%\n%s", download.progress.toString(), requireContext().getString(R.string.general_cancel))
                        v.findViewById<ProgressBar>(R.id.downloadVideoProgressBar).setProgress(download.progress)
                    }
                }
            }
        }

        // A resumed download gets the click handler with no target entity.
        override fun onResumed(download: Download?) {
            setOnClickMyDownload(null)
        }

    }

    //Init tags list present on video
    private fun initTagsList(tagsList: List<VideoObject.VideoTag>) {
        // Lays the tags out in two horizontal rows of a staggered grid.
        if (context == null) {
            return
        }

        v.findViewById<RecyclerView>(R.id.tagsListView)?.apply {
            val cellLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            layoutManager = cellLayoutManager

            val adapter = TagsAdapter(tagsList)

            adapter.notifyDataSetChanged()
            this.adapter = adapter
        }
    }


    //Displays unavailable content for unsubscribed user
    private fun checkIsAuthorized(){
        // A sport the app does not allow shows the unavailable banner without a button. An allowed
        // sport on a paid video, for a user in VIP mode without an active subscription, shows the
        // banner with the free-rides button.
        val isAllowedSport =  ApplicationParams.getInstance().getActivityAllowed().any{it == videoObject!!.sport}

        if(isAllowedSport && videoObject?.accessType != VideoObject.AccessType.FREE && User.getInstance().vipMode && !User.getInstance().subscriptionIsActive()){
            showBannerUnavailableContent(true)
            return
        }

        if(!isAllowedSport){
            showBannerUnavailableContent(false)
        }

    }

    //Create the banner for all features with navigation
    private fun makeBannerLinks(){
        // Free rides opens a playlist. Manage account loads the store products on Tunturi and
        // otherwise opens the subscribe page, and does nothing unless the host is a
        // BottomNavigationActivity.
        v.findViewById<Button>(R.id.tryFreeRidesButton).run {
            setOnClickListener(onFreeRideClicked)
        }

        v.findViewById<Button>(R.id.manageAcountButton).setOnClickListener {
            activity?.let {
                if (it is BottomNavigationActivity) {
                    if(ApplicationParams.getInstance().isFeatureNameTunturi) {
                        it.loadAllSKUs()
                    } else {
                        it.openModalExternal(EXTERNAL_LINK.KEY_SUBSCRIBE, null)
                    }
                }

            }
        }
        v.findViewById<Button>(R.id.manageAcountButton).visibility = View.VISIBLE
        v.findViewById<Button>(R.id.tryFreeRidesButton).visibility = View.VISIBLE
        v.findViewById<TextView>(R.id.bannerSubscribeText).visibility = View.VISIBLE

    }

    /**
     * Hides Start and Schedule and shows the unavailable text with a coloured banner. With a
     * button, the free-rides button replaces the manage-account button and is centred in the
     * header.
     */
    private fun showBannerUnavailableContent(withButton: Boolean = false){

        if(withButton) {
            v.findViewById<Button>(R.id.manageAcountButton).visibility = View.GONE
            v.findViewById<Button>(R.id.tryFreeRidesButton).run {
                visibility = View.VISIBLE
                setOnClickListener(onFreeRideClicked)

                centerViewInContainer(v.findViewById(R.id.headerConstraintLayout))
            }

        }

        v.findViewById<TextView>(R.id.trainingNotAvailableTextView).visibility = View.VISIBLE

        v.findViewById<Button>(R.id.videoDetailsScheduleButton).visibility = View.GONE
        v.findViewById<Button>(R.id.videoDetailsStartButton).visibility = View.GONE

        v.findViewById<TextView>(R.id.bannerSubscribeText).apply {
            background = resources.getDrawable(R.color.actionBarColor)
            visibility = View.VISIBLE
        }
    }



}
