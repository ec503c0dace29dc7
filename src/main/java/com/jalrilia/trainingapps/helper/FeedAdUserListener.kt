/*
 * Handles the result of a UserListener flow for one feed ad row, and only the successful code
 * callback does anything. That callback takes the first ad of the timeline entry at the holder's
 * current position. An external link is opened in a Chrome Custom Tab with the oauth code
 * appended. A URL-scheme link is parsed and leads to a video, user profile or playlist screen.
 * Whichever link type the ad has, an ad view is then reported through AdAddView.
 */
package com.jalrilia.trainingapps.helper

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.jalrilia.api.helper.UserListener
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.AdObject
import com.jalrilia.api.helper.rx.AdAddView

class FeedAdUserListener(
    private val adapter: FeedAdapter,
    private val holder: FeedAdapter.ViewHolder,
    private val parent: ViewGroup,
    private val view: View
) : UserListener {

    override fun onCodeError() {
    }

    override fun onConnectError() {
    }

    override fun onConnected(proposeToRedeemVoucher: Boolean) {
    }

    override fun onCodeSuccess(oauthCode: String) {
        // getOrNull covers a holder with no valid position or a list that has changed. If no ad is
        // found, nothing happens and no view is reported.
        adapter.timelineList.getOrNull(holder.adapterPosition)?.adList?.getOrNull(0)?.let { adData ->
            when (adData.linkType) {
                AdObject.LinkType.EXTERNAL -> {
                    // A link without "?" gets "?oauthCode=<code>" added, and a link that already
                    // has a query gets "&oauthCode=<code>" instead.
                    var url = adData.linkUrl + (if (adData.linkUrl.contains("?")) "&" else "?") + "oauthCode=" + oauthCode

                    Log.d("FEED_AD_LINK", adData.linkUrl)

                    Util.openUrlInChromeCustomTab(parent.context, url)
                }
                AdObject.LinkType.URL_SCHEME -> {
                    (holder.itemView.context as Activity).runOnUiThread {
                        try {
                            val urlObject = UrlSchemesManager.parseUrlScheme(adData.linkUrl)
                            val data = urlObject?.data
                            
                            // Only numeric data reaches the toInt calls below. Any other data, or
                            // a scheme not listed, leaves the screen unchanged.
                            if (urlObject != null && data != null && TextUtils.isDigitsOnly(data)) {
                                when (urlObject.urlScheme) {
                                    UrlSchemesManager.UrlScheme.VIDEO_SECTION,
                                    UrlSchemesManager.UrlScheme.VIDEO_COACHING -> {
                                        // The same video screen serves both schemes, and videoType
                                        // tells it whether the id is a section or a coaching
                                        // video.
                                        view.findNavController().navigate(R.id.action_home_dest_to_videoDetailsFragment, bundleOf(
                                            "videoId" to data.toInt(),
                                            "videoType" to if (urlObject.urlScheme == UrlSchemesManager.UrlScheme.VIDEO_SECTION) "section" else "coaching"
                                        ))
                                    }
                                    UrlSchemesManager.UrlScheme.USER -> {
                                        view.findNavController().navigate(R.id.action_home_dest_to_user_profile_fragment, bundleOf("profile_user_id" to data.toInt()))
                                    }
                                    UrlSchemesManager.UrlScheme.PLAYLIST -> {
                                        view.findNavController().navigate(R.id.action_home_dest_to_playlist_details_fragment, bundleOf("playlistId" to data.toInt()))
                                    }
                                    else -> {
                                    }
                                }
                            }
                        } catch (ex: IllegalStateException) {
                            // findNavController throws IllegalStateException when the view has no
                            // NavController. The error is only logged, and the tap leads nowhere.
                            Log.e("FEEDADAPTER", ex.message)
                        }
                    }
                }
                else -> {
                }
            }

            // This runs for every link type once an ad is found, even while URL-scheme navigation
            // is still queued on the UI thread.
            AdAddView(adData.id).setObservable().setObserver().send()
        }
    }
}
