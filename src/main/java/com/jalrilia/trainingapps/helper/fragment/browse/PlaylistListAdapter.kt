package com.jalrilia.trainingapps.helper.fragment.browse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.playlist.PlaylistModel
import com.jalrilia.trainingapps.helper.BR
import com.jalrilia.trainingapps.helper.R

/**
 * Playlist cards of the browse lists. The fragments append a nameless entry with id 0 (the "see
 * all" button of a list) or id 1 (the white one of the recommended list); those get the buttons.
 */
class PlaylistListAdapter(private val clickListener: PlaylistListListener) :
    ListAdapter<PlaylistModel, PlaylistListAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /** The callers change their list in place and submit it again, so a copy is diffed. */
    override fun submitList(list: List<PlaylistModel>?) = super.submitList(list?.toList())

    override fun getItemViewType(position: Int): Int {
        val playlist = getItem(position)
        return when {
            playlist.name.isNotEmpty() -> R.layout.item_list_playlist
            playlist.id == 0 -> R.layout.item_button_playlist
            playlist.id == 1 -> R.layout.item_button_playlist_white
            else -> R.layout.item_list_playlist
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setVariable(BR.playListModel, getItem(position))
        holder.binding.setVariable(BR.clickListener, clickListener)
        holder.binding.executePendingBindings()
    }

    private object DiffCallback : DiffUtil.ItemCallback<PlaylistModel>() {
        override fun areItemsTheSame(oldItem: PlaylistModel, newItem: PlaylistModel) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PlaylistModel, newItem: PlaylistModel) = oldItem == newItem
    }
}
