package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.LocalServer;

/**
 * The main screen's videos, from the splash against the replacement server: browse the sections
 * (all-videos list, filter screen, playlists, playlist details).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenVideosTest {

    private ActivityController<BottomNavigationActivity> main;

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void browseTheVideosNarrowThemWithTheFilterAndOpenAPlaylist() throws Exception {
        BottomNavigationActivity activity = mainScreen();
        activity.findViewById(R.id.browse).performClick();
        idle();
        screen(0).requireView().findViewById(R.id.soloVideoCard).performClick();
        RecyclerView row = await(() -> list(screen(0), R.id.recyclerViewAllVideos, 3));
        assertEquals("[Col de la Croix, Lakeside loop, River run]", titles(row, R.id.videoTitle).toString());

        // all the videos, then only the runs through the filter screen
        Fragment section = screen(0);
        row.getRootView().findViewById(R.id.videosAllSeeMore).performClick();
        RecyclerView all = await(() -> list(screen(0), R.id.recyclerViewVideosFilters, 3));
        screen(0).requireView().findViewById(R.id.imageButtonFilter).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        main.pause().stop();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        filters.findViewById(R.id.trainingTypeRunning).performClick();
        // the duration's lower bound down to its start (the videos here last minutes)
        filters.findViewById(R.id.filterSeekBarDuration).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        filters.findViewById(R.id.filterShowResults).performClick();
        assertTrue(filters.isFinishing());
        shadowOf(activity).receiveResult(filter, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        main.restart().start().resume();
        await(() -> list(screen(0), R.id.recyclerViewVideosFilters, 1) != null
                && all.getAdapter().getItemCount() == 1 ? all : null);
        assertEquals("[River run]", titles(all, R.id.videoTitle).toString());

        // the playlists' page (the chosen sport applies there too), a playlist's details and videos
        activity.onBackPressed();
        idle();
        ((ViewPager2) screen(0).requireView().findViewById(R.id.viewPagerBrowse)).setCurrentItem(1, false);
        RecyclerView playlists = await(() -> list(screen(0), R.id.recyclerViewAllPlaylist, 1));
        assertEquals("[Running]", titles(playlists, R.id.playlistTitleView).toString());
        card(playlists, 0).findViewById(R.id.playlistCard).performClick();
        RecyclerView videos = await(() -> list(screen(0), R.id.playlistDetailsRecyclerView, 1));
        assertEquals("Running", ((TextView) screen(0).requireView().findViewById(R.id.playlistDetailsTitle)).getText().toString());
        assertEquals("[River run]", titles(videos, R.id.videoTitle).toString());

        // back to the tab's start, then the coaching videos
        activity.findViewById(R.id.browse).performClick();
        idle();
        screen(0).requireView().findViewById(R.id.soloCoachingCard).performClick();
        RecyclerView coaching = await(() -> list(screen(0), R.id.listVideoCoachingRecyclerView, 2));
        assertEquals("[Threshold intervals, Core and stretch]", titles(coaching, R.id.videoTitle).toString());
    }

    // ---- the app as a user reaches it

    private BottomNavigationActivity mainScreen() throws Exception {
        LocalServer server = LocalServer.start();
        server.signedIn("alice");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        main = Robolectric.buildActivity(BottomNavigationActivity.class, next).setup();
        idle();
        return main.get();
    }

    /** The tab's current screen. */
    private Fragment screen(int tab) {
        NavHostFragment host = (NavHostFragment) main.get().getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + tab);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(java.util.function.Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 200 && value == null; i++) {
            idle();
            value = found.get();
        }
        assertNotNull(value);
        return value;
    }

    /** The list (found in the fragment's view or its pages) once it holds at least count entries. */
    private static RecyclerView list(Fragment fragment, int id, int count) {
        List<View> roots = new ArrayList<>();
        roots.add(fragment.getView());
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) roots.add(child.getView());
        for (View root : roots) {
            RecyclerView list = root == null ? null : root.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count) return list;
        }
        return null;
    }

    /** The card the list shows at the position, bound as the list binds it. */
    private static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The titles of the list's cards. */
    private static List<String> titles(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = card(list, i).findViewById(id);
            out.add(title == null ? "-" : title.getText().toString());
        }
        return out;
    }
}
