/*
 * Moves a ConstraintLayout guideline on each animation frame by writing the animator's current
 * value into its end offset. The animator must produce Int values, or the cast fails.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

internal class GuidelineAnimatorUpdateListener(private val animator: ValueAnimator, private val guideline: Guideline) : ValueAnimator.AnimatorUpdateListener {

    // region public method

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val params = guideline.layoutParams as ConstraintLayout.LayoutParams
        // Reads the stored animator rather than the callback argument, and guideEnd is the
        // distance in pixels from the parent's end.
        params.guideEnd = animator.animatedValue as Int
        // Reassigning the params and requesting layout make the new offset take effect.
        guideline.layoutParams = params
        guideline.requestLayout()
    }
    // endregion
}
