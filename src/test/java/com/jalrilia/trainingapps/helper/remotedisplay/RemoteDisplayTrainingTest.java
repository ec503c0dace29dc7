package com.jalrilia.trainingapps.helper.remotedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.remotedisplay.service.ServiceSocket;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.SplashScreenActivity;
import com.jalrilia.trainingapps.helper.activity.play.PlayManager;
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;
import com.jalrilia.trainingapps.helper.fragment.RemoteControllerFragment;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import replacement.LocalServer;

/**
 * Remote display (job 15), as a user goes with a simulated bike: the settings tab pairs a browser
 * by its code (the replacement plays the browser over socket.io), a video started from its details
 * is driven on it (loaded, played, its time coming back each second), and the activity is uploaded.
 * The app's ServiceSocket gets each command the app starts it with, as Android hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDisplayTrainingTest {

    private LocalServer server;
    private ActivityController<BottomNavigationActivity> main;
    private ActivityController<TrainingActivity> training;
    private ServiceController<ServiceSocket> socket;
    private int commands;

    @Before
    public void newProcess() {
        ApplicationParams.getInstance().setJalriliaFeatureName(null);
    }

    @After
    public void close() {
        if (training != null && !training.get().isDestroyed()) training.pause().stop().destroy();
        if (main != null && training != null) main.destroy();
        else if (main != null) main.pause().stop().destroy();
        if (socket != null) socket.destroy();
        ProfileManager.getInstance().disable();
    }

    @Test
    public void pairABrowserByItsCodeDriveTheVideoThereAndUploadTheActivity() throws Exception {
        mainScreen();

        // settings tab: the remote display, a browser added by its code
        main.get().findViewById(R.id.plus).performClick();
        idle();
        screen(4).requireView().findViewById(R.id.settingsRemoteDisplayView).performClick();
        idle();
        screen(4).requireView().findViewById(R.id.remoteDeviceAddButton).performClick();
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogCustomViewExtKt.getCustomView(add).findViewById(R.id.remoteDisplayCodeSettingsButton).performClick();
        MaterialDialog code = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(code).setText("123456");
        DialogActionExtKt.getActionButton(code, WhichButton.POSITIVE).performClick();
        await(() -> RemoteDisplayManager.INSTANCE.isConnectedToTheBrowser());
        assertEquals("123456", RemoteDisplayManager.INSTANCE.getCurrentRemoteAssociate().getBrowserId());
        RecyclerView displays = screen(4).requireView().findViewById(R.id.remoteDevicesRecyclerView);
        assertEquals(1, JalriliaDatabase.getInstance(main.get()).getJalriliaRemoteDeviceDao().getJalriliaRemoteDevices().size());
        assertNotNull(displays.getAdapter());

        // a route video from the browse tab, ridden in discovery mode: the remote controller
        main.get().findViewById(R.id.browse).performClick();
        idle();
        screen(0).requireView().findViewById(R.id.soloVideoCard).performClick();
        RecyclerView videos = await(() -> {
            RecyclerView l = screen(0).getView() == null ? null : screen(0).requireView().findViewById(R.id.recyclerViewAllVideos);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 0 ? l : null;
        });
        RecyclerView.ViewHolder holder = videos.getAdapter().createViewHolder(videos, videos.getAdapter().getItemViewType(0));
        videos.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.itemVideoCard).performClick();
        await(() -> {
            TextView title = screen(0).getView() == null ? null : screen(0).requireView().findViewById(R.id.videoDetailsTitleTextView);
            return title != null && title.length() > 0 ? title : null;
        });
        screen(0).requireView().findViewById(R.id.videoDetailsStartButton).performClick();
        View start = await(() -> screen(0).getView() == null ? null : (View) screen(0).requireView().findViewById(R.id.videoDetails2StartButton));
        screen(0).requireView().findViewById(R.id.videoDetails2DiscoveryContainerCardView).performClick();
        idle();
        start.performClick();
        Dialog notice = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != code
                ? ShadowDialog.getLatestDialog() : null);
        DialogActionExtKt.getActionButton((MaterialDialog) notice, WhichButton.POSITIVE).performClick();

        // the browser loads and plays the video; its time comes back each second
        TrainingActivity ride = training();
        PlayManager play = ride.playManagerInstance;
        assertTrue(ride.trainingFragment instanceof RemoteControllerFragment);
        await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        await(() -> RemoteDisplayManager.INSTANCE.getVideoTime() >= 2000);
        await(() -> play.getPlayData().getVideoPositionS() >= 1); // the training's own clock has taken it

        // quit from the pause dialog: the activity uploaded with where the browser's video stopped
        ride.onBackPressed();
        await(() -> (View) ride.findViewById(R.id.playDialogNegativeButton)).performClick();
        idle();
        assertTrue(ride.isFinishing());
        await(() -> server.sessions().size() == 1);
        JsonObject uploaded = server.sessions().get(0);
        assertEquals(1, uploaded.get("video_id").getAsInt());
        assertTrue(uploaded.get("video_resume_time").getAsLong() > 0);
    }

    // ---- the app as a user reaches it

    /** The signed-in user's main screen, the simulated bike of the catalogue as its equipment. */
    private void mainScreen() throws Exception {
        server = LocalServer.start();
        server.signedIn("alice");
        Context app = RuntimeEnvironment.getApplication();
        // what the equipment screens save for a simulated model (technoId 99)
        JalriliaDatabase db = JalriliaDatabase.getInstance(app);
        db.getJalriliaRemoteDeviceDao().deleteAll();
        JalriliaProfile profile = new JalriliaProfile();
        profile.setName("Simulated bike");
        profile.setManufacturerId(1);
        profile.setManufacturerName("Jalrilia");
        profile.setModelId(1);
        profile.setModelName("Simulated bike");
        long profileId = db.getJalriliaProfileDao().insert(profile);
        JalriliaEquipment bike = new JalriliaEquipment();
        bike.setName("Simulated bike");
        bike.setConnectionString("");
        bike.setUniqueId("1");
        bike.setJalriliaEquipmentId(Equipment.JALRILIA_EQUIPMENT_ID_MOCK_BIKE);
        bike.setProfileId(profileId);
        bike.setPrimaryForAProfile(true);
        bike.setEquipmentType("TYPE_BIKE");
        bike.setActivityType(1);
        db.getJalriliaEquipmentDao().insert(bike);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("currentProfileId", profileId).commit();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        main = Robolectric.buildActivity(BottomNavigationActivity.class, next).setup();
        idle();
    }

    /** The training screen the app starts. */
    private TrainingActivity training() throws Exception {
        Intent next = await(() -> shadowOf(main.get()).getNextStartedActivity());
        assertEquals(TrainingActivity.class.getName(), next.getComponent().getClassName());
        main.pause().stop();
        training = Robolectric.buildActivity(TrainingActivity.class, next).setup();
        idle();
        return training.get();
    }

    /** The tab's current screen. */
    private Fragment screen(int tab) {
        NavHostFragment host = (NavHostFragment) main.get().getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + tab);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The main looper and the clock move on by 50 ms; the app's threads (HTTP, sockets, timers)
     * run meanwhile, and the commands the app started the socket service with reach it.
     */
    private void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (command.getComponent() == null || !ServiceSocket.class.getName().equals(command.getComponent().getClassName())) continue;
            if (socket == null) socket = Robolectric.buildService(ServiceSocket.class).create();
            socket.get().onStartCommand(command, 0, ++commands);
        }
    }

    private <T> T await(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 400 && (value == null || Boolean.FALSE.equals(value)); i++) {
            idle();
            value = found.get();
        }
        assertNotNull(value);
        assertNotEquals(Boolean.FALSE, value);
        return value;
    }
}
