package com.jalrilia.trainingapps.helper.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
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
import com.jalrilia.trainingapps.helper.UrlSchemesManager
import com.jalrilia.trainingapps.helper.fragment.adapter.NotificationAdapter

/**
 * Shows the user's own notifications as a paged grid. The view is built once and reused each time
 * the fragment's view is asked for again.
 */
class NotificationsFragment : Fragment(), NavFragmentInterface {

    private var rootView: View? = null
    private var notificationsAdapter = NotificationAdapter()
    private var notificationLayoutManager: GridLayoutManager? = null
    private var startPage = 1
    /**
     * Page numbers start at 1. Each scroll load adds one, and a refresh goes back to 1. Loading
     * page 1 empties the list before its items are added.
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

        Log.d("TESTURL", UrlSchemesManager.parseUrlScheme("playlist=4000&type=comment").toString())

        // Reusing the kept view avoids a new fetch. It also avoids adding the decoration and
        // scroll listener a second time, which would double the item offsets and the page
        // requests.
        if (rootView != null) {
            return rootView
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false)

        // Client side getNotifications
        initData()

        // Layouts
        notificationLayoutManager = when (resources.configuration.orientation) {
            // Landscape uses two columns. Portrait and any other orientation use one.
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

        // RecyclerView
        rootView!!.findViewById<RecyclerView>(R.id.notificationsRecyclerView).run {
            layoutManager = notificationLayoutManager
            addItemDecoration(itemDecoration)
            adapter = notificationsAdapter
        }

        rootView!!.findViewById<SwipeRefreshLayout>(R.id.notificationsRefresh).run {
            // A refresh asks for page 1 again, so the success callback replaces the list and stops
            // the spinner.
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
        // Client side getNotifications
        getNotifications()
    }

    /**
     * private method to get user notification list
     */
    private fun getNotifications() {

        // currentPage is read at send time, so it must be changed before this call.
        GetNotifications(currentPage, GetNotifications.GetNotificationType.NOTIFICATION_ME_URL, notificationInterface)
            .setObservable()
            .setObserver()
            .send()
    }

    /**
     * private method to mark user notifications as read
     */
    private fun getNotificationsAsRead() {

        PostNotifications().setObservable().setObserver().send()
    }

    /**
     * private method implementing pagination system for the notification list
     */
    private fun handlePagination() {

        val recyclerView: RecyclerView? = rootView!!.findViewById(R.id.notificationsRecyclerView)
        if (recyclerView != null) {
            // notificationLayoutManager is already set because this is called after it in
            // onCreateView.
            val paginationScrollListener = object : PaginationScrollListener(notificationLayoutManager!!) {
                override fun loadMoreItems() {
                    // No paging while the empty state is shown, that is after page 1 returned
                    // nothing.
                    if (!notificationsAdapter.isEmpty) {
                        // This is set before the request and cleared when it ends, so scrolling
                        // cannot start a second load of the same page.
                        isLoadingList = true
                        currentPage++

                        getNotifications()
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
        getNotifications()
    }

    /*
    * Implementation of GetNotificationsInterface, listening to the API getNotificationsResponse
    */
    private val notificationInterface = object : GetNotificationsInterface {
        // For example, page 1 with no items turns on the empty state. Page 2 with no items leaves
        // the list unchanged.
        override fun onGetNotificationsSuccess(notificationsObject: List<NotificationsObject>) {

            rootView!!.run {
                // Empty screen
                notificationsAdapter.isEmpty = notificationsObject.size == 0 && currentPage == 1
                // Adapt layout manager depending on landscape/portrait
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // When the list is empty in landscape, one column lets the empty state use the
                    // full width.
                    notificationLayoutManager?.spanCount = if (notificationsAdapter.isEmpty) 1 else 2
                }

                // Reset adapter array
                if (currentPage == 1) notificationsAdapter.notificationList.clear()
                // Once this is cleared, the next page can be requested.
                isLoadingList = false
                isLastPageList = notificationsObject.isEmpty()

                // Append the received notifications
                notificationsAdapter.notificationList.run { addAll(notificationsObject) }
                // A full refresh is used because page 1 may have replaced every item.
                notificationsAdapter.notifyDataSetChanged()

                // ProgressBar
                findViewById<SwipeRefreshLayout>(R.id.notificationsRefresh)?.let {
                    it.isRefreshing = false
                }

                findViewById<ProgressBar>(R.id.notificationProgressBar)?.let {
                    // The progress bar is only for the first load, so it is hidden after any
                    // successful response.
                    it.visibility = View.GONE
                }

                findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.let {
                    it.visibility = View.VISIBLE
                }
            }

            // Runs after each successful page, even an empty one.
            getNotificationsAsRead()
        }

        // A failed scroll load is undone on error, so the same page can be requested again.
        override fun onGetNotificationsError() {
            if (isLoadingList) {
                isLoadingList = false
                if (currentPage > 1) currentPage--
            }
            rootView?.findViewById<SwipeRefreshLayout>(R.id.notificationsRefresh)?.let {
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
