/*
 * Asks for the next page when scrolling reaches the last item, unless loading is underway or the
 * last page is done.
 */
package com.jalrilia.trainingapps.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(private var layoutManager: LinearLayoutManager)
    : RecyclerView.OnScrollListener() {

    abstract protected fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.itemCount
        val lastItem = layoutManager.findLastVisibleItemPosition()

        if (!isLoading() && !isLastPage()) {
            // visibleItemCount holds the total item count. With 20 items, last index 19 gives 20 -
            // 19 = 1. This runs on every scroll event, so isLoading must turn true at once.
            if (visibleItemCount  - lastItem == 1) {
                loadMoreItems()
            }
        }
    }
}
