/*
 * Shows the training leaderboard, or the attendee list in coaching mode, as a panel that slides
 * open and closed. Its view is inflated in a context taken from the external display when the host
 * activity has one. The host must call setRankIcon after the view exists, because that call stores
 * playData and builds the solo or multi list. Solo mode fills a RankAdapter from playData and
 * GhostListManager. Multi mode is fed by submitListPlayers and submitListPlayersFinished, while
 * refresh rewrites the button label. isChecked holds the panel state and is saved to preferences
 * on every toggle.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.adapter.RankAdapter
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.fragment.RemoteControllerFragment
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerAdapter
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerFinishedAdapter
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerFinishedListener
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerMute
import com.jalrilia.trainingapps.helper.ui.SlideAnimator
import io.agora.rtc.IRtcEngineEventHandler

class RankFragment : Fragment() {
    private val TAG = RankFragment::class.java.simpleName

    /**
     * Handles a tap on a solo list row by logging it and toggling that mate's mute in the play
     * manager. onDetach sets it to null, so adapters created after detach get no listener.
     */
    private var listener: RankAdapter.OnListFragmentInteractionListener? =
        object : RankAdapter.OnListFragmentInteractionListener {
            override fun onListFragmentInteraction(pos: Int, item: Mate) {
                Log.i(TAG, "${item.userName} has the ${pos + 1} position and produce ${item.lastWatts} watts")
                (requireActivity() as TrainingActivity).playManagerInstance.toggleMuteUser(item)
            }
        }
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var linearLayoutManagerFinished: LinearLayoutManager
    private lateinit var adapter: PlayerAdapter
    private lateinit var adapterFinished: PlayerFinishedAdapter
    private lateinit var v: View
    private lateinit var animationSlide: SlideAnimator
    var isChecked = false
    /**
     * Holds the latest list passed to submitListPlayers. Its entries are changed in place, and its
     * size is part of the total shown in the button label.
     */
    private var listPlayerRank = arrayListOf<Player>()
    /**
     * Collects only the local player during one submitListPlayers call. It is shown instead of the
     * full list when the room is not connected, and it is cleared once submitted.
     */
    private var listPlayerRankOffline = arrayListOf<Player>()
    /**
     * Keeps one mute flag per userId across updates. It is only added to, never pruned, so a
     * player's mute choice survives reordering.
     */
    private var listPlayerMute = arrayListOf<PlayerMute>()
    /**
     * Rank of the local player from the last multi update. It stays 0 until the local player
     * appears in a submitted list.
     */
    private var myRank = 0
    /**
     * Count of finished players, added to the active count to give the total in the multi label.
     */
    private var listPlayerFinishedSize = 0
    /**
     * Audio levels set from outside this class. They are read only after an isInitialized check,
     * so updates before the first volume report skip speaker marking.
     */
    lateinit var listSpeakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>

    /**
     * Read from the host activity on every access, so it throws unless the fragment is attached to
     * a TrainingActivity.
     */
    val trainingMode: PlayManager.TrainingMode
        get() = (requireActivity() as TrainingActivity).trainingMode

    /**
     * Uses the fragment's own context when nested in RemoteControllerFragment. Otherwise it uses
     * the external display's secondary context, falling back to the fragment context when no
     * manager or context exists.
     */
    private val getCorrectContext: Context
        get() {
            return if (parentFragment is RemoteControllerFragment) {
                requireContext()
            } else {
                val externalDisplayManager = (requireActivity() as TrainingActivity).externalDisplayManager
                externalDisplayManager?.secondaryContext ?: requireContext()
            }
        }

    /**
     * Overriding the LayoutInflater of onCreateView to
     * force a context
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Cloning the inflater makes resources and themes resolve against the chosen display
        // context rather than the one the inflater was given.
        val inflaterCorrect = inflater.cloneInContext(getCorrectContext)
        val fragmentView = inflaterCorrect.inflate(
            R.layout.screen_training_fragment_rank,
            container,
            false
        )
        v = fragmentView!!
        // Must run after v is assigned, because the slider looks up its button and container in v.
        // It reads isChecked before the preference below sets it, so it sees the field's value at
        // that moment.
        initSlider()
        context?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            // isChecked is true when the panel is collapsed (collapseSlide returns true). Setting
            // it to the inverse of the hide preference makes the delayed toggle undo the saved
            // choice: the default false gives true, and the toggle then extends the panel.
            isChecked = !preferences.getBoolean(
                PreferencesConstants.USER_CHOICE_HIDE_RANK_KEY,
                false
            )
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        v = view
        initRankToggle()

        // Applies the initial state one second after the view is created. The Handler is bound to
        // the looper of the thread creating it, here the main thread, so the toggle runs on the UI
        // thread.
        Handler().postDelayed({
            this.toggleSlide()
        }, 1000)

    }

    /**
     * Requires a created view, since it uses requireView and v. It returns this so calls can be
     * chained.
     */
    fun setRankIcon(playData: PlayData): RankFragment {

        this.playData = playData

        var label = resources.getString(R.string.training_leaderboard)

        // Set icon and apply correct label according to training mode
        if (trainingMode == PlayManager.TrainingMode.COACHING && context != null) {

            (requireView().findViewById(
                R.id.rankingIcon
            ) as ImageView).setImageResource(R.drawable.entrainement_endurance_white)
            label = resources.getString(R.string.training_attendes)
        }

        // Set here so the label shows before refresh, which later appends counts to it.
        v.findViewById<Button>(R.id.screenTrainingRankToggleListButton).text = label

        // Init player/mate recycler view
        initRecyclerView(VideoTransfert.isMulti)

        Log.d(TAG, "set rank icon")

        return this
    }

    /**
     * Clears the list and header backgrounds.
     */
    fun optimizedForRemote() {
        v.findViewById<NestedScrollView>(R.id.screenTrainingBackgroundListRankLinearLayout)
            .background = null
        v.findViewById<LinearLayout>(R.id.topRankFragmentContainer)
            .background = null
    }

    /**
     * The choice between the two builders comes from VideoTransfert.isMulti at call time. Calling
     * this again replaces the adapter and listeners.
     */
    private fun initRecyclerView(isMulti: Boolean) {
        if (isMulti) {
            Log.d(TAG, "recycler view multi")
            initRecyclerViewMulti()
        } else {
            Log.d(TAG, "recycler view solo")
            initRecyclerViewSolo()
        }
    }

    private fun initRecyclerViewSolo() {

        val recyclerView = v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList)

        // The layout manager uses the fragment context, while the adapter gets getCorrectContext
        // for its rows.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val adapter = RankAdapter(
            trainingMode,
            playData,
            getCorrectContext
        )
        adapter.rankListener = listener
        recyclerView.adapter = adapter
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // full relayouts when items change.
        recyclerView.setHasFixedSize(true)
    }

    private fun initRecyclerViewMulti() {
        // Challenge mode is detected by comparing the mode's string value with the literal
        // "challenge".
        val isChallenge = this.trainingMode.stringValue == "challenge"

        val recyclerViewRank =
            v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList)
        (recyclerViewRank.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        linearLayoutManagerFinished =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // Throws if multiPlayersEvent is null, so multi mode needs the multiplayer event source to
        // exist before setRankIcon.
        val audioAvailable =
            (requireActivity() as TrainingActivity).playManagerInstance.multiPlayersEvent!!.isAudioAvailable()

        adapter = PlayerAdapter(
            audioAvailable, playData.equipmentType, isChallenge,
            PlayerListener {
                clickToPlayer(it)
            })

        v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList).adapter = adapter
        v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList).layoutManager =
            linearLayoutManager

        adapterFinished = PlayerFinishedAdapter(isChallenge,
            PlayerFinishedListener {

            })

        v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerListFinished).adapter =
            adapterFinished
        v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerListFinished).layoutManager =
            linearLayoutManagerFinished


    }

    /**
     * The mute flag is read before it is flipped, and the old value is passed on. For example, a
     * stored false becomes true, and toggleMutePlayer receives false. The player must already have
     * an entry, which submitListPlayers adds for every player it receives.
     */
    private fun clickToPlayer(player: Player) {


        Log.d(TAG, "click to player " + player.userName)
        val actionMute: Boolean? = listPlayerMute.find { it.userId == player.userId }?.isMute
        listPlayerMute.find { it.userId == player.userId }!!.apply {
            this.isMute = !actionMute!!
        }
        (requireActivity() as TrainingActivity).playManagerInstance.toggleMutePlayer(player, actionMute!!)
    }

    /**
     * The current* arguments are the local rider's own measurements. They replace the local
     * player's data and serve as the reference for every other player's distance.
     */
    fun submitListPlayers(
        listPlayer: ArrayList<Player>,
        currentDistance: Int,
        currentSpeed: Float,
        currentCadence: Int,
        currentPower: Int
    ) {
        // Any unexpected exception abandons the rest of this update. Then neither the slip stream
        // state nor the list is pushed for this round.
        try {
            // The list is kept by reference and its Player objects are changed in place, so the
            // caller's list also sees these edits.
            listPlayerRank = listPlayer

            var stateSlipStream = false

            listPlayerRank.forEach {
                // Adds a default unmuted entry only for players without one, so existing mute
                // choices are kept.
                if (listPlayerMute.firstOrNull { p -> p.userId == it.userId } == null) {
                    listPlayerMute.add(PlayerMute(it.userId, false))
                }

                Log.d(TAG, "list player mute: " + listPlayerMute)
                // get local player data and write it as offline value


                if (it.userId == User.getInstance().userId) {

                    it.data?.distance = currentDistance.toFloat()
                    it.data?.speedKm = currentSpeed
                    it.data?.cadence = currentCadence
                    it.data?.power = currentPower
                    it.isMe = true
                    it.isMute = listPlayerMute.find { p -> p.userId == it.userId }?.isMute
                    myRank = it.rank
                    // Only the local player is collected here, which gives the fallback list for
                    // the offline case.
                    listPlayerRankOffline.add(it)
                    Log.d("JORDANDEBUG", "rank player: " + it.rank)

                } else {
                    // calculate logic of slip stream
                    val distanceDiff = it.data?.let { d -> d.distance - currentDistance }
                    if (distanceDiff != null) it.data?.distance = distanceDiff

                    // A gap of 7 to 45 inclusive ahead of the local rider sets the slip stream
                    // flag, so 20 triggers it while -20 or 50 does not. One qualifying player is
                    // enough.
                    if (distanceDiff != null && distanceDiff.toDouble() in 7.0..45.0) {
                        stateSlipStream = true
                    }

                    it.isMute = listPlayerMute.find { p -> p.userId == it.userId }?.isMute
                    Log.d("JORDANSLIP", "slip stream " + stateSlipStream)
                }

                if (this::listSpeakers.isInitialized) {
                    listSpeakers.forEach { speaker ->
                        Log.d(TAG, "volume UID: " + speaker.uid + "  " + speaker.volume)

                        // A speaker whose uid equals the userId with volume above 0 marks that
                        // player as speaking. This loop only ever sets isSpeak to true.
                        if (speaker.uid == it.userId && speaker.volume > 0) {
                            it.isSpeak = true
                        }

                        Log.d(TAG, "volume info: " + speaker.uid + "  " + speaker.volume)
                        // A uid of 0 is treated here as the local user, so a non-zero volume on it
                        // marks the local player as speaking.
                        if (speaker.uid == 0 && speaker.volume > 0) {
                            if (it.userId == User.getInstance().userId) {
                                it.isSpeak = true
                                Log.d(TAG, "PLAYER LOCAL SPEAK")
                            }
                        }
                    }
                }

                if (trainingMode == PlayManager.TrainingMode.COACHING) {
                    it.targetCoachingValue = playData.currentCoachingInterval.value
                }
            }

            (requireActivity() as TrainingActivity).playManagerInstance.calculSlipStream =
                stateSlipStream


            // Nothing is submitted for an empty list, and the offline list is then left as it is.
            if (listPlayerRank.isNotEmpty()) activity?.runOnUiThread {

                // Skipped until initRecyclerViewMulti has created the adapter. toList passes a
                // snapshot, so later in-place edits do not reach the adapter's current list.
                if (this::adapter.isInitialized) when ((requireActivity() as TrainingActivity).playManagerInstance.isConnectToRoom) {
                    true -> adapter.submitList(listPlayerRank.toList())
                    else -> adapter.submitList(listPlayerRankOffline.toList())
                }

                Log.d(TAG, "list player " + listPlayerRank + "*")

                // Cleared inside the UI block after the snapshot is taken, so the next update
                // starts with an empty offline list.
                listPlayerRankOffline.clear()
            }
        } catch (e: Exception) {
            Log.e(TAG, "crash submit list", e)
        }

    }

    /**
     * Ranks follow list order starting at 1, so the first finisher gets 1. The stored size counts
     * even when the list is empty, but submitting requires adapterFinished, which
     * initRecyclerViewMulti creates.
     */
    fun submitListPlayersFinished(listPlayerFinished: ArrayList<PlayerFinished>) {
        listPlayerFinishedSize = listPlayerFinished.size
        listPlayerFinished.forEachIndexed { index, playerFinished ->
            playerFinished.rank = index + 1
        }
        if (listPlayerFinished.isNotEmpty()) activity?.runOnUiThread {
            adapterFinished.submitList(listPlayerFinished.toList())
            Log.d("JORDANMULTI", "list player finished " + listPlayerFinished)
        }
    }

    private fun initRankToggle() {
        // The slide is toggled first, so the saved value is the new state. Collapsing stores true
        // under the hide key, and the next onCreateView then restores a collapsed panel.
        v.findViewById<Button>(R.id.screenTrainingRankToggleListButton).setOnClickListener {
            this.toggleSlide()
            context?.let { it ->
                val preferences = PreferenceManager.getDefaultSharedPreferences(it)
                preferences.edit()
                    .putBoolean(PreferencesConstants.USER_CHOICE_HIDE_RANK_KEY, isChecked).commit()
            }

            v.findViewById<Button>(R.id.screenTrainingRankToggleListButton)
                .compoundDrawablePadding = 5
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    lateinit var playData: PlayData

    /**
     * Refresh the list of mates/players.
     */
    fun refresh(elapsedTimeInSecond: Int) {

        Log.d("JORDANDEBUG", "my rank: " + myRank)
        // Returns when the fragment is detached or not added, because the work below needs
        // resources and the view.
        if (activity == null || !isAdded) {
            return
        }
        activity?.let {
            if (!it.isFinishing) {
                it.runOnUiThread {

                    // Multi
                    if (VideoTransfert.isMulti) {

                        // Update the rank button value (5/10)
                        v.findViewById<Button>(R.id.screenTrainingRankToggleListButton).text =
                            if (trainingMode == PlayManager.TrainingMode.COACHING)
                                // Total counts active plus finished players. Outside coaching, for
                                // example, rank 3 with 8 active and 2 finished shows "(3/10)".
                                resources.getString(R.string.training_attendes) + " (" + (listPlayerRank.size + listPlayerFinishedSize) + ")"
                            else
                                resources.getString(R.string.training_leaderboard) + " (" + myRank + "/" + (listPlayerRank.size + listPlayerFinishedSize) + ")"

                        // Get recycler view and update it
                        val prankRecyclerView =
                            v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList)

                        Log.e(
                            "rankrefresh",
                            "refresh:\n- view = $v\n- Recycler view rank = $prankRecyclerView\n- Adapter = ${prankRecyclerView.adapter}"
                        )
                        // The safe cast gives null for any adapter that is not a RankAdapter, and
                        // refresh is then skipped.
                        val prankAdapter = prankRecyclerView.adapter as? RankAdapter



                        prankAdapter?.refresh(elapsedTimeInSecond)
                        // Solo
                    } else {

                        val label = if (trainingMode != PlayManager.TrainingMode.COACHING) {
                            // Position is the local mate's index plus 1, for example index 4 of 10
                            // gives "(5/10)". If there is no local mate, indexOfFirst gives -1 and
                            // the label shows 0.
                            resources.getString(R.string.training_leaderboard) + " (" + (GhostListManager.mates.indexOfFirst {
                                it.type == Mate.MATE_TYPE.LOCAL
                            } + 1) + "/" + GhostListManager.mates.size + ")"
                        } else {
                            resources.getString(R.string.training_attendes) + " (" + GhostListManager.mates.size + ")"
                        }

                        // Update the rank button value (5/10)
                        v.findViewById<Button>(R.id.screenTrainingRankToggleListButton).text = label

                        // Get recycler view and update it
                        val rankRecyclerView =
                            v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList)

                        Log.e(
                            "rankrefresh",
                            "refresh:\n- view = $v\n- Recycler view rank = $rankRecyclerView\n- Adapter = ${rankRecyclerView.adapter}"
                        )
                        val rankAdapter = rankRecyclerView.adapter as? RankAdapter
                        rankAdapter?.refresh(elapsedTimeInSecond)

                    }
                }
            }
        }
    }

    private fun toggleSlide() {
        // Flips the panel: a collapsed panel (true) is extended and set to false, and an extended
        // one is collapsed and set to true.
        this.isChecked = if (this.isChecked) this.extendSlide() else this.collapseSlide()
    }

    fun changeState(state: CollapsableFragment.STATE) {
        // Only a COLLAPSED request on an already collapsed panel is ignored. An EXTENDED request
        // always runs extendSlide.
        if (!this.isChecked || state != CollapsableFragment.STATE.COLLAPSED) {
            this.isChecked = when (state) {
                CollapsableFragment.STATE.EXTENDED -> this.extendSlide()
                CollapsableFragment.STATE.COLLAPSED -> this.collapseSlide()
            }
        }
    }

    private fun extendSlide(): Boolean {
        animationSlide.extends()
        this.arrowUp()
        return false
    }

    private fun collapseSlide(): Boolean {
        animationSlide.collapse()
        this.arrowDown()
        return true
    }

    /**
     * Scrolls to the local mate's index in GhostListManager.mates. That index matches the solo
     * list, which is built from the same mates.
     */
    fun zoomIn() {
        v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList).smoothScrollToPosition(
            GhostListManager.mates.indexOf(
                GhostListManager.getMate(
                    Mate.MATE_TYPE.LOCAL
                )
            )
        )
    }

    fun zoomOut() {
        v.findViewById<RecyclerView>(R.id.screenTrainingRankRecyclerList).scrollToPosition(0)
    }

    /**
     * The slider is given the current isChecked as its starting state.
     */
    private fun initSlider() {
        val triggerSlide = v.findViewById<Button>(R.id.screenTrainingRankToggleListButton)
        val containerSlide =
            v.findViewById<NestedScrollView>(R.id.screenTrainingBackgroundListRankLinearLayout)
        animationSlide = SlideAnimator(triggerSlide, containerSlide, isChecked)
    }

    private fun arrowUp() {
        val triggerImage = v.findViewById<ImageView>(R.id.screenTrainingRankArrowImageButton)
        // A view animation only affects drawing while it runs. Setting the rotation property
        // afterwards fixes the arrow's resting orientation at 270 degrees.
        val rotate = RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 250
        triggerImage.startAnimation(rotate)
        v.findViewById<ImageView>(R.id.screenTrainingRankArrowImageButton).rotation = 270f
    }

    private fun arrowDown() {
        val triggerImage = v.findViewById<ImageView>(R.id.screenTrainingRankArrowImageButton)
        // Mirrors arrowUp, spinning from 180 to 360 and resting at 90 degrees for the collapsed
        // panel.
        val rotate = RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 250
        triggerImage.startAnimation(rotate)
        v.findViewById<ImageView>(R.id.screenTrainingRankArrowImageButton).rotation = 90f
    }

    /**
     * When the chart takes the right side, the panel height shrinks by offsetHeight. Otherwise the
     * slider restores the height.
     */
    fun letSomeSpaceForChart(occupyRight: Boolean, offsetHeight: Int) {
        if (occupyRight) {
            animationSlide.decreaseHeight(offsetHeight)
        } else {
            animationSlide.increaseHeight()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = RankFragment()
    }
}
