/*
 * Lets ListAdapter match finished players by userId, then compare their contents with equals to
 * decide whether a matched row must be rebound.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import androidx.recyclerview.widget.DiffUtil
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished

class PlayerFinishedDiffCallback : DiffUtil.ItemCallback<PlayerFinished>() {
    override fun areItemsTheSame(oldItem: PlayerFinished, newItem: PlayerFinished): Boolean {
        return oldItem.userId == newItem.userId
    }

    override fun areContentsTheSame(oldItem: PlayerFinished, newItem: PlayerFinished): Boolean {
        return oldItem == newItem
    }
}
