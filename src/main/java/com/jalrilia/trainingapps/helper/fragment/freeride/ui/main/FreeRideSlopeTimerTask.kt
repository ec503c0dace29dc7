/*
 * Timer task that commits the user's selected slope as the current slope on the UI thread. It
 * starts a new period by recording the elapsed seconds and distance at that moment. It also copies
 * the slope into the play data and refreshes the slope text and colours.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import android.view.View
import android.widget.TextView
import com.jalrilia.trainingapps.helper.R
import java.util.TimerTask

class FreeRideSlopeTimerTask(private val fragment: FreeRideFragment) : TimerTask() {
    override fun run() {
        fragment.requireActivity().runOnUiThread {
            fragment.currentSlope = fragment.selectSlope
            fragment.startTimePeriod = (fragment.playManager.elapsedTimeInMs / 1000)
            fragment.distancePeriod = fragment.playManager.playData.userDistance.toInt()
            fragment.periodIscChangeable = true
            fragment.playManager.playData.currentSlope = fragment.selectSlope
            (fragment.v.findViewById<View>(R.id.valueSlopePeriod) as TextView).text = Integer.toString(fragment.selectSlope.toInt())
            (fragment.v.findViewById<View>(R.id.valueSlopePeriod) as TextView).setTextColor(fragment.getColorSlope(fragment.selectSlope))
            (fragment.v.findViewById<View>(R.id.textView150) as TextView).setTextColor(fragment.getColorSlope(fragment.selectSlope))
            fragment.indexUpdateAfterChangeResistance = 9

        }
    }

}
