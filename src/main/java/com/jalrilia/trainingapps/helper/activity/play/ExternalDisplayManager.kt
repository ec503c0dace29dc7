/*
 * Shows a presentation fragment on an external screen reached through a live-video media route,
 * and tells a SecondaryDisplayHelperInterface when that screen is enabled or disabled. The
 * secondary constructor runs onCreate, which builds the route selector, router, route callback and
 * presentation helper. The host then forwards onResume and onPause, so the route callback is
 * registered only while resumed. Route display changes reach showPreso through updatePresentation,
 * and the helper calls showPreso directly. showPreso creates a SecondaryDisplay for a display id
 * it is not already showing, and clearPreso tears that fragment down.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.util.Log
import android.view.Display
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouter.RouteInfo
import com.commonsware.cwac.preso.PresentationFragment
import com.commonsware.cwac.preso.PresentationHelper

class ExternalDisplayManager(val context: Context) : PresentationHelper.Listener {

    private var mMediaRouter: MediaRouter? = null
    private var mMediaRouterCallback: MediaRouter.Callback? = null
    private var mediaRouteSelector: MediaRouteSelector? = null
    /**
     * updatePresentation dismisses and clears this when its display stops matching the selected
     * route, and onStop does the same when the activity stops.
     */
    private var mSecondaryDisplay: SecondaryDisplay? = null
    /**
     * The fragment currently shown externally; showPreso compares its display id to avoid showing
     * twice, and secondaryContext reads its context.
     */
    private var presentation: PresentationFragment? = null
    private var presentationHelper: PresentationHelper? = null
    /**
     * Last route given to the callback; getSecondaryScreenName reads its name.
     */
    private var routeInfo: RouteInfo? = null
    var secondaryDisplayHelperInterface: SecondaryDisplayHelperInterface? = null

    /**
     * Unlike the primary constructor, this one also runs onCreate, so the instance is ready for
     * onResume right away.
     */
    constructor(context: Context, secondaryDisplayHelperInterface: SecondaryDisplayHelperInterface) : this(context) {
        this.secondaryDisplayHelperInterface = secondaryDisplayHelperInterface
        onCreate()
    }

    /**
     * Returns an empty string before any route display change has been reported, or when the route
     * has no name.
     */
    fun getSecondaryScreenName() : String {
        if (routeInfo != null && routeInfo?.name != null) {
            return routeInfo?.name!!
        }
        return ""
    }

    fun onCreate() {

        /*
         * Get the media router service.
         */
        mediaRouteSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
            .build()
        mMediaRouter = MediaRouter.getInstance(context)
        // Only presentation-display changes are handled: the route is recorded, then the selected
        // route's display is re-evaluated.
        mMediaRouterCallback = object : MediaRouter.Callback() {
            override fun onRoutePresentationDisplayChanged(router: MediaRouter, info: RouteInfo) {
                Log.d(TAG, "onRoutePresentationDisplayChanged: info=$info")
                // Update the presentation display for the newly selected route (showPreso tells
                // the listener).
                this@ExternalDisplayManager.routeInfo = info
                updatePresentation()
            }
        }

        // As listener, this class receives the helper's display events through showPreso and
        // clearPreso.
        presentationHelper = PresentationHelper(context, this)

        Log.d(TAG, "MediaRouter information : $mMediaRouter")
    }

    /**
     * Unregisters the route callback before pausing the helper; onResume does the reverse, so
     * route events arrive only between these calls.
     */
    fun onPause() {
        if (mMediaRouter != null) {
            mediaRouterAddCallback(false)
        }
        presentationHelper?.onPause()
    }

    fun onResume() {
        if (mMediaRouter != null) {
            mediaRouterAddCallback(true)
        }
        presentationHelper?.onResume()
    }

    fun onStop() {
        // Dismiss the presentation when the activity is not visible.
        if (mSecondaryDisplay != null) {
            Log.i(TAG, "Dismissing presentation because the activity is no longer visible.")
            mSecondaryDisplay?.dismiss()
            mSecondaryDisplay = null
        }
    }

    /**
     * Returns early if onCreate has not run, since the router is still null; it reads the router's
     * selected route, not the route passed to the callback.
     */
    fun updatePresentation() {

        // Get the current route and its presentation display.
        val router = mMediaRouter ?: return
        val route = router.selectedRoute
        val presentationDisplay = route.presentationDisplay

        // Dismiss the current presentation if the display has changed.
        if (mSecondaryDisplay != null && mSecondaryDisplay?.display != presentationDisplay) {
            Log.i(
                TAG,
                "Dismissing presentation because the current route no longer "
                        + "has a presentation display."
            )
            mSecondaryDisplay?.dismiss()
            mSecondaryDisplay = null
        }

        // Show a new presentation if needed.
        if (presentationDisplay != null) {
            Log.i(TAG, "Showing presentation on display: $presentationDisplay")
            // showPreso itself ignores the display if the current fragment already shows on the
            // same id.
            showPreso(presentationDisplay)
        } else {
            Log.i(TAG, "No secondary display detected")
        }

        // Update the contents playing in this activity.
        updateContents()
    }

    /**
     * True registers the callback with the live-video selector and false removes it; the router
     * check implies onCreate set the callback, which the !! relies on.
     */
    private fun mediaRouterAddCallback(add: Boolean) {
        val router = mMediaRouter ?: return
        if (add) {
            router.addCallback(mediaRouteSelector, mMediaRouterCallback)
        } else {
            router.removeCallback(mMediaRouterCallback!!)
        }
    }

    private fun updateContents() {
        Log.d(TAG, "updateContents")

    }

    companion object {
        private val TAG = ExternalDisplayManager::class.java.simpleName
    }

    /**
     * Example: if the router reports display id 2 and then the helper reports id 2 too, the second
     * call finds the fragment already on id 2 and does nothing, whereas id 3 would create and show
     * a new fragment.
     */
    override fun showPreso(display: Display?) {
        // The media router and the presentation helper both report a new display: it is shown once
        if(display !=null && presentation?.display?.displayId != display.displayId) {
            Log.w(TAG, "showPreso: External display OK")
            secondaryDisplayHelperInterface?.onEnabled()
            presentation =
                SecondaryDisplay.newInstance(context, display)

            // Requires the context to be a TrainingActivity, because the cast is how it reaches a
            // fragment manager.
            presentation?.show(
                (context as TrainingActivity).supportFragmentManager,
                "externalDisplay"
            )
        }
    }

    /**
     * switchToInline is not used; setting presentation to null lets the next showPreso accept any
     * display, including the one just cleared.
     */
    override fun clearPreso(switchToInline: Boolean) {
        presentation?.let {
            it.dismiss()
        }
        secondaryDisplayHelperInterface?.onDisabled()
        presentation?.dismiss()
        presentation = null
    }

    /**
     * Null when no fragment is shown; requireContext throws if the fragment is not yet attached.
     */
    val secondaryContext: Context?
        get() = presentation?.requireContext()
}
