/*
 * Runnable that makes the given view clickable again when run.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View

internal class ResistanceBarClickRunnable2(private val view: View) : Runnable {
    override fun run() {
        view.isClickable = true
    }
}
