/*
 * Drives a screen for scheduling a multiplayer training session from a video, or for editing and
 * deleting one that already exists. initData runs in onCreateView before inflation and picks the
 * event. With no arguments it takes the transferred video and asks for followers. With
 * "editable_mode" true it takes the repository's event and fetches attendees. onViewCreated then
 * fills the video card, date field, who-can-join spinner, optional running-type spinner and
 * buttons. listOfFollowers, showSwitch and followAdapter are shared by the follower callback, the
 * spinner listener and the recycler setup. Click handling goes to listener objects that receive
 * this fragment, and the tab bar is hidden on create and shown again in onDestroy.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.User.ROLE_TYPE
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.model.UserSchedule
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.model.multiplayer.event.Video
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.api.helper.rx.GetUsers
import com.jalrilia.api.helper.rx.GetUsersInterface
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.FollowerScheduleAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert

import java.util.Calendar

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScheduleSessionFragment : Fragment() {

    /**
     * True only when the arguments carry editable_mode=true; it locks both spinners, shows the
     * delete button and swaps the save handler for onEdit.
     */
    internal var isEditableMode = false
    /**
     * Whether follower rows show a selection switch; passed to the adapter when it is built and
     * pushed again by updateRecycler and the spinner listener.
     */
    private var showSwitch = false
    /**
     * Assigned by initData during onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var videoInstance: MultiplayerEvent
    private var followAdapter: FollowerScheduleAdapter? = null
    /**
     * The same list instance is handed to the adapter in initRecycler; the followers callback
     * refills it in place rather than replacing it.
     */
    internal var listOfFollowers: MutableList<UserSchedule> = mutableListOf()
    /**
     * 300 seconds; checkDate rejects start times earlier than now plus this margin.
     */
    private val fiveMinutesSecurity = 60 * 5L
    /**
     * Default future event is 6 min
     */
    val futureMinutesInSeconds = 60 * 6L

    companion object {
        val LOG_TAG: String = ScheduleSessionFragment::class.java.simpleName
    }

    /**
     * initData runs only while attached to an activity and before inflation, so videoInstance is
     * set by the time onViewCreated reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { fragmentActivity ->
            initData()
            if (fragmentActivity is BottomNavigationActivity) {
                fragmentActivity.hideTabBar()
            }
        }
        return inflater.inflate(R.layout.fragment_schedule_session, container, false)
    }

    private fun initData() {
        videoInstance = if (arguments == null) {
            /* Get followers ONLY in CREATION MODE */
            GetUsers(GetUsers.GetUsersType.USER_GET_SCHEDULE_FOLLOWERS, 10000, followersListeners).setObservable().setObserver().send()
            VideoTransfert.videoObject.toMultiPlayersEvent()
        } else {
            // A missing key reads as false, so arguments without it fall through to the
            // transferred video object.
            isEditableMode = requireArguments().getBoolean("editable_mode", false)

            if (isEditableMode) {
                getAttendees()
                // The !! throws NullPointerException when the repository holds no event.
                MultiPlayersEventRepository.multiPlayersEvent!!
            } else {
                VideoTransfert.videoObject.toMultiPlayersEvent()
            }
        }
    }

    private fun getAttendees() {
        if (context != null) {
            // fetchAttendees runs on the IO dispatcher; GlobalScope ties it to no lifecycle, and
            // failures go to GetAttendeesExceptionHandler together with this fragment.
            GlobalScope.launch(Dispatchers.IO + GetAttendeesExceptionHandler(CoroutineExceptionHandler, this)) { fetchAttendees() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters only in that every init reads videoInstance and the inflated view; in
        // editable mode the recycler is built here, in creation mode by the followers callback.
        initScheduleCell()
        initDatePicker()
        initJoinSpinner()
        // The running-type spinner is filled only for the sport value "running"; otherwise its
        // group stays in its layout state.
        if (videoInstance.sport == "running") initRunningTypeSpinner()
        initButtons()

        if (isEditableMode) {
            val switch = requireView().findViewById<Switch>(R.id.selectAllFollowersSwitch)
            switch?.let {
                it.isVisible = true
            }
            showSwitch = true
            initRecycler()
        }
    }

    /**
     * One adapter instance serves two recyclers with the same id, one under the followers group
     * and one under the select-all dialog, so a change to it shows in both; the count text is
     * refreshed last.
     */
    internal fun initRecycler() {
        followAdapter = FollowerScheduleAdapter(listOfFollowers, showSwitch)
        setRecycler(requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<RecyclerView>(R.id.followersRecyclerView))
        setRecycler(requireView().findViewById<View>(R.id.resultFollowersDialog)?.findViewById<RecyclerView>(R.id.followersRecyclerView))
        showTotalFollowers()
    }

    /**
     * A missing recycler is skipped; inside run, context resolves to the RecyclerView's own
     * context rather than the fragment's.
     */
    private fun setRecycler(targetRecycler: RecyclerView?) {
        targetRecycler?.let { recycler ->
            recycler.run {
                context?.let {
                    layoutManager = LinearLayoutManager(it)
                    adapter = followAdapter
                }
            }
        }
    }

    /**
     * Both recyclers must already hold an adapter from initRecycler: a missing recycler or null
     * adapter makes the plain cast throw.
     */
    internal fun updateRecycler() {
        if (context != null) {
            (requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<RecyclerView>(R.id.followersRecyclerView)?.adapter as FollowerScheduleAdapter).showSwitch(showSwitch)
            (requireView().findViewById<View>(R.id.resultFollowersDialog)?.findViewById<RecyclerView>(R.id.followersRecyclerView)?.adapter as FollowerScheduleAdapter).showSwitch(showSwitch)
        }
    }

    /**
     * Builds, for example with 3 followers, a bold "3 " followed by the plural string for 3;
     * isAdded guards the resources lookup, which needs an attached fragment.
     */
    private fun showTotalFollowers() {
        if (context != null && isAdded) {
            val placeHolderText = SpannableStringBuilder()
            val styledText = StyleSpan(Typeface.BOLD)

            placeHolderText
                    .apply {
                        // The start is taken before appending so the bold span covers only the
                        // number and its trailing space, not the plural text.
                        val start = placeHolderText.length
                        append("${listOfFollowers.size} ")
                        setSpan(styledText, start, placeHolderText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                        append("${resources.getQuantityString(com.jalrilia.trainingapps.equipment.helper.R.plurals.followersCount, listOfFollowers.size, listOfFollowers.size)}")
                    }
            // An immutable copy of the builder is assigned to both count text views.
            val spanned = SpannedString(placeHolderText)

            /* Show count on Select all Dialog */
            requireView().findViewById<View>(R.id.resultFollowersDialog)?.findViewById<TextView>(R.id.totalFollowersTextView)?.text = spanned

            /* Show count on whole group */
            requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<TextView>(R.id.totalFollowersTextView)?.text = spanned
        }
    }

    /**
     * onSave is attached first; in editable mode it is replaced by onEdit on the same button and
     * the delete button is revealed.
     */
    private fun initButtons() {
        context?.let {
            requireView().findViewById<Button>(R.id.saveButton).setOnClickListener(onSave)
            requireView().findViewById<TextView>(R.id.seeAllFollowersTextView)?.setOnClickListener(seeAllClick)
            if (isEditableMode) {
                requireView().findViewById<Button>(R.id.saveButton).setOnClickListener(onEdit)
                requireView().findViewById<Button>(R.id.deleteButton).apply {
                    setOnClickListener(onDelete)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Spinner rows follow the map's insertion order; in editable mode the spinner is locked on the
     * entry whose key equals the event's type.
     */
    private fun initJoinSpinner() {
        val sessionType = getSessionType()
        context?.let { context ->
            view?.findViewById<Spinner>(R.id.whoCanJoinSpinner)?.let {
                it.onItemSelectedListener = spinnerJoinListener
                it.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, sessionType.values.toList())
                if (isEditableMode) {
                    it.setClickable(false)
                    it.isEnabled = false
                    // Throws NoSuchElementException if the event's type is not among the keys this
                    // user's roles produced.
                    it.setSelection(getItemSelection(sessionType))
                }
            }
        }
    }

    /**
     * Lists treadmill and elliptical labels; in editable mode the spinner is locked on the event's
     * equipment type instead of its event type.
     */
    private fun initRunningTypeSpinner() {
        val runningType = getRunningType()
        context?.let { context ->

            view?.findViewById<TextView>(R.id.runningTypeTextView)?.text = "%1s (%2s)".format(getString(R.string.filter_equipment_type), getString(R.string.training_type_running))

            view?.findViewById<Spinner>(R.id.runningTypeSpinner)?.let {
                it.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, runningType.values.toList())
                if (isEditableMode) {
                    it.setClickable(false)
                    it.isEnabled = false
                    it.setSelection(getItemSelection(runningType, videoInstance.equipmentType))
                }
            }

            // The group holding label and spinner is made visible only after the spinner has been
            // filled.
            requireView().findViewById<Group>(R.id.runningTypeGroup).isVisible = true
        }
    }

    /**
     * Returns the position of the entry whose key equals the given key, the event's type unless
     * another is given. Throws NoSuchElementException when the key is not in the map.
     */
    private fun getItemSelection(map: Map<String, String>, key: String = videoInstance.eventType): Int {
        // The index matches the spinner position because the maps come from mutableMapOf, which
        // keeps insertion order, the same order values.toList() gives the adapter.
        for ((i, entry) in map.entries.withIndex()) {
            if (entry.key == key) {
                return i
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Maps the displayed label back to its key, e.g. the "all followers" label returns
     * "all_followers"; throws when no value matches, and the String cast fails if nothing is
     * selected.
     */
    internal fun getStringSelection(spinner: Spinner, map: Map<String, String>): String {
        (map.entries)
                .iterator()
                .forEach {
                    if (it.value == spinner.selectedItem as String) {
                        return it.key
                    }
                }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * In editable mode the field is prefilled from startTime, stored in seconds and converted to
     * milliseconds for formatting; a click opens the picker with the field and this fragment.
     */
    private fun initDatePicker() {
        context?.let { context ->
            val timeSlotEditText = requireView().findViewById<TextView>(R.id.timeSlotEditText)
            timeSlotEditText.isClickable = true
            if (isEditableMode) {
                timeSlotEditText.text = com.jalrilia.api.helper.Util.convertTimestampToStringWithHour(context, Util.convertSecondToMillisecond(videoInstance.startTime))
            }
            timeSlotEditText.setOnClickListener(DatePickerClickListener(timeSlotEditText, context, this@ScheduleSessionFragment))
        }
    }

    /**
     * Loads the large thumbnail and title, then inflates the statistics stub.
     */
    private fun initScheduleCell() {
        context?.let { context ->
            GlideApp.with(context)
                    .load(videoInstance.video.thumbnails.large)
                    .into(requireView().findViewById<ImageView>(R.id.trainingImage))

            requireView().findViewById<TextView>(R.id.trainingTitle).text = videoInstance.video.name

            /* Inflate the statistics layout matching the video type */
            requireView().findViewById<ViewStub>(R.id.includeStatisticSchedule)?.apply {
                // Type "section" selects the video statistics layout; every other type inflates
                // the coaching layout, but only "coaching" fills its fields.
                layoutResource = if (videoInstance.videoType == "section") R.layout.include_schedule_video_statistics else R.layout.include_video_coaching_statistics
                val inflated: View = this.inflate()
                val videoSection: Video = videoInstance.video

                if (videoInstance.videoType == "section") {
                    inflated.findViewById<TextView>(R.id.distance).text = UnitHelper.getInstance().getDistanceString(videoSection.distance, true)
                    inflated.findViewById<TextView>(R.id.distanceUnit).text = UnitHelper.getInstance().getDistanceUnit(videoSection.distance)
                    inflated.findViewById<TextView>(R.id.duration).text = UnitHelper.getInstance().getDurationString(videoSection.duration)
                    inflated.findViewById<TextView>(R.id.durationUnit).text = UnitHelper.getInstance().getDurationUnit(videoSection.duration)
                    inflated.findViewById<TextView>(R.id.elevationUnit).text = UnitHelper.getInstance().getElevationUnit()
                    inflated.findViewById<TextView>(R.id.elevationAscent).text = videoSection.elevationAscent.toString()
                } else if (videoInstance.videoType == "coaching") {
                    inflated.findViewById<TextView>(R.id.videoCoachingStatisticsDuration).text = UnitHelper.getInstance().getDurationString(videoSection.duration)
                    inflated.findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit).text = UnitHelper.getInstance().getDurationUnit(videoSection.duration)
                    // The !! throws NullPointerException when a coaching video has no native
                    // language.
                    inflated.findViewById<TextView>(R.id.videoCoachingLanguage).text = videoInstance.video.nativeLang!!.nativeName
                }
            }
        }
    }

    /**
     * Keeps only rows marked selected, in list order; returns an empty list when none are
     * selected.
     */
    internal fun getFollowers(followersList: List<UserSchedule>): List<UserObject> {
        val followers = mutableListOf<UserObject>()
        followersList.iterator().forEach {
            if (it.isSelected) followers.add(it.user)
        }
        return followers
    }

    /**
     * Restores the tab bar hidden in onCreateView before the fragment goes away.
     */
    override fun onDestroy() {
        activity?.let { fragmentActivity ->
            if (fragmentActivity is BottomNavigationActivity) {
                fragmentActivity.showTabBar()
            }
        }
        super.onDestroy()
    }

    /* =========================================================== */
    // region Types
    /* =========================================================== */

    /**
     * Return Map [{eventType, eventTypeUI}]
     */
    internal fun getSessionType(): Map<String, String> {
        // Keys come out in this order: public, all_community_free, all_followers,
        // specific_followers. A user with only ROLE_SCHEDULE gets public plus the two follower
        // keys; ROLE_ADMIN alone gets both community keys; a user with none of these roles gets
        // only the two follower keys.
        val sessionTypeMap = mutableMapOf<String, String>()
        context?.let { context ->
            if (User.getInstance().roles.contains(ROLE_TYPE.ROLE_SCHEDULE_FREE) || User.getInstance().roles.contains(ROLE_TYPE.ROLE_SCHEDULE)) {
                sessionTypeMap.put("public", context.getString(R.string.who_can_join_all_my_community))
            } else if (User.getInstance().roles.contains(ROLE_TYPE.ROLE_ADMIN)) {
                sessionTypeMap.put("public", context.getString(R.string.who_can_join_all_my_community))
            }

            if (User.getInstance().roles.contains(ROLE_TYPE.ROLE_SCHEDULE_FREE)) {
                sessionTypeMap.put("all_community_free", context.getString(R.string.who_can_join_all_my_community_free))
            } else if (User.getInstance().roles.contains(ROLE_TYPE.ROLE_ADMIN)) {
                sessionTypeMap.put("all_community_free", context.getString(R.string.who_can_join_all_my_community_free))
            }

            sessionTypeMap.put("all_followers", context.getString(R.string.who_can_join_all_followers))
            sessionTypeMap.put("specific_followers", context.getString(R.string.who_can_join_specific_followers))

            // A size of 2 means neither community option was added, so the followers list is shown
            // straight away; this needs the view, which exists when initJoinSpinner calls it.
            if (sessionTypeMap.size == 2) requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<RecyclerView>(R.id.followersRecyclerView)?.isVisible = true
        }
        return sessionTypeMap
    }

    /**
     * Return Map [{eventType, eventTypeUI}]
     */
    internal fun getRunningType(): Map<String, String> {
        // Keys are compared with the event's equipment type when the spinner is locked in editable
        // mode.
        val runningTypeMap = mutableMapOf<String, String>()
        context?.let { context ->
            runningTypeMap.put("treadmill", context.getString(R.string.activities_treadmill))
            runningTypeMap.put("elliptical", context.getString(R.string.activities_elliptical))
        }
        return runningTypeMap
    }
    // endregion

    /* =========================================================== */
    // Toast
    /* =========================================================== */

    internal fun toastIt(@StringRes stringResource: Int) {
        // Nothing is shown when the fragment is detached.
        context?.let {
            Toast.makeText(it, stringResource, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Disables the save button while checking that the start time is set and at least
     * five minutes ahead; re-enables it when the check fails.
     */
    internal fun checkDate(): Boolean {
        // Returns true only when startTime is positive and at least now plus 300 seconds. With now
        // at 1000 s, 1200 fails (1200 < 1300) and re-enables the button; 1300 passes and leaves it
        // disabled for the caller.
        activity?.runOnUiThread {
            requireView().findViewById<Button>(R.id.saveButton).isEnabled = false
        }
        if (videoInstance.startTime > 0L) {
            // The current time in milliseconds is converted to seconds to match startTime's unit.
            if (videoInstance.startTime < Util.convertMillisecondToSecond(Calendar.getInstance().time.time) + fiveMinutesSecurity) {
                toastIt(R.string.error_schedule_minimum)
                activity?.runOnUiThread {
                    requireView().findViewById<Button>(R.id.saveButton).isEnabled = true
                }
            } else {
                return true
            }
        } else if (context != null) {
            toastIt(R.string.onboardingSignUp_sign_up_error_empty_field)
            activity?.runOnUiThread {
                requireView().findViewById<Button>(R.id.saveButton).isEnabled = true
            }
        }
        return false
    }

    /* =========================================================== */
    // Listener
    /* =========================================================== */
    private val onSave: View.OnClickListener = ScheduleSessionFragmentSaveClickListener(this)

    private val onDelete: View.OnClickListener = DeleteClickListener(this)

    private val onEdit: View.OnClickListener = ScheduleSessionFragmentEditClickListener(this)

    private val seeAllClick: View.OnClickListener = ScheduleSessionFragmentSeeAllClickListener(this)

    /**
     * Chooses the branch by the row's displayed text compared with string resources, not by
     * position or key, so labels and branches must come from the same strings.
     */
    private val spinnerJoinListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            context?.let { context ->
                when ((view as TextView).text) {
                    context.getString(R.string.who_can_join_all_my_community), context.getString(R.string.who_can_join_all_my_community_free) -> {
                        requireView().findViewById<Group>(R.id.listGroup)?.let {
                            it.isVisible = false
                        }
                    }
                    context.getString(R.string.who_can_join_specific_followers) -> {
                        val switch = requireView().findViewById<Switch>(R.id.selectAllFollowersSwitch)
                        switch.setOnCheckedChangeListener(switchSelectAllListener)
                        switch.isVisible = true
                        showSwitch = true
                        // Reattaches the shared adapter after switching its switches on; if
                        // followers have not loaded, followAdapter is null and the recycler gets
                        // no adapter.
                        requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<RecyclerView>(R.id.followersRecyclerView)?.adapter = followAdapter?.also { it.showSwitch(showSwitch) }
                        requireView().findViewById<Group>(R.id.listGroup)?.let {
                            it.isVisible = true
                        }
                    }
                    context.getString(R.string.who_can_join_all_followers) -> {
                        // All followers are invited, so the select-all switch and per-row switches
                        // are hidden while the list itself stays visible.
                        requireView().findViewById<Switch>(R.id.selectAllFollowersSwitch)?.isVisible = false
                        showSwitch = false
                        requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<RecyclerView>(R.id.followersRecyclerView)?.adapter = followAdapter?.also { it.showSwitch(showSwitch) }
                        requireView().findViewById<Group>(R.id.listGroup)?.let {
                            it.isVisible = true
                        }
                    }
                    else -> {}
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Selects or clears every follower in the group's adapter; the safe cast makes this a no-op
     * when no adapter is attached.
     */
    private val switchSelectAllListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            (requireView().findViewById<View>(R.id.resultFollowersGroup)?.findViewById<RecyclerView>(R.id.followersRecyclerView)?.adapter as? FollowerScheduleAdapter)?.selectUnselectAllFollowers(isChecked)
        }
    }

    private val followersListeners = object : GetUsersInterface {
        // Failures are ignored, leaving listOfFollowers as it was.
        override fun onGetUsersError() {
        }

        // Followers replace the current list; initRecycler then rebuilds both adapters and the
        // count text.
        override fun onGetUsersSuccess(usersObjectList: List<UserObject>) {
            listOfFollowers.clear()
            usersObjectList.iterator().forEach {
                listOfFollowers.add(UserSchedule(it))
            }
            // initRecycler calls requireView, so it runs only once a view exists.
            if (view != null) initRecycler()
        }
    }
}
