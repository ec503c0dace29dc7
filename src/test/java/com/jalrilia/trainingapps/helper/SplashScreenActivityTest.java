/*
 * Each test starts a fresh LocalServer, writes to the default shared preferences, then builds the
 * splash through launch() and checks the intent it starts. The preferences and server state
 * written earlier in a test stay in place for its later launches, so each step adds one condition
 * and checks the screen chosen next. The third test also puts a profile row in the Room database
 * and removes it in a finally block.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.api.helper.swarm.SwarmDialog;
import com.jalrilia.trainingapps.helper.onboarding.LoginFragment;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingProfileFragment;
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.LocalServer;

/**
 * The launch against the replacement server: the app's Application fills the parameters, the
 * splash starts the API with the app's key, checks the version and opens the next screen by the
 * state it finds: first launch, signed out, signed in (with a subscription) without profile,
 * without equipment, with both.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The default preferences of the Robolectric application; every write below uses commit(),
     * which is synchronous, so the values are stored before launch() builds the splash.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchStartsTheApiAndOpensTheIntro() throws Exception {
        // Nothing is written to the preferences first, so the splash sees a first launch.
        LocalServer.start();
        Intent next = launch();

        ApplicationParams params = ApplicationParams.getInstance();
        assertTrue(params.isFeatureNameJalrilia());
        assertTrue(params.getEquipmentAllowed().length > 0);
        assertEquals(SwarmDialog.AUTH_TYPE.JALRILIA, params.getAuthType());
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // No alert dialog was shown, so the version check let the launch through.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutSessionOrSubscriptionTheSplashOpensTheSignIn() throws Exception {
        LocalServer server = LocalServer.start();
        // Clearing the first-time flag skips the intro; with no stored session, the sign-in is
        // opened.
        prefs.edit().putBoolean("isFirstTime", false).commit();
        assertEquals(LoginFragment.class.getName(), launch().getStringExtra("targetFragment"));

        // A stored login for a user without a subscription still leads to the sign-in, just as
        // having no session does.
        int id = server.signUp("bob", "bob@example.com", "secret1");
        prefs.edit().putString("com.jalrilia.api.helper.Constants.userInfo", server.logIn(id).toString()).commit();
        assertEquals(LoginFragment.class.getName(), launch().getStringExtra("targetFragment"));
    }

    @Test
    public void aSubscribedUserGoesToTheProfileTheEquipmentThenTheMainScreen() throws Exception {
        LocalServer server = LocalServer.start();
        int id = server.signUp("carol", "carol@example.com", "secret1");
        // The subscription is the only change from the previous test's signed-in case, and it
        // moves the route past the sign-in.
        server.subscribe("carol");
        prefs.edit().putBoolean("isFirstTime", false)
                .putString("com.jalrilia.api.helper.Constants.userInfo", server.logIn(id).toString()).commit();
        Intent next = launch();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OnboardingProfileFragment.class.getName(), next.getStringExtra("targetFragment"));

        // The server's user JSON is edited in place, so the next launch reads a birthdate and
        // weight and moves on from the profile step to equipment.
        JsonObject settings = server.user(id).getAsJsonObject("settings");
        settings.addProperty("birthdate", "1990-05-01");
        settings.addProperty("weight", 70);
        assertEquals(EquipmentFragment.class.getName(), launch().getStringExtra("targetFragment"));

        JalriliaProfileDao profiles = JalriliaDatabase.getInstance(RuntimeEnvironment.getApplication()).getJalriliaProfileDao();
        JalriliaProfile profile = new JalriliaProfile();
        // The id returned by insert is set on the object so that delete in the finally block
        // removes this exact row.
        profile.setId(profiles.insert(profile));
        try {
            next = launch();
            assertEquals(BottomNavigationActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<BottomNavigationActivity> main = Robolectric.buildActivity(BottomNavigationActivity.class, next).setup();
            // Forty rounds of 50 ms, about two seconds, each followed by idling the main looper,
            // let work posted back to the main thread run before the check that the activity has
            // not finished itself.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(main.get().isFinishing());
            main.pause().stop().destroy();
        } finally {
            profiles.delete(profile);
        }
    }

    /** The splash launched; gives the screen it opens next. */
    private static Intent launch() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity removes
        // it from the queue and a second call would not return it.
        MainScreen.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }
}
