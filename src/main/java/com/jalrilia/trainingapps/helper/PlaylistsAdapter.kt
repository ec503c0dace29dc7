/*
 * RecyclerView adapter that shows playlist cards in one of four layouts, or a single placeholder
 * row while isEmpty is set. getItemViewType picks a layout from isEmpty, isGrid (split by each
 * playlist's unlock state) and isRecommended. onCreateViewHolder inflates that layout and wires up
 * clicks, and onBindViewHolder fills in text, images and progress. update appends playlists
 * through a DiffUtil pass, and a click either goes to playListAdapterInterface or, when none is
 * set, navigates with an action chosen by from.
 */
package com.jalrilia.trainingapps.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.trainingapps.R

class PlaylistsAdapter(
    private val isRecommended: Boolean,
    private val isGrid: Boolean,
    private val from: FROM
) : RecyclerView.Adapter<PlaylistsAdapter.ViewHolder>() {

    /**
     * When true, the adapter reports exactly one item and maps every position to PLACEHOLDER,
     * whatever playlistsList holds; nothing inside the adapter changes this flag.
     */
    var isEmpty: Boolean = false

    val playlistsList = mutableListOf<PlaylistObject>()
    /**
     * When non-null, clicks are handed to this callback instead of navigating; only the secondary
     * constructor sets it here.
     */
    var playListAdapterInterface:PlayListAdapterInterface? =null

    constructor(isRecommended: Boolean, isGrid: Boolean, from: FROM, playListAdapterInterface: PlayListAdapterInterface) : this(
        isRecommended, isGrid, from
    ) {
        this.playListAdapterInterface = playListAdapterInterface
    }

    companion object {
        const val PLACEHOLDER = 0
        const val PLAYLIST_ITEM = 1
        const val PLAYLIST_ITEM_MINI = 2
        const val PLAYLIST_ITEM_DYNAMIC = 3
        const val PLAYLIST_ITEM_UNLOCKED_DYNAMIC = 4
    }

    // Views may be missing from the placeholder layout, so lookups keep platform types
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playlistName = itemView.findViewById<TextView>(R.id.playlistTitleView)
        val playlistCount = itemView.findViewById<TextView>(R.id.playlistCount)
        val playlistImage = itemView.findViewById<ImageView>(R.id.playlistImageView)
        val playlistCard = itemView.findViewById<CardView>(R.id.playlistCard)
        val authorName = itemView.findViewById<TextView>(R.id.playlistAuthorName)
        val authorImage = itemView.findViewById<ImageView>(R.id.playlistAuthorImage)
        val privateIcon = itemView.findViewById<ImageView>(R.id.playlistPrivateIcon)
        val playlistProgressBar = itemView.findViewById<ProgressBar>(R.id.playlistProgressBar)
        val playlistProgress = itemView.findViewById<TextView>(R.id.playlistProgress)
    }

    /**
     * The order of checks matters: isEmpty beats isGrid, which beats isRecommended, so a grid
     * adapter marked recommended still uses the dynamic layouts. For example, isGrid=false and
     * isRecommended=true gives PLAYLIST_ITEM_MINI.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isEmpty -> PLACEHOLDER
            isGrid -> {
                // Only grid mode reads the list here, so grid mode needs a valid index at this
                // position.
                return if (playlistsList[position].isUnlocked) {
                    PLAYLIST_ITEM_UNLOCKED_DYNAMIC
                } else {
                    PLAYLIST_ITEM_DYNAMIC
                }
            }
            isRecommended -> PLAYLIST_ITEM_MINI
            else -> PLAYLIST_ITEM
        }
    }

    override fun getItemCount(): Int {
        return if (isEmpty) {
            1
        } else {
            playlistsList.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            PLACEHOLDER -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.playlist_empty_placeholder, parent, false)
            }
            PLAYLIST_ITEM -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist, parent, false)
            }
            PLAYLIST_ITEM_MINI -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist_mini, parent, false)
            }
            PLAYLIST_ITEM_DYNAMIC -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist_dynamic, parent, false)
            }
            PLAYLIST_ITEM_UNLOCKED_DYNAMIC -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playlist_unlocked_dynamic, parent, false)
            }
        }

        // view stays null only for a viewType outside the five constants, and that case ends in
        // the NullPointerException below.
        val viewHolder = view?.let { ViewHolder(it) }
        if (viewHolder == null) throw NullPointerException()
        else if (viewType != PLACEHOLDER) {
            // The listener reads the holder's current adapter position at click time, not the
            // position at creation, because holders are recycled across positions.
            view!!.setOnClickListener {
                displayPlaylistDetailsFragment(viewHolder)
            }
        }
        return viewHolder
    }


    /**
     * Appends rather than replaces: the new list is the old entries followed by newPlaylists. For
     * example, 10 existing items plus 5 new ones gives 15, and DiffUtil reports the last five as
     * insertions.
     */
    fun update(newPlaylists: List<PlaylistObject>) {
        val tmpList = mutableListOf<PlaylistObject>()
        tmpList.addAll(playlistsList)
        tmpList.addAll(newPlaylists)
        // The callback holds a reference to playlistsList itself, so the diff must be calculated
        // before the list is cleared and refilled in place. Clearing it first would make the old
        // list match the new one.
        val diffCallback = PlaylistDiffUtil(playlistsList, tmpList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        playlistsList.clear()
        playlistsList.addAll(tmpList)
    }


    /**
     * Does not set isEmpty, so the placeholder row appears only if the caller also sets that flag.
     */
    fun clear() {
        this.playlistsList.clear()
        notifyDataSetChanged()
    }

    enum class FROM {
        PROFILE_ALL_PLAYLISTS, PROFILE_TAB, ALL_PLAYLIST, PLAYLISTS_COACHING, SEARCH
    }


    /**
     * Nothing is bound for the placeholder row. Since holders are recycled, the private icon and
     * progress views are set in both branches so no state carries over from a previous playlist.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!isEmpty) {
            val playlist = playlistsList[position]
            holder.playlistName.text = playlist.name
            holder.authorName.text = playlist.author.username
            holder.playlistCount.text = playlist.videosCount.toString()
            // The icon shows only when status is exactly "private".
            holder.privateIcon.visibility = if (playlist.status == "private") View.VISIBLE
            else View.GONE
            GlideApp.with(holder.playlistImage.context)
                .load(playlist.imageSmall)
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_playlist))
                .into(holder.playlistImage)
            GlideApp.with(holder.authorImage.context)
                .load(playlist.author.avatarUrl)
                .apply(RequestOptions().circleCrop())
                .apply(RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                .into(holder.authorImage)

            // The progress views appear only for a completionPercent above zero. For example, 40
            // shows "40 %" and sets the bar's progress to 40.
            if (playlist.completionPercent > 0) {
                holder.playlistProgress.visibility = View.VISIBLE
                holder.playlistProgressBar.visibility = View.VISIBLE
                holder.playlistProgress.text = String.format("%s %%", playlist.completionPercent)
                holder.playlistProgressBar.progress = playlist.completionPercent
            } else {
                holder.playlistProgress.visibility = View.GONE
                holder.playlistProgressBar.visibility = View.GONE
            }
        }


    }

    /**
     * areItemsTheSame and areContentsTheSame both compare with ==, so an entry that is not equal
     * is treated as removed and inserted rather than changed.
     */
    class PlaylistDiffUtil(
        private var oldList: List<PlaylistObject>,
        private var newList: List<PlaylistObject>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }

    private fun displayPlaylistDetailsFragment(holder: ViewHolder) {

        // Clicks that arrive while the holder has no adapter position are ignored; otherwise the
        // id comes from playlistsList at that position.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        val id = playlistsList[holder.adapterPosition].id

        if(playListAdapterInterface == null) {
            val args = Bundle()
            args.putInt("playlistId", id)

            // The action ID has to exist in the navigation graph of the screen hosting this list,
            // so from must match the host; the id is passed under the "playlistId" key.
            // PROFILE_TAB and ALL_PLAYLIST use the same action.
            holder.itemView.findNavController().navigate(
                when (from) {
                    FROM.PROFILE_ALL_PLAYLISTS -> R.id.action_profileListsFragment_to_playlist_details_fragment
                    FROM.PROFILE_TAB -> R.id.action_profile_to_playlist_details
                    FROM.ALL_PLAYLIST -> R.id.action_profile_to_playlist_details
                    FROM.PLAYLISTS_COACHING -> R.id.action_listVideoCoaching_to_playlistDetailsFragment
                    FROM.SEARCH -> R.id.action_searchFragment_to_playlist
                }, args
            )
        }else{
            playListAdapterInterface!!.onPlaylistClicked(id)
        }
    }

}
