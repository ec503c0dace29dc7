/*
 * Checks the app's layouts three ways. Every compiled view binding found on the classpath is
 * inflated by reflection; every layout file is inflated into a phone-size window, measured and
 * laid out, then walked recursively to find views outside their parent, views overlapping a
 * sibling and image buttons with no picture; and a binding is bound to a layout it does not match,
 * to check the error it gives. Failures are collected and reported together, and each tolerated
 * case is looked up in an allowlist keyed by "layout/view".
 */
package com.jalrilia.trainingapps.helper.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    /**
     * Each package is turned into a path and looked up as a classpath directory by inflateMethods;
     * a package served from a jar gives a URI that is not a file, and the File constructor rejects
     * it.
     */
    private static final String[] PACKAGES = {"com.jalrilia.trainingapps.helper.databinding",
            "com.jalrilia.api.helper.databinding", "com.jalrilia.kettmaps.databinding"};

    // their layouts hold <fragment>s that only a TrainingActivity hosts
    private static final List<String> IN_TRAINING_ONLY =
            Arrays.asList("FreeRideFragmentBinding", "FragmentRemoteDisplayControllerBinding");

    /**
     * Reasons shared by several allowlist entries. A key is the layout file name without ".xml", a
     * slash, and what name() gives for the view: its id's entry name, or its class's simple name
     * when it has no id. Map.ofEntries rejects duplicate keys, so a key listed twice fails the
     * class's initialisation.
     */
    private static final String PAGE_BACKGROUND = "the intro page's faded picture is the page's background";
    private static final String CELL_TOUCH = "the cell's touch area lies under its icon, name and state";
    private static final String OVER_THE_RIDE = "TrainingActivity shows it over the ride: the pause dialog and the play settings in the pause container, the play message (buffering, pedal to start, the lobby)";
    private static final String FULL_SCREEN = "the full-screen button lies in the video's corner, as players show theirs: it stays there when the panels hide";
    // views that lie over their siblings by design (layout/view), and why
    private static final Map<String, String> OVERLAYS = Map.ofEntries(
            Map.entry("activity_bottom_navigation/navigationVideo", "the centre (video) button floats over the tab host, just above the bottom bar"),
            Map.entry("activity_training/playMessage", OVER_THE_RIDE),
            Map.entry("activity_training/trainingPauseContainerFragment", OVER_THE_RIDE),
            Map.entry("fragment_screen_training/buttonFullScreen", FULL_SCREEN),
            Map.entry("activity_coaching_screen_training/buttonFullScreen", FULL_SCREEN),
            Map.entry("activity_profile_training/dialValues", "the resistance dial's values lie over the dial that turns under them: one instrument"),
            Map.entry("fragment_video_details2/videoDetails2EquipmentInclude", CELL_TOUCH),
            Map.entry("fragment_video_details2/videoDetails2RemoteDisplayInclude", CELL_TOUCH),
            Map.entry("pre_onboarding_page_01/imageView8", PAGE_BACKGROUND),
            Map.entry("pre_onboarding_page_02/imageView8", PAGE_BACKGROUND),
            Map.entry("pre_onboarding_page_04/imageView8", PAGE_BACKGROUND),
            Map.entry("pre_onboarding_page_05/imageView8", PAGE_BACKGROUND),
            Map.entry("pre_onboarding_page_06/imageView8", PAGE_BACKGROUND));

    private static final String MUTE_ALL = "the players' sound on or muted, from the stored choice";
    /**
     * A picture listed here may be missing from the layout, since the code sets it; the check at
     * the end of place skips only these keys.
     */
    private static final String MODAL_OPTION = "the modal's option takes the picture of the component it is opened for";
    // buttons whose code sets their picture as it shows them (layout/view), and why
    private static final Map<String, String> PICTURE_FROM_CODE = Map.ofEntries(
            Map.entry("fragment_browse_all_videos/imageButtonFilter", "the filtered or the plain filter picture, from the stored filters"),
            Map.entry("play_message/muteAllButton", MUTE_ALL),
            Map.entry("activity_training/muteAllButton", MUTE_ALL),
            Map.entry("alert_dialog_remote_display_controller/remoteControllerModalDisableButton", MODAL_OPTION),
            Map.entry("alert_dialog_remote_display_controller/remoteControllerModalGlobalButton", MODAL_OPTION),
            Map.entry("alert_dialog_remote_display_controller/remoteControllerModalZoomButton", MODAL_OPTION),
            Map.entry("alert_dialog_remote_display_controller_rank/remoteControllerModalDisableButtonRank", MODAL_OPTION),
            Map.entry("alert_dialog_remote_display_controller_rank/remoteControllerModalGlobalButtonRank", MODAL_OPTION),
            Map.entry("alert_dialog_remote_display_controller_rank/remoteControllerModalZoomButtonRank", MODAL_OPTION));

    // the containers the layouts place their views in (library widgets place their own parts)
    private static final List<Class<?>> CONTAINERS = Arrays.asList(ConstraintLayout.class, LinearLayout.class,
            FrameLayout.class, RelativeLayout.class, RadioGroup.class, CardView.class, CoordinatorLayout.class,
            SwipeRefreshLayout.class, ScrollView.class, NestedScrollView.class, HorizontalScrollView.class);

    /**
     * Layouts are inflated under an AppCompat theme, since AppCompat widgets and the theme
     * attributes the layouts use resolve against it. A field, so each test gets its own inflater.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));

    /** Each compiled binding inflates its layout: every view it names is there, in its type. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // All failures are gathered first, so one run names every broken binding instead of
        // stopping at the first.
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Method inflate : inflateMethods()) {
            if (IN_TRAINING_ONLY.contains(inflate.getDeclaringClass().getSimpleName())) continue;
            try {
                // inflate(LayoutInflater) is static, hence the null receiver; an exception it
                // throws arrives wrapped, and getCause gives the real one.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                assertNotNull(binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(inflate.getDeclaringClass().getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards against a scan that finds too few bindings: with none found, the failure check
        // above would pass with nothing tested.
        assertTrue(String.valueOf(inflated), inflated > 200);
    }

    /**
     * In a phone-size window, each layout's visible views lie inside the window (a scroll view's
     * content may run past it) and off their siblings, but where the layout overlays by design;
     * each visible image button (and floating button) shows a picture, but where the code sets it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyLayoutPlacesItsViewsInThePhoneWindow() {
        List<String> failures = new ArrayList<>();
        android.content.Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // The window's size in pixels: at a density of 2, this is 720 by 1280.
        int width = Math.round(360 * density), height = Math.round(640 * density);
        // The path is relative to the working directory, so the test must run from the module's
        // root; elsewhere list() returns null and the sort throws a NullPointerException.
        String[] names = new File("src/main/res/layout").list();
        // File.list gives no set order; sorting keeps the order of layouts, and so of failures,
        // the same from run to run.
        Arrays.sort(names);
        for (String file : names) {
            String name = file.replace(".xml", "");
            // The layouts of the two IN_TRAINING_ONLY bindings, skipped here by file name.
            if (name.equals("free_ride_fragment") || name.equals("fragment_remote_display_controller")) continue; // IN_TRAINING_ONLY
            FrameLayout window = new FrameLayout(context);
            // Inflated with the window as parent but not attached, so the root's layout_width and
            // layout_height are read as FrameLayout parameters, then added. An unknown name gives
            // identifier 0, and inflating it throws.
            window.addView(inflater.inflate(context.getResources().getIdentifier(name, "layout",
                    context.getPackageName()), window, false));
            // An exact measure and a layout give every view real edges; without them all sizes
            // stay zero and place would skip every view.
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, width, height);
            place(name, window, new Rect(0, 0, width, height), failures);
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(String.valueOf(names.length), names.length > 250);
    }

    private static void place(String layout, ViewGroup parent, Rect bounds, List<String> failures) {
        List<Rect> placed = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Hidden, gone and zero-size views are skipped, and with them everything inside them,
            // since the recursion below is not reached.
            if (child.getVisibility() != View.VISIBLE || child.getWidth() == 0 || child.getHeight() == 0) continue;
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            // The child's edges are relative to its parent; they are moved by the parent's place
            // and back by its scroll. A child at (10, 20) in a parent at (0, 100), not scrolled,
            // lands at (10, 120).
            rect.offset(bounds.left - parent.getScrollX(), bounds.top - parent.getScrollY());
            boolean scrollsDown = parent instanceof ScrollView || parent instanceof NestedScrollView;
            boolean scrollsAcross = parent instanceof HorizontalScrollView;
            // A view must lie inside its parent's rectangle, not only the window; a vertical
            // scroll view's content may run past it only downwards, a horizontal one's only
            // across.
            if ((!scrollsAcross && (rect.left < bounds.left || rect.right > bounds.right))
                    || (!scrollsDown && (rect.top < bounds.top || rect.bottom > bounds.bottom))) {
                failures.add(layout + ": " + name(child) + " " + rect.toShortString() + " outside " + bounds.toShortString());
            }
            // Each child is tested against the siblings placed before it, so each pair is seen
            // once. Rect.intersects needs a real overlap: two views that only share an edge pass.
            // Either view of the pair being in OVERLAYS lets the overlap stand.
            for (int j = 0; j < placed.size(); j++) {
                if (Rect.intersects(placed.get(j), rect) && !OVERLAYS.containsKey(layout + "/" + name(child))
                        && !OVERLAYS.containsKey(layout + "/" + name(views.get(j)))) {
                    failures.add(layout + ": " + name(child) + " over " + name(views.get(j)));
                }
            }
            // The instanceof check also takes ImageButton's subclasses, such as the material
            // floating action button.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == null
                    && !PICTURE_FROM_CODE.containsKey(layout + "/" + name(child))) {
                failures.add(layout + ": " + name(child) + " shows no picture");
            }
            placed.add(rect);
            views.add(child);
            // The recursion matches the exact class, so a subclass of a listed container is not
            // walked into and places its own children unchecked.
            if (CONTAINERS.contains(child.getClass())) place(layout, (ViewGroup) child, rect, failures);
        }
    }

    private static String name(View view) {
        // Views without an id all take their class's name, so such a key in an allowlist covers
        // every view of that class without an id in the layout.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }

    /** A binding fails on a layout that lacks one of its views, naming the first one missing. */
    @Test
    public void bindingAnotherLayoutNamesTheMissingView() {
        View root = HeaderTitleBinding.inflate(inflater).getRoot();
        try {
            SimpleLineSpinnerBinding.bind(root);
            fail();
        } catch (ClassCastException expected) {
            // the root of header_title is a LinearLayout, not the spinner's CheckedTextView
        }
        try {
            // Generated bindings report a missing view with its full resource name,
            // package:type/entry, as the assertion expects.
            CategorySectionBadgeBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: "
                    + "com.jalrilia.trainingapps.helper:id/badgeSectionTitle", e.getMessage());
        }
    }

    private static List<Method> inflateMethods() throws Exception {
        List<Method> methods = new ArrayList<>();
        ClassLoader loader = LayoutInflationTest.class.getClassLoader();
        for (String pkg : PACKAGES) {
            // A package may have several directories on the classpath, one per output that holds
            // classes of it; each is scanned.
            for (URL dir : Collections.list(loader.getResources(pkg.replace('.', '/')))) {
                for (String name : new File(dir.toURI()).list()) {
                    if (name.endsWith("Binding.class")) {
                        Class<?> c = loader.loadClass(pkg + "." + name.replace(".class", ""));
                        try {
                            // Only the one-argument inflate is taken; bindings that lack it are
                            // skipped.
                            methods.add(c.getMethod("inflate", LayoutInflater.class));
                        } catch (NoSuchMethodException e) {
                            // PlaylistDetailsStatisticsBinding is only bound through its includer
                        }
                    }
                }
            }
        }
        return methods;
    }
}
