package com.jalrilia.trainingapps.helper.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaSessionDataV3;
import com.jalrilia.api.helper.model.JalriliaSessionV3;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.PlayerFragmentExo;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.activity.play.intervaltraining.ProfileTrainingActivity;
import com.jalrilia.trainingapps.helper.activity.play.object.VideoTransfert;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import replacement.Finger;

/**
 * The training jobs from the main screen against the replacement server, with a simulated bike, as
 * a user goes: a route video from its details (ride, pause, resume, quit, the activity stored and
 * uploaded, the feedback asked for, then resumed to the video's end), a ride left unsent whose
 * activity is gone, a free ride, an interval programme from the list, and a second screen (a
 * presentation display) joining a ride.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    private final TrainingScreen app = new TrainingScreen();
    private ActivityController<ProfileTrainingActivity> interval;

    @After
    public void close() {
        TrainingScreen.end(interval);
        app.close();
    }

    @Test
    public void rideARouteVideoPauseResumeQuitThenResumeItToItsEnd() throws Exception {
        app.open();
        TrainingActivity ride = app.ride(R.id.soloVideoCard, R.id.recyclerViewAllVideos, R.id.videoDetails2DiscoveryContainerCardView);
        PlayManager play = ride.playManagerInstance;
        assertTrue(ride.trainingFragment instanceof PlayFragment);

        // the video loads; the bike's first readings start the training, the video plays
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        app.await(() -> play.getPlayData().getVideoPositionMs() > 2000);

        // the dashboard shows the power; the resistance panel's + makes the ride one step harder
        app.power(ride);
        TextView resistance = ride.findViewById(R.id.screenTrainingChartsInteractivePesistanceTextview);
        String before = resistance.getText().toString();
        float offset = ProfileManager.getInstance().getPrimaryEquipment().getLevelOffset();
        Finger.tap(ride.findViewById(R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton));
        assertTrue(ProfileManager.getInstance().getPrimaryEquipment().getLevelOffset() > offset);
        assertFalse(before.equals(resistance.getText().toString()));

        // pause by the timer's button, then resume from the pause dialog
        View resume = app.pause(ride, R.id.playDialogPositiveButton);
        assertTrue(play.getPausedByUser());
        Finger.tap(resume);
        app.idle();
        assertFalse(play.getPaused());
        long position = play.getPlayData().getVideoPositionMs();
        app.await(() -> play.getPlayData().getVideoPositionMs() > position + 1000);

        // the session kept in Room as it goes; pause again and quit: the unfinished session uploaded
        assertEquals(1, JalriliaDatabase.getInstance(ride).getJalriliaSessionV3Dao().getAll().size());
        JsonObject uploaded = app.quit(ride);
        assertEquals(1, uploaded.get("video_id").getAsInt());
        assertTrue(uploaded.get("video_resume_time").getAsLong() > 2000);
        assertTrue(uploaded.getAsJsonArray("samples").size() > 2);
        app.await(() -> JalriliaDatabase.getInstance(ride).getJalriliaSessionV3Dao().getAll().isEmpty());
        back(app.training);

        // the main screen again: the feedback asked for once a training is over
        String asked = app.main.get().getString(R.string.dialog_app_feedback_message);
        AlertDialog feedback = app.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) instanceof TextView
                && asked.equals(((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)).getText().toString())
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        Finger.tap(feedback.getButton(AlertDialog.BUTTON_POSITIVE));

        // the video's details offer the activity to resume; it goes on where it stopped, to the end
        app.main.get().onBackPressed();
        app.idle();
        app.preStart();
        RecyclerView resumable = app.await(() -> app.list(R.id.videoDetails2RecyclerView));
        Finger.tap(app.row(resumable, 0));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TrainingActivity again = app.training();
        assertTrue(again.getIntent().getBooleanExtra("is_resumable", false));
        PlayManager resumed = again.playManagerInstance;
        app.await(() -> resumed.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        app.await(() -> resumed.getPlayData().getVideoPositionMs() > 0);
        assertTrue(resumed.getPlayData().getVideoPositionMs() >= uploaded.get("video_resume_time").getAsLong());
        View end = ride(() -> resumed.getTrainingStatus() == PlayManager.TrainingStatus.FINISH ? again.findViewById(R.id.playDialogNegativeButton) : null);
        app.await(() -> app.server.sessions().size() == 2);
        assertEquals(uploaded.get("activity_id"), app.server.sessions().get(1).get("activity_id"));
        // the app left, then back over the summary: the ended ride, uploaded, records nothing more
        app.await(() -> JalriliaDatabase.getInstance(again).getJalriliaSessionV3Dao().getAll().isEmpty());
        app.training.pause().resume();
        for (int i = 0; i < 60; i++) app.idle();
        assertTrue(JalriliaDatabase.getInstance(again).getJalriliaSessionDataV3Dao().getAll().isEmpty());
        Finger.tap(end);
        assertTrue(again.isFinishing());
    }

    @Test
    public void thePlaySettingsOpenWhenTheScreenIsRebuiltAreClosedAndTheRideGoesOn() throws Exception {
        app.open();
        TrainingActivity ride = app.ride(R.id.soloVideoCard, R.id.recyclerViewAllVideos, R.id.videoDetails2DiscoveryContainerCardView);
        app.await(() -> ride.playManagerInstance.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);

        // the timer bar's settings button: the play settings over the paused ride
        Finger.tap(ride.findViewById(R.id.settingsButton));
        app.await(() -> (View) ride.findViewById(R.id.playSettingsSaveButton));

        // the screen rebuilt (as after a change of the system's settings): its ride goes on, the settings closed
        app.training.recreate();
        TrainingActivity turned = app.training.get();
        PlayManager play = turned.playManagerInstance;
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        app.await(() -> play.getPlayData().getVideoPositionMs() > 2000);
        assertNull(turned.findViewById(R.id.playSettingsSaveButton));
    }

    @Test
    public void aRideLeftUnsentWhoseActivityIsGoneIsSentOnceAsANewActivity() throws Exception {
        // a resumed ride kept in Room, unsent, its activity since deleted on the server
        JalriliaDatabase db = JalriliaDatabase.getInstance(RuntimeEnvironment.getApplication());
        JalriliaSessionV3 left = new JalriliaSessionV3();
        left.setActivityId(999999);
        left.setVideoId(1);
        left.setTrainingMode(PlayManager.TrainingMode.DISCOVERY.getStringValue());
        left.setEquipmentMode("simulation");
        JalriliaSessionDataV3 sample = new JalriliaSessionDataV3();
        sample.setSessionId(db.getJalriliaSessionV3Dao().insert(left));
        db.getJalriliaSessionDataV3Dao().insert(sample);

        // the main screen sends it: refused (404), sent again as a new activity, then no longer kept
        app.open();
        app.await(() -> app.server.sessions().size() == 1 && db.getJalriliaSessionV3Dao().getAll().isEmpty());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aCoachingVideoPlaysItsIntervalsToItsEnd() throws Exception {
        // the video chosen with the phone upright (the main screen's lists and the details), ridden on its side
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        app.open();
        app.openVideo(R.id.soloCoachingCard, R.id.listVideoCoachingRecyclerView);
        app.startFromDetails(0);
        app.healthNotice();
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        TrainingActivity ride = app.training();
        PlayManager play = ride.playManagerInstance;
        assertEquals(PlayManager.TrainingMode.COACHING, ride.trainingMode);
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        assertEquals(50, play.getPlayData().getCurrentCoachingInterval().getResistancePercentage());

        // on its side too: the power shown, the pause by the timer's button and the resume from the dialog
        app.power(ride);
        Finger.tap(app.pause(ride, R.id.playDialogPositiveButton));
        app.idle();
        assertFalse(play.getPaused());

        // the intervals follow the video (23 minutes) to its end: the training finished and uploaded
        ride(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.FINISH ? play : null);
        app.await(() -> app.server.sessions().size() == 1);
        assertEquals(1, app.server.sessions().get(0).get("video_coaching_id").getAsInt());
    }

    @Test
    public void aFreeRideStartsWithTheBikeAndIsUploadedWhenLeft() throws Exception {
        app.open();
        MainScreen.select(app.main.get(), R.id.browse);
        Finger.tap(app.screen().requireView().findViewById(R.id.soloFreeRideCard));
        TrainingActivity ride = app.training();
        assertTrue(ride.trainingFragment instanceof FreeRideFragment);
        PlayManager play = ride.playManagerInstance;
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        app.await(() -> play.getPlayData().getUserDistance() > 0);

        // the bike's power shown in the window
        TextView power = ride.findViewById(R.id.valueWatts);
        app.await(() -> power.length() > 0);
        TrainingScreen.inWindow(power);
        assertTrue(power.getText().toString().matches("\\d+"));

        // the incline one step up with +, then down with -: shown, then sent to the bike
        Equipment bike = ProfileManager.getInstance().getPrimaryEquipment();
        Finger.tap(ride.findViewById(R.id.buttonMoreResistance));
        assertEquals("1.0", ((TextView) ride.findViewById(R.id.textViewSlope)).getText().toString());
        app.await(() -> bike.getmTargetSlope() == 1f);
        assertEquals("1", ((TextView) ride.findViewById(R.id.valueSlopePeriod)).getText().toString());
        Finger.tap(ride.findViewById(R.id.buttonLessResistance));
        app.await(() -> bike.getmTargetSlope() == 0f);

        // pause with its button, resume from the pause dialog
        Finger.tap(ride.findViewById(R.id.buttonPauseOrStart));
        assertTrue(play.getPausedByUser());
        Finger.tap(app.await(() -> (View) ride.findViewById(R.id.playDialogFreerideResume)));
        app.idle();
        assertFalse(play.getPaused());
        ride.onBackPressed();
        Finger.tap(app.await(() -> (View) ride.findViewById(R.id.playDialogFreerideQuit)));
        assertTrue(ride.isFinishing());
        app.await(() -> app.server.sessions().size() == 1);
        JsonObject uploaded = app.server.sessions().get(0);
        assertTrue(uploaded.get("video_id").isJsonNull());
        assertTrue(uploaded.getAsJsonArray("samples").size() > 0);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIntervalProgrammeShowsItsDialAndRunsFromTheList() throws Exception {
        app.open();
        MainScreen.select(app.main.get(), R.id.browse);
        Finger.tap(app.screen().requireView().findViewById(R.id.soloIntervalsCard));
        RecyclerView programmes = app.await(() -> app.list(R.id.intervalTrainingRecyclerView));
        app.await(() -> programmes.getAdapter().getItemCount() == 2);
        Finger.tap(app.row(programmes, 0));
        Intent next = app.await(() -> shadowOf(app.main.get()).getNextStartedActivity());
        app.main.pause().stop();
        interval = Robolectric.buildActivity(ProfileTrainingActivity.class, next).setup();
        ProfileTrainingActivity programme = interval.get();
        app.idle();
        // the dial shows the Application's resistance indicator images
        assertNotNull(((ImageView) programme.findViewById(R.id.dial)).getDrawable());
        assertNotNull(((ImageView) programme.findViewById(R.id.dialValues)).getDrawable());

        Dialog start = ShadowDialog.getLatestDialog();
        Finger.tap(start.findViewById(R.id.llIntervalModeStandard));
        Finger.tap(start.findViewById(R.id.playDialogSettingsPositiveButton));
        ViewGroup chart = programme.findViewById(R.id.llChart);
        app.await(() -> chart.getChildCount() > 0);
        Finger.tap(programme.findViewById(R.id.btStart));
        TextView time = programme.findViewById(R.id.tvTrainingTime);
        String first = time.getText().toString();
        app.await(() -> !time.getText().toString().equals(first));
        // the power the bike gives, shown in the window
        TextView power = programme.findViewById(R.id.tvPower);
        app.await(() -> power.getText().toString().matches("[1-9][0-9]*"));
        TrainingScreen.inWindow(power);

        // + raises the programme's difficulty by 5 %, written on the next second
        TextView difficulty = programme.findViewById(R.id.tvIncline);
        int before = Integer.parseInt(app.await(() -> difficulty.getText().toString().matches("[0-9]+") ? difficulty.getText().toString() : null));
        Finger.tap(programme.findViewById(R.id.btTrainingTimePlus));
        app.await(() -> difficulty.getText().toString().equals(String.valueOf(before + 5)));

        // the toolbar's pause, then its back arrow: the paused summary, quit
        Finger.tap(programme.findViewById(R.id.pause));
        assertEquals(programme.getString(R.string.playVideo_resume), ((TextView) programme.findViewById(R.id.btStart)).getText().toString());
        Toolbar toolbar = programme.findViewById(R.id.profileTrainingToolbar);
        ArrayList<View> up = new ArrayList<>();
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Finger.tap(up.get(0));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sessionPauseDialogExitButton));
        assertTrue(programme.isFinishing());
    }

    @Test
    public void aSecondScreenShowsTheVideoWhileThePhoneDrivesIt() throws Exception {
        app.open();
        TrainingActivity ride = app.ride(R.id.soloVideoCard, R.id.recyclerViewAllVideos, R.id.videoDetails2DiscoveryContainerCardView);
        app.await(() -> ride.playManagerInstance.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);

        // a presentation display (a TV) joins: the video goes there, the phone shows the controller
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        PlayFragment shown = (PlayFragment) app.await(() -> ride.getExternalDisplayFragment());
        assertTrue(ride.isMirroring());
        assertTrue(ride.trainingFragment instanceof RemoteControllerFragment);
        app.await(() -> shown.getView() != null && shown.requireView().isAttachedToWindow());
        assertEquals(id, shown.requireView().getDisplay().getDisplayId());
        PlayManager play = ride.playManagerInstance;
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        app.await(() -> play.getPlayData().getVideoPositionMs() > 2000);
    }

    @Test
    public void aVideoFileThatFailsToLoadShowsTheError() throws Exception {
        app.open();
        app.openVideo(R.id.soloVideoCard, R.id.recyclerViewAllVideos);
        app.startFromDetails(R.id.videoDetails2DiscoveryContainerCardView);
        app.healthNotice();
        // the video's file is gone from the server: its address answers 404
        app.await(() -> shadowOf(app.main.get()).peekNextStartedActivity());
        VideoTransfert.INSTANCE.getVideoObject().getUrls().replaceAll((quality, url) -> url.replace("/videos/1/", "/videos/999/"));
        TrainingActivity ride = app.training();
        PlayerFragmentGeneric player = ride.playManagerInstance.getPlayerFragment();
        app.await(() -> player.getPlayerState() == PlayerFragmentGeneric.PLAYER_STATE.ERROR);
        app.idle();
        assertEquals(ride.getString(R.string.an_error_occured), ((TextView) ride.findViewById(R.id.playMessageText)).getText().toString());
        assertTrue(ride.findViewById(R.id.playMessageText).isShown());
    }

    @Test
    public void aResumedVideoStillPreparingIsAtItsResumeTime() {
        PlayerFragmentExo player = new PlayerFragmentExo();
        player.setCurrentVideoTime(65000);
        player.setPlayerState(PlayerFragmentGeneric.PLAYER_STATE.PREPARING);
        assertEquals(65000, player.getCurrentPosition());
        assertEquals(65000, player.getCurrentVideoTime());
        player.onDestroy();
    }

    // ---- the app as a user reaches it

    /** The training screen closed: the main screen shown again. */
    private void back(ActivityController<TrainingActivity> closed) throws Exception {
        closed.pause().stop().destroy();
        app.training = null;
        app.main.restart().start().resume();
        app.idle();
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
}
