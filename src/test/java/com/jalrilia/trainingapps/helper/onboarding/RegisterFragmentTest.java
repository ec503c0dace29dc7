package com.jalrilia.trainingapps.helper.onboarding;

import static com.jalrilia.trainingapps.helper.onboarding.Onboarding.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.Util;
import com.jalrilia.trainingapps.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.Finger;
import replacement.LocalServer;

/**
 * Sign-up from the sign-in screen the splash opens: the countries come from the server (the
 * device's country chosen), a taken e-mail is refused with the app's message, a free one makes
 * the account and the congratulations screen greets the user, then leads to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    @Test
    public void signUpRefusesATakenEmailThenCongratulates() throws Exception {
        LocalServer server = LocalServer.start();
        server.signUp("alice", "alice@example.com", "secret");
        // commit writes the flag at once, before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstTime", false).commit();
        OnboardingActivity activity = Onboarding.launch(OnboardingActivity.class, Onboarding.splash(new Intent()));
        Finger.tap(activity.findViewById(R.id.onboardingGoToRegisterFragmentTextView));
        shadowOf(Looper.getMainLooper()).idle();
        Spinner countries = activity.findViewById(R.id.onboardingRegisterCountrySpinner);
        // The countries load asynchronously, so the spinner is polled until its 4 entries arrive.
        waitFor(() -> countries.getCount() == 4);
        assertEquals("United States", countries.getSelectedItem().toString());

        ((EditText) activity.findViewById(R.id.onboardingRegisterUsernameEditText)).setText("bob");
        ((EditText) activity.findViewById(R.id.onboardingRegisterEmailEditText)).setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.onboardingRegisterPasswordEditText)).setText("hunter2");
        Finger.tap(activity.findViewById(R.id.onboardingRegisterCreatAccountButton));
        // message() stays null until a dialog with a message is showing.
        waitFor(() -> message() != null);
        assertEquals(activity.getString(R.string.onboardingSignUp_sign_up_error_email_exists), message());
        // Dismissing the dialog makes message() return null again, so later checks cannot read
        // this stale error.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.onboardingRegisterEmailEditText)).setText("bob@example.com");
        Finger.tap(activity.findViewById(R.id.onboardingRegisterCreatAccountButton));
        waitFor(() -> shown(activity) instanceof CongratFragment);
        assertEquals(activity.getString(R.string.onboardingAccountCreated_title, "bob"),
                ((TextView) activity.findViewById(R.id.onboardingCongratsNameTextView)).getText().toString());
        // After sign-up, User holds the new account's id, which finds it on the server.
        JsonObject bob = server.user(User.getInstance().getUserId());
        assertEquals("bob@example.com", bob.get("userEmail").getAsString());
        // The password is stored as the MD5 of what was typed, not as plain text.
        assertEquals(Util.convertToMd5("hunter2"), bob.get("md5Pwd").getAsString());
        // Country id 4 comes from the spinner's selection, left at the device's country.
        assertEquals(4, bob.get("countryId").getAsInt());

        Finger.tap(activity.findViewById(R.id.onboardingCongratsButton));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof OnboardingProfileFragment);
    }

    /**
     * Returns null when there is no latest dialog, when it is not showing, or when it has no
     * Material Dialogs message view.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Whichever fragment the activity's container holds now.
     */
    private static Fragment shown(OnboardingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
