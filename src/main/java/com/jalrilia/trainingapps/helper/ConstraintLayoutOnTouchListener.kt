package com.jalrilia.trainingapps.helper

import android.util.Log
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Treats a down/up pair as a swipe only when one axis moves more than MIN_DISTANCE. Horizontal is
 * checked first, so a long diagonal reports only the horizontal swipe.
 */
open class ConstraintLayoutOnTouchListener : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f

    /**
     * Called when a right to left swipe has been detected.
     */
    open fun onRightToLeftSwipe() {
        Log.i(logTag, "RightToLeftSwipe!")
    }

    /**
     * Called when a left to right swipe has been detected.
     */
    open fun onLeftToRightSwipe() {
        Log.i(logTag, "LeftToRightSwipe!")
    }

    /**
     * Called when a top to bottom swipe has been detected.
     */
    open fun onTopToBottomSwipe() {
        Log.i(logTag, "onTopToBottomSwipe!")
    }

    /**
     * Called when a bottom to top swipe has been detected.
     */
    open fun onBottomToTopSwipe() {
        Log.i(logTag, "onBottomToTopSwipe!")
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on DOWN is what keeps the rest of the gesture, including UP, coming
            // to this listener.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                upX = event.x
                upY = event.y

                // Each delta is down minus up. Down at x=50 and up at x=200 gives -150, which is a
                // left-to-right swipe.
                val deltaX: Float = downX - upX
                // Screen y grows downward, so a negative deltaY means a top-to-bottom swipe.
                val deltaY: Float = downY - upY

                // horizontal swipe detection
                if (abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe()
                        return true
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe()
                        return true
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + abs(deltaX).toString() + " long horizontally, need at least " + MIN_DISTANCE.toString())
                }

                // vertical swipe detection
                if (abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe()
                        return true
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe()
                        return true
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + abs(deltaY).toString() + " long vertically, need at least " + MIN_DISTANCE.toString())
                }

                // A short movement is not consumed, so the view can still handle it normally.
                return false
            }
        }
        return false
    }

    companion object {
        const val logTag = "ActivitySwipeDetector"
        /**
         * The threshold is in the event's coordinate units and must be strictly exceeded: a move
         * of exactly 100 does not count.
         */
        const val MIN_DISTANCE = 100
    }
}
