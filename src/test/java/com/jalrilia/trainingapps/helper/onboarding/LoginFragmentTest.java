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

import com.jalrilia.api.helper.JalriliaApi;
import com.jalrilia.api.helper.JalriliaApiListener;
import com.jalrilia.api.helper.User;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.ReplacementServerRule;
import com.jalrilia.trainingapps.helper.TrainingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in with e-mail and password. The application holds no key, so the API gives it no
 * application token and refuses the sign-in: the screen says so and no user is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void signInIsRefusedWithoutAnApplicationToken() throws Exception {
        TrainingApplication app = (TrainingApplication) RuntimeEnvironment.getApplication();
        ReplacementServerRule.pointAt(app);
        app.initApplication();
        app.setApplicationParams();
        JalriliaApi.getInstance().init(app, new JalriliaApiListener() {
            public void onReady() {}
            public void onError(int errorCode, String extra) {}
            public void onInternetDisabled() {}
            public void onVersionCompatible() {}
            public void onVersionCompatibleUpdateAvailable() {}
        }, "en");
        User.getInstance().setContext(app);

        Intent intent = new Intent(app, OnboardingActivity.class).putExtra("targetFragment", LoginFragment.class.getName());
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText("alice");
        ((EditText) activity.findViewById(R.id.onboardingLoginPasswordEditText)).setText("secret");
        activity.findViewById(R.id.onboardingLoginButton).performClick();

        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message) == null)
                dialog = null;
        }
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.onboardingSignIn_sign_in_error_message),
                ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString());
        assertFalse(User.getInstance().isConnected());
    }
}
