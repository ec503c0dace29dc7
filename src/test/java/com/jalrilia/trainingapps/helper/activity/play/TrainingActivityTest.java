package com.jalrilia.trainingapps.helper.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.SplashScreenActivity;
import com.jalrilia.trainingapps.helper.activity.play.intervaltraining.ProfileTrainingActivity;
import com.jalrilia.trainingapps.helper.fragment.PlayFragment;
import com.jalrilia.trainingapps.helper.fragment.RemoteControllerFragment;
import com.jalrilia.trainingapps.helper.fragment.freeride.ui.main.FreeRideFragment;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import replacement.LocalServer;

/**
 * The training jobs from the main screen against the replacement server, with a simulated bike, as
 * a user goes: a route video from its details (ride, pause, resume, quit, the activity stored and
 * uploaded, the feedback asked for, then resumed to the video's end), a free ride, an interval
 * programme from the list, and a second screen (a presentation display) joining a ride.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    private LocalServer server;
    private ActivityController<BottomNavigationActivity> main;
    private ActivityController<TrainingActivity> training;
    private ActivityController<ProfileTrainingActivity> interval;

    @After
    public void close() {
        for (ActivityController<? extends AppCompatActivity> screen : new ActivityController[] {training, interval, main}) {
            if (screen == null) continue;
            Lifecycle.State state = screen.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) screen.destroy();
        }
        ProfileManager.getInstance().disable();
    }

    @Test
    public void rideARouteVideoPauseResumeQuitThenResumeItToItsEnd() throws Exception {
        mainScreen();
        openVideo(R.id.soloVideoCard, R.id.recyclerViewAllVideos, 0);
        startFromDetails(R.id.videoDetails2DiscoveryContainerCardView);
        healthNotice();
        TrainingActivity ride = training();
        PlayManager play = ride.playManagerInstance;
        assertTrue(ride.trainingFragment instanceof PlayFragment);

        // the video loads; the bike's first readings start the training, the video plays
        await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        await(() -> play.getPlayData().getVideoPositionMs() > 2000);

        // pause (back), then resume from the pause dialog
        ride.onBackPressed();
        View resume = await(() -> (View) ride.findViewById(R.id.playDialogPositiveButton));
        assertTrue(play.getPausedByUser());
        resume.performClick();
        idle();
        assertFalse(play.getPaused());
        long position = play.getPlayData().getVideoPositionMs();
        await(() -> play.getPlayData().getVideoPositionMs() > position + 1000);

        // the session kept in Room as it goes; pause again and quit: the unfinished session uploaded
        assertEquals(1, JalriliaDatabase.getInstance(ride).getJalriliaSessionV3Dao().getAll().size());
        ride.onBackPressed();
        await(() -> (View) ride.findViewById(R.id.playDialogNegativeButton)).performClick();
        idle();
        assertTrue(ride.isFinishing());
        await(() -> server.sessions().size() == 1);
        JsonObject uploaded = server.sessions().get(0);
        assertEquals(1, uploaded.get("video_id").getAsInt());
        assertTrue(uploaded.get("video_resume_time").getAsLong() > 2000);
        assertTrue(uploaded.getAsJsonArray("samples").size() > 2);
        await(() -> JalriliaDatabase.getInstance(ride).getJalriliaSessionV3Dao().getAll().isEmpty());
        back(training);

        // the main screen again: the feedback asked for once a training is over
        String asked = main.get().getString(R.string.dialog_app_feedback_message);
        AlertDialog feedback = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) instanceof TextView
                && asked.equals(((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString())
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the video's details offer the activity to resume; it goes on where it stopped, to the end
        main.get().onBackPressed();
        idle();
        preStart();
        RecyclerView resumable = await(() -> list(screen(), R.id.videoDetails2RecyclerView));
        row(resumable, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TrainingActivity again = training();
        assertTrue(again.getIntent().getBooleanExtra("is_resumable", false));
        PlayManager resumed = again.playManagerInstance;
        await(() -> resumed.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        await(() -> resumed.getPlayData().getVideoPositionMs() > 0);
        assertTrue(resumed.getPlayData().getVideoPositionMs() >= uploaded.get("video_resume_time").getAsLong());
        View end = ride(() -> resumed.getTrainingStatus() == PlayManager.TrainingStatus.FINISH ? again.findViewById(R.id.playDialogNegativeButton) : null);
        await(() -> server.sessions().size() == 2);
        assertEquals(uploaded.get("activity_id"), server.sessions().get(1).get("activity_id"));
        end.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aCoachingVideoPlaysItsIntervalsToItsEnd() throws Exception {
        mainScreen();
        openVideo(R.id.soloCoachingCard, R.id.listVideoCoachingRecyclerView, 0);
        startFromDetails(0);
        healthNotice();
        TrainingActivity ride = training();
        PlayManager play = ride.playManagerInstance;
        assertEquals(PlayManager.TrainingMode.COACHING, ride.trainingMode);
        await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        assertEquals(50, play.getPlayData().getCurrentCoachingInterval().getResistancePercentage());

        // the intervals follow the video (23 minutes) to its end: the training finished and uploaded
        ride(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.FINISH ? play : null);
        await(() -> server.sessions().size() == 1);
        assertEquals(1, server.sessions().get(0).get("video_coaching_id").getAsInt());
    }

    @Test
    public void aFreeRideStartsWithTheBikeAndIsUploadedWhenLeft() throws Exception {
        mainScreen();
        main.get().findViewById(R.id.browse).performClick();
        idle();
        screen().requireView().findViewById(R.id.soloFreeRideCard).performClick();
        TrainingActivity ride = training();
        assertTrue(ride.trainingFragment instanceof FreeRideFragment);
        PlayManager play = ride.playManagerInstance;
        await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        await(() -> play.getPlayData().getUserDistance() > 0);

        ride.onBackPressed();
        await(() -> (View) ride.findViewById(R.id.playDialogFreerideResume)).performClick();
        idle();
        assertFalse(play.getPaused());
        ride.onBackPressed();
        await(() -> (View) ride.findViewById(R.id.playDialogFreerideQuit)).performClick();
        assertTrue(ride.isFinishing());
        await(() -> server.sessions().size() == 1);
        JsonObject uploaded = server.sessions().get(0);
        assertTrue(uploaded.get("video_id").isJsonNull());
        assertTrue(uploaded.getAsJsonArray("samples").size() > 0);
    }

    @Test
    public void anIntervalProgrammeShowsItsDialAndRunsFromTheList() throws Exception {
        mainScreen();
        main.get().findViewById(R.id.browse).performClick();
        idle();
        screen().requireView().findViewById(R.id.soloIntervalsCard).performClick();
        RecyclerView programmes = await(() -> list(screen(), R.id.intervalTrainingRecyclerView));
        await(() -> programmes.getAdapter().getItemCount() == 2);
        row(programmes, 0).performClick();
        Intent next = await(() -> shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        interval = Robolectric.buildActivity(ProfileTrainingActivity.class, next).setup();
        ProfileTrainingActivity programme = interval.get();
        idle();
        // the dial shows the Application's resistance indicator images
        assertNotNull(((ImageView) programme.findViewById(R.id.dial)).getDrawable());
        assertNotNull(((ImageView) programme.findViewById(R.id.dialValues)).getDrawable());

        Dialog start = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.llIntervalModeStandard).performClick();
        start.findViewById(R.id.playDialogSettingsPositiveButton).performClick();
        ViewGroup chart = programme.findViewById(R.id.llChart);
        await(() -> chart.getChildCount() > 0);
        programme.findViewById(R.id.btStart).performClick();
        TextView time = programme.findViewById(R.id.tvTrainingTime);
        String first = time.getText().toString();
        await(() -> !time.getText().toString().equals(first));
        await(() -> !"0".equals(((TextView) programme.findViewById(R.id.tvPower)).getText().toString()));
    }

    @Test
    public void aSecondScreenShowsTheVideoWhileThePhoneDrivesIt() throws Exception {
        mainScreen();
        openVideo(R.id.soloVideoCard, R.id.recyclerViewAllVideos, 0);
        startFromDetails(R.id.videoDetails2DiscoveryContainerCardView);
        healthNotice();
        TrainingActivity ride = training();
        await(() -> ride.playManagerInstance.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);

        // a presentation display (a TV) joins: the video goes there, the phone shows the controller
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        PlayFragment shown = (PlayFragment) await(() -> ride.getExternalDisplayFragment());
        assertTrue(ride.isMirroring());
        assertTrue(ride.trainingFragment instanceof RemoteControllerFragment);
        await(() -> shown.getView() != null && shown.requireView().isAttachedToWindow());
        assertEquals(id, shown.requireView().getDisplay().getDisplayId());
        PlayManager play = ride.playManagerInstance;
        await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        await(() -> play.getPlayData().getVideoPositionMs() > 2000);
    }

    // ---- the app as a user reaches it

    /** The signed-in user's main screen, the simulated bike of the catalogue as its equipment. */
    private BottomNavigationActivity mainScreen() throws Exception {
        server = LocalServer.start();
        server.signedIn("alice");
        Context app = RuntimeEnvironment.getApplication();
        // what the equipment screens save for a simulated model (technoId 99)
        JalriliaDatabase db = JalriliaDatabase.getInstance(app);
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
        Intent next = await(() -> {
            return shadowOf(splash).getNextStartedActivity();
        });
        main = Robolectric.buildActivity(BottomNavigationActivity.class, next).setup();
        idle();
        await(() -> User.getInstance().getSubscriptionIsActive() ? main : null);
        return main.get();
    }

    /** From the browse tab's card, the list's video at the position, its details shown. */
    private void openVideo(int entry, int list, int position) throws Exception {
        main.get().findViewById(R.id.browse).performClick();
        idle();
        screen().requireView().findViewById(entry).performClick();
        RecyclerView videos = await(() -> list(screen(), list));
        View card = row(videos, position);
        // the section cards take the tap on their card, the coaching ones on their container
        View container = card.findViewById(R.id.itemVideoContainerLinearLayout);
        (container != null ? container : card.findViewById(R.id.itemVideoCard)).performClick();
        await(() -> {
            TextView title = screen().getView() == null ? null : screen().requireView().findViewById(R.id.videoDetailsTitleTextView);
            return title != null && title.length() > 0 ? title : null;
        });
    }

    /** The details' start: the pre-start screen. */
    private View preStart() throws Exception {
        screen().requireView().findViewById(R.id.videoDetailsStartButton).performClick();
        return await(() -> screen().getView() == null ? null : screen().requireView().findViewById(R.id.videoDetails2StartButton));
    }

    /** From the details, the pre-start screen's mode card chosen (0: the video's own mode) and its start pressed. */
    private void startFromDetails(int mode) throws Exception {
        View start = preStart();
        if (mode != 0) screen().requireView().findViewById(mode).performClick();
        idle();
        start.performClick();
    }

    /** The health notice shown before the first training, accepted. */
    private void healthNotice() throws Exception {
        Dialog notice = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog ? ShadowDialog.getLatestDialog() : null);
        DialogActionExtKt.getActionButton((MaterialDialog) notice, WhichButton.POSITIVE).performClick();
    }

    /** The training screen closed: the main screen shown again. */
    private void back(ActivityController<TrainingActivity> closed) throws Exception {
        closed.pause().stop().destroy();
        training = null;
        main.restart().start().resume();
        idle();
    }

    /** The list's row at the position as the laid-out list shows it. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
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

    /** The browse tab's current screen. */
    private Fragment screen() {
        NavHostFragment host = (NavHostFragment) main.get().getSupportFragmentManager().findFragmentByTag("bottomNavigation#0");
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView() == null ? null : fragment.requireView().findViewById(id);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    /** The main looper and the clock move on by 50 ms; the app's threads (HTTP, player, timers) run meanwhile. */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Rides on, the clock five seconds ahead at each step, until found. */
    private static <T> T ride(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 400 && value == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            value = found.get();
        }
        assertNotNull(value);
        return value;
    }

    private static <T> T await(Supplier<T> found) throws InterruptedException {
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
