/*
 * Binds Player items into ItemPlayerBinding rows. Submitted lists are diffed by userId through
 * PlayerDiffCallback, and every row gets the same click listener and session flags.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerBinding
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

/**
 * The three settings are fixed for each adapter, so changing them means building a new adapter.
 */
class PlayerAdapter(
    private val isAudioAvailable: Boolean,
    private val equipmentType: Equipment.EQUIPMENT_TYPE,
    private val trainingType: Boolean,
    val clickListener: PlayerListener
) : ListAdapter<Player, PlayerAdapter.ViewHolder>(PlayerDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, clickListener, trainingType, equipmentType, isAudioAvailable)
    }

    /**
     * The private constructor forces creation through from, which inflates the row against its
     * parent without attaching it, as RecyclerView requires.
     */
    class ViewHolder private constructor(val binding: ItemPlayerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: Player,
            clickListener: PlayerListener,
            trainingType: Boolean,
            equipmentType: Equipment.EQUIPMENT_TYPE,
            isAudioAvailable: Boolean
        ) {
            binding.player = item
            binding.trainingType = trainingType
            binding.clickListener = clickListener
            binding.equipmentType = equipmentType
            binding.isAudioAvailable = isAudioAvailable
            // Applies the bindings now rather than on the next frame, so a recycled row never
            // briefly shows the previous player.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup
            ): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemPlayerBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

}
