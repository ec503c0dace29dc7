/*
 * Picks the adapter position a fling should snap to, choosing by horizontal fling velocity among
 * the first visible, the snapped and the last visible items, and reports that position to the
 * listener before returning it.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom SnapHelper for a RecyclerView to scroll one item by one item.
 */
class SnapHelperOneByOne(val onSpanListener: OnSnapListener) : LinearSnapHelper() {

    /**
     * Callback when actual item snap position changes.
     */
    interface OnSnapListener {
        fun onPositionChanged(position: Int)
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return RecyclerView.NO_POSITION

        val currentView: View = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        // The cast fails for any layout manager that is not a LinearLayoutManager or one of its
        // subclasses.
        val llm = layoutManager as LinearLayoutManager
        val firstItemPos = llm.findFirstVisibleItemPosition()
        val lastItemPos = llm.findLastVisibleItemPosition()
        val currentPos = layoutManager.getPosition(currentView)

        val pos = when {
            // Example: velocityX 500 gives the last visible item, exactly 400 gives the snapped
            // item, and 399 or any negative value gives the first visible item.
            velocityX > 400 -> lastItemPos
            velocityX >= 400 -> currentPos
            else -> firstItemPos
        }

        if (pos == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION

        onSpanListener.onPositionChanged(pos)
        return pos
    }
}
