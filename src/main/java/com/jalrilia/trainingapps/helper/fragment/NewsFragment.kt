package com.jalrilia.trainingapps.helper.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalrilia.api.helper.NotificationsObject
import com.jalrilia.api.helper.rx.GetNotifications
import com.jalrilia.api.helper.rx.GetNotificationsInterface
import com.jalrilia.api.helper.rx.PostNotifications
import com.jalrilia.trainingapps.helper.GridItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.NavFragmentInterface
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.adapter.NotificationAdapter

/**
 * Shows the news notifications as a paged grid. The view is built once and kept, so going back to
 * this fragment keeps the list and scroll position.
 */
class NewsFragment : Fragment(), NavFragmentInterface {

    private var rootView: View? = null
    private var notificationNewsAdapter = NotificationAdapter()
    private var notificationNewsLayoutManager: GridLayoutManager? = null
    private var startPage = 1
    /**
     * Page numbers start at 1. A scroll load adds one to it and a pull-to-refresh sets it back to
     * 1. Page 1 replaces the list and later pages append to it.
     */
    private var currentPage = 1

    // Pagination booleans
    private var isLoadingList = false
    private var isLastPageList = false

    // Item Decoration
    private lateinit var itemDecoration: GridItemHorizontalOffsetDecoration

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the kept view skips a second inflate and fetch. It also stops the item
        // decoration and scroll listener from being added again, since doubled offsets and double
        // page loads would follow.
        if (rootView != null) {
            return rootView
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news, container, false)

        // Client side getNotificationNews
        initData()

        // Layouts
        notificationNewsLayoutManager = when (resources.configuration.orientation) {
            // Two columns in landscape and one otherwise.
            Configuration.ORIENTATION_LANDSCAPE ->
                GridLayoutManager(context, 2)
            Configuration.ORIENTATION_PORTRAIT ->
                GridLayoutManager(context, 1)
            else ->
                GridLayoutManager(context, 1)
        }

        // Item decoration
        itemDecoration = if (resources.getBoolean(R.bool.isTablet)) GridItemHorizontalOffsetDecoration(context!!, R.dimen.item_offset_24)
        else GridItemHorizontalOffsetDecoration(context!!, R.dimen.item_offset_16)

        rootView!!.findViewById<RecyclerView>(R.id.notificationNewsRecyclerView).run {
            layoutManager = notificationNewsLayoutManager
            addItemDecoration(itemDecoration)
            adapter = notificationNewsAdapter
        }

        rootView!!.findViewById<SwipeRefreshLayout>(R.id.notificationNewsRefresh).run {
            // Pull-to-refresh starts again at page 1. The success callback then clears the list
            // and stops the spinner.
            setOnRefreshListener { reloadData() }
        }

        // Pagination
        handlePagination()

        return rootView
    }

    /**
     * private method to separate the initialization of the data from the onCreateView
     */
    private fun initData() {
        // Client side getNotificationNews
        getNotificationNews()

    }

    /**
     * private method to get user news notification list
     */
    private fun getNotificationNews() {

        // The request reads currentPage when it is sent, so the increment or reset must happen
        // first.
        GetNotifications(currentPage, GetNotifications.GetNotificationType.NOTIFICATION_NEWS_URL, notificationInterface).setObservable().setObserver().send()
    }

    /**
     * private method to mark user notifications as read
     */
    private fun getNotificationsNewsAsRead() {

        PostNotifications().setObservable().setObserver().send()
    }

    /**
     * private method implementing pagination system for the notification list
     */
    private fun handlePagination() {

        val recyclerView: RecyclerView? = rootView!!.findViewById(R.id.notificationNewsRecyclerView)
        if (recyclerView != null) {
            // The layout manager was set earlier in onCreateView, before this method is called.
            val paginationScrollListener = object : PaginationScrollListener(notificationNewsLayoutManager!!) {
                override fun loadMoreItems() {
                    // Pages are not requested while the adapter shows the empty state, which means
                    // page 1 came back with no items.
                    if (!notificationNewsAdapter.isEmpty) {
                        // This stays true until a response clears it. That stops
                        // repeated scroll events from asking for the same page twice.
                        isLoadingList = true
                        currentPage++

                        getNotificationNews()
                    }
                }

                override fun isLastPage(): Boolean {
                    return isLastPageList
                }

                override fun isLoading(): Boolean {
                    return isLoadingList
                }
            }

            recyclerView?.addOnScrollListener(paginationScrollListener)
        }
    }

    /**
     * private method to reload the get notifications from the API
     */
    private fun reloadData() {
        // Reset
        currentPage = 1

        // Reload
        getNotificationNews()
    }

    /*
    * Implementation of GetNotificationsInterface, listening to the API getNotificationsResponse
    */
    private val notificationInterface = object : GetNotificationsInterface {
        // For example, page 1 with 0 items shows the empty state. Page 3 with 0 items keeps the
        // list and adds nothing.
        override fun onGetNotificationsSuccess(notificationsObject: List<NotificationsObject>) {

            rootView!!.run {
                // Empty screen
                notificationNewsAdapter.isEmpty = notificationsObject.size == 0 && currentPage == 1
                // Adapt layout manager depending on landscape/portrait
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // With no items, one column is used so the empty state does not sit in half
                    // the width.
                    notificationNewsLayoutManager?.spanCount = if (notificationNewsAdapter.isEmpty) 1 else 2
                }

                // Reset adapter array
                if (currentPage == 1) notificationNewsAdapter.notificationList.clear()
                // Clearing this lets the scroll listener ask for the next page.
                isLoadingList = false
                isLastPageList = notificationsObject.isEmpty()

                // Append the received notifications
                notificationNewsAdapter.notificationList.run { addAll(notificationsObject) }
                // The whole list is refreshed because page 1 may have replaced every item.
                notificationNewsAdapter.notifyDataSetChanged()

                // ProgressBar
                findViewById<SwipeRefreshLayout>(R.id.notificationNewsRefresh)?.let {
                    it.isRefreshing = false
                }

                findViewById<ProgressBar>(R.id.notificationNewsProgressBar)?.let {
                    // The progress bar only covers the first load. After any successful response
                    // the list is shown.
                    it.visibility = View.GONE
                }

                findViewById<RecyclerView>(R.id.notificationNewsRecyclerView)?.let {
                    it.visibility = View.VISIBLE
                }
            }

            // This runs after every successful page, including empty ones.
            getNotificationsNewsAsRead()
        }

        // A failed scroll load gives back its page number and clears the loading flag.
        override fun onGetNotificationsError() {
            if (isLoadingList) {
                if (currentPage > 1) currentPage--
                isLoadingList = false
            }
            rootView?.findViewById<SwipeRefreshLayout>(R.id.notificationNewsRefresh)?.let {
                it.isRefreshing = false
            }
            // Only show the toast while the fragment is attached
            if (context != null && isAdded) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.an_error_occured), Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
