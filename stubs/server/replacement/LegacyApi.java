/*
 * Answers the legacy form calls from the shared Store. handle builds the reply's root key from the
 * path, requires a known appToken for every call except application/auth, and passes the path
 * without its leading slash to answer, whose switch picks the case; "/user/signIn" gives the call
 * "user/signIn" and the root "userSignIn". A Failure thrown inside becomes the body's status and
 * message under HTTP 200, while any other exception leaves handle. Calls tied to a user find it
 * through user, which tries the Authorization header and then the named token parameter, and fails
 * with ACCESS_DENIED.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The legacy form calls (JalriliaApi.makeApiCall): POST /path, answered
 * {"<rootKey>":{"status":..,"response":..}} where rootKey is the path without its slashes, each
 * following letter upper-cased (user/signIn -> userSignIn).
 */
class LegacyApi {
    private final Store store;

    LegacyApi(Store store) {
        this.store = store;
    }

    /** A call's failure: its status. */
    static class Failure extends Exception {
        Failure(String status) {
            super(status);
        }
    }

    ReplacementServer.Reply handle(ReplacementServer.Request r) throws Exception {
        String call = r.path.substring(1);
        StringBuilder root = new StringBuilder();
        boolean upper = false;
        for (char c : call.toCharArray()) {
            if (c == '/') upper = true;
            else {
                root.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        JsonObject body = new JsonObject();
        try {
            if (!call.equals("application/auth") && !store.appTokens.contains(r.get("appToken"))) throw new Failure("INVALID_APP_TOKEN");
            JsonElement response = answer(call, r);
            body.addProperty("status", "OK");
            body.add("response", response);
            if (response.isJsonArray()) body.addProperty("totalRows", response.getAsJsonArray().size());
        } catch (Failure f) {
            body.addProperty("status", f.getMessage());
            body.addProperty("message", f.getMessage());
        }
        JsonObject reply = new JsonObject();
        reply.add(root.toString(), body);
        return ReplacementServer.Reply.json(200, reply);
    }

    private JsonObject user(ReplacementServer.Request r, String tokenKey) throws Failure {
        JsonObject u = store.userByToken(r.auth);
        if (u == null && tokenKey != null && r.get(tokenKey) != null) u = store.userByToken(r.get(tokenKey));
        if (u == null) throw new Failure("ACCESS_DENIED");
        return u;
    }

    private JsonElement answer(String call, ReplacementServer.Request r) throws Exception {
        switch (call) {
            case "application/auth": {
                String token = store.authApplication(r.get("appKey"), r.get("timestamp"), r.get("nonce"), r.get("signature"));
                if (token == null) throw new Failure("INVALID_SIGNATURE");
                JsonObject o = new JsonObject();
                o.addProperty("applicationToken", token);
                return o;
            }
            case "application/getVersion":
                return store.versions;
            case "user/signIn":
            case "user/loginWaterRower": {
                boolean clear = call.equals("user/loginWaterRower");
                JsonObject u = store.userByLogin(String.valueOf(r.get(clear ? "username" : "login")));
                if (u == null) throw new Failure("UNABLE_TO_FIND_USER");
                String md5 = clear ? Store.md5(String.valueOf(r.get("password"))) : String.valueOf(r.get("md5Pwd"));
                if (!u.has("md5Pwd") || !u.get("md5Pwd").getAsString().equalsIgnoreCase(md5)) throw new Failure("INVALID_PASSWORD");
                store.logIn(u);
                return store.userInfo(u);
            }
            case "user/signUp":
            case "user/registerWaterRower": {
                String name = r.get("userName"), email = r.get("email");
                String md5 = call.equals("user/signUp") ? r.get("md5Pwd") : r.get("password") == null ? null : Store.md5(r.get("password"));
                if (name == null || email == null || md5 == null || name.isEmpty() || email.isEmpty()) throw new Failure("MISSING_FIELDS");
                for (JsonObject u : store.users.values()) {
                    if (u.get("userEmail").getAsString().equalsIgnoreCase(email)) throw new Failure("EMAIL_EXISTS");
                    if (u.get("userName").getAsString().equalsIgnoreCase(name)) throw new Failure("USERNAME_EXISTS");
                }
                String fullName = r.get("fullName") != null ? r.get("fullName")
                        : r.get("first_name") != null ? r.get("first_name") + " " + r.get("last_name") : null;
                JsonObject u = store.signUp(name, email, md5, r.get("country"), fullName);
                store.logIn(u);
                return store.userInfo(u);
            }
            case "user/recover": {
                JsonObject u = store.userByLogin(String.valueOf(r.get("login")));
                if (u == null) throw new Failure("UNABLE_TO_FIND_USER");
                String token = store.hex(16);
                store.recoverTokens.put(token, u.get("id").getAsInt());
                System.out.println("mail to " + u.get("userEmail").getAsString() + ": jalrilia://lostPassword?token=" + token);
                return new JsonObject();
            }
            case "user/changePassword": {
                Integer id = store.recoverTokens.remove(String.valueOf(r.get("token")));
                if (id == null || r.get("md5Pwd") == null) throw new Failure("INVALID_TOKEN");
                JsonObject u = store.users.get(id);
                u.addProperty("md5Pwd", r.get("md5Pwd"));
                store.logIn(u);
                return store.userInfo(u);
            }
            case "user/get":
            case "user/getInfo":
                return store.userInfo(user(r, "accessToken"));
            case "user/getOauthCode": {
                JsonObject u = user(r, "userAccessToken");
                JsonObject o = new JsonObject();
                o.addProperty("oauthCode", store.hex(12));
                u.add("oauthCode", o.get("oauthCode"));
                return o;
            }
            case "user/registerDevice": {
                JsonObject device = new JsonObject();
                for (String k : new String[] {"token", "deviceModel", "type", "lang", "userId", "deviceId", "versionApp", "versionOS"}) device.addProperty(k, r.get(k));
                JsonObject u = store.userByToken(r.auth);
                if (u != null) u.add("device", device);
                return device;
            }
            case "report/issue": {
                JsonObject issue = new JsonObject();
                r.params.forEach(issue::addProperty);
                store.issues.add(issue);
                System.out.println("issue reported: " + issue.get("title") + " / " + issue.get("userSubject"));
                return new JsonObject();
            }
            case "subscription/get":
            case "subscription/list": {
                JsonObject u = user(r, "accessToken");
                JsonArray own = new JsonArray();
                for (JsonElement s : store.subscriptions) {
                    if (s.getAsJsonObject().get("userName").getAsString().equals(u.get("userName").getAsString())) own.add(s);
                }
                if (call.equals("subscription/list")) return own;
                return own.size() == 0 ? new JsonObject() : own.get(own.size() - 1);
            }
            case "storageRegion/get": {
                JsonObject o = new JsonObject();
                o.addProperty("userCountry", store.storageRegion);
                return o;
            }
            case "country/list":
                return store.countries;
            case "equipment/list":
                return equipmentList(r.get("types"), r.get("manufacturers"));
            case "training/getIntervalProgramData": {
                for (JsonElement p : store.intervalPrograms) {
                    if (String.valueOf(p.getAsJsonObject().get("id").getAsInt()).equals(r.get("programId"))) return p;
                }
                throw new Failure("UNABLE_TO_FIND_PROGRAM");
            }
            default:
                throw new Failure("UNKNOWN_CALL");
        }
    }

    /** The brands with their models split by interactivity, filtered by type ids and brand ids (comma lists). */
    private JsonArray equipmentList(String types, String manufacturers) {
        List<String> typeList = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
        List<String> brandList = manufacturers == null || manufacturers.isEmpty() ? null : Arrays.asList(manufacturers.split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.brands) {
            JsonObject brand = e.getAsJsonObject();
            if (brandList != null && !brandList.contains(brand.get("id").getAsString())) continue;
            JsonObject b = new JsonObject();
            for (String k : new String[] {"id", "name", "slug", "url", "affiliationUrl"}) b.add(k, brand.get(k));
            b.addProperty("logo", store.base + "/media/images/brand-" + brand.get("id").getAsInt() + ".png");
            JsonArray interactive = new JsonArray(), other = new JsonArray();
            for (JsonElement m : brand.getAsJsonArray("models")) {
                JsonObject model = m.getAsJsonObject();
                if (typeList != null && !typeList.contains(model.get("type").getAsString())) continue;
                (model.get("interactive").getAsBoolean() ? interactive : other).add(model);
            }
            if (interactive.size() + other.size() == 0) continue;
            b.add("interactive", interactive);
            b.add("no-interactive", other);
            out.add(b);
        }
        return out;
    }
}
