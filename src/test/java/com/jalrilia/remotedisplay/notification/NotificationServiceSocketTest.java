/*
 * Checks that NotificationServiceSocket.connect, after the API singleton is destroyed, reports a
 * connection error both in its result and through the join-multiplayer listener, exactly once.
 */
package com.jalrilia.remotedisplay.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrilia.api.helper.JalriliaApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceSocketTest {

    @Test
    public void withoutAServerAddressTheListenersGetAConnectionError() {
        // Resetting the shared API singleton first keeps state left by other code from supplying a
        // server address.
        JalriliaApi.getInstance().destroy();
        // A one-element array lets the anonymous listener count calls, since it cannot assign a
        // captured local int.
        int[] errors = new int[1];
        NotificationServiceSocket socket = new NotificationServiceSocket(7, "training", false,
                new NotificationServiceSocket.NotificationsServiceListener() {
                    public void onNewNotification() {}
                    public void onNewSubscription() {}
                });
        socket.setJoinMultiplayerListener(new NotificationServiceSocket.JoinMultiplayerListener() {
            public void onNewScheduledEvents() {}
            public void onNewFeaturedEvents() {}
            public void onNewJoinableEvents() {}
            public void onConnectionError() { errors[0]++; }
        });

        assertTrue(socket.connect().getConnectionError());
        // Exactly one error reaches the listener for the single connect call.
        assertEquals(1, errors[0]);
    }
}
