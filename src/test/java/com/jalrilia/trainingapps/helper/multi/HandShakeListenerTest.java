/*
 * Calls HandShakeListener directly with a JSON payload against a MultiServiceSocket for room 7.
 * The socket's callback interface records the name of each call in a list. Each test then checks
 * the socket's handshake flag and which callbacks fired.
 */
package com.jalrilia.trainingapps.helper.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrilia.api.helper.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's answer to the handshake: accepted, the player is in the room and the session is told;
 * refused, the session is told the connection failed.
 */
@RunWith(RobolectricTestRunner.class)
public class HandShakeListenerTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    private final MultiServiceSocket socket = new MultiServiceSocket(7, User.getInstance(), new MultiServiceInterface() {
        public void onConnectSuccess() { calls.add("success"); }
        public void onConnectFailed() { calls.add("failed"); }
        public void onDisconnect() { calls.add("disconnect"); }
        public void onRoomElapsedTime(int elapsedTime) { calls.add("time"); }
        public void videoIsStarted() { calls.add("started"); }
    });

    @Test
    public void anAcceptedHandshakeJoinsTheRoom() throws Exception {
        // The room_id of 7 matches the room the socket was built for.
        new HandShakeListener(socket).call(new JSONObject("{\"success\":true,\"error\":null,\"room_id\":7}"));

        assertTrue(socket.isHandShake());
        // Comparing with a one-element list proves that onConnectSuccess fired exactly once and
        // that no other callback fired.
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void aRefusedHandshakeFailsTheConnection() throws Exception {
        // The refusal carries an error code and no room_id.
        new HandShakeListener(socket).call(new JSONObject("{\"success\":false,\"error\":\"ROOM_NOT_FOUND\"}"));

        assertFalse(socket.isHandShake());
        // Only onConnectFailed fires; onDisconnect is not called for a refusal.
        assertEquals(List.of("failed"), calls);
    }
}
