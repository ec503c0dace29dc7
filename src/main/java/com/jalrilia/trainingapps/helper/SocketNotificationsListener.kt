/*
 * Relays socket notification events to the activity: a new notification turns the badge on, and a
 * new subscription restarts the app.
 */
package com.jalrilia.trainingapps.helper

import android.util.Log

import com.jalrilia.api.helper.Util
import com.jalrilia.remotedisplay.notification.NotificationServiceSocket

class SocketNotificationsListener(private val activity: BottomNavigationActivity) : NotificationServiceSocket.NotificationsServiceListener {
    override fun onNewNotification() {
        Log.d("SAMNOTIF", "on notif received")
        activity.handleNotificationBadge(true)
    }

    override fun onNewSubscription() {
        // The restart is skipped when the activity has no base context or is already finishing;
        // otherwise it runs on the UI thread.
        if (activity.baseContext != null && !activity.isFinishing) {
            activity.runOnUiThread {
                Log.d("ALEXDEBUG", "new subscription me is null Bottom activity")
                Util.rebootApp(activity.baseContext)
            }
        }
    }
}
