package com.jalrilia.trainingapps.helper.fragment.adapter

import androidx.recyclerview.widget.DiffUtil
import com.jalrilia.api.helper.model.IntervalTraining

/**
 * Interval programs are the same row when their ids match, and unchanged when the data classes
 * are equal.
 */
class IntervalDiffUtil(private val oldList: List<IntervalTraining>, private val newList: List<IntervalTraining>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
