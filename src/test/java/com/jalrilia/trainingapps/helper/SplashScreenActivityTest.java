package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalrilia.api.helper.swarm.SwarmDialog;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.LocalServer;

/**
 * The launch against the replacement server: the app's Application fills the parameters, the
 * splash starts the API with the app's key, and a first launch opens the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void firstLaunchStartsTheApiAndOpensTheIntro() throws Exception {
        LocalServer.start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        ApplicationParams params = ApplicationParams.getInstance();
        assertTrue(params.isFeatureNameJalrilia());
        assertTrue(params.getEquipmentAllowed().length > 0);
        assertEquals(SwarmDialog.AUTH_TYPE.JALRILIA, params.getAuthType());

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
