/*
 * Checks when the shared AppFeedBackManager.INSTANCE asks for a rating or for feedback.
 * addTrainingCount records each training with its length, 300 being five minutes. The rating needs
 * five trainings of at least that length and, after "later", five more. Feedback is due after any
 * training, but only until its dialog has been shown once. Each test builds its own themed
 * activity and passes it to every call.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppFeedBackManagerTest {

    /**
     * One singleton serves every test; each test reads it through the activity it builds.
     */
    private final AppFeedBackManager manager = AppFeedBackManager.INSTANCE;

    private AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompatActivity without an AppCompat theme
        // fails in onCreate.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void theRatingIsAskedAfterFiveTrainingsOfFiveMinutes() {
        AppCompatActivity activity = activity();
        for (int i = 0; i < 4; i++) {
            manager.addTrainingCount(activity, 300);
        }
        // 299 s falls one second short, so only four qualifying trainings are counted so far and
        // no rating is due.
        manager.addTrainingCount(activity, 299);
        assertFalse(manager.mustShowRating(activity));

        // A longer training counts as one more, making five.
        manager.addTrainingCount(activity, 1800);
        assertTrue(manager.mustShowRating(activity));
    }

    @Test
    public void laterAsksAgainOnlyAfterFiveMoreTrainings() {
        AppCompatActivity activity = activity();
        for (int i = 0; i < 5; i++) {
            manager.addTrainingCount(activity, 600);
        }
        manager.showRatingDialog(activity, "market://details?id=com.jalrilia.trainingapps.helper");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs what the click posted to the main thread before the state is read.
        shadowOf(Looper.getMainLooper()).idle();

        // After "later" the count starts over, so the five earlier trainings no longer bring the
        // rating back.
        assertFalse(manager.mustShowRating(activity));
        for (int i = 0; i < 5; i++) {
            manager.addTrainingCount(activity, 600);
        }
        assertTrue(manager.mustShowRating(activity));
    }

    @Test
    public void theFeedbackIsAskedOnceAfterAnyTraining() {
        AppCompatActivity activity = activity();
        assertFalse(manager.mustShowFeedback(activity));

        // A ten-second training is enough for feedback, unlike the rating.
        manager.addTrainingCount(activity, 10);
        assertTrue(manager.mustShowFeedback(activity));

        manager.showFeedBackDialog(activity);
        // Once the feedback dialog has been shown, a further training does not make it due again.
        manager.addTrainingCount(activity, 10);
        assertFalse(manager.mustShowFeedback(activity));
    }
}
