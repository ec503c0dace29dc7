package com.jalrilia.trainingapps.helper.social;

import static com.jalrilia.trainingapps.helper.social.FeedTest.data;
import static com.jalrilia.trainingapps.helper.social.FeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.FollowsFragment;
import com.jalrilia.trainingapps.helper.fragment.FollowsTabsFragment;
import com.jalrilia.trainingapps.helper.fragment.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import replacement.Finger;
import replacement.LocalServer;

/**
 * Follows and followers, from the profile tab against the replacement server: the own
 * followers and followings lists, a user followed or unfollowed from his row, his profile with its
 * follow button and his followers.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

    private ActivityController<BottomNavigationActivity> main;
    private LocalServer server;
    private int alice;
    private int bob;
    private int carol;

    /** alice signed in, followed by bob, who is followed by carol. */
    @Before
    public void users() throws Exception {
        ApplicationParams.getInstance().setJalriliaFeatureName(null);
        server = LocalServer.start();
        alice = server.signedIn("alice");
        bob = server.signUp("bob", "bob@example.com", "secret2");
        carol = server.signUp("carol", "carol@example.com", "secret3");
        server.call(bob, "POST", "users/" + alice + "/followers");
        server.call(carol, "POST", "users/" + bob + "/followers");
    }

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void aFollowerIsFollowedBackFromTheListAndHisFollowersShown() throws Exception {
        main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        MainScreen.select(activity, R.id.profile);
        View bobRow = row(follows(activity, R.id.followersNumberTop, "1 follower"), 0);
        assertEquals("bob", text(bobRow, R.id.userNameLikes));
        Finger.tap(bobRow.findViewById(R.id.btnFollow));
        assertEquals("Unfollow", text(bobRow, R.id.btnFollow));
        MainScreen.waitFor(() -> data(server, carol, "users/" + bob + "/followers").size() == 2);

        // bob's profile from his row, then his followers: alice and carol
        Finger.tap(bobRow);
        assertTrue(MainScreen.shown(activity) instanceof ProfileFragment);
        FollowsFragment his = follows(activity, R.id.followersNumberTop, "2 followers");
        assertEquals("alice", text(row(his, 0), R.id.userNameLikes));
        assertEquals("carol", text(row(his, 1), R.id.userNameLikes));

        // back on his profile, unfollowed from its button
        activity.onBackPressed();
        MainScreen.idle();
        View unfollow = MainScreen.shown(activity).requireView().findViewById(R.id.btnProfileFollow);
        assertEquals("Unfollow", ((TextView) unfollow).getText().toString());
        MainScreen.tapAtTop(unfollow);
        assertEquals("Follow", ((TextView) unfollow).getText().toString());
        MainScreen.waitFor(() -> data(server, carol, "users/" + bob + "/followers").size() == 1);
    }

    /** A row's button asks for the state it shows: unfollowed, then followed again. */
    @Test
    public void aFollowingIsUnfollowedThenFollowedAgain() throws Exception {
        server.call(alice, "POST", "users/" + carol + "/followers");
        main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        MainScreen.select(activity, R.id.profile);
        View carolRow = row(follows(activity, R.id.followingsNumberTop, "1 following"), 0);
        assertEquals("Unfollow", text(carolRow, R.id.btnFollow));
        Finger.tap(carolRow.findViewById(R.id.btnFollow));
        assertEquals("Follow", text(carolRow, R.id.btnFollow));
        MainScreen.waitFor(() -> data(server, bob, "users/" + carol + "/followers").size() == 0);
        Finger.tap(carolRow.findViewById(R.id.btnFollow));
        assertEquals("Unfollow", text(carolRow, R.id.btnFollow));
        MainScreen.waitFor(() -> data(server, bob, "users/" + carol + "/followers").size() == 1);
    }

    /** The screen rebuilt on the followers page (as after a turn): the page the system recreates lists them again. */
    @Test
    public void theFollowersPageListsThemAgainOnceTheScreenIsRebuilt() throws Exception {
        main = MainScreen.open();
        MainScreen.select(main.get(), R.id.profile);
        follows(main.get(), R.id.followersNumberTop, "1 follower");
        main.recreate();
        MainScreen.idle();
        ViewPager pages = MainScreen.shown(main.get()).requireView().findViewById(R.id.followsViewPager);
        FollowsFragment page = (FollowsFragment) MainScreen.shown(main.get()).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.followsViewPager + ":" + pages.getCurrentItem());
        assertEquals("bob", text(row(page, 0), R.id.userNameLikes));
    }

    /** The shown profile's count tapped once it reads so: the follows screen's page it opens on. */
    private static FollowsFragment follows(BottomNavigationActivity activity, int count, String reads) throws InterruptedException {
        TextView shown = MainScreen.shown(activity).requireView().findViewById(count);
        MainScreen.waitFor(() -> shown.getText().toString().equals(reads));
        MainScreen.tapAtTop(shown);
        assertTrue(MainScreen.shown(activity) instanceof FollowsTabsFragment);
        ViewPager pages = MainScreen.shown(activity).requireView().findViewById(R.id.followsViewPager);
        return (FollowsFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
    }

    /** A row of the page, once the next page its list asked for is answered. */
    private static View row(FollowsFragment page, int at) throws InterruptedException {
        RecyclerView list = page.requireView().findViewById(R.id.followingsRecyclerView);
        return FeedTest.row(list, at, () -> list.getAdapter().getItemCount() > at && !page.isLoadingList());
    }
}
