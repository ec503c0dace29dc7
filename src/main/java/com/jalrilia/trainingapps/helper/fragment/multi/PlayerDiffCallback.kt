/*
 * Tells ListAdapter that two players are the same row when their userId matches, and that the row
 * is unchanged when the two players are equal.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import androidx.recyclerview.widget.DiffUtil
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

class PlayerDiffCallback : DiffUtil.ItemCallback<Player>() {
    override fun areItemsTheSame(oldItem: Player, newItem: Player): Boolean {
        return oldItem.userId == newItem.userId
    }

    override fun areContentsTheSame(oldItem: Player, newItem: Player): Boolean {
        return oldItem == newItem
    }
}
