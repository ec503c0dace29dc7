package com.jalrilia.trainingapps.helper.multi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalrilia.trainingapps.helper.MainScreen;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.activity.play.PlayManager;
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;
import com.jalrilia.trainingapps.helper.activity.play.TrainingScreen;
import com.jalrilia.trainingapps.helper.databinding.ItemMultiplayersSessionBinding;
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import replacement.Finger;

/**
 * Multiplayer, as a user goes with a simulated bike: the join screen lists a session
 * another user planned; its details in multiplayer mode start the training in the lobby; the room
 * (MultiServiceSocket on the replacement's socket.io side) takes the handshake, broadcasts the
 * players' data each second, which the rank shows; the ride ends and its activity is uploaded. The
 * user's own session has voice chat (Agora's engine, a stand-in here): the microphone is asked for
 * before the training starts, and the room's voice channel joined in the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerSessionTest {

    private final TrainingScreen app = new TrainingScreen();
    private Socket bobsApp;

    @After
    public void close() {
        if (bobsApp != null) bobsApp.disconnect();
        app.close();
    }

    @Test
    public void joinAListedSessionWaitInTheLobbyRideWithTheRoomAndFinish() throws Exception {
        app.open();
        int bob = app.server.signUp("bob", "bob@example.com", "secret2");
        int room = plan(bob);

        // the join screen lists it; its cell opens the video's details in multiplayer mode
        join(R.id.allSessionsRecyclerView, room);
        app.healthNotice();

        // the lobby: the room takes the handshake; bob's app joins too and sends its data
        TrainingActivity ride = app.training();
        PlayManager play = ride.playManagerInstance;
        assertEquals(PlayManager.TrainingStatus.IN_LOBBY, play.getTrainingStatus());
        app.await(() -> play.isConnectToRoom());
        bobsApp = IO.socket(app.server.base);
        String bobsToken = app.server.logIn(bob).get("userAccessToken").getAsString();
        bobsApp.on(Socket.EVENT_CONNECT, args -> bobsApp.emit("handshake", json("{room_id:" + room + ",user_id:" + bob
                + ",username:'bob',user_access_token:'" + bobsToken + "'}")));
        bobsApp.connect();
        app.await(() -> play.getServiceSocket().getBroadcastData().getPlayers() != null
                && play.getServiceSocket().getBroadcastData().getPlayers().size() == 2);
        bobsApp.emit("update_player_data", json("{room_id:" + room + ",user_id:" + bob + ",data:{distance_m:40,speed_km_h:20}}"));

        // the start: the room says it started, the bike's effort starts the ride; the rank shows bob ahead
        assertEquals("[1 bob, 2 alice]", rank(ride, "1 bob"));

        // bob finishes first: the rank lists him among the finished; alice quits from the pause
        // dialog, her activity in the room uploaded
        bobsApp.emit("training_completed", json("{room_id:" + room + ",user_id:" + bob + ",time:30000}"));
        RecyclerView finished = ride.findViewById(R.id.screenTrainingRankRecyclerListFinished);
        app.await(() -> finished.getAdapter().getItemCount() == 1);
        quit(ride, room);
    }

    @Test
    public void ownSessionWithItsVoiceChatFromTheLobbyToItsUpload() throws Exception {
        int alice = app.open();
        int room = plan(alice);

        // listed among her sessions; a session of her own has voice chat: the microphone is asked
        // for after the health notice, and allowed
        join(R.id.upcomingSessionsRecyclerView, room);
        app.healthNotice();
        ShadowActivity.PermissionsRequest asked = app.await(() -> shadowOf(app.main.get()).getLastRequestedPermission());
        assertEquals("[" + Manifest.permission.RECORD_AUDIO + "]", Arrays.toString(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // the lobby: the room takes the handshake and its voice channel is joined (the mute-all
        // button shows); the start, the rank, the quit and the upload in the room
        TrainingActivity ride = app.training();
        PlayManager play = ride.playManagerInstance;
        assertEquals(PlayManager.TrainingStatus.IN_LOBBY, play.getTrainingStatus());
        app.await(() -> play.isConnectToRoom());
        app.await(() -> ride.findViewById(R.id.muteAllButton).getVisibility() == View.VISIBLE);
        assertEquals("[1 alice]", rank(ride, "1 alice"));
        quit(ride, room);
    }

    /** A public session of the video 1 planned by the user's app, 12 s ahead: its room id. */
    private int plan(int author) throws Exception {
        long start = System.currentTimeMillis() + 12000;
        JsonObject planned = app.server.call(author, "POST", "multiplayers/events?video_type=section&video_id=1&date=" + start
                + "&sports=cycling&target=public");
        return planned.getAsJsonObject("data").get("id").getAsInt();
    }

    /** The session as the join screen's list shows it, its cell tapped, then its details' start buttons. */
    private void join(int list, int room) throws Exception {
        MainScreen.select(app.main.get(), R.id.browse);
        Finger.tap(app.screen().requireView().findViewById(R.id.videoMultiCardView));
        View cell = app.row(app.await(() -> app.list(list)), 0);
        assertEquals("the cell as wide as the screen", cell.getRootView().getWidth(), cell.getWidth());
        app.await(() -> ((ItemMultiplayersSessionBinding) DataBindingUtil.getBinding(cell)).getMultiEvent());
        assertEquals(room, ((ItemMultiplayersSessionBinding) DataBindingUtil.getBinding(cell)).getMultiEvent().getId());
        Finger.tap(cell);
        app.details();
        app.startFromDetails(0);
    }

    /** Once the room started and the ride moves on: the room's players as the rank shows them, the first one named. */
    private String rank(TrainingActivity ride, String first) throws Exception {
        PlayManager play = ride.playManagerInstance;
        app.await(() -> play.getTrainingStatus() == PlayManager.TrainingStatus.STARTED);
        List<String> rank = app.await(() -> {
            List<String> shown = new ArrayList<>();
            for (Player p : play.getServiceSocket().getBroadcastData().getPlayers()) shown.add(p.getRank() + " " + p.getUserName());
            return shown.contains(first) ? shown : null;
        });
        RecyclerView shownRank = ride.findViewById(R.id.screenTrainingRankRecyclerList);
        app.await(() -> shownRank.getAdapter().getItemCount() == rank.size());
        app.await(() -> play.getPlayData().getUserDistance() > 0);
        return rank.toString();
    }

    /** The power shown on the ride, then the quit from the pause dialog (the timer's pause button): the ride's activity uploaded with the room's id. */
    private void quit(TrainingActivity ride, int room) throws Exception {
        app.power(ride);
        JsonObject uploaded = app.quit(ride);
        assertEquals(1, uploaded.get("video_id").getAsInt());
        assertEquals(String.valueOf(room), uploaded.get("multiplayer_room_id").getAsString());
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
