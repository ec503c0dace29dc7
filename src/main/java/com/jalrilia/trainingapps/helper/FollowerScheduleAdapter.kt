package com.jalrilia.trainingapps.helper

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.UserSchedule
import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter

/**
 * Adapter listing users for a schedule.
 * You need to pass through it a [List] of [UserSchedule] which define if the user is selected or not.
 */
class FollowerScheduleAdapter(var followersList: List<UserSchedule>): RecyclerView.Adapter<FollowerScheduleAdapter.FollowerScheduleHolder>() {

    /**
     * Stays false when the primary constructor is used, so switches start hidden unless the
     * secondary constructor or showSwitch says otherwise.
     */
    private var showSwitch: Boolean = false

    /**
     * Holds the views of a user row
     */
    public class FollowerScheduleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profilePicture: ImageView = itemView.findViewById(R.id.userPhotoRecommended)
        val countryFlag: ImageView = itemView.findViewById(R.id.userCountryRecommended)
        val contributorIcon: ImageView = itemView.findViewById(R.id.userContributorRecommended)
        val username: TextView = itemView.findViewById(R.id.userNameRecommended)
        val userSelectedSwitch: Switch = itemView.findViewById(R.id.usersSelectedSwitch)
    }

    /**
     * Secondary constructor to handle the possibility to not show switches
     * @param showSwitch put false to hide the switches list.
     */
    constructor(followersList: List<UserSchedule>, showSwitch : Boolean): this(followersList) {
        this.showSwitch = showSwitch
    }

    /**
     * Create the view holder from the item layout
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerScheduleHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only to resolve layout params.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_users_for_schedule, parent, false)
        return FollowerScheduleHolder(itemView)
    }

    /**
     * Return the list size
     */
    override fun getItemCount(): Int {
        return followersList.size
    }

    /**
     * Populate the view holder with user's data
     */
    override fun onBindViewHolder(holder: FollowerScheduleHolder, position: Int) {

        if(holder.itemView.context != null) {
            val followerUser = followersList[position].user
            val followerIsSelected = followersList[position].isSelected

            holder.username.text = followerUser.username


            GeneralBindingAdapter.setProfileAvatar(holder.profilePicture, followerUser.avatarUrl)

            // hide the contributor icon if the user is not a contributor
            holder.contributorIcon.visibility = if (followerUser.isContributor) View.VISIBLE else View.GONE

            GeneralBindingAdapter.setCountryFlag(holder.countryFlag, followerUser.country)

            // Manage if the user is selected or not
            val userSelectedSwitch: Switch = holder.userSelectedSwitch
            // remove the listener to prevent callbacks when we change the state of the switch below
            userSelectedSwitch.setOnCheckedChangeListener(null)

            userSelectedSwitch.visibility = if(showSwitch) View.VISIBLE else View.GONE
            // Set only after the listener is cleared, so a recycled row's old listener cannot
            // write this state into another row's entry.
            userSelectedSwitch.isChecked = followerIsSelected
            // Users in a party cannot be toggled here, matching selectUnselectAllFollowers, which
            // leaves their selection untouched.
            userSelectedSwitch.isEnabled = !followerUser.isInParty

            Log.w("Schedule", "User n°${followerUser.id} is selected ? $followerIsSelected and in the list ${followersList[position].isSelected}")

            // when switching button
            userSelectedSwitch.setOnCheckedChangeListener { _, isChecked ->
                followersList[position].isSelected = isChecked
            }
        }
    }

    /**
     * Shows or hides the switches
     * @param show true for showing switches.
     */
    public fun showSwitch(show: Boolean){
        this.showSwitch = show
        // Visibility is read only in onBindViewHolder, so rows already shown keep the old state
        // until rebound.
        notifyDataSetChanged()
    }

    /**
     * To select or unselect all switches of users not in a party
     */
    @SuppressLint("NotifyDataSetChanged")
    public fun selectUnselectAllFollowers(selectAll: Boolean) {
        followersList.forEach {
            // Entries for users in a party keep their current isSelected value, whatever selectAll
            // is.
            if(!it.user.isInParty){
                it.isSelected = selectAll
            }
        }

        // Changing isSelected on entries raises no notification, so every row must rebind to show
        // the new switch states.
        notifyDataSetChanged()
    }

}
