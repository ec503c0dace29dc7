/*
 * End-to-end tests drive the main screen under Robolectric against a LocalServer, which is seeded
 * through server.call as several users before the activity opens. Taps go through Finger, and
 * MainScreen.waitFor polls until the screen or the server reaches the expected state. The helpers
 * feed, cell and row find the following feed, scroll to an entry and wait until its view holder is
 * bound. data reads a GET's "data" array as a chosen user, and text reads a TextView; FollowsTest
 * reuses data, text and row. The third test binds FeedAdapter directly, with no server or
 * activity. The main field holds the only activity controller, and close tears it down after each
 * test.
 */
package com.jalrilia.trainingapps.helper.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.model.AdObject;
import com.jalrilia.api.helper.model.TimelineObject;
import com.jalrilia.api.helper.model.VideoCoaching;
import com.jalrilia.api.helper.model.VideoObject;
import com.jalrilia.api.helper.model.VideoSection;
import com.jalrilia.api.helper.rx.TimelineType;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.CommentsFragment;
import com.jalrilia.trainingapps.helper.FeedAdapter;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.UsersAdapter;
import com.jalrilia.trainingapps.helper.fragment.FeedFragment;
import com.jalrilia.trainingapps.helper.fragment.LikesBottomSheetFragment;
import com.jalrilia.trainingapps.helper.fragment.SearchFragment;
import com.jalrilia.trainingapps.helper.fragment.VideoDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import replacement.Finger;
import replacement.LocalServer;

