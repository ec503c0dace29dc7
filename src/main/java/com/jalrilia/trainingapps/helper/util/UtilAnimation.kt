package com.jalrilia.trainingapps.helper.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View

/**
 * Fades for the training signage.
 */
class UtilAnimation {

    /**
     * Fades [view] in from transparent to [alpha] and back out, [times] times, each way taking
     * [duration] ms. The view ends transparent.
     */
    fun faderRepeat(view: View, duration: Long, times: Int, context: Context, alpha: Float) {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, alpha).apply {
            this.duration = duration
            repeatMode = ValueAnimator.REVERSE
            repeatCount = times * 2 - 1
            start()
        }
    }
}
