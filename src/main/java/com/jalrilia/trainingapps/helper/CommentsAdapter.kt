/*
 * Binds comments to RecyclerView rows showing the author's name, a formatted time, the body and a
 * circle-cropped avatar, and passes taps out through CommentsListClickInterface. The avatar
 * reports the author id. The delete menu item reports the comment id and is offered only when the
 * author id equals the current user's id. commentsList is read directly for the item count and for
 * binding, and this adapter edits it on delete, so any outside change to it needs a matching
 * notify call.
 */
package com.jalrilia.trainingapps.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.CommentsObject

class CommentsAdapter(
    val commentsList: MutableList<CommentsObject>,
    private val commentsListClickInterface: CommentsListClickInterface
) :
    RecyclerView.Adapter<CommentsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val commentsProfileImage: ImageView = itemView.findViewById(R.id.timelineProfileImage)
        val commentsProfileName: TextView = itemView.findViewById(R.id.timelineProfileName)
        val commentsProfileTime: TextView = itemView.findViewById(R.id.timelineProfileTime)
        val commentBody: TextView = itemView.findViewById(R.id.commentText)
        val optionsButton: ImageButton = itemView.findViewById(R.id.commentsOptionsButton)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment, parent, false)
        )
    }

    override fun getItemCount() = commentsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val commentsListItem = commentsList[position]
        holder.commentsProfileName.text = commentsListItem.user.username
        // createdAt is scaled by 1000 before formatting, turning a seconds value into the
        // milliseconds the formatter is given.
        holder.commentsProfileTime.text =
            Util.convertTimestampToStringWithHour(
                holder.itemView.context,
                commentsListItem.createdAt * 1000
            )
        holder.commentBody.text = commentsListItem.body
        Glide.with(holder.commentsProfileImage.context)
            .load(commentsListItem.user.avatarUrl)
            .apply(RequestOptions().circleCrop())
            .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder))
            .into(holder.commentsProfileImage)

        // The position is read when the tap happens rather than at bind time, so the tap still
        // finds the right comment after a deletion has shifted the rows.
        holder.commentsProfileImage.setOnClickListener {
            commentsListClickInterface.onUserClicked(commentsList[holder.adapterPosition].user.id)
        }

        // Only rows holding the current user's own comments get the options menu; every other row
        // takes the else branch and hides it.
        if (commentsListItem.user.id == User.getInstance().getUserId()) {
            holder.optionsButton.visibility = View.VISIBLE
            holder.optionsButton.setOnClickListener {
                val menu = PopupMenu(holder.itemView.context, holder.optionsButton)
                menu.inflate(R.menu.menu_comments)
                menu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.deleteCommentItem -> {
                            // The comment is removed from the list first and every row is rebound
                            // with notifyDataSetChanged. The id captured at bind time is reported
                            // afterwards, and returning true marks the tap as handled.
                            commentsList.removeAt(holder.adapterPosition)
                            notifyDataSetChanged()
                            commentsListClickInterface.onDeleteCommentClicked(commentsListItem.id)
                            true
                        }
                        else -> false
                    }
                }
                menu.show()
            }
        } else {
            // Recycled holders must not keep the options of the current user's comments
            holder.optionsButton.visibility = View.GONE
            holder.optionsButton.setOnClickListener(null)
        }
    }
}
