/*
 * Shows one timeline post's header (author, time, training mode, title), a paged list of its
 * comments, a like button and a comment box. The arguments bundle supplies the post type and ids,
 * and the type picks which request variant is sent: activity with session, video, playlist or
 * coaching video. The same choice is made for loading, posting and deleting comments, for likes
 * and for the likes sheet. The callback objects update the adapter, the paging state and the
 * shared VideoTransfert.videoObject. The comment and like handlers change that object and this
 * fragment's like state before the request completes, and the error callbacks undo those changes.
 */
package com.jalrilia.trainingapps.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.CommentsObject
import com.jalrilia.api.helper.rx.GetComments
import com.jalrilia.api.helper.rx.GetCommentsInterface
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.rx.UpdateComment
import com.jalrilia.api.helper.rx.UpdateCommentInterface
import com.jalrilia.api.helper.rx.UpdateLikes
import com.jalrilia.api.helper.rx.UpdateLikesInterface
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert

import kotlinx.android.synthetic.main.fragment_comments.view.*
import kotlinx.android.synthetic.main.buttons_like_comment_profiles.view.*
import kotlinx.android.synthetic.main.include_activity_mode.view.*
import kotlinx.android.synthetic.main.timeline_profile_non_activity_bg_white.view.*
import kotlinx.android.synthetic.main.write_comment.view.*

class CommentsFragment : Fragment(), View.OnClickListener, CommentsListClickInterface {

    // The root view is cached across onCreateView calls, and most methods dereference it with !!,
    // so they assume it has already been inflated.
    private var v: View? = null

    // The adapter starts with an empty list and this fragment as its click listener;
    // getCommentsInterface fills its commentsList.
    private val commentsAdapter = CommentsAdapter(mutableListOf(), this)
    // A 1-based page number is sent with each GetComments request. loadMoreItems raises it, a
    // failed load rolls it back, and a successful post resets it to 1.
    private var currentPage = 1
    // Both flags are read by the scroll listener, so no load starts while one is in flight or
    // after an empty page has been seen.
    private var isLoadingList: Boolean = false
    private var isLastPageList: Boolean = false
    private val layoutManager = LinearLayoutManager(context)

    // The type is compared against the TimelineType postType values to choose the request variant
    // everywhere in this class.
    private var type: String? = null
    private var commentsCount: Int = 0
    private var extraContentTitle: String? = null
    private var likesCount: Int = 0
    // liked and likesCount are changed locally before the like request is answered, and are put
    // back by onUpdateLikesError.
    private var liked: Boolean = false
    private var trainingModeType: String? = null
    private var userAvatarUrl: String? = null
    private var userName: String? = null
    private var publicationTime: Long? = null

    // The id fields are filled only by the matching branch of getCommentsByActivityType and stay
    // null otherwise; the !! uses elsewhere rely on type matching that branch.
    private var playlistId: Int? = null

    private var playlistTitle: String? = null

    private var videoId: Int? = null

    private var videoTitle: String? = null

    private var activityId: Int? = null
    private var sessionId: Int? = null
    private var position: Int = 0
    // This keeps the video object's hasCommented value from before a post is sent, so
    // onPostCommentsError can restore it.
    private var previousHasCommented: Boolean = false

