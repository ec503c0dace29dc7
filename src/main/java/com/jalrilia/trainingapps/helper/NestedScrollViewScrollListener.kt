package com.jalrilia.trainingapps.helper

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * PaginationScrollListener for a list inside a NestedScrollView: loads the next page when the
 * scroll view reaches its bottom while the list has items.
 */
abstract class NestedScrollViewScrollListener(private val layoutManager: LinearLayoutManager) :
    NestedScrollView.OnScrollChangeListener {

    protected abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val content = v.getChildAt(0) ?: return
        val atBottom = scrollY >= content.measuredHeight - v.measuredHeight
        if (scrollY > oldScrollY && atBottom && layoutManager.itemCount > 0 && !isLoading() && !isLastPage()) {
            loadMoreItems()
        }
    }
}
