/*
 * Shows the summary overlay for a training session when it is paused or ends, filled from the
 * distance, duration, average speed, calories and elevation handed to the secondary constructor.
 * Free-ride mode fills its own summary block and gives resume and quit buttons. Other modes show a
 * title, a progress bar and a thumbnail, and outside demo mode they add a comment box and two
 * like/dislike checkboxes that only one can hold checked at a time. The ticked choice is sent when
 * the negative button is pressed, through uiScope on the IO dispatcher, while comments go through
 * UpdateComment. Demo mode closes the activity after a five-second countdown, and the hosting
 * context must be a TrainingActivity whose trainingFragment is ready when the view is created.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.rx.UpdateComment
import com.jalrilia.api.helper.rx.UpdateCommentInterface
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.ui.centerViewInContainer

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayDialogFragment() : Fragment() {

    private var hasPostedActivity: Boolean = false

    /**
     * Root view set in onCreateView; the countdown, click listeners, onCommentSend and
     * onPostActivityError all read it, so none of them may run before onCreateView has assigned
     * it.
     */
    lateinit var v: View

    /**
     * true keeps the given percentage, the paused texts and a working resume button; false means
     * the session is complete, so the percentage is forced to 100 and the positive button is
     * hidden.
     */
    private var isPause: Boolean = true

    private var videoThumbnailUrl: String = ""

    private var videoTitle: String = ""

    /**
     * FREE_RIDE selects the free-ride summary branch; every other mode goes to the video summary
     * branch.
     */
    private var trainingMode: PlayManager.TrainingMode = PlayManager.TrainingMode.DISCOVERY

    /**
     * Parent job of uiScope, so every like or dislike coroutine is a child of it.
     */
    private val job = Job()
    /**
     * Like and dislike calls start here on the main thread and switch to IO for the request. A
     * failure is logged under PLAYDEBUG and absorbed by the handler.
     */
    private val uiScope =
        CoroutineScope(
            Dispatchers.Main
                    + job
                    + CoroutineExceptionHandler { _, exception ->
                Log.e("PLAYDEBUG", exception.message ?: "Unknown exception")
            }
        )

    /**
     * Replaced by 100 in onCreateView whenever the dialog is not a pause.
     */
    private var percentageCompleted: Int = 0

    private var distance: Int = 0

    private var elapsedTime: Int = 0

    private var avgSpeed: Float = 0f

    private var kCal: Int = 0

    /**
     * Stays 0 when the constructor receives null; shown truncated, so 12.7 displays as 12.
     */
    private var elevation: Float = 0f

    /**
     * Null when built through newInstance or the no-argument constructor; the free-ride branch and
     * the like/dislike calls dereference it with !!, so those paths need the full constructor.
     */
    private var playManager: PlayManager? = null

    /**
     * Nullable inputs fall back to an empty string, 0 percent or 0 elevation, so every view later
     * receives a non-null value.
     */
    constructor(
        isPause: Boolean,
        videoThumbnailUrl: String?,
        videoTitle: String?,
        percentageCompleted: Int?,
        distance: Int, elapsedTime: Int, avgSpeed: Float, kCal: Int, elevation: Float?,
        trainingMode: PlayManager.TrainingMode, playManager: PlayManager
    ) : this() {

        this.isPause = isPause
        this.videoThumbnailUrl = videoThumbnailUrl ?: ""
        this.videoTitle = videoTitle ?: ""
        this.percentageCompleted = percentageCompleted ?: 0
        this.distance = distance
        this.elapsedTime = elapsedTime
        this.avgSpeed = avgSpeed
        this.kCal = kCal
        if (elevation != null) {
            this.elevation = elevation
        }
        this.trainingMode = trainingMode
        this.playManager = playManager

    }

    /**
     * Inflates the demo or regular layout, hides the preview in the training fragment, then fills
     * either the free-ride or the video summary according to trainingMode; with a null context the
     * inflated view is returned with no data or handlers set.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx: Context? = context

        // Casting the context to TrainingActivity throws ClassCastException if the fragment is
        // attached to any other activity.
        val isDemo: Boolean =
            (this.context as TrainingActivity).trainingFragment.isDemo
        v = inflater.inflate(
            when (isDemo) {
                true -> R.layout.demo_training_dialog
                else -> R.layout.training_dialog
            }, container, false
        )
        (this.context as TrainingActivity).trainingFragment
            .setBitGymPreviewFragmentVisibility(false, false)
        // bringToFront raises the dialog above its sibling views so it draws over the training
        // screen.
        v.bringToFront()
        Log.d("PLAYDEBUG", "init play dialog fragment")
        v.setOnTouchListener { _, _ -> true } // consume touches so the views below don't receive them

        if (isDemo) {
            // Five-second timer ticking each second; onTick shows whole seconds left, so 3999 ms
            // shows 3, and onFinish closes the activity only if it is still a TrainingActivity.
            object : CountDownTimer(5000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    v.findViewById<TextView>(R.id.countdownText).text =
                        String.format("dans %s secondes", (millisUntilFinished / 1000).toInt())
                }

                override fun onFinish() {
                    (activity as? TrainingActivity)?.finish()
                }
            }.start()
        }

        if (ctx != null) {
            when (this.trainingMode) {
                PlayManager.TrainingMode.FREE_RIDE -> {
                    // Rowing machines hide the calorie block and its separator line.
                    if (playManager!!.playData.equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                        v.findViewById<ConstraintLayout>(R.id.kcalContainerFreeRide).visibility =
                            View.GONE
                        v.findViewById<View>(R.id.lineFreeride).visibility = View.GONE
                    }
                    // Both summary containers live in the same layout; free ride hides the
                    // standard one and shows its own.
                    v.findViewById<ConstraintLayout>(R.id.endTrainingDialogContainerLayout).visibility =
                        View.GONE
                    v.findViewById<ConstraintLayout>(R.id.endTrainingDialogContainerLayoutFreeRide).visibility =
                        View.VISIBLE
                    v.findViewById<TextView>(R.id.distanceFreeRide).text =
                        UnitHelper.getInstance().getDistanceString(distance, true)
                    v.findViewById<TextView>(R.id.distanceUnitFreeRide).text =
                        UnitHelper.getInstance().getDistanceUnit(distance)
                    v.findViewById<TextView>(R.id.durationFreeRide).text =
                        UnitHelper.getInstance().getDurationString(elapsedTime)
                    v.findViewById<TextView>(R.id.durationUnitFreeRide).text =
                        UnitHelper.getInstance().getDurationUnit(elapsedTime)
                    v.findViewById<TextView>(R.id.avgSpeedFreeRide).text =
                        playManager!!.playData.getSpeedAVGString(avgSpeed)
                    v.findViewById<TextView>(R.id.avgSpeedUnitFreeRide).text =
                        UnitHelper.getInstance()
                            .getUnit(UnitHelper.UNIT_STRING.SPEED)
                    // Elevation is truncated, not rounded, before display.
                    v.findViewById<TextView>(R.id.slopeFreeRide).text = elevation.toInt().toString()
                    v.findViewById<TextView>(R.id.SlopeUnitFreeRide).text =
                        UnitHelper.getInstance().getElevationUnit()
                    // buttons
                    v.findViewById<Button>(R.id.playDialogFreerideResume)
                        .setOnClickListener {
                            // Resume restores the preview from playManager.showBitGym, removes
                            // this fragment, resumes training, and if the status is not FINISH
                            // while the player is idle, shows the message asking for effort to
                            // resume.
                            val activity: TrainingActivity = this.activity as TrainingActivity
                            val trainingFragment: TrainingFragment = activity.trainingFragment
                            trainingFragment.setBitGymPreviewFragmentVisibility(
                                trainingFragment.playManager.showBitGym, true
                            )
                            val fragmentManager = trainingFragment.activity?.supportFragmentManager
                            fragmentManager?.beginTransaction()?.remove(this)?.commit()
                            trainingFragment.resumeTraining(true)
                            if (!(trainingFragment.playManager.trainingStatus == PlayManager.TrainingStatus.FINISH) &&
                                trainingFragment.playManager.isAfk
                            ) {
                                trainingFragment.playManager.showMessage(PlayMessage.PlayMessageType.EFFORT_TO_RESUME)
                            }
                        }
                    v.findViewById<Button>(R.id.playDialogFreerideQuit)
                        .setOnClickListener {
                            // Quit makes the training fragment finish first, then asks the play
                            // manager to finish with true.
                            val activity: TrainingActivity = this.requireActivity() as TrainingActivity
                            activity.trainingFragment.forceFinish()
                            playManager!!.finishTraining(true)
                        }
                }
                else -> {
                    // Title and subtitle both switch on isPause between the paused and completed
                    // texts.
                    v.findViewById<TextView>(R.id.trainingDialogTitle).text = ctx.resources.getString(
                        when (isPause) {
                            true -> R.string.playVideo_session_summary
                            else -> R.string.playVideo_training_complete
                        }
                    )

                    v.findViewById<TextView>(R.id.trainingDialogSubtitle).text =
                        ctx.resources.getString(
                            when (isPause) {
                                true -> R.string.playVideo_training_paused_description
                                else -> R.string.playVideo_training_complete_description
                            }
                        )

                    v.findViewById<TextView>(R.id.videoTitleTextView).text = videoTitle

                    // A completed session always shows 100%; a pause passed 42 shows 42% on both
                    // the bar and the label.
                    percentageCompleted = when (isPause) {
                        true -> percentageCompleted
                        else -> 100
                    }
                    v.findViewById<ProgressBar>(R.id.endTrainingProgressBar)
                        .progress = percentageCompleted

                    v.findViewById<TextView>(R.id.endTrainingProgress).text =
                        "$percentageCompleted%"

                    val trainingInformationView =
                        v.findViewById<View>(R.id.trainingInformations)

                    with(trainingInformationView) {
                        findViewById<TextView>(R.id.distance).text =
                            UnitHelper.getInstance().getDistanceString(distance, true)
                        findViewById<TextView>(R.id.distanceUnit).text =
                            UnitHelper.getInstance().getDistanceUnit(distance)
                        findViewById<TextView>(R.id.duration).text =
                            UnitHelper.getInstance().getDurationString(elapsedTime)
                        findViewById<TextView>(R.id.durationUnit).text =
                            UnitHelper.getInstance().getDurationUnit(elapsedTime)
                        // Speed is converted by UnitHelper, then rounded to one decimal through
                        // Util.round.
                        findViewById<TextView>(R.id.avgSpeed).text = Util.round(
                            UnitHelper.getInstance()
                                .getSpeedFloat(avgSpeed), 1
                        ).toString()
                        findViewById<TextView>(R.id.avgSpeedUnit).text =
                            UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                        findViewById<TextView>(R.id.kcalNumber).text = kCal.toString()
                    }

                    GeneralBindingAdapter.setImageWithGlide(
                        v.findViewById<ImageView>(R.id.endTrainingImage),
                        videoThumbnailUrl
                    )

                    // Demo layouts get no comment, rating or button handlers.
                    if (!isDemo) {
                        with(v.findViewById<View>(R.id.playDialogComments)) {
                            with(findViewById<View>(R.id.writeCommentsLayout)) {
                                findViewById<ImageButton>(R.id.sendCommentButton).setOnClickListener {
                                    onCommentSend()
                                }
                            }
                        }

                        // If paused, training is finished with false first; then a dislike or like
                        // request goes out for whichever box is checked, and the training fragment
                        // is made to finish. view is the view onCreateView returned, so it holds
                        // the same checkboxes as v.
                        v.findViewById<Button>(R.id.playDialogNegativeButton).setOnClickListener {
                            if (isPause) {
                                playManager?.finishTraining(false)
                            }

                            if (view!!.findViewById<CheckBox>(R.id.btnDislike).isChecked) {
                                dislikeVideo()
                            }
                            if (view!!.findViewById<CheckBox>(R.id.btnLike).isChecked) {
                                likeVideo()
                            }

                            val activity: TrainingActivity = this.requireActivity() as TrainingActivity
                            activity.trainingFragment.forceFinish()

                        }
                        // Checking one box unchecks the other, so at most one of the two requests
                        // above is sent.
                        v.findViewById<CheckBox>(R.id.btnLike)
                            .setOnCheckedChangeListener { _, isChecked ->
                                if (isChecked) {
                                    v.findViewById<CheckBox>(R.id.btnDislike).isChecked = false
                                }
                            }
                        v.findViewById<CheckBox>(R.id.btnDislike)
                            .setOnCheckedChangeListener { _, isChecked ->
                                if (isChecked) {
                                    v.findViewById<CheckBox>(R.id.btnLike).isChecked = false
                                }
                            }

                        // A pause gets a resume button; a completed session hides it and tints and
                        // centers the negative button so it stands alone.
                        if (isPause) {
                            v.findViewById<Button>(R.id.playDialogPositiveButton)
                                .setOnClickListener {
                                    val activity: TrainingActivity = this.activity as TrainingActivity
                                    // Resumes training, then, only when a play manager exists,
                                    // restores the preview and clears its paused flag, and finally
                                    // removes this fragment.
                                    activity.trainingFragment.resumeTraining(true)
                                    playManager?.let {
                                        activity.trainingFragment
                                            .setBitGymPreviewFragmentVisibility(
                                                it.showBitGym, true
                                            )
                                        it.paused = false
                                    }
                                    val fragmentManager =
                                        activity.supportFragmentManager
                                    fragmentManager.beginTransaction()
                                        .remove(this)
                                        .commit()
                                }
                        } else {
                            with(v.findViewById<Button>(R.id.playDialogPositiveButton)) {
                                visibility = View.GONE
                            }

                            with(v.findViewById<Button>(R.id.playDialogNegativeButton)) {
                                background.setTint(resources.getColor(R.color.kinoYellow))
                                centerViewInContainer(
                                    v.findViewById<ConstraintLayout>(R.id.endTrainingDialogContainerLayout)
                                )
                            }
                        }
                    }
                }
            }
        }
        return v
    }

    /**
     * Launched in uiScope without waiting for the result; an exception is only logged by the
     * scope's handler.
     */
    private fun likeVideo() {
        uiScope.launch {
            likeVideoAPI()
        }
    }

    /**
     * Needs playManager and its video to be non-null; otherwise !! throws inside the coroutine and
     * the handler logs it.
     */
    suspend fun likeVideoAPI() {
        withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.likeVideo(playManager!!.video!!.id)
        }
    }

    private fun dislikeVideo() {
        uiScope.launch {
            dislikeVideoAPI()
        }
    }

    /**
     * Same contract as likeVideoAPI, calling the dislike endpoint with the current video's id.
     */
    suspend fun dislikeVideoAPI() {
        withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.dislikeVideo(playManager!!.video!!.id)
        }
    }

    /**
     * Closes the keyboard, then does nothing for blank text such as three spaces; otherwise sends
     * the comment as VIDEO_ADDED for a VideoSection or VIDEO_COACHING_ADDED for any other video.
     */
    private fun onCommentSend() {
        com.jalrilia.trainingapps.equipment.helper.Util.closeKeyboard(v, requireContext())
        if (v.findViewById<View>(R.id.writeCommentsLayout)
                .findViewById<EditText>(R.id.writeCommentEditText).text.toString().isNotBlank()
        ) {
            playManager?.let { pm ->
                val type: UpdateComment.CommentsType =
                    if (pm.video is VideoSection) UpdateComment.CommentsType.VIDEO_ADDED else UpdateComment.CommentsType.VIDEO_COACHING_ADDED

                // Throws if the play manager has no video, before any request is built.
                val id: Int = pm.video!!.id

                val comment: String =
                    v.findViewById<View>(R.id.writeCommentsLayout)
                        .findViewById<EditText>(R.id.writeCommentEditText).text.toString()

                // The request is built, observed and sent in one chain; the callbacks below report
                // its result.
                UpdateComment(type,
                    id,
                    comment,
                    object : UpdateCommentInterface {
                        // Marks the video as commented; the toast is shown only while the fragment
                        // is still added, because getString needs an attached fragment.
                        override fun onPostCommentsSuccess() {
                            pm.video!!.hasCommented = true
                            if (this@PlayDialogFragment.isAdded) {
                                Toast.makeText(
                                    pm.context,
                                    getString(R.string.comment_send),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        // Uses a resource id and the play manager's context, so it does not call
                        // getString on this fragment.
                        override fun onPostCommentsError() {
                            Toast.makeText(
                                pm.context, R.string.an_error_occured, Toast.LENGTH_LONG
                            ).show()
                        }

                        override fun onDeleteCommentSuccess() {
                        }

                        override fun onDeleteCommentError() {
                        }

                    }).setObservable().setObserver().send()
            }

            // The field is cleared right after sending, without waiting for the result, and also
            // when there is no play manager.
            v.findViewById<View>(R.id.writeCommentsLayout)
                .findViewById<EditText>(R.id.writeCommentEditText).text.clear()
        }
    }

    /**
     * Records that the activity post succeeded; the id is not stored.
     */
    fun onPostActivitySuccess(activityId: Int) {
        this.hasPostedActivity = true
    }

    /**
     * Posts the change to the main thread through the hosting Activity, so it is safe to call from
     * whichever thread reports the error; if the context is not an Activity, nothing happens.
     */
    fun onPostActivityError() {
        (this.context as? Activity)?.runOnUiThread {
            v.findViewById<Button>(R.id.playDialogPositiveButton)
                .setText(getString(R.string.general_error))
        }
    }

    companion object {
        /**
         * Returns an instance with default fields and a null playManager, since it uses the
         * no-argument constructor.
         */
        fun newInstance() = PlayDialogFragment()
    }
}
