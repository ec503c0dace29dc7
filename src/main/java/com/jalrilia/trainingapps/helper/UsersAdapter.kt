/*
 * Shows a list of users as RecyclerView rows, in one of three row layouts chosen by the
 * UsersListType given at construction and used for every row. When a row is created, it gets a
 * click handler that puts the user's id in a Bundle and opens the profile through a navigation
 * action picked by FROM. Binding fills only the views that the chosen layout contains. Taps on the
 * follow button go to the listener set through setFollowClickListener. For the LIKES origin,
 * navigation runs through targetFragment's controller rather than the row's own view.
 */
package com.jalrilia.trainingapps.helper

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter

/**
 * usersList is read by position at bind and click time, so any change made to it outside must be
 * followed by the matching RecyclerView notify call.
 */
class UsersAdapter constructor(val usersList: MutableList<UserObject>, val from: FROM, val type: UsersListType) : RecyclerView.Adapter<UsersAdapter.ViewHolder>() {
    /**
     * Needed only when from is LIKES: without it, tapping a row in that mode does nothing.
     */
    var targetFragment: Fragment? = null
    /**
     * Read when the button is tapped, not when the row is bound, so it can be set before or after
     * the list is shown; while it is null, follow taps are ignored.
     */
    private var followClickListener: OnClickListener? = null

    /**
     * Use this form for FROM.LIKES so that row clicks can reach the fragment's navigation
     * controller.
     */
    constructor(usersList: MutableList<UserObject>, from: FROM, type: UsersListType, targetFragment: Fragment) : this(usersList, from, type) {
        this.targetFragment = targetFragment
    }

    interface OnClickListener {
        fun onFollowClick(buttonFollow: Button, userId: Int, position: Int, userList: UserObject)
    }

