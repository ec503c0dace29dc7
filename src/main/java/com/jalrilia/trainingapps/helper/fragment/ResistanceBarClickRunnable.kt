package com.jalrilia.trainingapps.helper.fragment

import android.view.View

/** Rend la barre de résistance de nouveau cliquable */
internal class ResistanceBarClickRunnable(private val view: View) : Runnable {
    /**
     * Sets a view property, so it must run on the UI thread.
     */
    override fun run() {
        view.isClickable = true
    }
}
