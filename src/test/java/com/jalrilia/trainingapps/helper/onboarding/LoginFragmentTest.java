/*
 * Runs a whole sign-in against a LocalServer. It first sets up a subscribed user with a birthdate
 * and weight, clears the first-time preference and stores one profile. The splash then chooses the
 * sign-in screen, where a wrong password and then the right one are submitted. The test opens the
 * bottom-navigation activity that follows and signs out from the profile tab's menu. Each change
 * of screen is read from the next started activity, which the test waits for because the app's
 * calls answer in the background. The inserted profile is deleted in finally whatever the outcome.
 */
package com.jalrilia.trainingapps.helper.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.SplashScreenActivity;
import com.jalrilia.trainingapps.helper.TrainingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.Finger;
import replacement.LocalServer;

/**
 * Sign-in with e-mail and password from the splash's sign-in screen: a wrong password is refused
 * with the app's message; the right one, for a subscribed user with profile and equipment, opens
 * the main screen, whose toolbar signs out back to the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void aWrongPasswordIsRefusedTheRightOneSignsInAndSignOutReturnsToTheSplash() throws Exception {
        LocalServer server = LocalServer.start();
        TrainingApplication app = (TrainingApplication) RuntimeEnvironment.getApplication();
        // The application and its params are set up by hand before any activity reads them.
        app.initApplication();
        app.setApplicationParams();
        int id = server.signUp("alice", "alice@example.com", "secret1");
        server.subscribe("alice");
        JsonObject settings = server.user(id).getAsJsonObject("settings");
        // Fills in the birthdate and weight on the settings object that the server returns for the
        // user.
        settings.addProperty("birthdate", "1990-05-01");
        settings.addProperty("weight", 60);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, unlike apply, so the splash reads false for isFirstTime.
        prefs.edit().putBoolean("isFirstTime", false).commit();
        JalriliaProfileDao profiles = JalriliaDatabase.getInstance(app).getJalriliaProfileDao();
        JalriliaProfile profile = new JalriliaProfile();
        // The id returned by insert is set on the profile so that the delete in finally removes
        // that row.
        profile.setId(profiles.insert(profile));
        try {
            Intent login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
            // The splash routes to onboarding with an extra naming LoginFragment as the fragment
            // to show.
            assertEquals(LoginFragment.class.getName(), login.getStringExtra("targetFragment"));
            OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, login).setup().get();
            // Idling lets the login fragment attach so that its fields can be found on the
            // activity.
            shadowOf(Looper.getMainLooper()).idle();

            ((EditText) activity.findViewById(R.id.userNameEditText)).setText("alice@example.com");
            ((EditText) activity.findViewById(R.id.onboardingLoginPasswordEditText)).setText("wrong");
            Finger.tap(activity.findViewById(R.id.onboardingLoginButton));
            // The refusal arrives asynchronously, so the test polls until the latest dialog is a
            // MaterialDialog.
            Onboarding.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.onboardingSignIn_sign_in_error_message),
                    ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString());
            // After the refusal, the User singleton is still not connected.
            assertFalse(User.getInstance().isConnected());
            // The error dialog is dismissed before the second attempt with the right password.
            dialog.dismiss();

            ((EditText) activity.findViewById(R.id.onboardingLoginPasswordEditText)).setText("secret1");
            Finger.tap(activity.findViewById(R.id.onboardingLoginButton));
            Intent main = next(activity);
            assertEquals(BottomNavigationActivity.class.getName(), main.getComponent().getClassName());
            // The shared User singleton now holds the id the server gave alice at sign-up.
            assertEquals(id, User.getInstance().getUserId());

            // The controller is kept so that the activity can be torn down through its lifecycle
            // at the end.
            ActivityController<BottomNavigationActivity> controller = Robolectric.buildActivity(BottomNavigationActivity.class, main).setup();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.select(controller.get(), R.id.profile);
            // Opens the toolbar's overflow entry "More" and picks "Sign out".
            MainScreen.menu(controller.get(), "More", "Sign out");
            Intent splash = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
            assertFalse(User.getInstance().isConnected());
            // Signing out starts the splash and finishes the main activity.
            assertTrue(controller.get().isFinishing());
            // Pause, stop and destroy run in that order, which leaves no live activity behind.
            controller.pause().stop().destroy();
        } finally {
            profiles.delete(profile);
        }
    }

    /** The screen the activity opens next, once the app's background calls have answered. */
    private static Intent next(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent; it has to keep it in the same
        // call because each call of getNextStartedActivity takes the intent off the queue.
        Intent[] next = new Intent[1];
        Onboarding.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
