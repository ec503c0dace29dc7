/*
 * Shows three horizontal lists of multiplayer events: upcoming, featured and joinable. The lists
 * come from a view model scoped to the hosting activity. Each list update from the view model
 * passes through formatUnavailableEvent, which drops events whose room already has a locally
 * stored unsynced session, and then goes to its adapter. When the notification socket reports a
 * connection error, a main-thread loop calls refreshLists every 30 seconds until onPause. onPause
 * and onResume detach and reattach the socket listener. The filters dialog writes the user's
 * choices back to the view model and restyles the filter button.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.CustomGridLayoutManager
import com.jalrilia.trainingapps.helper.MultiTrainingsAdapter
import com.jalrilia.trainingapps.helper.R
import java.util.ConcurrentModificationException

/**
 * This [Fragment] allows user to register on Upcoming or Joinable multiplayer events
 */
class MultiplayerJoinFragment : Fragment(), LifecycleOwner {

    /**
     * The three adapters are created in initRecyclerViews, and the observers in observeLists push
     * filtered lists into them, so initRecyclerViews must run first.
     */
    private lateinit var featuredSessionsAdapter: MultiTrainingsAdapter
    private lateinit var allSessionsAdapter: MultiTrainingsAdapter
    private lateinit var upcomingSessionsAdapter: MultiTrainingsAdapter

    private var rootView: View? = null
    /**
     * Keeps a second connection error from posting the runnable again, which would double the
     * refresh rate; onPause resets it.
     */
    private var isTimerRunning = false
    /**
     * Bound to the main looper, so refreshLists and the reposting run on the UI thread.
     */
    private val handlerEvent = Handler(Looper.getMainLooper())
    /**
     * Reposts itself 30000 ms (30 seconds) after each refreshLists call, so it runs until
     * removeCallbacks in onPause cancels the pending post.
     */
    private val timerEventRunnable: Runnable = object : Runnable {
        override fun run() {
            viewModel.refreshLists()
            handlerEvent.postDelayed(this, 30000)
        }
    }

