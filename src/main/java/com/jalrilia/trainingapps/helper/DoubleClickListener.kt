/*
 * Detects double clicks by comparing each click's time with the one before it. Subclasses supply
 * onDoubleClick.
 */
package com.jalrilia.trainingapps.helper

import android.view.View

abstract class DoubleClickListener : View.OnClickListener {
    var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        // Clicks at 1000 and 1400 ms fire. A third click at 1800 fires again, because every click
        // resets lastClickTime.
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleClick(v)
        }
        lastClickTime = clickTime
    }

    abstract fun onDoubleClick(v: View)

    companion object {
        private const val DOUBLE_CLICK_TIME_DELTA: Long = 500 // milliseconds
    }
}
