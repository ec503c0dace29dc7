package com.jalrilia.trainingapps.helper

import androidx.recyclerview.widget.DiffUtil
import com.jalrilia.api.helper.model.activityDetails.DataRank

class DataRankDiffCallback : DiffUtil.ItemCallback<DataRank>() {
    /**
     * One row per activity, so a rank change moves the row instead of recreating it.
     */
    override fun areItemsTheSame(oldItem: DataRank, newItem: DataRank): Boolean {
        return oldItem.activity_id == newItem.activity_id
    }

    override fun areContentsTheSame(oldItem: DataRank, newItem: DataRank): Boolean {
        return oldItem == newItem
    }
}
