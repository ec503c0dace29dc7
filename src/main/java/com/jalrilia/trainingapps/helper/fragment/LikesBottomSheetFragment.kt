/*
 * Shows a bottom sheet with a paged list of the users who liked a feed item, and lets the viewer
 * follow or unfollow each of them. onCreateView inflates the layout once. initViews reads the post
 * type and ids from the arguments and requests page 1. nextPage then attaches a scroll listener
 * that requests the following pages. Pages are appended to the adapter's list, and an empty page
 * ends the paging. The scroll listener and the GetUsers callbacks share CURRENT_PAGE,
 * isLoadingList and isLastPageList.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.rx.GetUsers
import com.jalrilia.api.helper.rx.GetUsersInterface
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.rx.UpdateFollows
import com.jalrilia.api.helper.rx.UpdateFollowsInterface
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.UsersAdapter

class LikesBottomSheetFragment : BottomSheetDialogFragment(),
    UsersAdapter.OnClickListener {
    /**
     * Ids read from the arguments in initViews, defaulting to 0; which of them is sent depends on
     * extraViewType.
     */
    var extraActivity: Int = 0
    var extraSession: Int = 0
    var extraVideoId: Int = 0
    var extraPlaylistId: Int = 0
    /**
     * Set before each page request and cleared in both GetUsers callbacks; the scroll listener
     * reads it through isLoading().
     */
    var isLoadingList: Boolean = false
    /**
     * Set once a page comes back empty and never reset, so isLastPage() stays true for the rest of
     * this fragment's life.
     */
    var isLastPageList: Boolean = false

    /**
     * Post type from the itemViewType argument; if it matches no case in getLikesByActivityType,
     * no request is sent.
     */
    var extraViewType: String = ""
    var rootView: View? = null
    /**
     * Starts with an empty list that onGetUsersSuccess fills; this fragment is its follow click
     * listener.
     */
    val likesAdapter = UsersAdapter(arrayListOf(), UsersAdapter.FROM.LIKES,
            UsersAdapter.UsersListType.USERS_WITH_FOLLOW,
            this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept in rootView, so a later onCreateView returns it without re-reading
        // arguments, refetching or adding another scroll listener.
        if (rootView != null) {
            return rootView
        }
        rootView = inflater.inflate(R.layout.bottomsheet_likes_list, container, false)
        // Must run after rootView is assigned, because it looks views up through rootView!! and
        // sends the page-1 request.
        initViews()
        rootView!!.findViewById<RecyclerView>(R.id.likesListRecyclerView).layoutManager =
                this.layoutManager
        rootView!!.findViewById<RecyclerView>(R.id.likesListRecyclerView).adapter = likesAdapter
        // Only attaches the scroll listener; page 1 was already requested from initViews.
        nextPage()
        return rootView
    }

    private fun initViews() {
        likesAdapter.setFollowClickListener(this)

        val title = resources.getString(R.string.feed_likes)
        rootView!!.findViewById<TextView>(R.id.likesListTitle).text = title.capitalize()

        // With no arguments bundle, every extra keeps its default, and the empty extraViewType
        // matches no request.
        arguments?.apply {
            extraViewType = getString("itemViewType")!!
            extraActivity = getInt("activityId", 0)
            extraSession = getInt("sessionId", 0)
            extraVideoId = getInt("videoId", 0)
            extraPlaylistId = getInt("playlistId", 0)
        }

        rootView!!.findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        getLikesByActivityType()
    }

    /**
     * The button and the row's isFollowed change right away, before the request returns. The
     * request asks for the new state; an error turns isFollowed back.
     */
    override fun onFollowClick(buttonFollow: Button, userId: Int, position: Int, userList: UserObject) {
        // Example: on a row with isFollowed = true, the value becomes false, the button shows
        // feed_follow and is deselected, and UpdateFollows is sent with false.
        val isFollowed = userList.isFollowed
        userList.isFollowed = !isFollowed

        if (isFollowed) {
            buttonFollow.text = buttonFollow.resources.getText(R.string.feed_follow)
            buttonFollow.isSelected = false
        } else if (!isFollowed) {
            buttonFollow.text = buttonFollow.resources.getText(R.string.feed_unfollow)
            buttonFollow.isSelected = true
        }

        // position goes with the request so that the error callback can find the row again.
        UpdateFollows(userId, userList.isFollowed, position, this.updateFollowsInterface).setObservable().setObserver().send()
    }

    /**
     * Success needs no work because onFollowClick already changed the row; only the error path
     * undoes it.
     */
    private var updateFollowsInterface = object : UpdateFollowsInterface {
        override fun onUpdateFollowsSuccess(position: Int) {

        }

        override fun onUpdateFollowsError(position: Int) {
            Log.e("FOLLOW", "position $position error")
            // The toast always shows code 500, whatever the failure.
            context?.let {
                Toast.makeText(it, String.format(it.getString(R.string.an_error_occured_error_code), 500),
                    Toast.LENGTH_SHORT).show()
            }
            // Skips the rollback when position is past the current list; the flag is toggled
            // rather than set, so the row returns to its state before the tap.
            if (likesAdapter.usersList.size > position) {
                likesAdapter.usersList[position].apply {
                    isFollowed = !isFollowed
                }
                likesAdapter.notifyItemChanged(position)
            }
        }
    }


    /**
     * CURRENT_PAGE is the page sent with each GetUsers request; PAGE_START is the floor it is
     * never lowered below.
     */
    private val PAGE_START = 1
    private var CURRENT_PAGE = 1
    private var getUsersInterface = object : GetUsersInterface {
        override fun onGetUsersSuccess(usersObjectList : List<UserObject>) {
            isLoadingList = false
            // Only an empty page ends the paging; a short page that is not empty lets the scroll
            // listener ask again.
            if (usersObjectList.isEmpty()) {
                isLastPageList = true;
            } else {
                likesAdapter.usersList.addAll(usersObjectList)
                likesAdapter.notifyDataSetChanged()
                Log.d("LIKESLIST", usersObjectList.size.toString() + "")
            }
        }

        override fun onGetUsersError() {
            Log.d("LIKESLIST", "onError")
            isLoadingList = false
            // Undoes the increment from loadMoreItems so the next scroll retries the same page: a
            // failed page 3 sets CURRENT_PAGE back to 2, and the next scroll asks for 3 again.
            if (CURRENT_PAGE > PAGE_START) {
                CURRENT_PAGE -= 1
            }
        }
    }

    val layoutManager = LinearLayoutManager(context)

    private fun getLikesByActivityType() {
        // Activity posts send the activity and session ids, video and coaching-video posts send
        // extraVideoId, and playlist posts send extraPlaylistId.
        when (extraViewType) {
            TimelineType.ACTIVITY_COMPLETED.postType -> {
                GetUsers(GetUsers.GetUsersType.ACTIVITY_COMPLETED, CURRENT_PAGE, extraActivity, extraSession, getUsersInterface)
                    .setObservable()
                    .setObserver()
                    .send();
            }
            TimelineType.VIDEO_ADDED.postType -> {
                GetUsers(GetUsers.GetUsersType.VIDEO_ADDED, CURRENT_PAGE, extraVideoId, getUsersInterface)
                    .setObservable()
                    .setObserver()
                    .send();
            }
            TimelineType.PLAYLIST_UNLOCKED.postType -> {
                GetUsers(GetUsers.GetUsersType.PLAYLIST_UNLOCKED, CURRENT_PAGE, extraPlaylistId, getUsersInterface)
                    .setObservable()
                    .setObserver()
                    .send();
            }
            TimelineType.VIDEO_COACHING_ADDED.postType -> {
                GetUsers(GetUsers.GetUsersType.VIDEO_COACHING_ADDED, CURRENT_PAGE, extraVideoId, getUsersInterface)
                    .setObservable()
                    .setObserver()
                    .send();
            }
        }
    }


    private fun nextPage() {
        rootView!!.findViewById<RecyclerView>(R.id.likesListRecyclerView)
                .addOnScrollListener(object : PaginationScrollListener(layoutManager) {
                    override fun loadMoreItems() {
                        // Marked loading before the request, so the listener asks for no other
                        // page while this one is pending.
                        isLoadingList = true

                        // Raised before the request; onGetUsersError lowers it again if the
                        // request fails.
                        CURRENT_PAGE += 1
                        Log.d("LIKESLIST", "loadMoreUsers $CURRENT_PAGE")

                        getLikesByActivityType()
                    }

                    override fun isLastPage(): Boolean {
                        return isLastPageList
                    }

                    override fun isLoading(): Boolean {
                        return isLoadingList
                    }
                })
    }

}
