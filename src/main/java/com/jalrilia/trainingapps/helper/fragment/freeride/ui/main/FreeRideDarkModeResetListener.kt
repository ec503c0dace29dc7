/*
 * Click handler that resets the dark-mode and mute switches in the given view to unchecked; it
 * writes no preferences itself.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import android.view.View
import android.widget.Switch
import com.jalrilia.trainingapps.helper.R

class FreeRideDarkModeResetListener(private val v: View) : View.OnClickListener {
    override fun onClick(view: View) {
        (v.findViewById<View>(R.id.switchDarkMode) as Switch).isChecked = false
        (v.findViewById<View>(R.id.switchMute) as Switch).isChecked = false
    }

}
