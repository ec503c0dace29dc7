/*
 * Base fragment for the training screen, hosted by a TrainingActivity whose PlayManager it drives
 * for pause, resume, back and teardown. onCreateView reads the training mode, the demo flag, the
 * video and the ghost mates string from the activity and its intent, so it must run before
 * anything that reads those lateinit fields. A BitGym preview child fragment is attached on each
 * post-resume and shown or hidden by moving its frame. While training runs, checkGetMates is
 * polled to fetch ghost mate details in 120-second windows through a main-dispatcher scope that
 * does the network call on IO and adds the results to GhostListManager.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoObject.UrlType
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.model.mate.MateDetailsV3
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymDataInterface
import com.jalrilia.trainingapps.equipment.helper.bitgym.fragment.BitGymPreviewFragment
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.profile.ProfileManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
open class TrainingFragment : Fragment() {

    protected open lateinit var multiplayersInterface: MultiplayersInterface
    lateinit var trainingMode: PlayManager.TrainingMode
    var isDemo: Boolean = false
    var isDemoVideoShown: Boolean = false
    /**
     * When true, back finishes the activity instead of pausing; it is set for demo intents and by
     * forceFinish.
     */
    var killOnBackPressed: Boolean = false
    lateinit var video: VideoObject

    var currentPlayMessageType = PlayMessage.PlayMessageType.BUFFERING

    private var bitGymPreviewFragment: BitGymPreviewFragment? = null

    /**
     * Both values are read with !! when the fragment is constructed, so ProfileManager must
     * already hold a primary equipment and type by then.
     */
    val profileManager: ProfileManager = ProfileManager.getInstance()!!
    val primaryEquipment: Equipment = profileManager.primaryEquipment!!

    protected val primaryEquipmentType: Equipment.EQUIPMENT_TYPE = profileManager.primaryEquipmentType!!

    var rankFragment: RankFragment? = null

    /**
     * Looked up on every access, so it only works while the fragment is attached to a
     * TrainingActivity.
     */
    val playManager: PlayManager
        get() {
            val currentActivity = requireActivity() as TrainingActivity
            return currentActivity.playManagerInstance
        }

    protected val isTablet: Boolean
            get() = resources.getBoolean(R.bool.isTablet)

    private val fragmentFactory
        get() = childFragmentManager.fragmentFactory

    fun getGetElapsedTimeInSecond(): Int {
        return Util.convertMillisecondToSecond(playManager.elapsedTimeInMs)
            .toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A ClassCastException anywhere in this setup, including the cast of the host activity,
        // ends the screen through forceFinish.
        try {
            val activity = requireActivity() as TrainingActivity
            activity.isSwitching = false

            //récupération du mode training
            trainingMode = activity.trainingMode
            // Only a true "isJalriliaDemo" extra makes this a demo, and such a demo also exits on
            // back.
            var isJalriliaDemo = false
            val intent = activity.intent
            if (intent != null) {
                isJalriliaDemo = intent.getBooleanExtra("isJalriliaDemo", false)
                isDemo = isJalriliaDemo
            }
            killOnBackPressed = isJalriliaDemo
            // FREE_RIDE has no video, so video stays uninitialised in that mode and must not be
            // read there.
            if (activity.trainingMode != PlayManager.TrainingMode.FREE_RIDE) {
                video = activity.video!!
            }

            //manage dataMate
            if (trainingMode != PlayManager.TrainingMode.DISCOVERY) {
                // Ghosts are loaded only outside DISCOVERY and multiplayer and when the
                // "enableGhosts" preference is on (default true); checkGetMates tests the same
                // conditions before reading this string.
                if (!VideoTransfert.isMulti) {
                    if (PreferenceManager.getDefaultSharedPreferences(requireContext())
                            .getBoolean("enableGhosts", true)
                    ) {
                        dataMatesString = activity.intent?.getExtras()?.getString("listMates") ?: ""
                    }
                }
            }

            PlayManager.checkPrimaryEquipmentNotNull(requireContext())
        } catch (ex: ClassCastException) {
            forceFinish()
        }

        // The returned view is whatever the base Fragment gives by default.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun resumeTraining(fromUser: Boolean) {
        Log.d("ALEXPAUSE", "resume training paused " + playManager.paused + " by user "+ playManager.pausedByUser)

        // Resumes only a pause the user made, so a pause started by other code is not lifted here.
        if (playManager.paused && playManager.pausedByUser) {
            playManager.resumeTraining(fromUser)
        }
    }

    open fun pauseTraining(fromUser: Boolean, showPlaySettings: Boolean) {
        Log.d("ALEXPAUSE", "pause training paused " + playManager.paused + " by user "+ playManager.pausedByUser)

        // Skips the call when already paused, so repeated pause requests do not reach PlayManager
        // twice.
        if (!playManager.paused) {
            playManager.pauseTraining(fromUser, showPlaySettings)
        }
    }

    open fun setBitGymPreviewFragmentVisibility(visible: Boolean, fromUser: Boolean) {
        // Only user actions record the choice in playManager.showBitGym; other callers, such as
        // showPlayDialog, hide the preview without changing it.
        if (fromUser) {
            playManager.showBitGym = visible
        }
        Log.d("ALEXBITE", "set bitgym " + bitGymPreviewFragment)

        // Nothing happens before manageBitGym has created the preview or when the fragment has no
        // activity.
        if (bitGymPreviewFragment != null) {
            Log.d("ALEXBITE", "set bitgym visibility " + visible)

            val activity: FragmentActivity? = activity
            if (activity != null) {
                activity.runOnUiThread {
                    // The preview stays attached and is only shifted 1000 pixels up to hide it,
                    // and back to zero to show it; the change is posted to the UI thread so
                    // callers on other threads can use it.
                    if (visible) {
                        val bitgymFragmentFrame =
                            (requireView().findViewById<View>(R.id.bitgymFragmentFrame) as FrameLayout)
                        bitgymFragmentFrame.translationY = 0f
                    } else {
                        val bitgymFragmentFrame =
                            (requireView().findViewById<View>(R.id.bitgymFragmentFrame) as FrameLayout)
                        bitgymFragmentFrame.translationY = -1000f
                    }
                }
            }
        }
    }

    /**
     * Hides the BitGym preview with fromUser false, so the user's saved visibility choice is kept.
     */
    open fun showPlayDialog(playDialogFragment: PlayDialogFragment) {
        Log.d("ALEXDEMO", "show play dialog fragment")
        //hide bitgym preview
        setBitGymPreviewFragmentVisibility(false, false)
    }

    /**
     * Reads the resolution key from the intent extras (SD when absent) and picks the _ALT variant
     * when "alternate_server" is set; for example HD with alternate on gives HD_ALT, while an
     * unknown key always gives plain SD.
     */
    protected fun getTargetQuality(instanceApp: SharedPreferences): UrlType {
        val useAlternateServers = instanceApp.getBoolean("alternate_server", false)
        return when (requireActivity().intent.extras!!.getString(
            PreferencesConstants.USER_CHOICE_RESOLUTION,
            UrlType.SD.key
        )) {
            UrlType.SD.key -> {
                if (useAlternateServers) UrlType.SD_ALT else UrlType.SD
            }
            UrlType.HD.key -> {
                if (useAlternateServers) UrlType.HD_ALT else UrlType.HD
            }
            UrlType.FHD.key -> {
                if (useAlternateServers) UrlType.FHD_ALT else UrlType.FHD
            }
            else -> {
                UrlType.SD
            }
        }
    }

    /**
     * Detaches the play and multiplayer callbacks, disconnects the socket in multiplayer, then
     * forces onBackPressed down its finishing path.
     */
    open fun forceFinish() {
        playManager.playInterface.clear()
        playManager.multiplayerInterface = null
        if (playManager.isMulti) {
            playManager.serviceSocket.disconnect()
        }
        killOnBackPressed = true
        onBackPressed()
    }

    open fun showPlaySettings() {
        playManager.playMessage.hide()
    }

    open fun initPlayManager() {
        val playManager = playManager

        val isResume = activity?.intent?.getBooleanExtra("is_resumable", false) ?: false
        Log.i("externalDisplayVideo", "IsResume = $isResume")
        // The lobby message is shown only for a multiplayer session that is not a resume; every
        // other start shows buffering.
        val messageType =
            if (playManager.isMulti && !isResume) PlayMessage.PlayMessageType.IN_LOBBY.also {
                Log.i(
                    "externalDisplayVideo",
                    "initPlayManager: show Lobby"
                )
            } else PlayMessage.PlayMessageType.BUFFERING.also {
                Log.i(
                    "externalDisplayVideo",
                    "initPlayManager: show buffering"
                )
            }

        playManager.showMessage(messageType)

        activity?.let {
            it.intent?.let {
                // For a resume, the saved activity id, elapsed time (converted with
                // Util.convertSecondToMillisecond), distance, watts and video position are passed
                // to PlayManager, each defaulting to zero when missing.
                if (isResume) {
                    playManager.setResume(
                        it.getIntExtra("resumable_activity_id", 0),
                        Util.convertSecondToMillisecond(
                            it.getIntExtra("resumable_elapsed_time", 0)
                        ).toInt(),
                        it.getIntExtra("resumable_distance", 0),
                        it.getIntExtra("resumable_accumulated_watts", 0),
                        it.getLongExtra("resumable_video_resume_time", 0L)
                    )
                }
            }
        }
    }

    private fun manageBitGym() {
        if (profileManager.primaryIsBitgym()) {
            // An existing preview instance is reused, so repeated resumes do not create a new
            // fragment through the child fragment factory.
            bitGymPreviewFragment = if (bitGymPreviewFragment == null) {
                fragmentFactory.instantiate(
                    requireContext().classLoader,
                    BitGymPreviewFragment::class.java.name
                ) as BitGymPreviewFragment
            } else {
                bitGymPreviewFragment
            }

            // The cast holds only because primaryIsBitgym was checked above; the preview is
            // re-prepared and replaced in its frame on every call.
            bitGymPreviewFragment!!.prepareBitGym(
                primaryEquipmentType,
                primaryEquipment as EquipmentBitGymDataInterface
            )
            childFragmentManager.beginTransaction()
                .replace(R.id.bitgymFragmentFrame, bitGymPreviewFragment!!).commit()
        }
    }

    fun manageMultiplayersConnect() {
        playManager.apply {
            previewDataInDashboard()
            connectAudioChannel()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the COACHING and section modes carry a video; it is saved as its concrete
        // parcelable type under "videoId".
        if (trainingMode != PlayManager.TrainingMode.FREE_RIDE) {
            outState.putParcelable(
                "videoId",
                if (trainingMode == PlayManager.TrainingMode.COACHING) video as VideoCoaching else video as VideoSection
            )
        }
    }

    fun onPostResume() {
        //refresh bitgym display
        manageBitGym()
    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    open fun onBackPressed() {
        // A finishing exit also clears VideoTransfert.isMulti so the next screen does not start in
        // multiplayer.
        if (killOnBackPressed) {
            VideoTransfert.isMulti = false
            requireActivity().finish()
        } else {
            // A normal back press only pauses, as a user pause, without opening the play settings.
            if (!playManager.paused) {
                playManager.pauseTraining(true, false)
            }
        }
    }

    override fun onDestroy() {
        val activity = activity
        if (activity != null) {
            // While the activity is switching fragments, PlayManager is left running so the next
            // fragment can reuse it. Otherwise it is torn down with this fragment. A fragment the
            // switch replaced may be destroyed after the next one cleared the flag: it is no longer
            // the activity's training fragment, and leaves the PlayManager to it.
            if (!(activity as TrainingActivity).isSwitching && activity.trainingFragment === this) {
                playManager.onDestroy()
            }
        }
        // Cancelling the job stops any mate download still running in uiScope.
        job.cancel()
        super.onDestroy()
    }

    open fun updateKettlerResistance() {
    }

    open fun initDesign() {
    }

    open fun initRankFragment() {
        // Keeps the fragment returned by setRankIcon, so refreshRankList works only after this has
        // run.
        rankFragment = (childFragmentManager.findFragmentById(R.id.rankFragmentLayout) as RankFragment).setRankIcon(playManager.playData)
    }

    open fun refreshRankList() {
        Log.e("rankrefresh", (rankFragment ?: null).toString())
        // The rank list is refreshed with the elapsed training time in whole seconds.
        rankFragment?.refresh(getGetElapsedTimeInSecond())
    }


    private lateinit var dataMatesString: String
    /**
     * Elapsed-second bounds of the next ghost window; each fetch moves both by
     * constantNextInterval.
     */
    private var startInterval = 121
    private var endInterval = 240
    private val constantNextInterval = 120
    private lateinit var listMatesDetails: List<MateDetailsV3>

    private val job = Job()
    /**
     * Main-dispatcher scope bound to job, so cancelling the job in onDestroy cancels its work;
     * TrainingExceptionHandler gets failures not caught inside.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job + TrainingExceptionHandler())


     private fun getMatesDetails() {
       uiScope.launch {
            try {
                getMatesDetailsApi()

                // Any exception from the API call or the conversion is caught below and only
                // logged, so no ghosts are added for that window.
                val ghostList = listMatesDetails.map { it.convertMateV3ToMate(requireContext()) }

                GhostListManager.addAfterListMate(ghostList)

            } catch (e: Exception) {
                Log.e("JORDANDEBUG", "error get mates details remote activity $e")
            }
        }

    }

     internal suspend fun getMatesDetailsApi() {
        withContext(Dispatchers.IO) {
            // Steps back one interval from the already advanced bounds: after the first advance
            // (start 241, end 360) this requests "120|240".
            val start = (startInterval - constantNextInterval) - 1
            val end = endInterval - constantNextInterval
            // The mates string and the "start|end" range are sent to apiV3Client on the IO
            // dispatcher, and the response data replaces listMatesDetails.
            val newMateDetails = NewJalriliaApi.apiV3Client.getMatesDetails(dataMatesString, "$start|$end")
            listMatesDetails = newMateDetails.data!!
            Log.d("JORDANDEBUG", "start : $start" + "   end:  $end" )
        }
    }


    fun checkGetMates() {
        // Same conditions as in onCreateView, so dataMatesString has been set whenever a fetch
        // starts.
        if (trainingMode != PlayManager.TrainingMode.DISCOVERY && !VideoTransfert.isMulti) {
            if (PreferenceManager.getDefaultSharedPreferences(requireActivity().applicationContext).getBoolean("enableGhosts", true)) {
                // Elapsed training time is converted from milliseconds to seconds before it is
                // compared with the window bound.
                val elapsedTimeInSec = playManager.elapsedTimeInMs/1000
                // load the next ghost window a minute before the current one is reached
                if (elapsedTimeInSec  > (startInterval - 60)) {

                    // Both bounds advance before the fetch, so one crossing triggers a single
                    // request: with startInterval 121 a fetch starts once elapsed passes 61 s, and
                    // the next once it passes 181 s.
                    startInterval += constantNextInterval
                    endInterval += constantNextInterval
                    getMatesDetails()
                    Log.d("JORDANDEBUG", "get mates")
                }
            }
        }

    }

}
