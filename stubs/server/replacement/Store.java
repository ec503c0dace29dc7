package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The replacement server's state: the catalogue read from the data files, and what the app makes
 * (users, tokens, activities, comments, likes, follows, favourites, notifications, timeline,
 * multiplayer events), with the JSON shapes the app's parsers read.
 */
class Store {
    final String base;
    final JsonObject application, versions;
    final String storageRegion;
    final JsonArray countries, languages, badges, ads, subscriptions, brands, intervalPrograms;
    final Map<Integer, JsonObject> videos = new LinkedHashMap<>(), coaching = new LinkedHashMap<>(),
            playlists = new LinkedHashMap<>(), users = new LinkedHashMap<>(), activities = new LinkedHashMap<>(),
            sessions = new LinkedHashMap<>(), events = new LinkedHashMap<>();
    final Set<String> appTokens = new HashSet<>();
    final Map<String, Integer> userTokens = new HashMap<>();
    /** recover tokens (sent by mail, which here is the server's output) to user ids */
    final Map<String, Integer> recoverTokens = new HashMap<>();
    final Map<Integer, byte[]> avatars = new HashMap<>();
    /** comments, likes and favourites by target ("videos/1", "videos/coaching/1", "playlists/1", "activities/1/sessions/2") */
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final Map<String, Set<Integer>> likes = new HashMap<>();
    final Map<Integer, Set<String>> favorites = new HashMap<>();
    /** followers by followed user id */
    final Map<Integer, Set<Integer>> followers = new HashMap<>();
    final Map<Integer, List<JsonObject>> notifications = new HashMap<>();
    final List<JsonObject> timeline = new ArrayList<>();
    /** the issues the app reported (report/issue) */
    final List<JsonObject> issues = new ArrayList<>();
    final Map<Integer, Integer> adViews = new HashMap<>();
    /** told of each new notification (the notifications socket) */
    java.util.function.BiConsumer<Integer, JsonObject> onNotify = (userId, n) -> { };
    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    Store(File dir, String base) throws IOException {
        this.base = base;
        JsonObject reference = read(dir, "reference.json"), catalogue = read(dir, "catalogue.json");
        application = reference.getAsJsonObject("application");
        versions = reference.getAsJsonObject("versions");
        storageRegion = reference.get("storageRegion").getAsString();
        countries = reference.getAsJsonArray("countries");
        languages = reference.getAsJsonArray("languages");
        badges = reference.getAsJsonArray("badges");
        ads = reference.getAsJsonArray("ads");
        subscriptions = reference.getAsJsonArray("subscriptions");
        brands = read(dir, "equipment.json").getAsJsonArray("brands");
        intervalPrograms = catalogue.getAsJsonArray("intervalPrograms");
        index(catalogue, "users", users);
        index(catalogue, "videos", videos);
        index(catalogue, "coaching", coaching);
        index(catalogue, "playlists", playlists);
        for (JsonObject user : users.values()) {
            user.addProperty("hashId", hex(8));
            user.add("settings", new JsonObject());
        }
    }

