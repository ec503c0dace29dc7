/*
 * A GridLayoutManager whose only change is returning false from supportsPredictiveItemAnimations,
 * so RecyclerView runs no predictive pre-layout pass.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class CustomGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
