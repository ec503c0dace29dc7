/*
 * Feeds a RecyclerView from one shared list of VideoObject rows, each either a VideoSection or a
 * VideoCoaching. getItemViewType picks a layout code per position from the row's class, the
 * constructor flags isRecommended and isGrid, and the isEmpty flag; onCreateViewHolder inflates
 * that layout and onBindViewHolder fills it. A click on a bound row puts the video id and a
 * "section" or "coaching" type into a Bundle and navigates with the action that matches the From
 * value. update appends rows and posts DiffUtil changes, while clear empties the list and redraws
 * everything.
 */
package com.jalrilia.trainingapps.helper

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter

/**
 * from picks the navigation action used on click, hasHeader is exposed as-is, and the
 * isRecommended and isGrid arguments are copied into private fields in init.
 */
class VideosAdapter(val from: From, val hasHeader: Boolean, headerType: HeaderType?, isRecommended:Boolean, isGrid:Boolean) : RecyclerView.Adapter<VideosAdapter.ViewHolder>() {

    /**
     * Rows indexed by adapter position in getItemViewType, onBindViewHolder and the click handler;
     * update appends to it and clear empties it in place.
     */
    var videosList: MutableList<VideoObject> = ArrayList()
    /**
     * Set by the caller; when true getItemCount reports a single row, the layout becomes
     * PLACEHOLDER unless a recommended row exists at that position, and onBindViewHolder binds
     * nothing.
     */
    var isEmpty: Boolean = false
    /**
     * Written only in init, so a given adapter keeps the same layout family for its whole life.
     */
    private var isRecommended: Boolean = false
    private var isGrid: Boolean = false
    val headerType:HeaderType? = headerType

    init {
        this.isRecommended = isRecommended
        this.isGrid = isGrid
    }

    /**
     * Header layout choices; each value has a view type code of the same name in the companion
     * object.
     */
    enum class HeaderType{
        HEADER_TITLE,
        HEADER_TITLE_SUBTITLE,
        HEADER_FILTER
    }

    /**
     * Caller screen; onBindViewHolder's click handler maps each value to exactly one navigation
     * action.
     */
    enum class From{
        PROFILE_ALL_VIDEOS,
        PROFILE_TAB,
        PROFILE_FRAGMENT,
        LIST_VIDEOS,
        ALL_VIDEO_COACHING,
        MAP_SEARCH_RESULTS,
        PLAYLIST_DETAILS,
        SEARCH
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    companion object {
        const val VIDEO_ITEM = 0
        const val VIDEO_ITEM_DYNAMIC = 1
        const val VIDEO_ITEM_MINI = 2
        const val VIDEO_COACHING = 3
        const val VIDEO_COACHING_MINI = 4
        const val VIDEO_COACHING_DYNAMIC = 5
        const val PLACEHOLDER = 6
        const val HEADER_TITLE = 7
        const val HEADER_TITLE_SUBTITLE = 8
        const val HEADER_FILTER = 9
    }

    /**
     * Checks run in a fixed order. Recommended lists use the mini layouts for positions that hold a
     * row and take precedence over both the placeholder and the grid, then the empty placeholder,
     * then the grid layouts, then the default list layouts.
     */
    override fun getItemViewType(position: Int): Int {
        // The bounds check lets an empty recommended list fall through, e.g. isRecommended true,
        // isEmpty true, size 0: position 0 fails 0 < 0 and PLACEHOLDER is returned below.
        if (this.isRecommended && position < videosList.size) {
                val videoSection = videosList[position]
                if (videoSection is VideoSection) {
                    return VIDEO_ITEM_MINI
                }else if(videoSection is VideoCoaching){
                    return VIDEO_COACHING_MINI
                }
                // A row that is neither a VideoSection nor a VideoCoaching gets the default list
                // layout.
                return VIDEO_ITEM
        }
        if(isEmpty){
            return PLACEHOLDER
        }
        // Grid adapters use the dynamic layouts for both row classes.
        if(isGrid){
            val videoSection = videosList[position]
            if (videoSection is VideoSection) {
                return VIDEO_ITEM_DYNAMIC
            }else if(videoSection is VideoCoaching){
                return VIDEO_COACHING_DYNAMIC
            }
            return VIDEO_ITEM
        }
        // Default list path: coaching rows get the coaching layout and everything else, including
        // VideoSection, gets VIDEO_ITEM.
        if(videosList[position] !is VideoSection){
            if(videosList[position] is VideoCoaching){
                return  VIDEO_COACHING
            }
            return VIDEO_ITEM
        }



        return VIDEO_ITEM
    }

