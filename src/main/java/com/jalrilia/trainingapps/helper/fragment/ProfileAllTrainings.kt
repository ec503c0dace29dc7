/*
 * Fragment that lists a profile's completed trainings page by page, for either the signed-in user
 * or another user. The inflated view is cached, so recreating the view reuses it and issues no new
 * request. initData reads the arguments and asks for page one. Each response goes to
 * getAllTrainingsInterface, which appends to the adapter and updates the isLoadingList and
 * isLastPageList flags. The scroll listener reads those flags, and loadMoreItems bumps currentPage
 * before requesting the next page.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.rx.GetTrainings
import com.jalrilia.api.helper.rx.GetTrainingsInterface
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.TrainingsAdapter
import kotlinx.android.synthetic.main.fragment_profile_all_trainings.view.*

/**
 * Fragment to show all trainings from a profile
 */
class ProfileAllTrainings : Fragment() {

    companion object {
        const val ARGS_IS_PERSONAL = "is_personal"
        const val ARGS_USER = "user_object"
        private const val PAGE_START = 1
    }

    // Cached root view, kept across onCreateView calls so the list and its pages survive a view
    // recreation.
    private var rootView: View? = null
    private val allTrainingsLayoutManager = LinearLayoutManager(context)
    private var isPersonal = false
    private var userObject: UserObject? = null
    lateinit var allTrainingsAdapter: TrainingsAdapter
    var isLastPageList: Boolean = false
    var isLoadingList: Boolean = false
    //Current page, starts at one
    private var currentPage = PAGE_START

    /*****************
     * Base Function *
     *****************/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView != null)
            return rootView

        rootView = inflater.inflate(R.layout.fragment_profile_all_trainings, container, false)

        initData()
        allTrainingsAdapter = TrainingsAdapter(false, trainingsAdapterInterface)
        rootView!!.allTrainingsRecyclerView?.run {
            setHasFixedSize(true)
            layoutManager = allTrainingsLayoutManager
            adapter = allTrainingsAdapter
        }
        //Pagination
        handlePagination()

        return rootView
    }


    /**********************
     * Personal Functions *
     **********************/

    /**
     * Init Data
     */
    private fun initData() {
        // The arguments bundle must be set, or the !! throws NullPointerException; a bundle
        // without the key yields false, meaning another user's profile.
        isPersonal = arguments?.getBoolean(ARGS_IS_PERSONAL)!!
        userObject = arguments?.getParcelable(ARGS_USER)

        getAllTrainings()
    }



    // Picks the endpoint from isPersonal and always sends the current value of currentPage as the
    // page number.
    private fun getAllTrainings() {
        if (isPersonal) {
            GetTrainings(GetTrainings.GetActivityType.ACTIVITIES_ALL_ME, null, currentPage, getAllTrainingsInterface).setObservable().setObserver().send()
        } else {
            // For another user's profile, ARGS_USER must hold a UserObject, or the !! throws.
            GetTrainings(GetTrainings.GetActivityType.ACTIVITIES_ALL_USER, null, currentPage, userObject!!.id, getAllTrainingsInterface).setObservable().setObserver().send()
        }
    }

    /**
     * Listen get all trainings
     */
    private val getAllTrainingsInterface = object : GetTrainingsInterface {
        override fun onGetTrainingsSuccess(activityCompleted: List<ActivityCompleted>) {
            // Only an empty first page marks the adapter empty; for example, an empty page 3
            // leaves isEmpty false but sets isLastPageList, which ends paging.
            allTrainingsAdapter.isEmpty = activityCompleted.isEmpty() && currentPage == 1
            isLoadingList = false
            isLastPageList = activityCompleted.isEmpty()

            // Pages are appended, so page 2 rows follow page 1 rows rather than replacing them.
            allTrainingsAdapter.listActivityCompleted.addAll(activityCompleted)
            allTrainingsAdapter.notifyDataSetChanged()
            rootView!!.allTrainingsLoader.visibility = View.GONE
            rootView!!.allTrainingsRecyclerView.visibility = View.VISIBLE
        }

        override fun onGetTrainingsError() {
            Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            isLoadingList = false
            // Rolls the page back so the next scroll retries the same page: a failed page 3 resets
            // currentPage to 2, and the next load asks for 3 again. It never goes below
            // PAGE_START.
            if (currentPage > PAGE_START)
                currentPage -= 1
            rootView!!.allTrainingsLoader.visibility = View.GONE
        }
    }

    /**
     * Listen trainings adapter
     */
    private val trainingsAdapterInterface = object : TrainingsAdapter.TrainingsAdapterInterface {
        override fun onLikeButtonClick(buttonLike: Button, position: Int, trainingsListItem: ActivityCompleted) {
            //Does nothing
        }

        override fun onResumableClicked(activityCompleted: ActivityCompleted) {
            //Does nothing
        }
    }


    /*********************
     * Pagination Method *
     *********************/

    /** Handle pagination */
    private fun handlePagination() {
        rootView!!.allTrainingsRecyclerView?.addOnScrollListener(object : PaginationScrollListener(allTrainingsLayoutManager) {
            override fun loadMoreItems() {
                // After an empty first page no further page is requested.
                if (!allTrainingsAdapter.isEmpty) {
                    // The flag is raised before the request so the listener starts no second load
                    // until the response clears it; currentPage is bumped first because
                    // getAllTrainings reads it.
                    isLoadingList = true
                    currentPage += 1
                    getAllTrainings()
                }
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
