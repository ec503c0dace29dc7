/*
 * Drives the profile step of the onboarding against a local server. Each test signs up and
 * subscribes a user, then writes its sign-in reply and the isFirstTime and
 * KEY_IGNORE_CHOICE_EQUIPMENT flags into the default preferences. It then opens the onboarding
 * screen through the intent the splash starts. The first test fills the profile, checks it on the
 * server and in UserPreferencesRepository, then saves heart-rate zones from the main screen. The
 * second saves without a gender. Every wait pumps the main looper, because the app's HTTP calls
 * finish on other threads.
 */
package com.jalrilia.trainingapps.helper.onboarding;

import static com.jalrilia.trainingapps.helper.onboarding.Onboarding.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.jalrilia.api.helper.UserPreferencesRepository;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;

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
 * A signed-in user without a profile: the splash opens the profile, whose gender, birth date,
 * weight and height go to the server's settings and to the preferences the equipment reads
 * (UserPreferencesRepository); then, from the main screen's settings, the heart-rate zones.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingProfileFragmentTest {

    @Test
    public void theProfileAndTheHeartRateZonesAreSaved() throws Exception {
        LocalServer server = LocalServer.start();
        // signUp returns the account's id, which logIn and user take to find the same account.
        int carol = server.signUp("carol", "carol@example.com", "secret1");
        server.subscribe("carol");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes the preferences at once, so they are in place before the splash reads
        // them.
        prefs.edit().putBoolean("isFirstTime", false).putBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_EQUIPMENT, true)
                .putString("com.jalrilia.api.helper.Constants.userInfo", server.logIn(carol).toString()).commit();
        OnboardingActivity onboarding = Onboarding.launch(OnboardingActivity.class, Onboarding.splash(new Intent()));
        // The save button's enabled state is what the test waits on before it touches the form.
        waitFor(() -> onboarding.findViewById(R.id.onboardingSaveProfilButton).isEnabled());

        ((Spinner) onboarding.findViewById(R.id.onboardingProfilGenderSpinner)).setSelection(2);
        ((Spinner) onboarding.findViewById(R.id.onboardingProfilWeightSpinner)).setSelection(72 - 20);
        ((Spinner) onboarding.findViewById(R.id.onboardingProfilHeightSpinner)).setSelection(168 - 50);
        // The spinner positions set above are offsets: weight position 72 - 20 = 52 gives 72 and
        // height position 168 - 50 = 118 gives 168, as asserted below. Gender position 2 gives the
        // "F" checked on the server.
        Finger.tap(onboarding.findViewById(R.id.onboardingProfilBirthdateSpinner));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker counts months from zero, so month 2 is March, which the server stores as
        // 1990-03-05 and Util.getAge takes as 3.
        date.updateDate(1990, 2, 5);
        Finger.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        Finger.tap(onboarding.findViewById(R.id.onboardingProfilCyclingButton));
        Finger.tap(onboarding.findViewById(R.id.onboardingProfilBeginnerButton));
        // Idling lets the work posted by the taps run before the save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(onboarding.findViewById(R.id.onboardingSaveProfilButton));
        // A one-slot array holds the result, since the lambda can only capture an effectively
        // final variable. The next started activity is the screen opened after the save.
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        // The same settings object is polled again below for heartrate_zones, so the test relies
        // on it showing the server's later changes.
        JsonObject settings = server.user(carol).getAsJsonObject("settings");
        assertEquals("F", settings.get("sex").getAsString());
        assertEquals("1990-03-05", settings.get("birthdate").getAsString());
        assertEquals(72, settings.get("weight").getAsInt());
        assertEquals(168, settings.get("height").getAsInt());
        assertEquals("cycling", settings.get("activity_main").getAsString());
        // Checks the same values in the preferences the equipment reads, not only on the server.
        assertEquals(72, UserPreferencesRepository.INSTANCE.getWeight(prefs));
        assertEquals(168, UserPreferencesRepository.INSTANCE.getHeight(prefs));
        assertFalse(UserPreferencesRepository.INSTANCE.isMale(prefs));
        assertEquals(Util.getAge(1990, 3, 5), UserPreferencesRepository.INSTANCE.getAge(prefs));

        // The heart-rate zones: the main screen's settings, its profile, then the zones screen.
        assertEquals(BottomNavigationActivity.class.getName(), home[0].getComponent().getClassName());
        // Building from the started intent keeps whatever extras the onboarding passed to the main
        // screen.
        ActivityController<BottomNavigationActivity> screen = Robolectric.buildActivity(BottomNavigationActivity.class, home[0]).setup();
        BottomNavigationActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        MainScreen.select(main, R.id.profile);
        MainScreen.menu(main, "More", "Settings");
        // The button can exist before its screen is shown, so both conditions are waited for.
        waitFor(() -> main.findViewById(R.id.buttonHeartRate) != null && main.findViewById(R.id.buttonHeartRate).isShown());
        Finger.tap(main.findViewById(R.id.buttonHeartRate));
        waitFor(() -> main.findViewById(R.id.buttonSaveHeartRate) != null);
        // Only zone 6 is typed in. The rest rate of 70 and the first zone's 135 asserted below
        // come from the screen itself.
        Finger.tap(main.findViewById(R.id.radioButtonFrequencyRest));
        ((EditText) main.findViewById(R.id.editTextZone6Bpm)).setText("200");
        // Idling lets the text change reach the screen before the save reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(main.findViewById(R.id.buttonSaveHeartRate));
        waitFor(() -> settings.has("heartrate_zones"));

        JsonObject zones = settings.getAsJsonObject("heartrate_zones");
        assertEquals("FC", zones.get("type").getAsString());
        assertEquals(70, zones.get("rest_heartrate").getAsInt());
        // Index 0 of data is the first zone, and index 5 is zone 6, set to 200 above.
        assertEquals(135, zones.getAsJsonArray("data").get(0).getAsJsonObject().get("bpm").getAsInt());
        assertEquals(200, zones.getAsJsonArray("data").get(5).getAsJsonObject().get("bpm").getAsInt());
        // The save button going away marks the zones screen closed, after which the main screen is
        // torn down.
        waitFor(() -> main.findViewById(R.id.buttonSaveHeartRate) == null);
        screen.pause().stop().destroy();
    }

    @Test
    public void aProfileSavedWithoutAGenderKeepsNone() throws Exception {
        LocalServer server = LocalServer.start();
        int dave = server.signUp("dave", "dave@example.com", "secret1");
        server.subscribe("dave");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("isFirstTime", false).putBoolean(PreferencesConstants.KEY_IGNORE_CHOICE_EQUIPMENT, true)
                .putString("com.jalrilia.api.helper.Constants.userInfo", server.logIn(dave).toString()).commit();
        OnboardingActivity onboarding = Onboarding.launch(OnboardingActivity.class, Onboarding.splash(new Intent()));
        waitFor(() -> onboarding.findViewById(R.id.onboardingSaveProfilButton).isEnabled());

        // Only the activity and level are chosen, and the gender spinner is left untouched.
        Finger.tap(onboarding.findViewById(R.id.onboardingProfilRunningButton));
        Finger.tap(onboarding.findViewById(R.id.onboardingProfilBeginnerButton));
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(onboarding.findViewById(R.id.onboardingSaveProfilButton));
        // A started activity shows that the save has finished.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        // A missing gender is stored as an empty string, both on the server and under "sex" in the
        // preferences.
        assertEquals("", server.user(dave).getAsJsonObject("settings").get("sex").getAsString());
        assertEquals("", prefs.getString("sex", null));
    }
}
