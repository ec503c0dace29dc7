/*
 * Holds the list in events and a featured flag, both written by the owner and read only at bind
 * time. Each bind either shows the placeholder and strips the cell's listeners, or binds one
 * event, builds its progress pill and wires two navigations. Both navigations store the chosen
 * event in the shared MultiPlayersEventRepository.multiPlayersEvent before navigating, so the
 * bundle itself carries only ids and flags.
 */
package com.jalrilia.trainingapps.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.trainingapps.helper.databinding.ItemMultiplayersSessionBinding

/**
 * Multiplayer sessions as cells (one placeholder cell when there is none). A cell opens the video
 * details in multiplayer mode; the edit button of a session the user may edit opens its schedule.
 */
class MultiTrainingsAdapter : RecyclerView.Adapter<MultiTrainingsAdapter.SessionHolder>() {

    private var events: List<MultiplayerEvent> = emptyList()
    private var isFeatured = false

    class SessionHolder(val binding: ItemMultiplayersSessionBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * This requests no refresh, so only cells bound after the call see the new value; calling it
     * before updateList reaches every cell, since updateList rebinds them all.
     */
    fun setFeatured(featured: Boolean) {
        isFeatured = featured
    }

    fun updateList(list: List<MultiplayerEvent>) {
        events = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SessionHolder(ItemMultiplayersSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * An empty list still yields one cell, the placeholder: 0 events give 1 cell, while 3 events
     * give 3 cells.
     */
    override fun getItemCount() = if (events.isEmpty()) 1 else events.size

    override fun onBindViewHolder(holder: SessionHolder, position: Int) {
        val binding = holder.binding
        binding.isFeature = isFeatured
        binding.showPlaceholder = events.isEmpty()
        // Holders are recycled, so the placeholder may land in a cell that showed an event; its
        // listeners and the edit button are reset here.
        if (events.isEmpty()) {
            binding.root.setOnClickListener(null)
            binding.editedSessionMultiButton.setOnClickListener(null)
            binding.editedSessionMultiButton.visibility = View.GONE
            binding.executePendingBindings()
            return
        }
        val event = events[position]
        binding.multiEvent = event
        binding.executePendingBindings()
        PillMultiProgress(event, binding.cellContainer)

        binding.root.setOnClickListener {
            MultiPlayersEventRepository.multiPlayersEvent = event
            it.findNavController().navigate(R.id.videoDetailsFragment, Bundle().apply {
                putInt("videoId", event.video.id)
                putString("videoType", event.videoType)
                putBoolean(Constants.IS_MULTI, true)
                // The resume keys are added only when the event has a resumable activity.
                event.resumableActivity?.let { activity ->
                    putInt("resumable_activity_id", activity.activityId)
                    putString("resumable_training_mode", activity.trainingMode)
                }
            })
        }
        // This is set on every bind, in both directions, because a recycled cell may still carry
        // the previous event's visibility.
        binding.editedSessionMultiButton.visibility = if (event.canBeEdited()) View.VISIBLE else View.GONE
        binding.editedSessionMultiButton.setOnClickListener {
            MultiPlayersEventRepository.multiPlayersEvent = event
            it.findNavController().navigate(R.id.scheduleSessionFragment, Bundle().apply {
                putBoolean("editable_mode", true)
            })
        }
    }
}
