/*
 * Animates a container's height open and closed and through smaller steps, disabling an optional
 * toggle button while each 250 ms animation runs. init measures the container once on its first
 * pre-draw and stores the full height that every later method animates to or from. A hidden start
 * is laid out at height 0 and goes GONE after measuring. toggleSlide picks extends or collapse
 * from isExtends, and decreaseHeight and increaseHeight shift heightMeasured, the height extends
 * reopens to.
 */
package com.jalrilia.trainingapps.helper.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class SlideAnimator(val viewToggleButton: View?, val viewContainerSlider: View,
                    val isStartHide: Boolean) {
    private var containerHeight: Int = 0
    /**
     * Public, and updated only when a resize animation ends, so a second resize started before
     * then runs from the old value.
     */
    var heightMeasured: Int = 0
    /**
     * Flipped by toggleSlide at call time, not when the animation ends.
     */
    var isExtends = !isStartHide
        private set
    /**
     * Until the first pre-draw both sizes are 0, so the resize methods return early.
     */
    private var isMeasured: Boolean = false

    init {
        // Kept visible until measured so the container gets a real width; a GONE view would be
        // laid out without one.
        viewContainerSlider.visibility = View.VISIBLE
        viewContainerSlider.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing itself first makes the measurement run once; returning true lets the
                // frame draw.
                viewContainerSlider.viewTreeObserver.removeOnPreDrawListener(this)
                // An exact width with an unspecified height makes measuredHeight the content's
                // natural height at that width.
                val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(viewContainerSlider.width, View.MeasureSpec.EXACTLY)
                val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                viewContainerSlider.measure(widthSpec, heightSpec)
                // Stores the laid-out height, or, when isStartHide laid it out at height 0, the
                // height its content measures at its width.
                containerHeight = if (isStartHide) viewContainerSlider.measuredHeight else viewContainerSlider.height
                heightMeasured = containerHeight

                viewContainerSlider.visibility = if (isStartHide) View.GONE else View.VISIBLE
                isMeasured = true
                return true
            }
        })
        // Height 0 is set before the first draw so a hidden container never shows at full size.
        if (isStartHide) {
            viewContainerSlider.layoutParams.height = 0
            viewContainerSlider.requestLayout()
        }
    }

    fun extends() {
        // Grows from 1 to heightMeasured, which is still 0 if called before the first pre-draw.
        val animation: ValueAnimator = slideAnimator(1, this.heightMeasured)
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                viewContainerSlider.visibility = View.VISIBLE
                viewToggleButton?.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator?) {
                viewToggleButton?.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animation.duration = 250
        animation.start()
    }

    fun collapse() {
        // Shrinks from the current laid-out height rather than heightMeasured, and goes GONE only
        // at the end.
        val animation: ValueAnimator = slideAnimator(viewContainerSlider.height, 1)
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                viewToggleButton?.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator?) {
                viewContainerSlider.visibility = View.GONE
                viewToggleButton?.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
        animation.duration = 250
        animation.start()
    }

    /**
     * Each frame writes the animated value into layoutParams.height and requests layout; callers
     * add the listeners and duration and start the animation.
     */
    private fun slideAnimator(start: Int, end: Int): ValueAnimator {
        val animator: ValueAnimator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                val value: Int = valueAnimator!!.animatedValue as Int
                val layoutParams: ViewGroup.LayoutParams = viewContainerSlider.layoutParams
                layoutParams.height = value
                viewContainerSlider.layoutParams = layoutParams
                viewContainerSlider.requestLayout()
            }
        })
        return animator
    }

    fun toggleSlide() {
        if (isExtends) {
            collapse()
        } else {
            extends()
        }
        isExtends = !isExtends
    }

    /**
     * Example: with heightMeasured 400 and height 150, the view animates from 400 to 250, and
     * heightMeasured becomes 250 at the end.
     */
    fun decreaseHeight(height: Int) {
        if (!isMeasured) return
        val newHeight: Int = heightMeasured - height
        val animation: ValueAnimator = slideAnimator(heightMeasured, newHeight)
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                viewToggleButton?.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator?) {
                viewToggleButton?.isEnabled = true
                heightMeasured = newHeight
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animation.duration = 250
        animation.start()
    }

    fun increaseHeight() {
        if (!isMeasured) return
        // Returns to the height measured in init, however many decreases came before.
        val animation: ValueAnimator = slideAnimator(heightMeasured, containerHeight)
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                viewToggleButton?.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator?) {
                viewToggleButton?.isEnabled = true
                heightMeasured = containerHeight
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animation.duration = 250
        animation.start()
    }

}
