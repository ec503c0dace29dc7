package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.api.helper.swarm.SwarmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import replacement.ReplacementServer;

/**
 * The launch against the replacement server: the app's Application fills the parameters, the
 * splash starts the API, and the API refuses the application, whose key and secret the code does not hold.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launchFillsTheParametersAndStopsAtTheRefusedApplication() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        ReplacementServer.main(new String[]{String.valueOf(port)});
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PreferencesConstants.ALTERNATE_SERVER_URL, "http://127.0.0.1:" + port).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        ApplicationParams params = ApplicationParams.getInstance();
        assertTrue(params.isFeatureNameJalrilia());
        assertTrue(params.getEquipmentAllowed().length > 0);
        assertEquals(SwarmDialog.AUTH_TYPE.JALRILIA, params.getAuthType());

        AlertDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.error_launch_app_unable_start_jalrilia_api_title),
                shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
