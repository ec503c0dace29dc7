package replacement;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.JalriliaApi;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.retrofit.NewJalriliaApi;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Tests' helper: the replacement server on a free loopback port, with the app's alternate_server_url
 * setting pointed at it and the API clients and the user an earlier test made forgotten.
 */
public final class LocalServer {

    static {
        // The app restarts itself (Util.rebootApp: Runtime.exit) when a call of an earlier test's
        // user comes back refused from a later test's server: the exit is refused instead, so the
        // tests' one JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement caller : Thread.currentThread().getStackTrace()) {
                    if (caller.getMethodName().equals("rebootApp")) throw new SecurityException("the app asked to restart");
                }
            }
        });
    }

    public final String base;
    final Store store;

    private LocalServer(Store store) {
        this.store = store;
        this.base = store.base;
    }

    public static LocalServer start() throws Exception {
        // What the manifest's Firebase and Facebook init providers do at a process start (the host
        // runs no manifest provider).
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        LocalServer server = new LocalServer(ReplacementServer.start(0));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PreferencesConstants.ALTERNATE_SERVER_URL, server.base).commit();
        JalriliaApi.getInstance().destroy();
        Field retrofit = NewJalriliaApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(NewJalriliaApi.INSTANCE, null);
        Field user = User.class.getDeclaredField("instance");
        user.setAccessible(true);
        user.set(null, null);
        return server;
    }

    /** A user signed up on the server (password in clear, stored as its MD5); gives its id. */
    public int signUp(String userName, String email, String password) {
        return store.signUp(userName, email, Store.md5(password), "", userName).get("id").getAsInt();
    }

    /** A new access token for the user: gives the user as the server's sign-in answers it (what the app keeps). */
    public JsonObject logIn(int id) {
        store.logIn(store.users.get(id));
        return store.userInfo(store.users.get(id));
    }

    /**
     * A subscribed user with a completed profile, signed in on this device (the user info the app
     * keeps after a sign-in) and one equipment profile in
     * Room: the splash then opens the main screen. Gives the user's id.
     */
    public int signedIn(String userName) {
        int id = signUp(userName, userName + "@example.com", "secret1");
        subscribe(userName);
        JsonObject settings = user(id).getAsJsonObject("settings");
        settings.addProperty("birthdate", "1990-05-01");
        settings.addProperty("weight", 70);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstTime", false)
                .putString("com.jalrilia.api.helper.Constants.userInfo", logIn(id).toString()).commit();
        JalriliaDatabase.getInstance(app).getJalriliaProfileDao().deleteAll();
        JalriliaDatabase.getInstance(app).getJalriliaProfileDao().insert(new JalriliaProfile());
        return id;
    }

    /** The user's subscription, active for a day: only a test sets one. */
    public void subscribe(String userName) {
        JsonObject s = new JsonObject();
        s.addProperty("userName", userName);
        s.addProperty("endDateUnixTimestamp", Store.now() + 86400);
        store.subscriptions.add(s);
    }

    /** The users named share the parent's subscription (subscribed first) as its family. */
    public void family(String parent, String... members) {
        JsonArray family = new JsonArray();
        for (String member : members) family.add(member);
        for (JsonElement s : store.subscriptions) {
            if (s.getAsJsonObject().get("userName").getAsString().equals(parent)) s.getAsJsonObject().add("family", family);
        }
    }

    /** The issues the app reported, as the server received them. */
    public List<JsonObject> issues() {
        return store.issues;
    }

    /** The user's stored record (settings, equipments, ...). */
    public JsonObject user(int id) {
        return store.users.get(id);
    }
}
