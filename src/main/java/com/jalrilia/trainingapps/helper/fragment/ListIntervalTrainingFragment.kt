/*
 * Shows interval training programs in a grid and loads them page by page with GetIntervalPrograms.
 * onCreateView inflates once, builds the adapter and layout manager, requests the current page and
 * attaches a pagination listener. When page 1 arrives, the recycler is rebuilt so the column count
 * matches the data, and the scroll listener is replaced. Later pages are appended to listIntervals
 * and passed to the adapter's updateList. The scroll listener and the callbacks share currentPage,
 * isLoadingList and isLastPageList.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.IntervalTraining
import com.jalrilia.api.helper.rx.GetIntervalPrograms
import com.jalrilia.api.helper.rx.GetIntervalProgramsInterface
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.adapter.IntervalTrainingAdapter

class ListIntervalTrainingFragment : Fragment() {



    /**
     * The inflated layout, kept across onCreateView calls; the callbacks reach the recycler
     * through it.
     */
    private var v: View? = null
    private lateinit var intervalLayoutManager: GridLayoutManager

    /**
     * Holds every page received so far; it is passed to the adapter in initRecycler and to
     * updateList.
     */
    private var listIntervals: MutableList<IntervalTraining> = mutableListOf()
    private val startPage = 1
    private var currentPage: Int = startPage
    private var isLoadingList: Boolean = false
    private var isLastPageList: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A kept view is returned as is, so data is not fetched again and no second scroll
        // listener is attached.
        if (v != null) {
            return v
        }
        v = inflater.inflate(R.layout.fragment_interval_training_program, container, false)
        this.initRecycler()
        this.initData()
        this.handlePagination()
        return v
    }

    private val intervalTrainingListener = object : GetIntervalProgramsInterface {
        override fun onGetIntervalSucces(data: List<IntervalTraining>) {
            isLoadingList = false
            listIntervals.addAll(data)

            // On page 1 the adapter and layout manager are rebuilt, for example going from 1
            // column to 2 or 3. The old scroll listener is bound to the old layout manager, so it
            // is cleared before a new one is added.
            if (currentPage == 1) {
                initRecycler()
                v!!.findViewById<RecyclerView>(R.id.intervalTrainingRecyclerView).clearOnScrollListeners()
                handlePagination()
            } else {
                // Only a later page can end the paging; an empty page 1 leaves the adapter's
                // isEmpty true, and that stops loadMoreItems instead.
                if (data.isEmpty()) {
                    //no more data retrieved
                    isLastPageList = true
                }
                val adapter = v!!.findViewById<RecyclerView>(R.id.intervalTrainingRecyclerView).adapter
                adapter?.let {
                    (it as IntervalTrainingAdapter).updateList(listIntervals)
                }
            }
        }

        override fun onGetIntervalError() {
            // Steps back so the next scroll retries the same page; page 1 is never lowered.
            if (currentPage > startPage) currentPage--
            isLoadingList = false
            context?.let {
               // The toast is shown only while the fragment is attached.
               if(isAdded)
                   Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_LONG).show()
            }
        }
    }



    private fun initData() {
        GetIntervalPrograms(intervalTrainingListener, currentPage).setObservable().setObserver().send()
    }


    private fun initRecycler() {
        changGridLayout()
        val recycler: RecyclerView = v!!.findViewById(R.id.intervalTrainingRecyclerView)
        recycler.adapter = IntervalTrainingAdapter(listIntervals)
        recycler.adapter?.let {
            (it as IntervalTrainingAdapter).isEmpty = listIntervals.isEmpty()
        }

        recycler.layoutManager = intervalLayoutManager
    }

    private fun changGridLayout() {
        // Uses 1 column while the list is empty, otherwise 3 when the isTablet resource is true
        // and 2 when it is not. Without a context, or when detached, the previous manager is kept.
        if(context != null && isAdded) {
            intervalLayoutManager = if (listIntervals.isEmpty()) {
                GridLayoutManager(context, 1)
            } else {
                if (resources.getBoolean(R.bool.isTablet)) {
                    GridLayoutManager(context, 3)
                } else {
                    GridLayoutManager(context, 2)
                }
            }
        }
    }

    private fun handlePagination() {
        val recyclerView  = v!!.findViewById<RecyclerView>(R.id.intervalTrainingRecyclerView)

        recyclerView?.let {
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for every manager
            // that changGridLayout builds.
            val layoutManager = intervalLayoutManager as LinearLayoutManager

            recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
                override fun loadMoreItems() {
                    val mainAdapter = v!!.findViewById<RecyclerView>(R.id.intervalTrainingRecyclerView).adapter as IntervalTrainingAdapter
                    // No further pages are requested while the adapter was built for an empty
                    // list.
                    if (mainAdapter.isEmpty) {
                        return
                    }
                    // The loading flag is set and the page advanced before the request;
                    // onGetIntervalError undoes both.
                    isLoadingList = true
                    currentPage += 1

                    initData()
                }

                override fun isLastPage(): Boolean {
                    return isLastPageList
                }

                override fun isLoading(): Boolean {
                    return isLoadingList
                }
            })

        }

    }

}