    /**
     * Each branch inflates with attachToRoot false because RecyclerView attaches the returned view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var itemView: View? = null
        when (viewType) {
            VIDEO_ITEM -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
            }
            VIDEO_ITEM_DYNAMIC -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video_dynamic, parent, false)
            }
            VIDEO_ITEM_MINI -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video_mini, parent, false)
            }
            VIDEO_COACHING -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video_coaching, parent, false)
            }
            VIDEO_COACHING_MINI -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video_coaching_mini, parent, false)
            }
            VIDEO_COACHING_DYNAMIC -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video_coaching_dynamic, parent, false)
            }
            PLACEHOLDER -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.videos_empty_placeholder, parent, false)
            }
            HEADER_TITLE -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.header_title, parent, false)
            }
            HEADER_TITLE_SUBTITLE -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.header_title_subtitle, parent, false)
            }
            HEADER_FILTER -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.header_filter, parent, false)
            }

        }

        // A viewType that none of the branches above handles leaves itemView null and fails here.
        if(itemView == null) throw NullPointerException()

        return VideosAdapter.ViewHolder(itemView)
    }

    /**
     * The single row while isEmpty is the placeholder chosen by getItemViewType.
     */
    override fun getItemCount(): Int {
        if(isEmpty) return 1
        return if(hasHeader) videosList.size else videosList.size
    }

