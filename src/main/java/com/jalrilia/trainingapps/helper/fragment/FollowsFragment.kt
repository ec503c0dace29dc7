/*
 * Shows one page of users in a RecyclerView, fetched page by page through GetUsers and appended to
 * a single UsersAdapter. onCreateView builds the view once, asks for page 1 through initData, then
 * attaches a scroll listener. Each later page goes through loadMoreItems, which sets
 * isLoadingList, advances currentPage and calls initData again. getUsersInterface receives each
 * page: success appends it, and failure undoes the page step. Follow buttons flip a row's
 * isFollowed at once and send UpdateFollows; if that request fails, updateFollowsInterface flips
 * the row back.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.rx.GetUsers
import com.jalrilia.api.helper.rx.GetUsersInterface
import com.jalrilia.api.helper.rx.UpdateFollows
import com.jalrilia.api.helper.rx.UpdateFollowsInterface
import com.jalrilia.trainingapps.helper.PaginationScrollListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.UsersAdapter

/**
 * One page of followers or followings. When isPersonal is false, userId must be non-null, because
 * initData dereferences it with !! on every page load. The three values are kept in the arguments,
 * so a page the system recreates with the no-argument constructor reads them back.
 */
class FollowsFragment() : Fragment(), UsersAdapter.OnClickListener {

    constructor(followers: Boolean, isPersonal: Boolean, userId: Int?) : this() {
        // The Bundle is what survives recreation, so the getters below read from it instead of
        // caching the constructor values in fields.
        arguments = bundleOf("followers" to followers, "is_personal" to isPersonal, "user_id" to userId)
    }

    private val followers get() = requireArguments().getBoolean("followers")
    private val isPersonal get() = requireArguments().getBoolean("is_personal")
    /**
     * Uses get plus a cast rather than getInt so that a stored null stays null instead of turning
     * into 0.
     */
    private val userId get() = requireArguments().get("user_id") as Int?

    private var rootView: View? = null
    /**
     * The same adapter and backing list live for the whole fragment instance, so each page is
     * added to the rows already shown.
     */
    val followingsAdapter = UsersAdapter(ArrayList(), UsersAdapter.FROM.FOLLOWS_TO_PROFILE, UsersAdapter.UsersListType.USERS_WITH_FOLLOW)
        .setFollowClickListener(this)

    val layoutManager = LinearLayoutManager(context)
    private val PAGE_START = 1
    var isLoadingList = false
    var isLastPageList = false
    /**
     * Starts at 1 and is sent as-is with every request, so it always names the page being fetched.
     */
    private var currentPage = PAGE_START

    private var getUsersInterface: GetUsersInterface = object : GetUsersInterface {
        override fun onGetUsersSuccess(usersObjectList: List<UserObject>) {
            // Clearing the flag lets the scroll listener request the next page again. A failed
            // load clears it too.
            isLoadingList = false
            followingsAdapter.usersList.addAll(usersObjectList)
            followingsAdapter.notifyDataSetChanged()
        }

        override fun onGetUsersError() {
            Log.d("FOLLOWERS_LIST", "onError")
            // The flag is only true for scroll-triggered loads, so a failed first load leaves
            // currentPage at 1. A failed load of page 3 moves it back to 2, and the next scroll
            // asks for page 3 again.
            if (isLoadingList) {
                currentPage -= 1
                isLoadingList = false
            }
        }
    }

    private val updateFollowsInterface: UpdateFollowsInterface = object : UpdateFollowsInterface {
        override fun onUpdateFollowsSuccess(position: Int) {}

        override fun onUpdateFollowsError(position: Int) {
            // getOrNull skips the rollback when the position is no longer in the list.
            followingsAdapter.usersList.getOrNull(position)?.let {
                it.isFollowed = !it.isFollowed
                followingsAdapter.notifyItemChanged(position)
            }
            if (context != null) {
                Toast.makeText(context, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached view keeps the adapter contents, so the first page is not fetched
        // again and no second scroll listener is attached.
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_followings, container, false)

        // currentPage is still PAGE_START here, so this fetches the first page.
        initData()

        rootView!!.findViewById<RecyclerView>(R.id.followingsRecyclerView).layoutManager = layoutManager
        rootView!!.findViewById<RecyclerView>(R.id.followingsRecyclerView).adapter = followingsAdapter

        nextPage()

        return rootView
    }

    private fun initData() {
        when {
            // With isPersonal the request carries no user id; otherwise userId is dereferenced and
            // must be set.
            isPersonal -> getUsersForMe()
            else -> getUsersForUser(userId!!)
        }
    }

    private fun getUsersForMe() {
        GetUsers(
            if (followers) GetUsers.GetUsersType.USERS_FOLLOWERS_ME
            else GetUsers.GetUsersType.USERS_FOLLOWINGS_ME,
            currentPage, null as Int?, getUsersInterface
        ).setObservable().setObserver().send()
    }

    private fun getUsersForUser(userId: Int) {
        GetUsers(
            if (followers) GetUsers.GetUsersType.USERS_FOLLOWERS
            else GetUsers.GetUsersType.USERS_FOLLOWINGS,
            currentPage, userId, getUsersInterface
        ).setObservable().setObserver().send()
    }

    private fun nextPage() {
        rootView!!.findViewById<RecyclerView>(R.id.followingsRecyclerView).addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {

            override fun loadMoreItems() {
                isLoadingList = true
                currentPage += 1
                // Runs after the page number is bumped, so the request reads the new currentPage.
                initData()
            }

            override fun isLastPage(): Boolean {
                return isLastPageList
            }

            override fun isLoading(): Boolean {
                return isLoadingList
            }
        })
    }

    /**
     * The button and the row's isFollowed are switched before the request is sent, which asks for
     * the new state.
     */
    override fun onFollowClick(buttonFollow: Button, userId: Int, position: Int, userList: UserObject) {
        // Sets the button to the label for the opposite of the current state before the flag is
        // flipped below.
        if (userList.isFollowed) {
            buttonFollow.text = buttonFollow.resources.getText(R.string.feed_follow)
            buttonFollow.isSelected = false
        } else if (userList.isFollowed == false) {
            buttonFollow.text = buttonFollow.resources.getText(R.string.feed_unfollow)
            buttonFollow.isSelected = true
        }
        userList.isFollowed = !userList.isFollowed
        // Passes the position so that an error callback can find and revert this exact row.
        UpdateFollows(userId, userList.isFollowed, position, updateFollowsInterface).setObservable()
            .setObserver().send()
    }
}
