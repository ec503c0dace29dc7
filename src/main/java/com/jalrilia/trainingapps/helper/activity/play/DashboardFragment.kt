/*
 * Shows live workout figures (power, speed, distance, slope, cadence, heart rate and calories) in
 * one of two layouts chosen by a shared preference. It is inflated on an external display's
 * context when the activity provides one. onCreateView must run before the other methods, because
 * every other method reads the lateinit view it sets. Each onLoop call posts one UI-thread pass
 * that fills every field from the PlayManager's play data, then recolors speed from the parent
 * PlayFragment's player rate. setTrainingModeIcon swaps the slope icon for coaching on
 * non-treadmill equipment and returns the fragment so calls can be chained.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class DashboardFragment : Fragment() {

    private lateinit var v: View
    private lateinit var sharedPreferences: SharedPreferences

    private val unitHelper = UnitHelper.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The preference defaults to false, so screen_training_fragment_dashboard is used unless
        // main_metric_display is set to true.
        val useNewLayout = sharedPreferences.getBoolean("main_metric_display", false)
        // Inflate on the external display when one is connected
        val context: Context? = (requireActivity() as TrainingActivity).externalDisplayManager?.secondaryContext ?: context
        // Cloning the inflater into the chosen context makes the layout and its resources resolve
        // against that display.
        val localInflater = inflater.cloneInContext(context)
        v = localInflater.inflate(if (useNewLayout) R.layout.screen_training_fragment_dashboard_speed else R.layout.screen_training_fragment_dashboard, container, false)
        return v
    }

    fun setTrainingModeIcon(trainingMode: PlayManager.TrainingMode, equipmentType: Equipment.EQUIPMENT_TYPE): DashboardFragment {
        if (trainingMode == PlayManager.TrainingMode.COACHING && equipmentType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // Only acts while attached, so requireContext below cannot throw; for treadmill
            // equipment or other modes the layout's icon stays unchanged.
            if (context != null && isAdded) {
                val wattImageView = v.findViewById<ImageView>(R.id.slopeImageView)
                wattImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.entrainement_endurance_grey, null))
            }
        }
        return this
    }

    /**
     * playData is taken as a reference here, so the posted block reads its fields when it runs,
     * not when onLoop was called; nothing happens if there is no activity.
     */
    fun onLoop(playManager: PlayManager, rate: Float) {
        val playData = playManager.playData

        Log.d("ALEXSPEED","dashboard on loop speed string " + playData.speedString)

        activity?.let {
            it.runOnUiThread(object : Runnable {
                override fun run() {
                    // The fragment may detach between posting and running, and
                    // requireParentFragment below needs it attached.
                    if (!isAdded) return
                    //groupe w et rpm
                    val wTextView = v.findViewById<TextView>(R.id.powerTextView)
                    // Any negative value is shown as "--", so -1 gives "--" while 0 gives "0"; the
                    // same rule applies to speed, cadence and heart rate.
                    wTextView.text = if (playData.currentUserWatt >= 0) { playData.currentUserWatt.toString() } else { "--" }

                    val speedTextView = v.findViewById<TextView>(R.id.speedTextView)
                    // The sign test uses the numeric speed, but the text shown is the preformatted
                    // speedString.
                    speedTextView.text = if (playData.currentUserSpeed >= 0) { playData.speedString } else { "--" }

                    Log.d("SAMROWINGSPEED", "speed of Dashboard " + playData.currentUserSpeed)

                    //speed unit
                    val speedUnitTextView = v.findViewById<TextView>(R.id.speedUnitTextView)
                    speedUnitTextView.text = UnitHelper.getUnitWithEquipmentType(playManager.playData.equipmentType.toString())

                    // Throws unless this fragment is nested inside a PlayFragment.
                    val parentFragment = requireParentFragment() as PlayFragment

                    setColorSpeed(parentFragment.playerFragment.getRate(), playManager.trainingMode)

                    val distanceTextView = v.findViewById<TextView>(R.id.distanceTextView)
                    // Distance is truncated to Int before formatting, and a negative distance
                    // shows "0" rather than "--".
                    distanceTextView.text = if (playData.userDistance >= 0) { unitHelper.getDistanceString(playData.userDistance.toInt(),true) } else { "0" }
                    val distanceUnitTextView = v.findViewById<TextView>(R.id.distanceUnitTextView)
                    // The unit is derived from the same truncated distance as the value string.
                    distanceUnitTextView.text = unitHelper.getDistanceUnit(playData.userDistance.toInt())

                    //groupe slope et calories
                    val slopeValue = if (playManager.trainingMode == PlayManager.TrainingMode.COACHING) { playData.currentCoachingInterval.resistancePercentage.toFloat() } else { playData.currentSlope }
                    // In coaching mode the slope field shows the current interval's resistance
                    // percentage instead of the measured slope.
                    context?.let { PlayUtils.manageUiSlopeTextView(it, slopeValue, v.findViewById<TextView>(R.id.slopeTextView)) }
                    v.findViewById<TextView>(R.id.cadenceTextView).text = if (playData.profileStatistic.rpm >= 0) { playData.profileStatistic.rpm.toString() } else { "--" }

                    //groupe bpm
                    v.findViewById<TextView>(R.id.heartRateTextView).text = if (playData.profileStatistic.pulse >= 0) { playData.profileStatistic.pulse.toString() } else { "--" }
                    // Calories are shown as they are, with no check for negative values.
                    v.findViewById<TextView>(R.id.caloriesTextView).text = playManager.calculatedAccumulatedKCalories.toString()
                }
            })
        }
    }

    /**
     * Only challenge mode changes the color: a rate of 0.75 turns speed orange, while 0.8 or more
     * turns it green. In other modes the text view keeps its current color.
     */
    private fun setColorSpeed(rate: Float,trainingMode: PlayManager.TrainingMode) {
        Log.i("RATEPLAYER", "Rate player = $rate")

        context?.let {
            if (trainingMode == PlayManager.TrainingMode.CHALLENGE) {
                if (rate < 0.8) {
                    v.findViewById<TextView>(R.id.speedTextView).setTextColor(it.resources.getColor(R.color.orangeSlopeDifficulty))
                } else {
                    v.findViewById<TextView>(R.id.speedTextView).setTextColor(it.resources.getColor(R.color.greenSlopeDifficulty))
                }
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments Bundle.
         */
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }

}
