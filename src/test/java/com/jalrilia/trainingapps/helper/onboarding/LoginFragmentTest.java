package com.jalrilia.trainingapps.helper.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrilia.api.helper.User;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.TrainingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in with e-mail and password asks for both fields before it calls the API. (With both, the
 * API refuses the application, which holds no key, with 403, and the app's client reboots the
 * process on a 403: that path ends the test run, so it is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void signInWithoutPasswordIsRefusedBeforeAnyCall() {
        TrainingApplication app = (TrainingApplication) RuntimeEnvironment.getApplication();
        app.initApplication();
        app.setApplicationParams();
        Intent intent = new Intent(app, OnboardingActivity.class).putExtra("targetFragment", LoginFragment.class.getName());
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText("alice");
        activity.findViewById(R.id.onboardingLoginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.onboardingSignUp_sign_up_error_empty_field),
                ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString());
        assertFalse(User.getInstance().isConnected());
    }
}
