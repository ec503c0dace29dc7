/*
 * Turns a list of TimelineObject entries into RecyclerView rows, choosing one of eight layouts per
 * row: completed activity, followed user, unlocked badge, unlocked playlist, added coaching video,
 * added video, ad, or a lone placeholder when the feed is empty. getItemViewType maps each entry's
 * TimelineType to an Int constant, onCreateViewHolder inflates the matching layout and wires click
 * handlers once per holder, and onBindViewHolder fills the holder's views from the entry at that
 * position. Handlers wired at creation read holder.adapterPosition when tapped, while like buttons
 * are rewired on every bind with the bound position. Taps lead to NavController destinations with
 * Bundle arguments or to the OnClickListener given to setListener, and closing an ad stores its id
 * in default SharedPreferences and removes the row from timelineList.
 */
package com.jalrilia.trainingapps.helper

import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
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
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.TimelineObject
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoSection
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.setDrawable

/**
 * timelineList is the caller's own MutableList object, since a Kotlin constructor parameter is
 * passed by reference. saveAndCloseAd removes entries from it in place, so the caller sees the
 * list shrink as well. Every position used by the bind and navigation methods indexes this same
 * list.
 */
class FeedAdapter(val timelineList: MutableList<TimelineObject>) : RecyclerView.Adapter<FeedAdapter.ViewHolder>() {

    /**
     * When true the adapter ignores timelineList entirely: getItemCount reports 1 and
     * getItemViewType returns PLACEHOLDER for that row. Nothing in this class calls a notify
     * method when the flag changes, so whoever toggles it must notify the adapter for RecyclerView
     * to redraw.
     */
    var isEmpty: Boolean = false
    /**
     * Stays null until setListener is called; every use goes through ?. so like and placeholder
     * taps are silently dropped while it is unset.
     */
    private var listener: OnClickListener? = null
    /**
     * Assigned only inside saveAndCloseAd, just before its first use there; reading it anywhere
     * earlier would throw UninitializedPropertyAccessException because it is lateinit.
     */
    private lateinit var instanceAd: SharedPreferences

    /**
     * The string values are compared with activityCompleted.mode in onBindViewHolder and the
     * navigation methods, so they must match the mode strings carried by the timeline data
     * exactly, including case and the underscore in interval_training and free_ride.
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
     * Each string is compared with the sport field of an activity or video; a sport string that
     * matches none of the three skips the sport-dependent branches.
     */
    enum class ActivityType(val activityType: String) {
        CYCLING("cycling"),
        RUNNING("running"),
        ROWING("rowing")
    }

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. The eight values 0 to 7 are distinct, which RecyclerView needs to keep
     * holders of different layouts apart; PLACEHOLDER is used only while isEmpty is true.
     */
    companion object {
        const val ACTIVITY_COMPLETED = 0
        const val VIDEO_COACHING_ADDED = 4
        const val PLAYLIST_UNLOCKED = 5
        const val BADGE_UNLOCKED = 2
        const val USER_FOLLOWED = 1
        const val VIDEO_ADDED = 3
        const val AD = 7
        const val PLACEHOLDER = 6
    }

    /**
     * Picks the layout for a row. While isEmpty is true every position maps to PLACEHOLDER, and
     * since getItemCount then reports 1 only position 0 is ever asked.
     */
    override fun getItemViewType(position: Int): Int {
        return if(isEmpty) PLACEHOLDER
        else {
            // The when has no else branch yet is used as an expression, so it lists every
            // TimelineType value; adding a value to TimelineType stops this from compiling until
            // it is mapped to one of the constants.
            when (timelineList[position].type) {
                TimelineType.ACTIVITY_COMPLETED -> ACTIVITY_COMPLETED
                TimelineType.VIDEO_COACHING_ADDED -> VIDEO_COACHING_ADDED
                TimelineType.PLAYLIST_UNLOCKED -> PLAYLIST_UNLOCKED
                TimelineType.BADGE_UNLOCKED -> BADGE_UNLOCKED
                TimelineType.USER_FOLLOWED -> USER_FOLLOWED
                TimelineType.VIDEO_ADDED -> VIDEO_ADDED
                TimelineType.AD -> AD
            }
        }
    }

