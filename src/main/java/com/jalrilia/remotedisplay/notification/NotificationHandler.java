/*
 * Shows one ongoing notification whose custom layout displays playback time and speed. The
 * constructor registers the channel, builds a broadcast PendingIntent for taps and keeps a builder
 * showing placeholder values. notify() rebuilds the layout from a VideoTime and reposts it through
 * that shared builder, and cancel() removes it. Both use the same fixed tag and id 0, so there is
 * at most one such notification, and an object must be constructed before either call.
 */
package com.jalrilia.remotedisplay.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jalrilia.remotedisplay.R;
import com.jalrilia.remotedisplay.key.NotificationEvent;
import com.jalrilia.remotedisplay.model.json.VideoTime;

public class NotificationHandler {
    /**
     * Together with id 0 this tag identifies the single notification, so notify() and cancel()
     * must pass the same pair.
     */
    private static final String NOTIFICATION_TAG= "notification_run";
    private Context context;
    /**
     * Must match the id registered in initChannels. On API 26 and later the system does not show
     * notifications posted to a channel that was never created.
     */
    private static final String CHANNEL_ID = "jalrilia_channel_id_03";
    private RemoteViews notificationLayout;
    private NotificationCompat.Builder builder;

    public NotificationHandler(Context context) {
        this.context = context;

        // Runs before the builder is made, so the channel exists before the first post.
        initChannels();

        // create a PendingIntent that broadcasts the start-activity event when the notification is tapped
        Intent backHome = new Intent(NotificationEvent.START_ACTIVITY.getEventName());
        backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The fixed request code 12345 with FLAG_UPDATE_CURRENT means each new handler updates the
        // same PendingIntent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 12345, backHome, PendingIntent.FLAG_UPDATE_CURRENT);

        // layout customized for the notification
        notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification);
        // Placeholder shown until the first notify(). %d does not zero-pad, so this reads "0:0".
        notificationLayout.setTextViewText(R.id.notification_player_time,String.format("%d:%d",0,0));
        notificationLayout.setTextViewText(R.id.notification_player_speed,String.format("%.2f",0.00));

        // Ongoing with auto-cancel off, so tapping fires the broadcast but leaves the notification
        // in place until cancel() is called.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setCustomContentView(notificationLayout)
                .setSmallIcon(R.drawable.ic_notification_white_24dp)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true);
    }

    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    private void initChannels() {
        // Channels do not exist before API 26, where NotificationCompat ignores the channel id, so
        // nothing needs registering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String channelName = "Jalrilia";
        // Create the NotificationChannel
        String description = "Jalrilia notification channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(false);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{0L});
        // A null sound makes the channel post without a sound.
        mChannel.setSound(null, null);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * videoTime must be non-null. Each call rebuilds the notification from a fresh layout and
     * reposts it.
     */
    public void notify(VideoTime videoTime) {
        // Treats getTime() as milliseconds. For 125000 ms: 125000/1000 = 125, 125 % 60 = 5
        // seconds; 125000/60000 = 2 minutes, shown as "2:5". Hours are dropped: 3725000 ms gives
        // 62 % 60 = 2 minutes.
        Integer seconds = (int)(videoTime.getTime()/1000 % 60);
        Integer minutes = (int)(videoTime.getTime()/60000 % 60);

        // A fresh RemoteViews each call keeps the recorded set-text actions from piling up on one
        // instance.
        notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification);
        notificationLayout.setTextViewText(R.id.notification_player_time, String.format("%d:%d", minutes, seconds));
        // %.2f formats in the default locale, so the decimal separator may be a comma.
        notificationLayout.setTextViewText(R.id.notification_player_speed,String.format("%.2f",videoTime.getVideoSpeed()));

        builder.setCustomContentView(notificationLayout);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Reposting with the same tag and id replaces the shown notification instead of adding
        // another.
        mNotificationManager.notify(NOTIFICATION_TAG, 0, builder.build());
    }

    public void cancel() {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Removes what notify() posted, matching on the same tag and id.
        mNotificationManager.cancel(NOTIFICATION_TAG, 0);
    }
}
