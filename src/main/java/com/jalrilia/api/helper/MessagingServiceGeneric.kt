/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * body, title, url and image payload keys and hands them to makeNotification. makeNotification
 * configures the shared launch intent, wraps it in a PendingIntent, ensures a channel exists and
 * builds the notification. When an image URL is present, posting waits for Util's bitmap callback.
 * appName and intent are lateinit, so both must be assigned before the first message arrives.
 * notificationManager is cached after the first lookup.
 */
package com.jalrilia.api.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Random

open class MessagingServiceGeneric : FirebaseMessagingService() {

    /**
     * App name
     */
    lateinit var appName: String

    /**
     * Intent to launch on notification
     */
    lateinit var intent: Intent

    /**
     * Notification manager
     */
    var notificationManager: NotificationManager? = null

    /**
     * On a message received
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        //rest is determined by the payload received
        makeNotification(
                remoteMessage.data["body"],
                remoteMessage.data["title"],
                remoteMessage.data["url"],
                remoteMessage.data["image"]
        )
    }

    /**
     * Shows a notification
     */
    open fun makeNotification(message: String?, title: String?, urlScheme: String?, imageUrl: String?) {

        //launch the app if you press on the app
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the activity is started from a service context, which has no
        // task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        //add the urlScheme + the notification was the source
        intent.putExtra("extra_from_notification", true)
        // The same intent object is reused for every message, so a URL left from an earlier
        // notification is removed when this one has none. Null and empty strings both count as
        // absent.
        if (!urlScheme.isNullOrEmpty()) {
            intent.putExtra("extra_notification_url_scheme", urlScheme)
        } else {
            intent.removeExtra("extra_notification_url_scheme")
        }

        // A random request code in 0..9998 keeps PendingIntents for different messages apart, so
        // FLAG_UPDATE_CURRENT does not overwrite another notification's extras. Two messages that
        // draw the same number share one.
        val pendingIntent = PendingIntent.getActivity(this, Random().nextInt(9999), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // For an appName of "Foo", the channel id becomes "FOO_NOTIFICATION_CHANNEL".
        val channelId = "${appName.toUpperCase()}_NOTIFICATION_CHANNEL"
        if (notificationManager == null) {
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // Channels exist only on API 26 (O) and up. Creating a channel again with the same id does
        // not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            notificationManager?.createNotificationChannel(NotificationChannel(channelId, "$appName Notification", importance))
        }

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.launcher_white)
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setChannelId(channelId)
                .setContentIntent(pendingIntent)

        //bitmap is needed
        if (imageUrl != null) {
            // The notification is posted only from inside the callback. A null bitmap still posts,
            // just without a large icon.
            Util.getBitMapFromUrl(baseContext, imageUrl, object : Util.OnBitmapLoadedInterface {
                override fun onBitMapLoaded(bitmap: Bitmap?) {
                    //if found set it
                    notificationBuilder.setLargeIcon(bitmap)
                    sendNotification(notificationBuilder)
                }
            })
        } else {
            sendNotification(notificationBuilder)
        }
    }

    /**
     * Sends a notification with a random notification id.
     */
    private fun sendNotification(notificationBuilder: NotificationCompat.Builder) {
        // Each post gets a fresh random id, so a new notification appears beside earlier ones
        // instead of replacing them, unless the ids collide.
        notificationManager?.notify(Random().nextInt(9999), notificationBuilder.build())
    }

}
