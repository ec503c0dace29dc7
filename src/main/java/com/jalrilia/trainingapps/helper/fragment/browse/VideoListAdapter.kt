package com.jalrilia.trainingapps.helper.fragment.browse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.video.VideoListModel
import com.jalrilia.trainingapps.helper.BR
import com.jalrilia.trainingapps.helper.R

/**
 * Video cards of the browse lists: "coaching" entries get the coaching card, the trailing "BUTTON"
 * and "BUTTON_WHITE" entries the "see all" buttons, anything else the video card. A tap goes to
 * the listener.
 */
class VideoListAdapter(private val clickListener: VideoListListener) :
    ListAdapter<VideoListModel, VideoListAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /** The callers change their list in place and submit it again, so a copy is diffed. */
    override fun submitList(list: List<VideoListModel>?) = super.submitList(list?.toList())

    override fun getItemViewType(position: Int) = when (getItem(position).type) {
        "BUTTON" -> R.layout.item_button
        "BUTTON_WHITE" -> R.layout.item_button_white
        "coaching" -> R.layout.item_list_video_coaching
        else -> R.layout.item_list_video
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setVariable(BR.videoModel, getItem(position))
        holder.binding.setVariable(BR.clickListener, clickListener)
        holder.binding.executePendingBindings()
    }

    private object DiffCallback : DiffUtil.ItemCallback<VideoListModel>() {
        override fun areItemsTheSame(oldItem: VideoListModel, newItem: VideoListModel) =
            oldItem.type == newItem.type && oldItem.dataVideoList?.id == newItem.dataVideoList?.id

        // DataVideoList is no data class, and its completion changes in place.
        override fun areContentsTheSame(oldItem: VideoListModel, newItem: VideoListModel) = false
    }
}
