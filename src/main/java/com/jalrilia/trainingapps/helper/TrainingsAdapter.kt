/*
 * Shows a list of completed trainings in a RecyclerView using one of three row layouts: an
 * empty-list placeholder, a compact training row, or a full feed-style card with likes, comments,
 * mode panels and images. The owner fills listActivityCompleted and sets isEmpty and
 * isResumeTraining. getItemViewType reads only those flags and isProfile, so all rows share one
 * type at a time. onCreateViewHolder inflates the matching layout and attaches the row click, and
 * onBindViewHolder copies the item at each position into the views cached by ViewHolder. A row tap
 * either hands the item to TrainingsAdapterInterface.onResumableClicked or opens the training
 * details screen; like taps go to onLikeButtonClick, and comment taps go to the comments screen
 * through navigateToCommentsFragment. Because holders are recycled, binding resets visibilities,
 * backgrounds and colors that an earlier item may have changed.
 */
package com.jalrilia.trainingapps.helper

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.setDrawable
import com.jalrilia.trainingapps.R

/**
 * isProfile is used only in choosing the view type: when true, rows use the compact layout even
 * when not resuming. The listener may be null, in which case like taps and resume taps do nothing.
 */
class TrainingsAdapter(private val isProfile: Boolean, private val listener: TrainingsAdapterInterface?) : RecyclerView.Adapter<TrainingsAdapter.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val PLACEHOLDER = 0
        const val TRAINING_ITEM = 1
        const val TRAINING_ITEM_ALL = 2
    }

    /**
     * Backing data, read by position at bind time and again at click time. It is a public var, so
     * the owner can replace or mutate it; the row and comment clicks look items up with getOrNull,
     * so an index that no longer exists is skipped instead of throwing.
     */
    var listActivityCompleted = mutableListOf<ActivityCompleted>()
    /**
     * Switches three behaviours at once: it selects the compact row type, the resume-specific
     * binding path in onBindViewHolder, and a row click that hands the item to the listener
     * instead of navigating.
     */
    var isResumeTraining: Boolean = false
    /**
     * When true the list contents are ignored: getItemCount reports exactly one row and every
     * position maps to PLACEHOLDER.
     */
    var isEmpty: Boolean = false

    /**
     * The result never depends on position. Example: with isEmpty, isProfile and isResumeTraining
     * all false, every row is TRAINING_ITEM_ALL; setting isResumeTraining to true switches every
     * row to TRAINING_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if (isEmpty)
            return PLACEHOLDER
        else
            return if (isProfile || isResumeTraining) TRAINING_ITEM else TRAINING_ITEM_ALL
    }

    /**
     * Inflates the layout for the view type and, for training rows, attaches one row click
     * listener per holder. The placeholder text is set here once because binding never touches
     * placeholder rows. Any type code other than the three constants throws NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        when (viewType) {
            PLACEHOLDER -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.trainings_empty_placeholder, parent, false)

            }
            TRAINING_ITEM -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_training, parent, false)
            }
            TRAINING_ITEM_ALL -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_activity_completed, parent, false)

            }
            else -> throw NullPointerException()
        }

        val holder = ViewHolder(view)
        when (viewType) {
            PLACEHOLDER -> {
                // The placeholder always shows the no-activity-to-resume string, whatever
                // isProfile or isResumeTraining say.
                holder.itemView.context?.let {
                    holder.itemView.findViewById<TextView>(R.id.trainingsEmptyText)?.text = it.getString(R.string.train_no_activity_to_resume)
                }
            }
            TRAINING_ITEM, TRAINING_ITEM_ALL -> {
                // The listener is attached once per holder at creation, so it reads
                // the holder's position at click time instead of a bound position. That lets it follow
                // rows that have moved since binding.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // isResumeTraining is read when the tap happens, not when the holder was
                        // created, so toggling the flag changes what an existing row's tap does.
                        if (isResumeTraining) {
                            // With a null listener, or a position that no longer maps to an item,
                            // the tap does nothing.
                            listActivityCompleted.getOrNull(holder.layoutPosition)?.let { listener?.onResumableClicked(it) }
                        } else {
                            // Navigation always happens on this path; if the position no longer
                            // maps to an item, the bundle is simply sent empty.
                            view.findNavController().navigate(R.id.action_profile_dest_to_trainingDetailsFragment, Bundle().apply {
                                // The row as last laid out, the one tapped: adapterPosition is
                                // NO_POSITION from a notifyDataSetChanged (a next page) to the next layout.
                                listActivityCompleted.getOrNull(holder.layoutPosition)?.run {
                                    putInt("extraActivityId", activityId)
                                    putInt("videoId", videoId)
                                    // Example: mode "coaching" stores "coaching"; "challenge" or
                                    // "discovery" stores "section"; interval, free ride,
                                    // multiplayer or any unknown mode stores a null videoType.
                                    putString("videoType", when (mode) {
                                        ModeType.MODE_COACHING.modeType -> "coaching"
                                        ModeType.MODE_CHALLENGE.modeType,
                                        ModeType.MODE_DISCOVERY.modeType -> "section"
                                        else -> null
                                    })
                                }
                            })
                        }
                    }

                })
            }
        }
        return holder
    }

    /**
     * Reports 1 while isEmpty so the single placeholder row exists even when the list holds
     * nothing.
     */
    override fun getItemCount(): Int {
        return if (isEmpty) 1 else listActivityCompleted.size
    }

    /**
     * Binding follows one of three paths. Placeholder rows need nothing. Resume mode binds the
     * compact row from resume fields and returns early. Otherwise the view type picks either the
     * compact profile binding or the full feed card.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Checked first because a placeholder holder has none of the training views, so the code
        // below would only find null fields.
        if(holder.itemViewType == PLACEHOLDER) {
            return
        }
        if (isResumeTraining) {
            // The resume path indexes the list directly, so position must lie within
            // listActivityCompleted.
            listActivityCompleted[position].let {
                // Interval rows get a custom badge background and white text. Every other mode
                // restores the background and text colors captured when the holder was created;
                // without that, a recycled holder would keep an earlier interval row's styling.
                if (it.mode == ModeType.MODE_INTERVAL.modeType) {
                    holder.resumeTrainingPercent.setBackgroundResource(R.drawable.bg_top_right_corner_primary_color)
                    holder.resumeTrainingPercent.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                } else {
                    holder.resumeTrainingPercent.background = holder.resumeTrainingPercentBackground
                    holder.resumeTrainingPercentTextColors?.let { colors -> holder.resumeTrainingPercent.setTextColor(colors) }
                }
                holder.trainingTitle.text = it.name
                // The resume path takes its date from getDateLast on the item; the other paths
                // format createdAt instead.
                holder.trainingTime.text = it.getDateLast(holder.trainingTime.context)
                // Distance and duration are each split into a value text and a separate unit text,
                // both computed from the same raw field of the item.
                val distance = UnitHelper.getInstance().getDistanceString(it.distance, true)
                val distanceUnit = UnitHelper.getInstance().getDistanceUnit(it.distance)
                holder.trainingDistance.text = distance
                holder.trainingDistanceUnit.text = distanceUnit
                holder.trainingDuration.text = UnitHelper.getInstance().getDurationString(it.duration)
                holder.trainingDurationUnit.text = UnitHelper.getInstance().getDurationUnit(it.duration)

                // The thumbnail load starts first. For free ride, the when below starts a second
                // load into the same ImageView, which replaces it with a fixed drawable.
                GlideApp.with(holder.trainingImage.context)
                        .load(it.thumbnailLarge)
                        .into(holder.trainingImage)

                // A mode that matches none of these branches sets no icon.
                when (it.mode) {
                    ModeType.MODE_INTERVAL.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_interval)
                        // Only the interval branch changes the image background on this path.
                        holder.trainingImage.setBackgroundColor(Color.parseColor("#ffd10c"))
                    }
                    ModeType.MODE_DISCOVERY.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_discovery)
                    }
                    ModeType.MODE_CHALLENGE.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_challenge)
                    }
                    ModeType.MODE_MULTIPLAYER.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
                    }
                    ModeType.MODE_COACHING.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_coaching)
                    }
                    ModeType.MODE_FREE_RIDE.modeType -> {
                        GlideApp.with(holder.trainingImage.context)
                                .load(R.drawable.free_ride_pause)
                                .into(holder.trainingImage)
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_picto_freeride)
                    }
                }

                // Both progress views are made visible on every resume binding. Example: a
                // completionPercent of 42 renders as "42 %" and fills 42 of the bar's 100 steps.
                holder.resumeTrainingPercent.visibility = View.VISIBLE
                holder.resumeTrainingProgress.visibility = View.VISIBLE
                holder.resumeTrainingPercent.text = String.format("%1s %%", it.completionPercent)
                holder.resumeTrainingProgress.max = 100
                holder.resumeTrainingProgress.progress = it.completionPercent
            }
            return
        }
        // Outside resume mode, an empty list stops binding before anything is indexed.
        if (listActivityCompleted.isEmpty())
            return
        val trainingsListItem = listActivityCompleted[position]
        when(holder.itemViewType) {
            TRAINING_ITEM -> {
                holder.trainingTitle.text = trainingsListItem.name
                // createdAt is multiplied by 1000 before formatting; the comments screen receives
                // the unscaled value.
                holder.trainingTime.text = Util.convertTimestampToStringWithHour(holder.itemView.context, trainingsListItem.createdAt * 1000)

                val distance = UnitHelper.getInstance().getDistanceString(trainingsListItem.distance, true)
                val distanceUnit = UnitHelper.getInstance().getDistanceUnit(trainingsListItem.distance)
                holder.trainingDistance.text = distance
                holder.trainingDistanceUnit.text = distanceUnit
                // The private icon shows only when status equals exactly "private"; any other
                // value hides it.
                holder.privateIcon.visibility = if(trainingsListItem.status == "private") View.VISIBLE else View.GONE
                holder.trainingDuration.text = UnitHelper.getInstance().getDurationString(trainingsListItem.duration)
                holder.trainingDurationUnit.text = UnitHelper.getInstance().getDurationUnit(trainingsListItem.duration)
                // The playlist placeholder drawable shows while the medium thumbnail is loading.
                GlideApp.with(holder.trainingImage.context)
                        .load(trainingsListItem.thumbnailMedium)
                        .apply(RequestOptions().placeholder (R.drawable.ic_placeholder_playlist))
                        .into(holder.trainingImage)

                // Restores the background saved at holder creation before the interval branch may
                // recolor it, so a recycled holder does not keep the interval color.
                holder.trainingImage.background = holder.trainingImageBackground
                when {
                    trainingsListItem.mode == ModeType.MODE_INTERVAL.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_interval)
                        holder.trainingImage.setBackgroundColor(Color.parseColor("#ffd10c"))
                    }
                    trainingsListItem.mode == ModeType.MODE_DISCOVERY.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_discovery)
                    }
                    trainingsListItem.mode == ModeType.MODE_CHALLENGE.modeType -> {
                        // A challenge flagged isMultiplayer gets the same icon as the multiplayer
                        // mode.
                        if(trainingsListItem.isMultiplayer) {
                            holder.trainingModeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
                        } else {
                            holder.trainingModeIcon.setImageResource(R.drawable.ic_challenge)
                        }
                    }
                    trainingsListItem.mode == ModeType.MODE_MULTIPLAYER.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
                    }
                    trainingsListItem.mode == ModeType.MODE_COACHING.modeType -> {
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_coaching)
                    }
                    // Free ride starts a second load of the same thumbnail with a different
                    // placeholder. It also replaces the item's name with a fixed free ride title.
                    trainingsListItem.mode == ModeType.MODE_FREE_RIDE.modeType -> {
                        GlideApp.with(holder.trainingImage.context)
                                .load(trainingsListItem.thumbnailMedium)
                                .apply(RequestOptions().placeholder (R.drawable.free_ride_pause))
                                .into(holder.trainingImage)
                        holder.trainingModeIcon.setImageResource(R.drawable.ic_picto_freeride)
                        holder.trainingTitle.setText(R.string.train_free_ride)
                    }
                }
            }
            TRAINING_ITEM_ALL -> {
                // The feed card fills each distance, duration and average statistic twice, once in
                // the plain views and once in the OnYellow copies, so both sets carry the same
                // values whichever panel the mode shows.
                holder.profileName.text = trainingsListItem.user.username
                holder.publicationTime.text = Util.convertTimestampToStringWithHour(holder.itemView.context, trainingsListItem.createdAt * 1000)

                holder.contentText.text = trainingsListItem.name
                val distance = UnitHelper.getInstance().getDistanceString(trainingsListItem.distance, true)
                val distanceUnit = UnitHelper.getInstance().getDistanceUnit(trainingsListItem.distance)
                holder.distance.text = distance
                holder.distanceOnYellow.text = distance
                holder.distanceUnit.text = distanceUnit
                holder.distanceUnitOnYellow.text = distanceUnit
                holder.privateIconActivityCompleted.visibility = if(trainingsListItem.status == "private") View.VISIBLE else View.GONE
                val duration = UnitHelper.getInstance().getDurationString(trainingsListItem.duration)
                val durationUnit = UnitHelper.getInstance().getDurationUnit(trainingsListItem.duration)
                holder.duration.text = duration
                holder.durationOnYellow.text = duration
                holder.durationUnit.text = durationUnit
                holder.durationUnitOnYellow.text = durationUnit
                // The average block depends on sport and unit mode. Cycling shows speedAvg with
                // the speed unit in regular mode and powerAvg in watts otherwise. Running shows
                // speedAvg in regular mode and otherwise the running speed string with a
                // "/"-prefixed distance unit, so a unit U is written "/U". Rowing always shows the
                // rowing speed string. Any other sport value sets none of these views.
                when (trainingsListItem.sport) {
                    FeedAdapter.ActivityType.CYCLING.activityType -> {
                        if (UnitHelper.getUnitModeCycling() === UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE) {
                            holder.averageInfoData.text = trainingsListItem.speedAvg.toString()
                            holder.averageInfoDataOnYellow.text = trainingsListItem.speedAvg.toString()
                            holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                            holder.averageInfoUnitOnYellow.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                            holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            holder.averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg)
                        } else {
                            holder.averageInfoData.text = trainingsListItem.powerAvg.toString()
                            holder.averageInfoDataOnYellow.text = trainingsListItem.powerAvg.toString()
                            holder.averageInfoUnit.text = holder.itemView.resources.getString(R.string.misc_watts)
                            holder.averageInfoUnitOnYellow.text = holder.itemView.resources.getString(R.string.misc_watts)
                            holder.averageInfoIcon.setImageResource(R.drawable.ic_watts)
                            holder.averageInfoIconOnYellow.setImageResource(R.drawable.ic_watts)
                        }
                    }
                    FeedAdapter.ActivityType.RUNNING.activityType -> {
                        if (UnitHelper.getUnitModeRunning() === UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                            holder.averageInfoData.text = trainingsListItem.speedAvg.toString()
                            holder.averageInfoDataOnYellow.text = trainingsListItem.speedAvg.toString()
                            holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                            holder.averageInfoUnitOnYellow.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                            holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            holder.averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg)
                        } else {
                            holder.averageInfoData.text = UnitHelper.getRunningAverageSpeedString(trainingsListItem.speedAvg)
                            holder.averageInfoDataOnYellow.text = UnitHelper.getRunningAverageSpeedString(trainingsListItem.speedAvg)
                            holder.averageInfoUnit.text = String.format("/%1s", UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K))
                            holder.averageInfoUnitOnYellow.text = String.format("/%1s", UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K))
                            holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            holder.averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg)
                        }
                    }
                    FeedAdapter.ActivityType.ROWING.activityType -> {
                        holder.averageInfoData.text = UnitHelper.getRowingAverageSpeedString(trainingsListItem.speedAvg)
                        holder.averageInfoDataOnYellow.text = UnitHelper.getRowingAverageSpeedString(trainingsListItem.speedAvg)
                        holder.averageInfoUnit.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                        holder.averageInfoUnitOnYellow.text = UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                        holder.averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                        holder.averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg)
                    }
                }
                // Made visible before the equipment mapping below, which hides it for unknown
                // equipment; without this reset, a recycled card would stay hidden.
                holder.equipmentType.visibility = View.VISIBLE

                // Builds text such as "3 " followed by the plural likes phrase. Both spans cover
                // only the count and its trailing space, making that part bold and colored.
                // Because each span's end is exclusive, the phrase appended afterwards stays
                // plain.
                val createSpannable = { likeCount: Int ->
                    // like button
                    val likeTxt = SpannableStringBuilder()

                    likeTxt.apply {
                        val startBold = length
                        val boldColor = ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.textTitle))
                        // This equals startBold because nothing is appended between the two reads,
                        // so both spans cover the same range.
                        val startNotBold = length
                        append("$likeCount ")
                        setSpan(boldColor, startNotBold, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), startBold, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        // getQuantityString picks the plural form for likeCount and formats it
                        // with the same count.
                        append(holder.itemView.resources.getQuantityString(com.jalrilia.kinomapcommon.R.plurals.likesCount, likeCount, likeCount))
                    }
                    SpannedString(likeTxt)
                }

                // Same construction as createSpannable, using the comments plural and comment
                // count instead.
                val createSpannableComment = { commentCount: Int ->
                    // comment button
                    val commentTxt = SpannableStringBuilder()

                    commentTxt.apply {
                        val startBoldComments = length
                        val boldColorComments = ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.textTitle))
                        val startNotBoldComments = length
                        append("$commentCount ")
                        setSpan(boldColorComments, startNotBoldComments, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), startBoldComments, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        append(holder.itemView.resources.getQuantityString(com.jalrilia.kinomapcommon.R.plurals.commentsCount, commentCount, commentCount))
                    }
                    SpannedString(commentTxt)
                }

                // Each count is written to both the plain button and its Interval twin, so the two
                // always show the same value.
                holder.buttonLike.text = createSpannable(trainingsListItem.likesCount)
                holder.buttonLikeInterval.text = createSpannable(trainingsListItem.likesCount)

                holder.buttonComment.text = createSpannableComment(trainingsListItem.commentsCount)
                holder.buttonCommentInterval.text = createSpannableComment(trainingsListItem.commentsCount)

                // These listeners are replaced on every bind. They capture the position and item
                // from binding time, unlike the row and comment clicks, which resolve the item
                // when tapped.
                holder.buttonLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        Log.d("SAMLIKE", "LISTENER ON LIKE BUTTON CLICK listener null ? ${listener == null}")
                        listener?.onLikeButtonClick(holder.buttonLike, position, trainingsListItem)
                    }
                })

                holder.buttonLikeInterval.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener?.onLikeButtonClick(holder.buttonLikeInterval, position, trainingsListItem)
                    }
                })
                // Both comment buttons defer to navigateToCommentsFragment, which looks the item
                // up at click time.
                holder.buttonComment.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // go to comment fragment
                        navigateToCommentsFragment(holder)
                    }
                })
                holder.buttonCommentInterval.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // go to comment fragment
                        navigateToCommentsFragment(holder)
                    }
                })

                // Equipment strings are matched exactly. Example: "treadmill" picks the treadmill
                // icon, while any unlisted value hides the icon.
                when {
                    trainingsListItem.equipmentType == "exercise_bike" -> holder.equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_veloappartement)
                    trainingsListItem.equipmentType == "treadmill" -> holder.equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_tapiscourse)
                    trainingsListItem.equipmentType == "rowing_machine" -> holder.equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_rameur)
                    trainingsListItem.equipmentType == "elliptical" -> holder.equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_veloelliptique)
                    trainingsListItem.equipmentType == "home_trainer" -> holder.equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_hometrainer)
                    else -> holder.equipmentType.visibility = View.GONE
                }

                // Like and comment icons are set on both button pairs on every bind, from hasLiked
                // and hasCommented, so a recycled card never shows a stale state.
                if (trainingsListItem.hasLiked) {
                    holder.buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                    holder.buttonLikeInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                } else {
                    holder.buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                    holder.buttonLikeInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                }

                if (trainingsListItem.hasCommented) {
                    holder.buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                    holder.buttonCommentInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                } else {
                    holder.buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                    holder.buttonCommentInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                }

                // Loads the large thumbnail fit-centered. The free ride branch below starts
                // another load into the same view with a different placeholder.
                GlideApp.with(holder.activityImage.context)
                        .load(trainingsListItem.thumbnailLarge)
                        .apply(RequestOptions.fitCenterTransform())
                        .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                        .into(holder.activityImage)

                // Reset to visible on every bind because the free ride branch hides it.
                holder.polylineImage.visibility = View.VISIBLE

                // The mode decides which statistics panel shows: interval shows modeLayoutYellow
                // and hides modeLayoutGradient, and every other listed mode does the reverse. A
                // mode matching no branch leaves the panel visibilities, mode text and icon as
                // they were.
                when {
                    trainingsListItem.mode == ModeType.MODE_INTERVAL.modeType -> {
                        holder.modeText.text = holder.itemView.context.getString(R.string.train_intervals)
                        holder.modeIcon.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_interval)

                        holder.modeLayoutGradient?.visibility = View.GONE
                        holder.modeLayoutYellow?.visibility = View.VISIBLE
                        holder.contentText.visibility = View.VISIBLE
                    }
                    trainingsListItem.mode == ModeType.MODE_DISCOVERY.modeType -> {
                        holder.modeText.text = holder.itemView.context.getString(R.string.videoParams_video_mode_discovery)
                        holder.modeIcon.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_discovery)

                        holder.modeLayoutYellow.visibility = View.GONE
                        holder.modeLayoutGradient.visibility = View.VISIBLE
                        holder.contentText.visibility = View.VISIBLE

                    }
                    trainingsListItem.mode == ModeType.MODE_CHALLENGE.modeType -> {
                        // A challenge flagged isMultiplayer is labelled and iconed as multiplayer.
                        when {
                            trainingsListItem.isMultiplayer -> {
                                holder.modeText.text = holder.itemView.context.getString(R.string.videoParams_video_mode_multiplayer)
                                holder.modeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
                            }
                            else -> {
                                holder.modeText.text = holder.itemView.context.getString(R.string.videoParams_video_mode_challenge)
                                holder.modeIcon.setImageResource(R.drawable.ic_challenge)
                            }
                        }

                        holder.modeLayoutYellow.visibility = View.GONE
                        holder.modeLayoutGradient.visibility = View.VISIBLE
                        holder.contentText.visibility = View.VISIBLE

                    }
                    trainingsListItem.mode == ModeType.MODE_COACHING.modeType -> {
                        holder.modeText.text = holder.itemView.context.getString(R.string.train_coaching)
                        holder.modeIcon.setImageResource(R.drawable.ic_coaching)

                        holder.modeLayoutYellow.visibility = View.GONE
                        holder.modeLayoutGradient.visibility = View.VISIBLE
                        holder.contentText.visibility = View.VISIBLE
                    }
                    trainingsListItem.mode == ModeType.MODE_FREE_RIDE.modeType -> {
                        holder.modeText.text = holder.itemView.context.getString(R.string.train_free_ride)
                        holder.modeIcon.setImageResource(R.drawable.ic_picto_freeride)

                        holder.modeLayoutYellow.visibility = View.GONE
                        holder.modeLayoutGradient.visibility = View.VISIBLE
                        // Free ride is the only mode that hides the route image and the title
                        // text.
                        holder.polylineImage.visibility = View.GONE
                        holder.contentText.visibility = View.GONE

                        GlideApp.with(holder.activityImage.context)
                                .load(trainingsListItem.thumbnailLarge)
                                .apply(RequestOptions.fitCenterTransform())
                                .apply(RequestOptions().placeholder(R.drawable.free_ride_pause))
                                .into(holder.activityImage)
                    }
                    trainingsListItem.mode == ModeType.MODE_MULTIPLAYER.modeType -> {
                        holder.modeText.text = holder.itemView.context.getString(R.string.videoParams_video_mode_multiplayer)
                        holder.modeIcon.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_multiplayer_jalrilia)

                        holder.modeLayoutYellow.visibility = View.GONE
                        holder.modeLayoutGradient.visibility = View.VISIBLE
                        holder.contentText.visibility = View.VISIBLE
                    }
                }
                // The avatar is circle-cropped and shows a profile placeholder while loading.
                GlideApp.with(holder.profileImage.context)
                        .load(trainingsListItem.user.avatarUrl)
                        .apply(RequestOptions().circleCrop())
                        .apply(RequestOptions().placeholder(R.drawable.ic_profile_placeholder))
                        .into(holder.profileImage)

                // The interval thumbnail and the route image are loaded for every mode, even when
                // their views are hidden.
                GlideApp.with(holder.activityIntervalThumbnail.context)
                        .load(trainingsListItem.thumbnailLarge)
                        .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                        .into(holder.activityIntervalThumbnail)
                GlideApp.with(holder.polylineImage.context)
                        .load(trainingsListItem.polylineImageUrl)
                        .into(holder.polylineImage)
            }
        }
    }

    /**
     * Reads the item at click time through layoutPosition, and passes that same position on to
     * the comments screen.
     */
    private fun navigateToCommentsFragment(holder: ViewHolder) {
        val position = holder.layoutPosition
        // layoutPosition is NO_POSITION (-1) before the holder has been laid out; getOrNull turns
        // that, or any index past the end, into a silent return without navigating.
        val trainingsListItem = listActivityCompleted.getOrNull(position) ?: return
        // The bundle carries the counts, like state, author, mode and title, plus the
        // layoutPosition read above. sessionId comes from the item's id, and publicationTime is
        // the raw createdAt without the 1000 factor used for display.
        holder.itemView.findNavController().navigate(R.id.action_profileAllTrainings_to_commentsFragment, Bundle().apply {
            putInt("comments", trainingsListItem.commentsCount)
            putInt("likesCount", trainingsListItem.likesCount)
            putBoolean("liked", trainingsListItem.hasLiked)
            putInt("position", position)
            putString("profileImage", trainingsListItem.user.avatarUrl)
            putString("profileName", trainingsListItem.user.username)
            // This adapter always labels the item with the activity-completed timeline type.
            putString("itemViewType", TimelineType.ACTIVITY_COMPLETED.postType)
            putInt("activityId", trainingsListItem.activityId)
            putInt("sessionId", trainingsListItem.id)
            putString("activityMode", trainingsListItem.mode)
            putString("contentTitle", trainingsListItem.name)
            putLong("publicationTime", trainingsListItem.createdAt)
        })
    }

    // Views are looked up for every layout; those absent from the inflated layout stay null.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lookups run once per holder, so each bind reuses these references instead of searching
         * the view tree again.
         */
        val trainingImage = itemView.findViewById<ImageView>(R.id.trainingImage)
        val trainingTitle = itemView.findViewById<TextView>(R.id.trainingTitle)
        val trainingDistance = itemView.findViewById<TextView>(R.id.trainingDistance)
        val trainingDistanceUnit = itemView.findViewById<TextView>(R.id.trainingDistanceUnit)
        val trainingDuration = itemView.findViewById<TextView>(R.id.trainingDuration)
        val trainingDurationUnit = itemView.findViewById<TextView>(R.id.trainingDurationUnit)
        val trainingTime = itemView.findViewById<TextView>(R.id.trainingTime)
        val trainingModeIcon = itemView.findViewById<ImageView>(R.id.trainingsModeIcon)
        val resumeTrainingPercent = itemView.findViewById<TextView>(R.id.resumeMyTrainingPercentTextView)
        val resumeTrainingProgress = itemView.findViewById<ProgressBar>(R.id.resumeMyTrainingProgressBar)
        /**
         * Captured right after lookup, before any binding changes them, so the resume and compact
         * paths can restore the layout's own background and text colors on a recycled holder. They
         * are null when the layout lacks the view.
         */
        val resumeTrainingPercentBackground = resumeTrainingPercent?.background
        val resumeTrainingPercentTextColors = resumeTrainingPercent?.textColors
        val trainingImageBackground = trainingImage?.background
        val profileImage = itemView.findViewById<ImageView>(R.id.timelineProfileImage)
        val profileName = itemView.findViewById<TextView>(R.id.timelineProfileName)
        val contentText = itemView.findViewById<TextView>(R.id.contentTitle)
        val distance = itemView.findViewById<TextView>(R.id.distance)
        val distanceUnit = itemView.findViewById<TextView>(R.id.distanceUnit)
        val distanceOnYellow = itemView.findViewById<TextView>(R.id.distanceOnYellow)
        val distanceUnitOnYellow = itemView.findViewById<TextView>(R.id.distanceUnitOnYellow)
        val duration = itemView.findViewById<TextView>(R.id.duration)
        val durationOnYellow = itemView.findViewById<TextView>(R.id.durationOnYellow)
        val durationUnit = itemView.findViewById<TextView>(R.id.durationUnit)
        val durationUnitOnYellow = itemView.findViewById<TextView>(R.id.durationUnitOnYellow)
        val elevation = itemView.findViewById<TextView>(R.id.elevationAscent)
        val elevationUnit = itemView.findViewById<TextView>(R.id.elevationUnit)
        val averageInfoData = itemView.findViewById<TextView>(R.id.averageInfoData)
        val averageInfoUnit = itemView.findViewById<TextView>(R.id.averageInfoUnit)
        val averageInfoIcon = itemView.findViewById<ImageView>(R.id.averageInfoIcon)
        val averageInfoDataOnYellow = itemView.findViewById<TextView>(R.id.averageInfoDataOnYellow)
        val averageInfoUnitOnYellow = itemView.findViewById<TextView>(R.id.averageInfoUnitOnYellow)
        val averageInfoIconOnYellow = itemView.findViewById<ImageView>(R.id.averageInfoIconOnYellow)
        val activityImage = itemView.findViewById<ImageView>(R.id.activityImage)
        val activityIntervalThumbnail = itemView.findViewById<ImageView>(R.id.intervalModeImage)

        val buttonLike = itemView.findViewById<Button>(R.id.btnLike)
        val buttonComment = itemView.findViewById<Button>(R.id.btnComment)

        val buttonLikeInterval = itemView.findViewById<Button>(R.id.btnLikeInterval)
        val buttonCommentInterval = itemView.findViewById<Button>(R.id.btnCommentInterval)

        val publicationTime = itemView.findViewById<TextView>(R.id.timelineProfileTime)
        val modeText = itemView.findViewById<TextView>(R.id.modeText)
        var modeIcon = itemView.findViewById<ImageView>(R.id.modeIcon)
        val modeLayoutGradient = itemView.findViewById<ConstraintLayout>(R.id.activityStatiscticsGradient)
        val modeLayoutYellow = itemView.findViewById<ConstraintLayout>(R.id.activityStatiscticsYellow)
        val polylineImage = itemView.findViewById<ImageView>(R.id.polylineImage)
        val equipmentType = itemView.findViewById<ImageView>(R.id.activityType)

        val privateIcon = itemView.findViewById<ImageView>(R.id.trainingPrivateIcon)
        val privateIconActivityCompleted = itemView.findViewById<ImageView>(R.id.activityVisibilityImageView)
    }

    /**
     * modeType holds the raw string compared against ActivityCompleted.mode. Example: a mode of
     * "interval_training" matches MODE_INTERVAL.
     */
    enum class ModeType(val modeType: String) {
        MODE_CHALLENGE("challenge"),
        MODE_DISCOVERY("discovery"),
        MODE_MULTIPLAYER("multiplayer"),
        MODE_COACHING("coaching"),
        MODE_INTERVAL("interval_training"),
        MODE_FREE_RIDE("free_ride")
    }

    /**
     * Callbacks to the owner. A like tap passes the tapped button, the position from binding time
     * and the item. A resume tap passes the item looked up at tap time.
     */
    interface TrainingsAdapterInterface {
        fun onLikeButtonClick(buttonLike: Button, position: Int, trainingsListItem: ActivityCompleted)
        fun onResumableClicked(activityCompleted: ActivityCompleted)
    }
}
