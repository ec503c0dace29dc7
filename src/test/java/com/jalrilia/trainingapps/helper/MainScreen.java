package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import replacement.Finger;

/** The job tests' steps on the main screen: opened as the app opens it, its tabs, waiting for the app's calls. */
public final class MainScreen {

    private MainScreen() {
    }

    /** The splash launched for the signed-in user, then the main screen it opens. */
    public static ActivityController<BottomNavigationActivity> open() throws InterruptedException {
        return open(null);
    }

    /** The same, the splash launched with the intent (a notification's). */
    public static ActivityController<BottomNavigationActivity> open(Intent launch) throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(BottomNavigationActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<BottomNavigationActivity> main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup();
        idle();
        return main;
    }

    /** A tab tapped in the bottom bar. */
    public static void select(BottomNavigationActivity activity, int tab) {
        Finger.tap(activity.findViewById(tab));
    }

    /**
     * A view of a long screen tapped once a swipe has brought it to the screen's top, clear of the
     * centre button that floats over the screen's bottom.
     */
    public static void tapAtTop(View view) {
        idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getRootView().getHeight()), true);
        Finger.tap(view);
    }

    /**
     * The toolbar's menu items tapped in turn by their titles: each in the bar, else in the list
     * the last tap opened (a submenu), else in the overflow's list, scrolled to.
     */
    public static void menu(BottomNavigationActivity activity, String... titles) {
        Toolbar bar = activity.findViewById(R.id.toolbar);
        boolean opened = false;
        for (String title : titles) {
            idle();
            ArrayList<View> found = new ArrayList<>();
            // an item with a picture shows its title as its description
            bar.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.removeIf(v -> !title.contentEquals(v.getContentDescription() != null ? v.getContentDescription() : ((TextView) v).getText()));
            if (found.isEmpty()) {
                if (!opened) {
                    bar.findViewsWithText(found, activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description),
                            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    Finger.tap(found.remove(0));
                }
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView list = (ListView) popup.getContentView();
                for (int i = 0; i < list.getCount(); i++) {
                    if (String.valueOf(list.getItemAtPosition(i)).equals(title)) list.setSelection(i);
                }
                idle();
                list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            }
            Finger.tap(found.get(0));
            // a list's item is clicked once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
            opened = true;
        }
    }

    /** The screen the selected tab shows. */
    public static Fragment shown(BottomNavigationActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's background calls answered: runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 200 && !holds; i++) {
            Thread.sleep(50);
            idle();
            holds = condition.getAsBoolean();
        }
        assertTrue(holds);
    }

    /** The main looper and the clock move on by 50 ms; the app's threads (HTTP, player, sockets, timers) run meanwhile. */
    public static void tick() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The clock moved on (tick) until found: neither null nor false. */
    public static <T> T await(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 400 && (value == null || Boolean.FALSE.equals(value)); i++) {
            tick();
            value = found.get();
        }
        assertNotNull(value);
        assertNotEquals(Boolean.FALSE, value);
        return value;
    }
}
