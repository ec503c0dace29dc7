/*
 * Fetch calls postDownloadUpdate with each download's state. The notification id is the download
 * id, so every update replaces that download's own notification, and removal or deletion cancels
 * it. The channel is created in the constructor, so it exists before any update is posted.
 */
package com.jalrilia.trainingapps.helper.file;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalrilia.trainingapps.helper.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchNotificationManager;
import com.tonyodev.fetch2.Status;

/**
 * Shows one notification per download: its progress while it runs, then its end state.
 */
public class NotificationDownloader implements FetchNotificationManager {

    private static final String CHANNEL_ID = "video_downloads";

    private final Context context;

    public NotificationDownloader(Context context) {
        // The application context is kept so that the manager holds no Activity.
        this.context = context.getApplicationContext();
        // Notification channels exist only from API 26; creating a channel again with an existing
        // id keeps that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.downloading), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void postDownloadUpdate(Download download) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        Status status = download.getStatus();
        // Removed and deleted downloads lose their notification.
        if (status == Status.REMOVED || status == Status.DELETED) {
            manager.cancel(download.getId());
            return;
        }
        // Queued and downloading notifications are ongoing and show a bar; every other state gets
        // a fixed title and can be dismissed.
        boolean running = status == Status.QUEUED || status == Status.DOWNLOADING;
        // Statuses not listed below keep this downloading title.
        int title = R.string.downloading;
        if (status == Status.COMPLETED) title = R.string.downloaded;
        else if (status == Status.FAILED) title = R.string.download_failed;
        else if (status == Status.PAUSED) title = R.string.download_paused;
        else if (status == Status.CANCELLED) title = R.string.download_cancelled;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_white_24dp)
                .setContentTitle(context.getString(title))
                .setOngoing(running)
                .setOnlyAlertOnce(true);
        // While the download runs, a progress of 42 shows as 42 of 100 on a determinate bar.
        if (running) {
            // -1 (unknown size) shows an indeterminate bar.
            builder.setProgress(100, Math.max(download.getProgress(), 0), download.getProgress() < 0);
        }
        manager.notify(download.getId(), builder.build());
    }
}
