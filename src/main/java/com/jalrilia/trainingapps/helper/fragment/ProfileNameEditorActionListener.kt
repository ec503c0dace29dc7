/*
 * Forwards any editor action on the profile name field to a ProfileNameRunnable on the UI thread.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.KeyEvent
import android.widget.TextView

internal class ProfileNameEditorActionListener(private val details: MyEquipmentDetails): TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        details.activity?.runOnUiThread(ProfileNameRunnable(this))
        // Returns false so the action is not reported as handled.
        return false
    }

    fun getDetails(): MyEquipmentDetails {
        return details
    }
}