    /**
     * Every position returns the same value, the adapter's fixed type, so all rows share one
     * layout and one pool of recycled views.
     */
    override fun getItemViewType(position: Int): Int {
        return this.type.usersListType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Switches on the adapter's own type rather than on viewType; the two always agree because
        // getItemViewType returns that type's number.
        val itemLayout = when(this.type){
            UsersListType.USERS_SEARCH -> LayoutInflater.from(parent.context).inflate(R.layout.item_user_search, parent, false)
            UsersListType.USERS_WITH_FOLLOW -> LayoutInflater.from(parent.context).inflate(R.layout.item_users_with_follow, parent, false)
            UsersListType.USERS_WITHOUT_FOLLOW -> LayoutInflater.from(parent.context).inflate(R.layout.item_users_without_follow, parent, false)
        }
        val viewHolder = ViewHolder(itemLayout)
        // Attached once per holder. The position is read at tap time through adapterPosition, so a
        // row that has moved still opens the user it now shows.
        itemLayout.setOnClickListener {
            Log.d("DEVPROF", "navigate to user "+usersList[viewHolder.adapterPosition].id)
            val bundle = Bundle()
            bundle.putInt("profile_user_id", usersList[viewHolder.adapterPosition].id)
            // Only the search origin adds this flag; every other origin sends just the user id.
            if (from == FROM.SEARCH) bundle.putBoolean("from_search", true)

            // In the LIKES branch, a null targetFragment or controller means no navigation at all.
            if (from == FROM.LIKES && targetFragment != null) {
                val navController = targetFragment?.findNavController()
                if (navController != null) {
                    navController.navigate(R.id.action_likesBottomSheetFragment_to_profile, bundle)
                }
            } else if (from != FROM.LIKES) {
                // Each origin other than LIKES maps to its own action; the else arm only covers
                // LIKES, which this branch has already excluded.
                val action = when (from) {
                    FROM.SEARCH -> R.id.action_searchFragment_to_profile
                    FROM.USERS_WITHOUT_FOLLOW -> R.id.action_home_dest_to_user_profile_fragment
                    FROM.FOLLOWS_TO_PROFILE -> R.id.action_follows_fragment_to_profile_fragment
                    FROM.COMMENTS -> R.id.action_comments_fragment_to_profile_fragment
                    else -> 0
                }
                viewHolder.itemView.findNavController().navigate(action, bundle)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return this.usersList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = usersList[position]
        val viewType = holder.itemViewType

        // Compares the holder's view type with the enum numbers, so each branch runs only for the
        // layout that was inflated for it.
        if (viewType == UsersListType.USERS_WITHOUT_FOLLOW.usersListType){//get and show users
            holder.userNameRecommended.text = user.username
            // Glide crops the avatar to a circle and shows the shared placeholder drawable while
            // it loads.
            Glide.with(holder.userImageRecommended.context).load(user.avatarUrl)
                    .apply(RequestOptions().circleCrop())
                    .apply(RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                    .into(holder.userImageRecommended)

            holder.userContributorRecommended.visibility = if (user.isContributor) View.VISIBLE else View.GONE

            // The country flag view can be absent from the layout, so it is set only when the
            // lookup found it.
            holder.userCountryRecommended?.let {
                GeneralBindingAdapter.setCountryFlag(it, user.country)
            }
        } else if (viewType == UsersListType.USERS_WITH_FOLLOW.usersListType){//get and show users for likes sheet fragment dialog
            Glide.with(holder.userImageLikes.context).load(user.avatarUrl)
                    .apply(RequestOptions().circleCrop())
                    .apply(RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                    .into(holder.userImageLikes)

            holder.userNameLikes.text = user.username
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // the user is followed.
            holder.followedTextView.visibility = if (user.isFollowed) View.VISIBLE else View.INVISIBLE
            // The plural is always fetched with quantity 1, whatever the user's counts are.
            holder.followedTextView.text = holder.itemView.context.resources.getQuantityString(R.plurals.followingsCount, 1)
            // The follow button hands the row to the list's screen (the likes sheet, the follows lists).
            holder.btnFollow.setText(if (user.isFollowed) R.string.feed_unfollow else R.string.feed_follow)
            // The listener is replaced on each bind, so a recycled row reports the user and
            // position from its most recent binding.
            holder.btnFollow.setOnClickListener { followClickListener?.onFollowClick(holder.btnFollow, user.id, position, user) }
        } else if (viewType == UsersListType.USERS_SEARCH.usersListType){//show search result users
            holder.searchUserName.text = user.username
            var text = SpannableStringBuilder()
            val bss = StyleSpan(Typeface.BOLD)
            // Both start indexes are 0 on the empty builder, so the bold and colour spans cover
            // the same range: the number and its trailing space. For example, 12 followers gives a
            // styled "12 ".
            var index = text.length
            val fcs = ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.textTitle))
            var index2 = text.length
            text.append(user.followersCount.toString() + " ")
            // With INCLUSIVE_EXCLUSIVE, text appended at the span's end does not widen it, so the
            // plural word that follows stays plain.
            text.setSpan(fcs, index2, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text.setSpan(bss, index, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The count picks the plural form and also fills in its format argument.
            text.append(holder.itemView.context?.resources?.getQuantityString(com.jalrilia.kinomapcommon.R.plurals.followersCount, user.followersCount, user.followersCount))
            // Freezes the builder into an immutable copy before it is replaced by a new builder
            // for the activities line.
            holder.searchUserFollowers.text = SpannedString(text)

            // A new builder and new span objects are used, because a span object can sit in only
            // one place in a given text.
            text = SpannableStringBuilder()
            val bss2 = StyleSpan(Typeface.BOLD)
            index = text.length
            val fcs2 = ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.textTitle))
            index2 = text.length
            text.append(user.activitySessionsCount.toString() + " ")
            text.setSpan(fcs2, index2, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text.setSpan(bss2, index, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text.append(holder.itemView.context.resources?.getQuantityString(com.jalrilia.kinomapcommon.R.plurals.activitiesCount, user.activitySessionsCount, user.activitySessionsCount))
            holder.searchUserActivities.text = SpannedString(text)
            GeneralBindingAdapter.setProfileAvatar(holder.searchUserImage, user.avatarUrl)
            holder.searchUserCountryFlag?.let {
                GeneralBindingAdapter.setCountryFlag(it, user.country)
            }

            if (user.isContributor) holder.searchUserContributor.visibility = View.VISIBLE
            else if (!user.isContributor) holder.searchUserContributor.visibility = View.GONE
        }
    }

    /**
     * Returns the adapter so the call can be chained onto the constructor.
     */
    fun setFollowClickListener(listener: OnClickListener): UsersAdapter {
        this.followClickListener = listener
        return this
    }

    enum class FROM {
        LIKES,
        FOLLOWS_TO_PROFILE,
        USERS_WITHOUT_FOLLOW,
        SEARCH,
        COMMENTS
    }
    /**
     * These numbers are what getItemViewType returns and what onBindViewHolder compares against,
     * so each value must stay unique.
     */
    enum class UsersListType(val usersListType: Int) {
        USERS_SEARCH(0),
        USERS_WITH_FOLLOW(1),
        USERS_WITHOUT_FOLLOW(2)
    }

    // Each item layout holds only some of these views, so the lookups may return null
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val userImageRecommended = itemView.findViewById<ImageView>(R.id.userPhotoRecommended)
        val userNameRecommended = itemView.findViewById<TextView>(R.id.userNameRecommended)
        val userContributorRecommended = itemView.findViewById<ImageView>(R.id.userContributorRecommended)
        val userCountryRecommended: ImageView? = itemView.findViewById(R.id.userCountryRecommended)
        val userImageLikes = itemView.findViewById<ImageView>(R.id.userImageLikes)
        val userNameLikes = itemView.findViewById<TextView>(R.id.userNameLikes)
        val btnFollow = itemView.findViewById<Button>(R.id.btnFollow)
        val followedTextView = itemView.findViewById<TextView>(R.id.followedTextView)
        val searchUserImage = itemView.findViewById<ImageView>(R.id.searchResultUserImage)
        val searchUserContributor = itemView.findViewById<ImageView>(R.id.searchResultUserContributor)
        val searchUserCountryFlag: ImageView? = itemView.findViewById(R.id.searchResultUserCountryFlag)
        val searchUserName = itemView.findViewById<TextView>(R.id.searchResultUserName)
        val searchUserFollowers = itemView.findViewById<TextView>(R.id.searchResultUserFollowers)
        val searchUserActivities = itemView.findViewById<TextView>(R.id.searchResultsUserActivities)
    }
}
