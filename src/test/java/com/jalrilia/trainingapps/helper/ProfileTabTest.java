/*
 * Drives the real main screen under Robolectric against a local replacement server that the tests
 * seed through its API before opening the screen. Each test starts the server, signs a user in,
 * posts rides and other data as that user, then opens the main screen on its profile tab. The
 * tests tap views and wait for the asynchronous loads to show results. Each result is checked both
 * on screen and in the server's own records. The activity controller is kept in a field so the
 * after-hook can tear it down even when an assertion fails mid-test.
 */
package com.jalrilia.trainingapps.helper;

import static com.jalrilia.trainingapps.helper.MainScreen.shown;
import static com.jalrilia.trainingapps.helper.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.highsoft.highcharts.core.HIChartView;
import com.jalrilia.trainingapps.helper.fragment.BadgeDetailsFragment;
import com.jalrilia.trainingapps.helper.fragment.NotificationsTabsFragment;
import com.jalrilia.trainingapps.helper.fragment.ProfileListsFragment;
import com.jalrilia.trainingapps.helper.fragment.TrainingDetailsFragment;
import com.jalrilia.trainingapps.helper.fragment.TrainingLogFragment;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import replacement.Finger;
import replacement.LocalServer;

/**
 * From the main screen's profile tab, signed in against the replacement server: the activity
 * history and the profile with its badges, favourites and notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * Set by profileTab() and left null by any test that fails before the screen opens, which is
     * why close() checks it.
     */
    private ActivityController<BottomNavigationActivity> main;

    /** A new process: the splash sets the parameters up from this test's Application. */
    @Before
    public void newProcess() {
        // ApplicationParams is a singleton, so a feature name left by an earlier test could
        // otherwise still be set when the splash screen runs.
        ApplicationParams.getInstance().setJalriliaFeatureName(null);
    }

    /**
     * Runs after each test, whether it passed or not.
     */
    @After
    public void close() {
        // Pause, stop, destroy follows the Android lifecycle order, so the screen's teardown code
        // runs before the next test starts.
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * The profile's trainings lead to the log by period; a month lists its activity only;
     * its details chart the samples and rank the riders of the video; shared to the platform the
     * user linked, then deleted.
     */
    @Test
    public void theActivityHistory() throws Exception {
        // Each test starts its own server, so sessions, users and favourites never leak between
        // tests.
        LocalServer server = LocalServer.start();
        int id = server.signedIn("alice");
        long now = System.currentTimeMillis() / 1000;
        // One ride an hour ago and one 400 days ago, so the log has more than one period to list.
        ride(server, id, now - 3600);
        ride(server, id, now - 400 * 86400);
        // The platforms array is created before it is filled, because getAsJsonArray returns null
        // for a missing key.
        server.user(id).add("platforms", new JsonArray());
        server.user(id).getAsJsonArray("platforms").add("strava");
        BottomNavigationActivity activity = profileTab();
        View trainings = shown(activity).requireView().findViewById(R.id.trainingsSeeMore);
        // The see-more view appears only after the profile has loaded, so tapping before then
        // would miss it.
        waitFor(trainings::isShown);
        Finger.tap(trainings);

        // the log: this year's header, then its month with one activity
        assertTrue(shown(activity) instanceof TrainingLogFragment);
        RecyclerView log = shown(activity).requireView().findViewById(R.id.trainingLogRecyclerView);
        // The log fills asynchronously, so the test waits for its row count before touching any
        // row.
        waitFor(() -> log.getAdapter().getItemCount() == 4);
        // Scrolling makes the layout manager lay out row 1, so that findViewByPosition returns a
        // view instead of null.
        log.scrollToPosition(1);
        MainScreen.idle();
        View month = log.getLayoutManager().findViewByPosition(1);
        // The month row counts only the recent ride, because the 400-day-old ride falls in a
        // different period.
        assertEquals("1", ((TextView) month.findViewById(R.id.activitiesCountValue)).getText().toString());
        Finger.tap(month);
        assertTrue(shown(activity) instanceof ProfileListsFragment);
        RecyclerView list = shown(activity).requireView().findViewById(R.id.profileListsRecyclerView);
        // The wait requires both a child and its title view, so the list's data rows have been
        // bound before they are read.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.contentTitle) != null);
        // Exactly one activity is listed for the month, which confirms the other ride was filtered
        // out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("cycling Col de la Croix", ((TextView) list.getChildAt(0).findViewById(R.id.contentTitle)).getText().toString());

        // its details: the power by time as ridden, alice first of the video's rank
        Finger.tap(list.getChildAt(0).findViewById(R.id.activityImage));
        assertTrue(shown(activity) instanceof TrainingDetailsFragment);
        View details = shown(activity).requireView();
        HIChartView power = details.findViewById(R.id.hcPowerTime);
        // The chart gets its options once the details have loaded, so both the options and their
        // series are awaited before reading.
        waitFor(() -> power.getOptions() != null && power.getOptions().getSeries() != null);
        // The values 150 and 160 are the power fields of the two samples that ride() uploads,
        // plotted in their elapsed-time order.
        assertEquals("[150.0, 160.0]", power.getOptions().getSeries().get(0).getData().toString());
        RecyclerView rank = details.findViewById(R.id.recyclerViewTopRank);
        // Only one user has ridden this video, so the ranking holds exactly one row.
        waitFor(() -> rank.getChildCount() == 1);
        assertEquals("alice", ((TextView) rank.getChildAt(0).findViewById(R.id.textViewNameUser)).getText().toString());

        MainScreen.menu(activity, "Share");
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonShareApply));
        // Sharing is asynchronous, so the test polls the server's sessions until one carries the
        // shared_to field.
        waitFor(() -> server.sessions().stream().anyMatch(s -> s.has("shared_to")));
        JsonObject shared = server.sessions().stream().filter(s -> s.has("shared_to")).findFirst().get();
        // The session is shared to the one platform this test put in the user's platforms list.
        assertEquals("strava", shared.get("shared_to").getAsString());

        MainScreen.menu(activity, "Delete");
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonDeleteActivityYes));
        // Two rides were posted, so one session is left after the delete.
        waitFor(() -> server.sessions().size() == 1);
        // The session that remains is not the one that was shared and then deleted.
        assertTrue(server.sessions().stream().noneMatch(s -> s.get("id").equals(shared.get("id"))));
        // After the delete the screen pops back to the month's list.
        waitFor(() -> shown(activity) instanceof ProfileListsFragment);
    }

    /**
     * The profile's name, description and counts; a new avatar picked, cropped and
     * uploaded; the badge an activity unlocked; the favourite videos and playlists; the
     * notifications the toolbar's item opens, the news, a follower's profile from his notification.
     */
    @Test
    public void theProfile() throws Exception {
        // Besides the signed-in user, a second account is created only so that it can follow the
        // first and produce a notification.
        LocalServer server = LocalServer.start();
        int id = server.signedIn("alice");
        int bob = server.signUp("bob", "bob@example.com", "secret2");
        server.user(id).addProperty("description", "Rides at dawn");
        ride(server, id, System.currentTimeMillis() / 1000 - 3600);
        server.call(id, "POST", "me/favorites/videos/1");
        server.call(id, "POST", "me/favorites/playlists/1");
        // The second user follows the first, which sets the follower count shown below and the
        // notification opened later.
        server.call(bob, "POST", "users/" + id + "/followers");
        BottomNavigationActivity activity = profileTab();
        View profile = shown(activity).requireView();
        TextView name = profile.findViewById(R.id.timelineProfileName);
        // Empty text means the profile has not loaded yet.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("alice", name.getText().toString());
        assertEquals("Rides at dawn", ((TextView) profile.findViewById(R.id.profileDescription)).getText().toString());
        // The count is 1 because ride() was called once for this user.
        assertEquals("1", ((TextView) profile.findViewById(R.id.activitiesNumberTop)).getText().toString());
        assertEquals("1 follower", ((TextView) profile.findViewById(R.id.followersNumberTop)).getText().toString());
        // The top section must take less than three quarters of the profile view's height, so the
        // header stays in sight without scrolling.
        assertTrue("the header (avatar, name, edit button, counts) in sight", profile.findViewById(R.id.sectionTop).getHeight() < profile.getHeight() * 3 / 4);
        assertEquals("1", ((TextView) profile.findViewById(R.id.videosFavNumber)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.playlistsFavNumber)).getText().toString());

        // a picture picked in the cropper, its centre square uploaded as the avatar
        MainScreen.tapAtTop(profile.findViewById(R.id.updateProfileButton));
        // The update button starts the cropper for a result; the test captures that intent instead
        // of letting Robolectric run it.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The cropper is built from the captured intent, so it gets the same options the profile
        // screen asked for.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A non-square 80 by 40 PNG is written to the cache directory so the cropper has a
            // real file to load.
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper asks for a picture in turn; the test answers that request with the file's
        // URI as if the user had picked it.
        ShadowActivity.IntentForResult pick = shadowOf(cropper.get()).getNextStartedActivityForResult();
        shadowOf(cropper.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Once the cropper has a picture it finishes on its own, so its result is ready to hand
        // back.
        assertTrue(cropper.get().isFinishing());
        // The cropper's result code and intent are passed back to the main activity, closing the
        // round trip a real crop would make.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        // Success is judged on the server: the avatar URL ends with /avatars/ followed by the
        // user's id and .png. The avatar() helper wraps the checked exception so it can be called
        // inside this lambda.
        waitFor(() -> avatar(server, id).endsWith("/avatars/" + id + ".png"));

        // the badge the activity unlocked
        RecyclerView badges = profile.findViewById(R.id.badgesRecyclerView);
        // The single ride unlocks one badge, so the list settles at one child.
        waitFor(() -> badges.getChildCount() == 1);
        Finger.tap(badges.getChildAt(0));
        assertTrue(shown(activity) instanceof BadgeDetailsFragment);
        assertEquals("First ride", ((TextView) shown(activity).requireView().findViewById(R.id.badgeDetailsTitle)).getText().toString());
        // Back pops the badge details, and idling the main looper lets the fragment transaction
        // finish before the next lookup.
        activity.onBackPressed();
        MainScreen.idle();

        // the favourite videos, then playlists
        Finger.tap(shown(activity).requireView().findViewById(R.id.videosFavoritesContainer));
        assertTrue(shown(activity) instanceof ProfileListsFragment);
        RecyclerView favourites = shown(activity).requireView().findViewById(R.id.profileListsRecyclerView);
        // The wait checks for a video title view, so the row is a bound video row and not a
        // placeholder.
        waitFor(() -> favourites.getChildCount() == 1 && favourites.getChildAt(0).findViewById(R.id.videoTitle) != null);
        // Video 1, favourited through the API above, is the first video that ride() uses.
        assertEquals("Col de la Croix", ((TextView) favourites.getChildAt(0).findViewById(R.id.videoTitle)).getText().toString());
        activity.onBackPressed();
        MainScreen.idle();
        Finger.tap(shown(activity).requireView().findViewById(R.id.playlistsFavoritesContainer));
        RecyclerView playlists = shown(activity).requireView().findViewById(R.id.profileListsRecyclerView);
        waitFor(() -> playlists.getChildCount() == 1 && playlists.getChildAt(0).findViewById(R.id.playlistTitleView) != null);
        assertEquals("Alpine climbs", ((TextView) playlists.getChildAt(0).findViewById(R.id.playlistTitleView)).getText().toString());
        activity.onBackPressed();
        MainScreen.idle();

        // the notifications: bob's follow
        Finger.tap(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.toolbarNotifications).getActionView());
        assertTrue(shown(activity) instanceof NotificationsTabsFragment);
        RecyclerView notifications = shown(activity).requireView().findViewById(R.id.notificationsRecyclerView);
        // The one notification is the follow posted by the second user.
        waitFor(() -> notifications.getChildCount() == 1 && notifications.getChildAt(0).findViewById(R.id.notificationDescription) != null);
        assertEquals("bob follows you", ((TextView) notifications.getChildAt(0).findViewById(R.id.notificationDescription)).getText().toString());
        // the news tab: none from the app's makers
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shown(activity).requireView().findViewById(R.id.notificationsFragmentTabLayout)).getChildAt(0);
        Finger.tap(tabs.getChildAt(1));
        RecyclerView news = shown(activity).requireView().findViewById(R.id.notificationNewsRecyclerView);
        // Both conditions are needed: the news list exists before its tab is selected, so a child
        // count alone could pass while it is hidden.
        waitFor(() -> news.isShown() && news.getChildCount() == 1);
        // The single news row is the one holding this view, the row shown when there is no news to
        // list.
        assertTrue(news.getChildAt(0).findViewById(R.id.textView57) != null);
        // bob's follow opens his profile
        Finger.tap(tabs.getChildAt(0));
        // The notifications list found earlier is reused, and its first row is the follow, so
        // tapping it opens the follower's profile.
        Finger.tap(notifications.getChildAt(0));
        TextView bobsName = shown(activity).requireView().findViewById(R.id.timelineProfileName);
        waitFor(() -> bobsName.getText().length() > 0);
        // The profile now shown belongs to the follower, not to the signed-in user.
        assertEquals("bob", bobsName.getText().toString());
    }

    /** A total training time of a day or more is shown in whole hours. */
    @Test
    public void aDayOfTrainingInHours() throws Exception {
        LocalServer server = LocalServer.start();
        int id = server.signedIn("alice");
        // The ride starts 2 days ago and lasts 27 hours, so it ended 172800 - 97200 = 75600
        // seconds before now.
        ride(server, id, System.currentTimeMillis() / 1000 - 2 * 86400, 27 * 3600);
        TextView duration = shown(profileTab()).requireView().findViewById(R.id.activitiesDuration);
        waitFor(() -> duration.getText().length() > 0);
        // 27 × 3600 seconds is shown as 27 hours and 0 minutes, with no days unit even though the
        // total is over 24 hours.
        assertEquals("27 h 0 min", duration.getText().toString());
    }

    /** The main screen opened for the signed-in user, its profile tab selected. */
    private BottomNavigationActivity profileTab() throws InterruptedException {
        // Stored in the field so close() destroys this screen after the test.
        main = MainScreen.open();
        MainScreen.select(main.get(), R.id.profile);
        return main.get();
    }

    /** A ten-minute ride of the first video uploaded by the user's app as it starts at the given time. */
    private static void ride(LocalServer server, int userId, long start) throws Exception {
        // 600 seconds, the ten minutes the Javadoc names.
        ride(server, userId, start, 600);
    }

    /** A ride of the first video, of the given seconds, uploaded by the user's app as it starts at the given time. */
    private static void ride(LocalServer server, int userId, long start, long seconds) throws Exception {
        // Two samples whose power values, 150 and 160, are the ones the details chart is checked
        // against.
        String samples = "[{\"elapsed_time\":0,\"distance\":0,\"speed\":\"20\",\"power\":\"150\"},"
                + "{\"elapsed_time\":600000,\"distance\":3000,\"speed\":\"21\",\"power\":\"160\"}]";
        // end_time is start plus the given seconds, so the ride's duration is set by the caller.
        // The samples are URL-encoded because their JSON braces and quotes cannot go raw into the
        // query string.
        server.call(userId, "POST", "activities?start_time=" + start + "&end_time=" + (start + seconds)
                + "&video_id=1&training_mode=challenge&equipment_mode=simulation&data=" + URLEncoder.encode(samples, "UTF-8"));
    }

    /**
     * Reads the avatar_url inside data of the server's reply to GET me, as a string.
     */
    private static String avatar(LocalServer server, int userId) {
        try {
            return server.call(userId, "GET", "me").getAsJsonObject("data").get("avatar_url").getAsString();
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so this helper can be called from a waitFor
            // lambda, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
