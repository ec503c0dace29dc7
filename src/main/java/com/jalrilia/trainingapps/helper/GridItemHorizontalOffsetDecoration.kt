package com.jalrilia.trainingapps.helper

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the columns of a grid: half the offset on each side of every item, so two neighbours are
 * one offset apart. The offset is in pixels, or a dimension resource.
 */
class GridItemHorizontalOffsetDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {

    constructor(context: Context, @DimenRes offsetId: Int) : this(context.resources.getDimensionPixelSize(offsetId))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = offset / 2
        outRect.right = offset / 2
    }
}
