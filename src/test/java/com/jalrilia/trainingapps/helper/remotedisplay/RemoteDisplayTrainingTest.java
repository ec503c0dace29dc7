package com.jalrilia.trainingapps.helper.remotedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.activity.play.PlayManager;
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;
import com.jalrilia.trainingapps.helper.activity.play.TrainingScreen;
import com.jalrilia.trainingapps.helper.fragment.RemoteControllerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.Finger;

/**
 * Remote display, as a user goes with a simulated bike: the settings tab pairs a browser
 * by its code (the replacement plays the browser over socket.io), a video started from its details
 * is driven on it (loaded, played, its time coming back each second), and the activity is uploaded.
 * The app's ServiceSocket gets each command the app starts it with, as Android hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDisplayTrainingTest {

    private final TrainingScreen app = new TrainingScreen();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void pairABrowserByItsCodeDriveTheVideoThereAndUploadTheActivity() throws Exception {
        app.open();

        // settings tab: the remote display, a browser added by its code
        MainScreen.select(app.main.get(), R.id.plus);
        Finger.tap(app.screen().requireView().findViewById(R.id.settingsRemoteDisplayView));
        Finger.tap(app.screen().requireView().findViewById(R.id.remoteDeviceAddButton));
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        Finger.tap(DialogCustomViewExtKt.getCustomView(add).findViewById(R.id.remoteDisplayCodeSettingsButton));
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(code).setText("123456");
        Finger.tap(DialogActionExtKt.getActionButton(code, WhichButton.POSITIVE));
        app.await(() -> RemoteDisplayManager.INSTANCE.isConnectedToTheBrowser());
        assertEquals("123456", RemoteDisplayManager.INSTANCE.getCurrentRemoteAssociate().getBrowserId());
        RecyclerView displays = app.screen().requireView().findViewById(R.id.remoteDevicesRecyclerView);
        assertEquals(1, JalriliaDatabase.getInstance(app.main.get()).getJalriliaRemoteDeviceDao().getJalriliaRemoteDevices().size());
        assertNotNull(displays.getAdapter());

        // a route video from the browse tab, ridden in discovery mode: the remote controller
        TrainingActivity ride = app.ride(R.id.soloVideoCard, R.id.recyclerViewAllVideos, R.id.videoDetails2DiscoveryContainerCardView);
        PlayManager play = ride.playManagerInstance;
        assertTrue(ride.trainingFragment instanceof RemoteControllerFragment);

        // the browser loads and plays the video; its time comes back each second
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        app.await(() -> RemoteDisplayManager.INSTANCE.getVideoTime() >= 2000);
        app.await(() -> play.getPlayData().getVideoPositionS() >= 1); // the training's own clock has taken it

        // quit from the pause dialog: the activity uploaded with where the browser's video stopped
        JsonObject uploaded = app.quit(ride);
        assertEquals(1, uploaded.get("video_id").getAsInt());
        assertTrue(uploaded.get("video_resume_time").getAsLong() > 0);
    }
}