    // Returning the cached view skips initViews and nextPage, so the first-page request, the click
    // listeners and the scroll listener are each set up once per fragment instance.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (v != null) {
            return v
        }

        v = inflater.inflate(R.layout.fragment_comments, container, false)

        // initViews must run first, because it reads the ids and sends the first page request that
        // the list and the scroll listener depend on.
        initViews()

        v!!.commentsRecyclerView.layoutManager = layoutManager
        v!!.commentsRecyclerView.adapter = commentsAdapter

        nextPage()

        return v
    }

    private fun initViews() {
        // getString returns null for a missing key, so !! throws if the type is absent. getInt and
        // getBoolean default to 0 and false, so those !! only fail when there are no arguments at
        // all.
        type = arguments?.getString(EXTRA_TYPE)!!
        commentsCount = arguments?.getInt(EXTRA_COMMENTS)!!
        extraContentTitle = arguments?.getString(EXTRA_CONTENT_TITLE)
        likesCount = arguments?.getInt(EXTRA_LIKES_COUNT, 0)!!
        liked = arguments?.getBoolean(EXTRA_LIKED)!!
        trainingModeType = arguments?.getString(EXTRA_ACTIVITY_MODE)
        userAvatarUrl = arguments?.getString(EXTRA_PROFILE_IMAGE)
        userName = arguments?.getString(EXTRA_PROFILE_NAME)
        publicationTime = arguments?.getLong(EXTRA_PUBLICATION_TIME)
        playlistTitle = arguments?.getString(EXTRA_PLAYLIST_TITLE)
        videoTitle = arguments?.getString(EXTRA_VIDEO_TITLE)
        arguments?.let {
            this.position = it.getInt(EXTRA_POSITION)
        }

        // The more-likes button is shown only when the post has at least one like.
        if (likesCount == 0) {
            v!!.moreLikesButton.visibility = View.GONE
        } else {
            v!!.moreLikesButton.visibility = View.VISIBLE
        }

        v!!.moreLikesButton.setOnClickListener(this)
        v!!.sendCommentButton.setOnClickListener(this)
        v!!.likeButton.setOnClickListener(this)

        v!!.timelineProfileName.text = userName
        // The stored time is multiplied by 1000 before formatting, so a value of 60 is passed on
        // as 60000.
        v!!.timelineProfileTime.text = com.jalrilia.api.helper.Util.convertTimestampToStringWithHour(this.context, publicationTime!! * 1000)
        Glide.with(this).load(userAvatarUrl)
            .apply(RequestOptions().circleCrop())
            .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder))
            .into(v!!.timelineProfileImage)

        // A mode that matches none of the four ModeType values leaves modeText and modeIcon as the
        // layout defines them.
        when {
            trainingModeType == FeedAdapter.ModeType.MODE_CHALLENGE.modeType -> {
                v!!.modeText.text = trainingModeType
                v!!.modeIcon.setImageResource(R.drawable.ic_challenge)
            }
            trainingModeType == FeedAdapter.ModeType.MODE_INTERVAL.modeType -> {
                v!!.modeText.text = trainingModeType
                v!!.modeIcon.setImageResource(R.drawable.ic_interval)
            }
            trainingModeType == FeedAdapter.ModeType.MODE_MULTIPLAYER.modeType -> {
                v!!.modeText.text = trainingModeType
                v!!.modeIcon.setImageResource(R.drawable.ic_multiplayer_jalrilia)
            }
            trainingModeType == FeedAdapter.ModeType.MODE_DISCOVERY.modeType -> {
                v!!.modeText.text = trainingModeType
                v!!.modeIcon.setImageResource(R.drawable.ic_discovery)
            }
        }

        // This call must come before the auto-open below, because it sets the ids that
        // showLikesListBottomSheetFragment reads with !!.
        getCommentsByActivityType()
        setLikedDrawable()

        // Open likes bottom sheet directly if specified in arguments
        if (arguments != null && requireArguments().getBoolean("auto_open_comments", false)) {
            showLikesListBottomSheetFragment()
        }
    }

    // Each branch reads its ids from the arguments (0 if absent), sets the title and requests
    // currentPage. It runs again for every page and after each post, re-reading the arguments each
    // time. An unknown type sends nothing and leaves the ids null.
    private fun getCommentsByActivityType() {
        when {
            type == TimelineType.ACTIVITY_COMPLETED.postType -> {
                activityId = arguments?.getInt(EXTRA_ACTIVITY_ID, 0)!!
                sessionId = arguments?.getInt(EXTRA_SESSION_ID, 0)!!
                v!!.contentTitle.text = extraContentTitle

                GetComments(GetComments.GetCommentsType.ACTIVITY_COMPLETED, currentPage, activityId!!, sessionId!!, getCommentsInterface).setObservable().setObserver().send()
            }
            type == TimelineType.VIDEO_ADDED.postType -> {
                videoId = arguments?.getInt(EXTRA_VIDEO_ID, 0)!!
                v!!.contentTitle.text = extraContentTitle

                GetComments(GetComments.GetCommentsType.VIDEO_ADDED, currentPage, videoId!!, getCommentsInterface).setObservable().setObserver().send()
            }
            type == TimelineType.PLAYLIST_UNLOCKED.postType -> {
                playlistId = arguments?.getInt(EXTRA_PLAYLIST_ID, 0)!!
                // Only the playlist branch shows playlistTitle instead of extraContentTitle.
                v!!.contentTitle.text = playlistTitle

                GetComments(GetComments.GetCommentsType.PLAYLIST_UNLOCKED, currentPage, playlistId!!, getCommentsInterface).setObservable().setObserver().send()
            }
            type == TimelineType.VIDEO_COACHING_ADDED.postType -> {
                videoId = arguments?.getInt(EXTRA_VIDEO_ID, 0)!!
                v!!.contentTitle.text = extraContentTitle

                GetComments(GetComments.GetCommentsType.VIDEO_COACHING_ADDED, currentPage, videoId!!, getCommentsInterface).setObservable().setObserver().send()
            }
        }
    }

    // One path serves both actions: posting sends the text from the input field, and deleting
    // sends null with the comment id.
    private fun updateComments(delete: Boolean, commentId: Int?) {
        com.jalrilia.trainingapps.equipment.helper.Util.closeKeyboard(v!!, requireContext())

        val commentTxt = if (delete) {
            null
        } else {
            view!!.writeCommentEditText.text.toString()
        }

        // id 0 means no shared video object is set. The flag and count are updated before the
        // request is sent, and onPostCommentsError restores them.
        if (VideoTransfert.videoObject.id != 0 && (delete || !commentTxt.isNullOrBlank())) {
            val videoObject = VideoTransfert.videoObject
            // A delete flips hasCommented and moves the count one step in the same direction, e.g.
            // true/6 becomes false/5. previousHasCommented is not saved here.
            if (delete) {
                videoObject.hasCommented = !VideoTransfert.videoObject.hasCommented
                videoObject.commentsCount = if (videoObject.hasCommented) {
                    videoObject.commentsCount + 1
                } else {
                    videoObject.commentsCount - 1
                }
            } else {
                // Posting always sets the flag to true, so the old value is saved first for the
                // error callback.
                previousHasCommented = videoObject.hasCommented
                videoObject.hasCommented = true
                videoObject.commentsCount = videoObject.commentsCount + 1
            }
        }

        // A delete always proceeds. A post proceeds only with non-blank text, so blank input sends
        // nothing and leaves the shared object untouched through the matching guard above.
        if ((commentTxt == null && delete) || (commentTxt != null && commentTxt.isNotBlank())) {
            // Inside this block, the local named context holds the UpdateComment request and hides
            // the fragment's context. The else branch uses the activity-completed variant.
            val context = when {
                type == TimelineType.VIDEO_ADDED.postType -> {
                    UpdateComment(UpdateComment.CommentsType.VIDEO_ADDED, videoId!!, commentTxt, updateCommentInterface)
                }
                type == TimelineType.PLAYLIST_UNLOCKED.postType -> {
                    UpdateComment(UpdateComment.CommentsType.PLAYLIST_UNLOCKED, playlistId!!, commentTxt, updateCommentInterface)
                }
                type == TimelineType.ACTIVITY_COMPLETED.postType -> {
                    UpdateComment(UpdateComment.CommentsType.ACTIVITY_COMPLETED, activityId!!, sessionId!!, commentTxt, updateCommentInterface)
                }
                type == TimelineType.VIDEO_COACHING_ADDED.postType -> {
                    UpdateComment(UpdateComment.CommentsType.VIDEO_COACHING_ADDED, videoId!!, commentTxt, updateCommentInterface)
                }
                else -> {
                    UpdateComment(UpdateComment.CommentsType.ACTIVITY_COMPLETED, activityId!!, sessionId!!, commentTxt, updateCommentInterface)
                }
            }

            // deleteComment is applied to the request before setObservable, setObserver and send
            // run, in that order.
            if (delete) {
                context.deleteComment(commentId!!)
            }

            context.setObservable()
            context.setObserver()
            context.send()
        }
    }

    // Despite its name, this only registers the scroll listener, once. The listener calls
    // loadMoreItems and consults isLastPage and isLoading to decide whether to load.
    private fun nextPage() {
        v!!.commentsRecyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun loadMoreItems() {
                // The loading flag is set before the request so further scrolling cannot start a
                // duplicate load. The page number is raised first and rolled back by
                // onGetCommentsError if the load fails.
                isLoadingList = true
                currentPage++

                getCommentsByActivityType()
            }

            override fun isLastPage(): Boolean {
                return isLastPageList
            }

            override fun isLoading(): Boolean {
                return isLoadingList
            }
        })
    }

    // Routes clicks from the three buttons registered in initViews.
    override fun onClick(v: View?) {
        if (v == v!!.moreLikesButton) showLikesListBottomSheetFragment()
        else if (v == v.likeButton) onLikeButtonClicked()
        else if (v == v.sendCommentButton) updateComments(false, null)
    }

    // Passes the type, the like count and the ids for that type. The ids are read with !!, so this
    // must run after getCommentsByActivityType has set them.
    private fun showLikesListBottomSheetFragment() {
        findNavController().navigate(R.id.action_commentsFragment_to_likesBottomSheetFragment, Bundle().apply {
            putString(EXTRA_TYPE, type)
            putInt(EXTRA_LIKES_COUNT, likesCount)

            when (type) {
                TimelineType.ACTIVITY_COMPLETED.postType -> {
                    putInt(EXTRA_ACTIVITY_ID, activityId!!)
                    putInt(EXTRA_SESSION_ID, sessionId!!)
                }
                TimelineType.VIDEO_ADDED.postType,
                TimelineType.VIDEO_COACHING_ADDED.postType -> {
                    putInt(EXTRA_VIDEO_ID, videoId!!)
                }
                TimelineType.PLAYLIST_UNLOCKED.postType -> {
                    putInt(EXTRA_PLAYLIST_ID, playlistId!!)
                }
            }
        })
    }

    private val getCommentsInterface: GetCommentsInterface = object : GetCommentsInterface {
        override fun onGetCommentsSuccess(commentsObjectList: List<CommentsObject>) {
            // Page 1 replaces the list, both on first load and on the refresh after a post; later
            // pages append to it. An empty page marks the end, e.g. an empty page 3 sets
            // isLastPageList and stops further loads.
            if (currentPage == 1) {
                commentsAdapter.commentsList.clear()
            }
            commentsAdapter.commentsList.addAll(commentsObjectList)
            commentsAdapter.notifyDataSetChanged()
            isLoadingList = false
            if (commentsObjectList.isEmpty()) isLastPageList = true

            v!!.commentsLoader.visibility = View.GONE
            v!!.commentsRecyclerView.visibility = View.VISIBLE
        }

        override fun onGetCommentsError() {
            isLoadingList = false
            // Rolling the page back makes the next scroll retry the same page, and page 1 never
            // goes below 1. The context check skips the toast once the fragment is detached.
            if (currentPage > 1) currentPage--
            if (context != null) Toast.makeText(context, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
        }
    }

    private val updateCommentInterface: UpdateCommentInterface = object : UpdateCommentInterface {
        override fun onPostCommentsSuccess() {
            // Resetting to page 1 makes the refetch replace the whole list, so the new comment
            // appears; the input is cleared afterwards.
            currentPage = 1

            getCommentsByActivityType()
            val txt = v!!.writeCommentEditText
            txt.text.clear()
        }

        override fun onPostCommentsError() {
            // This undoes the update made in updateComments, restoring the previous flag and count,
            // e.g. false/5 to true/6 and back to false/5.
            if (VideoTransfert.videoObject.id != 0) {
                val videoObject = VideoTransfert.videoObject
                videoObject.hasCommented = previousHasCommented
                videoObject.commentsCount = videoObject.commentsCount - 1
            }
            if (context != null) Toast.makeText(context, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
        }

        // A successful delete leaves the list and the shared object as they are.
        override fun onDeleteCommentSuccess() {
        }

        override fun onDeleteCommentError() {
            if (context != null) Toast.makeText(context, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
        }
    }

    // The isAdded check guards the resources access, which throws when the fragment is not
    // attached. The like state is mirrored into the shared video object whenever its id is
    // non-zero.
    private fun setLikedDrawable() {
        if (isAdded) {
            LikesCommentsUtils.likeUnlike(
                v!!.likeButton,
                liked,
                likesCount,
                resources,
                R.color.textTitle
            )

            if (VideoTransfert.videoObject.id != 0) {
                VideoTransfert.videoObject.hasLiked = liked
                VideoTransfert.videoObject.likesCount = likesCount
            }
        }
    }

    // The like is toggled and redrawn before the request is sent, e.g. unliked with 4 likes
    // becomes liked with 5. A type with no matching branch sends nothing.
    private fun onLikeButtonClicked() {
        liked = !liked
        likesCount = if (liked) likesCount + 1 else likesCount - 1

        setLikedDrawable()

        when {
            type == TimelineType.ACTIVITY_COMPLETED.postType -> UpdateLikes(TimelineType.ACTIVITY_COMPLETED, liked, position, updateLikesInterface, activityId!!, sessionId!!).setObserver().setObservable().send()
            type == TimelineType.VIDEO_ADDED.postType -> UpdateLikes(TimelineType.VIDEO_ADDED, liked, position, updateLikesInterface, videoId!!).setObserver().setObservable().send()
            type == TimelineType.PLAYLIST_UNLOCKED.postType -> UpdateLikes(TimelineType.PLAYLIST_UNLOCKED, liked, position, updateLikesInterface, playlistId!!).setObserver().setObservable().send()
            type == TimelineType.VIDEO_COACHING_ADDED.postType -> UpdateLikes(TimelineType.VIDEO_COACHING_ADDED, liked, position, updateLikesInterface, videoId!!).setObserver().setObservable().send()
        }
    }

    private val updateLikesInterface: UpdateLikesInterface = object : UpdateLikesInterface {
        // The count from the response replaces the local one, and the more-likes button visibility
        // is recomputed from it.
        override fun onUpdateLikesSuccess(position: Int, likesCount: Int) {
            this@CommentsFragment.likesCount = likesCount
            if (likesCount == 0) this@CommentsFragment.v!!.moreLikesButton.visibility = View.GONE
            else this@CommentsFragment.v!!.moreLikesButton.visibility = View.VISIBLE

            setLikedDrawable()
        }

        override fun onUpdateLikesError(position: Int) {
            // This toggles liked back and moves the count by one in the matching direction, e.g.
            // liked 5 becomes unliked 4. The fragment's own count is used, not the likesCount
            // parameter.
            liked = !liked
            likesCount = if (liked) this@CommentsFragment.likesCount + 1 else this@CommentsFragment.likesCount - 1
            setLikedDrawable()

            if (context != null) Toast.makeText(context, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
        }
    }

    // Opens the tapped user's profile, passing from_search as true.
    override fun onUserClicked(userId: Int) {
        val b = Bundle().apply {
            putInt("profile_user_id", userId)
            putBoolean("from_search", true)
        }

        findNavController().navigate(R.id.action_comments_fragment_to_profile_fragment, b)
    }

    // Deleting goes through updateComments, which applies the video object change and sends the
    // delete request.
    override fun onDeleteCommentClicked(commentId: Int) {
        updateComments(true, commentId)
    }

    // These are the argument keys read in initViews and getCommentsByActivityType and written for
    // the likes sheet. EXTRA_AUTO_OPEN_COMMENTS has the same value as the literal key checked in
    // initViews.
    companion object {
        const val EXTRA_ACTIVITY_ID = "activityId"
        const val EXTRA_ACTIVITY_MODE = "activityMode"
        const val EXTRA_COMMENTS = "comments"
        const val EXTRA_CONTENT_TITLE = "contentTitle"
        const val EXTRA_LIKED = "liked"
        const val EXTRA_LIKES_COUNT = "likesCount"
        const val EXTRA_PLAYLIST_ID = "playlistId"
        const val EXTRA_PLAYLIST_TITLE = "playlistTitle"
        const val EXTRA_PROFILE_IMAGE = "profileImage"
        const val EXTRA_PROFILE_NAME = "profileName"
        const val EXTRA_PUBLICATION_TIME = "publicationTime"
        const val EXTRA_SESSION_ID = "sessionId"
        const val EXTRA_TYPE = "itemViewType"
        const val EXTRA_VIDEO_ID = "videoId"
        const val EXTRA_VIDEO_TITLE = "videoTitle"
        const val EXTRA_POSITION = "position"
        const val EXTRA_AUTO_OPEN_COMMENTS = "auto_open_comments"
    }
}
