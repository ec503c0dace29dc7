/*
 * Shows an activity's embedded web page in a WebView, with a loader visible until the first page
 * appears. onCreateView reads the arguments (activity id, optional exit button, optional video id
 * and type) and sets up the WebView once. onResume then either asks the shared User for an OAuth
 * code, whose success callback builds and loads the page URL, or restores the WebView state saved
 * in onPause. The inflated view is cached in rootView, so a re-created view returns the same
 * hierarchy.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.UserListener
import com.jalrilia.api.helper.Util
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R

class WebViewFragment : Fragment() {

	/**
	 * Its listener is replaced with this fragment's userListener on each first display.
	 */
	private val user = User.getInstance()
	internal var rootView: View? = null
	private var webViewBundle: Bundle? = null
	var videoId: Int? = null
	var videoType: String? = null
	var activityId: Int? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Returning the cached view skips argument parsing and WebView setup, so these run only on
		// the first call.
		if (rootView != null) {
			return rootView
		}

		rootView = inflater.inflate(R.layout.fragment_web_view, container, false)
		val args = arguments
		args?.let {
			// getInt gives 0 when the key is absent, so activityId is set whenever arguments
			// exist.
			activityId = it.getInt(EXTRA_ACTIVITY_ID)
			val showExitButton = it.getBoolean(EXTRA_SHOW_EXIT_BUTTON, false)
			if (showExitButton) {
				val exitButton = rootView!!.findViewById<Button>(R.id.webViewExitButton)
				exitButton.visibility = View.VISIBLE
				exitButton.setOnClickListener { if (activity != null) activity!!.finish() }
			}
			// A video type marks a page opened from a video; without one, the action bar is
			// switched out of web-view mode.
			if (it.getString("videoType", null) != null) {
				videoId = it.getInt("videoId")
				videoType = it.getString("videoType")
			} else {
				val activity = activity
				if (activity is BottomNavigationActivity)
					activity.setWebViewActionBar(false)
			}
		}
		initData()

		return rootView
	}

	override fun onPause() {
		super.onPause()
		// A new Bundle on each pause; being non-null, it tells onResume to restore the page
		// instead of requesting a new code.
		webViewBundle = Bundle()
		rootView!!.findViewById<WebView>(R.id.activityWebView).saveState(webViewBundle!!)
	}

	override fun onResume() {
		super.onResume()

		val activity = activity
		// Web-view action bar is set on resume only when there is a video or an earlier loaded
		// page.
		if (activity != null && activity is BottomNavigationActivity && (videoType != null || webViewBundle != null))
			activity.setWebViewActionBar(true)

		// First display: request an OAuth code to build the page URL; afterwards restore the saved page
		if (webViewBundle == null) {
			user.setUserListener(userListener)
			// The code comes back through userListener.
			user.getOauthCode()
		} else {
			rootView!!.findViewById<WebView>(R.id.activityWebView).restoreState(webViewBundle!!)
		}
	}

	private fun initData() {
		rootView!!.findViewById<WebView>(R.id.activityWebView).webViewClient = WebViewClient()
		rootView!!.findViewById<WebView>(R.id.activityWebView).settings.loadsImagesAutomatically = true
		rootView!!.findViewById<WebView>(R.id.activityWebView).settings.javaScriptEnabled = true

		rootView!!.findViewById<WebView>(R.id.activityWebView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
		rootView!!.findViewById<WebView>(R.id.activityWebView).webViewClient = object : WebViewClient() {
			// Runs when the new page is about to be drawn, so the WebView replaces the loader only
			// once content is visible.
			override fun onPageCommitVisible(view: WebView, url: String) {
				super.onPageCommitVisible(view, url)

				val activity = activity
				if (activity != null && activity is BottomNavigationActivity)
					activity.setWebViewActionBar(true)

				rootView!!.findViewById<WebView>(R.id.activityWebView).visibility = View.VISIBLE
				rootView!!.findViewById<ProgressBar>(R.id.webViewLoader).visibility = View.GONE
			}
		}
	}

	fun goToVideoDetails() {
		val context = context
		if (context != null) {
			if (videoId != null) {
				// A local val lets the lambda capture a non-null Int.
				val videoIdd = videoId!!
				findNavController().navigate(R.id.action_webViewFragment_to_video, Bundle().apply {
					putInt("videoId", videoIdd); putString("videoType", videoType)
				})
			} else {
				// Without a video id, a generic error with code 110 is shown and no navigation
				// happens.
				Toast.makeText(context, String.format(context.getString(R.string.an_error_occured_error_code), 110),
						Toast.LENGTH_LONG).show()
			}
		}
	}

	private val userListener = object : UserListener {
		override fun onConnected(proposeToRedeemVoucher: Boolean) {
		}

		override fun onCodeSuccess(oauthCode: String) {
			// The callback may arrive after detachment; these checks keep resources and views from
			// being used then.
			if (context != null && isAdded) {
				// Scheme and host depend on whether the app is debuggable; activityId, the code
				// and the language string fill the path and query.
				val url = String.format("%1\$s%2\$s/en/embedded/activities/%3\$s?oauthCode=%4\$s&_lang=%5\$s",
						if (Util.isDebuggable(activity)) "http://" else "https://",
						if (Util.isDebuggable(activity)) "dashboard.test.example" else "dashboard.example", activityId,
						oauthCode, resources.getString(R.string.swarm_lang))
				// post runs loadUrl on the WebView's thread, whatever thread delivered the code.
				rootView!!.findViewById<WebView>(R.id.activityWebView).post {
					rootView!!.findViewById<WebView>(R.id.activityWebView).loadUrl(url)
				}
			}
		}

		override fun onConnectError() {
		}

		override fun onCodeError() {
			// The toast is posted to the UI thread and shown only while the host activity is not
			// finishing.
			if (context != null && !(context as Activity).isFinishing)
				(context as Activity).runOnUiThread { Toast.makeText(activity, resources.getString(R.string.an_error_occured), Toast.LENGTH_LONG).show() }
		}
	}

	companion object {
		const val EXTRA_ACTIVITY_ID = "extraActivityId"
		const val EXTRA_SHOW_EXIT_BUTTON = "show_exit_button"
	}
}