    /**
     * Binding is skipped entirely while isEmpty, so the placeholder keeps its inflated content.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(!isEmpty){
            val videosListItem = videosList[position]
            // status is read from the common VideoObject before the cast, so both row branches can
            // use it.
            val visibility = videosListItem.status

            when(holder.itemViewType){
                VIDEO_ITEM, VIDEO_ITEM_DYNAMIC, VIDEO_ITEM_MINI -> {
                    // The cast assumes the row at this position is a VideoSection.
                    val videosListItem = videosListItem as VideoSection
                    Log.d("THOMAS",videosListItem.status)

                    // Only the exact string "private" shows the icon; any other status, including
                    // an empty one, hides it.
                    holder.privateIcon.visibility = if(visibility == "private") View.VISIBLE else View.GONE
                    //Images Load
                    GeneralBindingAdapter.setImageWithGlide(holder.image, videosListItem.thumbnailMedium, R.drawable.ic_placeholder_flux)
                    GeneralBindingAdapter.setProfileAvatar(holder.authorImage, videosListItem.user.avatarUrl)

                    //Author Username
                    val checkAuthorUsername = videosListItem.user.username.isNotEmpty()
                    // An empty username is shown as "-" rather than blank text.
                    when (checkAuthorUsername) {
                        true -> holder.authorUsername.text = videosListItem.user.username
                        false -> holder.authorUsername.text = "-"
                    }

                    //Title
                    val checkTitle = videosListItem.name.isNotEmpty()
                    // An empty title is replaced by "-" the same way as the username.
                    when(checkTitle){
                        true -> holder.title.text = videosListItem.name
                        false -> holder.title.text = "-"
                    }

                    //Map icon in sport icon
                    GeneralBindingAdapter.setSportIcon(holder.sport, videosListItem.sport)

                    //Country flag
                    try {
                        //Flag drawable is looked up by the country code
                        val flagId = holder.itemView.context.applicationContext
                            .let {
                                // The flag drawable is resolved by resource name, using
                                // countryStart.code as the name inside the app's own package.
                                holder.itemView.resources.getIdentifier(videosListItem.countryStart.code,
                                    "drawable", it.packageName)
                            }
                        Log.d("COUNTRY_CODE",videosListItem.countryStart.code )
                        GlideApp.with(holder.country.context)
                            .load(flagId).into(holder.country)

                    }catch (e: Exception){
                        // Any failure while resolving or loading the flag is only printed, and the
                        // rest of the binding continues.
                        e.printStackTrace()
                    }

                    //Numbers
                    val videoDistance = UnitHelper.getInstance().getDistanceString(videosListItem.distance,true)
                    // Value and unit are both derived from the same raw distance, so the two calls
                    // must keep taking the same argument.
                    val videoDistanceUnit = UnitHelper.getInstance().getDistanceUnit(videosListItem.distance)

                    holder.distance.text = videoDistance.toString()
                    holder.distanceUnit.text = videoDistanceUnit

                    // Duration text and unit also come from the same raw duration.
                    holder.duration.text = UnitHelper.getInstance().getDurationString(videosListItem.duration)
                    holder.durationUnit.text = UnitHelper.getInstance().getDurationUnit(videosListItem.duration)

                    // elevationAscent is converted with toInt before formatting, while the unit
                    // text is taken from the helper with no argument.
                    val videoElevation = UnitHelper.getInstance().getElevationString(videosListItem.elevationAscent.toInt())
                    val videoElevationUnit = UnitHelper.getInstance().elevationUnit

                    holder.elevation.text = videoElevation
                    holder.elevationUnit.text = videoElevationUnit

                    //Average Speed Time
                    when(videosListItem.sport){
                        FeedAdapter.ActivityType.CYCLING.activityType -> {
                            // In regular cycling mode the view shows average speed; in the other
                            // mode it shows avgPower with the watts label and icon.
                            if (UnitHelper.getUnitModeCycling() == UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE) {
                                holder.averageInfo.text = UnitHelper.getInstance().getSpeedString(videosListItem.avgSpeed.toFloat(), true)
                                holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            }else{
                                holder.averageInfo.text = videosListItem.avgPower.toString()
                                holder.averageInfoUnit.text = holder.itemView.resources.getString(R.string.misc_watts)
                                holder.averageInfoIcon.setImageResource(R.drawable.ic_watts)
                            }
                        }
                        FeedAdapter.ActivityType.RUNNING.activityType -> {
                            Log.d("GREGUNIT", "unit mode running ${UnitHelper.getUnitModeRunning()}")
                            // In regular running mode the view shows speed; in the other mode it
                            // shows a running average string with a "/" plus distance unit label,
                            // e.g. "/km" if the unit text is "km".
                            if (UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                                holder.averageInfo.text = UnitHelper.getInstance().getSpeedString(videosListItem.avgSpeed.toFloat(), true)
                                holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            }else{
                                holder.averageInfo.text = UnitHelper.getRunningAverageSpeedString(videosListItem.avgSpeed.toFloat())
                                holder.averageInfoUnit.text = "/" + UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K)
                                holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            }
                        }
                        FeedAdapter.ActivityType.ROWING.activityType -> {
                            // Rowing has no mode switch and always uses the rowing average string
                            // and unit.
                            holder.averageInfo.text = UnitHelper.getRowingAverageSpeedString(videosListItem.avgSpeed.toFloat())
                            holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                            holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                        }
                    }

                    //Difficulty and Quality
                    GlideApp.with(holder.itemView.context).load(
                        Util.getDifficultBanner(
                            videosListItem.difficultyLevel
                        )
                    ).into(holder.difficulty)
                    GlideApp.with(holder.itemView.context).load(
                        Util.getQualityIcon(
                            videosListItem.quality
                        )
                    ).into(holder.quality)

                    //Progress bar
                    if(videosListItem.completionPercent > 0){
                        // progress is nullable, so layouts without a bar skip these calls; the bar
                        // appears only when completionPercent is above 0.
                        holder.progress?.progress = videosListItem.completionPercent
                        holder.progress?.visibility = View.VISIBLE
                    }else{
                        holder.progress?.visibility = View.GONE
                    }

                }
                VIDEO_COACHING, VIDEO_COACHING_MINI, VIDEO_COACHING_DYNAMIC -> {
                    // Coaching rows have no distance, elevation, country or average data, so only
                    // the shared views plus duration and language are filled.
                    val videoCoaching = videosListItem as VideoCoaching

                    GeneralBindingAdapter.setImageWithGlide(holder.image, videoCoaching.thumbnailMedium, R.drawable.ic_placeholder_flux)
                    Log.d("THOMAS",videosListItem.status)
                    holder.privateIcon.visibility = if(visibility == "private") View.VISIBLE else View.GONE


                    GeneralBindingAdapter.setProfileAvatar(holder.authorImage, videoCoaching.user.avatarUrl)

                    // The else-if acts as a plain else, so an empty username becomes "-".
                    if(videoCoaching.user.username.isNotEmpty()){
                        holder.authorUsername.text = videoCoaching.user.username
                    }else if(videoCoaching.user.username.isEmpty()){
                        holder.authorUsername.text = "-"
                    }

                    if(videoCoaching.name.isNotEmpty()){
                        holder.title.text = videoCoaching.name
                    }else if (videoCoaching.name.isEmpty()){
                        holder.title.text = "-"
                    }

                    // Sport
                    GlideApp.with(holder.itemView.context)
                        .load(Util.getBlackIconEquipmentType(videoCoaching.equipmentType))
                        .into(holder.sport)
                    // Duration
                    holder.durationCoaching.text = UnitHelper.getInstance().getDurationString(videoCoaching.duration)
                    // Coaching duration goes into its own views, separate from the section
                    // duration views.
                    holder.durationCoachingUnit.text = UnitHelper.getInstance().getDurationUnit(videoCoaching.duration)


                    // Difficulty / Quality
                    GlideApp.with(holder.itemView.context).load(
                        Util.getDifficultBanner(
                            videoCoaching.difficultyLevel
                        )
                    ).into(holder.difficulty)
                    GlideApp.with(holder.itemView.context).load(
                        Util.getQualityIcon(
                            videoCoaching.quality
                        )
                    ).into(holder.quality)


                    // coaching language
                    holder.languageCoaching.text = videoCoaching.langNativeName

                    // progress
                    if(videoCoaching.completionPercent > 0){
                        // Uses the same completionPercent > 0 rule as section rows.
                        holder.progress?.progress = videoCoaching.completionPercent
                        holder.progress?.visibility = View.VISIBLE
                    }else{
                        holder.progress?.visibility = View.GONE
                    }
                }
                // The filter header always gets the fixed all-videos title string.
                HEADER_FILTER ->{
                    holder.headerFilterTitle.text = holder.itemView.resources.getString(R.string.videosList_all_videos_title)
                }
            }

            // A new listener is set on each bind and replaces the old one, so a recycled holder
            // navigates for its current row; videosListItem and position are the values captured
            // at bind time.
            holder.itemContainer.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    val bundle = Bundle()
                    bundle.putInt("videoId", videosListItem.id)
                    // getItemViewType is run again at click time, so the type reflects the adapter
                    // flags and list at that moment; any code outside the two row groups puts null
                    // under "videoType".
                    val type = when(getItemViewType(position)){
                        VIDEO_ITEM, VIDEO_ITEM_MINI, VIDEO_ITEM_DYNAMIC -> "section"
                        VIDEO_COACHING, VIDEO_COACHING_DYNAMIC, VIDEO_COACHING_MINI  -> "coaching"
                        else -> null
                    }
                    bundle.putString("videoType", type)

                    Log.e("ALEXNAV", "From $from")
                    // The when has no else branch, so adding a From value will not compile until
                    // it gets an action here.
                    holder.itemView.findNavController().navigate(
                        when(from){
                            From.PROFILE_TAB, From.PROFILE_FRAGMENT -> R.id.action_profile_dest_to_video_details_fragment
                            From.MAP_SEARCH_RESULTS -> R.id.action_map_search_results_list_fragment_to_video
                            From.SEARCH -> R.id.action_searchFragment_to_video
                            From.LIST_VIDEOS -> R.id.action_list_video_playlist_fragment_to_video_details_fragment
                            From.ALL_VIDEO_COACHING -> R.id.action_listVideoCoaching_to_videoDetailsFragment
                            From.PROFILE_ALL_VIDEOS -> R.id.action_trainingDetailsFragment2_to_video
                            From.PLAYLIST_DETAILS -> R.id.action_playlistDetailsFragment_to_video
                        }
                        ,bundle)
                }
            })
        }
    }

    /**
     * One holder class serves every layout, and each field is looked up once when the holder is
     * created so binding does no repeated view lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.videoImage)
        val authorImage: ImageView = itemView.findViewById(R.id.videoAuthorAvatar)
        val authorUsername: TextView = itemView.findViewById(R.id.videoAuthorUsername)
        val title: TextView = itemView.findViewById(R.id.videoTitle)
        val sport: ImageView = itemView.findViewById(R.id.videoSportIcon)
        val country: ImageView = itemView.findViewById(R.id.videoStartCountry)

        //Numbers
        val languageCoaching: TextView = itemView.findViewById(R.id.videoCoachingLanguage)
        val distance: TextView = itemView.findViewById(R.id.distance)
        val distanceUnit: TextView = itemView.findViewById(R.id.distanceUnit)
        val duration: TextView = itemView.findViewById(R.id.duration)
        val durationCoaching: TextView = itemView.findViewById(R.id.videoCoachingStatisticsDuration)
        val durationUnit: TextView = itemView.findViewById(R.id.durationUnit)
        var durationCoachingUnit: TextView = itemView.findViewById(R.id.videoCoachingStatisticsDurationUnit)
        val elevation: TextView = itemView.findViewById(R.id.elevationAscent)
        val elevationUnit: TextView = itemView.findViewById(R.id.elevationUnit)

        val averageInfo: TextView = itemView.findViewById(R.id.averageInfoData)
        val averageInfoUnit: TextView = itemView.findViewById(R.id.averageInfoUnit)
        val averageInfoIcon: ImageView = itemView.findViewById(R.id.averageInfoIcon)
        val difficulty: ImageView = itemView.findViewById(R.id.difficulty)
        val quality: ImageView = itemView.findViewById(R.id.quality)
        /**
         * Declared nullable so a layout without this bar yields null instead of a typed view, and
         * onBindViewHolder uses safe calls on it.
         */
        val progress: ProgressBar? = itemView.findViewById(R.id.videoProgressBar)

