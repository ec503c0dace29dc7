/*
 * Shows a list of video tags in a RecyclerView, inflating one tags_cell row per tag and putting
 * each tag's name into its text view.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.helper.R

class TagsAdapter(private val tagNames: List<VideoObject.VideoTag>) :
    RecyclerView.Adapter<TagsAdapter.TagsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsViewHolder {
        Log.d("SAMTAG", "get count ${tagNames.size}")
        return TagsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.tags_cell, parent, false)
        )
    }

    override fun getItemCount(): Int {
        Log.d("SAMTAG", "get count ${tagNames.size}")
        return tagNames.size
    }

    override fun onBindViewHolder(holder: TagsViewHolder, position: Int) {
        // The list is fixed at construction, so each adapter position maps straight to a list
        // index.
        holder.name.text = tagNames[position].name
    }

    class TagsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The text view is looked up once per holder, so binding only has to set its text.
         */
        val name: TextView = itemView.findViewById(R.id.tagsNameTextView)
    }
}
