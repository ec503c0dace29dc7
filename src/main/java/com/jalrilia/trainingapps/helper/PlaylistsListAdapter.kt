/*
 * Feeds a RecyclerView with three fixed rows (a featured title and subtitle header, a horizontal
 * strip showing the shared recommended-playlists adapter, and an all-playlists filter header),
 * followed by one card for each entry in playlistsList. getItemViewType maps each position to a
 * layout type. onCreateViewHolder inflates that layout and wires up what is needed only once per
 * holder: the filter button and the strip's item decoration. onBindViewHolder fills in the data,
 * offsetting list indexes by 3. Tapping a playlist card navigates to its details screen, passing
 * the playlist id in a Bundle.
 */
package com.jalrilia.trainingapps.helper

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.kinomapcommon.util.setSafeOnClickListener
import com.jalrilia.trainingapps.R

class PlaylistsListAdapter(val hasHeader: Boolean) : RecyclerView.Adapter<PlaylistsListAdapter.ViewHolder>() {

    /**
     * View-type codes; getItemViewType returns only HEADER_TITLE_SUBTITLE, PLAYLISTS_RECOMMENDED,
     * HEADER_FILTER and PLAYLIST_ITEM_DYNAMIC, and onCreateViewHolder inflates a layout for
     * exactly those four.
     */
    companion object {
        const val LIST_RECOMMENDED = 0
        const val LIST_ALL_PLAYLISTS = 1
        const val HEADER_TITLE = 2
        const val HEADER_TITLE_SUBTITLE = 3
        const val HEADER_FILTER = 4
        const val PLAYLIST_ITEM = 5
        const val PLAYLIST_ITEM_DYNAMIC = 6
        const val PLAYLISTS_RECOMMENDED = 7
        const val PLAYLIST_COACHING = 8
        const val PLAYLIST_COACHING_DYNAMIC = 9
    }

    /**
     * Playlists shown from row 3 onward, so index i appears at adapter position i + 3; callers
     * that change this list must call a notify method before the RecyclerView redraws.
     */
    val playlistsList : MutableList<PlaylistObject> = mutableListOf()
    /**
     * Shared adapter for the horizontal recommended strip; it is attached on every bind of row 1,
     * so recommended playlists are filled through this field rather than through playlistsList.
     */
    val recommendedPlaylistsAdapter = PlaylistsAdapter(isRecommended = true, isGrid = false, from = PlaylistsAdapter.FROM.ALL_PLAYLIST)
    /**
     * Reassigned whenever a recommended-row holder is created, so it only keeps the latest
     * decoration.
     */
    private lateinit var linearItemDecoration: LinearItemHorizontalOffsetDecoration

