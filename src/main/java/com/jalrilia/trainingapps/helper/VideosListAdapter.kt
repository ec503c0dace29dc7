/*
 * Shows a list of videos in a RecyclerView below three fixed rows: a title and subtitle header, a
 * horizontal carousel backed by a shared VideosAdapter, and a filter header. getItemViewType maps
 * each adapter position to a row kind, and video rows read videosList at the position minus 3.
 * onCreateViewHolder inflates the layout for that kind and attaches listeners and decorations once
 * per created row. onBindViewHolder then fills the row from the VideoSection or VideoCoaching at
 * that index. update appends entries and reports the diff shifted past the fixed rows, while clear
 * empties the list and redraws every row.
 */
package com.jalrilia.trainingapps.helper

import android.content.Intent
import android.content.SharedPreferences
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

import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.setSafeOnClickListener
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter

class VideosListAdapter(val hasHeader: Boolean) :
    RecyclerView.Adapter<VideosListAdapter.ViewHolder>() {

    /**
     * Holds only the video rows, so adapter position p maps to index p - 3 here. update replaces
     * this reference with a new combined list, while clear empties the current list in place.
     */
    private var videosList: MutableList<VideoObject> = mutableListOf()
    /**
     * Assigned each time a LIST_RECOMMENDED holder is created and read right after in the same
     * call. Reading it before any such holder exists would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var linearItemDecoration: LinearItemHorizontalOffsetDecoration

    /**
     * Every field is looked up in whichever layout this holder wraps, so ids missing from that
     * layout give null references. Each bind branch must therefore touch only the fields its own
     * layout defines.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // VIDEO ITEM VIEWS
        val image = itemView.findViewById<ImageView>(R.id.videoImage)
        val authorImage = itemView.findViewById<ImageView>(R.id.videoAuthorAvatar)
        val authorUsername = itemView.findViewById<TextView>(R.id.videoAuthorUsername)
        val title = itemView.findViewById<TextView>(R.id.videoTitle)
        val sport = itemView.findViewById<ImageView>(R.id.videoSportIcon)
        val country = itemView.findViewById<ImageView>(R.id.videoStartCountry)
        val languageCoaching = itemView.findViewById<TextView>(R.id.videoCoachingLanguage)
        val distance = itemView.findViewById<TextView>(R.id.distance)
        val distanceUnit = itemView.findViewById<TextView>(R.id.distanceUnit)
        val duration = itemView.findViewById<TextView>(R.id.duration)
        val durationCoaching = itemView.findViewById<TextView>(R.id.videoCoachingStatisticsDuration)
        val durationUnit = itemView.findViewById<TextView>(R.id.durationUnit)
        var durationCoachingUnit = itemView.findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit)
        val elevation = itemView.findViewById<TextView>(R.id.elevationAscent)
        val elevationUnit = itemView.findViewById<TextView>(R.id.elevationUnit)
        val averageInfo = itemView.findViewById<TextView>(R.id.averageInfoData)
        val averageInfoUnit = itemView.findViewById<TextView>(R.id.averageInfoUnit)
        val averageInfoIcon = itemView.findViewById<ImageView>(R.id.averageInfoIcon)
        val difficulty = itemView.findViewById<ImageView>(R.id.difficulty)
        val quality = itemView.findViewById<ImageView>(R.id.quality)
        /**
         * Declared nullable and always used with ?. in the bind code, so a layout without this
         * progress bar still binds.
         */
        val progress: ProgressBar? = itemView.findViewById<ProgressBar>(R.id.videoProgressBar)

        // HEADER VIEWS
        val headerTitleSubtitleTitle = itemView.findViewById<TextView>(R.id.headerTitleSubtitleTitle)
        val headerTitleSubtitleSubtitle = itemView.findViewById<TextView>(R.id.headerTitleSubtitleSubtitle)

        var headerFilterTitle = itemView.findViewById<TextView>(R.id.headerFilterTitle)
        var headerFilterButton = itemView.findViewById<TextView>(R.id.headerFilterBtn)

        // RECOMMENDED VIDEOS
        val listRecommendedRecyclerView = itemView.findViewById<RecyclerView>(R.id.listRecommendedRecyclerView)
    }

    /**
     * onCreateViewHolder and onBindViewHolder branch on these same codes, and getItemViewType
     * decides which code each position gets.
     */
    companion object {
        const val LIST_RECOMMENDED = 0
        const val LIST_ALL_VIDEOS = 1

        const val HEADER_TITLE = 2
        const val HEADER_TITLE_SUBTITLE = 3
        const val HEADER_FILTER = 4

        const val VIDEO_ITEM = 5
        const val VIDEO_ITEM_DYNAMIC = 6
        const val VIDEO_COACHING = 6
        const val VIDEO_COACHING_DYNAMIC = 7

        const val PLACEHOLDER = 8
    }

    /**
     * A single instance lives as long as this adapter and is public, so callers can feed the
     * carousel through it. It is attached to the carousel's RecyclerView each time the
     * LIST_RECOMMENDED row binds, so its data carries across rebinds.
     */
    val recommendedVideosAdapter: VideosAdapter = VideosAdapter(VideosAdapter.From.LIST_VIDEOS, false, null, true, false)

    override fun getItemViewType(position: Int): Int {
        var viewType = LIST_RECOMMENDED

        // 0 is the title/subtitle header, 1 the recommended list, 2 the filter header, and 3 or
        // more a video. For example, position 5 reads videosList[2].
        viewType = if (position == 0) {
            HEADER_TITLE_SUBTITLE
        } else if (position == 1) {
            LIST_RECOMMENDED
        } else if (position == 2) {
            HEADER_FILTER
        } else if (position >= 3) {
            // Any other VideoObject subtype falls back to the starting value LIST_RECOMMENDED.
            when (videosList[position - 3]) {
                is VideoSection -> VIDEO_ITEM_DYNAMIC
                is VideoCoaching -> VIDEO_COACHING_DYNAMIC
                else -> viewType
            }
        } else {
            viewType
        }
        return viewType
    }

    override fun getItemCount(): Int {
        // The three fixed rows are always counted, so an empty list still shows both headers and
        // the carousel; 10 videos give 13 rows.
        return videosList.count() + 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only five codes inflate a layout; any other code gives null, and the !! below then
        // throws NullPointerException.
        val viewHolderView: View? = when (viewType) {
            VIDEO_ITEM_DYNAMIC -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_dynamic, parent, false)
            }
            VIDEO_COACHING_DYNAMIC -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_coaching, parent, false)
            }
            HEADER_TITLE_SUBTITLE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.header_title_subtitle, parent, false)
            }
            LIST_RECOMMENDED -> {
                LayoutInflater.from(parent.context).inflate(R.layout.list_recommended, parent, false)
            }
            HEADER_FILTER -> {
                LayoutInflater.from(parent.context).inflate(R.layout.header_filter, parent, false)
            }
            else -> {
                null
            }
        }
        val holder = ViewHolder(viewHolderView!!)
        when (viewType) {
            HEADER_FILTER -> {
                // The click starts FilterActivity for a result with the extra "filter_extra_key"
                // set to "video_filter". The cast means the click throws ClassCastException unless
                // the row's context is a BottomNavigationActivity, which then receives the result
                // under FilterActivity.REQUEST_CODE.
                viewHolderView.findViewById<Button>(R.id.headerFilterBtn).setSafeOnClickListener {
                    val intent = Intent(viewHolderView.context, FilterActivity::class.java)
                    intent.putExtra("filter_extra_key", "video_filter")
                    (viewHolderView.context as BottomNavigationActivity).startActivityForResult(intent, FilterActivity.REQUEST_CODE)
                }
            }
            LIST_RECOMMENDED -> {
                // The isTablet boolean resource picks the carousel spacing: item_offset_24 on
                // tablets, item_offset_16 otherwise.
                val isTablet: Boolean = holder.itemView.context.resources.getBoolean(R.bool.isTablet)
                linearItemDecoration = if (isTablet) {
                    LinearItemHorizontalOffsetDecoration(holder.itemView.context, R.dimen.item_offset_24)
                } else {
                    LinearItemHorizontalOffsetDecoration(holder.itemView.context, R.dimen.item_offset_16)
                }
                // The decoration is added when the row is created, not when it binds, so rebinding
                // never stacks extra offsets. It sits on the inflated view's RecyclerView, so the
                // holder returned below, built over the same view, keeps it.
                holder.listRecommendedRecyclerView.addItemDecoration(linearItemDecoration)
            }
        }
        return ViewHolder(viewHolderView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Branches on the view type that getItemViewType gave this row. Each video branch reads
        // videosList[position - 3] and casts it to the class that getItemViewType matched, so both
        // methods must use the same offset of 3.
        when (holder.itemViewType) {
            VIDEO_ITEM_DYNAMIC -> {
                var videoSection: VideoSection = videosList[position - 3] as VideoSection

                GeneralBindingAdapter.setImageWithGlide(holder.image, videoSection.thumbnailMedium, R.drawable.ic_placeholder_flux)
                GeneralBindingAdapter.setProfileAvatar(holder.authorImage, videoSection.user.avatarUrl)

                // An empty username shows "-" in its place, and so does an empty title below.
                val hasUsername: Boolean = videoSection.user.username.isNotEmpty()
                when {
                    hasUsername -> holder.authorUsername.text = videoSection.user.username
                    !hasUsername -> holder.authorUsername.text = "-"
                }

                val hasTitle: Boolean = videoSection.name.isNotEmpty()
                when {
                    hasTitle -> holder.title.text = videoSection.name
                    !hasTitle -> holder.title.text = "-"
                }

                GeneralBindingAdapter.setSportIcon(holder.sport, videoSection.sport)
                GeneralBindingAdapter.setCountryFlag(holder.country, videoSection.countryStart)

                val distance: Int = videoSection.distance
                // UnitHelper formats the value and picks the unit in two separate calls, and the
                // unit call also takes the raw distance.
                val distanceValue: String = UnitHelper.getInstance().getDistanceString(distance, true)
                holder.distance.text = distanceValue.toString()
                val distanceUnit: String = UnitHelper.getInstance().getDistanceUnit(distance)
                holder.distanceUnit.text = distanceUnit

                val durationInLong: Int = videoSection.duration
                val durationValue: String = UnitHelper.getInstance().getDurationString(durationInLong)
                holder.duration.text = durationValue
                val durationUnit: String = UnitHelper.getInstance().getDurationUnit(durationInLong)
                holder.durationUnit.text = durationUnit

                // elevationAscent goes through toInt before UnitHelper formats it, and its unit
                // comes from a call with no arguments.
                val elevation: Int = videoSection.elevationAscent.toInt()
                val elevationValue: String = UnitHelper.getInstance().getElevationString(elevation)
                val elevationUnit: String = UnitHelper.getInstance().getElevationUnit()
                holder.elevation.text = elevationValue
                holder.elevationUnit.text = elevationUnit

                // The average slot depends on sport and the user's unit mode. Cycling shows
                // average speed or watts, running shows speed or pace per distance unit, and
                // rowing its own speed string. Any other sport sets none of these three views, so
                // a recycled row keeps what its last bind wrote there.
                if (videoSection.sport == FeedAdapter.ActivityType.CYCLING.activityType) {
                    if (UnitHelper.getUnitModeCycling() == UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE) {
                        // REGULAR MODE: avg speed
                        val avgSpeed: Float = videoSection.avgSpeed.toFloat()
                        holder.averageInfo.text = UnitHelper.getInstance().getSpeedString(avgSpeed, true)
                        holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                        holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                    } else {
                        // Other mode: avg power in watts
                        val avgPower: Int = videoSection.avgPower
                        holder.averageInfo.text = avgPower.toString()
                        holder.averageInfoUnit.text = holder.itemView.resources.getString(R.string.misc_watts)
                        holder.averageInfoIcon.setImageResource(R.drawable.ic_watts)
                    }

                } else if (videoSection.sport == FeedAdapter.ActivityType.RUNNING.activityType) {
                    if (UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                        // REGULAR MODE: avg speed
                        val avgSpeed: Float = videoSection.avgSpeed.toFloat()
                        holder.averageInfo.text = UnitHelper.getInstance().getSpeedString(avgSpeed, true)
                        holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                        holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                    } else {
                        // Other mode: avg pace per distance unit
                        val avgSpeed: Float = videoSection.avgSpeed.toFloat()
                        holder.averageInfo.text = UnitHelper.getRunningAverageSpeedString(avgSpeed)
                        // Pace is shown with a unit such as "/" followed by the distance unit from
                        // UnitHelper.
                        holder.averageInfoUnit.text = "/" + UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K)
                        holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                    }
                } else if (videoSection.sport == FeedAdapter.ActivityType.ROWING.activityType) {
                    val avgSpeed: Float = videoSection.avgSpeed.toFloat()
                    holder.averageInfo.text = UnitHelper.getRowingAverageSpeedString(avgSpeed)
                    holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                    holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                }

                // Util chooses the difficulty banner and quality icon for these values, and Glide
                // loads them into the two image views.
                GlideApp.with(holder.itemView.context).load(Util.getDifficultBanner(videoSection.difficultyLevel)).into(holder.difficulty)
                GlideApp.with(holder.itemView.context).load(Util.getQualityIcon(videoSection.quality)).into(holder.quality!!)

                // The bar shows only for a completion above zero; zero or below hides it. Both
                // branches set visibility so a recycled row never keeps an earlier bar.
                if (videoSection.completionPercent > 0) {
                    holder.progress?.progress = videoSection.completionPercent
                    holder.progress?.visibility = View.VISIBLE
                } else {
                    holder.progress?.visibility = View.GONE
                }

                // The listener reads holder.adapterPosition when clicked rather than the bound
                // position, so it follows inserts made after binding. The size check skips clicks
                // whose index falls past the end of the list, for example after clear.
                holder.itemView.setOnClickListener {
                    if ((holder.adapterPosition - 3 < videosList.size)) {
                        val args = Bundle()
                        args.putInt("videoId", videosList[holder.adapterPosition - 3].id)
                        args.putString("videoType", "section")
                        // navigate throws IllegalArgumentException when the current destination
                        // has no such action. That is caught and logged, so the click then does
                        // nothing.
                        try {
                            holder.itemView.findNavController().navigate(R.id.action_list_video_playlist_fragment_to_video_details_fragment, args)
                        } catch (e: IllegalArgumentException){
                            val message: String? = e.message
                            Log.e("NAVIGATION ERROR", message)
                        }
                    }
                }
            }

            VIDEO_COACHING_DYNAMIC -> {
                // getItemViewType returned VIDEO_COACHING_DYNAMIC only for a VideoCoaching at this
                // index, so the cast matches it.
                var coaching: VideoCoaching = videosList[position - 3] as VideoCoaching

                GeneralBindingAdapter.setImageWithGlide(holder.image, coaching.thumbnailMedium, R.drawable.ic_placeholder_flux)
                GeneralBindingAdapter.setProfileAvatar(holder.authorImage, coaching.user.avatarUrl)

                val hasUsername: Boolean = coaching.user.username.isNotEmpty()
                when {
                    hasUsername -> holder.authorUsername.text = coaching.user.username
                    !hasUsername -> holder.authorUsername.text = "-"
                }

                val hasTitle: Boolean = coaching.name.isNotEmpty()
                when {
                    hasTitle -> holder.title.text = coaching.name
                    !hasTitle -> holder.title.text = "-"
                }

                // Coaching rows put the equipment icon in the sport image view; they set no
                // country, distance, elevation or average fields.
                GeneralBindingAdapter.setEquipmentIcon(holder.sport, coaching.equipmentType)

                val durationInLong: Int = coaching.duration
                val durationValue: String = UnitHelper.getInstance().getDurationString(durationInLong)
                // Coaching uses its own duration views in item_video_coaching, formatted by the
                // same UnitHelper calls as sections.
                holder.durationCoaching.text = durationValue
                val durationUnit: String = UnitHelper.getInstance().getDurationUnit(durationInLong)
                holder.durationCoachingUnit.text = durationUnit

                GlideApp.with(holder.itemView.context).load(Util.getDifficultBanner(coaching.difficultyLevel)).into(holder.difficulty)
                GlideApp.with(holder.itemView.context).load(Util.getQualityIcon(coaching.quality)).into(holder.quality)

                // The coaching language shows as its native name from the model.
                holder.languageCoaching.text = coaching.langNativeName

                if (coaching.completionPercent > 0) {
                    holder.progress?.progress = coaching.completionPercent
                    holder.progress?.visibility = View.VISIBLE
                } else {
                    holder.progress?.visibility = View.GONE
                }

                // This works like the section click but sends videoType "coaching". It has no size
                // check; navigation errors are only logged, as there.
                holder.itemView.setOnClickListener {
                    val args = Bundle()
                    args.putInt("videoId", videosList[holder.adapterPosition - 3].id)
                    args.putString("videoType", "coaching")
                    try {
                        holder.itemView.findNavController().navigate(R.id.action_list_video_playlist_fragment_to_video_details_fragment, args)
                    } catch (e: IllegalArgumentException){
                        val message: String? = e.message
                        Log.e("NAVIGATION ERROR", message)
                    }
                }
            }

            HEADER_TITLE -> {
                // do nothing
            }

            HEADER_FILTER -> {
                // The flag "filter_videos_button_filtered" in default shared preferences chooses
                // the filtered or default button background. It is read on every bind, so the
                // button changes only when this row is rebound.
                val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(holder.itemView.context)

                holder.headerFilterTitle.text = holder.itemView.resources.getString(R.string.videosList_all_videos_title)
                holder.headerFilterButton.setBackgroundResource(
                        if (sharedPref.getBoolean("filter_videos_button_filtered", false)) R.drawable.btn_circle_filtered_yellow else R.drawable.btn_circle_filter_default)
            }

            HEADER_TITLE_SUBTITLE -> {
                // Both header texts are fixed string resources; no item data is used.
                holder.headerTitleSubtitleTitle.text = holder.itemView.resources.getString(R.string.menu_recommended_for_you)
                holder.headerTitleSubtitleSubtitle.text = holder.itemView.resources.getString(R.string.train_recommended_videos_description)
            }

            LIST_RECOMMENDED -> {
                // A new horizontal LinearLayoutManager is set on each bind, and the same carousel
                // adapter instance is attached again.
                holder.listRecommendedRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(holder.itemView.context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
                holder.listRecommendedRecyclerView.adapter = recommendedVideosAdapter
            }
            else -> {

            }
        }
    }

    /**
     * Appends addVideos after the current entries without removing duplicates, so the same video
     * added twice shows twice. The diff runs between the old list and the combined copy, and its
     * list indices are reported 3 rows down. With 10 existing and 5 new entries, it reports
     * insertions at rows 13 to 17.
     */
    fun update(addVideos: List<VideoObject>){
        // The combined list is a new copy, so VideosDiffUtil compares the unchanged old list with
        // the new one. videosList is switched to the copy only after the updates are dispatched.
        val tmpVideosList: MutableList<VideoObject> = mutableListOf<VideoObject>()
        tmpVideosList.addAll(videosList)
        tmpVideosList.addAll(addVideos)
        val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(VideosAdapter.VideosDiffUtil(videosList, tmpVideosList))
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + 3, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + 3, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + 3, toPosition + 3)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + 3, count, payload)
        })
        videosList = tmpVideosList
    }

    /**
     * Empties the list in place and redraws every row; the three fixed rows remain because
     * getItemCount always adds 3.
     */
    fun clear() {
        videosList.clear()
        notifyDataSetChanged()
    }

    /**
     * True for positions 0 to 2, the fixed header and carousel rows, and false for every video row
     * from 3 on.
     */
    fun hasHeader(position: Int): Boolean {
        return position <= 2
    }
}
