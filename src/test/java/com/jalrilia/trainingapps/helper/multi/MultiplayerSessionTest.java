package com.jalrilia.trainingapps.helper.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.SplashScreenActivity;
import com.jalrilia.trainingapps.helper.activity.play.PlayManager;
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;
import com.jalrilia.trainingapps.helper.databinding.ItemMultiplayersSessionBinding;
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import io.socket.client.IO;
import io.socket.client.Socket;
import replacement.LocalServer;

/**
 * Multiplayer (job 14), as a user goes with a simulated bike: the join screen lists a session
 * another user planned; its details in multiplayer mode start the training in the lobby; the room
 * (MultiServiceSocket on the replacement's socket.io side) takes the handshake, broadcasts the
 * players' data each second, which the rank shows; the ride ends and its activity is uploaded. The
 * user's own session has voice chat (Agora's engine, a stand-in here): the microphone is asked for
 * before the training starts, and the room's voice channel joined in the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerSessionTest {

    private LocalServer server;
    private ActivityController<BottomNavigationActivity> main;
    private ActivityController<TrainingActivity> training;
    private Socket bobsApp;

    @Before
    public void newProcess() {
        ApplicationParams.getInstance().setJalriliaFeatureName(null);
    }

    @After
    public void close() {
        if (bobsApp != null) bobsApp.disconnect();
        if (training != null && !training.get().isDestroyed()) training.pause().stop().destroy();
        if (main != null && training != null) main.destroy();
        else if (main != null) main.pause().stop().destroy();
        ProfileManager.getInstance().disable();
    }

    @Test
    public void joinAListedSessionWaitInTheLobbyRideWithTheRoomAndFinish() throws Exception {
        mainScreen();
        int bob = server.signUp("bob", "bob@example.com", "secret2");
        int room = plan(bob);

        // the join screen lists it; its cell opens the video's details in multiplayer mode
        join(R.id.allSessionsRecyclerView, room);
        healthNotice();

        // the lobby: the room takes the handshake; bob's app joins too and sends its data
        TrainingActivity ride = training();
        PlayManager play = ride.playManagerInstance;
        assertEquals(PlayManager.TrainingStatus.IN_LOBBY, play.getTrainingStatus());
        await(() -> play.isConnectToRoom());
        bobsApp = IO.socket(server.base);
        String bobsToken = server.logIn(bob).get("userAccessToken").getAsString();
        bobsApp.on(Socket.EVENT_CONNECT, args -> bobsApp.emit("handshake", json("{room_id:" + room + ",user_id:" + bob
                + ",username:'bob',user_access_token:'" + bobsToken + "'}")));
        bobsApp.connect();
        await(() -> play.getServiceSocket().getBroadcastData().getPlayers() != null
                && play.getServiceSocket().getBroadcastData().getPlayers().size() == 2);
        bobsApp.emit("update_player_data", json("{room_id:" + room + ",user_id:" + bob + ",data:{distance_m:40,speed_km_h:20}}"));

        // the start: the room says it started, the bike's effort starts the ride; the rank shows bob ahead
        assertEquals("[1 bob, 2 alice]", rank(ride, "1 bob"));

        // bob finishes first: the rank lists him among the finished; alice quits from the pause
        // dialog, her activity in the room uploaded
        bobsApp.emit("training_completed", json("{room_id:" + room + ",user_id:" + bob + ",time:30000}"));
        RecyclerView finished = ride.findViewById(R.id.screenTrainingRankRecyclerListFinished);
        await(() -> finished.getAdapter().getItemCount() == 1);
        quit(ride, room);
    }

    @Test
    public void ownSessionWithItsVoiceChatFromTheLobbyToItsUpload() throws Exception {
        int alice = mainScreen();
        int room = plan(alice);

        // listed among her sessions; a session of her own has voice chat: the microphone is asked
        // for after the health notice, and allowed
        join(R.id.upcomingSessionsRecyclerView, room);
        healthNotice();
        ShadowActivity.PermissionsRequest asked = await(() -> shadowOf(main.get()).getLastRequestedPermission());
        assertEquals("[" + Manifest.permission.RECORD_AUDIO + "]", Arrays.toString(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // the lobby: the room takes the handshake and its voice channel is joined (the mute-all
        // button shows); the start, the rank, the quit and the upload in the room
        TrainingActivity ride = training();
        PlayManager play = ride.playManagerInstance;
        assertEquals(PlayManager.TrainingStatus.IN_LOBBY, play.getTrainingStatus());
        await(() -> play.isConnectToRoom());
        await(() -> ride.findViewById(R.id.muteAllButton).getVisibility() == View.VISIBLE);
        assertEquals("[1 alice]", rank(ride, "1 alice"));
        quit(ride, room);
    }

    /** A public session of the video 1 planned by the user's app, 12 s ahead: its room id. */
    private int plan(int author) throws Exception {
        long start = System.currentTimeMillis() + 12000;
        JsonObject planned = server.call(author, "POST", "multiplayers/events?video_type=section&video_id=1&date=" + start
                + "&sports=cycling&target=public");
        return planned.getAsJsonObject("data").get("id").getAsInt();
    }

    /** The session as the join screen's list shows it, its cell tapped, then its details' start buttons. */
    private void join(int list, int room) throws Exception {
        main.get().findViewById(R.id.browse).performClick();
        idle();
        screen().requireView().findViewById(R.id.videoMultiCardView).performClick();
        View cell = await(() -> {
            RecyclerView all = screen().getView() == null ? null : screen().requireView().findViewById(list);
            View bound = all == null ? null : cell(all);
            return bound != null && ((ItemMultiplayersSessionBinding) DataBindingUtil.getBinding(bound)).getMultiEvent() != null ? bound : null;
        });
        assertEquals(room, ((ItemMultiplayersSessionBinding) DataBindingUtil.getBinding(cell)).getMultiEvent().getId());
        cell.performClick();
        await(() -> {
            TextView title = screen().getView() == null ? null : screen().requireView().findViewById(R.id.videoDetailsTitleTextView);
            return title != null && title.length() > 0 ? title : null;
        });
        screen().requireView().findViewById(R.id.videoDetailsStartButton).performClick();
        await(() -> screen().getView() == null ? null : (View) screen().requireView().findViewById(R.id.videoDetails2StartButton)).performClick();
    }

    /** Once the room started and the ride moves on: the room's players as the rank shows them, the first one named. */
    private static String rank(TrainingActivity ride, String first) throws Exception {
        PlayManager play = ride.playManagerInstance;
        await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        List<String> rank = await(() -> {
            List<String> shown = new ArrayList<>();
            for (Player p : play.getServiceSocket().getBroadcastData().getPlayers()) shown.add(p.getRank() + " " + p.getUserName());
            return shown.contains(first) ? shown : null;
        });
        RecyclerView shownRank = ride.findViewById(R.id.screenTrainingRankRecyclerList);
        await(() -> shownRank.getAdapter().getItemCount() == rank.size());
        await(() -> play.getPlayData().getUserDistance() > 0);
        return rank.toString();
    }

    /** Quit from the pause dialog: the ride's activity uploaded with the room's id. */
    private void quit(TrainingActivity ride, int room) throws Exception {
        ride.onBackPressed();
        await(() -> (View) ride.findViewById(R.id.playDialogNegativeButton)).performClick();
        idle();
        assertTrue(ride.isFinishing());
        await(() -> server.sessions().size() == 1);
        assertEquals(1, server.sessions().get(0).get("video_id").getAsInt());
        assertEquals(String.valueOf(room), server.sessions().get(0).get("multiplayer_room_id").getAsString());
    }

    // ---- the app as a user reaches it

    /** The signed-in user's main screen, the simulated bike of the catalogue as its equipment: the user's id. */
    private int mainScreen() throws Exception {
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

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        main = Robolectric.buildActivity(BottomNavigationActivity.class, next).setup();
        idle();
        return alice;
    }

    /** The health notice shown before the first training, accepted. */
    private void healthNotice() throws Exception {
        Dialog notice = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog ? ShadowDialog.getLatestDialog() : null);
        DialogActionExtKt.getActionButton((MaterialDialog) notice, WhichButton.POSITIVE).performClick();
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

    /** The list's first cell as the laid-out list shows it. */
    private static View cell(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The main looper and the clock move on by 50 ms; the app's threads (HTTP, sockets, timers) run meanwhile. */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
