/*
 * Save handler of the free-ride settings dialog that copies the dark-mode, mute and camera
 * switches into shared preferences. It then applies them at once by rechecking night mode, muting
 * the resistance sound, resuming training, toggling the camera preview and closing the dialog. The
 * preferences are written before the fragment is refreshed.
 */
package com.jalrilia.trainingapps.helper.fragment.freeride.ui.main

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Switch
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class FreeRideSettingsClickListener(
    private val v: View,
    private val sharedPreferences: SharedPreferences,
    private val context: Context?,
    private val fragment : FreeRideFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        sharedPreferences
            .edit()
            .putBoolean(
                "freeRideDarkMode",
                (v.findViewById<View>(R.id.switchDarkMode) as Switch).isChecked
            )
            .apply()
        sharedPreferences
            .edit()
            .putBoolean(
                "play_settings_mute_resistance_sound",
               (v.findViewById<View>(R.id.switchMute) as Switch).isChecked
            )
            .apply()
        // Stored inverted: a checked camera switch saves hide_bitgym as false.
        sharedPreferences
            .edit()
            .putBoolean(
                "hide_bitgym",
                !(v.findViewById<View>(R.id.switchCamera) as Switch).isChecked
            )
            .apply()
        fragment.checkNightMode()
        fragment.resistanceSoundManager?.mute((v.findViewById<View>(R.id.switchMute) as Switch).isChecked)
        fragment.resumeTraining(true)
        // A non-null context must be a TrainingActivity; its training fragment receives the same
        // inverted camera value saved above.
        if(context != null)
        {
            (context as TrainingActivity).trainingFragment.setBitGymPreviewFragmentVisibility(
                !(v.findViewById<View>(R.id.switchCamera) as Switch).isChecked,true)
        }
        fragment.dialog?.dismiss()
    }

}
