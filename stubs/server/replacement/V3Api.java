package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The v3 calls under /v3/, for both the manual calls (JalriliaApi.makeApiCallV3, which read
 * {"data":..}) and the Retrofit ones (APIV3Response {success, data, meta}): every answer is
 * {"success":true,"data":..} plus "meta" for the paged lists.
 */
class V3Api {
    private static final int PAGE = 20;
    private static final String P = "/v3/";
    private final Store store;

    V3Api(Store store) {
        this.store = store;
    }

    private static ReplacementServer.Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return ReplacementServer.Reply.json(200, o);
    }

    private static ReplacementServer.Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        return ReplacementServer.Reply.json(status, o);
    }

    /** One page (the "page" parameter, from 1) of a list, with its meta. */
    private static ReplacementServer.Reply page(ReplacementServer.Request r, List<? extends JsonElement> all) {
        int page = Math.max(1, r.getInt("page", 1)), limit = Math.max(1, r.getInt("limit", PAGE));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", Math.max(1, (all.size() + limit - 1) / limit));
        meta.addProperty("total", all.size());
        o.add("meta", meta);
        return ReplacementServer.Reply.json(200, o);
    }

    ReplacementServer.Reply handle(ReplacementServer.Request r) throws Exception {
        if (!store.appTokens.contains(r.get("appToken"))) return error(403, "INVALID_APP_TOKEN");
        JsonObject me = store.userByToken(r.auth);
        if (r.is("POST", P, "auth/signIn")) {
            JsonObject u = store.userByLogin(String.valueOf(r.get("login")));
            if (u == null || !u.has("md5Pwd") || !u.get("md5Pwd").getAsString().equalsIgnoreCase(String.valueOf(r.get("md5Pwd")))) {
                return error(422, "INVALID_CREDENTIALS");
            }
            store.logIn(u);
            return ok(store.userInfo(u));
        }
        String[] m;
        // reference data and catalogue that need no user
        if (r.is("GET", P, "videos/coaching/lang")) return ok(store.languages);
        if (r.is("GET", P, "ads")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.ads) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("image_url", store.base + "/media/images/ad-" + ad.get("id").getAsInt() + ".png");
                ad.addProperty("views_count", store.adViews.getOrDefault(ad.get("id").getAsInt(), 0));
                out.add(ad);
            }
            return ok(out);
        }
        if ((m = r.match(P, "ads/{}/addView")) != null) {
            store.adViews.merge(Integer.parseInt(m[0]), 1, Integer::sum);
            return ok(new JsonObject());
        }
        if (r.is("GET", P, "interval-programs")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : store.intervalPrograms) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.remove("data");
                p.addProperty("image", store.base + "/media/images/program-" + p.get("id").getAsInt() + ".png");
                out.add(p);
            }
            return page(r, out);
        }
        if (r.is("GET", P, "equipments")) return ok(equipments(r));
        if (r.is("GET", P, "badges")) {
            if (r.get("userId") == null) {
                JsonArray out = new JsonArray();
                for (JsonElement b : store.badges) out.add(store.badgeObject(b.getAsJsonObject(), 0));
                return ok(out);
            }
            return ok(badgeCategories(Integer.parseInt(r.get("userId"))));
        }
        if (r.method.equals("GET")) {
            ReplacementServer.Reply catalogue = catalogue(r, me);
            if (catalogue != null) return catalogue;
        }
        if (me == null) return error(401, "ACCESS_DENIED");
        int myId = me.get("id").getAsInt();
        ReplacementServer.Reply reply = profile(r, me, myId);
        if (reply == null) reply = social(r, me, myId);
        if (reply == null) reply = activities(r, me, myId);
        if (reply == null) reply = multiplayer(r, me, myId);
        return reply != null ? reply : error(404, "NOT_FOUND " + r.method + " " + r.path);
    }

    // ---- videos, playlists, users, activities to read

    private ReplacementServer.Reply catalogue(ReplacementServer.Request r, JsonObject me) {
        String[] m;
        String sports = r.get("sports"), term = r.get("term");
        if (r.is("GET", P, "videos") || r.is("GET", P, "videos/search/elastic") || r.is("GET", P, "me/recommended/videos")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : store.videos.values()) {
                JsonObject item = store.videoItem(v, false, me);
                JsonObject d = item.getAsJsonObject("data");
                if (!matches(d, sports, term)) continue;
                // the app sends durations in seconds and lengths in metres
                if (r.getInt("minDuration", 0) > d.get("duration").getAsInt() || r.getInt("maxDuration", Integer.MAX_VALUE) < d.get("duration").getAsInt()) continue;
                if (r.getInt("minLength", 0) > d.get("distance").getAsInt() || r.getInt("maxLength", Integer.MAX_VALUE) < d.get("distance").getAsInt()) continue;
                if (("1".equals(r.get("exclueComplete")) || "1".equals(r.get("excludeComplete"))) && d.get("completion_percent").getAsDouble() >= 100) continue;
                if (!inPlace(d, r.get("locationType"), r.get("location"), r.getInt("radius", 0))) continue;
                if (r.path.contains("recommended") && d.get("completion_percent").getAsDouble() > 0) continue;
                out.add(item);
            }
            return page(r, out);
        }
        if (r.is("GET", P, "videos/coaching") || r.is("GET", P, "videos/coaching/search/elastic")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : store.coaching.values()) {
                JsonObject item = store.videoItem(v, true, me);
                if (matches(item.getAsJsonObject("data"), sports, term)) out.add(item);
            }
            return page(r, out);
        }
        if ((m = r.match(P, "videos/coaching/{}")) != null && r.method.equals("GET")) {
            JsonObject v = store.coaching.get(Integer.parseInt(m[0]));
            return v == null ? error(404, "NOT_FOUND") : ok(store.videoItem(v, true, me).get("data"));
        }
        if ((m = r.match(P, "videos/{}")) != null && r.method.equals("GET")) {
            JsonObject v = store.videos.get(Integer.parseInt(m[0]));
            return v == null ? error(404, "NOT_FOUND") : ok(store.videoItem(v, false, me).get("data"));
        }
        String[] urls = r.match(P, "videos/{}/urls"), coachingUrls = r.match(P, "videos/coaching/{}/urls");
        if (urls != null || coachingUrls != null) {
            String id = urls != null ? urls[0] : coachingUrls[0];
            if (!(urls != null ? store.videos : store.coaching).containsKey(Integer.parseInt(id))) return error(404, "NOT_FOUND");
            JsonObject o = new JsonObject();
            for (String q : new String[] {"sd", "hd", "fhd"}) {
                String file = store.base + "/media/" + (urls != null ? "videos/" : "coaching/") + id + "/" + q + ".mp4";
                o.addProperty(q, file);
                o.addProperty(q + "_secondary", file);
            }
            return ok(o);
        }
        if ((m = r.match(P, "videos/{}/coordinates")) != null && store.videos.containsKey(Integer.parseInt(m[0]))) {
            return ok(store.videos.get(Integer.parseInt(m[0])).get("coordinates"));
        }
        if ((m = r.match(P, "videos/{}/training-sections")) != null && store.videos.containsKey(Integer.parseInt(m[0]))) {
            return ok(store.videos.get(Integer.parseInt(m[0])).get("sections"));
        }
        if ((m = r.match(P, "videos/coaching/{}/intervals")) != null && store.coaching.containsKey(Integer.parseInt(m[0]))) {
            return ok(store.coaching.get(Integer.parseInt(m[0])).get("intervals"));
        }
        if ((m = r.match(P, "users/{}/videos")) != null || r.is("GET", P, "me/videos")) {
            int author = m != null ? Integer.parseInt(m[0]) : me == null ? -1 : me.get("id").getAsInt();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : store.videos.values()) if (v.get("author").getAsInt() == author) out.add(store.videoItem(v, false, me));
            return page(r, out);
        }
        if ((m = r.match(P, "playlists/{}/videos")) != null) {
            JsonObject p = store.playlists.get(Integer.parseInt(m[0]));
            if (p == null) return error(404, "NOT_FOUND");
            boolean isCoaching = p.get("type").getAsString().equals("coaching");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : p.getAsJsonArray("videos")) {
                JsonObject v = (isCoaching ? store.coaching : store.videos).get(id.getAsInt());
                if (v != null) out.add(store.videoItem(v, isCoaching, me));
            }
            return page(r, out);
        }
        if ((m = r.match(P, "playlists/{}")) != null && store.playlists.containsKey(tryInt(m[0]))) {
            return ok(store.playlistObject(store.playlists.get(tryInt(m[0])), me));
        }
        boolean featured = r.is("GET", P, "playlists/featured");
        if (featured || r.is("GET", P, "playlists") || r.is("GET", P, "playlists/search/elastic") || (m = r.match(P, "users/{}/playlists")) != null) {
            List<JsonObject> out = new ArrayList<>();
            String type = r.get("type");
            for (JsonObject p : store.playlists.values()) {
                if (featured && !p.get("featured").getAsBoolean()) continue;
                if (m != null && p.get("author").getAsInt() != tryInt(m[0])) continue;
                if (type != null && !type.isEmpty() && !p.get("type").getAsString().equals(type)) continue;
                JsonObject o = store.playlistObject(p, me);
                if (matches(o, sports, term)) out.add(o);
            }
            if ("1.1".equals(r.get("api_version"))) {
                // the playlists a VIP manufacturer's user has unlocked first, the others in "all"
                JsonObject both = new JsonObject();
                JsonArray unlocked = new JsonArray(), all = new JsonArray();
                boolean vip = "true".equals(r.get("isVipManufacturer"));
                for (JsonObject o : out) (vip && o.get("unlocked").getAsBoolean() ? unlocked : all).add(o);
                both.add("unlocked", unlocked);
                both.add("all", all);
                return ok(both);
            }
            return page(r, out);
        }
        if ((m = r.match(P, "users/{}")) != null && store.users.containsKey(tryInt(m[0]))) {
            return ok(store.userObject(store.users.get(tryInt(m[0])), me));
        }
        if (r.is("GET", P, "users/search/elastic")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : store.users.values()) {
                if (term == null || u.get("userName").getAsString().toLowerCase().contains(term.toLowerCase())) out.add(store.userObject(u, me));
            }
            return page(r, out);
        }
        if ((m = r.match(P, "users/{}/followers")) != null || (m = r.match(P, "users/{}/followings")) != null) {
            int id = tryInt(m[0]);
            return page(r, users(r.path.endsWith("followers") ? store.followers(id) : store.followings(id), me));
        }
        if ((m = r.match(P, "users/{}/badges")) != null) return ok(list(store.unlockedBadges(tryInt(m[0]))));
        if ((m = r.match(P, "users/{}/activities/sessions")) != null) return page(r, sessionsOf(tryInt(m[0]), me, r));
        if ((m = r.match(P, "{}/training/log")) != null && (m[0].equals("users") || m[0].equals("me"))) {
            int id = m[0].equals("me") && me != null ? me.get("id").getAsInt() : r.getInt("user_id", -1);
            return ok(trainingLog(id, r.get("sportType"), !"false".equals(r.get("includeFreeRide"))));
        }
        if ((m = r.match(P, "activities/{}")) != null && store.activities.containsKey(tryInt(m[0]))) {
            return ok(store.activityObject(store.activities.get(tryInt(m[0])), me));
        }
        if ((m = r.match(P, "activities/{}/details")) != null && store.activities.containsKey(tryInt(m[0]))) {
            return ok(details(store.activities.get(tryInt(m[0]))));
        }
        if ((m = r.match(P, "activities/{}/rank")) != null || (m = r.match(P, "activities/{}/rank/all")) != null) {
            JsonObject a = store.activities.get(tryInt(m[0]));
            return a == null ? error(404, "NOT_FOUND") : ok(rank(a, me, r));
        }
        if ((m = r.match(P, "activities/{}/rank/manufacturer")) != null) {
            JsonArray out = new JsonArray();
            for (JsonElement b : store.brands) {
                JsonObject o = new JsonObject();
                o.add("manufacturer", b.getAsJsonObject().get("name"));
                out.add(o);
            }
            return ok(out);
        }
        if ((m = r.match(P, "mates/{}")) != null && !m[0].equals("details")) return ok(mates(tryInt(m[0]), me, r.getInt("limit", 10)));
        if (r.is("GET", P, "mates/details")) return ok(mateDetails(r.get("data")));
        return null;
    }

    private static int tryInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean matches(JsonObject d, String sports, String term) {
        JsonElement sport = d.has("sport") ? d.get("sport") : d.get("sports");
        if (sports != null && !sports.isEmpty() && sport != null && !Arrays.asList(sports.split("[,|]")).contains(sport.getAsString())) return false;
        return term == null || term.isEmpty() || (d.get("name").getAsString() + " " + d.get("description").getAsString()).toLowerCase().contains(term.toLowerCase());
    }

    /** The video starts in the search's place: a region [south, west, north, east], a city [lat, lon] within the radius (km) or a country code. */
    private static boolean inPlace(JsonObject d, String type, String location, int radius) {
        if (type == null || location == null) return true;
        if (type.equals("country")) return d.getAsJsonObject("country_start").get("code").getAsString().equalsIgnoreCase(location);
        JsonObject start = d.getAsJsonObject("location_start");
        double lat = start.get("lat").getAsDouble(), lon = start.get("lon").getAsDouble();
        String[] n = location.replaceAll("[\\[\\] ]", "").split(",");
        if (type.equals("region")) {
            return lat >= Double.parseDouble(n[0]) && lon >= Double.parseDouble(n[1]) && lat <= Double.parseDouble(n[2]) && lon <= Double.parseDouble(n[3]);
        }
        double dLat = Math.toRadians(lat - Double.parseDouble(n[0])), dLon = Math.toRadians(lon - Double.parseDouble(n[1]));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(n[0]))) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a)) <= radius;
    }

    private static JsonArray list(Collection<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private List<JsonObject> users(Collection<Integer> ids, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) if (store.users.containsKey(id)) out.add(store.userObject(store.users.get(id), viewer));
        return out;
    }

    private JsonArray badgeCategories(int userId) {
        Map<String, JsonArray> byCategory = new TreeMap<>();
        List<JsonObject> unlocked = store.unlockedBadges(userId);
        for (JsonElement e : store.badges) {
            JsonObject badge = store.badgeObject(e.getAsJsonObject(), 0);
            for (JsonObject u : unlocked) if (u.get("id").equals(badge.get("id"))) badge = u;
            byCategory.computeIfAbsent(badge.get("category").getAsString(), k -> new JsonArray()).add(badge);
        }
        JsonArray out = new JsonArray();
        byCategory.forEach((name, badges) -> {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.add("badges", badges);
            out.add(c);
        });
        return out;
    }

    private JsonArray equipments(ReplacementServer.Request r) {
        String types = r.get("types"), manufacturers = r.get("manufacturers"), machineType = r.get("machine_type");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.brands) {
            JsonObject brand = e.getAsJsonObject();
            if (manufacturers != null && !manufacturers.isEmpty() && !Arrays.asList(manufacturers.split(",")).contains(brand.get("id").getAsString())) continue;
            JsonObject b = new JsonObject();
            for (String k : new String[] {"id", "name", "slug", "url"}) b.add(k, brand.get(k));
            b.add("affiliation_url", brand.get("affiliationUrl"));
            b.addProperty("logo", store.base + "/media/images/brand-" + brand.get("id").getAsInt() + ".png");
            JsonArray interactive = new JsonArray(), classic = new JsonArray();
            for (JsonElement me : brand.getAsJsonArray("models")) {
                JsonObject model = me.getAsJsonObject();
                if (types != null && !types.isEmpty() && !Arrays.asList(types.split(",")).contains(model.get("type").getAsString())) continue;
                if (machineType != null && !machineType.isEmpty() && !machineType.equals(model.get("type").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("id", model.get("id"));
                o.add("name", model.get("name"));
                o.add("type", model.get("type"));
                o.add("machine_type", model.get("type"));
                o.addProperty("levels_count", model.has("levels") ? model.get("levels").getAsInt() : 0);
                o.add("levels", new JsonArray());
                JsonArray protocols = new JsonArray();
                for (JsonElement pe : model.getAsJsonArray("protocols")) {
                    JsonObject p = new JsonObject();
                    p.add("techno_id", pe.getAsJsonObject().get("techno_id"));
                    p.add("name", pe.getAsJsonObject().get("protocolPretty"));
                    p.add("technical_name", pe.getAsJsonObject().get("protocol"));
                    protocols.add(p);
                }
                o.add("protocols", protocols);
                (model.get("interactive").getAsBoolean() ? interactive : classic).add(o);
            }
            if (interactive.size() + classic.size() == 0) continue;
            b.add("interactive", interactive);
            b.add("classic", classic);
            b.add("smart", new JsonArray());
            out.add(b);
        }
        return out;
    }

    // ---- activities

    private List<JsonObject> sessionsOf(int userId, JsonObject viewer, ReplacementServer.Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.sessionsOf(userId)) {
            JsonObject o = store.sessionObject(s, viewer);
            if (r.get("sportType") != null && !r.get("sportType").matches("|all") && !o.get("sport").getAsString().equals(r.get("sportType"))) continue;
            // the training log's period: a year, or a month of it ("03")
            ZonedDateTime at = Instant.ofEpochSecond(s.get("start_time").getAsLong()).atZone(ZoneOffset.UTC);
            if (r.getInt("year", at.getYear()) != at.getYear() || r.getInt("month", at.getMonthValue()) != at.getMonthValue()) continue;
            out.add(0, o);
        }
        return out;
    }

    private JsonArray trainingLog(int userId, String sport, boolean freeRide) {
        Map<Integer, Map<Integer, int[]>> years = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject s : store.sessionsOf(userId)) {
            if (sport != null && !sport.matches("|all") && !store.sportOf(s).equals(sport)) continue;
            if (!freeRide && "FREE_RIDE".equals(s.get("training_mode").getAsString())) continue;
            ZonedDateTime at = Instant.ofEpochSecond(s.get("start_time").getAsLong()).atZone(ZoneOffset.UTC);
            JsonObject stats = Store.stats(s);
            int[] month = years.computeIfAbsent(at.getYear(), k -> new TreeMap<>()).computeIfAbsent(at.getMonthValue(), k -> new int[3]);
            month[0]++;
            month[1] += stats.get("duration").getAsInt();
            month[2] += stats.get("distance").getAsInt();
        }
        JsonArray out = new JsonArray();
        years.forEach((year, months) -> {
            JsonObject y = new JsonObject();
            JsonArray list = new JsonArray();
            int[] total = new int[3];
            months.forEach((month, t) -> {
                JsonObject o = new JsonObject();
                o.addProperty("month", month);
                o.addProperty("nb_sessions", t[0]);
                o.addProperty("elapsed_time", t[1]);
                o.addProperty("total_distance", t[2]);
                list.add(o);
                for (int i = 0; i < 3; i++) total[i] += t[i];
            });
            y.addProperty("year", year);
            y.addProperty("total_sessions_by_year", total[0]);
            y.addProperty("elapsed_time_by_year", total[1]);
            y.addProperty("total_distance_by_year", total[2]);
            y.add("months", list);
            out.add(y);
        });
        return out;
    }

    /** The samples of an activity's sessions along the video's route (TrainingDetailsSessionModel). */
    private JsonObject details(JsonObject a) {
        JsonArray data = new JsonArray();
        boolean cadence = false, heartRate = false;
        for (JsonElement sid : a.getAsJsonArray("sessions")) {
            JsonObject s = store.sessions.get(sid.getAsInt());
            JsonObject video = s.get("video_id").isJsonNull() ? null : store.videos.get(s.get("video_id").getAsInt());
            for (JsonElement e : s.getAsJsonArray("samples")) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                double distance = p.has("distance") ? p.get("distance").getAsDouble() : 0;
                o.addProperty("distance", distance);
                o.addProperty("position", p.has("elapsed_time") ? p.get("elapsed_time").getAsDouble() / 1000 : 0);
                for (String k : new String[] {"speed", "power", "cadence"}) o.addProperty(k, p.has(k) ? Double.parseDouble(p.get(k).getAsString().replace(',', '.')) : 0);
                o.addProperty("heartrate", p.has("heart_rate") ? p.get("heart_rate").getAsDouble() : 0);
                cadence |= p.has("cadence");
                heartRate |= p.has("heart_rate");
                JsonObject at = video == null ? null : along(video, distance);
                o.addProperty("latitude", at == null ? 0 : at.get("latitude").getAsDouble());
                o.addProperty("longitude", at == null ? 0 : at.get("longitude").getAsDouble());
                o.addProperty("elevation", at == null ? 0 : at.get("elevation").getAsDouble());
                o.addProperty("x", o.get("position").getAsDouble());
                o.addProperty("y", o.get("speed").getAsDouble());
                data.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("has_cadence", cadence);
        o.addProperty("has_heart_rate", heartRate);
        o.addProperty("polyline", Store.polyline(data)); // the track ridden: the samples' places
        o.add("ppr", new JsonArray());
        o.add("training_data", data);
        o.add("heartrates_zones", JsonNull.INSTANCE);
        o.add("free_ride_sections", new JsonArray());
        return o;
    }

    /** The last coordinate of the video at or before a distance. */
    private static JsonObject along(JsonObject video, double distance) {
        JsonObject at = null;
        for (JsonElement c : video.getAsJsonArray("coordinates")) {
            if (at == null || c.getAsJsonObject().get("distance").getAsDouble() <= distance) at = c.getAsJsonObject();
        }
        return at;
    }

    /** The sessions on the same video, fastest first (DataRank), with filters on sex and the viewer's own. */
    private JsonArray rank(JsonObject a, JsonObject me, ReplacementServer.Request r) {
        JsonObject first = store.sessions.get(a.getAsJsonArray("sessions").get(0).getAsInt());
        List<JsonObject> ridden = new ArrayList<>();
        for (JsonObject s : store.sessions.values()) {
            if (!s.get("video_id").equals(first.get("video_id")) || !s.get("video_coaching_id").equals(first.get("video_coaching_id"))) continue;
            if (r.getInt("onlyMySession", 0) == 1 && me != null && s.get("user_id").getAsInt() != me.get("id").getAsInt()) continue;
            String sex = r.get("sex");
            JsonObject u = store.userObject(store.users.get(s.get("user_id").getAsInt()), me);
            if (sex != null && !sex.isEmpty() && !u.get("gender").isJsonNull() && !sex.equals(u.get("gender").getAsString())) continue;
            ridden.add(s);
        }
        ridden.sort(Comparator.comparingInt(s -> Store.stats(s).get("duration").getAsInt()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < ridden.size(); i++) {
            JsonObject s = ridden.get(i), o = new JsonObject();
            o.addProperty("rank", i + 1);
            o.add("activity_id", s.get("activity_id"));
            o.add("activity_time", Store.stats(s).get("duration"));
            o.add("equipment_id", s.get("equipment_id"));
            o.add("equipment_name", s.get("primary_equipment_protocol"));
            o.add("manufacturer_name", s.get("primary_equipment_protocol"));
            o.add("user", store.userObject(store.users.get(s.get("user_id").getAsInt()), me));
            out.add(o);
        }
        return out;
    }

    /** Other riders' sessions on a video (MateV3). */
    private JsonArray mates(int videoId, JsonObject me, int limit) {
        JsonArray out = new JsonArray();
        for (JsonObject s : store.sessions.values()) {
            if (out.size() >= limit || s.get("video_id").isJsonNull() || s.get("video_id").getAsInt() != videoId) continue;
            if (me != null && s.get("user_id").getAsInt() == me.get("id").getAsInt()) continue;
            JsonObject stats = Store.stats(s), o = new JsonObject();
            o.add("activity_id", s.get("activity_id"));
            o.add("duration", stats.get("duration"));
            o.addProperty("avg_watts", stats.getAsJsonObject("power").get("avg").getAsInt());
            o.addProperty("avg_cadence", stats.getAsJsonObject("cadence").get("avg").getAsInt());
            o.addProperty("type", "section");
            o.add("user", store.userObject(store.users.get(s.get("user_id").getAsInt()), me));
            out.add(o);
        }
        return out;
    }

    /** The samples of the given activities (ids, comma-separated or a JSON array) for riding with them (MateDetailsV3). */
    private JsonArray mateDetails(String ids) {
        JsonArray out = new JsonArray();
        if (ids == null) return out;
        for (String id : ids.replaceAll("[\\[\\]\"{} ]", "").split(",")) {
            JsonObject a = store.activities.get(tryInt(id.replaceAll("\\D", "")));
            if (a == null) continue;
            JsonObject s = store.sessions.get(a.getAsJsonArray("sessions").get(0).getAsInt()), o = new JsonObject();
            JsonObject video = s.get("video_id").isJsonNull() ? null : store.videos.get(s.get("video_id").getAsInt());
            JsonArray data = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("samples")) {
                JsonObject p = e.getAsJsonObject(), d = new JsonObject();
                double distance = p.has("distance") ? p.get("distance").getAsDouble() : 0;
                JsonObject at = video == null ? null : along(video, distance);
                d.addProperty("elapsed_time", p.has("elapsed_time") ? p.get("elapsed_time").getAsDouble() : 0);
                d.addProperty("distance", (long) distance);
                d.addProperty("latitude", at == null ? 0 : at.get("latitude").getAsDouble());
                d.addProperty("longitude", at == null ? 0 : at.get("longitude").getAsDouble());
                for (String k : new String[] {"power", "cadence", "heart_rate", "speed"}) d.addProperty(k, p.has(k) ? Double.parseDouble(p.get(k).getAsString().replace(',', '.')) : 0);
                data.add(d);
            }
            o.addProperty("type", "section");
            o.add("activity_id", a.get("id"));
            o.add("duration", Store.stats(s).get("duration"));
            o.add("training_data", data);
            o.add("protocol", s.get("primary_equipment_protocol"));
            o.addProperty("manufacturer_id", "");
            o.addProperty("equipment_model_id", String.valueOf(s.get("equipment_id")));
            o.addProperty("equipment_model_name", "");
            o.add("user", store.userObject(store.users.get(s.get("user_id").getAsInt()), null));
            o.addProperty("hasFinished", store.completion(s) >= 100);
            out.add(o);
        }
        return out;
    }

    private ReplacementServer.Reply activities(ReplacementServer.Request r, JsonObject me, int myId) {
        String[] m;
        boolean resume = (m = r.match(P, "activities/{}/sessions")) != null && r.method.equals("POST");
        if (r.is("POST", P, "activities") || resume) {
            JsonObject a;
            if (resume) {
                a = store.activities.get(tryInt(m[0]));
                if (a == null || a.get("user_id").getAsInt() != myId) return error(404, "NOT_FOUND");
            } else {
                a = new JsonObject();
                a.addProperty("id", store.newId());
                a.addProperty("user_id", myId);
                a.addProperty("status", "public");
                a.addProperty("created_at", Store.now());
                a.add("sessions", new JsonArray());
                store.activities.put(a.get("id").getAsInt(), a);
            }
            JsonObject s = new JsonObject();
            s.addProperty("id", store.newId());
            s.add("activity_id", a.get("id"));
            s.addProperty("user_id", myId);
            for (String k : new String[] {"start_time", "end_time", "timezone_offset", "equipment_id", "interval_training_id", "video_id", "video_coaching_id", "video_resume_time", "wheel_circumference"}) {
                s.add(k, r.get(k) == null || r.get(k).isEmpty() ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Long.parseLong(r.get(k))));
            }
            for (String k : new String[] {"training_mode", "primary_equipment_protocol", "equipment_mode", "bike_type", "mates", "multiplayer_room_id", "video_quality", "version_app"}) {
                s.addProperty(k, r.get(k));
            }
            s.add("samples", r.get("data") == null || r.get("data").isEmpty() ? new JsonArray() : JsonParser.parseString(r.get("data")));
            s.add("sections", r.get("sections") == null || r.get("sections").isEmpty() ? new JsonArray() : JsonParser.parseString(r.get("sections")));
            store.sessions.put(s.get("id").getAsInt(), s);
            a.getAsJsonArray("sessions").add(s.get("id"));
            for (String k : new String[] {"video_id", "video_resume_time", "timezone_offset", "equipment_id"}) a.add(k, s.get(k));
            a.add("interval_id", s.get("interval_training_id"));
            String title = store.sportOf(s) + " " + (s.get("video_id").isJsonNull() ? s.get("training_mode").getAsString()
                    : store.videos.containsKey(s.get("video_id").getAsInt()) ? store.videos.get(s.get("video_id").getAsInt()).get("name").getAsString() : "");
            a.addProperty("name", title.trim());
            store.addTimeline(myId, "activity_session_completed", "session", s.get("id").getAsInt());
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            return ok(o);
        }
        if ((m = r.match(P, "activities/{}")) != null && r.method.equals("DELETE")) {
            JsonObject a = store.activities.get(tryInt(m[0]));
            if (a == null || a.get("user_id").getAsInt() != myId) return error(404, "NOT_FOUND");
            store.activities.remove(a.get("id").getAsInt());
            for (JsonElement sid : a.getAsJsonArray("sessions")) store.sessions.remove(sid.getAsInt());
            store.timeline.removeIf(t -> t.get("subject_kind").getAsString().equals("session") && !store.sessions.containsKey(t.get("subject_id").getAsInt()));
            return ok(new com.google.gson.JsonPrimitive("deleted"));
        }
        if ((m = r.match(P, "activities/{}/status")) != null) {
            JsonObject a = store.activities.get(tryInt(m[0]));
            if (a == null || a.get("user_id").getAsInt() != myId) return error(404, "NOT_FOUND");
            a.addProperty("status", r.get("status"));
            return ok(new JsonObject());
        }
        // the platforms the user linked on the web (a test's own call sets them: "platforms")
        JsonArray linked = me.has("platforms") ? me.getAsJsonArray("platforms") : new JsonArray();
        if ((m = r.match(P, "activities/{}/sessions/{}/share")) != null) {
            JsonObject s = store.sessions.get(tryInt(m[1]));
            if (s == null) return error(404, "NOT_FOUND");
            if (!linked.contains(new JsonPrimitive(String.valueOf(r.get("platforms"))))) return error(422, "NO_PLATFORM " + r.get("platforms"));
            s.addProperty("shared_to", r.get("platforms"));
            return ok(new JsonObject());
        }
        if (r.is("GET", P, "me/sharable")) {
            JsonArray out = new JsonArray();
            for (JsonElement p : linked) {
                JsonObject o = new JsonObject();
                o.add("platform", p);
                out.add(o);
            }
            return ok(out);
        }
        if (r.is("GET", P, "me/activities/sessions")) return page(r, sessionsOf(myId, me, r));
        if (r.is("GET", P, "me/activities/resumable")) {
            JsonArray out = new JsonArray();
            for (JsonObject a : store.activitiesOf(myId)) {
                JsonObject o = store.activityObject(a, me);
                if (!o.get("is_complete").getAsBoolean() && !a.get("video_resume_time").isJsonNull()) out.add(o);
            }
            return ok(out);
        }
        return null;
    }

    // ---- profile, settings, favourites

    private ReplacementServer.Reply profile(ReplacementServer.Request r, JsonObject me, int myId) {
        JsonObject settings = me.getAsJsonObject("settings");
        String[] m;
        if (r.is("GET", P, "me")) return ok(store.userObject(me, me));
        if (r.is("GET", P, "me/settings")) return ok(settingsOf(me));
        if (r.is("POST", P, "me/settings")) {
            for (String k : new String[] {"unit", "birthdate", "sex", "activity_main", "activity_level"}) {
                if (r.get(k) != null) settings.addProperty(k, r.get(k));
            }
            for (String k : new String[] {"weight", "height"}) if (r.get(k) != null) settings.addProperty(k, r.getInt(k, 0));
            if (r.get("notifications_enabled") != null) settings.addProperty("notifications_enabled", r.get("notifications_enabled").matches("1|true"));
            if (r.get("notifications_settings") != null) {
                JsonArray list = new JsonArray();
                for (String s : r.get("notifications_settings").split("\\|")) if (!s.isEmpty()) list.add(s);
                settings.add("notifications_settings", list);
            }
            if (r.get("heartrate_zones") != null) settings.add("heartrate_zones", JsonParser.parseString(r.get("heartrate_zones")));
            return ok(settingsOf(me));
        }
        if (r.is("POST", P, "me/updateAvatar")) {
            if (r.files.isEmpty()) return error(422, "NO_FILE");
            store.avatars.put(myId, r.files.values().iterator().next());
            JsonObject o = new JsonObject();
            o.addProperty("avatar_url", store.avatarUrl(me));
            return ok(o);
        }
        if (r.is("GET", P, "subscription/get")) {
            JsonObject o = new JsonObject();
            for (JsonElement s : store.subscriptions) {
                if (s.getAsJsonObject().get("userName").getAsString().equals(me.get("userName").getAsString())) o = s.getAsJsonObject().deepCopy();
            }
            long end = o.has("endDateUnixTimestamp") ? o.get("endDateUnixTimestamp").getAsLong() : 0;
            o.addProperty("isActive", end > Store.now());
            return ReplacementServer.Reply.json(200, o);
        }
        if (r.is("GET", P, "me/family")) {
            // the family of an active subscription the user holds or shares: its holder (the
            // parent) first, then the members it names
            JsonObject o = new JsonObject();
            JsonArray users = new JsonArray();
            String name = me.get("userName").getAsString();
            for (JsonElement e : store.subscriptions) {
                JsonObject s = e.getAsJsonObject();
                if (!s.has("family") || s.get("endDateUnixTimestamp").getAsLong() <= Store.now()) continue;
                List<String> members = new ArrayList<>();
                members.add(s.get("userName").getAsString());
                for (JsonElement f : s.getAsJsonArray("family")) members.add(f.getAsString());
                if (!members.contains(name)) continue;
                for (String member : members) {
                    JsonObject u = store.userByLogin(member);
                    if (u == null) continue;
                    JsonObject user = store.userObject(u, me);
                    user.addProperty("is_parent", member.equals(members.get(0)));
                    user.add("email", u.get("userEmail"));
                    users.add(user);
                }
                break;
            }
            o.addProperty("has_family", users.size() > 1);
            o.add("users", users);
            return ok(o);
        }
        if (r.is("POST", P, "me/equipments/register")) {
            JsonObject e = new JsonObject();
            for (String k : new String[] {"equipment_id", "machine_name", "protocol", "serialize_number", "date"}) e.addProperty(k, r.get(k));
            if (!me.has("equipments")) me.add("equipments", new JsonArray());
            me.getAsJsonArray("equipments").add(e);
            return ok(e);
        }
        String[] video = r.match(P, "me/favorites/videos/{}"), coachingVideo = r.match(P, "me/favorites/videos/coaching/{}"), playlist = r.match(P, "me/favorites/playlists/{}");
        if ((video != null || coachingVideo != null || playlist != null) && !r.method.equals("GET")) {
            String target = video != null ? "videos/" + video[0] : coachingVideo != null ? "videos/coaching/" + coachingVideo[0] : "playlists/" + playlist[0];
            if (r.method.equals("POST")) store.favorites(myId).add(target);
            else store.favorites(myId).remove(target);
            return ok(new JsonObject());
        }
        if (r.is("GET", P, "me/favorites/videos") || r.is("GET", P, "me/favorites/videos/coaching")) {
            boolean coachingOnly = r.path.endsWith("coaching");
            List<JsonObject> out = new ArrayList<>();
            for (String f : store.favorites(myId)) {
                if (f.startsWith("videos/coaching/")) {
                    if (!"true".equals(r.get("withoutCoaching")) || coachingOnly) out.add(store.videoItem(store.coaching.get(tryInt(f.substring(16))), true, me));
                } else if (f.startsWith("videos/") && !coachingOnly) {
                    out.add(store.videoItem(store.videos.get(tryInt(f.substring(7))), false, me));
                }
            }
            return page(r, out);
        }
        if (r.is("GET", P, "me/favorites/playlists")) {
            List<JsonObject> out = new ArrayList<>();
            for (String f : store.favorites(myId)) if (f.startsWith("playlists/")) out.add(store.playlistObject(store.playlists.get(tryInt(f.substring(10))), me));
            return page(r, out);
        }
        if (r.is("GET", P, "me/playlists")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.playlists.values()) if (p.get("author").getAsInt() == myId) out.add(store.playlistObject(p, me));
            return page(r, out);
        }
        if (r.is("GET", P, "me/badges")) return ok(list(store.unlockedBadges(myId)));
        return null;
    }

    private JsonObject settingsOf(JsonObject me) {
        JsonObject o = me.getAsJsonObject("settings").deepCopy();
        if (!o.has("unit")) o.addProperty("unit", "metric");
        if (!o.has("notifications_enabled")) o.addProperty("notifications_enabled", true);
        if (!o.has("notifications_settings")) o.add("notifications_settings", new JsonArray());
        o.addProperty("timezone", "UTC");
        o.addProperty("timezone_offset", 0);
        o.addProperty("default_date_format", "dd/MM/yyyy");
        o.addProperty("default_activity_status", 1);
        o.addProperty("hidden_from_ranking", false);
        return o;
    }

    // ---- social

    private static final String[] TARGETS = {"videos/coaching/{}", "videos/{}", "playlists/{}", "activities/{}/sessions/{}"};

    /** The owner to notify of a like or comment on a session, or 0. */
    private int ownerOf(String target) {
        String[] parts = target.split("/");
        if (!parts[0].equals("activities")) return 0;
        JsonObject s = store.sessions.get(tryInt(parts[3]));
        return s == null ? 0 : s.get("user_id").getAsInt();
    }

    private ReplacementServer.Reply social(ReplacementServer.Request r, JsonObject me, int myId) {
        String[] m;
        for (String pattern : TARGETS) {
            String[] c = r.match(P, pattern + "/comments"), cd = r.match(P, pattern + "/comments/{}"), l = r.match(P, pattern + "/likes");
            String[] found = c != null ? c : cd != null ? cd : l;
            if (found == null) continue;
            String target = pattern;
            for (String part : found) if (target.contains("{}")) target = target.replaceFirst("\\{}", part);
            List<JsonObject> said = store.comments.computeIfAbsent(target, k -> new ArrayList<>());
            java.util.Set<Integer> liked = store.likes.computeIfAbsent(target, k -> new java.util.HashSet<>());
            int owner = ownerOf(target);
            if (c != null && r.method.equals("GET")) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject comment : said) {
                    JsonObject o = comment.deepCopy();
                    o.add("user", store.userObject(store.users.get(comment.get("user_id").getAsInt()), me));
                    out.add(0, o);
                }
                return page(r, out);
            }
            if (c != null && r.method.equals("POST")) {
                if (r.get("body") == null || r.get("body").trim().isEmpty()) return error(422, "EMPTY_BODY");
                JsonObject comment = new JsonObject();
                comment.addProperty("id", store.newId());
                comment.addProperty("user_id", myId);
                comment.addProperty("body", r.get("body"));
                comment.addProperty("created_at", Store.now());
                said.add(comment);
                if (owner != 0) store.notify(owner, me, "comment", me.get("userName").getAsString() + " commented", "jalrilia://" + target);
                JsonObject o = comment.deepCopy();
                o.add("user", store.userObject(me, me));
                return ok(o);
            }
            if (cd != null && r.method.equals("DELETE")) {
                String id = cd[cd.length - 1];
                boolean removed = said.removeIf(x -> x.get("id").getAsString().equals(id) && x.get("user_id").getAsInt() == myId);
                return removed ? ok(new JsonObject()) : error(404, "NOT_FOUND");
            }
            if (l != null && r.method.equals("GET")) return page(r, users(liked, me));
            JsonObject count = new JsonObject(); // UpdateLikes reads the new count
            if (l != null && r.method.equals("POST")) {
                if (liked.add(myId) && owner != 0) store.notify(owner, me, "like", me.get("userName").getAsString() + " liked", "jalrilia://" + target);
                count.addProperty("likes_count", liked.size());
                return ok(count);
            }
            if (l != null && r.method.equals("DELETE")) {
                liked.remove(myId);
                count.addProperty("likes_count", liked.size());
                return ok(count);
            }
        }
        if ((m = r.match(P, "videos/{}/dislikes")) != null) {
            store.likes.computeIfAbsent("videos/" + m[0], k -> new java.util.HashSet<>()).remove(myId);
            return ok(new JsonObject());
        }
        if ((m = r.match(P, "users/{}/followers")) != null && !r.method.equals("GET")) {
            int id = tryInt(m[0]);
            if (!store.users.containsKey(id) || id == myId) return error(422, "INVALID_USER");
            if (r.method.equals("POST")) {
                if (store.followers(id).add(myId)) {
                    store.addTimeline(myId, "user_followed", "user", id);
                    store.notify(id, me, "follow", me.get("userName").getAsString() + " follows you", "jalrilia://?user=" + myId);
                }
            } else {
                store.followers(id).remove(myId);
            }
            return ok(new JsonObject());
        }
        if (r.is("GET", P, "me/followers")) return page(r, users(store.followers(myId), me));
        if (r.is("GET", P, "me/followings")) return page(r, users(store.followings(myId), me));
        if (r.is("GET", P, "me/recommended/follows")) {
            List<Integer> ids = new ArrayList<>();
            for (int id : store.users.keySet()) if (id != myId && !store.followers(id).contains(myId)) ids.add(id);
            return page(r, users(ids, me));
        }
        if (r.is("GET", P, "me/notifications") || r.is("GET", P, "me/notifications/official")) {
            List<JsonObject> out = new ArrayList<>();
            if (r.path.endsWith("notifications")) {
                for (JsonObject n : store.notifications.getOrDefault(myId, new ArrayList<>())) {
                    JsonObject o = n.deepCopy();
                    JsonObject actor = store.users.get(n.get("actuator_id").getAsInt());
                    o.add("actuator", actor == null ? JsonNull.INSTANCE : store.userObject(actor, me));
                    out.add(0, o);
                }
            }
            return page(r, out);
        }
        if (r.is("POST", P, "me/notifications/mark-as-read")) {
            for (JsonObject n : store.notifications.getOrDefault(myId, new ArrayList<>())) if (n.get("readed_at").isJsonNull()) n.addProperty("readed_at", Store.now());
            return ok(new JsonObject());
        }
        if (r.is("GET", P, "me/timeline") || r.is("GET", P, "me/timeline/personal")) {
            boolean personal = r.path.endsWith("personal");
            java.util.Set<Integer> whose = personal ? java.util.Set.of(myId) : store.followings(myId);
            List<JsonObject> out = new ArrayList<>();
            if (!personal) whose.add(myId);
            for (JsonObject t : store.timeline) {
                if (!whose.contains(t.get("user_id").getAsInt())) continue;
                JsonObject o = timelineItem(t, me);
                if (o != null) out.add(0, o);
            }
            return page(r, out);
        }
        return null;
    }

    private JsonObject timelineItem(JsonObject t, JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("type", t.get("type"));
        o.add("created_at", t.get("created_at"));
        o.add("updated_at", t.get("created_at"));
        o.add("user", store.userObject(store.users.get(t.get("user_id").getAsInt()), me));
        int id = t.get("subject_id").getAsInt();
        switch (t.get("subject_kind").getAsString()) {
            case "session":
                if (!store.sessions.containsKey(id)) return null;
                o.add("subject", store.sessionObject(store.sessions.get(id), me));
                break;
            case "user":
                o.add("subject", store.userObject(store.users.get(id), me));
                break;
            default:
                for (JsonObject b : store.unlockedBadges(t.get("user_id").getAsInt())) if (b.get("id").getAsInt() == id) o.add("subject", b);
        }
        boolean session = t.get("subject_kind").getAsString().equals("session");
        o.addProperty("likeable", session);
        o.addProperty("commentable", session);
        // the session's likes and comments (GetTimeline reads them on the entry)
        JsonObject s = session ? o.getAsJsonObject("subject") : new JsonObject();
        o.addProperty("likes", session ? s.get("likes_count").getAsInt() : 0);
        o.addProperty("comments", session ? s.get("comments_count").getAsInt() : 0);
        o.addProperty("has_liked", session && s.get("has_liked").getAsBoolean());
        o.addProperty("has_commented", session && s.get("has_commented").getAsBoolean());
        return o;
    }

    // ---- multiplayer events

    private ReplacementServer.Reply multiplayer(ReplacementServer.Request r, JsonObject me, int myId) {
        String[] m;
        if (r.is("POST", P, "multiplayers/events")) {
            JsonObject e = new JsonObject();
            int id = store.newId();
            e.addProperty("id", id);
            e.addProperty("room_id", String.valueOf(id));
            e.addProperty("author_id", myId);
            String date = r.get("date");
            e.addProperty("start_time", date == null || date.isEmpty() ? Store.now() + 300 : Long.parseLong(date) > 100000000000L ? Long.parseLong(date) / 1000 : Long.parseLong(date));
            for (String k : new String[] {"video_type", "video_id", "video_coaching_id", "sports", "target", "equipment_type"}) e.addProperty(k, r.get(k));
            // the app sends who may join (public, all_followers, specific_followers...) as "target"
            e.addProperty("event_type", r.get("target"));
            e.add("invited", ids(r.get("target_ids")));
            e.add("declined", new JsonArray());
            store.events.put(id, e);
            for (JsonElement invited : e.getAsJsonArray("invited")) store.notify(invited.getAsInt(), me, "multiplayer_invitation", me.get("userName").getAsString() + " invites you to ride", "jalrilia://multiplayers/events/" + id);
            return ok(eventObject(e, me));
        }
        if (r.is("GET", P, "multiplayers/events")) {
            // the app joins each filter's values with "|" (statuses "scheduled|in_progress|in_lobby",
            // equipment "treadmill|elliptical" or "treadmill | elliptical"); the equipment filter
            // concerns the events that have an equipment type (running), not the others
            JsonArray out = new JsonArray();
            String statuses = r.get("statuses"), type = r.get("type"), sports = r.get("sports"), equipment = r.get("equipment_type");
            for (JsonObject e : store.events.values()) {
                if (!visible(e, myId)) continue;
                JsonObject o = eventObject(e, me);
                String kind = o.get("type").getAsString(), videoType = o.get("video_type").isJsonNull() ? "" : o.get("video_type").getAsString();
                if (statuses != null && !statuses.isEmpty() && !values(statuses).contains(o.get("status").getAsString())) continue;
                if ("my_events".equals(type) && !kind.equals("personal_event") && !invited(e, myId)) continue;
                if ("other_events".equals(type) && !o.get("featured").getAsBoolean()) continue;
                if (type != null && type.startsWith("official") && kind.equals("personal_event")) continue;
                if ("official_section".equals(type) && !videoType.equals("section") || "official_coaching".equals(type) && !videoType.equals("coaching")) continue;
                if (sports != null && !sports.isEmpty() && !values(sports).contains(o.get("sport").getAsString())) continue;
                String eventEquipment = o.get("equipment_type").isJsonNull() ? "" : o.get("equipment_type").getAsString();
                if (equipment != null && !values(equipment).isEmpty() && !eventEquipment.isEmpty() && !values(equipment).contains(eventEquipment)) continue;
                out.add(o);
            }
            return ok(out);
        }
        if ((m = r.match(P, "multiplayers/events/{}")) != null || (m = r.match(P, "multiplayers/events/{}/decline")) != null) {
            JsonObject e = store.events.get(tryInt(m[0]));
            if (e == null) return error(404, "NOT_FOUND");
            boolean mine = e.get("author_id").getAsInt() == myId;
            if (r.path.endsWith("decline")) {
                e.getAsJsonArray("declined").add(myId);
            } else if (r.method.equals("DELETE")) {
                if (!mine) return error(422, "NOT_AUTHOR");
                store.events.remove(e.get("id").getAsInt());
            } else if (r.method.equals("POST")) {
                if (!mine) return error(422, "NOT_AUTHOR");
                long date = Long.parseLong(r.get("date"));
                e.addProperty("start_time", date > 100000000000L ? date / 1000 : date);
                if (r.get("target_ids") != null) e.add("invited", ids(r.get("target_ids")));
            }
            return ok(eventObject(e, me));
        }
        return null;
    }

    private static JsonArray ids(String list) {
        JsonArray out = new JsonArray();
        if (list != null) for (String id : list.replaceAll("[\\[\\] ]", "").split("[,|]")) if (!id.isEmpty()) out.add(Integer.parseInt(id));
        return out;
    }

    /** A filter's values as the app joins them ("a|b", "a | b"; "a,b" too). */
    private static List<String> values(String joined) {
        List<String> out = new ArrayList<>();
        for (String v : joined.split("[,|]")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private static boolean invited(JsonObject e, int userId) {
        return e.getAsJsonArray("invited").contains(new JsonPrimitive(userId)) && !e.getAsJsonArray("declined").contains(new JsonPrimitive(userId));
    }

    /** Who may see and join an event: its author, the invited, the author's followers, or all. */
    private boolean visible(JsonObject e, int userId) {
        int author = e.get("author_id").getAsInt();
        String target = e.get("event_type").isJsonNull() ? "public" : e.get("event_type").getAsString();
        return author == userId || invited(e, userId)
                || target.equals("all_followers") && store.followers(author).contains(userId)
                || !target.equals("all_followers") && !target.equals("specific_followers");
    }

    /** An event as MultiplayerEvent reads it; its status comes from the clock and Sockets' rooms. */
    private JsonObject eventObject(JsonObject e, JsonObject me) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "room_id", "start_time", "video_type", "equipment_type", "event_type"}) o.add(k, e.get(k));
        o.add("sport", e.get("sports"));
        long now = Store.now(), start = e.get("start_time").getAsLong();
        Sockets.Room room = Sockets.rooms.get(e.get("room_id").getAsString());
        o.addProperty("status", room != null && room.completed.size() > 0 && room.completed.size() >= room.players.size() ? "done"
                : now >= start ? "in_progress" : room != null && !room.players.isEmpty() ? "in_lobby" : "scheduled");
        o.addProperty("players_max_count", 8);
        o.addProperty("players_current_count", room == null ? 0 : room.players.size());
        o.addProperty("featured", false);
        int myId = me.get("id").getAsInt(), authorId = e.get("author_id").getAsInt();
        o.addProperty("type", authorId == myId ? "personal_event" : invited(e, myId) || store.followers(authorId).contains(myId) ? "following_event" : "official");
        JsonObject author = store.users.get(e.get("author_id").getAsInt());
        JsonObject a = new JsonObject();
        a.add("id", author.get("id"));
        a.add("username", author.get("userName"));
        a.addProperty("avatar_url", store.avatarUrl(author));
        o.add("author", a);
        boolean isCoaching = "coaching".equals(e.get("video_type").isJsonNull() ? null : e.get("video_type").getAsString());
        String videoId = isCoaching ? e.get("video_coaching_id").getAsString() : e.get("video_id").isJsonNull() ? "" : e.get("video_id").getAsString();
        JsonObject v = (isCoaching ? store.coaching : store.videos).get(tryInt(videoId));
        o.add("video", v == null ? JsonNull.INSTANCE : store.videoItem(v, isCoaching, me).get("data"));
        o.addProperty("video_free", v != null && "free".equals(v.get("access_type").getAsString()));
        List<Integer> invited = new ArrayList<>();
        for (JsonElement id : e.getAsJsonArray("invited")) if (!e.getAsJsonArray("declined").contains(id)) invited.add(id.getAsInt());
        o.add("followers", list(users(invited, me)));
        o.add("resumable_activity", JsonNull.INSTANCE);
        return o;
    }
}
