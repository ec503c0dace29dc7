package com.jalrilia.trainingapps.helper;

import static com.jalrilia.trainingapps.helper.MainScreen.idle;
import static com.jalrilia.trainingapps.helper.MainScreen.shown;
import static com.jalrilia.trainingapps.helper.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.trainingapps.helper.fragment.ContestModeFragment;
import com.jalrilia.trainingapps.helper.fragment.LaboActivity;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipInputStream;

import replacement.Finger;
import replacement.LocalServer;

/**
 * From the main screen, signed in against the replacement server: the account menu, the
 * settings and the database export screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSettingsTest {

    /**
     * The profile tab's menu: no Play subscription is offered to this app's users; "share
     * the app" opens the account's web page with the code the server gave; the user's settings
     * set the units; the family sharing alice's subscription is listed and choosing bob
     * signs alice out, the sign-in then asking for bob's password.
     */
    @Test
    public void theAccountMenu() throws Exception {
        LocalServer server = LocalServer.start();
        int id = server.signedIn("alice");
        server.signUp("bob", "bob@example.com", "secret2");
        server.family("alice", "bob");
        ActivityController<BottomNavigationActivity> main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        MainScreen.select(activity, R.id.profile);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        MainScreen.waitFor(() -> menu.findItem(R.id.toolbarSwitchAccount).isVisible());
        assertTrue(menu.findItem(R.id.action_more).isVisible());
        assertFalse(menu.findItem(R.id.toolbarSubscription).isVisible());

        MainScreen.menu(activity, "More", "Share the app");
        Finger.tap(DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE));
        Intent[] page = new Intent[1];
        MainScreen.waitFor(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("https://dashboard.vendor.example/en/account/sharing?oauthCode=" + server.user(id).get("oauthCode").getAsString()
                + "&_lang=en", page[0].getDataString());

        MainScreen.menu(activity, "More", "Settings");
        Finger.tap(MainScreen.shown(activity).requireView().findViewById(R.id.profileImperialRadioButton));
        activity.onBackPressed();
        MainScreen.waitFor(() -> server.user(id).getAsJsonObject("settings").has("unit"));
        assertEquals("imperial", server.user(id).getAsJsonObject("settings").get("unit").getAsString());

        MainScreen.menu(activity, "More", "Switch account");
        View family = MainScreen.shown(activity).requireView();
        assertEquals("alice", ((TextView) family.findViewById(R.id.profileParentUsername)).getText().toString());
        assertEquals("bob", ((TextView) family.findViewById(R.id.profileChild1Username)).getText().toString());
        Finger.tap(family.findViewById(R.id.cellClickChild1View));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(User.getInstance().isConnected());
        main.pause().stop().destroy();
        // the splash asks for bob's password, his name filled in
        SplashScreenActivity splashScreen = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        MainScreen.waitFor(() -> (page[0] = shadowOf(splashScreen).getNextStartedActivity()) != null);
        OnboardingActivity login = Robolectric.buildActivity(OnboardingActivity.class, page[0]).setup().get();
        MainScreen.idle();
        assertEquals("bob", ((EditText) login.findViewById(R.id.userNameEditText)).getText().toString());
    }

    /**
     * For an admin on the settings tab: notifications and contest mode are kept, an issue
     * is reported to the server, the dev/prod switch is offered; after a training the app asks for
     * feedback once, and the answer is reported too.
     */
    @Test
    public void theSettings() throws Exception {
        LocalServer server = LocalServer.start();
        int id = server.signedIn("alice");
        server.user(id).getAsJsonArray("roles").add("ROLE_ADMIN");
        ActivityController<BottomNavigationActivity> main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        MainScreen.select(activity, R.id.plus);

        Finger.tap(shown(activity).requireView().findViewById(R.id.settingsNotificationsView));
        Finger.tap(shown(activity).requireView().findViewById(R.id.enableFollowingMeSwitch));
        activity.onBackPressed();
        waitFor(() -> server.user(id).getAsJsonObject("settings").has("notifications_settings"));
        assertEquals("[\"follow\"]", server.user(id).getAsJsonObject("settings").get("notifications_settings").toString());

        assertEquals(View.VISIBLE, shown(activity).requireView().findViewById(R.id.settingsExtraContainer).getVisibility());
        Finger.tap(shown(activity).requireView().findViewById(R.id.settingsSharredModeView));
        assertTrue(shown(activity) instanceof ContestModeFragment);
        Finger.tap(shown(activity).requireView().findViewById(R.id.enableContestModeSwitch));
        activity.onBackPressed();
        idle();
        assertTrue(User.getInstance().contestModeIsEnabled());

        Finger.tap(shown(activity).requireView().findViewById(R.id.settingsHelpView));
        // its click wipes the device's data and restarts the process: not clicked here
        assertEquals(View.VISIBLE, shown(activity).requireView().findViewById(R.id.switchProdDebugLayout).getVisibility());
        Finger.tap(shown(activity).requireView().findViewById(R.id.settingsReportBugView));
        sendReport("The map does not move");
        assertEquals("The map does not move", server.issues().get(0).get("userComment").getAsString());
        assertEquals("alice@example.com", server.issues().get(0).get("userMail").getAsString());
        ShadowDialog.getLatestDialog().dismiss();

        AppFeedBackManager.INSTANCE.addTrainingCount(activity, 600);
        main.pause().resume();
        idle();
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        sendReport("More rowing videos");
        assertEquals("More rowing videos", server.issues().get(1).get("userComment").getAsString());
        main.pause().stop().destroy();
    }

    /** The debug screen the manifest declares saves the app's database as a zip. */
    @Test
    public void theDebugScreenExportsTheDatabase() throws Exception {
        // a new process: the app opens its database in this test's data folder, not an earlier test's
        Field database = JalriliaDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        LocalServer.start().signedIn("alice");
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.buildActivity(LaboActivity.class).setup();

        File[] zips = app.getExternalMediaDirs()[0].listFiles((dir, name) -> name.startsWith("budb") && name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            assertEquals("jalrilia-db", zip.getNextEntry().getName());
            File copy = new File(app.getCacheDir(), "exported-db");
            try (FileOutputStream out = new FileOutputStream(copy)) {
                zip.transferTo(out);
            }
            // the rows Room holds: the signed-in user's profile
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor rows = db.rawQuery("SELECT COUNT(*) FROM JalriliaProfile", null)) {
                rows.moveToFirst();
                assertEquals(1, rows.getInt(0));
            }
        }
    }

    /** The report dialog on screen: the message typed and sent; waits for the server's answer. */
    private static void sendReport(String message) throws InterruptedException {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.reportAppInputEditText)).setText(message);
        Finger.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        TextView title = dialog.findViewById(R.id.reportAppTitleField);
        String sent = dialog.getContext().getString(R.string.dialog_report_issue_title_success);
        waitFor(() -> title.getText().toString().equals(sent));
    }
}
