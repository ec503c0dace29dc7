/*
 * Runs the first-run intro with a local server and a freshly initialised application, with no
 * signed-in user and no isFirstTime flag written. The intent the splash starts names
 * PreOnboardingFragment in its targetFragment extra. The test turns the pages with the next
 * button, then taps start and checks the flag and the fragment shown.
 */
package com.jalrilia.trainingapps.helper.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.TrainingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import replacement.Finger;
import replacement.LocalServer;

/**
 * The first-run intro the splash opens: "next" turns the pages and hides itself on the last one,
 * whose start button ends the first run and opens the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreOnboardingFragmentTest {

    @Test
    public void theIntroEndsOnTheSignIn() throws Exception {
        LocalServer.start();
        TrainingApplication app = (TrainingApplication) RuntimeEnvironment.getApplication();
        app.initApplication();
        app.setApplicationParams();
        // A null intent starts the splash with no extras.
        Intent intent = Onboarding.splash(null);
        assertEquals(PreOnboardingFragment.class.getName(), intent.getStringExtra("targetFragment"));
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View next = activity.findViewById(R.id.preOnboardingNextTextview);
        // Four taps move the pager from item 0 to item 4, where the next button is gone.
        for (int i = 0; i < 4; i++)
            Finger.tap(next);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.preOnboardingViewPager)).getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        // the page slides in: the pager moves as the screen draws its frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A 360x640 bitmap is simply something for the view tree to draw into.
        next.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));

        Finger.tap(activity.findViewById(R.id.preOnboardingStartButton));
        shadowOf(Looper.getMainLooper()).idle();
        // The default of true means a false result can only come from a value the start button
        // wrote.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFirstTime", true));
        // The sign-in is the LoginFragment placed in the activity's fragment container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof LoginFragment);
    }
}
