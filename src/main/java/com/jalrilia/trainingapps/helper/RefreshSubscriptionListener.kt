/*
 * Turns subscription refresh results into long toasts: an update message only when the refresh
 * brings a new date, an error message on failure; onHadSubscription does nothing.
 */
package com.jalrilia.trainingapps.helper

import android.widget.Toast

import com.jalrilia.api.helper.SubscriptionListener

class RefreshSubscriptionListener(private val activity: BottomNavigationActivity) : SubscriptionListener {
    override fun onHadSubscription(hadSubscription: Boolean) {

    }

    override fun onRefreshed(isNewDate: Boolean) {
        if (isNewDate) {
            // Posted through runOnUiThread so the toast is shown on the main thread.
            activity.runOnUiThread {
                Toast.makeText(activity.baseContext, R.string.subscription_updated, Toast.LENGTH_LONG).show()
            }
        }

    }

    override fun onRefreshError() {
        activity.runOnUiThread {
            Toast.makeText(activity.baseContext, R.string.an_error_occured, Toast.LENGTH_LONG).show()
        }
    }

}
