/*
 * Tests the two ways a notification reaches the user, against a local replacement server with one
 * user signed in before each test. A push message given straight to the messaging service is
 * posted as a system notification. The test takes that notification's content intent and uses it
 * as the main screen's launch intent, then waits for the linked video's details to show. In the
 * other test, a follow made on the server must bring up the badge on the profile tab button while
 * the screen is open. The after-hook destroys the screen and disables the profile manager, so
 * neither carries into the next test.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import replacement.LocalServer;

/**
 * Push: a message the app's FCM service receives is notified and, tapped, opens the app on
 * its link; a notification made on the server reaches the main screen's badge through the
 * notifications socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Kept in a field so close() can destroy the screen whichever test opened it.
     */
    private ActivityController<BottomNavigationActivity> main;
    private LocalServer server;
    private int alice;

    @Before
    public void aliceSignedIn() throws Exception {
        // A new server and sign-in for each test, so the second test's follow is the only
        // notification that user has.
        server = LocalServer.start();
        alice = server.signedIn("alice");
    }

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
        // Disabled after the screen is gone, so the profile manager singleton does not stay active
        // into the next test.
        ProfileManager.getInstance().disable();
    }

    @Test
    public void aPushMessageIsNotifiedAndItsLinkOpensTheVideo() throws Exception {
        // setupService creates the service and runs its onCreate before the message is delivered.
        TrainingMessagingService service = Robolectric.setupService(TrainingMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "New video")
                .addData("body", "Ride the Col de la Croix").addData("url", "jalrilia://?section=1").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification; only one message is delivered in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New video", shadowOf(notification).getContentTitle().toString());
        // The saved intent inside the notification's pending intent is used to launch the main
        // screen, the same intent a tap would send.
        BottomNavigationActivity activity = mainScreen(shadowOf(notification.contentIntent).getSavedIntent());
        // await keeps calling the lambda until it returns non-null and then returns that value.
        // The lambda returns null until the shown fragment has a title view with text in it.
        TextView title = MainScreen.await(() -> {
            View shown = screen(activity).getView();
            TextView t = shown == null ? null : shown.findViewById(R.id.videoDetailsTitleTextView);
            return t != null && t.length() > 0 ? t : null;
        });
        assertEquals("Col de la Croix", title.getText().toString());
    }

    @Test
    public void aNewNotificationShowsTheBadgeThroughTheNotificationsSocket() throws Exception {
        BottomNavigationActivity activity = mainScreen(null);
        View profileTab = activity.findViewById(BottomNavigationActivity.TABS.PROFILE.getButtonId());
        // Before any notification exists, the profile tab button has no badge view.
        assertEquals(null, profileTab.findViewById(R.id.badgeImageView));

        int bob = server.signUp("bob", "bob@example.com", "secret2");
        // The follow creates a notification on the server, which must reach the open screen
        // without a reload.
        server.call(bob, "POST", "users/" + alice + "/followers");
        assertNotNull(MainScreen.await(() -> profileTab.findViewById(R.id.badgeImageView)));
    }

    // ---- the app as a user reaches it

    private BottomNavigationActivity mainScreen(Intent launch) throws Exception {
        // A null launch intent opens the main screen as a normal start.
        main = MainScreen.open(launch);
        return main.get();
    }

    /** The selected tab's current screen. */
    private Fragment screen(BottomNavigationActivity activity) {
        // Detached NavHostFragments are skipped; the first attached one is taken as the selected
        // tab's host, and its primary navigation fragment is the screen in front.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            if (host instanceof NavHostFragment && !host.isDetached()) return host.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        // Null when no attached host exists, which await's lambda treats as not loaded yet.
        return null;
    }
}