        //Clickable container
        val itemContainer: LinearLayout = itemView.findViewById(R.id.itemVideoContainerLinearLayout)

        //Header
        val headerTitleSubtitleTitle =  itemView.findViewById<TextView>(R.id.headerTitleSubtitleTitle)
        val headerTitleSubtitleSubtitle = itemView.findViewById<TextView>(R.id.headerTitleSubtitleSubtitle)
        val headerFilterTitle = itemView.findViewById<TextView>(R.id.headerFilterTitle)

        /**
         * Toggled from the row's status in both row branches.
         */
        val privateIcon: ImageView = itemView.findViewById(R.id.videoMiniPrivateIcon)
    }

    /**
     * Appends only: e.g. 3 current rows plus 2 new ones gives a 5-row list, and the diff reports
     * the 3 unchanged rows plus 2 insertions at positions 3 and 4.
     */
    fun update(newVideos: List<VideoObject>) {
        val newList: MutableList<VideoObject> = mutableListOf<VideoObject>()
        newList.addAll(videosList)
        newList.addAll(newVideos)

        // VideosDiffUtil holds videosList itself as its old list, so the diff must be computed
        // before videosList is cleared below.
        val diffResult = DiffUtil.calculateDiff(VideosDiffUtil(videosList, newList))
        diffResult.dispatchUpdatesTo(this)

        // The list is refilled in place, so the reference stays the same for code that holds
        // videosList.
        videosList.clear()
        videosList.addAll(newList)
    }

    /**
     * Redraws every row; isEmpty is not changed here.
     */
    fun clear(){
        videosList.clear()
        notifyDataSetChanged()
    }

    /**
     * Treats only position 0 as the header position.
     */
    fun hasHeader(position: Int): Boolean{
        return position == 0
    }

    /**
     * Items match by id, but their contents match only when both lists hold the very same object
     * (===), so a new object with an existing id is reported as changed and rebound.
     */
    class VideosDiffUtil(private val oldList: List<VideoObject>, private val newList: List<VideoObject>): DiffUtil.Callback(){
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return  oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] === newList[newItemPosition]
        }
    }
}
