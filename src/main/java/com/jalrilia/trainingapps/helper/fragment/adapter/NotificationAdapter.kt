/*
 * Shows a list of notifications in a RecyclerView, or a single placeholder row when `isEmpty` is
 * set. `getItemViewType` picks the new or old row style from whether `readAt` is null.
 * `onCreateViewHolder` inflates the matching layout and, outside the placeholder state, attaches a
 * click handler. That handler either opens an external link through the hosting activity or turns
 * the link into a navigation action. `onBindViewHolder` fills in the text fields and the link
 * icon. Every method reads the shared `notificationList` and `isEmpty`, so callers should change
 * these together and then notify the adapter.
 */
package com.jalrilia.trainingapps.helper.fragment.adapter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.NotificationsObject
import com.jalrilia.api.helper.Util
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.EXTERNAL_LINK
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.UrlSchemesManager

class NotificationAdapter() :
    RecyclerView.Adapter<NotificationAdapter.NotificationHolder>() {

    /**
     * Adapter positions index straight into this list, so its contents must match what the
     * RecyclerView was last notified of, or lookups by position can go out of range.
     */
    val notificationList = mutableListOf<NotificationsObject>()
    /**
     * While true, the adapter reports exactly one row of type PLACEHOLDER whatever the list holds.
     * Holders created in this state get no click listener.
     */
    var isEmpty = false

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val NOTIFICATION_OLD = 0;
        const val NOTIFICATION_NEW = 1;
        const val PLACEHOLDER = 2;
        const val HEADER_TITLE = 3;
        const val HEADER_TITLE_SUBTITLE = 4;
        const val HEADER_FILTER = 5;
    }

    /**
     * The type comes only from readAt. A notification whose readAt is null is typed
     * NOTIFICATION_NEW (1), and one with any readAt value is typed NOTIFICATION_OLD (0).
     */
    override fun getItemViewType(position: Int): Int {
        if (isEmpty) {
            return PLACEHOLDER
        } else {
            val notification = notificationList[position]
            return when (notification.readAt) {
                null -> NOTIFICATION_NEW
                else -> NOTIFICATION_OLD
            }
        }
    }

    override fun getItemCount(): Int {
        // The placeholder takes one row, so an empty state still displays something, even with an
        // empty list.
        if (isEmpty) return 1
        return notificationList.size
    }

    /**
     * Each lookup gives null when the inflated layout lacks that id, so a holder carries only the
     * views its layout defines. Binding code unwraps only the fields that its view type uses.
     */
    class NotificationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.notificationTitle)
        val message: TextView? = itemView.findViewById(R.id.notificationDescription)
        val date: TextView? = itemView.findViewById(R.id.notificationDate)
        val icon: ImageView? = itemView.findViewById(R.id.notificationIconType)
        val headerTitle: TextView? = itemView.findViewById(R.id.headerTitle)
    }

    /**
     * Inflates the layout for the view type without attaching it to the parent, which is what
     * RecyclerView expects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationHolder {
        val view = when (viewType) {
            NOTIFICATION_OLD -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_notification_old, parent, false
            )
            NOTIFICATION_NEW -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_notification_new, parent, false
            )
            HEADER_TITLE -> LayoutInflater.from(parent.context).inflate(
                R.layout.header_title, parent, false
            )
            PLACEHOLDER -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_notifications_placeholder, parent, false
            )
            else -> null
        }

        val holder = NotificationHolder(view!!)
        // `isEmpty` is checked when the holder is created, not when it is clicked. The click
        // handler reads the holder's current adapterPosition so that it stays correct after rows
        // move.
        if (!isEmpty) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // adapterPosition is NO_POSITION while the row is being removed or a layout is
                    // pending. Skipping that case avoids indexing the list with -1.
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        when (notificationList[holder.adapterPosition].linkTypeAndroid) {
                            NotificationsObject.LinkType.NONE -> {
                                Log.i("TODODEV", "Gérer le vue/pas vue")
                            }
                            // The context is cast to BottomNavigationActivity, so this branch
                            // works only when the list is hosted by that activity.
                            NotificationsObject.LinkType.EXTERNAL -> {
                                (holder.itemView.context as BottomNavigationActivity).openModalExternal(
                                    EXTERNAL_LINK.KEY_OTHER_URL,
                                    notificationList[holder.adapterPosition].linkAndroid
                                )
                            }
                            // The link is parsed into a scheme, a scheme type and a data string,
                            // and the target screen is chosen from these.
                            NotificationsObject.LinkType.URL_SCHEME -> {
                                (holder.itemView.context as Activity).runOnUiThread(object :
                                    Runnable {
                                    override fun run() {
                                        val parseData: UrlSchemesManager.UrlSchemeObject? =
                                            UrlSchemesManager.parseUrlScheme(
                                                notificationList[holder.adapterPosition].linkAndroid
                                            )

                                        // Every branch that passes an id calls toInt() on data, so
                                        // data must be present and made only of digits. For
                                        // example, "42" navigates with id 42, while "4a" or null
                                        // does nothing. This check also guards JOIN_MULTI,
                                        // although that branch passes no id.
                                        if (parseData?.data != null && TextUtils.isDigitsOnly(
                                                parseData.data!!
                                            )
                                        ) {
                                            when (parseData.urlScheme) {
                                                // Opens the profile screen with the parsed number as
                                                // profile_user_id.
                                                UrlSchemesManager.UrlScheme.USER -> {
                                                    holder.itemView.findNavController().navigate(
                                                        R.id.action_notifications_to_profile,
                                                        bundleOf("profile_user_id" to parseData.data!!.toInt())
                                                    )
                                                }
                                                // Both video schemes lead to the same destination.
                                                // videoType is "section" for VIDEO_SECTION and
                                                // "coaching" otherwise, and open_comments is true
                                                // only when the scheme type is COMMENT.
                                                UrlSchemesManager.UrlScheme.VIDEO_SECTION, UrlSchemesManager.UrlScheme.VIDEO_COACHING -> {
                                                    holder.itemView.findNavController()
                                                        .navigate(
                                                            R.id.action_notifications_to_video,
                                                            bundleOf("videoId" to parseData.data!!.toInt(),
                                                                "videoType" to if (parseData.urlScheme == UrlSchemesManager.UrlScheme.VIDEO_SECTION) "section" else "coaching",
                                                                "open_comments" to (parseData.urlSchemeType == UrlSchemesManager.UrlSchemeType.COMMENT))
                                                        )

                                                }
                                                // Navigates to the join screen with no arguments.
                                                UrlSchemesManager.UrlScheme.JOIN_MULTI -> {
                                                    holder.itemView.findNavController()
                                                        .navigate(R.id.action_notifications_to_join_multiplayer
                                                        )
                                                }
                                                // Passes the parsed number as playlistId, with the
                                                // same open_comments rule as the video branch.
                                                UrlSchemesManager.UrlScheme.PLAYLIST -> {
                                                    holder.itemView.findNavController()
                                                        .navigate(R.id.action_notifications_to_playlist,
                                                            bundleOf("playlistId" to parseData.data!!.toInt(),
                                                                "open_comments" to (parseData.urlSchemeType == UrlSchemesManager.UrlSchemeType.COMMENT))
                                                        )
                                                }
                                                else -> {
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            })
        }
        return holder
    }

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        // The placeholder row has nothing to bind, so the list is not read in that state.
        if (!isEmpty) {
            val notification = notificationList[position]

            // Fields are filled according to the holder's view type, which was fixed when its
            // layout was inflated.
            when (holder.itemViewType) {
                NOTIFICATION_OLD -> {
                    holder.title!!.text = notification.title
                    holder.message!!.text = notification.message
                    // sentAt is multiplied by 1000 before it is formatted, so a sentAt of 2 is
                    // passed as 2000.
                    holder.date!!.text = Util.convertTimestampToStringWithHour(
                        holder.itemView.context,
                        notification.sentAt * 1000
                    )
                    // The icon shows the kind of link. It is hidden for NONE, shows the
                    // external-link image for EXTERNAL and an arrow image for URL_SCHEME.
                    // Visibility is set in every branch because a recycled holder may still hold
                    // the last row's state.
                    when (notification.linkTypeAndroid) {
                        NotificationsObject.LinkType.NONE -> {
                            holder.icon!!.visibility = View.GONE
                        }
                        NotificationsObject.LinkType.EXTERNAL -> {
                            holder.icon!!.visibility = View.VISIBLE
                            holder.icon.setImageResource(R.drawable.ic_external_link)
                        }
                        NotificationsObject.LinkType.URL_SCHEME -> {
                            holder.icon!!.visibility = View.VISIBLE
                            holder.icon.setImageResource(R.drawable.ic_flash_right_dark)
                        }
                    }

                }
                // Binds the same way as NOTIFICATION_OLD. The two cases differ only in the layout
                // inflated for them.
                NOTIFICATION_NEW -> {
                    holder.title!!.text = notification.title
                    holder.message!!.text = notification.message
                    holder.date!!.text = Util.convertTimestampToStringWithHour(
                        holder.itemView.context,
                        notification.sentAt * 1000
                    )
                    when (notification.linkTypeAndroid) {
                        NotificationsObject.LinkType.NONE -> {
                            holder.icon!!.visibility = View.GONE
                        }
                        NotificationsObject.LinkType.EXTERNAL -> {
                            holder.icon!!.visibility = View.VISIBLE
                            holder.icon.setImageResource(R.drawable.ic_external_link)
                        }
                        NotificationsObject.LinkType.URL_SCHEME -> {
                            holder.icon!!.visibility = View.VISIBLE
                            holder.icon.setImageResource(R.drawable.ic_flash_right_dark)
                        }
                    }
                }
                // Header rows show a fixed string resource and use no notification data.
                HEADER_TITLE -> {
                    holder.headerTitle!!.text = holder.itemView.context.getString(R.string.tab_bar_notifications)
                }
            }
        }
    }
}