    /**
     * Inflates the layout for the view type and attaches click handlers once per created holder.
     * The handlers capture the holder, not a position, and resolve the entry through
     * holder.adapterPosition at tap time, so a recycled or moved holder still acts on the entry it
     * currently shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each layout is inflated with attachToRoot false because RecyclerView adds the item view
        // to the parent itself; parent is still passed so the layout parameters of the root are
        // read against it.
        val inflatedView: View? = when (viewType) {
            ACTIVITY_COMPLETED -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_activity_completed,
                parent,
                false
            )
            USER_FOLLOWED -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_user_followed,
                parent,
                false
            )
            BADGE_UNLOCKED -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_badge_unlocked,
                parent,
                false
            )
            PLAYLIST_UNLOCKED -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_playlist_unlocked,
                parent,
                false
            )
            VIDEO_COACHING_ADDED -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_video_coaching_added,
                parent,
                false
            )
            VIDEO_ADDED -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_video_added,
                parent,
                false
            )
            AD -> LayoutInflater.from(parent.context).inflate(
                R.layout.timeline_advertisment,
                parent,
                false)
            /*Return the placeholder cell*/
            PLACEHOLDER -> LayoutInflater.from(parent.context).inflate(
                R.layout.feed_placeholder_cell,
                parent,
                false
            )
            else -> null
        }

        // A view type outside the eight constants leaves inflatedView null, and the !! turns that
        // into a NullPointerException here before any holder exists.
        val holder = ViewHolder(inflatedView!!)

        // Which views get handlers depends on the type; PLACEHOLDER has none here because its two
        // buttons are wired in onBindViewHolder instead.
        when (viewType) {
            ACTIVITY_COMPLETED -> {
                // Tapping anywhere on an activity card opens the activity detail destination; taps
                // on the inner buttons below are consumed by those buttons first.
                inflatedView.setOnClickListener {
                    navigateToWebViewFragment(holder)
                }
                // findViewById is used without a null check, so the activity layout must contain
                // btnComment, btnCommentInterval and timelineProfile or wiring throws here.
                inflatedView.findViewById<Button>(R.id.btnComment).setOnClickListener {
                    navigateToCommentsFragment(holder, openLikes = false)
                }
                // The interval layout variant has its own comment button; both buttons open
                // comments with openLikes false, so the comment list rather than the likes view is
                // requested.
                inflatedView.findViewById<Button>(R.id.btnCommentInterval)
                    .setOnClickListener {
                        navigateToCommentsFragment(holder, openLikes = false)
                    }
                // The author's avatar and name area opens the profile of
                // timelineList[position].user, read at tap time.
                inflatedView.findViewById<View>(R.id.timelineProfile).setOnClickListener {
                    navigateToProfileFragment(holder)
                }
            }
            USER_FOLLOWED -> {
                inflatedView.findViewById<View>(R.id.timelineProfile).setOnClickListener {
                    navigateToProfileFragment(holder)
                }
                // On a follow card the followed user's image opens that user's profile
                // (userFollowed.subjectId), while timelineProfile above opens the follower's.
                inflatedView.findViewById<ImageView>(R.id.timelineUserFollowedImage)
                    .setOnClickListener {
                        navigateToUserFollowedProfile(holder)
                    }
            }
            // Playlist cards have no whole-card handler; only the playlist container opens the
            // playlist, and comments and profile have their own targets.
            PLAYLIST_UNLOCKED -> {
                inflatedView.findViewById<Button>(R.id.btnComment).setOnClickListener {
                    navigateToCommentsFragment(holder, openLikes = false)
                }
                inflatedView.findViewById<ConstraintLayout>(R.id.playlistContainer)
                    .setOnClickListener {
                        navigateToPlaylistDetails(holder)
                    }
                inflatedView.findViewById<View>(R.id.timelineProfile).setOnClickListener {
                    navigateToProfileFragment(holder)
                }
            }
            BADGE_UNLOCKED -> {
                inflatedView.findViewById<View>(R.id.timelineProfile).setOnClickListener {
                    navigateToProfileFragment(holder)
                }
                // The badge area opens the badge detail destination with the badge fields copied
                // into the arguments.
                inflatedView.findViewById<FrameLayout>(R.id.badgeUnlockedLayout)
                    .setOnClickListener {
                        navigateToBadgeUnlocked(holder)
                    }
            }
            // Both the whole ad card and the learn-more button go through viewAd with the parent
            // and item view; the close button removes the ad row instead. parent is captured here
            // so viewAd can hand its context to User.
            AD -> {
                inflatedView.setOnClickListener {
                    viewAd(parent, holder, inflatedView)
                }
                inflatedView.findViewById<ImageButton>(R.id.adButtonClose).setOnClickListener {
                    saveAndCloseAd(holder)
                }
                inflatedView.findViewById<Button>(R.id.adButtonLearnMore).setOnClickListener {
                    viewAd(parent, holder, inflatedView)
                }
            }
            // Both video types share one set of handlers; navigateToVideoDetails tells them apart
            // later through holder.itemViewType.
            VIDEO_ADDED, VIDEO_COACHING_ADDED -> {
                inflatedView.findViewById<Button>(R.id.btnComment).setOnClickListener {
                    navigateToCommentsFragment(holder, openLikes = false)
                }
                inflatedView.findViewById<View>(R.id.timelineProfile).setOnClickListener {
                    navigateToProfileFragment(holder)
                }
                // The whole card opens video details; the comment button and profile area above
                // keep their own targets.
                inflatedView.setOnClickListener {
                    navigateToVideoDetails(holder)
                }
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        // One row for the placeholder when isEmpty is true, otherwise one row per entry, so an
        // empty timelineList with isEmpty false shows nothing at all.
        return if(isEmpty) { 1 } else { timelineList.size }
    }

    /**
     * Fills a holder for the given position. Holders are recycled, so each branch overwrites
     * texts, images and visibilities that an earlier entry may have set; a view a branch does not
     * touch keeps whatever the previous entry left in it. Like buttons get new click listeners
     * here on every bind, capturing this position and entry.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /*When the feed is empty, only the placeholder cell is bound*/
        Log.d("FEEDVIDEOLIKES", "CA PASSE BINDDDD " + position + " not empty " + !isEmpty + " item view type " + holder.itemViewType)
        // For the non-empty case the entry is taken straight from timelineList[position]; the
        // placeholder branch at the end handles the isEmpty case.
        if (!isEmpty) {
            val timelineItem = timelineList[position]
            // status is read from activityCompleted before the type switch, so this runs for every
            // entry type, although only the ACTIVITY_COMPLETED branch uses it.
            val status = timelineItem.activityCompleted.status
            when (holder.itemViewType) {
                ACTIVITY_COMPLETED -> {
                    holder.apply {
                        profileName.text = timelineItem.user.username
                        // createdAt is multiplied by 1000 before formatting, the same scaling
                        // every branch applies; createdAt is a Long (it is later stored with
                        // putLong), so the product does not overflow Int, e.g. 1500 becomes
                        // 1500000.
                        publicationTime.text =
                            Util.convertTimestampToStringWithHour(itemView.context, 1000 * timelineItem.createdAt)
                        contentText.text = timelineItem.activityCompleted.name

                        // activities
                        val formattedDistanceNoSuffix =
                            UnitHelper.getInstance().getDistanceString(timelineItem.activityCompleted.distance, true)
                        // Number and unit come from separate UnitHelper calls on the same
                        // distance, and each is written into both the plain views and the OnYellow
                        // views, so whichever statistics panel the mode branch below makes visible
                        // already shows the values.
                        val distanceUnit2 =
                            UnitHelper.getInstance().getDistanceUnit(timelineItem.activityCompleted.distance)
                        distance.text = formattedDistanceNoSuffix
                        distanceOnYellow.text = formattedDistanceNoSuffix
                        distanceUnit.text = distanceUnit2
                        distanceUnitOnYellow.text = distanceUnit2
                        // Only the exact string private shows visibilityPrivate; any other status,
                        // including a differently cased one, hides it.
                        visibilityPrivate.visibility = if (status == "private") View.VISIBLE
                                                       else View.GONE

                        // Duration follows the same split as distance: a formatted number and a
                        // separate unit, each written to both panels.
                        val formattedDurationNoSuffix =
                            UnitHelper.getInstance().getDurationString(timelineItem.activityCompleted.duration)
                        val durationUnit2 =
                            UnitHelper.getInstance().getDurationUnit(timelineItem.activityCompleted.duration)
                        duration.text = formattedDurationNoSuffix
                        durationOnYellow.text = formattedDurationNoSuffix
                        durationUnit.text = durationUnit2
                        durationUnitOnYellow.text = durationUnit2

                        val sport = timelineItem.activityCompleted.sport

                        // The average figure depends on the sport and the user's unit mode; a
                        // sport string that matches none of the three branches leaves the average
                        // views as the previous bound entry left them.
                        when (sport) {
                            ActivityType.CYCLING.activityType -> {
                                // In cycling REGULAR_MODE the average is shown as a speed with the
                                // speed unit; in any other cycling mode the power average is shown
                                // in watts with the watts icon.
                                if (UnitHelper.getUnitModeCycling() == UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE) {
                                    averageInfo.text =
                                        UnitHelper.getInstance().getSpeedString(timelineItem.activityCompleted.speedAvg, true)
                                    averageInfoOnYellow.text =
                                        UnitHelper.getInstance().getSpeedString(timelineItem.activityCompleted.speedAvg, true)
                                    averageInfoUnit.text =
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                    averageInfoUnitOnYellow.text =
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                    averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                    averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg_black)
                                }
                                else {
                                    // powerAvg is shown with toString, so no UnitHelper formatting
                                    // or rounding is applied to it.
                                    averageInfo.text = timelineItem.activityCompleted.powerAvg.toString()
                                    averageInfoOnYellow.text = timelineItem.activityCompleted.powerAvg.toString()
                                    averageInfoUnit.text = itemView.resources.getString(R.string.misc_watts)
                                    averageInfoUnitOnYellow.text = itemView.resources.getString(R.string.misc_watts)
                                    averageInfoIcon.setImageResource(R.drawable.ic_watts)
                                    averageInfoIconOnYellow.setImageResource(R.drawable.ic_watts_black)
                                }
                            }
                            ActivityType.RUNNING.activityType -> {
                                // In running REGULAR_MODE speedAvg is written with toString,
                                // unformatted, next to the speed unit.
                                if(UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                                    averageInfo.text = timelineItem.activityCompleted.speedAvg.toString()
                                    averageInfoOnYellow.text = timelineItem.activityCompleted.speedAvg.toString()
                                    averageInfoUnit.text =
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                    averageInfoUnitOnYellow.text =
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                    averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                    averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg_black)
                                }
                                else {
                                    // Outside REGULAR_MODE running shows a pace string from
                                    // getRunningAverageSpeedString with a per-distance unit
                                    // instead of a speed.
                                    averageInfo.text = UnitHelper.getRunningAverageSpeedString(
                                        timelineItem.activityCompleted.speedAvg)
                                    averageInfoOnYellow.text = UnitHelper.getRunningAverageSpeedString(
                                        timelineItem.activityCompleted.speedAvg)
                                    // The unit is built as a slash followed by the DISTANCE_K unit
                                    // text, so a unit of km would read /km after the pace value.
                                    averageInfoUnit.text = "/" +
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K)
                                    averageInfoUnitOnYellow.text = "/" +
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K)
                                    averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                    averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg_black)
                                }
                            }
                            // Rowing has no mode switch: it always shows the rowing speed string
                            // with the SPEED_ROWING unit.
                            ActivityType.ROWING.activityType -> {
                                averageInfo.text =
                                    UnitHelper.getRowingAverageSpeedString(timelineItem.activityCompleted.speedAvg)
                                averageInfoOnYellow.text =
                                    UnitHelper.getRowingAverageSpeedString(timelineItem.activityCompleted.speedAvg)
                                averageInfoUnit.text =
                                    UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                                averageInfoUnitOnYellow.text =
                                    UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)

                                averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                averageInfoIconOnYellow.setImageResource(R.drawable.ic_speed_avg_black)
                            }
                        }

                        // Reset to visible before the equipment switch below, because a recycled
                        // holder may still carry GONE from an entry with an unknown equipment
                        // type.
                        equipmentType.visibility = View.VISIBLE

                        // likes
                        val likesCount = SpannableStringBuilder()
                        // start is 0 on the fresh builder, so the spans cover exactly the count
                        // plus its trailing space; with 12 likes the styled range is 0 to 3 over
                        // the text 12 and a space.
                        val start = likesCount.length
                        likesCount.append("${timelineItem.likes} ")
                        // SPAN_INCLUSIVE_EXCLUSIVE does not extend the span over text appended at
                        // its end, so the plural word appended next stays in the default color and
                        // weight while the number is title-colored and bold.
                        likesCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start, likesCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.setSpan(
                            StyleSpan(Typeface.BOLD), start, likesCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // getQuantityString chooses the plural form from its second argument and
                        // formats with the third, so the word agrees with the count, e.g. a
                        // singular form for 1 and a plural form for 12.
                        likesCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.likesCount, timelineItem.likes, timelineItem.likes
                            )
                        )
                        // SpannedString copies the builder into an immutable text before it is
                        // handed to the button.
                        val spannedLikesCount = SpannedString(likesCount)
                        buttonLike.text = spannedLikesCount

                        // comments
                        val commentsCount = SpannableStringBuilder()
                        val start3 = commentsCount.length
                        // Same pattern as the likes text: a bold title-colored count followed by a
                        // plural word picked from the comments count.
                        commentsCount.append("${timelineItem.comments} ")
                        commentsCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start3,
                            commentsCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.setSpan(
                            StyleSpan(Typeface.BOLD), start3, commentsCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.commentsCount, timelineItem.comments, timelineItem.comments
                            )
                        )
                        val spannedCommentsCount = SpannedString(commentsCount)
                        buttonComment.text = spannedCommentsCount

                        // interval
                        val likesCountInterval = SpannableStringBuilder()
                        // The interval layout has its own like and comment buttons, so the same
                        // two texts are built a second time for buttonLikeInterval and
                        // buttonCommentInterval; both pairs are filled whatever the mode.
                        val startInterval = likesCountInterval.length
                        likesCountInterval.append("${timelineItem.likes} ")
                        likesCountInterval.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), startInterval,
                            likesCountInterval.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCountInterval.setSpan(
                            StyleSpan(Typeface.BOLD), startInterval, likesCountInterval.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCountInterval.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.likesCount, timelineItem.likes, timelineItem.likes
                            )
                        )
                        val spannedLikesCountInterval = SpannedString(likesCountInterval)
                        buttonLikeInterval.text = spannedLikesCountInterval

                        val commentsCountInterval = SpannableStringBuilder()
                        val startInterval2 = commentsCountInterval.length
                        commentsCountInterval.append("${timelineItem.comments} ")
                        commentsCountInterval.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), startInterval2,
                            commentsCountInterval.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCountInterval.setSpan(
                            StyleSpan(Typeface.BOLD), startInterval2,
                            commentsCountInterval.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCountInterval.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.commentsCount, timelineItem.comments, timelineItem.comments
                            )
                        )
                        val spannedCommentsCountInterval = SpannedString(commentsCountInterval)
                        buttonCommentInterval.text = spannedCommentsCountInterval

                        // If the entry was posted by the signed-in user, tapping like opens the
                        // comments destination with openLikes true instead of liking; for anyone
                        // else the tap goes to the listener with this bind's position and entry.
                        buttonLike.setOnClickListener {
                            if (timelineItem.user.id == User.getInstance().userId) {
                                navigateToCommentsFragment(holder, openLikes = true)
                            } else {
                                listener?.run {
                                    onLikeButtonClick(buttonLike, position, timelineItem)
                                }
                            }
                        }

                        // Same owner check as buttonLike, but the listener receives
                        // buttonLikeInterval so it can update the button that was actually tapped.
                        buttonLikeInterval.setOnClickListener {
                            if (timelineItem.user.id == User.getInstance().userId) {
                                navigateToCommentsFragment(holder, openLikes = true)
                            } else {
                                listener?.run {
                                    onLikeButtonClick(buttonLikeInterval, position, timelineItem)
                                }
                            }
                        }


                        // Maps the equipment string to its icon; any other string hides the icon,
                        // which is why it was made visible above.
                        when (timelineItem.activityCompleted.equipmentType) {
                            "exercise_bike" -> {
                                equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_veloappartement)
                            }
                            "treadmill" -> {
                                equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_tapiscourse)
                            }
                            "rowing_machine" -> {
                                equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_rameur)
                            }
                            "elliptical" -> {
                                equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_veloelliptique)
                            }
                            "home_trainer" -> {
                                equipmentType.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_hometrainer)
                            }
                            else -> {
                                equipmentType.visibility = View.GONE
                            }
                        }

                        // hasLiked and hasCommented pick the filled or outline icon for both
                        // button pairs; setDrawable is called with the icon first and three zeros.
                        if (timelineItem.hasLiked) {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                            buttonLikeInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                        } else {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                            buttonLikeInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                        }

                        if (timelineItem.hasCommented) {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                            buttonCommentInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                        } else {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                            buttonCommentInterval.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                        }

                        // Like and comment buttons are shown or hidden from likeable and
                        // commentable; both are set in both directions, so a recycled holder
                        // cannot keep a stale GONE. The interval buttons are not touched here.
                        buttonLike.visibility = if (timelineItem.likeable) View.VISIBLE else View.GONE
                        buttonComment.visibility = if (timelineItem.commentable) View.VISIBLE else View.GONE

                        val mode = timelineItem.activityCompleted.mode

                        // Each mode sets its label, icon and which statistics panel shows; a mode
                        // string matching none of the six branches leaves these views as the
                        // previous entry left them.
                        when (mode) {
                            // Interval mode shows the yellow panel and hides the gradient one;
                            // polylineImage is not changed in this branch.
                            ModeType.MODE_INTERVAL.modeType -> {
                                modeText.text = "interval"
                                modeIcon.setImageResource(R.drawable.ic_interval)
                                modeLayoutGradient.visibility = View.GONE
                                modeLayoutYellow.visibility = View.VISIBLE
                                contentText.visibility = View.VISIBLE
                            }
                            ModeType.MODE_DISCOVERY.modeType -> {
                                modeText.text = "discovery"
                                modeIcon.setImageResource(R.drawable.ic_discovery)
                                modeLayoutYellow.visibility = View.GONE
                                modeLayoutGradient.visibility = View.VISIBLE
                                contentText.visibility = View.VISIBLE
                                polylineImage.visibility = View.VISIBLE
                            }
                            // A challenge with isMultiplayer set is labeled and iconed exactly
                            // like MODE_MULTIPLAYER; a plain challenge gets the challenge label
                            // and icon. Both use the gradient panel and show the polyline.
                            ModeType.MODE_CHALLENGE.modeType -> {
                                if (timelineItem.activityCompleted.isMultiplayer) {
                                    modeText.text = "multiplayer"
                                    modeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
                                    modeLayoutYellow.visibility = View.GONE
                                    modeLayoutGradient.visibility = View.VISIBLE
                                    contentText.visibility = View.VISIBLE
                                    polylineImage.visibility = View.VISIBLE
                                } else {
                                    modeText.text = "challenge"
                                    modeIcon.setImageResource(R.drawable.ic_challenge)
                                    modeLayoutYellow.visibility = View.GONE
                                    modeLayoutGradient.visibility = View.VISIBLE
                                    contentText.visibility = View.VISIBLE
                                    polylineImage.visibility = View.VISIBLE
                                }
                            }
                            ModeType.MODE_MULTIPLAYER.modeType -> {
                                modeText.text = "multiplayer"
                                modeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
                                modeLayoutYellow.visibility = View.GONE
                                modeLayoutGradient.visibility = View.VISIBLE
                                contentText.visibility = View.VISIBLE
                                polylineImage.visibility = View.VISIBLE
                            }
                            ModeType.MODE_COACHING.modeType -> {
                                modeText.text = "coaching"
                                modeIcon.setImageResource(R.drawable.ic_coaching)
                                modeLayoutYellow.visibility = View.GONE
                                modeLayoutGradient.visibility = View.VISIBLE
                                contentText.visibility = View.VISIBLE
                                polylineImage.visibility = View.VISIBLE
                            }
                            // Free ride is the only mode whose label comes from a string resource,
                            // and the only one that hides both the activity title and the polyline
                            // image.
                            ModeType.MODE_FREE_RIDE.modeType -> {
                                modeText.setText(R.string.train_free_ride)
                                modeIcon.setImageResource(R.drawable.ic_picto_freeride)
                                modeLayoutGradient.visibility = View.VISIBLE
                                modeLayoutYellow.visibility = View.GONE
                                contentText.visibility = View.GONE
                                polylineImage.visibility = View.GONE

                            }
                        }

                        /*Set profile image*/
                        GlideApp.with(profileImage.context)
                            .load(timelineItem.user.avatarUrl)
                            .apply(RequestOptions().circleCrop())
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                            .into(profileImage)

                        /*Set activity image*/
                        GlideApp.with(activityImage.context)
                            .load(timelineItem.activityCompleted.thumbnailLarge)
                            .apply(RequestOptions.fitCenterTransform())
                            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                            .into(activityImage)

                        // For free ride a second request loads free_ride_pause into activityImage;
                        // Glide replaces the earlier thumbnail request on the same target, so the
                        // static drawable is what stays shown.
                        if (timelineItem.activityCompleted.mode == ModeType.MODE_FREE_RIDE.modeType) {
                            GlideApp.with(activityImage.context)
                                .load(R.drawable.free_ride_pause)
                                .into(activityImage)
                        } else {
                            // For every other mode the same thumbnail URL is also loaded into the
                            // interval panel's thumbnail, so it is ready if the interval layout is
                            // the one visible.
                            GlideApp.with(activityIntervalThumbnail.context)
                                .load(timelineItem.activityCompleted.thumbnailLarge)
                                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                                .into(activityIntervalThumbnail)
                        }

                        // The polyline image URL is loaded whatever the mode, even when the branch
                        // above hid polylineImage.
                        GlideApp.with(polylineImage.context)
                            .load(timelineItem.activityCompleted.polylineImageUrl)
                            .into(polylineImage)
                    }
                }
                // Follow entries show the follower in the profile area and the followed user
                // (userFollowed) in the central area.
                USER_FOLLOWED -> {
                    holder.apply {
                        profileName.text = timelineItem.user.username
                        // This raw createdAt text is replaced two lines later by the formatted
                        // timestamp, so only the formatted one is displayed.
                        publicationTime.text = timelineItem.createdAt.toString()
                        profileFollowingName.text = timelineItem.userFollowed.subjectUsername
                        publicationTime.text =
                            Util.convertTimestampToStringWithHour(itemView.context, timelineItem.createdAt * 1000)

                        GlideApp.with(profileImage.context)
                            .load(timelineItem.user.avatarUrl)
                            .apply(RequestOptions().circleCrop())
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                            .into(profileImage)
                        // With an empty followed avatar URL neither the circle background nor a
                        // load is applied, so the image keeps whatever the layout or a previous
                        // bind put in it.
                        if (timelineItem.userFollowed.avatarUrl.isNotEmpty()) {
                            profileFollowingImage.setBackgroundResource(R.drawable.circle)
                            // The !! throws if the layout has no timelineUserFollowedImage; error
                            // swaps in the profile placeholder when the avatar load fails.
                            GlideApp.with(profileFollowingImage!!.context)
                                .load(timelineItem.userFollowed.avatarUrl)
                                .apply(RequestOptions().circleCrop())
                                .error(R.drawable.ic_profile_placeholder)
                                .into(profileFollowingImage)
                        }

                        // The contributor icon is set both ways so a recycled holder does not keep
                        // the previous user's state.
                        if (timelineItem.userFollowed.user.isContributor) {
                            userContributorIcon.visibility = View.VISIBLE
                        } else {
                            userContributorIcon.visibility = View.GONE
                        }

                        // A countryId of 0 hides the flag; any other value shows it and looks the
                        // flag up by countryCode.
                        if (timelineItem.userFollowed.countryId != 0) {
                            followingCountryFlag.visibility = View.VISIBLE
                            // Resolves a drawable by name at run time from the country code. A
                            // drawable named do would collide with the Java keyword in the
                            // generated R class, so that one code is looked up as do_flag.
                            val followingCountryCodeResource = itemView.resources.getIdentifier(
                                if (timelineItem.userFollowed.countryCode == "do") {
                                    timelineItem.userFollowed.countryCode + "_flag"
                                } else {
                                    timelineItem.userFollowed.countryCode
                                },
                                "drawable",
                                itemView.context.applicationContext.packageName
                            )

                            // The resolved flag id is given to Glide as the request's placeholder,
                            // so the drawable found by name is what the view displays.
                            GlideApp.with(followingCountryFlag.context)
                                .load("")
                                .apply(RequestOptions().placeholder(followingCountryCodeResource))
                                .into(followingCountryFlag)
                        } else {
                            followingCountryFlag.visibility = View.GONE
                        }
                    }
                }
                // Badge entries show the unlocking user, the badge name and the unlocked badge
                // image.
                BADGE_UNLOCKED -> {
                    holder.apply {
                        profileName.text = timelineItem.user.username
                        publicationTime.text = timelineItem.createdAt.toString()
                        badgeTitle.text = timelineItem.badgeUnlocked.subjectName
                        publicationTime.text =
                            Util.convertTimestampToStringWithHour(itemView.context, timelineItem.createdAt * 1000)

                        GlideApp.with(profileImage.context)
                            .load(timelineItem.user.avatarUrl)
                            .apply(RequestOptions().circleCrop())
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                            .into(profileImage)
                        // badgeIcon is found by the same view id as profileFollowingImage, so in
                        // the badge layout the badge image goes into that shared view.
                        GlideApp.with(badgeIcon.context)
                            .load(timelineItem.badgeUnlocked.subjectImageUnlocked)
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_placeholder_badge)
                            )
                            .into(badgeIcon)
                    }
                }
                VIDEO_COACHING_ADDED -> {
                    // The cast throws ClassCastException if videoObject is not a VideoCoaching, so
                    // the COACHING type and the coaching object must arrive together.
                    val coaching = timelineItem.videoObject as VideoCoaching
                    holder.apply {
                        profileName.text = coaching.user.username
                        contentText.text = coaching.name
                        publicationTime.text =
                            Util.convertTimestampToStringWithHour(itemView.context, coaching.createdAt * 1000)
                        // Coaching duration uses its own two views, separate from the activity
                        // duration views.
                        durationCoaching.text = UnitHelper.getInstance().getDurationString(coaching.duration)
                        durationCoachingUnit.text = UnitHelper.getInstance().getDurationUnit(coaching.duration)
                        // An empty native language name shows a dash so the language field is
                        // never blank.
                        if (coaching.langNativeName.isNotEmpty()) {
                            languageCoaching.text = coaching.langNativeName
                        } else {
                            languageCoaching.text = "-"
                        }

                        // likes
                        val likesCount = SpannableStringBuilder()
                        // Same bold count and plural word construction as in the activity branch,
                        // with the plural chosen from coaching.likesCount.
                        val start = likesCount.length
                        likesCount.append("${timelineItem.likes} ")
                        likesCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start, likesCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.setSpan(
                            StyleSpan(Typeface.BOLD), start, likesCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.likesCount, coaching.likesCount, coaching.likesCount
                            )
                        )
                        val spannedLikesCount = SpannedString(likesCount)
                        buttonLike.text = spannedLikesCount

                        // comments
                        val commentsCount = SpannableStringBuilder()
                        val start3 = commentsCount.length
                        commentsCount.append("${timelineItem.comments} ")
                        commentsCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start3,
                            commentsCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.setSpan(
                            StyleSpan(Typeface.BOLD), start3, commentsCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.commentsCount, coaching.commentsCount, coaching.commentsCount
                            )
                        )
                        val spannedCommentsCount = SpannedString(commentsCount)
                        buttonComment.text = spannedCommentsCount

                        // Unlike the activity branch there is no owner check here; every tap goes
                        // to the listener with this bind's position.
                        buttonLike.setOnClickListener {
                            listener?.run {
                                onLikeButtonClick(buttonLike, position, timelineItem)
                            }
                        }

                        // Made visible first because a level outside 1 to 5 hides it, and a
                        // recycled holder may arrive hidden.
                        videoDifficulty.visibility = View.VISIBLE
                        when (coaching.difficultyLevel) {
                            1 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_1)
                            }
                            2 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_2)
                            }
                            3 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_3)
                            }
                            4 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_4)
                            }
                            5 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_5)
                            }
                            else -> {
                                videoDifficulty.visibility = View.GONE
                            }
                        }

                        // No else branch: a sport outside the three keeps the icon from the
                        // previous bind.
                        when (coaching.sport) {
                            ActivityType.CYCLING.activityType -> {
                                videoSport.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_cycling)
                            }
                            ActivityType.ROWING.activityType -> {
                                videoSport.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_rowing)
                            }
                            ActivityType.RUNNING.activityType -> {
                                videoSport.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_running)
                            }
                        }

                        // A non-empty quality string shows the icon from getQualityIcon; an empty
                        // one hides the view.
                        if (coaching.quality.isNotEmpty()) {
                            videoQuality.visibility = View.VISIBLE
                            videoQuality.setImageResource(
                                com.jalrilia.trainingapps.equipment.helper.Util.getQualityIcon(coaching.quality)
                            )
                        } else {
                            videoQuality.visibility = View.GONE
                        }

                        // Logs the coaching object's hasLiked, while the icon choice below reads
                        // timelineItem.hasLiked.
                        Log.d("FEEDVIDEOLIKES", "pos " + position + " " + coaching.hasLiked)
                        if (timelineItem.hasLiked) {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                        } else {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                        }

                        if (timelineItem.hasCommented) {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                        } else {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                        }

                        // The profile image here is the coaching author's avatar from the video
                        // object, not timelineItem.user.
                        GlideApp.with(profileImage.context)
                            .load(coaching.user.avatarUrl)
                            .apply(RequestOptions().circleCrop())
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                            .into(profileImage)

                        GlideApp.with(activityImage.context)
                            .load(coaching.thumbnailLarge)
                            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                            .into(activityImage)
                    }
                }
                // Video entries read nearly everything from the VideoSection; the cast throws if
                // videoObject is of another class.
                VIDEO_ADDED -> {
                    val section = timelineItem.videoObject as VideoSection
                    holder.apply {
                        profileName.text = section.user.username
                        contentText.text = section.name
                        publicationTime.text =
                            Util.convertTimestampToStringWithHour(itemView.context, timelineItem.createdAt * 1000)

                        // Distance text and unit both come from section.distance; the unit line
                        // reaches it through a second cast of the same object.
                        distance.text = UnitHelper.getInstance().getDistanceString(section.distance, true)
                        distanceUnit.text =
                            UnitHelper.getInstance().getDistanceUnit((timelineItem.videoObject as VideoSection).distance)
                        duration.text = UnitHelper.getInstance().getDurationString(section.duration)
                        durationUnit.text = UnitHelper.getInstance().getDurationUnit(section.duration)
                        // elevationAscent is converted with toInt before formatting, which drops
                        // any fraction, e.g. 123.9 becomes 123; the unit comes from UnitHelper's
                        // elevationUnit property.
                        elevation.text = UnitHelper.getInstance().getElevationString(section.elevationAscent.toInt())
                        elevationUnit.text = UnitHelper.getInstance().elevationUnit

                        // Same sport and unit-mode choice as for activities, but only the plain
                        // views are filled because this layout has no OnYellow copies.
                        val sport = timelineItem.videoObject.sport
                        when (sport) {
                            ActivityType.CYCLING.activityType -> {
                                if (UnitHelper.getUnitModeCycling() == UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE) {
                                    // In cycling REGULAR_MODE avgSpeed is shown with toString and
                                    // the speed unit; other cycling modes show avgPower in watts.
                                    averageInfo.text = section.avgSpeed.toString()
                                    averageInfoUnit.text =
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                    averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                }
                                else {
                                    averageInfo.text = section.avgPower.toString()
                                    averageInfoUnit.text = itemView.resources.getString(R.string.misc_watts)
                                    averageInfoIcon.setImageResource(R.drawable.ic_watts)
                                }
                            }
                            ActivityType.RUNNING.activityType -> {
                                if(UnitHelper.getUnitModeRunning() == UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE)
                                {
                                    averageInfo.text = section.avgSpeed.toString()
                                    averageInfoUnit.text =
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)
                                    averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                }
                                else {
                                    // avgSpeed is converted to Float because the running pace
                                    // helper takes a Float, as the activity branch passes speedAvg
                                    // directly.
                                    averageInfo.text = UnitHelper.getRunningAverageSpeedString(
                                        section.avgSpeed.toFloat())
                                    averageInfoUnit.text = "/" +
                                        UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K)
                                    averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                                }
                            }

                            ActivityType.ROWING.activityType -> {
                                // Rowing always shows the rowing speed string, again converting
                                // avgSpeed to Float.
                                averageInfo.text =
                                    UnitHelper.getRowingAverageSpeedString(section.avgSpeed.toFloat())
                                averageInfoUnit.text =
                                    UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING)
                                averageInfoIcon.setImageResource(R.drawable.ic_speed_avg)
                            }
                        }

                        // likes
                        val likesCount = SpannableStringBuilder()
                        val start = likesCount.length
                        likesCount.append("${timelineItem.likes} ")
                        likesCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start, likesCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.setSpan(
                            StyleSpan(Typeface.BOLD), start, likesCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.likesCount, section.likesCount, section.likesCount
                            )
                        )
                        val spannedLikesCount = SpannedString(likesCount)
                        buttonLike.text = spannedLikesCount

                        // comments
                        val commentsCount = SpannableStringBuilder()
                        val start3 = commentsCount.length
                        commentsCount.append("${timelineItem.comments} ")
                        commentsCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start3,
                            commentsCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.setSpan(
                            StyleSpan(Typeface.BOLD), start3, commentsCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.commentsCount, section.commentsCount, section.commentsCount
                            )
                        )
                        val spannedCommentsCount = SpannedString(commentsCount)
                        buttonComment.text = spannedCommentsCount

                        // Like taps go straight to the listener with this bind's position; there
                        // is no owner check for videos.
                        buttonLike.setOnClickListener {
                            listener?.run {
                                onLikeButtonClick(buttonLike, position, timelineItem)
                            }
                        }

                        // The start-country flag drawable is resolved by name from
                        // countryStart.code, with no do_flag handling as in the follow branch.
                        val identifier = itemView.resources.getIdentifier(
                            section.countryStart.code,
                            "drawable",
                            itemView.context.applicationContext.packageName
                        )

                        // As with the follow flag, the resolved id is applied as the Glide
                        // placeholder so the named drawable is what is displayed.
                        GlideApp.with(videoStartCountry.context)
                            .load("")
                            .apply(RequestOptions().placeholder(identifier))
                            .into(videoStartCountry)

                        // Reset to visible because levels outside 1 to 5 hide the view and the
                        // holder may be recycled hidden.
                        videoDifficulty.visibility = View.VISIBLE
                        when (section.difficultyLevel) {
                            1 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_1)
                            }
                            2 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_2)
                            }
                            3 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_3)
                            }
                            4 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_4)
                            }
                            5 -> {
                                videoDifficulty.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_video_level_5)
                            }
                            else -> {
                                videoDifficulty.visibility = View.GONE
                            }
                        }

                        // Here visibility is decided by getQualityIcon returning a non-zero id,
                        // and the icon is loaded through Glide rather than setImageResource as in
                        // the coaching branch.
                        if (com.jalrilia.trainingapps.equipment.helper.Util.getQualityIcon(section.quality) != 0) {
                            videoQuality.visibility = View.VISIBLE
                            GlideApp.with(itemView.context)
                                .load(
                                    com.jalrilia.trainingapps.equipment.helper.Util.getQualityIcon(section.quality)
                                )
                                .into(videoQuality)
                        } else {
                            videoQuality.visibility = View.GONE
                        }

                        // No else branch: a sport outside the three keeps the previous icon.
                        when (section.sport) {
                            ActivityType.CYCLING.activityType -> {
                                videoSport.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_cycling)
                            }
                            ActivityType.ROWING.activityType -> {
                                videoSport.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_rowing)
                            }
                            ActivityType.RUNNING.activityType -> {
                                videoSport.setImageResource(com.jalrilia.kinomapcommon.R.drawable.ic_running)
                            }
                        }

                        if (timelineItem.hasLiked) {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                        } else {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                        }

                        if (timelineItem.hasCommented) {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                        } else {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                        }

                        GlideApp.with(profileImage.context)
                            .load(section.user.avatarUrl)
                            .apply(RequestOptions().circleCrop())
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                            .into(profileImage)

                        GlideApp.with(activityImage.context)
                            .load(section.thumbnailLarge)
                            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                            .into(activityImage)

                        GlideApp.with(polylineImage.context)
                            .load(section.polylineImageUrl)
                            .into(polylineImage)
                    }
                }
                // Playlist entries show the user, the playlist name and its video count turned to
                // text with toString.
                PLAYLIST_UNLOCKED -> {
                    holder.apply {
                        profileName.text = timelineItem.user.username
                        playlistCount.text = timelineItem.playlistObject.videosCount.toString()
                        playlistTitle.text = timelineItem.playlistObject.name
                        publicationTime.text =
                            Util.convertTimestampToStringWithHour(itemView.context, timelineItem.createdAt * 1000)

                        // likes
                        val likesCount = SpannableStringBuilder()
                        val start = likesCount.length
                        likesCount.append("${timelineItem.likes} ")
                        likesCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start, likesCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.setSpan(
                            StyleSpan(Typeface.BOLD), start, likesCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        likesCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.likesCount, timelineItem.likes, timelineItem.likes
                            )
                        )
                        val spannedLikesCount = SpannedString(likesCount)
                        buttonLike.text = spannedLikesCount

                        // comments
                        val commentsCount = SpannableStringBuilder()
                        val start3 = commentsCount.length
                        commentsCount.append("${timelineItem.comments} ")
                        commentsCount.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.textTitle)), start3,
                            commentsCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.setSpan(
                            StyleSpan(Typeface.BOLD), start3, commentsCount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        commentsCount.append(
                            itemView.resources.getQuantityString(
                                com.jalrilia.kinomapcommon.R.plurals.commentsCount, timelineItem.comments, timelineItem.comments
                            )
                        )
                        val spannedCommentsCount = SpannedString(commentsCount)
                        buttonComment.text = spannedCommentsCount

                        // Like taps go to the listener with this bind's position and entry; no
                        // owner check in this branch.
                        buttonLike.setOnClickListener {
                            listener?.run {
                                onLikeButtonClick(buttonLike, position, timelineItem)
                            }
                        }

                        if (timelineItem.hasLiked) {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_liked, 0, 0, 0)
                        } else {
                            buttonLike.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_like, 0, 0, 0)
                        }

                        if (timelineItem.hasCommented) {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_commented, 0, 0, 0)
                        } else {
                            buttonComment.setDrawable(com.jalrilia.kinomapcommon.R.drawable.ic_comment, 0, 0, 0)
                        }

                        if (!timelineItem.likeable) {
                            buttonLike.visibility = View.GONE
                        } else if (!timelineItem.commentable) {
                            buttonComment.visibility = View.GONE
                        }

                        GlideApp.with(profileImage.context)
                            .load(timelineItem.user.avatarUrl)
                            .apply(RequestOptions().circleCrop())
                            .apply(
                                RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                            .into(profileImage)

                        // The small playlist image is loaded with the playlist placeholder while
                        // it arrives.
                        GlideApp.with(playlistImage.context)
                            .load(timelineItem.playlistObject.imageSmall)
                            .apply(
                                RequestOptions.placeholderOf(R.drawable.ic_placeholder_playlist))
                            .into(playlistImage)
                    }
                }
                // Ad rows bind only the sponsored image; the close and learn-more handlers were
                // set in onCreateViewHolder.
                AD -> {

                    holder.apply {

                        // Only the first ad of adList is shown; an empty adList throws
                        // IndexOutOfBoundsException here.
                        val laodedAd = timelineItem.adList[0]
                                GlideApp.with(adBody.context)
                                    .load(laodedAd.imageUrl)
                                    .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_flux))
                                    .into(adBody)
                        }
                }
            }
        } else {
            // With isEmpty true only a PLACEHOLDER holder gets its buttons wired; they forward to
            // the listener and do nothing while none is set.
            if(holder.itemViewType == PLACEHOLDER) {
                holder.findFriendsButton.setOnClickListener {
                    listener?.onFindFriendsButtonClicked()
                }
                holder.trainButton.setOnClickListener {
                    listener?.onTrainButonClicked()
                }
            }
        }
    }

    // Allows clicks events to be caught
    fun setListener(listener: OnClickListener) {
        // Replaces any earlier listener; taps already bound read the field at tap time, so they
        // reach the new listener.
        this.listener = listener
    }

    /**
     * Callbacks for actions the adapter does not handle through navigation itself: liking an entry
     * and the two placeholder buttons.
     */
    interface OnClickListener {
        /**
         * Receives the tapped button so the caller can update its text or icon, plus the bound
         * position and entry for updating the data.
         */
        fun onLikeButtonClick(buttonLike: Button, position: Int, timelineListItem: TimelineObject)
        /**
         * Fired by the placeholder's find-friends button.
         */
        fun onFindFriendsButtonClicked()
        /**
         * Fired by the placeholder's train button.
         */
        fun onTrainButonClicked()
    }

    // Vue qui affiche les éléments principaux d'une cellule du feed
    // Views missing from the inflated layout stay null
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // view shared among timeline items
        val profileImage = itemView.findViewById<ImageView>(R.id.timelineProfileImage)
        /**
         * Also bound in onCreateViewHolder for follow cards, where tapping it opens the followed
         * user's profile.
         */
        val profileFollowingImage = itemView.findViewById<ImageView>(R.id.timelineUserFollowedImage)

        val profileName = itemView.findViewById<TextView>(R.id.timelineProfileName)
        val contentText = itemView.findViewById<TextView>(R.id.contentTitle)

        val profileFollowingName = itemView.findViewById<TextView>(R.id.userFollowedName)
        val distance = itemView.findViewById<TextView>(R.id.distance)
        val distanceUnit = itemView.findViewById<TextView>(R.id.distanceUnit)
        /**
         * The OnYellow fields are filled only by the activity branch, alongside their plain
         * counterparts.
         */
        val distanceOnYellow = itemView.findViewById<TextView>(R.id.distanceOnYellow)
        val distanceUnitOnYellow = itemView.findViewById<TextView>(R.id.distanceUnitOnYellow)
        val duration = itemView.findViewById<TextView>(R.id.duration)
        /**
         * Coaching cards show duration through these two views instead of duration and
         * durationUnit.
         */
        val durationCoaching = itemView.findViewById<TextView>(R.id.videoCoachingStatisticsDuration)
        val durationCoachingUnit = itemView.findViewById<TextView>(R.id.videoCoachingStatisticsDurationUnit)
        val durationOnYellow = itemView.findViewById<TextView>(R.id.durationOnYellow)
        val durationUnit = itemView.findViewById<TextView>(R.id.durationUnit)
        val durationUnitOnYellow = itemView.findViewById<TextView>(R.id.durationUnitOnYellow)
        val languageCoaching = itemView.findViewById<TextView>(R.id.videoCoachingLanguage)
        val elevation = itemView.findViewById<TextView>(R.id.elevationAscent)
        val elevationUnit = itemView.findViewById<TextView>(R.id.elevationUnit)
        val averageInfo = itemView.findViewById<TextView>(R.id.averageInfoData)
        val averageInfoUnit = itemView.findViewById<TextView>(R.id.averageInfoUnit)
        val averageInfoIcon = itemView.findViewById<ImageView>(R.id.averageInfoIcon)
        val averageInfoOnYellow = itemView.findViewById<TextView>(R.id.averageInfoDataOnYellow)
        val averageInfoUnitOnYellow = itemView.findViewById<TextView>(R.id.averageInfoUnitOnYellow)
        val averageInfoIconOnYellow = itemView.findViewById<ImageView>(R.id.averageInfoIconOnYellow)

        // activity / video
        val activityImage = itemView.findViewById<ImageView>(R.id.activityImage)
        /**
         * Receives the activity thumbnail for every mode except free ride.
         */
        val activityIntervalThumbnail = itemView.findViewById<ImageView>(R.id.intervalModeImage)

        /**
         * Each field is null when the inflated layout lacks its id, so a branch of
         * onBindViewHolder must only touch fields its layout defines.
         */
        val buttonLike = itemView.findViewById<Button>(R.id.btnLike)
        val buttonComment = itemView.findViewById<Button>(R.id.btnComment)
        val buttonLikeInterval = itemView.findViewById<Button>(R.id.btnLikeInterval)
        val buttonCommentInterval = itemView.findViewById<Button>(R.id.btnCommentInterval)
        val publicationTime = itemView.findViewById<TextView>(R.id.timelineProfileTime)
        val modeText = itemView.findViewById<TextView>(R.id.modeText)
        /**
         * Declared var unlike its neighbours, but nothing in this class reassigns it.
         */
        var modeIcon = itemView.findViewById<ImageView>(R.id.modeIcon)
        val modeLayoutGradient = itemView.findViewById<ConstraintLayout>(R.id.activityStatiscticsGradient)
        val modeLayoutYellow = itemView.findViewById<ConstraintLayout>(R.id.activityStatiscticsYellow)
        val videoDifficulty = itemView.findViewById<ImageView>(R.id.videoDifficulty)
        val videoQuality = itemView.findViewById<ImageView>(R.id.videoQuality)
        val videoSport = itemView.findViewById<ImageView>(R.id.videoSportIcon)
        /**
         * Found by the id activityType, yet holds the equipment icon chosen from equipmentType.
         */
        val equipmentType = itemView.findViewById<ImageView>(R.id.activityType)

        // playlist
        val playlistCount = itemView.findViewById<TextView>(R.id.playlistCount)
        val playlistImage = itemView.findViewById<ImageView>(R.id.playlistImage)
        val playlistTitle = itemView.findViewById<TextView>(R.id.playlistTitle)

        // badges
        val badgeTitle = itemView.findViewById<TextView>(R.id.badgeTitle)
        /**
         * Shares the id timelineUserFollowedImage with profileFollowingImage, so in a layout that
         * has that id both fields point to the same view.
         */
        val badgeIcon = itemView.findViewById<ImageView>(R.id.timelineUserFollowedImage)
        val userContributorIcon = itemView.findViewById<ImageView>(R.id.timelineUserFollowedContributor)
        val followingCountryFlag = itemView.findViewById<ImageView>(R.id.followingCountryFlag)
        val videoStartCountry = itemView.findViewById<ImageView>(R.id.videoStartCountry)

        val polylineImage = itemView.findViewById<ImageView>(R.id.polylineImage)

        // feed placeholder
        val findFriendsButton = itemView.findViewById<Button>(R.id.findFriendsButton)
        /**
         * Wired in onBindViewHolder only for the placeholder row.
         */
        val trainButton = itemView.findViewById<Button>(R.id.trainButton)

        // ad
        val adClose = itemView.findViewById<ImageButton>(R.id.adButtonClose)
        /**
         * Receives the first ad's image in onBindViewHolder.
         */
        val adBody = itemView.findViewById<ImageView>(R.id.sponsoredImage)
        /**
         * Its click handler is set in onCreateViewHolder through its own lookup, not through this
         * field.
         */
        val adLearnMore = itemView.findViewById<Button>(R.id.adButtonLearnMore)

        /**
         * Shown only for activity entries whose status is private.
         */
        val visibilityPrivate = itemView.findViewById<ImageView>(R.id.activityVisibilityImageView)

    }

    /**
     * Opens video details for the entry under the holder at tap time. The entry is found through
     * holder.adapterPosition, so a holder without a position makes the list access throw.
     */
    private fun navigateToVideoDetails(holder: ViewHolder) {
        val args = Bundle()
        // videoObject.id is read for both video types; the cast to a subtype is not needed because
        // id is on the common type.
        args.putInt("videoId", timelineList[holder.adapterPosition].videoObject.id)
        val videoType = when (holder.itemViewType) {
            VIDEO_ADDED -> "section"
            VIDEO_COACHING_ADDED -> "coaching"
            else -> null
        }
        // videoType is section or coaching for the two view types that wire this method; the null
        // case cannot come from the handlers set in onCreateViewHolder.
        args.putString("videoType", videoType)
        holder.itemView.findNavController().navigate(
            R.id.action_home_dest_to_videoDetailsFragment,
            args
        )
    }

    /**
     * Hides an ad: stores its id in default SharedPreferences, then drops the row from
     * timelineList and notifies RecyclerView. An IndexOutOfBoundsException, from a stale position
     * or an empty adList, is logged; if it happens before the write, nothing is stored and the row
     * stays.
     */
    private fun saveAndCloseAd(holder: ViewHolder) {
        try {
            // The id is read from the first ad only, the same one the row displays.
            val adId = timelineList[holder.adapterPosition].adList[0].id
            instanceAd = PreferenceManager.getDefaultSharedPreferences(holder.itemView.context)
            val editorAd = instanceAd.edit()
            // The key embeds the id, e.g. ad id 42 is stored as ad_id_42 with value 42, so each
            // closed ad gets its own entry and closing the same ad again only rewrites it.
            editorAd.putInt("ad_id_$adId", adId)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the caller does not wait on storage.
            editorAd.apply()

            // The position is read once and reused, because after removeAt the holder no longer
            // has the same adapter position.
            val removedPosition = holder.adapterPosition
            timelineList.removeAt(removedPosition)
            notifyItemRemoved(removedPosition)
            // Rows after the removed one are rebound because bind-time like listeners captured the
            // old positions; with 10 entries and the ad at 3, the list drops to 9 and positions 3
            // through 8 (count 6) are rebound.
            notifyItemRangeChanged(removedPosition, timelineList.size - removedPosition)
        } catch (e: IndexOutOfBoundsException) {
            // Only IndexOutOfBoundsException is caught; any other failure here still propagates.
            Log.e("FEEDADAPTER", "Problème lors de la suppression de la cellule.")
        }
    }
    /**
     * Opens the profile of the entry's author, timelineList[position].user.id, under the
     * profile_user_id argument.
     */
    private fun navigateToProfileFragment(holder: ViewHolder) {
        val navController = holder.itemView.findNavController()
        val action = R.id.action_home_dest_to_user_profile_fragment
        val args = Bundle()
        args.putInt("profile_user_id", timelineList[holder.adapterPosition].user.id)
        navController.navigate(action, args)
    }


    /**
     * Opens the activity detail destination. The entry is fetched with getOrNull, so a position
     * outside the list yields no entry and the navigation still happens with an empty Bundle.
     */
    private fun navigateToWebViewFragment(holder: ViewHolder) {
        val navController = holder.itemView.findNavController()
        val action = R.id.action_home_dest_to_trainingDetailsFragment2
        val args = Bundle()
        val timelineItem = timelineList.getOrNull(holder.adapterPosition)
        timelineItem?.let {
            args.putInt("extraActivityId", it.activityCompleted.activityId)
            args.putInt("videoId", it.activityCompleted.videoId)
            // Coaching mode sends coaching, challenge or discovery sends section, and every other
            // mode (interval, multiplayer, free ride) sends null. The discovery check compares
            // against TrainingsAdapter.ModeType rather than this class's ModeType.
            args.putString(
                "videoType",
                if (it.activityCompleted.mode == ModeType.MODE_COACHING.modeType) {
                    "coaching"
                } else if (it.activityCompleted.mode == ModeType.MODE_CHALLENGE.modeType ||
                    it.activityCompleted.mode == TrainingsAdapter.ModeType.MODE_DISCOVERY.modeType) {
                    "section"
                } else {
                    null
                }
            )
        }
        // Navigation happens whether or not an entry was found above.
        navController.navigate(action, args)
    }


    /**
     * Uses the followed user's subjectId, so a follow card's image leads to the followed user
     * rather than the follower.
     */
    private fun navigateToUserFollowedProfile(holder: ViewHolder) {
        val navController = holder.itemView.findNavController()
        val action = R.id.action_home_dest_to_user_profile_fragment
        val args = Bundle()
        args.putInt("profile_user_id", timelineList[holder.adapterPosition].userFollowed.subjectId)
        navController.navigate(action, args)
    }


    /**
     * Copies the badge category, image URL, name, unlock date and description into the arguments
     * so the detail screen can show the badge from the Bundle alone.
     */
    private fun navigateToBadgeUnlocked(holder: ViewHolder) {
        val badgeUnlocked = timelineList[holder.adapterPosition].badgeUnlocked
        val navController = holder.itemView.findNavController()
        val action = R.id.action_profile_dest_to_badgeDetails
        val args = Bundle()
        args.putString("badgeType", badgeUnlocked.subjectCategory)
        args.putString("badgeImage", badgeUnlocked.subjectImageUnlocked)
        args.putString("badgeTitle", badgeUnlocked.subjectName)
        // The unlock date is passed as a Long exactly as stored on the badge, with no scaling.
        args.putLong("badgeDate", badgeUnlocked.subjectUnlockedDate)
        args.putString("badgeDescription", badgeUnlocked.subjectDescription)
        navController.navigate(action, args)
    }

    /**
     * Sends only the playlist id; the detail destination receives nothing else from here.
     */
    private fun navigateToPlaylistDetails(holder: ViewHolder) {
        val playlistId = timelineList[holder.adapterPosition].playlistObject.id
        val navController = holder.itemView.findNavController()
        val action = R.id.action_home_dest_to_playlist_details_fragment
        val args = Bundle()
        args.putInt("playlistId", playlistId)
        navController.navigate(action, args)
    }

    /**
     * Opens the comments destination for the entry under the holder. The counts, like state,
     * position and author are sent for every type, and the switch below adds the fields specific
     * to activities, videos or playlists.
     */
    private fun navigateToCommentsFragment(holder: ViewHolder, openLikes: Boolean) {
        val timelineItem = timelineList[holder.adapterPosition]
        val navController = holder.itemView.findNavController()
        val action = R.id.action_home_dest_to_comments_fragment
        val args = Bundle()
        args.putInt("comments", timelineItem.comments)
        args.putInt("likesCount", timelineItem.likes)
        args.putBoolean("liked", timelineItem.hasLiked)
        // The adapter position is passed so a result can later be matched back to this row,
        // provided the list has not shifted meanwhile.
        args.putInt("position", holder.adapterPosition)
        args.putString("profileImage", timelineItem.user.avatarUrl)
        args.putString("profileName", timelineItem.user.username)
        // openLikes is sent under the key auto_open_comments; it is true only from the like
        // buttons of the signed-in user's own activities.
        args.putBoolean("auto_open_comments", openLikes)

        // Only the four types that wire this method get type-specific arguments; any other type
        // navigates with the shared fields alone.
        when (holder.itemViewType) {
            ACTIVITY_COMPLETED -> {
                args.putString("itemViewType", TimelineType.ACTIVITY_COMPLETED.postType)
                args.putInt("activityId", timelineItem.activityCompleted.activityId)
                args.putInt("sessionId", timelineItem.activityCompleted.id)
                args.putString("activityMode", timelineItem.activityCompleted.mode)
                args.putString("contentTitle", timelineItem.activityCompleted.name)
                args.putLong("publicationTime", timelineItem.createdAt)
            }
            VIDEO_COACHING_ADDED -> {
                args.putString("itemViewType", TimelineType.VIDEO_COACHING_ADDED.postType)
                args.putInt("videoId", timelineItem.videoObject.id)
                args.putString("videoTitle", timelineItem.videoObject.name)
                args.putLong("publicationTime", timelineItem.createdAt)
            }
            VIDEO_ADDED -> {
                args.putString("itemViewType", TimelineType.VIDEO_ADDED.postType)
                args.putInt("videoId", timelineItem.videoObject.id)
                args.putString("videoTitle", timelineItem.videoObject.name)
                args.putLong("publicationTime", timelineItem.createdAt)
            }
            PLAYLIST_UNLOCKED -> {
                args.putString("itemViewType", TimelineType.PLAYLIST_UNLOCKED.postType)
                args.putInt("playlistId", timelineItem.playlistObject.id)
                args.putString("playlistTitle", timelineItem.playlistObject.name)
                args.putLong("publicationTime", timelineItem.createdAt)
            }
        }

        // Navigation uses the action defined for the home destination, so the current destination
        // must offer that action or navigate throws.
        navController.navigate(action, args)
    }

    /**
     * Starts the ad flow through the User singleton instead of opening the ad directly. The result
     * comes back through FeedAdUserListener, which receives the adapter, holder, parent and item
     * view.
     */
    private fun viewAd(parent: ViewGroup, holder: ViewHolder, view: View) {

        val user = User.getInstance()
        // The context is set before the request so the singleton has one when getOauthCode runs;
        // it comes from the RecyclerView parent.
        user.setContext(parent.context)
        // Replaces whatever listener User held before, so the latest tapped ad is the one whose
        // callback receives the result.
        user.setUserListener(FeedAdUserListener(this, holder, parent, view))
        // Called last, after context and listener are in place.
        user.getOauthCode()
    }
}
