/*
 * Checks the app's resources as the code uses them, without running any screen. The navigation
 * test inflates each tab's graph with real navigators and checks it against the bottom bar menu,
 * then uses reflection over R.id to find every action id that matches the naming pattern and
 * requires it in each graph. The other tests check format strings and plurals against sample
 * arguments, drawables and flag lookups by name, the launcher activity and toolbar menu, and the
 * tablet values selected by the sw600dp qualifier.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.ActivityNavigator;
import androidx.navigation.NavAction;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /** Each bottom-bar item opens the graph with its id, and every action the code calls lands in each graph. */
    @Test
    public void tabGraphsHoldEveryActionTheCodeCalls() throws Exception {
        // FragmentNavigator and DialogFragmentNavigator need a live FragmentManager, so a plain
        // activity is built and set up just to supply one.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // Fragment, dialog, activity and nested-graph navigators are all registered, so inflating
        // a graph that uses any of these node types succeeds.
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new ActivityNavigator(context));
        provider.addNavigator(new FragmentNavigator(context, fm, 1));
        provider.addNavigator(new DialogFragmentNavigator(context, fm));
        // PopupMenu only supplies a Menu and an inflater; the bottom bar's items are inflated into
        // it and read in order.
        Menu tabs = new PopupMenu(context, new View(context)).getMenu();
        new PopupMenu(context, new View(context)).getMenuInflater().inflate(R.menu.bottom_nav, tabs);
        // The graphs and their start destinations are listed in the same order as the bottom bar's
        // items, so index i pairs item i with graph i.
        int[] graphs = {R.navigation.browse, R.navigation.search, R.navigation.home, R.navigation.profile, R.navigation.plus};
        int[] starts = {R.id.browse_dest, R.id.searchFragment, R.id.home_dest, R.id.profile_dest, R.id.plus_dest};
        for (int i = 0; i < graphs.length; i++) {
            NavGraph graph = new NavInflater(context, provider).inflate(graphs[i]);
            // Each tab's menu item id must equal its graph's id, which ties each bottom bar item
            // to the graph with the same id.
            assertEquals(tabs.getItem(i).getItemId(), graph.getId());
            assertEquals(starts[i], graph.getStartDestination());
            // Every id field in R.id is scanned, so any action id added to the app is checked
            // against every tab graph without editing this test.
            for (Field f : R.id.class.getFields()) {
                // the code's actions: <from>_to_<to> and the settings page's _self (library ids have neither)
                if (!f.getName().matches("\\w+_to_\\w+|action_\\w+_self")) continue;
                // f.getInt(null) reads the static id value; getAction resolves actions the graph
                // holds.
                NavAction action = graph.getAction(f.getInt(null));
                assertNotNull(f.getName(), action);
                // The action's destination must be a node inside the same graph, not just a known
                // id.
                assertNotNull(f.getName(), graph.findNode(action.getDestinationId()));
            }
        }
        // The heart-rate destination must be present in the profile graph.
        assertEquals(R.id.heartRateFragment, new NavInflater(context, provider).inflate(R.navigation.profile).findNode(R.id.heartRateFragment).getId());
    }

    /** The formatted texts take the arguments the code passes, and the values the code compares keep their meaning. */
    @Test
    public void textsTakeTheCodesArguments() {
        assertEquals("An error occurred (code 500)", String.format(res.getString(R.string.an_error_occured_error_code), 500));
        // A "-%1s" suffix added to the error text takes the second argument, so 702 and 3 give
        // "(code 702)-3".
        assertEquals("An error occurred (code 702)-3", String.format(res.getString(R.string.an_error_occured_error_code) + "-%1s", 702, 3));
        assertEquals("Connected to TV (10.0.0.2)", String.format(res.getString(R.string.connected_to), "TV", "10.0.0.2"));
        assertEquals("Resistance 40%", String.format(res.getString(R.string.chart_percentage_resistance), 40));
        // The plural form is chosen by the quantity and the name and count fill the format:
        // quantity 1 gives "1 level" and quantity 8 gives "8 levels".
        assertEquals("Bike (1 level)", res.getQuantityString(R.plurals.equipment_model_to_string, 1, "Bike", 1));
        assertEquals("Bike (8 levels)", res.getQuantityString(R.plurals.equipment_model_to_string, 8, "Bike", 8));
        // For quantity 3 the text is just "likes", without the number.
        assertEquals("likes", res.getQuantityString(R.plurals.likesCount, 3, 3));
        // The unit values, in this order, are the ones the code compares against.
        assertArrayEquals(new String[]{"imperial", "metric"}, res.getStringArray(R.array.entryvalues_unit));
        // The first gender entry is the same text as the onboarding gender prompt.
        assertEquals(res.getString(R.string.onboardingProfile_gender), res.getStringArray(R.array.gender_list)[0]);
        assertEquals("", res.getString(R.string.jalrilia_strava_app_secret));
    }

    /** Drawables load the way the code loads them, and country flags are found by their code. */
    @Test
    public void drawablesAndFlagsLoad() {
        assertNotNull(res.getDrawable(R.drawable.pixel, null));
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.map_flag_start));
        // The slipstream effect must load as an AnimationDrawable.
        assertTrue(res.getDrawable(R.drawable.slipstream_effect, null) instanceof AnimationDrawable);
        String pkg = context.getPackageName();
        // getIdentifier returns 0 when no resource has the name, which is how a missing flag is
        // detected.
        assertNotEquals(0, res.getIdentifier("fr", "drawable", pkg));
        // A resource name cannot be a Java keyword, so the flag for the code do is looked up as
        // do_flag.
        assertNotEquals(0, res.getIdentifier("do_flag", "drawable", pkg));
        // A code with no drawable gives 0.
        assertEquals(0, res.getIdentifier("zz", "drawable", pkg));
    }

    /** The launcher is the splash screen, and the toolbar menu holds the items it toggles. */
    @Test
    public void launcherAndToolbarMenu() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is compared by class name against the SPLASH constant.
        assertEquals(SPLASH, launch.getComponent().getClassName());
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.getMenuInflater().inflate(R.menu.menu_toolbar, popup.getMenu());
        assertNotNull(popup.getMenu().findItem(R.id.toolbarSignOut));
        assertNotNull(popup.getMenu().findItem(R.id.toolbarNotifications));
        // Without the sw600dp qualifier, isTablet is false.
        assertFalse(res.getBoolean(R.bool.isTablet));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletQualifierSetsIsTablet() {
        assertTrue(res.getBoolean(R.bool.isTablet));
        // On tablets the video grid uses 4 columns.
        assertEquals(4, res.getInteger(R.integer.nb_column_item_video));
    }

    /**
     * The launcher's class name is written as a string, so the check compares names without
     * loading that class.
     */
    private static final String SPLASH = "com.jalrilia.trainingapps.helper.SplashScreenActivity";
}
