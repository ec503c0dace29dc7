/*
 * Shows one playlist's details and a paged grid of its videos, and lets the user like, favorite,
 * share and open comments. onCreateView inflates the layout once, wires the buttons, then starts
 * two requests: one for the playlist details and one for the first page of videos. The callback
 * objects fill the view when the answers arrive. playlistObjectGlobal holds the latest playlist
 * state; like and favorite clicks flip its fields and redraw at once, send the change, and flip
 * back on error. Paging runs through a scroll listener on the root view, which shares
 * isLoadingList and currentPage with the video callbacks.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
import android.content.res.Configuration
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
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.rx.GetPlaylistDetails
import com.jalrilia.api.helper.rx.GetPlaylistDetailsInterface
import com.jalrilia.api.helper.rx.GetVideos
import com.jalrilia.api.helper.rx.GetVideosInterface
import com.jalrilia.api.helper.rx.TimelineType
import com.jalrilia.api.helper.rx.UpdateFavorites
import com.jalrilia.api.helper.rx.UpdateFavoritesInterface
import com.jalrilia.api.helper.rx.UpdateLikes
import com.jalrilia.api.helper.rx.UpdateLikesInterface
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.setDrawable
import com.jalrilia.trainingapps.helper.GridItemHorizontalOffsetDecoration
import com.jalrilia.trainingapps.helper.LikesCommentsUtils
import com.jalrilia.trainingapps.helper.NavFragmentInterface
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.VideosAdapter
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.fragment_playlist_details.view.*
import kotlinx.android.synthetic.main.buttons_like_comment_item.view.*
import kotlinx.android.synthetic.main.playlist_details_statistics.view.*

import com.jalrilia.trainingapps.helper.NestedScrollViewScrollListener

class PlaylistDetailsFragment : Fragment(), NavFragmentInterface {

    /**
     * Kept across view destruction so onCreateView can hand back the same view. Every callback
     * reads it with !!, so callbacks assume onCreateView has already run.
     */
    private var rootView: View? = null
    /**
     * Read from the arguments in onCreateView and reused for the details request, the first video
     * page and each later page load.
     */
    private var playlistId = 0
    private lateinit var itemDecoration: GridItemHorizontalOffsetDecoration
    var playlistVideosLayoutManager: GridLayoutManager? = null
    /**
     * Starts as a default PlaylistObject and is replaced when the details arrive. Navigation,
     * sharing, likes and favorites all read its id and fields, so actions taken before the details
     * load use its default values.
     */
    private var playlistObjectGlobal = PlaylistObject()
    /**
     * Created with the fragment rather than with the view, so it lives as long as the reused
     * rootView and keeps the pages it has already received.
     */
    val playlistVideosAdapter: VideosAdapter = VideosAdapter(VideosAdapter.From.PLAYLIST_DETAILS, false, null, false, true)
    /**
     * True from loadMoreItems until a videos response or error clears it. The scroll listener
     * reads it through isLoading to avoid requesting overlapping pages.
     */
    var isLoadingList = false
    /**
     * Reported to the scroll listener through isLastPage.
     */
    var isLastPageList = false
    /**
     * Starts at PAGE_START (1). It is incremented before each extra page request and decremented
     * when that request fails.
     */
    private var currentPage = com.jalrilia.trainingapps.helper.fragment.PlaylistDetailsFragment.Companion.PAGE_START

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and reused when the fragment comes back
        rootView?.let { return it }
        rootView = inflater.inflate(R.layout.fragment_playlist_details, container, false)

        // The fragment needs arguments; with none, the !! throws before any view is wired.
        playlistId = arguments!!.getInt(PLAYLIST_ID_EXTRA_KEY)

        // Column count is 3 on tablets and 2 otherwise. The landscape check below then replaces
        // either with 4, so a phone in landscape also gets 4 columns.
        playlistVideosLayoutManager = if (this.resources.getBoolean(R.bool.isTablet)) {
            GridLayoutManager(context, 3)
        } else {
            GridLayoutManager(context, 2)
        }
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playlistVideosLayoutManager = GridLayoutManager(context, 4)
        }
        rootView!!.playlistDetailsRecyclerView.layoutManager = playlistVideosLayoutManager!!

        // Horizontal spacing between grid items is wider on tablets (item_offset_24) than on
        // phones (item_offset_16).
        itemDecoration = if (this.resources.getBoolean(R.bool.isTablet)) {
            GridItemHorizontalOffsetDecoration(context!!, R.dimen.item_offset_24)
        } else {
            GridItemHorizontalOffsetDecoration(context!!, R.dimen.item_offset_16)
        }
        rootView!!.playlistDetailsRecyclerView.addItemDecoration(itemDecoration)
        rootView!!.playlistDetailsRecyclerView.adapter = playlistVideosAdapter

        rootView!!.btnComment.setOnClickListener {
            navigateToPlaylistComments()
        }

        rootView!!.playlistsDetailsFavoritesContainer?.setOnClickListener {
            updateFavorites()
        }

        rootView!!.playlistDetailsAddFavoritesButton?.setOnClickListener {
            updateFavorites()
        }

        rootView!!.playlistDetailsShareContainer?.setOnClickListener {
            shareAction()
        }
        rootView!!.playlistDetailsShareButton?.setOnClickListener {
            shareAction()
        }
        // The like is applied locally first: the button is disabled, hasLiked is flipped and the
        // count adjusted, so 10 unliked becomes 11 liked, and likeUnlike redraws it. updateLike
        // then sends the new state, and the button is re-enabled only in updateLikeInterface.
        rootView!!.btnLike.setOnClickListener {
            rootView!!.btnLike.isEnabled = false
            playlistObjectGlobal.hasLiked = !playlistObjectGlobal.hasLiked
            playlistObjectGlobal.likesCount =
                    if (playlistObjectGlobal.hasLiked) playlistObjectGlobal.likesCount + 1 else playlistObjectGlobal.likesCount - 1
            likeUnlike()
            updateLike()
        }

        // initData requests the details and page currentPage (1), so the first page comes from
        // here. nextPage only installs the listener that loads later pages.
        initData(playlistId)
        // nextPage casts rootView to NestedScrollView, so the layout's root element must be that
        // type.
        nextPage()

        return rootView
    }

    private fun initData(playlistId: Int) {
        getPlaylistDetailsData(playlistId)

        getVideos(playlistId)

    }

    private fun getPlaylistDetailsData(playlistId: Int){
        // The result comes back through getPlaylistDetailsInterface.
        GetPlaylistDetails(playlistId, getPlaylistDetailsInterface).setObservable().setObserver().send()
    }

    private var getPlaylistDetailsInterface = object : GetPlaylistDetailsInterface {
        override fun onGetPlaylistDetailsSuccess(playlistObject: PlaylistObject) {
            // Stored first so that later like, favorite, share and navigation actions use the
            // server's id, counts and author.
            playlistObjectGlobal = playlistObject

            rootView!!.playlistDetailsTitle.text = playlistObject.name
            rootView!!.playlistDetailsProfileName.text = playlistObject.author.username
            rootView!!.playlistDetailsVideosCount.text = playlistObject.videosCount.toString()

            rootView!!.playlistDetailsProfileImage.setOnClickListener(goToUserProfile)
            if (playlistObject.author.isContributor){
                rootView!!.userContributor?.visibility = View.VISIBLE
            }else{
                rootView!!.userContributor?.visibility = View.GONE
            }

            GeneralBindingAdapter.setCountryFlag(rootView!!.countryFlag, playlistObject.author.country)
            // The progress views are changed only when completionPercent is above 0. At 0 they
            // keep their layout visibility. For 45 the label reads "45 %".
            if (playlistObject.completionPercent > 0) {
                rootView!!.playlistDetailsProgress.visibility = View.VISIBLE
                rootView!!.playlistDetailsProgressBar.visibility = View.VISIBLE
                rootView!!.playlistDetailsProgress.text = String.format("%1s %%", playlistObject.completionPercent)
                rootView!!.playlistDetailsProgressBar.progress = playlistObject.completionPercent
            }

            selectFavorites(playlistObject.isFavorite)

            // The link container is only ever shown here and never hidden, so an empty url leaves
            // the layout's default visibility.
            if (playlistObject.url.isNotEmpty()) {
                rootView!!.playlistDetailsLinkContainer?.visibility = View.VISIBLE
            }

            // Builds the comment label as a count followed by a plural word. For commentsCount 3,
            // "3 " is bold and colored textTitle, then the plural text for 3 is appended. Both
            // spans start at 0 and end just after the space.
            rootView!!.btnComment.let{
                val spannableString = SpannableStringBuilder()
                val boldSpan = StyleSpan(Typeface.BOLD)
                val startBold = spannableString.length
                val foregroundSpan = ForegroundColorSpan(ContextCompat.getColor(rootView!!.context!!, R.color.textTitle))
                val startPosForeground = spannableString.length
                spannableString.append("${playlistObject.commentsCount} ")
                // With SPAN_INCLUSIVE_EXCLUSIVE, text appended after the span's end is not
                // covered, so the plural word keeps the default style.
                spannableString.setSpan(foregroundSpan, startPosForeground, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(boldSpan, startBold, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                spannableString.append(rootView!!.resources.getQuantityString(com.jalrilia.kinomapcommon.R.plurals.commentsCount, playlistObject.commentsCount, playlistObject.commentsCount))
                it.setText(SpannedString(spannableString))
            }

            // Draws the like button from the loaded hasLiked and likesCount, replacing whatever
            // the layout showed before.
            likeUnlike()
            if (playlistObject.hasCommented) {
                rootView!!.rootView!!.btnComment.setDrawable(R.drawable.ic_commented,0,0,0)
            } else if (!playlistObject.hasCommented) {
                rootView!!.rootView!!.btnComment.setDrawable(R.drawable.ic_comment,0,0,0)
            }

            val distanceString =
                UnitHelper.getInstance().getDistanceString(playlistObject.distance, true)
            val distanceUnit = UnitHelper.getInstance().distanceUnitKOnly
            rootView!!.playlistDetailsDistanceCount.text = distanceString
            rootView!!.playlistsDetailsDistanceUnit.text = distanceUnit
            rootView!!.playlistDetailsDurationCount.text = UnitHelper.getInstance().getDurationString(playlistObject.duration)

            rootView!!.playlistDetailsDescription.text = HtmlCompat.fromHtml(playlistObject.description, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // Skipped when the color is empty or the literal text "null". Any other value goes to
            // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
            if (playlistObject.secondaryColor.isNotEmpty() && playlistObject.secondaryColor != "null")
                rootView!!.rootView!!.playlistDetailsDescriptionContainer.setBackgroundColor(Color.parseColor(playlistObject.secondaryColor))

            GeneralBindingAdapter.setImageWithGlide(rootView!!.playlistDetailsImage, playlistObject.imageLarge, R.drawable.ic_placeholder_flux)
            // The blurred background is loaded only on a tablet in landscape. The blurred image
            // view is read as nullable elsewhere and only dereferenced with !! inside this branch.
            if (rootView!!.resources.getBoolean(R.bool.isTablet) && rootView!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                GlideApp.with(rootView!!.playlistDetailsImageBlured?.context!!)
                    .load(playlistObject.imageLarge)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(15)))
                    .into(rootView!!.playlistDetailsImageBlured!!)
            }

            GeneralBindingAdapter.setProfileAvatar(rootView!!.playlistDetailsProfileImage, playlistObject.author.avatarUrl)

            // Runs last, so a comments screen opened from the "open_comments" argument receives
            // the loaded playlist's id, counts and author.
            checkUrlSchemeComment()
        }

        override fun onGetPlaylistDetailsError() {
            if (context != null && isAdded) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.an_error_occured),
                    Toast.LENGTH_LONG
                ).show()
            }
            // Without details the actions would target an empty playlist, so they stay inactive.
            rootView!!.btnLike.isEnabled = false
            rootView!!.playlistsDetailsFavoritesContainer?.isEnabled = false
            rootView!!.playlistDetailsAddFavoritesButton?.isEnabled = false
            rootView!!.playlistDetailsShareContainer?.isEnabled = false
            rootView!!.playlistDetailsShareButton?.isEnabled = false
        }
    }

    private fun getVideos(playlistId: Int) {
        GetVideos(GetVideos.GetVideoType.VIDEOS_PLAYLIST, currentPage, playlistId, getVideosInterface).setObservable().setObserver().send()
    }

    private var getVideosInterface = object : GetVideosInterface {
        override fun onGetVideosSuccess(videoObject: List<VideoObject>) {
            // Hides the loader and reveals the list on every successful page, including the first.
            rootView!!.playlistDetailsLoader?.visibility = View.GONE
            rootView!!.playlistDetailsRecyclerView.visibility = View.VISIBLE

            // Cleared before updating the adapter so the scroll listener can request the next page
            // again.
            isLoadingList = false

            playlistVideosAdapter.update(videoObject)
        }

        override fun onGetVideoSingleSuccess(videoObject: VideoObject) {}
        override fun onGetVideosError() {
            Log.d("VIDEOS","onError")
            rootView!!.playlistDetailsLoader?.visibility = View.GONE
            // The failed page is requested again on the next scroll.
            if (currentPage > PAGE_START) currentPage -= 1
            isLoadingList = false
            if (context != null && isAdded) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.an_error_occured),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun checkUrlSchemeComment() {
        // "open_comments" defaults to false, so comments open automatically only when the caller
        // asked for it. This method runs only after the details have loaded.
        if (arguments != null) {
            val openComment = arguments!!.getBoolean("open_comments", false)
            if (openComment) {
                navigateToPlaylistComments()
            }
        }
    }

    private fun navigateToPlaylistComments() {
        // Passes a snapshot of playlistObjectGlobal as it is now. Changes made on the comments
        // screen do not flow back through these arguments.
        findNavController().navigate(
            R.id.action_playlist_details_fragment_to_commentsFragment,
            Bundle().apply {
                putString("itemViewType", TimelineType.PLAYLIST_UNLOCKED.postType)
                putInt("playlistId", playlistObjectGlobal.id)
                putString("playlistTitle", playlistObjectGlobal.name)
                putInt("comments", playlistObjectGlobal.commentsCount)
                putInt("likesCount", playlistObjectGlobal.likesCount)
                putBoolean("liked", playlistObjectGlobal.hasLiked)
                putString("profileImage", playlistObjectGlobal.author.avatarUrl)
                putString("profileName", playlistObjectGlobal.author.username)
                putString("contentTitle", playlistObjectGlobal.name)
            }
        )
    }

    private fun likeUnlike() {
        if (context != null && isAdded) {
            LikesCommentsUtils.likeUnlike(
                rootView!!.btnLike,
                playlistObjectGlobal.hasLiked,
                playlistObjectGlobal.likesCount,
                resources,
                R.color.textTitle
            )
        }
    }

    /**
     * Favorites use the same local-first pattern as likes. Both favorite controls are disabled,
     * the flag is flipped and redrawn, and the request is sent with "playlist_fav". Both callbacks
     * re-enable the controls.
     */
    private fun updateFavorites() {
        rootView!!.playlistsDetailsFavoritesContainer?.isEnabled = false
        rootView!!.playlistDetailsAddFavoritesButton?.isEnabled = false
        playlistObjectGlobal.isFavorite = !playlistObjectGlobal.isFavorite
        selectFavorites(playlistObjectGlobal.isFavorite)
        UpdateFavorites(favoritesListener, playlistObjectGlobal.id, playlistObjectGlobal.isFavorite, "playlist_fav").setObservable().setObserver().send()
    }

    private val favoritesListener = object : UpdateFavoritesInterface {
        override fun onUpdateSuccess() {
            rootView!!.playlistsDetailsFavoritesContainer?.isEnabled = true
            rootView!!.playlistDetailsAddFavoritesButton?.isEnabled = true
        }

        override fun onUpdateError() {
            Toast.makeText(
                context,
                resources.getString(R.string.an_error_occured),
                Toast.LENGTH_LONG
            ).show()
            // Flips the flag back to undo the local change made in updateFavorites, so the view
            // again matches the server.
            playlistObjectGlobal.isFavorite = !playlistObjectGlobal.isFavorite
            selectFavorites(playlistObjectGlobal.isFavorite)
            rootView!!.playlistsDetailsFavoritesContainer?.isEnabled = true
            rootView!!.playlistDetailsAddFavoritesButton?.isEnabled = true
        }
    }

    /**
     * Tablets show an add or remove label that depends on the state. Phones always show the same
     * favorites label, so the state shows there only through the button background and icon tint.
     */
    private fun selectFavorites(select: Boolean) {
        if (select) {
            if (resources.getBoolean(R.bool.isTablet))
                rootView!!.playlistDetailsFavTitleTextview?.text = getString(R.string.general_remove_from_favorites)
            else
                rootView!!.playlistDetailsFavTitleTextview?.text = getString(R.string.user_favorites)

            rootView!!.playlistDetailsAddFavoritesButton?.background = resources.getDrawable(R.drawable.round_yellow, null)
            rootView!!.playlistDetailsAddFavoritesButton?.imageTintList = resources.getColorStateList(R.color.white)
        } else {
            if (resources.getBoolean(R.bool.isTablet))
                rootView!!.playlistDetailsFavTitleTextview?.text = getString(R.string.general_add_to_favorites)
            else
                rootView!!.playlistDetailsFavTitleTextview?.text = getString(R.string.user_favorites)

            rootView!!.playlistDetailsAddFavoritesButton?.background = resources.getDrawable(R.drawable.round_white_with_grey_stroke, null)
            rootView!!.playlistDetailsAddFavoritesButton?.imageTintList = resources.getColorStateList(R.color.kinoLightGrey)
        }
    }

    private fun shareAction(){
        // Sends plain text through a chooser. The text is a newline followed by a playlist link
        // built from playlistObjectGlobal.id.
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        val shareBody = String.format("https://videos.playlistapp.example/en/playlists/%1\$s", playlistObjectGlobal.id)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n$shareBody")
        sharingIntent.type = "text/plain"

        startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.chooser_share)))
    }

    private fun updateLike() {
        // Sends hasLiked after the click has already flipped it, so the request carries the new
        // desired state.
        UpdateLikes(
            TimelineType.PLAYLIST_UNLOCKED,
            playlistObjectGlobal.hasLiked,
            0,
            updateLikeInterface,
            playlistObjectGlobal.id
        ).setObservable().setObserver().send()
    }

    private val updateLikeInterface: UpdateLikesInterface = object : UpdateLikesInterface {
        override fun onUpdateLikesSuccess(position: Int, likesCount: Int) {
            rootView!!.btnLike.isEnabled = true
            // The server's count replaces the locally adjusted estimate before the button is
            // redrawn.
            playlistObjectGlobal.likesCount = likesCount
            likeUnlike()
        }

        override fun onUpdateLikesError(position: Int) {
            Toast.makeText(
                context,
                resources.getString(R.string.an_error_occured),
                Toast.LENGTH_LONG
            )
                .show()
            // Undoes the click's local change by flipping hasLiked back and reversing the count
            // step, so 11 liked returns to 10 unliked.
            playlistObjectGlobal.hasLiked = !playlistObjectGlobal.hasLiked
            playlistObjectGlobal.likesCount =
                if (playlistObjectGlobal.hasLiked) playlistObjectGlobal.likesCount + 1 else playlistObjectGlobal.likesCount- 1
            likeUnlike()
            rootView!!.btnLike.isEnabled = true
        }
    }

    // Loads the next page of videos when the scroll view reaches the end of the list
    private fun nextPage() {
        val nestedScrollView = rootView!! as NestedScrollView
        // The listener gets the grid's layout manager and decides from it when to call
        // loadMoreItems, checking isLoading and isLastPage first.
        nestedScrollView.setOnScrollChangeListener(object :
            NestedScrollViewScrollListener(playlistVideosLayoutManager!!) {

            override fun isLoading(): Boolean {
                return isLoadingList
            }

            override fun isLastPage(): Boolean {
                return isLastPageList
            }

            override fun loadMoreItems() {
                // Set before requesting, so further scroll events don't start a duplicate load.
                // Its response clears it.
                isLoadingList = true
                // Advanced before the request. If the request fails, onGetVideosError steps it
                // back so the same page is asked for again.
                currentPage += 1

                this@PlaylistDetailsFragment.getVideos(playlistId)
            }

        })
    }

    /**
     * Reads the author id when clicked, so it uses the author from the latest loaded details, or
     * the default object's author before they arrive.
     */
    private val goToUserProfile = View.OnClickListener {
        findNavController().navigate(
            R.id.action_playlistDetailsFragment_to_userProfileFragment,
            Bundle().apply {
                putInt("profile_user_id", playlistObjectGlobal.author.id)
            }
        )
    }

    companion object {
        /**
         * The first page number. The error path never lets currentPage drop below it.
         */
        private const val PAGE_START = 1
        const val PLAYLIST_ID_EXTRA_KEY = "playlistId"
    }

}
