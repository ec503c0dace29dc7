/*
 * Timer task that replays the signage fragment's resistance animation on the UI thread, using the
 * fragment's current resistance text and dark-mode flag. It does this only while resistance is
 * non-interactive. requireActivity means the fragment must be attached when the task fires.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import com.jalrilia.trainingapps.helper.activity.play.PlayUtils
import java.util.TimerTask

class FreeRideResistanceTimerTask(private val fragment: FreeRideFragment) : TimerTask() {
    override fun run() {
        fragment.requireActivity().runOnUiThread {
            if(fragment.resistanceType == PlayUtils.ResistanceType.NON_INTERACTIVE)
            {
                fragment.signageTrainingFragment
                    .launchAnimationResistance(
                        fragment.stringResistanceSignage,
                        fragment.darkMode,
                        1.0f
                    )
            }


        }
    }

}
