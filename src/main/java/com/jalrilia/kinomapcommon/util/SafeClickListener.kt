/*
 * Drops clicks that come within defaultInterval milliseconds of the last accepted one, timed by
 * elapsedRealtime. With 1000, taps at t and t+600 ms run once, and a tap at t+1000 runs again.
 */
package com.jalrilia.kinomapcommon.util

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {

        if (((SystemClock.elapsedRealtime() - lastTimeClicked) < defaultInterval)) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()

        onSafeClick(v)
    }
}
