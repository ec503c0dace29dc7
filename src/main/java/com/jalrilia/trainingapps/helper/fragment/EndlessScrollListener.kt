package com.jalrilia.trainingapps.helper.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Asks for more items when a list scrolled down shows its last item; works for linear and
 * staggered grid layouts. The caller guards against asking twice for the same page.
 */
class EndlessScrollListener(private val refreshList: RefreshList) : RecyclerView.OnScrollListener() {

    interface RefreshList {
        /** [additionalItems]: the number of items shown so far. */
        fun onRefresh(additionalItems: Int)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val lastVisible = when (val layoutManager = recyclerView.layoutManager) {
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> return
        }
        val itemCount = recyclerView.layoutManager!!.itemCount
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            refreshList.onRefresh(itemCount)
        }
    }
}
