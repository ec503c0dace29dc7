/*
 * Opens the followers overlay on the scheduling screen. It shows the results dialog and hides the
 * save button, plus the delete button in editable mode. It then wires the back button to reverse
 * those visibility changes. The recycler is refreshed both when the overlay opens and when it
 * closes.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import android.widget.Button
import com.jalrilia.trainingapps.helper.R

internal class ScheduleSessionFragmentSeeAllClickListener(private val fragment: ScheduleSessionFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.context != null) {
            fragment.requireView().findViewById<View>(R.id.resultFollowersDialog)?.visibility =
                View.VISIBLE
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the screen
            // does not shift while the overlay is shown.
            fragment.requireView().findViewById<Button>(R.id.saveButton)?.visibility =
                View.INVISIBLE
            if (fragment.isEditableMode){
                fragment.requireView().findViewById<Button>(R.id.deleteButton)?.visibility =
                    View.INVISIBLE
            }
            // setOnClickListener replaces any earlier listener, so opening the overlay several
            // times leaves only one back handler.
            fragment.requireView().findViewById<Button>(R.id.backButton)
                ?.setOnClickListener { _ ->
                    fragment.requireView().findViewById<View>(R.id.resultFollowersDialog)?.visibility =
                        View.INVISIBLE
                    fragment.requireView().findViewById<Button>(R.id.saveButton)?.visibility =
                        View.VISIBLE

                    if (fragment.isEditableMode){
                        fragment.requireView().findViewById<Button>(R.id.deleteButton)?.visibility =
                            View.VISIBLE
                    }
                    fragment.updateRecycler()
                }
            fragment.updateRecycler()

        }
    }
}
