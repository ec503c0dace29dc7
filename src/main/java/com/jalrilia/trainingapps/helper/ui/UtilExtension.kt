package com.jalrilia.trainingapps.helper.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * The view needs an id and must be a child of the container. Only the horizontal constraints
 * change; the cloned vertical ones are kept.
 */
fun View.centerViewInContainer(constraintLayoutContainer: ConstraintLayout) {

    val constraintSet = ConstraintSet()
    constraintSet.clone(constraintLayoutContainer)
    // This connects control view to the center of the parent container
    constraintSet.connect(
        this.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
    constraintSet.connect(
        this.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)

    // Then we apply this change to the container
    constraintSet.applyTo(constraintLayoutContainer)
}
