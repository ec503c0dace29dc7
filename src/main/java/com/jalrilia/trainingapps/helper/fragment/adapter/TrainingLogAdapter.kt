/*
 * Feeds a RecyclerView with a flat list of year headers and month rows, or with a single
 * placeholder row when isEmpty is set. getItemViewType maps each entry's runtime type to a view
 * type constant, and onCreateViewHolder inflates the matching data-binding layout and wraps it in
 * TrainingLogViewHolder. onBindViewHolder then assigns the year or month to that binding and sends
 * taps to TrainingLogInterface. Callers assign trainingLogItemList and isEmpty directly, and
 * neither property tells the adapter it has changed.
 */
package com.jalrilia.trainingapps.helper.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.training.log.TrainingLogAdapterItem
import com.jalrilia.api.helper.model.training.log.TrainingLogMonth
import com.jalrilia.api.helper.model.training.log.TrainingLogYear
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.TrainingLogHeaderBinding
import com.jalrilia.trainingapps.helper.databinding.TrainingLogItemBinding
import com.jalrilia.trainingapps.helper.databinding.TrainingsEmptyPlaceholderBinding

class TrainingLogAdapter(private val trainingLogInterface: TrainingLogInterface) :
    RecyclerView.Adapter<TrainingLogAdapter.TrainingLogViewHolder>() {

    /**
     * View type constants shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
     * PLACEHOLDER also covers entries that are neither a year nor a month.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_TRAINING_LOG_ITEM = 1
        const val PLACEHOLDER = 2
    }

    var trainingLogItemList: List<TrainingLogAdapterItem> = listOf()
    /**
     * When true, the list is ignored and exactly one placeholder row is shown, whatever the list
     * holds.
     */
    var isEmpty: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingLogViewHolder {
        // Any viewType outside the three constants falls back to the placeholder layout, so a
        // holder is always returned.
        return when (viewType) {
            VIEW_TYPE_HEADER -> TrainingLogViewHolder(
                DataBindingUtil.inflate<TrainingLogHeaderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.training_log_header, parent, false
                )
            )

            VIEW_TYPE_TRAINING_LOG_ITEM -> TrainingLogViewHolder(
                DataBindingUtil.inflate<TrainingLogItemBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.training_log_item, parent, false
                )
            )

            PLACEHOLDER -> TrainingLogViewHolder(
                DataBindingUtil.inflate<TrainingsEmptyPlaceholderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.trainings_empty_placeholder, parent, false
                )
            )

            else -> TrainingLogViewHolder(
                DataBindingUtil.inflate<TrainingsEmptyPlaceholderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.trainings_empty_placeholder, parent, false
                )
            )
        }
    }

    /**
     * With isEmpty true and five entries the count is 1; with isEmpty false it is 5, and an empty
     * list with isEmpty false shows nothing.
     */
    override fun getItemCount(): Int = if (isEmpty) 1 else trainingLogItemList.size

    /**
     * The type comes from each entry's runtime class, so the list order alone decides where
     * headers and month rows appear.
     */
    override fun getItemViewType(position: Int) = if (isEmpty) PLACEHOLDER else
        when (trainingLogItemList[position]) {
            is TrainingLogYear -> VIEW_TYPE_HEADER
            is TrainingLogMonth -> VIEW_TYPE_TRAINING_LOG_ITEM
            else -> PLACEHOLDER
        }

    override fun onBindViewHolder(holder: TrainingLogViewHolder, position: Int) {
        // The holder's type was produced by getItemViewType for this position, so each branch
        // expects the entry class that type was derived from.
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                if (trainingLogItemList[position] is TrainingLogYear) {
                    holder.trainingLogHeaderBinding?.year =
                        trainingLogItemList[position] as TrainingLogYear
                }
                // The tap handler reads the list again when clicked, using the position captured
                // at bind time.
                holder.itemView.setOnClickListener {
                    trainingLogInterface.onTrainingLogYearClicked(trainingLogItemList[position] as TrainingLogYear)
                }
            }

            VIEW_TYPE_TRAINING_LOG_ITEM -> {
                if (trainingLogItemList[position] is TrainingLogMonth) {
                    holder.trainingLogItemBinding?.month =
                        trainingLogItemList[position] as TrainingLogMonth
                    // The month tap handler is attached only when the entry really is a
                    // TrainingLogMonth.
                    holder.itemView.setOnClickListener {
                        trainingLogInterface.onTrainingLogMonthClicked(trainingLogItemList[position] as TrainingLogMonth)
                    }
                }
            }

            // The placeholder layout has no data to bind.
            PLACEHOLDER -> {
                // do nothing
            }
        }
    }

    /**
     * One holder class serves all three layouts; only the binding passed to the chosen constructor
     * is set, and the placeholder constructor leaves both bindings null.
     */
    class TrainingLogViewHolder : RecyclerView.ViewHolder {
        var trainingLogHeaderBinding: TrainingLogHeaderBinding? = null
        var trainingLogItemBinding: TrainingLogItemBinding? = null

        constructor(trainingLogItemBinding: TrainingLogItemBinding) : super(trainingLogItemBinding.root) {
            this.trainingLogItemBinding = trainingLogItemBinding
        }

        constructor(trainingLogHeaderBinding: TrainingLogHeaderBinding) : super(trainingLogHeaderBinding.root) {
            this.trainingLogHeaderBinding = trainingLogHeaderBinding
        }

        constructor(trainingLogPlaceholderBinding: TrainingsEmptyPlaceholderBinding) : super(
            trainingLogPlaceholderBinding.root
        )
    }

    /**
     * Implemented by the adapter's owner to receive the year or month of the tapped row.
     */
    interface TrainingLogInterface {
        fun onTrainingLogYearClicked(trainingLogYear: TrainingLogYear)
        fun onTrainingLogMonthClicked(trainingLogMonth: TrainingLogMonth)
    }
}
