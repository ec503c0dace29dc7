package com.jalrilia.trainingapps.helper.fragment.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.JalriliaVideoV3
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.setDrawable
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.FeedAdapter
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3
import com.jalrilia.trainingapps.helper.fragment.LocalVideoListAdapterInterface
import java.io.File

/**
 * Adapter over a mutable list that it shrinks itself when the user confirms a delete; each row
 * inflates one of two sub-layouts, chosen by the item's type string.
 */
class LocalVideoAdapter(private var localesVideos: MutableList<JalriliaVideoV3>, private val localeInterface: LocalVideoListAdapterInterface) : RecyclerView.Adapter<LocalVideoHolder>() {

    companion object {
        const val SECTION = 1

        const val COACHING = 2
    }
    override fun getItemViewType(position: Int): Int {
        // Any type other than "coaching", including an unknown one, is shown with the section
        // layout.
        return when (localesVideos[position].type) {
            "section" -> SECTION
            "coaching" ->  COACHING
            else -> SECTION
        }
    }

    //  Default override fcts
    // When the recyclerView is calling for a new ViewHolder (ie when the user has to be able to see a new item)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalVideoHolder {
        //  We get this ViewHolder content thanks to thi item layout
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.locale_video_adapter, parent, false)

        //  We select the item layout that will be included in "locale_video_adapter"
        val includedLayout: Int

        //  We change the item layout according to the item type
        when (viewType) {
            SECTION -> {
                includedLayout = R.layout.item_video_mini
            }
            else -> {
                includedLayout = R.layout.item_video_coaching_mini
            }
        }

        //  We get the ViewStub by its id and set it to our selected item layout
        //  and then inflate it
        val inclusionStub = itemView.findViewById<ViewStub>(R.id.videoInclude)
        // The layout must be set before inflate(), and a ViewStub can be inflated only once, so a
        // holder keeps this sub-layout for its whole life and is only reused for rows of the same
        // view type.
        inclusionStub.layoutResource = includedLayout
        // The holder is built after inflation so that it can find the views that the stub brings
        // in.
        inclusionStub.inflate()

        //  We initialize the Holder thanks to the itemView
        val holder = LocalVideoHolder(itemView)

        return holder
    }

    override fun getItemCount() : Int {
        return localesVideos.size
    }

    override fun onBindViewHolder(holder: LocalVideoHolder, position: Int) {
        val currentLocalVideo = localesVideos[position]

        //  We activate the itemView that was initialized in onCreateViewHolder and inject the data inside UI elements
        val itemView = holder.itemView
        val context = itemView.context
        if(context != null) {
            //  Common for each item type
            holder.authorUsername.text = currentLocalVideo.authorUsername
            currentLocalVideo.authorAvatar?.let { GlideApp.with(context).load(it).into(holder.authorImage) } ?: GlideApp.with(context).clear(holder.authorImage)
            currentLocalVideo.thumbnailLarge?.let { GlideApp.with(context).load(it).into(holder.image) } ?: GlideApp.with(context).clear(holder.image)
            holder.title.text = currentLocalVideo.title
            GeneralBindingAdapter.setSportIcon(holder.sport, currentLocalVideo.sport)
            GlideApp.with(context).load(Util.getDifficultBanner(currentLocalVideo.difficultyLevel)).into(holder.difficulty)
            currentLocalVideo.quality?.let { GlideApp.with(context).load(Util.getQualityIcon(it)).into(holder.quality) } ?: GlideApp.with(context).clear(holder.quality)

            //  Info of each item depending of its type
            val itemViewType = holder.itemViewType

            when (itemViewType) {
                // The !! fields below are only filled on the section layout and throw if that
                // layout lacks them; the coaching branch leaves them untouched.
                LocalVideoAdapter.SECTION -> {
                    // Any failure in the flag lookup or load is caught and logged, so the rest of
                    // the row still binds.
                    try {
                        val packName = context.applicationContext.packageName
                        // getIdentifier returns 0 when no drawable is named after the country
                        // code.
                        val resId = holder.itemView.resources.getIdentifier(currentLocalVideo.countryCode, "drawable", packName)
                        Log.d("COUNTRY_CODE", currentLocalVideo.countryCode)

                        holder.country?.let { GlideApp.with(context).load(resId).into(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // toInt() truncates, so a distance of 1234.9 is formatted as 1234.
                    holder.distance!!.text = UnitHelper.getInstance().getDistanceString(currentLocalVideo.distance.toInt(), true).toString()
                    holder.distanceUnit!!.text = UnitHelper.getInstance().getDistanceUnit(currentLocalVideo.distance.toInt())
                    holder.duration!!.text = UnitHelper.getInstance().getDurationString(currentLocalVideo.duration.toInt())
                    holder.durationUnit!!.text = UnitHelper.getInstance().getDurationUnit(currentLocalVideo.duration.toInt())
                    holder.elevation!!.text = UnitHelper.getInstance().getElevationString(currentLocalVideo.elevationAscent.toInt())
                    holder.elevationUnit!!.text = UnitHelper.getInstance().elevationUnit

                    if (currentLocalVideo.sport == FeedAdapter.ActivityType.CYCLING.activityType) {
                        holder.averageInfo!!.text = UnitHelper.getInstance().getSpeedString(currentLocalVideo.avgSpeed, true)
                        holder.averageInfoUnit!!.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                        holder.averageInfoIcon!!.setImageResource(R.drawable.ic_speed_avg)
                    } else if (currentLocalVideo.sport == FeedAdapter.ActivityType.RUNNING.activityType) {
                        if (UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                            holder.averageInfo!!.text = UnitHelper.getInstance().getSpeedString(currentLocalVideo.avgSpeed, true)
                            holder.averageInfoUnit!!.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                            holder.averageInfoIcon!!.setImageResource(R.drawable.ic_speed_avg)
                        } else {
                            holder.averageInfo!!.text = UnitHelper.getRunningAverageSpeedString(currentLocalVideo.avgSpeed)
                            holder.averageInfoUnit!!.text = "%s".format(UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K))
                            holder.averageInfoIcon!!.setImageResource(R.drawable.ic_speed_avg)
                        }
                    } else if (currentLocalVideo.sport == FeedAdapter.ActivityType.ROWING.activityType) {
                        holder.averageInfo!!.text = UnitHelper.getRowingAverageSpeedString(currentLocalVideo.avgSpeed)
                        holder.averageInfoUnit!!.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                        holder.averageInfoIcon!!.setImageResource(R.drawable.ic_speed_avg)
                    }
                }
                else -> {
                    // item is a coaching so it gets duration with a clock icon
                    currentLocalVideo.equipmentType?.let { GlideApp.with(context).load(Util.getBlackIconEquipmentType(it)).into(holder.sport) }
                    holder.durationCoaching!!.text = UnitHelper.getInstance().getDurationString(currentLocalVideo.duration.toInt())
                    holder.durationCoachingUnit!!.text = UnitHelper.getInstance().getDurationUnit(currentLocalVideo.duration.toInt())
                    // ?. skips this when the coaching layout has no language view.
                    holder.languageCoaching?.text = currentLocalVideo.nativeLangName
                }
            }

            //  We set the "Download part" of the ViewHolder
            updateDownloadInformation(currentLocalVideo, holder)

            //  We call a popUp when the user clicks on the deleteButton button of this item
            holder.deleteButton.setOnClickListener { view ->
                val builder = AlertDialog.Builder(context)
                with(builder)
                {
                    setMessage(R.string.remove_download_desc)
                    setNegativeButton(R.string.general_no, null)
                    setPositiveButton(R.string.general_yes) { _, _ ->
                        //  The bound position may be stale after earlier removals
                        val currentPosition = holder.adapterPosition
                        if (currentPosition != RecyclerView.NO_POSITION)
                            removeLocaleVideo(currentLocalVideo, currentPosition)
                    }
                    create()
                    show()
                }

            }

            //  We override our own item's click listener
            itemView.setOnClickListener { itemView ->
                val videoId = currentLocalVideo.videoId.toInt()
                val videoType = currentLocalVideo.type
                val bundle = Bundle()
                // The destination of action_videoDownloads_to_video receives the id, truncated to
                // Int, and the raw type string under these keys.
                bundle.putInt("videoId", videoId)
                bundle.putString("videoType", videoType)
                itemView.findNavController().navigate(R.id.action_videoDownloads_to_video, bundle)
            }
        }
    }

    //  Payload override
    // --------------------------------------------------------------------------------

    /* Makes sure that we only update a given item in the recyclerView without rebinding the entire object in
    * onBindViewHolder thanks to the payload parameter */
    override fun onBindViewHolder(holder: LocalVideoHolder, position: Int, payloads: MutableList<Any>) {
        Log.w("LOCALETEST", "Holder du position $position avec un payload ${if (payloads.isEmpty()) "vide" else "qui a ${payloads.size} élément(s)."}")

        // An empty payload list makes super forward to the full two-argument bind.
        if (payloads.isEmpty())
            // Only the first payload is used, and it must be a JalriliaVideoV3 or the cast throws.
            super.onBindViewHolder(holder, position, payloads) // We bind the whole Holder if the payloads list is empty
        else
            updateDownloadInformation(payloads[0] as JalriliaVideoV3, holder)
    }

    //  Custom methods
    // --------------------------------------------------------------------------------


    //  We use this method to update a given Holder that needs an update of its download informations without communicating with the RecyclerView
    private fun updateDownloadInformation(videoObject: JalriliaVideoV3, holder: LocalVideoHolder) {
        //  We get the context of the current Holder
        val context = holder.itemView.context
        if(context != null) {
            val progress = videoObject.downloadProgress

            // Progress of download in the bar
            holder.downloadProgressBar.progress = progress
            // Status of the download
            holder.downloadStatus.text = when (videoObject.downloadStatus) {
                // STATUS_ERROR has no branch here and falls into else. For STATUS_IDLE and else the progress bar
                // keeps whatever visibility a previous bind gave this recycled holder.
                VideoDownloadManagerV3.STATUS_IDLE -> { // Waiting
                    "{Waiting...}"
                }
                VideoDownloadManagerV3.STATUS_DOWNLOADING -> { // Downloading
                    holder.downloadProgressBar.visibility = View.VISIBLE
                    context.getString(R.string.downloading)
                }
                VideoDownloadManagerV3.STATUS_PAUSED -> { // Paused
                    holder.downloadProgressBar.visibility = View.VISIBLE
                    context.getString(R.string.playVideo_pause)
                }
                VideoDownloadManagerV3.STATUS_DOWNLOADED -> { // Finished
                    holder.downloadProgressBar.visibility = View.GONE
                    context.getString(R.string.downloaded)
                }
                else -> { // Undefined
                    context.getString(R.string.downloaded)
                }
            }
            // File size of the downloaded video
            holder.downloadFileSize.text = com.jalrilia.api.helper.Util.toByteWithUnitString(videoObject.fileSize, context)
            // Date of download
            holder.downloadDate.text = videoObject.getDateFormat(context)
            // This also runs on every payload update, so the row's click listeners are set again
            // each time.
            selectDownload(videoObject, holder, context)
        }
    }

    /**
     * onDelete is called before the item leaves the list and before the RecyclerView is notified.
     */
    internal fun removeLocaleVideo(clickedVideo: JalriliaVideoV3, position: Int){
        localeInterface.onDelete(clickedVideo)
        // With a single item left, index 0 is removed whatever position was passed, while
        // notifyItemRemoved still receives that position.
        if (localesVideos.size == 1)
            localesVideos.removeAt(0)
        else
            localesVideos.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun selectDownload(jalriliaVideo: JalriliaVideoV3, holder: LocalVideoHolder, context: Context) {
        val itemView = holder.itemView
        // filePath must be non-null here or !! throws.
        val downloadedFile = File(jalriliaVideo.filePath!!)
        // downloadIsIntact is true only when the file is on disk and the status is not STATUS_ERROR; otherwise
        // the row shows the corrupted state with a retry action.
        val downloadIsIntact = downloadedFile.exists() && jalriliaVideo.downloadStatus != VideoDownloadManagerV3.STATUS_ERROR
        itemView.findViewById<TextView>(R.id.downloadTitleTextView).apply { setOnClickListener(null); isClickable = false }
        if (downloadIsIntact) {
            if (jalriliaVideo.downloadComplete) {
                itemView.findViewById<TextView>(R.id.downloadTitleTextView).text = context.getString(R.string.downloaded)
                val button = itemView.findViewById<ImageButton>(R.id.videoDetailsDownloadButton)
                button.background = context.getDrawable(R.drawable.round_yellow)
                button.setImageResource(R.drawable.ic_download_grey)
                // The two-argument getColorStateList with a Theme exists only from API 23 (M);
                // older devices use the one-argument form.
                button.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources?.getColorStateList(R.color.white, null) else context.resources?.getColorStateList(R.color.white)
                button.isEnabled = false
                itemView.findViewById<TextView>(R.id.startOrResumeTextView).visibility = View.GONE
            } else {
                // Progress 0 shows "waiting..."; with progress 42 the title becomes the download
                // string followed by "(42 %)", since %% prints a literal percent sign.
                itemView.findViewById<TextView>(R.id.downloadTitleTextView).text =
                        if (jalriliaVideo.downloadProgress == 0)
                            "waiting..."
                        else
                            "%1s (%2s %%)".format(context.getString(R.string.download), jalriliaVideo.downloadProgress)
                val downloadButton = itemView.findViewById<ImageButton>(R.id.videoDetailsDownloadButton)
                manageDownloadUIState(itemView, context, jalriliaVideo)
                downloadButton.setImageResource(R.drawable.ic_download_grey)

                itemView.findViewById<TextView>(R.id.startOrResumeTextView).visibility = View.VISIBLE

                downloadButton.background = context.getDrawable(R.drawable.round_white_with_grey_stroke)
                downloadButton.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources?.getColorStateList(R.color.kinoGrey, null) else context.resources?.getColorStateList(R.color.kinoGrey)
                downloadButton.isEnabled = true

                itemView.findViewById<TextView>(R.id.startOrResumeTextView).setOnClickListener {
                    // STATUS_PAUSED means paused, so a click resumes the download; in any other status
                    // it pauses.
                    resumedOrPausedDownload(jalriliaVideo.requestId, jalriliaVideo.downloadStatus == VideoDownloadManagerV3.STATUS_PAUSED)
                    // The label is rebuilt from the status held by jalriliaVideo, so it changes
                    // only once that object's status has been updated.
                    manageDownloadUIState(itemView, context, jalriliaVideo)
                }
            }
        } else {
            itemView.findViewById<TextView>(R.id.downloadTitleTextView).text = context.getString(R.string.video_corrupted)
            itemView.findViewById<TextView>(R.id.downloadTitleTextView).isClickable = true
            itemView.findViewById<TextView>(R.id.downloadTitleTextView).setOnClickListener {
                val builder = AlertDialog.Builder(context)
                with(builder)
                {
                    setMessage(context.getString(R.string.video_corrupted_message))
                    setPositiveButton(R.string.general_ok, null)
                    create()
                    show()
                }
            }
            val downloadButton = itemView.findViewById<ImageButton>(R.id.videoDetailsDownloadButton)
            downloadButton.setImageResource(R.drawable.ic_close)
            downloadButton.background = context.getDrawable(R.drawable.round_red)
            downloadButton.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources?.getColorStateList(R.color.white, null) else context.resources?.getColorStateList(R.color.white)
            // The red button is disabled, and retrying goes through the start/resume text instead.
            downloadButton.isEnabled = false
            itemView.findViewById<TextView>(R.id.startOrResumeTextView).setOnClickListener {
                // The retry is keyed by requestId, not by videoId.
                localeInterface.retry(jalriliaVideo.requestId)
                manageDownloadUIState(itemView, context, jalriliaVideo)
            }
            itemView.findViewById<TextView>(R.id.startOrResumeTextView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.startOrResumeTextView).text = context.getString(R.string.retry)
        }
    }

    /**
     * The context must be an Activity or the cast throws. runOnUiThread runs the block at once
     * when called on the UI thread, and otherwise posts it.
     */
    private fun manageDownloadUIState(itemView: View, context: Context, jalriliaVideo: JalriliaVideoV3) {
        //  We call the callback method run on the UI thread of the activity
        (context as Activity).runOnUiThread {
            //  We set the compound drawable and the text according to the download status
            if (jalriliaVideo.downloadStatus == VideoDownloadManagerV3.STATUS_PAUSED) {
                // When paused, the row offers resume with a play icon; in every other status it
                // offers pause.
                itemView.findViewById<TextView>(R.id.startOrResumeTextView).setDrawable(R.drawable.ic_play, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.startOrResumeTextView).text = context.getString(R.string.playVideo_resume)
            } else {
                itemView.findViewById<TextView>(R.id.startOrResumeTextView).setDrawable(R.drawable.ic_pause, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.startOrResumeTextView).text = context.getString(R.string.playVideo_pause)
            }
        }
    }

    private fun resumedOrPausedDownload(requestID: Int, newStateIsStart: Boolean) {
        if (newStateIsStart) {
            localeInterface.onStartOrResume(requestID)
        } else {
            localeInterface.onPause(requestID)
        }
    }
}
