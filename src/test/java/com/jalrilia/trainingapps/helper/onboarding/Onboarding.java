package com.jalrilia.trainingapps.helper.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalrilia.trainingapps.helper.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The onboarding tests' steps: the splash as the app starts, and waiting for the app's calls. */
final class Onboarding {

    /** Runs the main looper until the condition holds (the app's HTTP runs on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** The splash (it starts the API) opened with these extras; gives the intent of the screen it opens. */
    static Intent splash(Intent extras) throws InterruptedException {
        Robolectric.buildActivity(SplashScreenActivity.class, extras).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
