/*
 * Binds PlayerFinished items into ItemPlayerFinishedBinding rows, diffing submitted lists through
 * PlayerFinishedDiffCallback and giving every row the same trainingType flag.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerFinishedBinding
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished

class PlayerFinishedAdapter(
    private val trainingType: Boolean,
    val clickListener: PlayerFinishedListener
) : ListAdapter<PlayerFinished, PlayerFinishedAdapter.ViewHolder>(PlayerFinishedDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The position comes from RecyclerView and indexes the list that was last submitted.
        holder.bind(item, clickListener, trainingType)
    }

    /**
     * Created only through from, which inflates the row against its parent without attaching it
     * and leaves attachment to RecyclerView.
     */
    class ViewHolder private constructor(val binding: ItemPlayerFinishedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: PlayerFinished,
            clickListener: PlayerFinishedListener,
            trainingType: Boolean
        ) {
            binding.playerFinished = item
            binding.trainingType = trainingType
            // Forces the bound values onto the views immediately, so a recycled row does not
            // briefly keep the previous item's values.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup
            ): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemPlayerFinishedBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

}
