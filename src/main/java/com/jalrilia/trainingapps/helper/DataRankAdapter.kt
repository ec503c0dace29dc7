/*
 * Shows a list of DataRank items in a RecyclerView through data binding. ListAdapter keeps the
 * submitted list and compares versions with DataRankDiffCallback. Each row is inflated by
 * ViewHolder.from, and bind passes the item and the one shared DataRankListener to the layout's
 * binding variables.
 */
package com.jalrilia.trainingapps.helper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.activityDetails.DataRank
import com.jalrilia.trainingapps.helper.databinding.ItemTopRankBinding

class DataRankAdapter(val clickListener: DataRankListener) :
    ListAdapter<DataRank, DataRankAdapter.ViewHolder>(DataRankDiffCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    /**
     * The private constructor means holders can only be made through from, which inflates the
     * matching binding.
     */
    class ViewHolder private constructor(val binding: ItemTopRankBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DataRank, clickListener: DataRankListener) {
            binding.topRank = item
            binding.callback = clickListener
            // This applies the new variables right away, so a recycled row shows its new item
            // before it is drawn rather than one frame later.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the row view to the parent
                // itself.
                val binding = ItemTopRankBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
