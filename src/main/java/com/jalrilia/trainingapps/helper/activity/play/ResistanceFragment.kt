/*
 * Shows and adjusts the training resistance for the user's primary equipment inside the training
 * screen, choosing one of three layouts from the equipment's resistance type. The fragment is
 * created first, then initResistance picks the type and wires the matching widgets; later updates
 * arrive through updateNonInteractiveProgress, updateResistanceKettler and
 * updateTestSlopeTextView, which post their work to the UI thread. Video, training mode, play
 * manager and mirroring state are read from the hosting TrainingActivity on each access, while
 * level offsets, difficulty rate and level maxima live in the ProfileManager singleton. The
 * interactive layout splits a percentage across two progress bars at the 100 boundary.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayManager.TrainingMode
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.ResistanceType
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.checkNonInteractivePercentageValue
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.checkPercentageValue
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.getCoef
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.getResistanceTypeFromPrimaryEquipment
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils.getValueToDisplay
import com.jalrilia.trainingapps.helper.profile.ProfileManager

class ResistanceFragment :
    CollapsableFragment(CollapsableFragment.CollapsedPreferences.RESISTANCE) {
    /**
     * Read once at construction, so a primary equipment changed later is not seen here, unlike the
     * methods that fetch it from ProfileManager again.
     */
    private val equipment: Equipment?
    private val gradientFeelInterval = 100
    private var tmpLastHit = 0
    private var resistance = gradientFeelInterval
    /**
     * Assigned only in initResistance, and only when equipment is non-null, so
     * manageResistanceType must not run before it.
     */
    private lateinit var resistanceType: ResistanceType

    /**
     * Each of these properties calls requireActivity, so reading them while the fragment is
     * detached throws an IllegalStateException.
     */
    private val video: VideoObject?
        get() = (requireActivity() as TrainingActivity).video
    private val trainingMode: TrainingMode
        get() = (requireActivity() as TrainingActivity).trainingMode
    private val playManager: PlayManager
        get() = (requireActivity() as TrainingActivity).playManagerInstance
    private val isMirroring: Boolean
        get() = (requireActivity() as TrainingActivity).isMirroring

    init {
        tmpLastHit = 0
        val profile = ProfileManager.getInstance()
        equipment = profile.primaryEquipment
        resistance = gradientFeelInterval
        // Initial resistance percentage derived from the equipment's level offset
        if (equipment != null) {
            // Treadmill example: levelOffset 2 gives 100 + 10 = 110. Other equipment: levelOffset
            // 2 gives (2 + 10) * 10 = 120, and levelOffset -10 gives 0.
            resistance =
                if (equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                    (gradientFeelInterval + 5 * equipment.levelOffset).toInt()
                } else {
                    ((equipment.levelOffset + 10) * 10).toInt()
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val externalDisplayManager =
            (requireActivity() as TrainingActivity).externalDisplayManager
        // Inflates with the external display's context when one exists, so resources and themes
        // match the screen the layout is shown on.
        val context = externalDisplayManager?.secondaryContext ?: this.context
        val inflaterLocal = inflater.cloneInContext(context)
        // The layout is stored in v before the superclass call; the view returned to the framework
        // comes from that call.
        v = inflaterLocal.inflate(
            R.layout.screen_training_fragment_resistance,
            container,
            false
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Needs the fragment's view to exist and video to be non-null, because manageResistanceType
     * uses requireView and video is force-unwrapped. The constructor's level-offset value is
     * replaced here by getValueToDisplay.
     */
    fun initResistance() {
        if (equipment == null) return
        resistanceType = getResistanceTypeFromPrimaryEquipment(equipment)
        resistance =
            getValueToDisplay(trainingMode, video!!, playManager)
        manageResistanceType()
    }

    private fun manageResistanceType() {
        when (resistanceType) {
            ResistanceType.INTERACTIVE -> {
                val increaseBtn =
                    requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton)
                // Clicks are turned off while the resistance and level offset change and then
                // turned back on.
                increaseBtn.setOnClickListener {
                    it.isClickable = false
                    this.updateProgress(getCoef(equipment))
                    it.isClickable = true
                }
                // While mirroring, both adjust buttons are hidden, leaving the display read-only.
                if (isMirroring) {
                    increaseBtn.visibility = View.GONE
                }

                val reduceBtn =
                    requireView().findViewById<ImageButton>(R.id.screenTrainingChartsInteractiveReduceResistanceImageButton)
                reduceBtn.setOnClickListener {
                    it.isClickable = false
                    this.updateProgress(-getCoef(equipment))
                    it.isClickable = true
                }
                if (isMirroring) {
                    reduceBtn.visibility = View.GONE
                }

                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive50To100ProgressBar).max =
                    gradientFeelInterval
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar).max =
                    gradientFeelInterval
                // A zero coefficient passes the limit check, leaves resistance and the level
                // offset unchanged, and animates from the current value to itself, which fills the
                // bars and label for the first time.
                updateProgress((0).toFloat())
                requireView().findViewById<ConstraintLayout>(R.id.screenTrainingChartsInteractiveContainer).visibility =
                    View.VISIBLE
            }

            ResistanceType.NON_INTERACTIVE -> {
                // In coaching mode the video is cast to VideoCoaching; treadmill coaching videos,
                // and section videos played on a treadmill, use a 0 to 15 scale.
                if (trainingMode === TrainingMode.COACHING
                    && (video as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()
                ) {
                    requireView().findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).max =
                        15
                } else if (video is VideoSection) {
                    val profileManager = ProfileManager.getInstance()
                    val equipment = profileManager.primaryEquipment
                    if (equipment.isTreadmill) {
                        requireView().findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).max =
                            15
                    }
                }

                // Treadmills get the slope icon and every other equipment gets the endurance icon.
                if (equipment != null && context != null) {
                    val imageView =
                        requireView().findViewById<ImageView>(R.id.screenTrainingDifficultyTypeIconImageView)
                    imageView.setImageDrawable(
                        resources.getDrawable(
                            if (equipment.isTreadmill) R.drawable.entrainement_pente_black else R.drawable.entrainement_endurance,
                            null
                        )
                    )
                }
                v!!.findViewById<ConstraintLayout>(R.id.screenTrainingChartsNoInteractiveContainer).visibility =
                    View.VISIBLE
            }

            ResistanceType.KETTLER -> {
                v!!.findViewById<ConstraintLayout>(R.id.screenTrainingChartsRacerSContainer).visibility =
                    View.VISIBLE
                val plusBtn =
                    v!!.findViewById<ImageButton>(R.id.screenTrainingChartsRacerSIncreaseResistanceImageButton)
                // Both buttons get the same listener, which tells them apart by view id.
                manageButtonKettler(plusBtn)

                val moinsBtn =
                    v!!.findViewById<ImageButton>(R.id.screenTrainingChartsRacerSReduceResistanceImageButton)
                manageButtonKettler(moinsBtn)

                updateResistanceKettler()
            }

            else -> {}
        }
    }

    private fun manageButtonKettler(button: ImageButton) {
        button.setOnClickListener {
            // Any button other than the increase button lowers the offset.
            if (it.id == v!!.findViewById<ImageButton>(R.id.screenTrainingChartsRacerSIncreaseResistanceImageButton).id) {
                ProfileManager.getInstance().increaseLevelOffset()
            } else {
                ProfileManager.getInstance().decreaseLevelOffset()
            }
            updateResistanceKettler()
        }
    }

    /**
     * Example: targetLevel 8 with offset -3 shows "8(-3)", offset 2 shows "8(+2)", offset 0 shows
     * just "8". The offset is read before posting to the UI thread, while targetLevel is read when
     * the posted block runs.
     */
    fun updateResistanceKettler() {
        val profile = ProfileManager.getInstance()
        val equipment = profile.primaryEquipment
        val offset = equipment.levelOffset.toInt()
        activity?.runOnUiThread {
            val text = StringBuilder()
            text.append(equipment.targetLevel)
            if (offset != 0) {
                if (offset > 0) {
                    text.append("(+$offset)")
                } else if (offset < 0) {
                    text.append("($offset)")
                }
            }
            v!!.findViewById<TextView>(R.id.resistanceRacerSValue).text =
                text.toString()
        }
    }

    /**
     * The percentage is checked before the equipment test, then all view and text work is posted
     * to the UI thread. Besides the label, a spoken sentence is built and stored in
     * playManager.resistanceString.
     */
    fun updateNonInteractiveProgress(percentage: Int) {
        val checkedNonInter =
            checkNonInteractivePercentageValue(percentage)

        equipment ?: return
        activity?.runOnUiThread {
            val profileManager = ProfileManager.getInstance()
            // && binds tighter than ||, so a home trainer always takes levelMax as the bar max,
            // while a bike does so only when levelMax is non-zero.
            if (equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER
                || equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_BIKE && profileManager.levelMax != 0
            ) {
                v!!.findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).max =
                    profileManager.levelMax
            }

            // Animates from the bar's current progress, so repeated calls continue from wherever
            // the last animation left it.
            ObjectAnimator.ofInt(
                v!!.findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar),
                "progress",
                v!!.findViewById<ProgressBar>(R.id.screenTrainingResistanceNoInteractiveProgressBar).progress,
                checkedNonInter
            ).start()
            val textView =
                v!!.findViewById<TextView>(R.id.screenTrainingChartsPercentResistanceNoInteractive)
            // Coaching treadmill videos show an incline label; coaching mode or non-treadmill
            // equipment shows levels or a percentage; the remaining case, a treadmill outside
            // coaching, shows incline too.
            val text: CharSequence =
                if (trainingMode === TrainingMode.COACHING
                    && (video as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()
                ) {
                    requireContext().resources.getString(
                        R.string.incline_title
                    ) + " " + checkedNonInter + " %"
                } else if (trainingMode === TrainingMode.COACHING
                    || !equipment.isTreadmill
                ) {
                    if (equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER
                        || equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_BIKE && profileManager.levelMax != 0
                    ) {
                        String.format(
                            requireContext().resources.getString(
                                R.string.playVideo_into_resistance
                            ), checkedNonInter
                        )
                    } else {
                        String.format(
                            requireContext().resources.getString(
                                R.string.chart_percentage_resistance
                            ), checkedNonInter
                        )
                    }
                } else {
                    requireContext().resources.getString(
                        R.string.incline_title
                    ) + " " + checkedNonInter + " %"
                }

            textView.text = text

            // The spoken text says levels whenever levelMax is non-zero and percentages otherwise,
            // with incline wording for treadmills and resistance wording for everything else.
            val textValue: String = if (profileManager.levelMax != 0) {
                if (equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                        String.format(
                            requireContext().resources.getString(
                                R.string.text_to_speech_shift_incline_levels
                            ), checkedNonInter
                        )
                    } else {
                        String.format(
                            requireContext().resources.getString(
                                R.string.text_to_speech_shift_resistance_levels
                            ), checkedNonInter
                        )
                    }
            } else {
                    if (equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                        String.format(
                            requireContext().resources.getString(
                                R.string.text_to_speech_shift_incline
                            ), checkedNonInter
                        )
                    } else {
                        String.format(
                            requireContext().resources.getString(
                                R.string.text_to_speech_shift_resistance
                            ), checkedNonInter
                        )
                    }
                }

            playManager.resistanceString = textValue
        }
    }

    /**
     * The limit check uses the profile's difficultyRate, ±10 or ±20 on a treadmill, and stops only
     * moves further past that limit. Example: resistance 100 with coef 0.5 becomes 105 before
     * checkPercentageValue, and the level offset goes up by one step.
     */
    private fun updateProgress(coef: Float) {
        val equipment = equipment ?: return
        var max = 10
        if (equipment.type === Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            max = 20
        }

        val profileManager = ProfileManager.getInstance()
        if ((coef < 0 && profileManager.difficultyRate <= -max) || (coef > 0 && profileManager.difficultyRate >= max)) return
        val old = resistance
        resistance = resistance + (coef * 10).toInt()
        resistance = checkPercentageValue(resistance)
        // The level offset moves by one step per call whatever the size of coef; only its sign
        // matters.
        updateSlopeEquipment(coef)
        updateUiProgressbar(old, resistance)
    }

    /**
     * Example: going from 105 to 110 animates the upper bar from 5 to 10. Going from 105 to 100
     * resets the upper bar from 5 to 0, since its progress is exactly 5, then animates the lower
     * bar from 105 to 100.
     */
    fun updateUiProgressbar(oldResistance: Int, currentResistance: Int) {
        // Values above gradientFeelInterval are shown on the second progress bar
        if (currentResistance <= gradientFeelInterval) {
            // Only an upper bar sitting at exactly 5 is reset; any other value is left as it is
            // when the value drops to or below 100.
            if (requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar).progress == 5) {
                ObjectAnimator.ofInt(
                    requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar),
                    "progress",
                    oldResistance - gradientFeelInterval,
                    0
                ).start()
            }

            ObjectAnimator.ofInt(
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive50To100ProgressBar),
                "progress",
                oldResistance,
                currentResistance
            ).start()
        } else {
            // Crossing upward, for example from 95 to 105, animates the upper bar from -5 to 5 and
            // leaves the lower bar where it was.
            ObjectAnimator.ofInt(
                requireView().findViewById<ProgressBar>(R.id.screenTrainingChartsInteractive100To150ProgressBar),
                "progress",
                oldResistance - gradientFeelInterval,
                currentResistance - gradientFeelInterval
            ).start()
        }

        // For example 105 is shown as "105 %".
        requireView().findViewById<TextView>(R.id.screenTrainingChartsInteractivePesistanceTextview).text =
            String.format("%1s %%", currentResistance)
    }


    private fun updateSlopeEquipment(coef: Float) {
        if (coef > 0) {
            ProfileManager.getInstance().increaseLevelOffset()
        } else if (coef < 0) {
            ProfileManager.getInstance().decreaseLevelOffset()
        }
    }


    /**
     * Shows slopeToSend plus difficultyRate, then the rate itself with an explicit plus sign when
     * positive; a negative rate prints its own minus sign and zero prints no sign.
     */
    fun updateTestSlopeTextView() {
        activity?.runOnUiThread {
            v!!.findViewById<TextView>(R.id.testSlopeTextView).visibility = View.VISIBLE
            val text = StringBuilder()
            val profileManager = ProfileManager.getInstance()
            text.append(
                profileManager.slopeToSend + profileManager.difficultyRate
            )
            text.append(" ")
            if (profileManager.difficultyRate > 0) {
                text.append("+")
            }
            text.append(profileManager.difficultyRate)

            v!!.findViewById<TextView>(R.id.testSlopeTextView).text =
                text.toString()
        }
    }
}
