/*
 * Copies the profile name input into the displayed profile name label on the UI thread.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.widget.EditText
import android.widget.TextView

import com.jalrilia.trainingapps.helper.R

internal class ProfileNameRunnable(private val listener: ProfileNameEditorActionListener):
    Runnable {
    override fun run() {
        val profileNameField: EditText = listener.getDetails().v.findViewById(R.id.profileNameField)
        // Blank or whitespace-only input leaves the label unchanged. For example, "  " is ignored,
        // while "Road" replaces the label text.
        if (!profileNameField.text.isBlank()) {
            val profileName: TextView = listener.getDetails().v.findViewById(R.id.profileName)
            val profileNameFieldBis: EditText = listener.getDetails().v.findViewById(R.id.profileNameField)
            profileName.text = profileNameFieldBis.text
        }
    }
}