    /**
     * Provides scheduled, official and joinable multiplayer event lists
     */
    private lateinit var viewModel: MultiplayerJoinViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated view is kept and returned on later calls, so the adapters and the
        // observers are set up only once per fragment instance.
        if (rootView != null) return rootView
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.join_multiplayer_fragment, container, false)
        // Scoped to requireActivity(), so the instance and its filter state outlive this
        // fragment's view and are reused by later fragment instances in the same activity.
        viewModel =
            ViewModelProvider(requireActivity()).get(MultiplayerJoinViewModel::class.java)
        // The cast assumes the host is BottomNavigationActivity; any other host throws
        // ClassCastException here, and the same holds in onPause and onResume.
        viewModel.listenToNotificationServiceSocket(
            (activity as BottomNavigationActivity).notificationsServiceSocket
        )

        // Must run after rootView and viewModel are assigned, because it reads both.
        updateFilterButtonState()
        initRecyclerViews()
        observeLists()

        return rootView
    }

    /**
     * Initialize recyclerViews and clicks:
     * - upcoming sessions go in a horizontal row
     * - featured sessions go in a horizontal row
     * - all other sessions go in a two-row horizontal grid
     * - filter button and filter text open the filters dialog
     */
    private fun initRecyclerViews() {
        upcomingSessionsAdapter = MultiTrainingsAdapter()
        featuredSessionsAdapter = MultiTrainingsAdapter()
        allSessionsAdapter = MultiTrainingsAdapter()


        // Upcoming sessions
        rootView!!.findViewById<RecyclerView>(R.id.upcomingSessionsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = upcomingSessionsAdapter

        }

        // Featured sessions
        rootView!!.findViewById<RecyclerView>(R.id.featuredSessionsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // Set before the adapter is attached, so the first layout already uses the featured
            // mode.
            featuredSessionsAdapter.setFeatured(true)
            adapter = featuredSessionsAdapter
        }

        // Other sessions
        rootView!!.findViewById<RecyclerView>(R.id.allSessionsRecyclerView).apply {
            // Two rows that scroll horizontally, so items fill top and bottom in each column
            // before moving right.
            layoutManager = CustomGridLayoutManager(this.context, 2, LinearLayoutManager.HORIZONTAL, false )
            adapter = allSessionsAdapter
        }

        // Set onClick to filter button
        rootView!!.findViewById<Button>(R.id.headerFilterBtn).setOnClickListener { showFiltersDialog() }
        rootView!!.findViewById<TextView>(R.id.headerFilterText).setOnClickListener { showFiltersDialog() }
    }

    /**
     * Initialize observers on: [viewModel.getScheduledMultiplayerEvents], [viewModel.getOfficialMultiPlayerEvents]
     * and [viewModel.getJoinableMultiPlayerEvents].
     * Also observe the notification socket connection error to start the refresh loop
     */
    private fun observeLists() {
        // With no activity attached, no observer is registered and the lists stay empty for this
        // view.
        activity?.let {
            // Observers use this fragment as lifecycle owner, so they stay registered while the
            // fragment lives, not only while this view exists.
            viewModel.scheduledMultiplayerEvents.observe(this@MultiplayerJoinFragment, Observer {
                upcomingSessionsAdapter.updateList(formatUnavailableEvent(it))
            })

            viewModel.officialMultiPlayerEvents.observe(this@MultiplayerJoinFragment, Observer {
                featuredSessionsAdapter.updateList(formatUnavailableEvent(it))
            })

            viewModel.joinableMultiPlayerEvents.observe(this@MultiplayerJoinFragment, Observer { properties ->
                allSessionsAdapter.updateList(formatUnavailableEvent(properties))
            })

            viewModel.getNotificationServiceSocketConnectionError().observe(this@MultiplayerJoinFragment, Observer { error ->
                Log.e("ALEXJOIN","ON CONNECTION ERROR START LOOP " + error)
                // Only a true value starts the loop; false or null does nothing, and a later false
                // does not stop a running loop.
                if( error == true ){
                    if( !isTimerRunning ){
                        startLoopMulti()
                    }
                }
            })
        }
    }

    /**
     * Removes the events whose room matches a locally stored unsynced session
     */
    private fun formatUnavailableEvent(remoteList : List<MultiplayerEvent>) : List<MultiplayerEvent> {

        // Returns a fresh empty list rather than the input, so callers never hold the LiveData's
        // own list.
        if(remoteList.isNullOrEmpty()){
            return emptyList<MultiplayerEvent>()
        }

        var returnList = mutableListOf<MultiplayerEvent>()
        try{
            // The result is a copy, so events can be removed from it while remoteList is being
            // iterated.
            returnList.addAll(remoteList)


            context?.let { c ->
                val db = JalriliaDatabase.getInstance(requireContext())
                // Fetched once per call and reused for every remote event.
                val pending = db.jalriliaSessionV3Dao.allUnsyncSessions
                remoteList.forEach { remoteEvent ->
                    val matchingSession = pending.firstOrNull { roomEvent ->
                        Log.i("COUILLE","formatUnavailableEvent: Activity Room ID = " + roomEvent.multiplayerRoomId  + " | Remote room ID = " + remoteEvent.roomId)
                        roomEvent.multiplayerRoomId == remoteEvent.roomId
                    }
                    // Example: remote rooms A, B and C with one pending session for room B give a
                    // result of A and C.
                    if( matchingSession != null ){
                        // Removes only the first equal element, so a duplicate event for the same
                        // room stays in the result once.
                        returnList.remove(remoteEvent)
                    }
                }
            }

        } catch (e: ConcurrentModificationException ){
            // On a ConcurrentModificationException, a non-fatal error tagged 903 is reported, and
            // the whole list is replaced by an empty one.
            FirebaseManager.addNonFatal(
                Exception(
                    903.toString(),
                    e
                )
            )
            returnList = mutableListOf()
        }
        return returnList
    }

    private fun startLoopMulti() {
        Log.e("ALEXJOIN","START LOOP MULTIIIII")
        // Set before posting, so an error emitted while the first run is queued does not start a
        // second loop.
        isTimerRunning = true
        handlerEvent.post(timerEventRunnable)
    }

    /**
     * Show filter dialog and update lists with new filters
     */
    private fun showFiltersDialog() {

        // The dialog needs a live, non-finishing activity; in any other case the tap is ignored.
        if (context == null || activity == null || requireActivity().isFinishing)
            return

        MaterialDialog(requireContext()).show {
            customView(R.layout.header_filters_dialog)
            getCustomView().findViewById<CheckBox>(R.id.filterDialogCyclingButton).apply {
                setCheckBox(this, viewModel.multiplayerJointFilter.cyclingAuthorized, viewModel.multiplayerJointFilter.cyclingSelected)
            }

            getCustomView().findViewById<CheckBox>(R.id.filterDialogTreadmillButton).apply {
                // The treadmill and elliptical boxes share runningAuthorized but take their
                // checked state from equipmentType; a null equipmentType value throws on the !!.
                setCheckBox(this, viewModel.multiplayerJointFilter.runningAuthorized, viewModel.equipmentType.value!!.contains("treadmill"))
            }

            getCustomView().findViewById<CheckBox>(R.id.filterDialogElipticalButton).apply {
                setCheckBox(this, viewModel.multiplayerJointFilter.runningAuthorized, viewModel.equipmentType.value!!.contains("elliptical"))
            }

            getCustomView().findViewById<CheckBox>(R.id.filterDialogRowingButton).apply {
                setCheckBox(
                    this, viewModel.multiplayerJointFilter.rowingAuthorized, viewModel.multiplayerJointFilter.rowingSelected)
            }

            // With a single sport available, only the video type title is hidden; the sport boxes
            // stay hidden or shown according to setCheckBox.
            if(!viewModel.multiplayerJointFilter.multipleSportFilters) {
                getCustomView().findViewById<TextView>(R.id.videoTypeFilterTitle).apply {
                    visibility = View.GONE
                }
            }

            getCustomView().findViewById<CheckBox>(R.id.filterDialogOutdoorsButton).apply {
                // Outdoors is checked unless the filter is OFFICIAL_COACHING, and Coaching is
                // checked unless it is OFFICIAL_SECTION, so any other type checks both.
                this.isChecked = viewModel.multiplayerJointFilter.activityTypeFilter != MultiPlayersEventRepository.Type.OFFICIAL_COACHING
                this.setOnClickListener { }
            }

            getCustomView().findViewById<CheckBox>(R.id.filterDialogCoachingButton).apply {
                this.isChecked = viewModel.multiplayerJointFilter.activityTypeFilter != MultiPlayersEventRepository.Type.OFFICIAL_SECTION
                this.setOnClickListener { }
            }

            // Set positive and negative button
            positiveButton {
                // The running argument is true if treadmill or elliptical is checked; both boxes
                // are also passed separately. Hidden boxes are still read, with whatever checked
                // state they hold.
                viewModel.updateJoinableSessionsFilters(
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogCyclingButton).isChecked,
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogTreadmillButton).isChecked || getCustomView().findViewById<CheckBox>(R.id.filterDialogElipticalButton).isChecked,
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogRowingButton).isChecked,
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogOutdoorsButton).isChecked,
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogCoachingButton).isChecked,
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogTreadmillButton).isChecked,
                    getCustomView().findViewById<CheckBox>(R.id.filterDialogElipticalButton).isChecked
                )
                // Runs after the view model has applied the new filters, so filterStateActive
                // reflects the dialog's choices.
                updateFilterButtonState()
                viewModel.setTypeRunning()
            }
            negativeButton()
        }
    }

    private fun setCheckBox(checkBox: CheckBox, isAuthorized: Boolean, isSelected: Boolean) {
        // A hidden box keeps its checked state from the layout, and the positive button still
        // reads that state.
        if (!isAuthorized)
            checkBox.visibility = View.GONE
        else {
            checkBox.isChecked = isSelected
            checkBox.setOnClickListener { }
        }
    }

    /**
     * Change filter button state
     */
    fun updateFilterButtonState() {
        // Public, but it needs rootView; a call before onCreateView throws on the !!.
        val button = rootView!!.findViewById<Button>(R.id.headerFilterBtn)
        button.setBackgroundResource(
            if (viewModel.multiplayerJointFilter.filterStateActive) R.drawable.btn_circle_filtered_yellow else R.drawable.btn_circle_filter_default
        )
    }

    /**
     * Stop the refresh loop and remove observers on [viewModel] lists
     */
    override fun onPause() {
        super.onPause()
        // Cancels any pending refresh, so the loop never runs while the fragment is paused; the
        // next connection error restarts it.
        handlerEvent.removeCallbacks(timerEventRunnable);
        isTimerRunning = false

        // Skipped when the view was never created, since the view model would be unset.
        if( ::viewModel.isInitialized ){ // viewModel is only set in onCreateView
            viewModel.removeLists()
            viewModel.removeNotificationServiceSocketListener((activity as BottomNavigationActivity).notificationsServiceSocket)
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            FirebaseManager.setPage("Join")
        }

        if( ::viewModel.isInitialized ){ // viewModel is only set in onCreateView
            // Restores the socket listener removed in onPause. On the first resume, onCreateView
            // has already registered one just before this call.
            viewModel.listenToNotificationServiceSocket(
                (activity as BottomNavigationActivity).notificationsServiceSocket
            )

        }
    }
    /**
     * Adds nothing beyond the superclass; the handler loop has already been stopped in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()

    }
}
