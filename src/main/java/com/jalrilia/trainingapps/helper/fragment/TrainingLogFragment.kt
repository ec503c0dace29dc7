/*
 * Shows one user's training log as a grid of year and month entries that can be filtered by sport,
 * and opens an activities list when an entry is tapped. onCreateView inflates the layout once and
 * keeps it in rootView; later calls return that view and skip all setup. First-time setup gets the
 * view model, sets the user id from the arguments and requests the log for all sports. It then
 * wires the RecyclerView, the four filter buttons and the LiveData observer, in that order. The
 * observer writes into the adapter, so setupRecyclerView must run before observeTrainingLogList.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.training.log.TrainingLogMonth
import com.jalrilia.api.helper.model.training.log.TrainingLogYear
import com.jalrilia.api.helper.retrofit.repositories.TrainingLogRepository
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.TrainingLogFragmentViewModel
import com.jalrilia.trainingapps.helper.fragment.adapter.TrainingLogAdapter

class TrainingLogFragment : Fragment(), LifecycleOwner {

    /**
     * Null until the first onCreateView; once set, it is reused for the rest of this fragment
     * instance, so setup runs once per instance.
     */
    var rootView: View? = null

    lateinit var viewModel: TrainingLogFragmentViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning early leaves the adapter, listeners and observer from the first call in place;
        // nothing is rebuilt or registered again.
        rootView?.let {
            return it
        }

        rootView = inflater.inflate(R.layout.fragment_training_log, container, false)

        viewModel = ViewModelProvider(this).get(TrainingLogFragmentViewModel::class.java)
        // Missing arguments and a missing key both give user id 0.
        viewModel.userId = arguments?.getInt(ARGS_USER_ID, 0) ?: 0
        // The load starts before the observer is registered; LiveData hands the latest value to an
        // observer when it becomes active, so an early result is not lost.
        viewModel.refreshTrainingLog(TrainingLogRepository.Sport.ALL)

        // This must run before observeTrainingLogList, because the observer reads the lateinit
        // trainingLogAdapter assigned here.
        setupRecyclerView()
        setupFilters()
        observeTrainingLogList()

        return rootView
    }

    private fun observeTrainingLogList() {
        // The observer is bound to the fragment's lifecycle, not the activity's. If the fragment
        // has no activity yet, nothing is observed.
        activity?.let {
            viewModel.mutableTrainingLog.observe(
                this@TrainingLogFragment, Observer { items ->
                    trainingLogAdapter.let {
                        // The empty flag is set alongside the new list, and notifyDataSetChanged
                        // redraws every row rather than computing a diff.
                        it.isEmpty = items.isEmpty()
                        it.trainingLogItemList = items
                        it.notifyDataSetChanged()
                    }
                }
            )
        }
    }

    private fun setupRecyclerView() {

        // Routes the adapter's year and month taps to the two navigation helpers below.
        val trainingLogInterface = object : TrainingLogAdapter.TrainingLogInterface {
            override fun onTrainingLogYearClicked(trainingLogYear: TrainingLogYear) {
                navigateToActivitiesListWithYear(trainingLogYear)
            }

            override fun onTrainingLogMonthClicked(trainingLogMonth: TrainingLogMonth) {
                navigateToActivitiesListWithMonth(trainingLogMonth)
            }
        }

        trainingLogAdapter = TrainingLogAdapter(trainingLogInterface)

        resources.getBoolean(R.bool.isTablet)
        // For example, with isTablet true, spanCount is 2: rows of view types 0 and 2 take both
        // columns and other rows sit two per row; with isTablet false, every row is one column
        // wide.
        val spanCount = if (resources.getBoolean(R.bool.isTablet)) 2 else 1
        // context!! throws if the fragment is not attached when this runs.
        val trainingLogLayoutManager = GridLayoutManager(context!!, spanCount, RecyclerView.VERTICAL, false)
        trainingLogLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view types 0 and 2 take the full row, every other type a single cell
                return when (trainingLogAdapter.getItemViewType(position)) {
                    0, 2 -> trainingLogLayoutManager.spanCount
                    else -> 1
                }
            }
        }


        // rootView!! relies on onCreateView assigning rootView before calling this method.
        rootView!!.findViewById<RecyclerView>(R.id.trainingLogRecyclerView).let {
            it.adapter = trainingLogAdapter
            it.layoutManager = trainingLogLayoutManager
        }
    }



    /**
     * The four buttons behave like a radio group: each listener selects its own button, clears the
     * other three and reloads the log for its sport.
     */
    private fun setupFilters()  {
        val rootView = rootView!!

        rootView.findViewById<ImageButton>(R.id.trainingLogFiltersAll).let {
            // All starts selected to match the ALL load requested in onCreateView.
            it.isSelected = true
        }

        rootView.findViewById<ImageButton>(R.id.trainingLogFiltersAll).setOnClickListener {
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersAll).let {
                it.isSelected = true
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersCycling).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRunning).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRowing).let {
                it.isSelected = false
            }
            viewModel.refreshTrainingLog(TrainingLogRepository.Sport.ALL)
        }

        rootView.findViewById<ImageButton>(R.id.trainingLogFiltersCycling).setOnClickListener {
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersAll).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersCycling).let {
                it.isSelected = true
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRunning).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRowing).let {
                it.isSelected = false
            }
            viewModel.refreshTrainingLog(TrainingLogRepository.Sport.CYCLING)
        }

        rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRunning).setOnClickListener {
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersAll).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersCycling).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRunning).let {
                it.isSelected = true
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRowing).let {
                it.isSelected = false
            }
            viewModel.refreshTrainingLog(TrainingLogRepository.Sport.RUNNING)
        }

        rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRowing).setOnClickListener {
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersAll).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersCycling).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRunning).let {
                it.isSelected = false
            }
            rootView.findViewById<ImageButton>(R.id.trainingLogFiltersRowing).let {
                it.isSelected = true
            }
            viewModel.refreshTrainingLog(TrainingLogRepository.Sport.ROWING)
        }
    }

    /**
     * The destination reads these keys; "activities_month" tells it to use month and year, and the
     * sport comes from the view model's currentSport.
     */
    private fun navigateToActivitiesListWithMonth(trainingLogMonth: TrainingLogMonth) {
        findNavController().navigate(
            R.id.action_training_log_to_activities_list, Bundle().apply {
                putString("list_type", "activities_month")
                putInt("user_id", viewModel.userId)
                Log.d("LOGMONTH", "sent month to list ${trainingLogMonth.monthIndex}")
                putInt("month", trainingLogMonth.monthIndex)
                putInt("year", trainingLogMonth.year)
                putString("sport", viewModel.currentSport.stringValue)
            }
        )
    }

    /**
     * Unlike the month variant, this bundle has no "month" key; "activities_year" tells the
     * destination to list the whole year.
     */
    private fun navigateToActivitiesListWithYear(trainingLogYear: TrainingLogYear) {
        findNavController().navigate(
            R.id.action_training_log_to_activities_list, Bundle().apply {
                putString("list_type", "activities_year")
                putInt("user_id", viewModel.userId)
                putInt("year", trainingLogYear.year)
                putString("sport", viewModel.currentSport.stringValue)
            }
        )
    }

    companion object {
        /**
         * Callers must put the user id under this key in the fragment arguments; without it, the
         * user id becomes 0.
         */
        const val ARGS_USER_ID = "training_log_user_id"
    }

    /**
     * Assigned in setupRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trainingLogAdapter: TrainingLogAdapter
}
