/*
 * Shows map search results as a RecyclerView list, one bound item per entry of videosList. One
 * position, set through highlightFirstPosition or updateSelectedPosition, is marked as the first
 * visible item. Tapping a row passes that row's video id to the listener given at construction.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.databinding.ItemSearchResultBinding

class MapSearchResultAdapter(
    private val onVideoClickListener: OnVideoClickListener,
) : RecyclerView.Adapter<MapSearchResultAdapter.MapSearchResultViewHolder>() {

    interface OnVideoClickListener {
        fun onVideoCLick(videoId: Int)
    }

    /**
     * Rebinds every row, so the old highlighted row is cleared and the new one is marked.
     */
    fun highlightFirstPosition(position: Int) {
        currentFirstVisiblePosition = position
        notifyDataSetChanged()
    }

    private var currentFirstVisiblePosition = 0
    /**
     * Changing this list does not notify the adapter, so the caller must trigger a refresh.
     */
    var videosList: MutableList<VideoObject> = ArrayList()
    override fun onBindViewHolder(holder: MapSearchResultViewHolder, position: Int) {
        // Every element must be a VideoSection, or this cast throws at bind time.
        val video = videosList[position] as VideoSection
        val videoBinding = holder.itemBinding
        holder.itemBinding.video = video
        holder.itemBinding.isFirstVisibleItem = currentFirstVisiblePosition == position
        GlideApp.with(videoBinding.difficultyImageView.context).load(
            Util.getDifficultBanner(video.difficultyLevel)
        ).into(videoBinding.difficultyImageView)
        GlideApp.with(videoBinding.qualityImageView.context).load(
            Util.getQualityIcon(video.quality)
        ).into(videoBinding.qualityImageView)

        Log.d("DEVHIGH", "BIND pos ${position} first visible ${currentFirstVisiblePosition}")

        // Set again on every bind so a recycled view reports the video it now shows.
        holder.itemView.setOnClickListener {
            onVideoClickListener.onVideoCLick(video.id)
        }
    }

    fun updateSelectedPosition(positionToScrollTo: Int) {
        highlightFirstPosition(positionToScrollTo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapSearchResultViewHolder {
        return MapSearchResultViewHolder(
            ItemSearchResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return videosList.size
    }

    class MapSearchResultViewHolder(val itemBinding: ItemSearchResultBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

}
