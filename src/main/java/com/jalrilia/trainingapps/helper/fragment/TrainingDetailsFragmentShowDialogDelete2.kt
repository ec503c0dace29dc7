/*
 * Click listener that closes the MaterialDialog it was given, whichever view was clicked.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class TrainingDetailsFragmentShowDialogDelete2(private val dialog: MaterialDialog) :
    View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
