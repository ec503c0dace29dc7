package com.jalrilia.trainingapps.helper.onboarding;

import static com.jalrilia.trainingapps.helper.onboarding.Onboarding.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.Util;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import replacement.Finger;
import replacement.LocalServer;

/**
 * A forgotten password: the server "mails" (prints) the recovery link; the link, opened as the
 * app's notification opens it, shows the new-password screen, which sets the password and signs
 * the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordFragmentTest {

    @Test
    public void theRecoveryLinkSetsANewPassword() throws Exception {
        LocalServer server = LocalServer.start();
        int alice = server.signUp("alice", "alice@example.com", "forgotten");
        Onboarding.splash(new Intent());
        OnboardingActivity forgotten = Onboarding.launch(OnboardingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnboardingActivity.class).putExtra("targetFragment", ForgottenPasswordFragment.class.getName()));
        ((EditText) forgotten.findViewById(R.id.onboardingForgottenPasswordUsernameEditText)).setText("alice@example.com");
        // The original stream is kept so that it can be put back once the link has been printed.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // The autoflush PrintStream writes into the buffer, so the server's printed "mail" can be
        // searched afterwards.
        System.setOut(new PrintStream(mail, true));
        try {
            Finger.tap(forgotten.findViewById(R.id.onboardingForgottenPasswordResetButton));
            TextView info = forgotten.findViewById(R.id.onboardingForgottenPasswordInfoTextView);
            // Waiting for the "sent" text ensures the server has printed the link before
            // System.out is restored.
            waitFor(() -> forgotten.getString(R.string.onboardingLostPassword_email_sent).equals(info.getText().toString()));
        } finally {
            // Restoring in finally keeps later output from going to the buffer, even if the wait
            // fails.
            System.setOut(out);
        }
        // \S+ takes the link up to its first whitespace.
        Matcher link = Pattern.compile("jalrilia://\\S+").matcher(mail.toString());
        // On failure, the message shows everything that was captured.
        assertTrue(mail.toString(), link.find());

        // The link is passed in the extra that the splash reads, and the intent the splash starts
        // is what launches onboarding.
        OnboardingActivity activity = Onboarding.launch(OnboardingActivity.class,
                Onboarding.splash(new Intent().putExtra("extra_notification_url_scheme", link.group())));
        ((EditText) activity.findViewById(R.id.onboardingLostPasswordEditText)).setText("remembered");
        ((EditText) activity.findViewById(R.id.onboardingConfirmLostPasswordEditText)).setText("remembered");
        Finger.tap(activity.findViewById(R.id.onboardingResetLostPasswordButton));
        // The success dialog appears asynchronously, so the test polls until one is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.onboardingNewPassword_succes_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server keeps the password as an MD5 digest, so the new password is hashed with the
        // app's own helper before comparing.
        assertEquals(Util.convertToMd5("remembered"), server.user(alice).get("md5Pwd").getAsString());
        // The reset also signs the user in.
        assertEquals(alice, User.getInstance().getUserId());

        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Runs the click's posted work so that the next activity has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BottomNavigationActivity.class.getName(), home.getComponent().getClassName());
    }
}
