/*
 * Lists followers as rows with an avatar, a name, a contributor badge and an optional switch. The
 * list is kept by reference and read again on every bind. RecyclerView does not watch the list, so
 * a caller who changes or replaces it must notify the adapter. The one-argument constructor leaves
 * showSwitch false, so the switch is hidden in every row.
 */
package com.jalrilia.trainingapps.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.model.UserSchedule
import com.jalrilia.api.helper.model.multiplayer.event.Follower

class FollowerEditScheduleAdapter : RecyclerView.Adapter<FollowerEditScheduleAdapter.FollowerScheduleHolder> {

    /**
     * Assigning a new list here does not redraw any rows until the adapter is notified.
     */
    var followersList: List<Follower>
    /**
     * This is set only by the constructors and has the same value for every row.
     */
    private var showSwitch: Boolean = false

    interface FollowerInterface {
        fun followerSelected(position: Int, userSchedule: UserSchedule)
    }

    constructor(followersList: List<Follower>, showSwitch:Boolean) {
        this.followersList = followersList
        this.showSwitch = showSwitch
    }

    constructor(followersList: List<Follower>) {
        this.followersList = followersList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerScheduleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_users_for_schedule, parent, false)
        return FollowerScheduleHolder(view)
    }

    override fun getItemCount(): Int {
        return followersList.size
    }

    override fun onBindViewHolder(holder: FollowerScheduleHolder, position: Int) {
        // The row's context is given to Glide so the image load follows that context's lifecycle.
        holder.itemView.context?.let { ctx ->
                val follower = followersList[position]

                holder.username.text = follower.username
                // Visibility is set in both cases because recycled holders keep whatever state the
                // previous row left.
                holder.userSelectedSwitch.visibility = if (showSwitch) View.VISIBLE else View.GONE

                // The avatar is cropped to a circle, and the profile placeholder shows until the
                // image loads.
                Glide.with(ctx).load(follower.avatarUrl).apply(RequestOptions().circleCrop())
                        .apply(RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_profile_placeholder))
                        .into(holder.profilePicture)

                // Both branches set the badge so that a recycled row never shows a stale
                // contributor icon.
                if(!follower.isContributor) {
                    holder.contributorIcon.visibility = View.GONE
                } else {
                    holder.contributorIcon.visibility = View.VISIBLE
                }
            }
    }


    /**
     * Views are looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class FollowerScheduleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profilePicture: ImageView = itemView.findViewById(R.id.userPhotoRecommended)
        val countryFlag: ImageView = itemView.findViewById(R.id.userCountryRecommended)
        val contributorIcon: ImageView = itemView.findViewById(R.id.userContributorRecommended)
        val username: TextView = itemView.findViewById(R.id.userNameRecommended)
        val userSelectedSwitch: Switch = itemView.findViewById(R.id.usersSelectedSwitch)
    }

}