/**
 * Social, from the main screen's home tab against the replacement server: the feed's ad and
 * the ride of a followed user, liked, commented (an empty comment is not sent), the likes sheet and
 * a user found there followed, then found by the search tab with her new follower.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Stays null until a test calls MainScreen.open, so close has nothing to tear down for a test
     * that fails before that.
     */
    private ActivityController<BottomNavigationActivity> main;

    @After
    public void close() {
        // Runs the activity down in lifecycle order so its fragments and pending work end before
        // the next test.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void aFollowedUsersRideIsLikedCommentedAndItsLikerFollowed() throws Exception {
        // A fresh server per test. alice is the signed-in user, and the other sign-ups return ids
        // used to act as bob and carol.
        LocalServer server = LocalServer.start();
        int alice = server.signedIn("alice");
        int bob = server.signUp("bob", "bob@example.com", "secret2");
        int carol = server.signUp("carol", "carol@example.com", "secret3");
        // Epoch seconds: the ride runs from now - 1800 to now, thirty minutes ending at the
        // present.
        long now = System.currentTimeMillis() / 1000;
        server.call(bob, "POST", "activities?video_id=1&training_mode=discovery&equipment_mode=exercise_bike&start_time=" + (now - 1800) + "&end_time=" + now);
        // Index 0 is taken to be the ride just posted; its activity_id and id build the likes
        // path, which is reused below for comments too.
        JsonObject ride = server.sessions().get(0);
        String likes = "activities/" + ride.get("activity_id") + "/sessions/" + ride.get("id") + "/likes";
        // carol likes first, so alice's later like should bring the count to 2.
        server.call(carol, "POST", likes);
        // alice follows bob, which is what puts bob's ride into her following feed.
        server.call(alice, "POST", "users/" + bob + "/followers");

        main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        MainScreen.select(activity, R.id.home);
        FeedFragment feed = feed(activity);
        FeedAdapter entries = feed.getFeedAdapter();
        // The feed loads asynchronously, so this waits for the full entry count with the ad at
        // index 0 before any cell is looked up.
        MainScreen.waitFor(() -> entries.getItemCount() == 5 && entries.getTimelineList().get(0).getType() == TimelineType.AD);

        // the ad above the entries: its link opens the coaching video, the view counted
        Finger.tap(cell(feed, TimelineType.AD).findViewById(R.id.adButtonLearnMore));
        // The ad's button opens the video details screen. The next wait reads the ads as bob to
        // confirm that the server recorded one view.
        MainScreen.waitFor(() -> MainScreen.shown(activity) instanceof VideoDetailsFragment);
        MainScreen.waitFor(() -> data(server, bob, "ads").get(0).getAsJsonObject().get("views_count").getAsInt() == 1);
        // idle lets the back navigation settle before the feed's cells are searched again.
        activity.onBackPressed();
        MainScreen.idle();

        // The ride shows under its poster's name, with the title the server gives for video 1.
        View cell = cell(feed, TimelineType.ACTIVITY_COMPLETED);
        assertEquals("bob", text(cell, R.id.timelineProfileName));
        assertEquals("cycling Col de la Croix", text(cell, R.id.contentTitle));

        // a like, then its count from the server
        TimelineObject ridden = entries.getTimelineList().stream().filter(e -> e.getType() == TimelineType.ACTIVITY_COMPLETED).findFirst().get();
        Finger.tap(cell.findViewById(R.id.btnLike));
        // ridden is the adapter's own entry, so its liked flag can be polled. Two likes on the
        // server means carol's plus alice's.
        MainScreen.waitFor(() -> data(server, bob, likes).size() == 2 && ridden.getHasLiked());
        // The cell is fetched again, because the like may rebind or replace the view found
        // earlier.
        assertEquals("2 likes", text(cell(feed, TimelineType.ACTIVITY_COMPLETED), R.id.btnLike));

        // the comments: an empty one is not sent, a written one is
        Finger.tap(cell(feed, TimelineType.ACTIVITY_COMPLETED).findViewById(R.id.btnComment));
        // The comment button replaces the shown fragment with CommentsFragment.
        CommentsFragment comments = (CommentsFragment) MainScreen.shown(activity);
        View page = comments.requireView();
        // This first tap is made with the field still empty; the toast check below shows it raised
        // no error.
        Finger.tap(page.findViewById(R.id.sendCommentButton));
        ((EditText) page.findViewById(R.id.writeCommentEditText)).setText("Great ride!");
        Finger.tap(page.findViewById(R.id.sendCommentButton));
        RecyclerView said = page.findViewById(R.id.commentsRecyclerView);
        // A single row means only the written comment reached the list.
        MainScreen.waitFor(() -> said.getAdapter().getItemCount() == 1);
        assertEquals("Great ride!", text(row(said, 0, () -> true), R.id.commentText));
        // The comments path is the likes path with its last segment changed, read back as bob.
        JsonArray stored = data(server, bob, likes.replace("likes", "comments"));
        assertEquals(1, stored.size());
        assertEquals("Great ride!", stored.get(0).getAsJsonObject().get("body").getAsString());
        assertNull(ShadowToast.getLatestToast()); // no error: the empty comment was never sent

        // the likes sheet: carol, who liked the ride too, followed from there
        Finger.tap(page.findViewById(R.id.moreLikesButton));
        // The likes sheet is found by scanning the fragments of the comments screen's manager. If
        // none is shown, sheet stays null and the next line fails the test.
        LikesBottomSheetFragment sheet = null;
        for (Fragment shown : comments.getParentFragmentManager().getFragments()) {
            if (shown instanceof LikesBottomSheetFragment) sheet = (LikesBottomSheetFragment) shown;
        }
        RecyclerView likers = sheet.requireView().findViewById(R.id.likesListRecyclerView);
        MainScreen.waitFor(() -> likers.getAdapter().getItemCount() == 2);
        // The server's order of likers is not fixed, so carol's row is 0 if she comes first and 1
        // otherwise.
        int carolAt = ((UsersAdapter) likers.getAdapter()).getUsersList().get(0).getUsername().equals("carol") ? 0 : 1;
        View carolRow = row(likers, carolAt, () -> true);
        assertEquals("carol", text(carolRow, R.id.userNameLikes));
        Finger.tap(carolRow.findViewById(R.id.btnFollow));
        // The button's text flips before the server answers, so the next line still has to wait
        // for the follow to be stored.
        assertEquals("Unfollow", text(carolRow, R.id.btnFollow));
        // Read as bob: carol's only follower is alice, from the tap above.
        MainScreen.waitFor(() -> data(server, bob, "users/" + carol + "/followers").size() == 1);

        // carol found by the search tab, with her new follower
        MainScreen.select(activity, R.id.search);
        // Choosing the search tab replaces the shown fragment, so its view is taken after the
        // switch.
        View search = MainScreen.shown(activity).requireView();
        ((Spinner) search.findViewById(R.id.spinnerSearchFor)).setSelection(2);
        ((EditText) search.findViewById(R.id.searchInputText)).setText("car");
        Finger.tap(search.findViewById(R.id.searchButton));
        RecyclerView found = search.findViewById(R.id.searchResultsRecyclerView);
        // The results list gets its adapter only once the search answer arrives.
        MainScreen.waitFor(() -> found.getAdapter() != null);
        View user = row(found, 0, () -> true);
        assertEquals("carol", text(user, R.id.searchResultUserName));
        // One follower: alice, who followed carol from the likes sheet.
        assertEquals("1 follower", text(user, R.id.searchResultUserFollowers));
    }

    @Test
    public void anEmptyFeedOffersToFindFriendsOnTheSearchTab() throws Exception {
        // alice follows nobody, so her following feed has no entries.
        LocalServer.start().signedIn("alice");
        main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        MainScreen.select(activity, R.id.home);
        FeedFragment feed = feed(activity);
        // Row 0 of an empty feed is the placeholder, waited for until the adapter reports empty.
        View placeholder = row(feed.requireView().findViewById(R.id.feedRecyclerView), 0, () -> feed.getFeedAdapter().isEmpty());
        Finger.tap(placeholder.findViewById(R.id.findFriendsButton));
        assertTrue(MainScreen.shown(activity) instanceof SearchFragment);
    }

    /** FeedAdapter's cell for each entry type (as GetTimeline and GetAd make them), bound with its subject. */
    @Test
    public void eachEntryTypeGetsItsCellShowingItsSubject() {
        // The LinkedHashMap keeps the insertion order, so entries[i] lines up with shownIn[i]
        // below.
        List<TimelineObject> entries = new ArrayList<>();
        Map<TimelineType, String> subjects = new LinkedHashMap<>();
        subjects.put(TimelineType.ACTIVITY_COMPLETED, "Morning ride");
        subjects.put(TimelineType.BADGE_UNLOCKED, "First ride");
        subjects.put(TimelineType.USER_FOLLOWED, "carol");
        subjects.put(TimelineType.VIDEO_ADDED, "Col de la Croix");
        subjects.put(TimelineType.VIDEO_COACHING_ADDED, "Threshold intervals");
        subjects.put(TimelineType.PLAYLIST_UNLOCKED, "Running");
        // The ad's cell is checked through sponsoredImage, which is not a TextView, so the
        // expected subject is the assertion's "" fallback.
        subjects.put(TimelineType.AD, "");
        for (Map.Entry<TimelineType, String> subject : subjects.entrySet()) {
            TimelineObject entry = new TimelineObject();
            entry.setType(subject.getKey());
            // Every subject field is set on every entry; each cell reads only the one that belongs
            // to its type.
            entry.getActivityCompleted().setName(subject.getValue());
            entry.getBadgeUnlocked().setSubjectName(subject.getValue());
            entry.getUserFollowed().setSubjectUsername(subject.getValue());
            entry.getPlaylistObject().setName(subject.getValue());
            // Coaching entries get a VideoCoaching and all other types a VideoSection.
            VideoObject video = subject.getKey() == TimelineType.VIDEO_COACHING_ADDED ? new VideoCoaching() : new VideoSection();
            video.setName(subject.getValue());
            entry.setVideoObject(video);
            // Each entry gets one ad, so the ad cell has something to bind.
            entry.getAdList().add(new AdObject());
            entries.add(entry);
        }
        FeedAdapter adapter = new FeedAdapter(entries);
        // A context with the app theme lets cell layouts that use theme attributes inflate.
        RecyclerView parent = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // Each id is the view that should show the subject of the entry at the same index.
        int[] shownIn = {R.id.contentTitle, R.id.badgeTitle, R.id.userFollowedName, R.id.contentTitle, R.id.contentTitle, R.id.playlistTitle, R.id.sponsoredImage};
        for (int i = 0; i < entries.size(); i++) {
            // createViewHolder and bindViewHolder are RecyclerView.Adapter's public wrappers
            // around the adapter's create and bind methods.
            FeedAdapter.ViewHolder cell = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            View subject = cell.itemView.findViewById(shownIn[i]);
            // The type's name is the failure message, so a mismatch names the cell that showed the
            // wrong text.
            assertEquals(entries.get(i).getType().name(), subjects.get(entries.get(i).getType()),
                    subject instanceof TextView ? ((TextView) subject).getText().toString() : "");
        }
    }

    /** A v3 call's data as another user's app gets it. */
    static JsonArray data(LocalServer server, int user, String path) {
        // The IOException is wrapped because data is called inside waitFor lambdas, which cannot
        // throw checked exceptions.
        try {
            return server.call(user, "GET", path).getAsJsonArray("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The home tab's first page: the feed of the users followed. */
    private static FeedFragment feed(BottomNavigationActivity activity) {
        // The home tab holds its feeds as child fragments of the shown fragment.
        for (Fragment page : MainScreen.shown(activity).getChildFragmentManager().getFragments()) {
            // A false personal flag marks the feed of followed users, as opposed to the user's own
            // feed.
            if (page instanceof FeedFragment && !page.requireArguments().getBoolean(FeedFragment.ARGS_PERSONAL_KEY)) {
                return (FeedFragment) page;
            }
        }
        throw new AssertionError("no following feed");
    }

    /** The feed's first cell of that type, scrolled to (the next page the last cell asks for answered). */
    private static View cell(FeedFragment feed, TimelineType type) throws InterruptedException {
        // The entry's index in the adapter is the row's position in the RecyclerView.
        List<TimelineObject> entries = feed.getFeedAdapter().getTimelineList();
        for (int i = 0; i < entries.size(); i++) {
            // Scrolling to a late cell may start the next page's load, so the wait also requires
            // the feed to have stopped loading.
            if (entries.get(i).getType() == type) return row(feed.requireView().findViewById(R.id.feedRecyclerView), i, () -> !feed.isLoadingList());
        }
        throw new AssertionError("no " + type + " in the feed");
    }

    /** A list's row, scrolled to and laid out once the app's calls are answered. */
    static View row(RecyclerView list, int at, BooleanSupplier answered) throws InterruptedException {
        // Scrolling first brings the row into the laid-out range, since a holder exists only for
        // laid-out positions.
        list.scrollToPosition(at);
        MainScreen.waitFor(() -> answered.getAsBoolean() && !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(at) != null);
        // The holder is looked up again because the wait only checks for it.
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /**
     * Fails with a ClassCastException if the view under id is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
