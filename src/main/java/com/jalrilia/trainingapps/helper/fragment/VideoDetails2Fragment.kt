/*
 * Drives the screen shown before a video workout starts: it takes the video and the multiplayer
 * flag from VideoTransfert and lets the user pick training mode, video quality and mute. It also
 * shows equipment and remote display status and lists resumable past activities. Pressing start
 * runs initLoadingProgress, which stores the choices in default SharedPreferences, opens a
 * step-counted progress dialog and chains loads of mates, mate details and route coordinates,
 * depending on mode and multiplayer state. Successful chains end in launchNextActivity, which may
 * show a one-time health disclaimer and a microphone prompt before startTraining navigates to the
 * play screen with a Bundle. State is shared through fields such as trainingMode, dialog,
 * dataMatesString and resumableActivity, and through holders such as VideoTransfert,
 * GhostListManager and MultiPlayersEventRepository.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic
import com.jalrilia.trainingapps.helper.ui.dialog.ContestModeDialog
import com.jalrilia.trainingapps.helper.ui.dialog.ContestModeDialogInterface
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.PermissionManager
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.constants.PreferencesConstants
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.JalriliaEquipment
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.mate.MateDetailsV3
import com.jalrilia.api.helper.model.mate.MateV3
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.api.helper.rx.GetTrainings
import com.jalrilia.api.helper.rx.GetTrainingsInterface
import com.jalrilia.api.helper.rx.VideoTrainingCoordinates
import com.jalrilia.api.helper.rx.VideoTrainingCoordinatesInterface
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.TrainingsAdapter
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.profile.ProfileListener
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager
import com.jalrilia.trainingapps.helper.ui.SlideAnimator

import java.io.IOException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class VideoDetails2Fragment : Fragment() {
    /**
     * Filled from the "videoType" argument in initData. "section" enables the mode choice in
     * initMode, and any other value becomes COACHING. The argument must be present, because
     * initData reads this lateinit property at once and an unset one throws.
     */
    private lateinit var typeVideo: String
    /**
     * Fallback for the stored mute choice when no preference exists; both initMuteSwitch and
     * startTraining use it.
     */
    private var isMuteDefault = false
    /**
     * Copied from VideoTransfert in initData, and only when arguments exist. When true, the
     * resumable list is hidden and getTrainings is skipped. Non-resumed section videos are forced
     * to CHALLENGE, and the equipment and microphone checks apply.
     */
    private var isMulti = false
    /**
     * Read from the arguments together with resumableTrainingMode. Bundle.getInt returns 0 for a
     * missing key, so whenever arguments exist this is non-null and isResumable then depends on
     * the mode string.
     */
    private var resumableActivityId: Int? = null
    private var resumableTrainingMode: String? = null
    /**
     * When true, getTrainingsInterface narrows results to resumableActivityId, the start button
     * reads as resume, and the mode cards get no click listeners.
     */
    private var isResumable = false
    /**
     * When true, launchNextActivity skips the health disclaimer; the value is also sent as
     * "enable_contest_mode" along with any resume data.
     */
    private var contestModeEnbaled = false

    /**
     * Set by getTrainingsInterface when an id matches, or by a confirmed tap in the resumable
     * list. When non-null, startTraining sends its id, watts, distance, duration and video resume
     * time so the play screen can continue it.
     */
    internal var resumableActivity: ActivityCompleted? = null

    /**
     * Collapsed state of the equipment section; initExpendable seeds it from the connection state
     * and each header tap flips it together with the slide animation.
     */
    private var equipmentCellIsHide = true
    lateinit var adapterResumable: TrainingsAdapter
    private lateinit var videoObject : VideoObject
    private lateinit var preferences: SharedPreferences
    /**
     * Root view inflated in onCreateView; every widget lookup goes through it, so any method
     * touching it must run after onCreateView.
     */
    private lateinit var v: View
    /**
     * Progress dialog created once by initLoadingProgress and reused on later starts.
     * updateProgress and several callbacks dereference it with !!, so they may run only after it
     * has been created.
     */
    private var dialog: AlertDialog? = null
    private var progressView : View? = null
    /**
     * JSON array text of id and type pairs built by getMatesApi. It is passed to the mate-details
     * request and forwarded to the play screen as "listMates".
     */
    private var dataMatesString: String? = null
    /**
     * Assigned by getMatesDetailsApi and read in getMatesDetails only after that call returns,
     * since reading a lateinit property before assignment throws.
     */
    private lateinit var listMatesDetails: List<MateDetailsV3>
    /**
     * The video section starts expanded (false), while the equipment and remote display sections
     * take their start state from the connection status in initExpendable.
     */
    private var videoCellIsHide = false
    private var remoteDisplayCellIsHide = true

    /**
     * These four colors are filled by initMode only for "section" videos; the select and unselect
     * cell methods paint the mode cards with them.
     */
    private var colorTextDark: Int = 0
    private var colorTextHighlight: Int = 0
    private var colorBackgroundDark: Int = 0
    private var colorBackgroundHightlight: Int = 0
    /**
     * Cached ProfileManager instance used for equipment state and listener registration;
     * initLoadingProgress and getMatesApi call getInstance() again instead.
     */
    private var profileInstance = ProfileManager.getInstance()
    /**
     * Written by initData, initMode, the cell select methods and changeTrainingMode. It decides
     * which loading chain initLoadingProgress runs and is sent to the play screen as
     * "training_mode".
     */
    private var trainingMode = PlayManager.TrainingMode.DISCOVERY
    // Hides the loading indicator when a coroutine started with this handler fails
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("VIDEODEBUG", exception.message ?: exception.toString())
        requireView().findViewById<ProgressBar>(R.id.videoDetails2ProgressBar).visibility = View.GONE
    }

    /**
     * Coroutines run on the main thread; a failure not caught inside a launch hides the loading
     * indicator.
     */
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job + exceptionHandler)

    // Demande de permission du microphone, enregistrée avant le démarrage du fragment
    private val audioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), ActivityResultCallback {
                // The callback ignores whether the permission was granted, so training starts in
                // either case once the system prompt closes.
                startTraining()
        }
    )


    //region INIT UI

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Order matters: initData sets typeVideo, videoObject and preferences before initDesign
        // reads them through initMode, initGroupQuality and initMuteSwitch.
        v = inflater.inflate(R.layout.fragment_video_details2, container, false)
        initData()
        setUpActionBars()
        initDesign()
        return v
    }
    private fun initData() {
        // Set up recyclerVieww
        adapterResumable = TrainingsAdapter(false, trainingsAdapterInterface)
        with(v.findViewById<RecyclerView>(R.id.videoDetails2RecyclerView)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = adapterResumable
        }

        // Ajout du bouton de sélection d'équipement
        // Si l'application est intégrée à un site, on masque le bloc
        if(ApplicationParams.isIsEmbedded()) {
            v.findViewById<ImageView>(R.id.videoDetails2ArrowEquipment).visibility = View.GONE
            v.findViewById<TextView>(R.id.videoDetails2EquipmentTextView).visibility = View.GONE
            v.findViewById<ConstraintLayout>(R.id.containerEquipmentButton).visibility = View.GONE
        }

        resumableActivityId = arguments?.getInt("resumable_activity_id")
        resumableTrainingMode = arguments?.getString("resumable_training_mode")
        isResumable = (resumableActivityId != null) && (resumableTrainingMode != null)

        // Initialisation du listernr pour ProfilManager
        profileInstance.setProfileListener(profileListener)

        // VideoTransfert is a shared holder. The previous screen leaves the video here, and
        // startTraining writes it back before navigating.
        videoObject = VideoTransfert.videoObject
        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // With no arguments, isMulti stays false and typeVideo stays unset, which makes the check
        // just below throw.
        arguments?.let {
            it.getString("videoType")?.let { videoType -> typeVideo = videoType }
            isMulti = VideoTransfert.isMulti
        }

        // This value is provisional, because initMode recomputes trainingMode and turns every type
        // other than "section" into COACHING.
        if (typeVideo == "coaching") {
            trainingMode = PlayManager.TrainingMode.COACHING
        }
    }
    /**
     * Only a BottomNavigationActivity host gets its toolbar items and tab bar hidden; onResume
     * hides them again and onDestroy shows the tab bar.
     */
    private fun setUpActionBars(){
        if(activity is BottomNavigationActivity){
            (activity as BottomNavigationActivity).hideAllToolbarItems()
            (activity as BottomNavigationActivity).hideTabBar()
        }
    }

    /**
     * Requests the resumable activities for this video in the current mode; the answer arrives in
     * getTrainingsInterface. changeTrainingMode clears the list and calls this again, so the list
     * follows the selected mode.
     */
    private fun getTrainings() {
        GetTrainings(
            GetTrainings.GetActivityType.ACTIVITIES_RESUMABLE_VIDEO,
            videoObject.id,
            trainingMode.stringValue,
            getTrainingsInterface).setObservable().setObserver().send()
    }

    private val getTrainingsInterface = object : GetTrainingsInterface {
        override fun onGetTrainingsSuccess(activityCompleted: List<ActivityCompleted>) {
            // Example: results with ids 3, 7 and 9 and resumableActivityId 7 leave only activity
            // 7, which also becomes resumableActivity; with no match the list is empty and the
            // adapter is marked empty.
            var filterList = activityCompleted
            if (isResumable) {
                filterList = filterList.filter { it.id == resumableActivityId }
            }

            // resumableActivity is replaced only on a match, so a value set earlier stays when the
            // filtered list is empty.
            if (isResumable && filterList.isNotEmpty()) {
                resumableActivity = filterList.first()
            }

            adapterResumable.isEmpty = filterList.isEmpty()
            adapterResumable.listActivityCompleted = filterList.toMutableList()
            // The adapter's resume flag is set before the refresh below, so the new rows are bound
            // with it.
            adapterResumable.isResumeTraining = true

            v.findViewById<RecyclerView>(R.id.videoDetails2RecyclerView).adapter!!.notifyDataSetChanged()
            v.findViewById<ProgressBar>(R.id.videoDetails2ProgressBar).visibility = View.GONE
            v.findViewById<RecyclerView>(R.id.videoDetails2RecyclerView).visibility = View.VISIBLE
        }
        // On failure only the spinner is hidden; the list keeps whatever it showed before.
        override fun onGetTrainingsError() {
            v.findViewById<ProgressBar>(R.id.videoDetails2ProgressBar).visibility = View.GONE
        }
    }

    /**
     * Entry point of the start flow, reached from the start button, from the contest form or from
     * a confirmed resumable entry. It needs a profile and a primary equipment and checks
     * multiplayer compatibility. It then stores the mute, mode and resolution choices, opens the
     * progress dialog and picks one of three loading chains. It returns at once when the fragment
     * has no context.
     */
    internal fun initLoadingProgress() {
        context ?: return

        // Détection de la présence d'un profil et d'un equipement primaire avant de lancer une vidéo ... Dans le cas où ce ne soit pas
        // détecté on affiche un message
        if (ProfileManager.getInstance().jalriliaProfile == null
            || ProfileManager.getInstance().primaryEquipment == null) {
            Toast.makeText(context, getString(R.string.add_equipment_message), Toast.LENGTH_SHORT).show()
        } else {
           // A false result stops the start with a message; for solo sessions
           // checkAvailableEquipment always returns true.
           if(!checkAvailableEquipment()){
                Toast.makeText(context, "Sorry, your equipment is incompatible with this multiplayers session", Toast.LENGTH_LONG).show()
                return
           }

            // trainingMode.name is stored so that initMode can turn it back into the enum with
            // valueOf on a later visit; startTraining reads mute and resolution back from here.
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PreferencesConstants.USER_CHOICE_MUTE_VIDEO, v.findViewById<Switch>(R.id.muteSwitch).isChecked)
                .putString("trainingMode", trainingMode.name)
                .putString(PreferencesConstants.USER_CHOICE_RESOLUTION, getResolution())
                .apply()

            // The dialog is built with a max of 4, matching the updateProgress calls of the solo
            // challenge chain: one here, one after mates, one after mate details and one after
            // coordinates. On reuse, the progress is reset to 0 before the first step is counted.
            if (dialog == null) {
               val builder = AlertDialog.Builder(requireContext())
                builder.setCancelable(false)
                // dialog is still null at this point, so the layout is inflated without a parent.
                progressView = layoutInflater.inflate(R.layout.simple_progress_bar_with_message, dialog as ViewGroup?)
                builder.setView(progressView)
                dialog = builder.create()
                dialog?.run {
                    show()
                    // Dialog.findViewById finds the bar only after show() has installed the
                    // content view, which is why max is set after show.
                    findViewById<ProgressBar>(R.id.widgetJalriliaLoadingProgressBar)!!.max = 4
                }
                updateProgress()
            } else {
                dialog!!.show()
                dialog!!.findViewById<ProgressBar>(R.id.widgetJalriliaLoadingProgressBar)!!.progress = 0
                updateProgress()
            }

            // SET UP AVEC COACHING QUI GÉRE TOUT LE CALL LISTENER
            if (isMulti && trainingMode == PlayManager.TrainingMode.COACHING) {
                val button =  v.findViewById<Button>(R.id.videoDetails2StartButton)
                button?.run {
                    isEnabled = false
                    text = button.resources.getString(R.string.purchaseVideo_loading)
                }

                launchNextActivity()
                return
            }
            else if (trainingMode != PlayManager.TrainingMode.DISCOVERY && !isMulti) {
                val type = when (ProfileManager.getInstance().equipment.equipmentType) {
                    "TYPE_ROWING_MACHINE" -> "rowing_machine"
                    "TYPE_BIKE" -> "exercise_bike"
                    "TYPE_TREADMILL" -> "treadmill"
                    "TYPE_ELLIPTICAL" -> "elliptical"
                    "TYPE_HOME_TRAINER" -> "home_trainer"
                    else -> ""
                }

                getMates(type)
            }
            else {
                // Discovery, or multiplayer outside coaching, needs only coordinates. The bar is
                // cut to two steps: the one already counted above and the one in
                // onCoordinatesSuccess.
                dialog!!.findViewById<ProgressBar>(R.id.widgetJalriliaLoadingProgressBar)!!.max = 2
                VideoTrainingCoordinates(listenerCoordinates, videoObject.id).setObservable().setObserver().send()
            }
        }

    }

    /**
     * Runs on uiScope, while getMatesApi moves the request to the IO dispatcher. Afterwards it
     * counts a progress step and asks for mate details. Only IOException is caught here, which
     * closes the dialog; other exceptions reach exceptionHandler, which hides the spinner.
     */
    private fun getMates(equipmentType: String) {
        uiScope.launch {
            try {
                getMatesApi(equipmentType)
                Log.d("VIDEODETAILS2", dataMatesString ?: "Data mate is null")
                updateProgress()

                dataMatesString?.let { getMatesDetails() }

            } catch (ex: IOException) {
                Log.e("VIDEODETAILS2", "error get mates video details 2 " + ex)
                dialog?.dismiss()
            }
        }
    }
    /**
     * Fetches mates for this video, video type, profile model and equipment type, and stores them
     * as JSON text. result.data!! throws when the response carries no data, and that exception
     * goes to exceptionHandler.
     */
    private suspend fun getMatesApi(equipementType: String) {
        withContext(Dispatchers.IO) {
            val result = NewJalriliaApi.apiV3Client.getMates(videoObject.id, 10, "TRAINING_BEST|MY_BEST|SIMILAR_BEST|FOLLOW_BEST", typeVideo ,ProfileManager.getInstance().jalriliaProfile.modelId,equipementType)
            dataMatesString = listMatesJSONS(result.data!!).toString()
        }
    }




    /**
     * Second step of the solo chain. It loads details for the mates in dataMatesString and
     * converts them for GhostListManager along with the video distance and the local player. It
     * then requests coordinates, or in coaching launches directly. It starts its own coroutine on
     * uiScope, so its failures are not caught by the try block in getMates.
     */
    private fun getMatesDetails() {
        uiScope.launch {
            try {
                getMatesDetailsApi()

                updateProgress()

                // requireContext throws if the fragment was detached while the request ran.
                val listMate = listMatesDetails.map { it.convertMateV3ToMate(requireContext()) }
                Log.d("VIDEODETAILS2", "list mate : $listMate")
                // These values are set before coordinates are requested or the next screen is
                // launched, so they are in place when the play screen opens.
                GhostListManager.videoTotalDistance = videoObject.distance
                GhostListManager.mates = listMate.toMutableList()
                GhostListManager.setLocalPlayer(User.getInstance())
                if (trainingMode != PlayManager.TrainingMode.COACHING) {
                    VideoTrainingCoordinates(listenerCoordinates, videoObject.id).setObservable().setObserver().send()
                }else{
                    launchNextActivity()
                }
            } catch (ex: IOException) {
                Log.e("VIDEODETAILS2", "error get mates details video details 2 " + ex)
                dialog?.dismiss()
            }

        }
    }

    /**
     * Always true for solo sessions. In multiplayer running, the event's equipment type must equal
     * the profile's primary equipment type as text, and a missing event compares as an empty
     * string. Other multiplayer sports require the profile's sport to equal the video's sport.
     */
    private fun checkAvailableEquipment(): Boolean{
       if(isMulti) {
            if (videoObject.sport == "running") {
                return ((MultiPlayersEventRepository.multiPlayersEvent?.equipmentType  ?: "") == profileInstance.primaryEquipmentType.toString())
            }

            return profileInstance.sportWhitEquipmentType == videoObject.sport
        }

        return true
    }

    /**
     * Sends dataMatesString with a fixed second argument on the IO dispatcher. dataMatesString!!
     * relies on getMatesDetails being called only when the text exists.
     */
    private suspend fun getMatesDetailsApi() {
        withContext(Dispatchers.IO) {
            val result = NewJalriliaApi.apiV3Client.getMatesDetails(dataMatesString!!, "0|120")
            listMatesDetails = result.data!!
        }
    }

    /**
     * Keeps only each mate's activity id and type. Example: two mates with activity ids 5 and 8
     * give [{"id":5,"type":…},{"id":8,"type":…}]; an empty list gives [].
     */
    private fun listMatesJSONS(listMates: List<MateV3>): JSONArray{

        val list = JSONArray()

        for (mate in listMates){
            list.put(JSONObject().apply {
                put("id", mate.activityId)
                put("type", mate.type)
            })
        }

        return list
    }

    /**
     * Shared by both coordinate requests. On success it counts the last progress step, hands the
     * route and indexed positions to VideoTransfert for the play screen and continues to
     * launchNextActivity. On failure the dialog closes with error code 152.
     */
    private val listenerCoordinates = object : VideoTrainingCoordinatesInterface {
        override fun onCoordinatesSuccess(coordinates: ArrayList<Coordinate>, indexPositions: HashMap<Int, Coordinate>) {
            updateProgress()
            VideoTransfert.coordinates = coordinates
            VideoTransfert.indexPositions = indexPositions
            launchNextActivity()
        }

        override fun onCoordinatesError() {
            dismissDialogWithError(152)
        }
    }

    //endregion

    //region LAUNCH START ACTIVITY

    private fun updateProgress() {
        // Adds one to the bar, reading the current value back from the dialog. The dialog and its
        // bar must exist, which initLoadingProgress ensures before any chain starts. Example: with
        // max 2, progress goes from 0 to 1 at the start and from 1 to 2 on coordinates.
        dialog!!.findViewById<ProgressBar>(R.id.widgetJalriliaLoadingProgressBar)!!.progress =
                dialog!!.findViewById<ProgressBar>(R.id.widgetJalriliaLoadingProgressBar)!!.progress + 1
    }

    /**
     * Does nothing when the fragment is detached, so late callbacks do not touch a missing
     * context; otherwise it closes the dialog and puts the code into the localized error message.
     */
    private fun dismissDialogWithError(errorCode: Int) {
        if (context != null && isAdded) {
            dialog!!.dismiss()
            Toast.makeText(context, java.lang.String.format(
                    resources.getString(R.string.an_error_occured_error_code),
                    errorCode.toString()),
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Last common step of every loading chain, skipped when the fragment is detached. The
     * disclaimer flag is cleared as soon as the dialog is shown, not when it is answered, so the
     * disclaimer appears at most once. Confirming and cancelling both continue to
     * checkAudioPermission.
     */
    private fun launchNextActivity() {
        if (context != null && isAdded) {
            // Avertissement santé affiché une seule fois avant le démarrage de la vidéo, hors mode concours
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (preferences.getBoolean("must_show_disclaimer", true) && !contestModeEnbaled) {
                MaterialDialog(requireContext()).apply {
                    title(R.string.settings_disclaimer)
                    message(R.string.health_disclaimer)
                    positiveButton {
                        checkAudioPermission()
                    }
                    onCancel {
                        checkAudioPermission()
                    }
                    show()
                }

                preferences.edit().putBoolean("must_show_disclaimer", false).apply()
            } else {
                checkAudioPermission()
            }
        }
    }

    /**
     * Either asks for RECORD_AUDIO, after which the launcher callback starts training, or starts
     * training directly; both paths end in startTraining.
     */
    private fun checkAudioPermission(){
        // Permission pour le microphone lors d'un profil multi audio active
        if(checkAudioAccess()) {
            audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else{
            startTraining()
        }
    }

    /**
     * Returns true only when all of these hold: a multiplayer session, a stored event, audio
     * offered by that event, and RECORD_AUDIO not yet granted. If any one is missing it returns
     * false, and no prompt is shown.
     */
    private fun checkAudioAccess(): Boolean{
        if(isMulti) {
            val event = MultiPlayersEventRepository.multiPlayersEvent

            if (event != null) {
                if (event.isAudioAvailable()) {
                    val permissionManager = PermissionManager(requireActivity())
                    if (!permissionManager.checkPermission(Manifest.permission.RECORD_AUDIO)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Closes the progress dialog and navigates to the play screen with a Bundle of what was chosen
     * here: resolution and mute read back from preferences, the mates JSON if present, the
     * training mode, and any resume fields. findNavController throws IllegalStateException when no
     * NavController is found; that case is caught and reported as error 153.
     */
    private fun startTraining(){
        try {
            // Puts the video back into VideoTransfert so the play screen can read it from the
            // holder.
            videoObject.run { VideoTransfert.videoObject = this }

            // Check before to dismiss dialog
            activity?.let {
                // The dialog is closed only while the activity is not finishing and a dialog
                // exists.
                if (!it.isFinishing && dialog != null) {
                    if (dialog!!.isShowing) dialog!!.dismiss()
                }
            }
            Log.w("ALEXDEV", VideoTransfert.toString())

            findNavController().navigate(R.id.action_video_details_2_fragment_to_play_activity, Bundle().apply {
                // SD is used when no resolution is stored, though initLoadingProgress stores one
                // before any chain starts.
                this.putString(PreferencesConstants.USER_CHOICE_RESOLUTION, preferences.getString(PreferencesConstants.USER_CHOICE_RESOLUTION, VideoObject.UrlType.SD.key))
                if(dataMatesString!= null) {
                    this.putString("listMates", dataMatesString)
                }
                this.putBoolean(
                        PreferencesConstants.USER_CHOICE_MUTE_VIDEO,
                        preferences.getBoolean(PreferencesConstants.USER_CHOICE_MUTE_VIDEO, isMuteDefault)
                )

                // A locally chosen resume takes priority over the multiplayer event's resume data,
                // so only one set of resume keys is ever written.
                if(resumableActivity!= null) {
                    this.putInt("resumable_activity_id", resumableActivity!!.id)
                    this.putInt("resumable_accumulated_watts", resumableActivity!!.accumulatedWatts)
                    this.putInt("resumable_distance", resumableActivity!!.distance)
                    this.putInt("resumable_elapsed_time", resumableActivity!!.duration)
                    this.putLong("resumable_video_resume_time", resumableActivity!!.videoResumeTime)
                    this.putBoolean("is_resumable", true)
                    this.putBoolean("enable_contest_mode", contestModeEnbaled)
                }
                else if(isMulti){
                    if(MultiPlayersEventRepository.multiPlayersEvent != null) {
                        val event = MultiPlayersEventRepository.multiPlayersEvent!!.resumableActivity
                        if (event != null) {
                            this.putInt("resumable_activity_id", event.activityId)
                            this.putInt("resumable_accumulated_watts", event.accumulatedWatts)
                            this.putInt("resumable_distance", event.distance)
                            // The event's duration is narrowed to Int so it fits the same key used
                            // for local activities.
                            this.putInt("resumable_elapsed_time", event.duration.toInt())
                            this.putLong("resumable_video_resume_time", event.videoResumeTime)
                            this.putBoolean("is_resumable", true)
                            this.putBoolean("enable_contest_mode", contestModeEnbaled)
                        }
                    }
                }

                this.putSerializable("training_mode", trainingMode)
            })
        } catch (e: IllegalStateException) {
            e.printStackTrace()

            if (context != null) {
                Toast.makeText(context, "error 153", Toast.LENGTH_SHORT).show()
            }
        }
    }



    /**
     * Checks FHD first, then HD, and otherwise falls back to SD, so the SD key is returned even
     * when no button is checked.
     */
    private fun getResolution(): String {
        return when {
            v.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).isChecked -> VideoObject.UrlType.FHD.key
            v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isChecked -> VideoObject.UrlType.HD.key
            else -> VideoObject.UrlType.SD.key
        }
    }
    //endregion


    //region INIT LISTENERS ACTIONS

    override fun onDestroy() {
        if(activity is BottomNavigationActivity) {
            (activity as BottomNavigationActivity).showTabBar()
        }
        // Cancelling job stops any mates or details coroutine still running, so it cannot touch
        // the view or the dialog after destruction.
        job.cancel()
        super.onDestroy()
    }
    override fun onResume() {
        // Also runs when coming back from screens this fragment navigated to. It closes a progress
        // dialog left showing and refreshes the equipment and remote display sections.
        // runOnUiThread runs the block at once because onResume is already on the main thread.
        if(activity != null) {
            if (activity is BottomNavigationActivity) {
                (activity as BottomNavigationActivity).hideAllToolbarItems()
                (activity as BottomNavigationActivity).hideTabBar()
            }
            if (dialog != null) {
                if (dialog!!.isShowing) dialog!!.dismiss()
            }

            activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        Log.w("ALEXDEV", "Actualisation de l'équipment...")
                        initEquipment()
                        initRemoteDisplay()
                    }
                }
            )


        }
        super.onResume()
    }
    private fun initDesign() {
        // Order matters: initMode must set trainingMode before initMuteSwitch reads it, and the
        // start listener must be attached before the contest-mode performClick, which starts the
        // flow without a tap.
        with(v.findViewById<RecyclerView>(R.id.videoDetails2RecyclerView)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = adapterResumable
        }
        if (isResumable) {
            v.findViewById<Button>(R.id.videoDetails2StartButton).text = getString(R.string.playVideo_resume)
        }

        initExpendable()
        initMode()
        initGroupQuality()
        initMuteSwitch()
        // Multiplayer never calls getTrainings, so the resumable group and its spinner are hidden.
        if(isMulti) {
            v.findViewById<Group>(R.id.resumableGroup).visibility = View.GONE
            v.findViewById<ProgressBar>(R.id.videoDetails2ProgressBar).visibility = View.GONE
        }

        // Récupération du type de sport depuis l'objet vidéo
        when (videoObject.sport) {
            "rowing" -> v.findViewById<RadioButton>(R.id.videoDetailsProfilRowingButton).isChecked = true
            "cycling" -> v.findViewById<RadioButton>(R.id.videoDetailsProfilCyclingButton).isChecked = true
            "running" -> v.findViewById<RadioButton>(R.id.videoDetailsProfilRunningButton).isChecked = true
        }


        context?.let {
            // Clic listener sur le bouton demarrer
            v.findViewById<Button>(R.id.videoDetails2StartButton).setOnClickListener(ContestClickListener(it))

            // Initialisation des textes et des badges d'équipements et remote display
            initEquipment()
            // Both sections are refreshed again in onResume, so changes made on the equipment or
            // remote display screens show up on return.
            initRemoteDisplay()

            if (User.getInstance().contestModeIsEnabled()) {
                v.findViewById<Button>(R.id.videoDetails2StartButton).performClick()
            }
        }
    }
    /**
     * Sets the mute switch from the video's recommended audio. KEEP or NONE use the stored choice
     * but force mute in CHALLENGE. REMOVE locks the switch on. FORCE reads per-mode preferences
     * and mutes by default outside discovery and coaching, and it warns with a modal whenever mute
     * is turned on.
     */
    private fun initMuteSwitch() {
        val muteSwitch = v.findViewById<Switch>(R.id.muteSwitch)

        when (videoObject.recommendedAudio) {
            VideoObject.RecommendedAudio.KEEP, VideoObject.RecommendedAudio.NONE -> {
                muteSwitch.isChecked = trainingMode == PlayManager.TrainingMode.CHALLENGE
                        || preferences.getBoolean(PreferencesConstants.USER_CHOICE_MUTE_VIDEO, isMuteDefault)
            }
            VideoObject.RecommendedAudio.REMOVE -> {
                // Forcer les use du switch
                v.findViewById<Switch>(R.id.muteSwitch).isClickable = false
                v.findViewById<Switch>(R.id.muteSwitch).isEnabled = false
                v.findViewById<Switch>(R.id.muteSwitch).text = getString(R.string.audio_remove_by_author)
                muteSwitch.isChecked = true
            }
            VideoObject.RecommendedAudio.FORCE -> {
                // The listener is attached before the initial value below is set, so if that
                // assignment turns the switch on, the modal also opens during setup.
                v.findViewById<Switch>(R.id.muteSwitch).setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        Util.simpleModalInfo(
                                getString(R.string.recommended_audio_title),
                                getString(R.string.recommended_audio_desc),
                                requireContext()
                        )
                    }
                }

                // Example: CHALLENGE gives true without reading preferences, while COACHING reads
                // "muteCoachingSounds" with a default of false.
                muteSwitch.isChecked = when (trainingMode) {
                    PlayManager.TrainingMode.DISCOVERY -> {
                        preferences.getBoolean("muteVideoSounds", false)
                    }
                    PlayManager.TrainingMode.COACHING -> {
                        preferences.getBoolean("muteCoachingSounds", false)
                    }
                    else -> true
                }
            }

        }
    }
    // Cadre  remote display synchronisation
    private fun initRemoteDisplay() {
        // When connected, an associate is assumed to exist: currentRemoteAssociate!! throws
        // otherwise.
        if (RemoteDisplayManager.isConnectedToTheBrowser) {
            // When connected, only the state line turns grey and the card gets the grey
            // background; the title shows the associate's name and the icon shows the browser.
            v.findViewById<TextView>(R.id.videoDetails2RemoteDisplayState).text = resources.getString(R.string.connected_title)
            v.findViewById<TextView>(R.id.videoDetails2RemoteDisplayTitle).text = RemoteDisplayManager.currentRemoteAssociate?.displayName
            formatColorEquipment(v.findViewById(R.id.videoDetails2RemoteDisplayState), v.findViewById(R.id.containerRemoteDisplayButton))
            context?.let {
                GlideApp.with(it)
                        .load(Util.getBrowserIconResource(RemoteDisplayManager.currentRemoteAssociate!!.browser))
                        .into(v.findViewById(R.id.videoDetails2RemoteDisplayIcon))
            }
        } else {
            // When disconnected, both lines and the card switch to the accent colors and the icon
            // shows the disconnected image.
            v.findViewById<TextView>(R.id.videoDetails2RemoteDisplayTitle).text = resources.getString(R.string.disconnect_title)
            v.findViewById<TextView>(R.id.videoDetails2RemoteDisplayState).text = resources.getString(R.string.manage_remote_display_desc)
            formatColorNoEquipment(v.findViewById(R.id.videoDetails2RemoteDisplayTitle),
                    v.findViewById(R.id.videoDetails2RemoteDisplayState),
                    v.findViewById(R.id.containerRemoteDisplayButton) )
            context?.let {
                GlideApp.with(it).load(R.drawable.ic_play_message_disconnected).into(v.findViewById(R.id.videoDetails2RemoteDisplayIcon))
            }
        }

        // Click listener
            v.findViewById<View>(R.id.videoDetails2RemoteDisplayInclude).setOnClickListener(object : View.OnClickListener {
                // Both states open the same remote display screen on tap.
                override fun onClick(view: View) {
                    findNavController().navigate(R.id.action_videoDetails2Fragment_to_remoteDisplayFragment2)
                }
            })
    }
    private fun initEquipment() {
        // Three cases. With a primary equipment, the section shows its name, connection state and
        // type icon, and a tap opens the equipment list. Without one but with stored profiles, it
        // shows a warning and opens the same list. With no stored profiles, a tap asks a
        // BottomNavigationActivity host to open the add-equipment flow.
        if (profileInstance.primaryEquipment != null) {
            v.findViewById<TextView>(R.id.videoDetails2EquipmentState).text =
                    if (profileInstance.isConnected) {
                        resources.getString(R.string.connected)
                    }
                    else {
                        resources.getString(R.string.connecting)
                    }

            v.findViewById<TextView>(R.id.videoDetails2EquipmentTitle).text = profileInstance.equipment.name

            formatColorEquipment(v.findViewById(R.id.videoDetails2EquipmentState), v.findViewById(R.id.containerEquipmentButton))

            context?.let {
                GlideApp.with(it)
                    .load(Util.getIconEquipmentType(profileInstance.primaryEquipment.type))
                    .into(v.findViewById(R.id.videoDetails2EquipmentIcon))
            }

            // Click listener
            v.findViewById<View>(R.id.videoDetails2EquipmentInclude).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    findNavController().navigate(R.id.action_videoDetails2Fragment_to_myEquipmentFragment4)
                }
            })
        } else {
            // Reads every stored profile from the database on the calling thread; between the
            // non-empty and empty cases, only the tap action differs.
            val equipements = JalriliaDatabase.getInstance(context).jalriliaProfileDao.all

            if (equipements.isNotEmpty()) {
                v.findViewById<TextView>(R.id.videoDetails2EquipmentTitle).text = resources.getString(R.string.no_equipment_found)
                v.findViewById<TextView>(R.id.videoDetails2EquipmentState).text = resources.getString(R.string.manage_equipment_desc)

                formatColorNoEquipment(v.findViewById(R.id.videoDetails2EquipmentTitle),
                        v.findViewById(R.id.videoDetails2EquipmentState),
                        v.findViewById(R.id.containerEquipmentButton))

                context?.let {
                    GlideApp.with(it).load(R.drawable.settings_probleme).into(v.findViewById(R.id.videoDetails2EquipmentIcon))
                }

                // Click listener
                v.findViewById<View>(R.id.videoDetails2EquipmentInclude).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        findNavController().navigate(R.id.action_videoDetails2Fragment_to_myEquipmentFragment4)
                    }
                })

            } else {
                v.findViewById<TextView>(R.id.videoDetails2EquipmentTitle).text = resources.getString(R.string.no_equipment_found)
                v.findViewById<TextView>(R.id.videoDetails2EquipmentState).text = resources.getString(R.string.manage_equipment_desc)

                formatColorNoEquipment(v.findViewById(R.id.videoDetails2EquipmentTitle),
                        v.findViewById(R.id.videoDetails2EquipmentState),
                        v.findViewById(R.id.containerEquipmentButton))

                context?.let {
                    GlideApp.with(it).load(R.drawable.settings_probleme).into(v.findViewById(R.id.videoDetails2EquipmentIcon))
                }

                v.findViewById<View>(R.id.videoDetails2EquipmentInclude).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if(activity is BottomNavigationActivity) {
                            (activity as BottomNavigationActivity).openAddEquipment()
                        }
                    }
                })
            }
        }
    }
        /**
         * Styling for a configured state: dark text on the state line and a grey card background.
         */
        private fun formatColorEquipment(textview: TextView, button: View) {
            textview.setTextColor(resources.getColorStateList(R.color.onboardingTextFontColorDark))
            button.background = resources.getDrawable(R.color.browser_actions_bg_grey, null)

        }

        /**
         * Styling for a missing setup: both lines use the on-accent text color over an accent card
         * background.
         */
        private fun formatColorNoEquipment(title: TextView, textview: TextView, button: View) {
            textview.setTextColor(resources.getColorStateList(R.color.colorTextOnAccentColor))
            title.setTextColor(resources.getColorStateList(R.color.colorTextOnAccentColor))
            button.background = resources.getDrawable(R.color.accentColor, null)

        }
    private fun initGroupQuality() {
        // Only the quality buttons the video offers stay clickable, and the others get disabled
        // backgrounds. A downloaded copy, read only when no remote display is connected, selects
        // its stored quality (0 SD, 1 HD, 2 FHD) and marks it with a download icon. Otherwise the
        // stored resolution is restored, stepping down when it is unavailable.
        if (context == null) {
            return
        }

        var videoTypeQuality: Int? = null
        // Qualité de la vidéo téléchargée, ignorée lorsque l'affichage distant est connecté
        if (context != null
                && !RemoteDisplayManager.isConnectedToTheBrowser
                && videoObject.isDownload(requireContext())) {
            // A null lookup keeps videoTypeQuality null, which leads to the stored-resolution
            // branch below.
            videoTypeQuality = context?.run {
                this
                        .let { JalriliaDatabase.getInstance(it).jalriliaVideoDaoV3 }
                        .getDownloadedVideoQualityForId(videoObject.id.toString())
            }?.toInt()
        }

        // These first checks follow availability only; the branches below override them with the
        // downloaded or stored choice.
        v.findViewById<RadioButton>(R.id.qualitySwitchSDButton).isChecked = videoObject.hasSdQuality()
        v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isChecked = videoObject.hasHdQuality()
        v.findViewById<RadioButton>(R.id.qualitySwitchSDButton).isClickable = videoObject.hasSdQuality()
        v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isClickable = videoObject.hasHdQuality()
        v.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).isClickable = videoObject.hasFhdQuality()



        Log.i("ALEXDEV", "Test sd : ${videoObject.hasSdQuality()} | test hd : ${videoObject.hasHdQuality()} | test fhd ${videoObject.hasFhdQuality()}")

        if(!v.findViewById<RadioButton>(R.id.qualitySwitchSDButton).isClickable) v.findViewById<RadioButton>(R.id.qualitySwitchSDButton).background = resources.getDrawable(R.drawable.disable_style_button_profile_tab_left)
        if(!v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isClickable) v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).background = resources.getDrawable(R.drawable.disable_style_button_profile_tab_middle)
        if(!v.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).isClickable) v.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).background = resources.getDrawable(R.drawable.disable_style_button_profile_tab_right)

        if (videoTypeQuality != null) {
            when (videoTypeQuality) {
                0 -> v.findViewById<RadioButton>(R.id.qualitySwitchSDButton).run {
                    this.isChecked = true
                    this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_download_small, 0, 0, 0)
                }
                1 -> v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).run {
                    this.isChecked = true
                    this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_download_small, 0, 0, 0)
                }
                2 -> v.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).run {
                    this.isChecked = true
                    this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_download_small, 0, 0, 0)
                }
            }
        } else {
            // Example: a stored HD on a video without HD checks SD. A stored FHD without FHD
            // checks HD when HD is available; otherwise the availability-based checks above stay.
            val resolution = preferences.getString(PreferencesConstants.USER_CHOICE_RESOLUTION, "")
            if (resolution == VideoObject.UrlType.SD.key) {
                v.findViewById<RadioButton>(R.id.qualitySwitchSDButton).run {
                    if(this.isClickable) this.isChecked = true
                }
            } else if (resolution == VideoObject.UrlType.HD.key) {
                v.findViewById<RadioButton>(R.id.qualitySwitchHDButton)
                    .let { if (it.isClickable) it else v.findViewById<RadioButton>(R.id.qualitySwitchSDButton) }
                    .isChecked = true

            } else if (resolution == VideoObject.UrlType.FHD.key) {
                v.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).run {
                    if (this.isClickable) this.isChecked = true
                    else {
                        if(v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isClickable) {
                            v.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isChecked = true
                        }
                    }
                }
            }

        }
    }

    private fun initMode() {
        // For "section" videos this chooses the mode. A resume keeps CHALLENGE if that was its
        // mode and otherwise uses DISCOVERY. Multiplayer forces CHALLENGE and hides the choice.
        // Otherwise the video's recommendation wins, and with no recommendation the stored mode is
        // used. Any other type becomes COACHING with the choice hidden.
        if (typeVideo == "section") {
            // The stored value is normally the enum name written by initLoadingProgress; "default"
            // and "showcase" are also mapped, and any other unknown text makes valueOf throw
            // IllegalArgumentException.
            val modeBlocaStored = preferences.getString(
                    "trainingMode",
                    PlayManager.TrainingMode.DISCOVERY.name
            )!!

            trainingMode = when {
                // Is resumable
                isResumable -> {
                    if (resumableTrainingMode == PlayManager.TrainingMode.CHALLENGE.stringValue) PlayManager.TrainingMode.CHALLENGE else PlayManager.TrainingMode.DISCOVERY
                }
                // Is multi
                isMulti -> {
                    // FORCE CHALLENGE MODE
                    v.findViewById<ConstraintLayout>(R.id.videoDetails2ModeContainerConstraintLayout).visibility=View.GONE
                    v.findViewById<CardView>(R.id.videoDetails2DiscoveryContainerCardView).isClickable = false
                    v.findViewById<CardView>(R.id.videoDetails2DiscoveryContainerCardView).isEnabled = false
                    PlayManager.TrainingMode.CHALLENGE
                }
                else -> {
                    when (videoObject.recommendedMode) {
                        VideoObject.RecommendedMode.DISCOVERY -> {
                            PlayManager.TrainingMode.DISCOVERY
                        }
                        VideoObject.RecommendedMode.CHALLENGE -> {
                            PlayManager.TrainingMode.CHALLENGE
                        }
                        VideoObject.RecommendedMode.NONE -> {
                            when (modeBlocaStored) {
                                "default" -> PlayManager.TrainingMode.CHALLENGE
                                "showcase" -> PlayManager.TrainingMode.DISCOVERY
                                else -> PlayManager.TrainingMode.valueOf(modeBlocaStored)
                            }
                        }
                    }
                }
            }



            // The colors must be loaded before selectCellDiscovery or selectCellChallenge paint
            // the cards below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorTextDark = resources.getColor(R.color.onboardingTextFontColorGrey, null)
                colorBackgroundDark = resources.getColor(R.color.kinoDarkGrey, null)
                colorTextHighlight = resources.getColor(R.color.colorTextOnAccentColor, null)
                colorBackgroundHightlight = resources.getColor(R.color.accentColor)
            }
            else {
                colorTextDark = resources.getColor(R.color.onboardingTextFontColorGrey)
                colorBackgroundDark = resources.getColor(R.color.kinoDarkGrey)
                colorTextHighlight = resources.getColor(R.color.colorTextOnAccentColor)
                colorBackgroundHightlight = resources.getColor(R.color.accentColor)
            }

            // Only the chosen card is highlighted here; the other keeps its layout colors until
            // changeTrainingMode unselects it.
            if (trainingMode == PlayManager.TrainingMode.DISCOVERY) {
                selectCellDiscovery()
            } else {
                selectCellChallenge()
            }

            // En mode concours, le mode suit la préférence contestModeDiscovery
            if (User.getInstance().contestModeIsEnabled()) {
                // Example: in contest mode with contestModeDiscovery true, CHALLENGE turns into
                // DISCOVERY, and with it false, DISCOVERY turns into CHALLENGE. changeTrainingMode
                // also reloads the resumable list for solo sessions.
                if (trainingMode == PlayManager.TrainingMode.CHALLENGE) {
                    if (preferences.getBoolean("contestModeDiscovery", false)) {
                        changeTrainingMode(PlayManager.TrainingMode.DISCOVERY)
                    }
                } else {
                    if (!preferences.getBoolean("contestModeDiscovery", false)) {
                        changeTrainingMode(PlayManager.TrainingMode.CHALLENGE)
                    }
                }
            }

            // A resumed session keeps its mode, so the cards get no click listeners.
            if (!isResumable) {
                // Listener changer pour le mode challenge
                v.findViewById<CardView>(R.id.videoDetails2ChallengeContainerCardView).setOnClickListener {
                    if (trainingMode != PlayManager.TrainingMode.CHALLENGE) {
                        changeTrainingMode(PlayManager.TrainingMode.CHALLENGE)
                    }
                }

                // Listener changer pour le mode découverte
                v.findViewById<CardView>(R.id.videoDetails2DiscoveryContainerCardView).setOnClickListener {
                    if (trainingMode != PlayManager.TrainingMode.DISCOVERY) {
                        changeTrainingMode(PlayManager.TrainingMode.DISCOVERY)
                    }
                }
            }
        } else { // Pour mode coaching
            trainingMode = PlayManager.TrainingMode.COACHING
            v.findViewById<ConstraintLayout>(R.id.videoDetails2ModeContainerConstraintLayout).visibility=View.GONE
        }

        // Runs after the mode is settled, so the request asks for activities in the final mode.
        if (!isMulti) {
            // Récupérer les entraînements reprenables
            getTrainings()
        }

    }
    /**
     * Repaints both cards and stores the mode. For solo sessions it also empties and reloads the
     * resumable list, since the entries depend on the mode. The select methods write trainingMode
     * too, so the assignment below only repeats the parameter.
     */
    private fun changeTrainingMode(trainingMode : PlayManager.TrainingMode) {
        if (trainingMode == PlayManager.TrainingMode.DISCOVERY) {
            selectCellDiscovery()
            unselectCellChallenge()
        } else {
            selectCellChallenge()
            unselectCellDiscovery()
        }

        this.trainingMode = trainingMode

        if (!isMulti) {
            // Nettoie l'ensemble de la liste
            adapterResumable.listActivityCompleted.clear()
            adapterResumable.notifyDataSetChanged()
            // Recharger la liste des entrainements
            getTrainings()
        }
    }
    // Section mode d'entrainement...
    // Bouton des modes
    private fun selectCellDiscovery() {
        // Highlights the discovery card with the white icon and the accent colors and sets
        // trainingMode to DISCOVERY; the challenge card is left as it is.
        GlideApp.with(requireContext()).load(R.drawable.pictodecouverte_blanc_transparent)
                .into(v.findViewById(R.id.videoDetails2DiscoveryIcon))
        v.findViewById<TextView>(R.id.videoDetails2DiscoveryTitleTextView).setTextColor(colorTextHighlight)
        v.findViewById<TextView>(R.id.videoDetails2DiscoveryDescTextView).setTextColor(colorTextHighlight)
        v.findViewById<CardView>(R.id.videoDetails2DiscoveryContainerCardView).setCardBackgroundColor(colorBackgroundHightlight)
        trainingMode = PlayManager.TrainingMode.DISCOVERY
    }
    private fun unselectCellDiscovery() {
        // Returns the discovery card to the light icon and the dark colors.
        GlideApp.with(requireContext()).load(R.drawable.icon_discovery_light_48dp)
                .into(v.findViewById(R.id.videoDetails2DiscoveryIcon))
        v.findViewById<TextView>(R.id.videoDetails2DiscoveryTitleTextView).setTextColor(colorTextDark)
        v.findViewById<TextView>(R.id.videoDetails2DiscoveryDescTextView).setTextColor(colorTextDark)
        v.findViewById<CardView>(R.id.videoDetails2DiscoveryContainerCardView).setCardBackgroundColor(colorBackgroundDark)
    }
    private fun selectCellChallenge() {
        // Highlights the challenge card with the white icon and the accent colors and sets
        // trainingMode to CHALLENGE; the discovery card is left as it is.
        GlideApp.with(requireContext()).load(R.drawable.pictochallenge_blanc_transparent)
                .into(v.findViewById(R.id.videoDetails2ChallengeIcon))
        v.findViewById<TextView>(R.id.videoDetails2ChallengeTitleTextView).setTextColor(colorTextHighlight)
        v.findViewById<TextView>(R.id.videoDetails2ChallengeDescTextView).setTextColor(colorTextHighlight)
        v.findViewById<CardView>(R.id.videoDetails2ChallengeContainerCardView).setCardBackgroundColor(colorBackgroundHightlight)
        trainingMode = PlayManager.TrainingMode.CHALLENGE
    }
    private fun unselectCellChallenge() {
        // Returns the challenge card to the light icon and the dark colors.
        GlideApp.with(requireContext())
                .load(R.drawable.icon_challenge_light_18dp).into(v.findViewById(R.id.videoDetails2ChallengeIcon))
        v.findViewById<TextView>(R.id.videoDetails2ChallengeTitleTextView).setTextColor(colorTextDark)
        v.findViewById<TextView>(R.id.videoDetails2ChallengeDescTextView).setTextColor(colorTextDark)
        v.findViewById<CardView>(R.id.videoDetails2ChallengeContainerCardView).setCardBackgroundColor(colorBackgroundDark)
    }
    // Bouton expanded
    private fun initExpendable() {
        /******* EQUIPEMENT *******/
        // Animation expendable
        val animationSliderEquipment = SlideAnimator(v.findViewById(R.id.videoDetails2EquipmentTextView),
                v.findViewById(R.id.containerEquipmentButton), profileInstance.isConnected)

        // Set equipement hide
        equipmentCellIsHide = profileInstance.isConnected
        // The first arrow is drawn without animation (duration 0), so it matches the slider's
        // starting state.
        moveArrow(equipmentCellIsHide,
                v.findViewById(R.id.videoDetails2ArrowEquipment), false)

        // The flag, arrow and slider change together; a toggle that skipped one of them would
        // leave the arrow and the section out of step.
        v.findViewById<TextView>(R.id.videoDetails2EquipmentTextView).setOnClickListener {
            equipmentCellIsHide = !equipmentCellIsHide
            moveArrow(equipmentCellIsHide, v.findViewById(R.id.videoDetails2ArrowEquipment), true)
            animationSliderEquipment.toggleSlide()
        }



        /******* VIDEO DETAILS *******/
        // Animation expendable

        val animationSliderVideo = SlideAnimator(v.findViewById(R.id.videoDetails2VideoTextView),
                v.findViewById(R.id.videoDetails2VideoInclude), videoCellIsHide)

        // Défini à plier le bloc et flèche pour la partie video cellule
        moveArrow(videoCellIsHide,
                v.findViewById(R.id.videoDetails2ArrowVideo), false)

        // The video section starts expanded because videoCellIsHide starts false; each tap flips
        // the flag, the arrow and the slider together.
        v.findViewById<TextView>(R.id.videoDetails2VideoTextView).setOnClickListener {
                videoCellIsHide = !videoCellIsHide
                moveArrow(videoCellIsHide, v.findViewById(R.id.videoDetails2ArrowVideo), true)
                animationSliderVideo.toggleSlide()
            }


        /******* REMOTE DISPLAY *******/
        // Animation expendable
        val animationSlideRemoteDisplay = SlideAnimator(v.findViewById(R.id.remoteDisplayDetails2TextView),
                v.findViewById(R.id.containerRemoteDisplayButton), RemoteDisplayManager.isConnectedToTheBrowser)

        // Set remote display hide
        remoteDisplayCellIsHide = RemoteDisplayManager.isConnectedToTheBrowser
        // Collapsed when already connected to the browser, in the same way as the equipment
        // section.
        moveArrow(remoteDisplayCellIsHide,
                v.findViewById(R.id.remoteDisplayDetails2Arrow), false)

        v.findViewById<TextView>(R.id.remoteDisplayDetails2TextView).setOnClickListener {
            remoteDisplayCellIsHide = !remoteDisplayCellIsHide
            moveArrow(remoteDisplayCellIsHide, v.findViewById(R.id.remoteDisplayDetails2Arrow), true)
            animationSlideRemoteDisplay.toggleSlide()
        }
    }
    /**
     * A hidden section's arrow points right and a shown section's arrow points down.
     */
    private fun moveArrow(cellIsHide: Boolean, imageView: ImageView, animation: Boolean) {
        if (cellIsHide) {
            arrowRight(imageView, animation)
        } else {
            arrowDown(imageView, animation)
        }
    }
    private fun arrowRight(arrow: ImageView, isAnimated : Boolean) {
        // The view rotation is set to the final 0 degrees, and the view animation applies a 90 to
        // 0 degree offset on top of it. The arrow is seen turning from 90 to 0 degrees over 250
        // ms, or snapping when not animated.
        val anim = RotateAnimation(
                90f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        anim.duration = when (isAnimated) {
            true -> 250
            else -> 0
        }

        arrow.startAnimation(anim)
        arrow.rotation = 0f
    }
    private fun arrowDown(arrow: ImageView, isAnimated : Boolean) {
        // The rotation becomes 90 degrees and the animation runs from -90 to 0 on top of it, so
        // the arrow appears to turn from 0 to 90 degrees.
        val anim = RotateAnimation(
                -90f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        )
        anim.duration = when (isAnimated) {
            true -> 250
            else -> 0
        }

        arrow.startAnimation(anim)
        arrow.rotation = 90f
    }
    //endregion

    private val profileListener = object : ProfileListener {

        // Registered with the profile manager in initData; every callback except primary connect
        // and disconnect is empty here.
        override fun onAntAdapterNotDetected() {}
        override fun onAntDependencyNotInstalled(
            dependencyName: String?,
            dependencyPackageName: String?
        ) {
        }

        override fun onAdditionalConnectFailed(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalConnected(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalDisconnected(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalPaused(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalResumed(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalStarted(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalStopped(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onPrimaryConnectFailed() {}

        // Posted to the UI thread; requireView throws if the fragment's view no longer exists when
        // the block runs.
        override fun onPrimaryConnected() {
            activity?.runOnUiThread {
                requireView().findViewById<TextView>(R.id.videoDetails2EquipmentState).text = context?.getString(R.string.connected_title)
            }
        }

        override fun onPrimaryDisconnected() {
            activity?.runOnUiThread {
                requireView().findViewById<TextView>(R.id.videoDetails2EquipmentState).text = context?.getString(R.string.connecting)
            }
        }

        override fun onPrimaryPaused() {}

        override fun onPrimaryResumed() {}

        override fun onPrimaryStarted() {}

        override fun onPrimaryStopped() {}


        override fun onPrimaryChangedFeatureData(
            equipmentFeature: Equipment.EQUIPMENT_FEATURE?,
            value: Float
        ) {

        }

        override fun onStartTraining() {}


        override fun onStatisticUpdate() {}

        override fun onStatisticUpdate(profileStatistic: ProfileStatistic?) {}
    }

    private val trainingsAdapterInterface = object : TrainingsAdapter.TrainingsAdapterInterface {
        // Likes have no effect on this screen.
        override fun onLikeButtonClick(
            buttonLike: Button,
            position: Int,
            trainingsListItem: ActivityCompleted
        ) {
        }

        // Asks for confirmation first. On yes, the tapped entry becomes resumableActivity before
        // initLoadingProgress runs, so startTraining sends its resume fields; no only closes the
        // dialog.
        override fun onResumableClicked(activityCompleted: ActivityCompleted) {

            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.train_resume_an_activity))
                    .setMessage(getString(R.string.resume_activity_confirmation))
                    .setNegativeButton(getString(R.string.general_no),
                        DialogInterface.OnClickListener { dialog, whichButton -> dialog.dismiss() }).setPositiveButton(
                        getString(R.string.general_yes),
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            resumableActivity = activityCompleted


                            initLoadingProgress()
                            dialog.dismiss()
                        }).show()
            }
        }
    }



    /**
     * The entered form values are not used here: validation just starts the loading flow, and back
     * does nothing.
     */
    private val contestModeDialogInterface = object : ContestModeDialogInterface
    {

        override fun onValidated(
            mandatoryFields: Boolean,
            customFieldEnabled: Boolean,
            gender: Int,
            firstName: String,
            lastName: String,
            email: String,
            optIn: Boolean,
            customFieldName: String,
            customField: String
        ) {
            initLoadingProgress()
        }

        override fun onBackPressed() {}


    }



    /**
     * Start button handler, created in initDesign with the fragment's context. Users outside
     * contest mode, or in contest mode without the admin or contest role, go straight to
     * initLoadingProgress.
     */
    inner class ContestClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View?) {

            // Admin and contest users go through the contest form before loading
            if (User.getInstance().contestModeIsEnabled() &&
                (User.getInstance().roles.contains(User.ROLE_TYPE.ROLE_ADMIN) || User.getInstance().roles.contains(
                    User.ROLE_TYPE.ROLE_CONTEST
                ))) {

                // Loading starts later, from the dialog's onValidated callback.
                ContestModeDialog(context, contestModeDialogInterface)
            } else {
                initLoadingProgress()
            }
        }
    }
}