    private static JsonObject read(File dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(dir, name).toPath())).getAsJsonObject();
    }

    private static void index(JsonObject from, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : from.getAsJsonArray(key)) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    int newId() {
        return nextId++;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- application and users

    /**
     * application/auth: the signature is hex HMAC-SHA1(appKey + timestamp + nonce) keyed with the
     * application's secret, as JalriliaApi signs it.
     */
    String authApplication(String appKey, String timestamp, String nonce, String signature) throws Exception {
        if (!application.get("key").getAsString().equals(appKey == null ? "" : appKey) || signature == null) return null;
        byte[] key = application.get("secret").getAsString().getBytes(StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA1"));
        byte[] digest = mac.doFinal((appKey + timestamp + nonce).getBytes(StandardCharsets.UTF_8));
        if (!String.format("%040x", new BigInteger(1, digest)).equals(signature)) return null;
        String token = hex(16);
        appTokens.add(token);
        return token;
    }

    JsonObject userByToken(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^(User|Bearer) ", "");
        Integer id = userTokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject userByLogin(String login) {
        for (JsonObject u : users.values()) {
            if (u.get("userName").getAsString().equalsIgnoreCase(login) || u.get("userEmail").getAsString().equalsIgnoreCase(login)) return u;
        }
        return null;
    }

    JsonObject signUp(String userName, String email, String md5Pwd, String country, String fullName) {
        JsonObject u = new JsonObject();
        int id = newId();
        u.addProperty("id", id);
        u.addProperty("hashId", hex(8));
        u.addProperty("userName", userName);
        u.addProperty("userEmail", email);
        u.addProperty("md5Pwd", md5Pwd);
        u.addProperty("countryId", country == null || country.isEmpty() ? 0 : Integer.parseInt(country));
        u.addProperty("fullName", fullName);
        JsonArray roles = new JsonArray();
        roles.add("ROLE_USER");
        u.add("roles", roles);
        u.add("settings", new JsonObject());
        u.addProperty("created_at", now());
        users.put(id, u);
        return u;
    }

    /** A new access token for the user; the earlier ones stay valid. */
    String logIn(JsonObject u) {
        String token = hex(20);
        userTokens.put(token, u.get("id").getAsInt());
        u.addProperty("userAccessToken", token);
        return token;
    }

    JsonObject country(int id) {
        for (JsonElement c : countries) if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        return null;
    }

    JsonObject countryByCode(String code) {
        for (JsonElement c : countries) if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return c.getAsJsonObject();
        return null;
    }

    /** The user as user/get, user/signIn and auth/signIn give it (User.setObjectVar, UserV3). */
    JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "hashId", "userName", "userEmail", "userAccessToken", "roles"}) o.add(k, u.get(k));
        JsonObject country = country(u.get("countryId").getAsInt());
        o.add("countryCode", country == null ? JsonNull.INSTANCE : country.get("code"));
        o.addProperty("userAvatars", avatarUrl(u));
        JsonObject settings = u.getAsJsonObject("settings");
        o.addProperty("onboardingCompleted", settings.has("birthdate") && settings.has("weight"));
        o.addProperty("defaultDateFormat", "dd/MM/yyyy");
        o.add("unit", settings.has("unit") ? settings.get("unit") : new com.google.gson.JsonPrimitive("metric"));
        o.addProperty("langId", 1);
        return o;
    }

    String avatarUrl(JsonObject u) {
        int id = u.get("id").getAsInt();
        return base + "/media/" + (avatars.containsKey(id) ? "avatars/" + id + ".png" : "images/avatar.png");
    }

    /** The user as the lists, comments, authors and profiles show them. */
    JsonObject userObject(JsonObject u, JsonObject viewer) {
        int id = u.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("username", u.get("userName"));
        o.add("fullname", u.has("fullName") ? u.get("fullName") : JsonNull.INSTANCE);
        o.addProperty("avatar_url", avatarUrl(u));
        JsonObject settings = u.getAsJsonObject("settings");
        o.add("gender", settings.has("sex") ? settings.get("sex") : u.get("gender"));
        o.add("birthdate", settings.get("birthdate"));
        o.add("country", country(u.get("countryId").getAsInt()));
        o.add("description", u.get("description"));
        o.addProperty("is_contributor", u.has("contributor") && u.get("contributor").getAsBoolean());
        o.addProperty("is_followed", viewer != null && followers(id).contains(viewer.get("id").getAsInt()));
        o.addProperty("followers_count", followers(id).size());
        o.addProperty("followings_count", followings(id).size());
        List<JsonObject> own = sessionsOf(id);
        o.addProperty("activity_sessions_count", own.size());
        o.addProperty("activities_count", activitiesOf(id).size());
        int distance = 0, duration = 0;
        for (JsonObject s : own) {
            distance += stats(s).get("distance").getAsInt();
            duration += stats(s).get("duration").getAsInt();
        }
        o.addProperty("training_distance", distance);
        o.addProperty("training_duration", duration);
        int videoCount = 0, videoDistance = 0, videoDuration = 0, coachingCount = 0, playlistCount = 0;
        for (JsonObject v : videos.values()) {
            if (v.get("author").getAsInt() != id) continue;
            videoCount++;
            videoDistance += route(v, "distance");
            videoDuration += route(v, "position");
        }
        for (JsonObject v : coaching.values()) if (v.get("author").getAsInt() == id) coachingCount++;
        for (JsonObject p : playlists.values()) if (p.get("author").getAsInt() == id) playlistCount++;
        o.addProperty("videos_count", videoCount);
        o.addProperty("uploaded_video_distance", videoDistance);
        o.addProperty("uploaded_video_duration", videoDuration);
        o.addProperty("videos_coaching_count", coachingCount);
        o.addProperty("playlists_count", playlistCount);
        o.addProperty("badges_count", unlockedBadges(id).size());
        int favVideos = 0, favPlaylists = 0;
        for (String f : favorites(id)) {
            if (f.startsWith("playlists/")) favPlaylists++;
            else favVideos++;
        }
        o.addProperty("favorite_videos_count", favVideos);
        o.addProperty("favorite_playlists_count", favPlaylists);
        return o;
    }

    Set<Integer> followers(int userId) {
        return followers.computeIfAbsent(userId, k -> new HashSet<>());
    }

    Set<Integer> followings(int userId) {
        Set<Integer> out = new HashSet<>();
        followers.forEach((followed, who) -> {
            if (who.contains(userId)) out.add(followed);
        });
        return out;
    }

    Set<String> favorites(int userId) {
        return favorites.computeIfAbsent(userId, k -> new HashSet<>());
    }

    // ---- videos and playlists

    /** The last value of a key along a video's coordinates (its length, its duration). */
    static int route(JsonObject video, String key) {
        JsonArray coords = video.getAsJsonArray("coordinates");
        return coords.size() == 0 ? 0 : coords.get(coords.size() - 1).getAsJsonObject().get(key).getAsInt();
    }

    /** The route as an encoded polyline (Google's format: deltas of 1e-5 degrees, five bits a character). */
    static String polyline(JsonArray coordinates) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (JsonElement c : coordinates) {
            long lat = Math.round(c.getAsJsonObject().get("latitude").getAsDouble() * 1e5);
            long lng = Math.round(c.getAsJsonObject().get("longitude").getAsDouble() * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    JsonObject thumbnails(String kind, int id) {
        JsonObject t = new JsonObject();
        for (String size : new String[] {"small", "medium", "large"}) t.addProperty(size, base + "/media/images/" + kind + "-" + id + "-" + size + ".png");
        return t;
    }

    /** A section or coaching video as the lists give it: {type, data}. */
    JsonObject videoItem(JsonObject v, boolean isCoaching, JsonObject viewer) {
        int id = v.get("id").getAsInt();
        String target = (isCoaching ? "videos/coaching/" : "videos/") + id;
        JsonObject d = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.entrySet()) {
            if (!e.getKey().equals("coordinates") && !e.getKey().equals("sections") && !e.getKey().equals("intervals")) d.add(e.getKey(), e.getValue());
        }
        if (!isCoaching) {
            d.addProperty("duration", route(v, "position"));
            d.addProperty("distance", route(v, "distance"));
            JsonObject first = v.getAsJsonArray("coordinates").get(0).getAsJsonObject();
            JsonObject start = new JsonObject();
            start.add("lat", first.get("latitude"));
            start.add("lon", first.get("longitude"));
            d.add("location_start", start);
            d.addProperty("polyline_image_url", base + "/media/images/polyline-" + id + ".png");
            d.addProperty("polyline", polyline(v.getAsJsonArray("coordinates")));
        }
        d.add("country_start", countryByCode(v.has("country") ? v.get("country").getAsString() : ""));
        JsonObject lang = new JsonObject();
        for (JsonElement l : languages) {
            if (l.getAsJsonObject().get("code").getAsString().equals(v.get("lang").getAsString())) lang = l.getAsJsonObject();
        }
        d.add("lang", lang);
        d.add("author", userObject(users.get(v.get("author").getAsInt()), viewer));
        d.add("thumbnails", thumbnails(isCoaching ? "coaching" : "video", id));
        d.addProperty("status", "published");
        addSocial(d, target, viewer);
        d.addProperty("is_favorite", viewer != null && favorites(viewer.get("id").getAsInt()).contains(target));
        double completion = 0;
        int completed = 0;
        for (JsonObject s : sessions.values()) {
            JsonElement vid = s.get(isCoaching ? "video_coaching_id" : "video_id");
            if (vid == null || vid.isJsonNull() || vid.getAsInt() != id) continue;
            completed++;
            if (viewer != null && s.get("user_id").getAsInt() == viewer.get("id").getAsInt()) completion = Math.max(completion, completion(s));
        }
        d.addProperty("completion_percent", completion);
        d.addProperty("activities_completed", completed);
        d.addProperty("views_count", completed);
        JsonObject item = new JsonObject();
        item.addProperty("type", isCoaching ? "coaching" : "section");
        item.add("data", d);
        return item;
    }

    void addSocial(JsonObject d, String target, JsonObject viewer) {
        Set<Integer> liked = likes.computeIfAbsent(target, k -> new HashSet<>());
        List<JsonObject> said = comments.computeIfAbsent(target, k -> new ArrayList<>());
        d.addProperty("likes_count", liked.size());
        d.addProperty("comments_count", said.size());
        d.addProperty("has_liked", viewer != null && liked.contains(viewer.get("id").getAsInt()));
        boolean commented = false;
        for (JsonObject c : said) commented |= viewer != null && c.get("user_id").getAsInt() == viewer.get("id").getAsInt();
        d.addProperty("has_commented", commented);
    }

    JsonObject playlistObject(JsonObject p, JsonObject viewer) {
        int id = p.get("id").getAsInt();
        JsonObject d = new JsonObject();
        for (String k : new String[] {"id", "name", "description", "type", "sports", "primary_color", "secondary_color"}) d.add(k, p.get(k));
        d.addProperty("status", "published");
        d.addProperty("url", base + "/playlists/" + id);
        JsonArray ids = p.getAsJsonArray("videos");
        d.addProperty("videos_count", ids.size());
        int duration = 0, distance = 0;
        double completion = 0;
        boolean isCoaching = p.get("type").getAsString().equals("coaching");
        for (JsonElement vid : ids) {
            JsonObject v = (isCoaching ? coaching : videos).get(vid.getAsInt());
            if (v == null) continue;
            JsonObject data = videoItem(v, isCoaching, viewer).getAsJsonObject("data");
            duration += data.get("duration").getAsInt();
            distance += data.has("distance") ? data.get("distance").getAsInt() : 0;
            completion += data.get("completion_percent").getAsDouble() / ids.size();
        }
        d.addProperty("duration", duration);
        d.addProperty("distance", distance);
        d.addProperty("completion_percent", completion);
        // a playlist's images are named by their sizes
        JsonObject images = new JsonObject();
        for (String size : new String[] {"512x512", "1024x256"}) images.addProperty(size, base + "/media/images/playlist-" + id + "-" + size + ".png");
        d.add("images", images);
        d.add("author", userObject(users.get(p.get("author").getAsInt()), viewer));
        d.addProperty("is_favorite", viewer != null && favorites(viewer.get("id").getAsInt()).contains("playlists/" + id));
        d.addProperty("unlocked", true);
        addSocial(d, "playlists/" + id, viewer);
        return d;
    }

    // ---- activities

    List<JsonObject> sessionsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sessions.values()) if (s.get("user_id").getAsInt() == userId) out.add(s);
        return out;
    }

    List<JsonObject> activitiesOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : activities.values()) if (a.get("user_id").getAsInt() == userId) out.add(a);
        return out;
    }

    /** Totals of a session's samples: distance (m), duration (s), speed/power/cadence/heart rate {avg,max,min}, kcal. */
    static JsonObject stats(JsonObject session) {
        JsonArray samples = session.getAsJsonArray("samples");
        JsonObject o = new JsonObject();
        int distance = 0;
        double kcal = 0, joules = 0;
        for (JsonElement e : samples) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("distance")) distance = Math.max(distance, p.get("distance").getAsInt());
            if (p.has("accumulated_kcalories")) kcal = Math.max(kcal, p.get("accumulated_kcalories").getAsDouble());
            if (p.has("accumulated_joules")) joules = Math.max(joules, p.get("accumulated_joules").getAsDouble());
        }
        o.addProperty("distance", distance);
        o.addProperty("duration", Math.max(0, session.get("end_time").getAsLong() - session.get("start_time").getAsLong()));
        o.addProperty("accumulated_kcalories", kcal);
        o.addProperty("accumulated_power", joules);
        for (String key : new String[] {"speed", "power", "cadence", "heart_rate"}) {
            double sum = 0, max = 0, min = Double.MAX_VALUE;
            int n = 0;
            for (JsonElement e : samples) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has(key)) continue;
                double value = Double.parseDouble(p.get(key).getAsString().replace(',', '.'));
                sum += value;
                max = Math.max(max, value);
                min = Math.min(min, value);
                n++;
            }
            JsonObject m = new JsonObject();
            m.addProperty("avg", n == 0 ? 0 : sum / n);
            m.addProperty("max", max);
            m.addProperty("min", n == 0 ? 0 : min);
            o.add(key, m);
        }
        return o;
    }

    /** How much of its video a session rode, in percent (its distance over the route's). */
    double completion(JsonObject s) {
        JsonElement vid = s.get("video_id");
        if (vid == null || vid.isJsonNull() || !videos.containsKey(vid.getAsInt())) {
            JsonElement cid = s.get("video_coaching_id");
            if (cid == null || cid.isJsonNull() || !coaching.containsKey(cid.getAsInt())) return 100;
            return Math.min(100, 100.0 * stats(s).get("duration").getAsInt() / coaching.get(cid.getAsInt()).get("duration").getAsInt());
        }
        int length = route(videos.get(vid.getAsInt()), "distance");
        return length == 0 ? 100 : Math.min(100, 100.0 * stats(s).get("distance").getAsInt() / length);
    }

    String sportOf(JsonObject s) {
        JsonElement vid = s.get("video_id"), cid = s.get("video_coaching_id");
        if (vid != null && !vid.isJsonNull() && videos.containsKey(vid.getAsInt())) return videos.get(vid.getAsInt()).get("sport").getAsString();
        if (cid != null && !cid.isJsonNull() && coaching.containsKey(cid.getAsInt())) return coaching.get(cid.getAsInt()).get("sport").getAsString();
        return "cycling";
    }

    /** A session as the log, the timeline and the activity give it (model.Session). */
    JsonObject sessionObject(JsonObject s, JsonObject viewer) {
        JsonObject o = stats(s);
        int id = s.get("id").getAsInt(), activityId = s.get("activity_id").getAsInt();
        o.addProperty("id", id);
        o.addProperty("activity_id", activityId);
        o.add("user_id", s.get("user_id"));
        o.add("user", userObject(users.get(s.get("user_id").getAsInt()), viewer));
        o.add("created_at", s.get("start_time"));
        o.add("mode", s.get("training_mode"));
        o.addProperty("sport", sportOf(s));
        o.add("name", activities.get(activityId).get("name"));
        o.add("status", activities.get(activityId).get("status"));
        o.add("equipment_type", s.get("equipment_mode"));
        o.add("video_id", s.get("video_id"));
        o.add("interval_id", s.get("interval_training_id"));
        o.add("decathlon_id", JsonNull.INSTANCE);
        o.addProperty("is_multiplayer", s.has("multiplayer_room_id") && !s.get("multiplayer_room_id").isJsonNull());
        o.addProperty("ratio", 1.0);
        o.addProperty("completion_percent", completion(s));
        o.add("thumbnails", thumbnails("session", id));
        o.addProperty("polyline_image_url", base + "/media/images/polyline-session-" + id + ".png");
        addSocial(o, "activities/" + activityId + "/sessions/" + id, viewer);
        return o;
    }

    /** An activity with its sessions and totals (TrainingDetailsModel). */
    JsonObject activityObject(JsonObject a, JsonObject viewer) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "user_id", "name", "status", "created_at", "timezone_offset", "video_id", "video_resume_time", "interval_id"}) o.add(k, a.get(k));
        JsonArray list = new JsonArray();
        int distance = 0, duration = 0;
        double kcal = 0, power = 0, completion = 0;
        long last = 0;
        JsonObject first = null;
        for (JsonElement sid : a.getAsJsonArray("sessions")) {
            JsonObject s = sessions.get(sid.getAsInt());
            JsonObject so = sessionObject(s, viewer);
            list.add(so);
            if (first == null) first = so;
            distance += so.get("distance").getAsInt();
            duration += so.get("duration").getAsInt();
            kcal += so.get("accumulated_kcalories").getAsDouble();
            power += so.get("accumulated_power").getAsDouble();
            completion = Math.max(completion, so.get("completion_percent").getAsDouble());
            last = Math.max(last, s.get("start_time").getAsLong());
        }
        o.add("sessions", list);
        o.addProperty("sessions_count", list.size());
        o.addProperty("distance", distance);
        o.addProperty("duration", duration);
        o.addProperty("accumulated_kcalories", kcal);
        o.addProperty("accumulated_power", power);
        o.addProperty("completion_percent", completion);
        o.addProperty("is_complete", completion >= 100);
        o.addProperty("last_start_date", last);
        for (String k : new String[] {"speed", "power", "cadence", "heart_rate", "mode", "sport", "equipment_type", "is_multiplayer", "ratio", "thumbnails"}) {
            o.add(k, first == null ? JsonNull.INSTANCE : first.get(k));
        }
        o.add("user", userObject(users.get(a.get("user_id").getAsInt()), viewer));
        o.add("jalrilia_primary_equipment_id", a.get("equipment_id"));
        o.add("equipment_manufacturer", JsonNull.INSTANCE);
        o.add("equipment_model", JsonNull.INSTANCE);
        o.add("decathlon_id", JsonNull.INSTANCE);
        return o;
    }

    // ---- badges, notifications, timeline

    /** The badges a user has unlocked, counted from their actions, with the time of the unlocking one. */
    List<JsonObject> unlockedBadges(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : badges) {
            JsonObject b = e.getAsJsonObject();
            int count = 0;
            long at = 0;
            for (JsonObject entry : timeline) {
                if (entry.get("user_id").getAsInt() == userId && entry.get("type").getAsString().equals(b.get("action").getAsString()) && ++count == b.get("count").getAsInt()) {
                    at = entry.get("created_at").getAsLong();
                }
            }
            if (at > 0) out.add(badgeObject(b, at));
        }
        return out;
    }

    JsonObject badgeObject(JsonObject b, long unlockedAt) {
        JsonObject o = b.deepCopy();
        o.remove("count");
        o.addProperty("locked", unlockedAt == 0);
        o.addProperty("unlocked", unlockedAt != 0);
        o.add("unlocked_date", unlockedAt == 0 ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(unlockedAt));
        JsonObject images = new JsonObject();
        images.addProperty("unlocked", base + "/media/images/badge-" + b.get("id").getAsInt() + "-unlocked.png");
        images.addProperty("locked", base + "/media/images/badge-" + b.get("id").getAsInt() + "-locked.png");
        o.add("images_url", images);
        return o;
    }

    void notify(int userId, JsonObject actor, String type, String message, String link) {
        if (actor != null && actor.get("id").getAsInt() == userId) return;
        JsonObject n = new JsonObject();
        n.addProperty("id", newId());
        n.addProperty("type", type);
        n.addProperty("title", type);
        n.addProperty("message", message);
        n.addProperty("sended_at", now());
        n.add("readed_at", JsonNull.INSTANCE);
        n.addProperty("link_android", link);
        n.addProperty("link_type_android", "url_scheme");
        n.addProperty("actuator_id", actor == null ? 0 : actor.get("id").getAsInt());
        notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
        onNotify.accept(userId, n);
    }

    /** A timeline entry for an action; a new badge it unlocks gets its own entry. */
    void addTimeline(int userId, String type, String subjectKind, int subjectId) {
        int before = unlockedBadges(userId).size();
        JsonObject entry = new JsonObject();
        entry.addProperty("id", newId());
        entry.addProperty("user_id", userId);
        entry.addProperty("type", type);
        entry.addProperty("subject_kind", subjectKind);
        entry.addProperty("subject_id", subjectId);
        entry.addProperty("created_at", now());
        timeline.add(entry);
        List<JsonObject> after = unlockedBadges(userId);
        if (after.size() > before && !type.equals("badge_unlocked")) {
            JsonObject badge = after.get(after.size() - 1);
            addTimeline(userId, "badge_unlocked", "badge", badge.get("id").getAsInt());
            notify(userId, null, "badge_unlocked", badge.get("name").getAsString(), "jalrilia://badges");
        }
    }

    // ---- media

    /** Small files made from the state: video files (an MP4 of the video's duration, padded to its size), PNG images, avatars. */
    ReplacementServer.Reply media(ReplacementServer.Request r) throws IOException {
        String[] video = r.match("/media/", "videos/{}/{}");
        String[] clip = r.match("/media/", "coaching/{}/{}");
        String[] avatar = r.match("/media/", "avatars/{}");
        if (video != null || clip != null) {
            String[] m = video != null ? video : clip;
            JsonObject v = (video != null ? videos : coaching).get(Integer.parseInt(m[0]));
            if (v == null) return new ReplacementServer.Reply(404, "text/plain", new byte[0]);
            int duration = video != null ? route(v, "position") : v.get("duration").getAsInt();
            return new ReplacementServer.Reply(200, "video/mp4", Mp4.build(v.get("name").getAsString(), duration, v.get("size").getAsInt()));
        }
        if (avatar != null && avatars.containsKey(Integer.parseInt(avatar[0].replace(".png", "")))) {
            return new ReplacementServer.Reply(200, "image/png", avatars.get(Integer.parseInt(avatar[0].replace(".png", ""))));
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int colour = r.path.hashCode() & 0xffffff;
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new ReplacementServer.Reply(200, "image/png", out.toByteArray());
    }
}
