/*
 * Serves the socket.io events over state shared by the listeners and a one-second clock: screens
 * holds each remote display's video, listeners the notification clients by user id, and the static
 * rooms map the multiplayer rooms, which the constructor empties. Each call of register also sets
 * the Store's notify hook and schedules another tick. A room is made only by a handshake whose
 * room_id matches a Store event and whose access token belongs to the given user_id; these Store
 * reads hold the Store's lock as Http does. A disconnect drops the client from screens, listeners
 * and room clients but keeps its player data.
 */
package replacement;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The socket.io side (engine.io protocol 3, for socket.io-client 1.0.2), on the same port:
 * the remote display (this server plays the browser: it pairs, loads and plays the video, and
 * reports video_time then video_end), the multiplayer rooms of MultiServiceSocket
 * (broadcaster_data every second to each player with the room's players ranked), and the notifications
 * socket (a client connecting with ?userId=<id> gets "notification" for each new one).
 */
class Sockets {
    /** A multiplayer room: its players' last data by user id, and who completed in what time. */
    static class Room {
        final Map<Integer, Map<String, Object>> players = new LinkedHashMap<>();
        final Map<Integer, SocketIOClient> clients = new LinkedHashMap<>();
        final Map<Integer, Integer> completed = new LinkedHashMap<>();
        long start;
    }

    static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** A remote display's playing video: id, speed, time (s), duration (s), and whether it plays. */
    private final Map<SocketIOClient, Map<String, Object>> screens = new ConcurrentHashMap<>();
    private final Map<Integer, List<SocketIOClient>> listeners = new ConcurrentHashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    private final Store store;

    Sockets(Store store) {
        this.store = store;
        rooms.clear();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static void ack(AckRequest ack, Map<String, Object> data) {
        if (ack.isAckRequested()) ack.sendAckData(data);
    }

    private static int number(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(o.toString());
    }

    @SuppressWarnings("unchecked")
    void register(SocketIOServer io) {
        store.onNotify = (userId, n) -> {
            for (SocketIOClient c : listeners.getOrDefault(userId, List.of())) c.sendEvent("notification", new Gson().fromJson(n, Map.class));
        };
        io.addConnectListener(c -> {
            String user = c.getHandshakeData().getSingleUrlParam("userId");
            if (user != null) listeners.computeIfAbsent(Integer.parseInt(user), k -> new ArrayList<>()).add(c);
        });
        io.addDisconnectListener(c -> {
            screens.remove(c);
            listeners.values().forEach(l -> l.remove(c));
            rooms.values().forEach(r -> r.clients.values().remove(c));
        });
        Map<String, Object> browser = map("device", "Computer", "device_os", "Linux", "browser", "Replacement", "browser_version", "1", "ip", "127.0.0.1");

        io.addEventListener("handshake", Map.class, (c, data, ack) -> {
            if (data.containsKey("room_id")) {
                joinRoom(c, data, ack);
                return;
            }
            Map<String, Object> b = new LinkedHashMap<>(browser);
            b.put("browser_id", data.get("web_id"));
            ack(ack, map("success", true, "error", null, "code", 200, "otherClient", map("ip", "127.0.0.1", "browser", b)));
        });
        io.addEventListener("check_pair", Map.class, (c, data, ack) -> {
            Map<String, Object> b = new LinkedHashMap<>(browser);
            b.put("browser_id", data.get("browser_id"));
            ack(ack, map("success", true, "error", null, "code", 200, "otherClient", map("ip", "127.0.0.1", "browser", b)));
        });
        io.addEventListener("video_load", Map.class, (c, data, ack) -> {
            screens.put(c, new ConcurrentHashMap<>(map("id", data.get("id"), "speed", 1.0, "time", 0.0,
                    "duration", (double) number(data.get("video_duration")), "playing", false)));
            ack(ack, map("id", data.get("id"), "success", true, "error", null, "code", 200));
            c.sendEvent("video_loaded", map("id", data.get("id"), "success", true));
        });
        io.addEventListener("video_play", Map.class, (c, data, ack) -> {
            Map<String, Object> screen = screens.get(c);
            if (screen != null) {
                screen.put("playing", true);
                if (data.get("speed") != null) screen.put("speed", Double.parseDouble(data.get("speed").toString()));
            }
            ack(ack, map("id", data.get("id"), "success", screen != null, "error", null, "code", 200));
        });
        io.addEventListener("video_speed", Map.class, (c, data, ack) -> {
            Map<String, Object> screen = screens.get(c);
            if (screen != null && data.get("speed") != null) screen.put("speed", Double.parseDouble(data.get("speed").toString()));
            ack(ack, map("id", data.get("id"), "success", screen != null, "error", null, "code", 200));
        });
        for (String stop : new String[] {"video_pause", "video_stop"}) {
            io.addEventListener(stop, Map.class, (c, data, ack) -> {
                Map<String, Object> screen = screens.get(c);
                if (screen != null) screen.put("playing", false);
                if (screen != null && stop.equals("video_stop")) screen.put("time", 0.0);
                ack(ack, map("id", data.get("id"), "success", screen != null, "error", null, "code", 200));
            });
        }
        for (String other : new String[] {"broadcaster_data", "disconnectMe", "dissociate", "sendCommand"}) {
            io.addEventListener(other, Map.class, (c, data, ack) -> {
                if (!other.equals("broadcaster_data") && !other.equals("sendCommand")) screens.remove(c);
                ack(ack, map("success", true, "error", null, "code", 200));
            });
        }
        io.addEventListener("mobile_disconnect", Object.class, (c, data, ack) -> screens.remove(c));

        io.addEventListener("room_exists", Map.class, (c, data, ack) -> ack(ack, map("room_exists", eventStart(String.valueOf(number(data.get("room_id")))) != null)));
        io.addEventListener("is_started", Map.class, (c, data, ack) -> {
            Room room = rooms.get(String.valueOf(number(data.get("room_id"))));
            ack(ack, map("is_started", room != null && System.currentTimeMillis() >= room.start));
        });
        io.addEventListener("update_player_data", Map.class, (c, data, ack) -> {
            Room room = rooms.get(String.valueOf(number(data.get("room_id"))));
            Map<String, Object> player = room == null ? null : room.players.get(number(data.get("user_id")));
            if (player != null) player.put("data", data.get("data"));
        });
        io.addEventListener("training_completed", Map.class, (c, data, ack) -> {
            Room room = rooms.get(String.valueOf(number(data.get("room_id"))));
            if (room != null) room.completed.put(number(data.get("user_id")), number(data.get("time")));
            ack(ack, map("success", room != null));
        });

        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** The start (ms) of the multiplayer event whose room this is, or null. */
    private Long eventStart(String roomId) {
        synchronized (store) {
            for (JsonObject e : store.events.values()) {
                if (e.get("room_id").getAsString().equals(roomId)) return e.get("start_time").getAsLong() * 1000;
            }
        }
        return null;
    }

    private void joinRoom(SocketIOClient c, Map<String, Object> data, AckRequest ack) {
        String roomId = String.valueOf(number(data.get("room_id")));
        Long start = eventStart(roomId);
        JsonObject user;
        synchronized (store) {
            user = store.userByToken((String) data.get("user_access_token"));
        }
        if (start == null || user == null || user.get("id").getAsInt() != number(data.get("user_id"))) {
            ack(ack, map("success", false, "error", start == null ? "ROOM_NOT_FOUND" : "INVALID_USER"));
            return;
        }
        Room room = rooms.computeIfAbsent(roomId, k -> new Room());
        room.start = start;
        int id = user.get("id").getAsInt();
        room.players.putIfAbsent(id, new LinkedHashMap<>(map("user_id", id, "username", data.get("username"),
                "avatar_url", data.get("avatar_url"), "is_bot", false, "is_virtual_player", false, "data", map())));
        room.clients.put(id, c);
        ack(ack, map("success", true, "error", null, "room_id", number(data.get("room_id"))));
    }

    /** Each second: playing remote displays move on (video_time, then video_end); rooms broadcast. */
    @SuppressWarnings("unchecked")
    private void tick() {
        try {
            for (Map.Entry<SocketIOClient, Map<String, Object>> e : screens.entrySet()) {
                Map<String, Object> s = e.getValue();
                if (!(Boolean) s.get("playing")) continue;
                double time = (Double) s.get("time") + (Double) s.get("speed");
                double duration = (Double) s.get("duration");
                if (duration > 0 && time >= duration) {
                    s.put("playing", false);
                    e.getKey().sendEvent("video_end", map("id", s.get("id")));
                } else {
                    s.put("time", time);
                    // the time in ms, as the app's VideoTime (a Long) and PlayManager read it
                    e.getKey().sendEvent("video_time", map("id", s.get("id"), "speed", s.get("speed"), "time", (long) (time * 1000)));
                }
            }
            for (Map.Entry<String, Room> e : rooms.entrySet()) {
                Room room = e.getValue();
                // in ms, as MultiServiceSocket and PlayManager read it (negative in the lobby)
                int elapsed = (int) (System.currentTimeMillis() - room.start);
                List<Map<String, Object>> ranked = new ArrayList<>(room.players.values());
                ranked.sort((a, b) -> Double.compare(distance(b), distance(a)));
                List<Map<String, Object>> finished = new ArrayList<>();
                room.completed.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(done -> {
                    Map<String, Object> p = room.players.get(done.getKey());
                    finished.add(map("user_id", done.getKey(), "username", p.get("username"), "avatar_url", p.get("avatar_url"),
                            "time", done.getValue(), "rank", finished.size() + 1));
                });
                for (Map.Entry<Integer, SocketIOClient> to : room.clients.entrySet()) {
                    // every player, the receiver too (the app's rank finds itself by its user id)
                    List<Map<String, Object>> others = new ArrayList<>();
                    for (int i = 0; i < ranked.size(); i++) {
                        Map<String, Object> p = new LinkedHashMap<>(ranked.get(i));
                        p.put("rank", i + 1);
                        p.put("status", room.completed.containsKey(number(p.get("user_id"))) ? "finished" : elapsed >= 0 ? "riding" : "waiting");
                        others.add(p);
                    }
                    to.getValue().sendEvent("broadcaster_data", map("room_id", Integer.parseInt(e.getKey()), "elapsed_time", elapsed,
                            "players", others, "players_finished", finished));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static double distance(Map<String, Object> player) {
        Object data = player.get("data");
        Object d = data instanceof Map ? ((Map<String, Object>) data).get("distance_m") : null;
        return d == null ? 0 : Double.parseDouble(d.toString());
    }
}
