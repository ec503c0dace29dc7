/*
 * Adds spacing around items of a grid RecyclerView, turning a dimension resource into pixels and
 * choosing left, top, right and bottom insets from the item's adapter position, the screen
 * orientation and a tablet flag. The first three positions get fixed insets that depend on
 * orientation, while later items depend on the tablet flag and, on phones, on their column.
 * Resources are read again for every item laid out.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridLayoutManagerOffset(
    val context: Context,
    val spacing: Int,
    private val spanCount: Int
    ) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // spacing is a dimension resource id, not a pixel count; a 16px dimension gives px = 16.
        val px = context.resources.getDimensionPixelSize(spacing)
        val position: Int = parent.getChildAdapterPosition(view) // item position
        // Column within the row, from 0 to spanCount-1; with spanCount 2, position 5 gives column
        // 1.
        val column = position % spanCount
        if(position != RecyclerView.NO_POSITION) {
            if (position == 0) {
                val isLandscape =
                    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isLandscape)
                {
                    // Indexed assignment calls Rect.set(left, top, right, bottom), so px = 16
                    // gives left 8, top 16, right 8, bottom 0.
                    outRect[px / 2, px, px / 2] = 0
                } else if (!isLandscape)
                {
                    outRect[px, px, px] = 0
                }
            } else if (position == 1) {
                val isLandscape =
                    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isLandscape)
                {
                    outRect[px / 2, 0, px / 2] = 0
                } else if (!isLandscape)
                {
                    // In portrait, positions 1 and 2 get no inset at all.
                    outRect[0, 0, 0] = 0
                }

            } else if (position == 2) {
                val isLandscape =
                    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isLandscape)
                {
                    outRect[px / 2, 0, px / 2] = 0
                } else if (!isLandscape)
                {
                    outRect[0, 0, 0] = 0
                }
            } else {
                val isTablet = context.resources.getBoolean(R.bool.isTablet)

                // on phones, spacing depends on the item's column
                if(!isTablet &&column == spanCount-1){
                    outRect.left = px
                    outRect.right = px/2
                    outRect.top = px
                }
                else if(!isTablet&&column == spanCount-2){
                    outRect.left = px/2
                    outRect.right = px
                    outRect.top = px
                }
                // On tablets every side gets half the spacing, whatever the column.
                if (isTablet) {
                    // on fait le spacing sur tous les cotés
                    outRect[px / 2, px / 2, px / 2] = px / 2
                }
            }
        }
    }
}
