/*
 * Walks the main screen's video features under Robolectric against a local server with a signed-in
 * user. Each test opens the app through the splash and moves between tabs and screens with taps.
 * It waits with MainScreen.await for lists and texts that fill only once the app's background
 * calls have answered. The private helpers find a tab's current fragment by its navigation host
 * tag, find a list in a fragment or its child fragments once it holds enough rows, and bind each
 * row off screen to read its texts.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaVideoV3;
import com.jalrilia.api.helper.model.JalriliaVideoV3Dao;
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import replacement.Finger;
import replacement.LocalServer;

/**
 * The main screen's videos, from the splash against the replacement server, as a user goes: browse
 * (sections, all videos, the filter screen, playlists, coaching), search (by text, on the OSM map),
 * a video's details, its download and the offline list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenVideosTest {

    /**
     * Set by mainScreen; it stays null if a test fails before the app opens, which close allows
     * for.
     */
    private ActivityController<BottomNavigationActivity> main;

    @After
    public void close() {
        // Takes the main activity down to destroy after each test so its screens do not stay
        // alive.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void browseTheVideosNarrowThemWithTheFilterAndOpenAPlaylist() throws Exception {
        BottomNavigationActivity activity = mainScreen();
        MainScreen.select(activity, R.id.browse);
        // tick lets the tab's navigation run and its fragment get a view before anything is looked
        // up in it.
        MainScreen.tick();
        Finger.tap(screen(0).requireView().findViewById(R.id.soloVideoCard));
        // await keeps ticking until list returns a list with at least three rows, so the assertion
        // sees the server's whole answer.
        RecyclerView row = MainScreen.await(() -> list(screen(0), R.id.recyclerViewAllVideos, 3));
        assertEquals("[Col de la Croix, Lakeside loop, River run]", titles(row, R.id.videoTitle).toString());

        // all the videos, then only the runs through the filter screen
        Finger.tap(row.getRootView().findViewById(R.id.videosAllSeeMore));
        RecyclerView all = MainScreen.await(() -> list(screen(0), R.id.recyclerViewVideosFilters, 3));
        Finger.tap(screen(0).requireView().findViewById(R.id.imageButtonFilter));
        // The filter screen is started for a result, but Robolectric only records the intent, so
        // the test builds that activity itself and later hands its result back with receiveResult.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pausing and stopping the main activity matches it going to the background while the
        // filter screen is in front; restart, start and resume below bring it back.
        main.pause().stop();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        Finger.tap(filters.findViewById(R.id.trainingTypeRunning));
        // the duration's lower bound down to its start (the videos here last minutes)
        filters.findViewById(R.id.filterSeekBarDuration).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Finger.tap(filters.findViewById(R.id.filterShowResults));
        assertTrue(filters.isFinishing());
        shadowOf(activity).receiveResult(filter, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        main.restart().start().resume();
        // The filtered list is awaited by its count dropping to exactly one, because the same list
        // object already showed three rows.
        MainScreen.await(() -> all.getAdapter().getItemCount() == 1 ? all : null);
        assertEquals("[River run]", titles(all, R.id.videoTitle).toString());

        // the playlists' page (the chosen sport applies there too), a playlist's details and videos
        activity.onBackPressed();
        MainScreen.tick();
        // The browse screen's second tab opens the playlists page, which list finds among the
        // fragment's child fragments.
        Finger.tap(((TabLayout) screen(0).requireView().findViewById(R.id.tableLayoutBrowse)).getTabAt(1).view);
        RecyclerView playlists = MainScreen.await(() -> list(screen(0), R.id.recyclerViewAllPlaylist, 1));
        assertEquals("[Running]", titles(playlists, R.id.playlistTitleView).toString());
        // findViewByPosition returns null until the layout manager has laid out the first row, so
        // it is awaited before the tap.
        Finger.tap(MainScreen.await(() -> playlists.getLayoutManager().findViewByPosition(0)).findViewById(R.id.playlistCard));
        RecyclerView videos = MainScreen.await(() -> list(screen(0), R.id.playlistDetailsRecyclerView, 1));
        assertEquals("Running", ((TextView) screen(0).requireView().findViewById(R.id.playlistDetailsTitle)).getText().toString());
        assertEquals("[River run]", titles(videos, R.id.videoTitle).toString());

        // back to the tab's start, then the coaching videos
        MainScreen.select(activity, R.id.browse);
        MainScreen.tick();
        Finger.tap(screen(0).requireView().findViewById(R.id.soloCoachingCard));
        RecyclerView coaching = MainScreen.await(() -> list(screen(0), R.id.listVideoCoachingRecyclerView, 2));
        assertEquals("[Threshold intervals, Core and stretch]", titles(coaching, R.id.videoTitle).toString());
    }

    @Test
    public void searchTheVideosByTextThenOnTheMap() throws Exception {
        BottomNavigationActivity activity = mainScreen();
        MainScreen.select(activity, R.id.search);
        MainScreen.tick();
        ((EditText) screen(1).requireView().findViewById(R.id.searchInputText)).setText("lake");
        Finger.tap(screen(1).requireView().findViewById(R.id.searchButton));
        RecyclerView found = MainScreen.await(() -> list(screen(1), R.id.searchResultsRecyclerView, 1));
        assertEquals("[Lakeside loop]", titles(found, R.id.videoTitle).toString());

        // the map opens on Paris (location refused): nothing there; moved to the Alps, the videos there
        Finger.tap(screen(1).requireView().findViewById(R.id.mapSearchFab));
        MainScreen.tick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        View map = screen(1).requireView();
        TextView count = map.findViewById(R.id.countResultTextView);
        MainScreen.await(() -> count.getText().length() > 0 ? count : null);
        assertEquals("0 videos", count.getText().toString());
        MapView osm = find((ViewGroup) map.findViewById(R.id.container), MapView.class);
        // Recentring the map makes the screen search the visible area again; the count label is
        // awaited until it starts with 2.
        osm.getController().setCenter(new GeoPoint(45.88, 6.13));
        MainScreen.await(() -> count.getText().toString().startsWith("2") ? count : null);
        for (int i = 0; i < 40; i++) MainScreen.tick(); // the map settles: no search left running
        RecyclerView cards = map.findViewById(R.id.searchResultsRecyclerView);
        // The map's result cards carry their title under a different id from the list rows.
        assertEquals("[Col de la Croix, Lakeside loop]", titles(cards, R.id.trainingTitle).toString());

        // all of them as a list
        Finger.tap(map.findViewById(R.id.seeAllTextView));
        RecyclerView all = MainScreen.await(() -> list(screen(1), R.id.resultsListRecyclerView, 2));
        assertEquals("[Col de la Croix, Lakeside loop]", titles(all, R.id.videoTitle).toString());
    }

    @Test
    public void aPlaceTypedInTheSearchIsLookedUpWhileTheScreenStaysResponsive() throws Exception {
        mainScreen();
        MainScreen.select(main.get(), R.id.search);
        MainScreen.tick();
        ((EditText) screen(1).requireView().findViewById(R.id.searchInputTextLocation)).setText("Annecy");
        // the place's lookup waits for a geocoder that never answers, and gives up only after many seconds
        long start = System.currentTimeMillis();
        Finger.tap(screen(1).requireView().findViewById(R.id.searchButton));
        // The ten-second bound sits below the lookup's give-up time, so a tap that blocked until
        // the lookup ended would fail here.
        assertTrue("the tap waited for the lookup", System.currentTimeMillis() - start < 10_000);
    }

    @Test
    public void aVideosDetailsItsDownloadAndTheOfflineList() throws Exception {
        BottomNavigationActivity activity = mainScreen();
        MainScreen.select(activity, R.id.browse);
        MainScreen.tick();
        Finger.tap(screen(0).requireView().findViewById(R.id.soloVideoCard));
        RecyclerView row = MainScreen.await(() -> list(screen(0), R.id.recyclerViewAllVideos, 3));
        Finger.tap(MainScreen.await(() -> row.getLayoutManager().findViewByPosition(0)).findViewById(R.id.itemVideoCard));
        // The details title is awaited until the fragment has a view and the text is not empty,
        // since both the screen change and the video's data arrive late.
        TextView title = MainScreen.await(() -> {
            TextView shown = screen(0).getView() == null ? null : screen(0).requireView().findViewById(R.id.videoDetailsTitleTextView);
            return shown != null && shown.length() > 0 ? shown : null;
        });
        assertEquals("Col de la Croix", title.getText().toString());

        // download it in SD quality: the storage permission asked and granted, the quality chosen
        Finger.tap(screen(0).requireView().findViewById(R.id.downloadButtonView));
        MainScreen.tick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The permission is granted in the shadow application as well as reported to the activity,
        // so later permission checks by the app also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        MainScreen.tick();
        AlertDialog quality = (AlertDialog) ShadowDialog.getLatestDialog();
        Finger.tap(quality.findViewById(R.id.sdQualityTextView));
        Finger.tap(quality.findViewById(R.id.downloadButton));
        JalriliaVideoV3Dao videos = JalriliaDatabase.getInstance(activity).getJalriliaVideoDaoV3();
        // The download counts as finished once the stored row for hash id "1" reports the
        // downloaded status; the row is read afresh on each try.
        JalriliaVideoV3 stored = MainScreen.await(() -> {
            JalriliaVideoV3 v = videos.getByHashId("1");
            return v != null && v.getDownloadStatus() == VideoDownloadManagerV3.STATUS_DOWNLOADED ? v : null;
        });
        // the replacement's file for the video (4096 bytes, an MP4 box)
        byte[] file = Files.readAllBytes(new File(stored.getFilePath()).toPath());
        assertEquals(4096, file.length);
        assertEquals("ftyp", new String(file, 4, 4, StandardCharsets.US_ASCII));

        // the offline list
        activity.onBackPressed();
        MainScreen.tick();
        Finger.tap(screen(0).requireView().findViewById(R.id.buttonMyDownloads));
        RecyclerView offline = MainScreen.await(() -> list(screen(0), R.id.videoDownloadedRecyclerView, 1));
        assertEquals("[Col de la Croix]", titles(offline, R.id.videoTitle).toString());
        // 4096 bytes show as 4.0 KB, one decimal of 4096 divided by 1024.
        assertEquals("[4.0 KB]", titles(offline, R.id.fileSizeTextView).toString());
    }

    // ---- the app as a user reaches it

    private BottomNavigationActivity mainScreen() throws Exception {
        // The server is started and a user is signed in before the splash opens, since
        // MainScreen.open expects the splash to go on to the main screen.
        LocalServer server = LocalServer.start();
        server.signedIn("alice");
        main = MainScreen.open();
        return main.get();
    }

    /** The tab's current screen. */
    private Fragment screen(int tab) {
        // Each bottom tab's NavHostFragment is tagged "bottomNavigation#" plus the tab's index,
        // and its primary navigation fragment is the screen in front.
        NavHostFragment host = (NavHostFragment) main.get().getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + tab);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The list (found in the fragment's view or its pages) once it holds at least count entries. */
    private static RecyclerView list(Fragment fragment, int id, int count) {
        List<View> roots = new ArrayList<>();
        // The fragment's own view is searched first, then each child fragment's view; null views
        // are skipped below.
        roots.add(fragment.getView());
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) roots.add(child.getView());
        for (View root : roots) {
            RecyclerView list = root == null ? null : root.findViewById(id);
            // A list without an adapter or with too few rows counts as not found, so await keeps
            // ticking.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count) return list;
        }
        return null;
    }

    /** The card the list shows at the position, bound as the list binds it. */
    private static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound instead of reading the RecyclerView's children, so
        // rows not laid out on screen are read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // what the next frame does for a shown card
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // Cards without data binding give null here and are returned as the adapter bound them.
        if (binding != null) binding.executePendingBindings();
        return holder.itemView;
    }

    /** The titles of the list's cards. */
    private static List<String> titles(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = card(list, i).findViewById(id);
            // A card without the view gives "-", so the output keeps one entry per adapter
            // position.
            out.add(title == null ? "-" : title.getText().toString());
        }
        return out;
    }

    /** The group's first child of the type. */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct children are checked, not deeper descendants; null comes back when none
            // matches.
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        return null;
    }
}
