package replacement;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.firebase.FirebaseApp;

import com.cynovia.domyos.DCEquipmentManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrilia.api.helper.JalriliaApi;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.Subscription;
import com.jalrilia.api.helper.retrofit.ApiUrls;
import com.jalrilia.api.helper.retrofit.NewJalriliaApi;
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.kinomapcommon.util.AppFeedbackManager;
import com.jalrilia.kinomapcommon.util.LogToFile;
import com.jalrilia.kinomapcommon.util.RateAppManager;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.GhostListManager;
import com.jalrilia.trainingapps.helper.PlayerListManager;
import com.jalrilia.trainingapps.helper.SplashScreenActivity;
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3;
import com.jalrilia.trainingapps.helper.geonaute.GeonauteAuth;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic;
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager;
import com.jalrilia.trainingapps.helper.training.JalriliaActivityManager;

import com.xm.fit.fsble.ble.Ble;
import com.xm.fit.fsble.ble.BleRequestImpl;
import com.xm.fit.fsble.landavio.dao.FitBicycleDeviceDao;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tw.com.valtedor.dyacojar.SoleProtocol;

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

    // a new process's handler of uncaught exceptions, which Crashlytics wraps at each set-up: as
    // Android's ends the process, it logs the exception and throws it on, so it ends the test
    private static final Thread.UncaughtExceptionHandler PROCESS_HANDLER = (thread, e) -> {
        System.err.println("FATAL EXCEPTION: " + thread.getName());
        e.printStackTrace();
        if (e instanceof Error) throw (Error) e;
        throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
    };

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
        forgetTheApiClients();
        return server;
    }

    /**
     * Before each Robolectric test (registered in META-INF/services): what a new process on a fresh
     * install holds. Robolectric gives each test new preferences and data files; the app's
     * singletons (and the libraries' ones it fills) are cleared here, the database closed.
     */
    public static final class NewProcess implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                newProcess();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void newProcess() throws ReflectiveOperationException {
        JalriliaDatabase database = (JalriliaDatabase) get(JalriliaDatabase.class, "instance");
        if (database != null) database.close();
        set(JalriliaDatabase.class, "instance", null);
        forgetTheApiClients();
        ApiUrls.INSTANCE.setAPP_TOKEN("");
        ApiUrls.INSTANCE.setApplicationTokenExpired(false);
        set(ApplicationParams.class, "mInstance", null);
        set(ApplicationParams.class, "wasFirstInstanceCreated", false);
        set(ApplicationParams.class, "mContext", null);
        ApplicationParams.setIsEmbedded(false);
        for (Class<?> singleton : new Class<?>[] {ProfileManager.class, Subscription.class, VideoDownloadManagerV3.class,
                PlayerListManager.class, JalriliaActivityManager.class, ProfileStatistic.class, GeonauteAuth.class,
                RateAppManager.class, AppFeedbackManager.class, LogToFile.class, UnitHelper.class,
                // the vendor SDKs' (FitShow, Dyaco, Domyos)
                Ble.class, BleRequestImpl.class, FitBicycleDeviceDao.class, SoleProtocol.class, DCEquipmentManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton && Modifier.isStatic(field.getModifiers())) set(singleton, field.getName(), null);
            }
        }
        UnitHelper.setUnitType(UnitHelper.UNIT_TYPE.METRIC);
        UnitHelper.setUnitModeRunning(UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE);
        UnitHelper.setUnitModeCycling(UnitHelper.UNIT_MODE_CYCLING.REGULAR_MODE);
        set(SplashScreenActivity.class, "viewModel", null);
        RemoteDisplayManager.INSTANCE.setListener(null);
        RemoteDisplayManager.INSTANCE.setCurrentRemoteAssociate(null);
        RemoteDisplayManager.INSTANCE.setConnectedToTheBrowser(false);
        RemoteDisplayManager.INSTANCE.setReadyToPlay(false);
        RemoteDisplayManager.INSTANCE.setVideoTime(0);
        set(RemoteDisplayManager.class, "remoteToDissociate", null);
        set(RemoteDisplayManager.class, "isReconnecting", false);
        MultiPlayersEventRepository.INSTANCE.setGoBack(false);
        MultiPlayersEventRepository.INSTANCE.setKickByServer(false);
        MultiPlayersEventRepository.INSTANCE.setMultiPlayersEvent(null);
        GhostListManager.INSTANCE.setMates(new ArrayList<>());
        GhostListManager.INSTANCE.setMatesSorted(new ArrayList<>());
        GhostListManager.INSTANCE.setVideoTotalDistance(0);
        // the libraries' singletons that keep the first Application they were given
        set(LocalBroadcastManager.class, "mInstance", null);
        set(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        Glide.tearDown();
        // Play services: the manifest's values it read once (zzah) and the package manager of the
        // first Application (Wrappers)
        Class<?> manifestValues = Class.forName("com.google.android.gms.common.internal.zzah");
        set(manifestValues, "zzb", false);
        set(manifestValues, "zzc", null);
        set(manifestValues, "zzd", 0);
        Field packageManager = Wrappers.class.getDeclaredField("zzb");
        packageManager.setAccessible(true);
        packageManager.set(get(Wrappers.class, "zza"), null);
        // Firebase's apps and Facebook's SDK, set up with the first Application (start() sets them up anew)
        FirebaseApp.clearInstancesForTest();
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_HANDLER);
        ((AtomicBoolean) get(FacebookSdk.class, "sdkInitialized")).set(false);
    }

    /** The API clients and the user of an earlier test (or an earlier server) forgotten. */
    private static void forgetTheApiClients() throws ReflectiveOperationException {
        JalriliaApi.getInstance().destroy();
        set(NewJalriliaApi.class, "retrofit", null);
        set(User.class, "instance", null);
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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

    /** A v3 call made by another user's app (its own session), e.g. ("POST", "users/7/followers"): the answer. */
    public JsonObject call(int userId, String method, String pathAndQuery) throws java.io.IOException {
        String appToken = store.hex(16);
        String token;
        synchronized (store) {
            store.appTokens.add(appToken);
            token = store.logIn(store.users.get(userId));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "/v3/" + pathAndQuery
                + (pathAndQuery.contains("?") ? "&" : "?") + "appToken=" + appToken).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The issues the app reported, as the server received them. */
    public List<JsonObject> issues() {
        return store.issues;
    }

    /** The activities' sessions the app uploaded, as the server keeps them (samples, video, resume time...). */
    public List<JsonObject> sessions() {
        return new java.util.ArrayList<>(store.sessions.values());
    }

    /** The user's stored record (settings, equipments, ...). */
    public JsonObject user(int id) {
        return store.users.get(id);
    }
}