    override fun getItemViewType(position: Int):Int {
        return when {
            // Rows 0, 1 and 2 are the fixed rows and row 3 onward are playlists.
            position == 0 -> HEADER_TITLE_SUBTITLE
            position == 1 -> PLAYLISTS_RECOMMENDED
            position == 2 -> HEADER_FILTER
            position >= 3 -> PLAYLIST_ITEM_DYNAMIC
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Always at least 3 rows: an empty playlistsList still shows both headers and the recommended
     * strip, while 10 playlists give 13 rows.
     */
    override fun getItemCount() = 3 + playlistsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ViewHolder {
        val view = when (viewType) {
            PLAYLISTS_RECOMMENDED -> LayoutInflater.from(parent.context).inflate(R.layout.list_recommended, parent, false)
            HEADER_FILTER -> LayoutInflater.from(parent.context).inflate(R.layout.header_filter, parent, false)
            HEADER_TITLE_SUBTITLE -> LayoutInflater.from(parent.context).inflate(R.layout.header_title_subtitle, parent, false)
            PLAYLIST_ITEM_DYNAMIC -> LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_dynamic, parent, false)
            else -> null
        }
        // For positions 0 and above, getItemViewType always yields one of the four inflated types,
        // so the else branch is not reached from those positions.
        val vh = ViewHolder(view!!)
        // Listeners and decorations are attached here, once per holder, rather than in
        // onBindViewHolder, so rebinding a recycled row does not stack another decoration.
        when  (viewType) {
            HEADER_FILTER -> {
                // The context must be a BottomNavigationActivity or the cast throws; the filter
                // result returns to that activity under FilterActivity.REQUEST_CODE, not to this
                // adapter.
                view.findViewById<Button>(R.id.headerFilterBtn).setSafeOnClickListener {
                    val launchIntent = Intent(view.context, FilterActivity::class.java)
                    launchIntent.putExtra("filter_extra_key", "playlist_filter")
                    (view.context as BottomNavigationActivity).startActivityForResult(launchIntent, FilterActivity.REQUEST_CODE)
                }
            }
            PLAYLISTS_RECOMMENDED -> {
                // Tablets get the 24 offset dimension between recommended cards, other devices the
                // 16 one.
                val isTablet = vh.itemView.context.resources.getBoolean(R.bool.isTablet)
                linearItemDecoration =
                    if (isTablet) LinearItemHorizontalOffsetDecoration(vh.itemView.context, R.dimen.item_offset_24)
                    else LinearItemHorizontalOffsetDecoration(vh.itemView.context, R.dimen.item_offset_16)
                vh.listRecommendedRecyclerView.addItemDecoration(linearItemDecoration)
            }
        }
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            PLAYLISTS_RECOMMENDED -> {
                // A new horizontal LinearLayoutManager is built on each bind and the same shared
                // adapter is reattached, so the strip always reflects
                // recommendedPlaylistsAdapter's current content.
                val layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                holder.listRecommendedRecyclerView.layoutManager = layoutManager
                holder.listRecommendedRecyclerView.adapter = recommendedPlaylistsAdapter
            }
            HEADER_FILTER -> {
                val preferences = PreferenceManager.getDefaultSharedPreferences(holder.itemView.context)
                holder.headerFilterTitle.text = holder.itemView.resources.getString(R.string.menu_all_playlists)
                // The yellow filtered background appears only when the preference is true; a
                // missing preference counts as false.
                holder.headerFilterButton.setBackgroundResource(
                    if (preferences.getBoolean("filter_playlists_button_filtered", false)) R.drawable.btn_circle_filtered_yellow
                    else R.drawable.btn_circle_filter_default
                )
            }
            HEADER_TITLE_SUBTITLE -> {
                holder.headerTitleSubtitleTitle.text = holder.itemView.resources.getString(R.string.menu_featured_playlists)
                holder.headerTitleSubtitleSubtitle.text = holder.itemView.resources.getString(R.string.train_featured_playlists_description)
            }
            PLAYLIST_ITEM_DYNAMIC -> {
                // Row 3 maps to playlistsList[0], row 4 to playlistsList[1], and so on.
                val playlist = playlistsList[position - 3]
                holder.playlistName.text = playlist.name
                holder.authorName.text = playlist.author.username
                holder.playlistCount.text = "${playlist.videosCount}"
                GlideApp.with(holder.playlistImage.context)
                    .load(playlist.imageSmall)
                    .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_playlist))
                    .into(holder.playlistImage)
                GlideApp.with(holder.authorImage.context)
                    .load(playlist.author.avatarUrl)
                    .apply(RequestOptions().circleCrop())
                    .apply(RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                    .into(holder.authorImage)
                // Both branches set visibility because holders are recycled; without the GONE
                // branch, a row at 0 percent could keep a bar left over from another playlist. A
                // value of 40 shows "40 %" and a bar at 40.
                if (playlist.completionPercent > 0) {
                    holder.playlistProgress.visibility = View.VISIBLE
                    holder.playlistProgressBar.visibility = View.VISIBLE
                    holder.playlistProgress.text = "${playlist.completionPercent} %"
                    holder.playlistProgressBar.progress = playlist.completionPercent
                } else {
                    holder.playlistProgress.visibility = View.GONE
                    holder.playlistProgressBar.visibility = View.GONE
                }
                holder.itemView.setOnClickListener {
                    val bundle = Bundle()
                    // The position is read at click time rather than captured at bind, so the id
                    // matches the row the holder currently occupies; adapterPosition 5 gives
                    // playlistsList[2].
                    val position = holder.adapterPosition
                    bundle.putInt("playlistId", playlistsList[position - 3].id)
                    // navigate throws IllegalArgumentException when the action is not valid from
                    // the current destination, for example after a quick second tap; the error is
                    // logged instead of crashing.
                    try {
                        holder.itemView.findNavController().navigate(R.id.action_profile_to_playlist_details,bundle)
                    } catch (e: IllegalArgumentException) {
                        Log.e("NAVIGATION ERROR", e.message)
                    }
                }
            }
        }
    }

    /**
     * True for positions 0 to 2, the fixed non-playlist rows.
     */
    fun hasHeader(position: Int) = position <= 2

    /**
     * A single holder type serves all four layouts, and onBindViewHolder reads only the fields
     * that belong to the holder's view type.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Views are looked up without null checks: each layout only holds some of them
        val authorImage = itemView.findViewById<ImageView>(R.id.playlistAuthorImage)
        val authorName = itemView.findViewById<TextView>(R.id.playlistAuthorName)
        val playlistImage = itemView.findViewById<ImageView>(R.id.playlistImageView)
        val playlistCount = itemView.findViewById<TextView>(R.id.playlistCount)
        val playlistName = itemView.findViewById<TextView>(R.id.playlistTitleView)
        val playlistProgress = itemView.findViewById<TextView>(R.id.playlistProgress)
        val playlistProgressBar = itemView.findViewById<ProgressBar>(R.id.playlistProgressBar)
        val playlistCard = itemView.findViewById<CardView>(R.id.playlistCard)

        val headerTitleSubtitleTitle = itemView.findViewById<TextView>(R.id.headerTitleSubtitleTitle)
        val headerTitleSubtitleSubtitle = itemView.findViewById<TextView>(R.id.headerTitleSubtitleSubtitle)

        val headerFilterTitle = itemView.findViewById<TextView>(R.id.headerFilterTitle)
        /**
         * Declared as TextView although onCreateViewHolder looks the same id up as a Button; only
         * setBackgroundResource is called on it.
         */
        val headerFilterButton = itemView.findViewById<TextView>(R.id.headerFilterBtn)
        val listRecommendedRecyclerView = itemView.findViewById<RecyclerView>(R.id.listRecommendedRecyclerView)
    }
}
