/*
 * Shows a training timer panel: elapsed hours, minutes and seconds, a progress bar, the time or
 * distance left and a playback-rate icon. onCreateView inflates the layout, on the activity's
 * external display context when one exists, and keeps the root in v. Callers then push values
 * through update, which runs on the UI thread and reads the current rate from the parent
 * PlayFragment's player. setRateIcon remembers the last icon, so the image changes only when the
 * rate band changes.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.Util
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class TimerFragment : Fragment() {
    /**
     * Root view set in onCreateView; while it is null, update and hideButtons change nothing.
     */
    var v: View? = null

    companion object {
        fun newInstance(): TimerFragment = TimerFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate on the external display when one is attached
        val context = (requireActivity()as TrainingActivity).externalDisplayManager?.secondaryContext ?: this.context
        // Cloning the inflater makes resources resolve against the chosen context, so the layout
        // matches the screen it is shown on.
        v = inflater.cloneInContext(context)
            .inflate(R.layout.screen_training_fragment_timer, container, false)
        return v
    }

    fun update(elapsedTimeInSecond: Long, percentageComplete: Int, timerOrDistanceLeft: String) {
        // Posting to runOnUiThread lets callers on any thread update views, and the isAdded check
        // drops calls arriving after detachment, before requireParentFragment could fail.
        context?.let {context ->
            (context as Activity).runOnUiThread {
                if (!isAdded) return@runOnUiThread
                v?.let { v ->

                    val player = (requireParentFragment() as PlayFragment).playerFragment
                    val rate = player.getRate()

                    Log.i("debugreconnect","Update Timer : " +
                            "\n- elapsedTime in second : $elapsedTimeInSecond" +
                            "\n- Percentage Complete : $percentageComplete" +
                            "\n- Time or distance left : $timerOrDistanceLeft" +
                            "\n-video rate : $rate")

                    // Only in CHALLENGE mode does setRateIcon also tint the icon.
                    setRateIcon(rate,(context as TrainingActivity).trainingFragment.playManager.trainingMode == PlayManager.TrainingMode.CHALLENGE)

                    val timerHoursTextView = v.findViewById(R.id.timerHoursTextView) as TextView
                    timerHoursTextView.text = (Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond).get(0))

                    val timerMinutesTextView = v.findViewById(R.id.timerMinutesTextView) as TextView
                    timerMinutesTextView.text = (Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond).get(1))

                    val timerSecondsTextView = v.findViewById(R.id.timerSecondsTextView) as TextView
                    timerSecondsTextView.text = (Util.arrayHourMinuteSecondFromSeconds(elapsedTimeInSecond).get(2))

                    val screenTrainingTimerProgressBar = v.findViewById(R.id.screenTrainingTimerProgressBar) as ProgressBar
                    screenTrainingTimerProgressBar.progress = percentageComplete

                    val timeOrDistanceLeftTextView = v.findViewById(R.id.timeOrDistanceLeftTextView) as TextView
                    timeOrDistanceLeftTextView.text = timerOrDistanceLeft

                }
            }
        }
    }

    /**
     * Last icon shown; starting at ic_play means a normal rate on the first update causes no
     * redraw.
     */
    var currentRateSrc = R.drawable.ic_play
    internal fun setRateIcon(videoRate: Float, isChallenge: Boolean) {
        context?.let {context ->
            val rate = videoRate.toDouble()
            // Above 1.2 gives fast forward and below 0.8 gives slow; for example 1.25 is fast,
            // while exactly 1.2 or 0.8 stay on play.
            val src = when {
                rate > 1.2 -> R.drawable.ic_play_fast_forward
                rate < 0.8 -> R.drawable.ic_play_slow
                else -> R.drawable.ic_play
            }
            // Icon and tint are touched only when the band changes.
            if (src != currentRateSrc) {
                view!!.findViewById<ImageView>(R.id.statePlayImageView).setImageDrawable(resources.getDrawable(src, null))
                if(isChallenge){
                    setColorImageState(context, videoRate)
                }
                currentRateSrc = src
            }
        }
    }

    private fun setColorImageState(context: Context, videoRate: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getColorStateList(int) needs API 23, so older devices keep their tint; rates under
            // 0.8 tint orange, others green.
            view!!.findViewById<ImageView>(R.id.statePlayImageView)
                .imageTintList = context.getColorStateList(
                if(videoRate<0.8)
                    R.color.orangeSlopeDifficulty
                else
                    R.color.greenSlopeDifficulty)

        }
    }
    /**
     * Safe calls make this do nothing before inflation or if either button is missing.
     */
    fun hideButtons(){
        v?.findViewById<ImageButton>(R.id.pauseButton).let {
            it?.visibility = View.INVISIBLE
        }
        v?.findViewById<ImageButton>(R.id.settingsButton).let {
            it?.visibility = View.INVISIBLE
        }
    }
}
