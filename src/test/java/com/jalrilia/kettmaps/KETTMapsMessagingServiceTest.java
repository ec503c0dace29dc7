/*
 * Calls makeNotification directly on a service Robolectric has created, then reads what the
 * notification manager shadow recorded. It checks the channel id and unwraps the content
 * PendingIntent to verify its target activity, the from-notification flag and that the third
 * argument arrives as the URL scheme extra.
 */
package com.jalrilia.kettmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A KETTMaps push message becomes a notification on the KETTMaps channel that opens the app's
 * start screen with the message's URL scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class KETTMapsMessagingServiceTest {

    @Test
    public void aMessageIsNotifiedAndOpensTheAppWithItsUrlScheme() {
        // setupService creates the service and runs its onCreate, as the system would before a
        // message arrives.
        KETTMapsMessagingService service = Robolectric.setupService(KETTMapsMessagingService.class);
        service.makeNotification("Your session starts", "Multiplayer", "jalrilia://multi", null);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification posted in the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("KETTMAPS_NOTIFICATION_CHANNEL", notification.getChannelId());
        // getSavedIntent reads back the Intent the PendingIntent wraps, which a real PendingIntent
        // does not expose.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("extra_from_notification", false));
        assertEquals("jalrilia://multi", opened.getStringExtra("extra_notification_url_scheme"));
    }
}
