package com.jalrilia.trainingapps.helper.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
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
import com.jalrilia.remotedisplay.service.ServiceSocket;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import replacement.Finger;
import replacement.LocalServer;

/**
 * The training tests' steps with the simulated bike: the main screen, a video's details and their
 * start, the training screen the app starts. The app's threads run as the clock moves on, and the
 * commands the app starts its remote display ServiceSocket with reach it, as Android hands them on.
 */
public final class TrainingScreen {

    public LocalServer server;
    public ActivityController<BottomNavigationActivity> main;
    public ActivityController<TrainingActivity> training;
    private ServiceController<ServiceSocket> socket;
    private int commands;

    /** The signed-in user's main screen, the simulated bike of the catalogue as its equipment: the user's id. */
    public int open() throws Exception {
        server = LocalServer.start();
        int alice = server.signedIn("alice");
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

        main = MainScreen.open();
        await(() -> User.getInstance().getSubscriptionIsActive());
        return alice;
    }

    /** The selected tab's current screen. */
    public Fragment screen() {
        return MainScreen.shown(main.get());
    }

    /** From the browse tab's card, the list's first video ridden from its details in the mode (0: its own), the health notice accepted: the training screen. */
    public TrainingActivity ride(int entry, int list, int mode) throws Exception {
        openVideo(entry, list);
        startFromDetails(mode);
        healthNotice();
        return training();
    }

    /** From the browse tab's card, the list's first video, its details shown. */
    public void openVideo(int entry, int list) throws Exception {
        MainScreen.select(main.get(), R.id.browse);
        Finger.tap(screen().requireView().findViewById(entry));
        View card = row(await(() -> list(list)), 0);
        // the section cards take the tap on their card, the coaching ones on their container
        View container = card.findViewById(R.id.itemVideoContainerLinearLayout);
        Finger.tap(container != null ? container : card.findViewById(R.id.itemVideoCard));
        details();
    }

    /** The video's details shown, with its title. */
    public void details() throws Exception {
        await(() -> {
            TextView title = screen().getView() == null ? null : screen().requireView().findViewById(R.id.videoDetailsTitleTextView);
            return title != null && title.length() > 0 ? title : null;
        });
    }

    /** The details' start: the pre-start screen. */
    public View preStart() throws Exception {
        Finger.tap(screen().requireView().findViewById(R.id.videoDetailsStartButton));
        return await(() -> screen().getView() == null ? null : screen().requireView().findViewById(R.id.videoDetails2StartButton));
    }

    /** From the details, the pre-start screen's mode card chosen (0: the video's own mode) and its start pressed. */
    public void startFromDetails(int mode) throws Exception {
        View start = preStart();
        if (mode != 0) Finger.tap(screen().requireView().findViewById(mode));
        idle();
        Finger.tap(start);
    }

    /** The health notice shown before the first training, accepted. */
    public void healthNotice() throws Exception {
        Dialog notice = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        Finger.tap(DialogActionExtKt.getActionButton((MaterialDialog) notice, WhichButton.POSITIVE));
    }

    /** The training screen the app starts. */
    public TrainingActivity training() throws Exception {
        Intent next = await(() -> shadowOf(main.get()).getNextStartedActivity());
        assertEquals(TrainingActivity.class.getName(), next.getComponent().getClassName());
        main.pause().stop();
        training = Robolectric.buildActivity(TrainingActivity.class, next).setup();
        idle();
        return training.get();
    }

    /** The ride paused as a rider does, by the timer bar's pause button (the remote controller's own): the pause dialog's button, once shown over the ride. */
    public View pause(TrainingActivity ride, int button) throws Exception {
        View pause = ride.findViewById(R.id.pauseButton);
        Finger.tap(pause != null ? pause : ride.findViewById(R.id.remoteControllerPauseButton));
        return await(() -> (View) ride.findViewById(button));
    }

    /** The power the dashboard shows, once it holds the ride's power: shown whole, with a size, inside the window. */
    public int power(TrainingActivity ride) throws Exception {
        TextView power = ride.findViewById(R.id.powerTextView);
        PlayData data = ride.playManagerInstance.getPlayData();
        int watts = await(() -> data.getCurrentUserWatt() > 0 && power.getText().toString().equals(String.valueOf(data.getCurrentUserWatt()))
                ? data.getCurrentUserWatt() : null);
        inWindow(power);
        assertTrue(power + " is cut", power.getLineCount() == 1 && power.getPaint().measureText(power.getText().toString()) <= power.getWidth());
        return watts;
    }

    /** The view shown with a size, whole inside its window. */
    public static void inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies outside its window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    /** Quit from the pause dialog once the ride holds a sample (the app uploads no ride without one): the ride's activity as the server got it. */
    public JsonObject quit(TrainingActivity ride) throws Exception {
        await(() -> !JalriliaDatabase.getInstance(ride).getJalriliaSessionDataV3Dao().getAll().isEmpty());
        Finger.tap(pause(ride, R.id.playDialogNegativeButton));
        idle();
        assertTrue(ride.isFinishing());
        await(() -> server.sessions().size() == 1);
        return server.sessions().get(0);
    }

    /** The screens closed, the bike let go. */
    public void close() {
        end(training);
        end(main);
        if (socket != null) socket.destroy();
        ProfileManager.getInstance().disable();
    }

    /** The screen taken down from the state it is in. */
    public static void end(ActivityController<? extends AppCompatActivity> screen) {
        if (screen == null) return;
        Lifecycle.State state = screen.get().getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
        if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
        if (state.isAtLeast(Lifecycle.State.CREATED)) screen.destroy();
    }

    /** The list in the selected tab's screen, once it holds rows. */
    public RecyclerView list(int id) {
        RecyclerView list = screen().getView() == null ? null : screen().requireView().findViewById(id);
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    /** The list's row at the position, once laid out. */
    public View row(RecyclerView list, int position) throws InterruptedException {
        return await(() -> list.getLayoutManager().findViewByPosition(position));
    }

    /** The main looper and the clock move on by 50 ms, the app's threads running meanwhile. */
    public void idle() throws InterruptedException {
        MainScreen.tick();
        handOn();
    }

    public <T> T await(Supplier<T> found) throws InterruptedException {
        return MainScreen.await(() -> {
            handOn();
            return found.get();
        });
    }

    private void handOn() {
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (command.getComponent() == null || !ServiceSocket.class.getName().equals(command.getComponent().getClassName())) continue;
            if (socket == null) socket = Robolectric.buildService(ServiceSocket.class).create();
            socket.get().onStartCommand(command, 0, ++commands);
        }
    }
}
