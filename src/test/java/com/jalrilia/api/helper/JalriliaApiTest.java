/*
 * Drives JalriliaApi, NewJalriliaApi and the socket and Rx helpers against one HttpServer kept for
 * the whole class, which records each request's path, query and form body and answers with the
 * status and body set last. Each test starts from cleared records, status 200, a destroyed API
 * singleton and no cached Retrofit client, so the base URL is read again from preferences. Tests
 * that need a working API first store an application token and start it, and calls answered on the
 * main looper are awaited with idleUntil.
 */
package com.jalrilia.api.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.api.helper.model.BadgeObject;
import com.jalrilia.api.helper.model.BadgesCategory;
import com.jalrilia.api.helper.model.activityDetails.DataRank;
import com.jalrilia.api.helper.retrofit.NewJalriliaApi;
import com.jalrilia.api.helper.retrofit.model.APIV3Response;
import com.jalrilia.api.helper.rx.GetAllBadges;
import com.jalrilia.api.helper.rx.GetBadgesInterface;
import com.jalrilia.api.helper.rx.GetNotifications;
import com.jalrilia.api.helper.rx.GetNotificationsInterface;
import com.jalrilia.remotedisplay.intent.ServiceIntentMaker;
import com.jalrilia.remotedisplay.notification.NotificationServiceSocket;
import com.jalrilia.remotedisplay.service.ServiceSocket;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The legacy API calls against a local HTTP server that alternate_server_url points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class JalriliaApiTest {

    /**
     * Bound to a free port the system chooses; host holds the matching base URL.
     */
    private static HttpServer server;
    private static String host;
    /** the next reply: HTTP status and body */
    private static volatile int status = 200;
    /**
     * Volatile because the server thread reads these while the test thread sets them.
     */
    private static volatile String reply = "{}";
    /**
     * Filled by the server thread in request order and cleared before each test.
     */
    private static final List<String> paths = new ArrayList<>();
    private static final List<String> queries = new ArrayList<>();
    /**
     * Holds the form of the latest request only, since the handler clears it first.
     */
    private static final Map<String, String> form = new HashMap<>();

    private final List<String> errors = new ArrayList<>();
    /**
     * onError also releases the latch, so a failed start ends the wait early and leaves its code
     * in errors.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private final JalriliaApiListener listener = new JalriliaApiListener() {
        public void onReady() { ready.countDown(); }
        public void onError(int errorCode, String extra) { errors.add(errorCode + ":" + extra); ready.countDown(); }
        public void onInternetDisabled() {}
        public void onVersionCompatible() {}
        public void onVersionCompatibleUpdateAvailable() {}
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // String.valueOf records a request without a query as "null" and does not fail.
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            form.clear();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                // The limit of 2 keeps any '=' inside a value; a pair without '=' is skipped.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is sent before the body, so the reply goes out in one piece with the
            // current status.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtServer() throws Exception {
        // The alternate URL is stored before the API is made ready again, so every client built
        // later uses the local server.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString(PreferencesConstants.ALTERNATE_SERVER_URL, host).commit();
        JalriliaApi.getInstance().destroy();
        // the Retrofit client is made once per process: forget one an earlier test made
        Field retrofit = NewJalriliaApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(NewJalriliaApi.INSTANCE, null);
        paths.clear();
        queries.clear();
        // reply is not reset, so each test that reads a body sets it first.
        status = 200;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private JalriliaApi startWithStoredToken() throws Exception {
        // With a stored token, start reaches onReady without a request, as the legacy test shows
        // by finding its own call at paths index 0.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("com.jalrilia.api.helper.Constants.applicationToken", "stored-token").commit();
        JalriliaApi api = JalriliaApi.getInstance();
        api.init(context(), listener, "en");
        api.start();
        // The latch is released by onReady or onError, so this passes on either within 5 s.
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        return api;
    }

    @Test
    public void alternateServerReplacesTheHostOfEveryApi() throws Exception {
        JalriliaApi api = JalriliaApi.getInstance();
        api.init(context(), listener, "en");
        // The dev environment is chosen after init, yet the domain stays the alternate one, so
        // that URL wins over the environment.
        api.setToDevEnvironment();

        assertEquals(host, api.getApiDomain());
        assertEquals(host + "/v3/", NewJalriliaApi.INSTANCE.getRetrofit().baseUrl().toString());

        // the sockets open their connection on the same host
        ServiceController<ServiceSocket> remoteDisplay = Robolectric.buildService(ServiceSocket.class,
                ServiceIntentMaker.INSTANCE.getVideoPauseIntent(context(), "v1")).create().startCommand(0, 1);
        NotificationServiceSocket notifications = new NotificationServiceSocket(7, "training", true,
                new NotificationServiceSocket.NotificationsServiceListener() {
                    public void onNewNotification() {}
                    public void onNewSubscription() {}
                }).connect();
        // Waits up to 5 s for the notifications query and at least one socket.io request from each
        // of the two sockets.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !(queries.toString().contains("feature=training&userId=7")
                && paths.stream().filter("/socket.io/"::equals).count() >= 2)) {
            Thread.sleep(50);
        }
        notifications.disconnect();
        remoteDisplay.destroy();
        // The message argument prints what did arrive if the wait ran out.
        assertTrue(queries.toString(), queries.toString().contains("feature=training&userId=7"));
        assertTrue(paths.toString(), paths.stream().filter("/socket.io/"::equals).count() >= 2);
    }

    @Test
    public void applicationTokenIsAskedWithAnHmacSignatureAndStored() throws Exception {
        reply = "{\"applicationAuth\":{\"status\":\"OK\",\"response\":{\"applicationToken\":\"new-token\"}}}";
        JalriliaApi api = JalriliaApi.getInstance();
        // Key and secret are set before init and start, which then asks /application/auth because
        // no token is stored.
        api.setKeyAndSecret("key", "secret");
        api.init(context(), listener, "en");
        api.start();
        assertTrue(ready.await(5, TimeUnit.SECONDS));

        assertEquals("/application/auth", paths.get(0));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes(), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        // The expected signature is HMAC-SHA1 with the secret as key over key + timestamp + nonce,
        // using the timestamp and nonce from the sent form, written as lower-case hex.
        for (byte b : mac.doFinal(("key" + form.get("timestamp") + form.get("nonce")).getBytes())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), form.get("signature"));
        // The auth request carries no application token, since none exists yet.
        assertFalse(form.containsKey("appToken"));
        assertEquals("new-token", api.getApplicationToken());
        // the token is stored after the API says it is ready
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context());
        // Polls up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !preferences.contains("com.jalrilia.api.helper.Constants.applicationToken"); i++) {
            Thread.sleep(50);
        }
        assertEquals("new-token", preferences.getString("com.jalrilia.api.helper.Constants.applicationToken", null));
    }

    @Test
    public void legacyReplyIsUnwrappedUnderTheCallsRootKey() throws Exception {
        JalriliaApi api = startWithStoredToken();
        // The root key is the call path without its slash and with the next letter upper-cased:
        // user/getInfo gives userGetInfo.
        reply = "{\"userGetInfo\":{\"status\":\"OK\",\"response\":{\"userName\":\"ann\"}}}";

        // Only the response object under that key is returned.
        JSONObject user = (JSONObject) api.makeApiCall("user/getInfo");

        assertEquals("ann", user.getString("userName"));
        assertEquals("/user/getInfo", paths.get(0));
        // Every legacy call posts the stored token and asks for json output.
        assertEquals("stored-token", form.get("appToken"));
        assertEquals("json", form.get("outputFormat"));
    }

    @Test
    public void errorStatusesAreReportedAndReturnNothing() throws Exception {
        JalriliaApi api = startWithStoredToken();

        reply = "{\"userGet\":{\"status\":\"ACCESS_DENIED\"}}";
        // ACCESS_DENIED calls onError with the call path as extra.
        assertNull(api.makeApiCall("user/get"));
        reply = "{\"userGet\":{\"status\":\"UNABLE_TO_FIND_USER\",\"message\":\"no\"}}";
        assertNull(api.makeApiCall("user/get"));
        // This status goes to getLastError and not to the listener, as the final list shows.
        assertEquals("UNABLE_TO_FIND_USER", api.getLastError());
        reply = "{\"userGet\":{\"status\":\"APP_BLOCKED\"}}";
        assertNull(api.makeApiCall("user/get"));
        // APP_BLOCKED reports with a null extra and marks the API not ready, yet the next calls
        // are still made.
        assertFalse(api.isReady());
        status = 500;
        assertNull(api.makeApiCall("user/get"));
        // A non-200 status gives HTTP_POST_ERROR as last error with no listener call.
        assertEquals("HTTP_POST_ERROR", api.getLastError());
        status = 200;
        reply = "{\"userGet\":{\"status\":\"INVALID_APP_TOKEN\"}}";
        // INVALID_APP_TOKEN is reported as an expired token with a null extra.
        assertNull(api.makeApiCall("user/get"));

        // The null extras print as "null" through string joining in the listener, and only three
        // errors reach it.
        assertEquals(List.of(JalriliaApi.ERROR_API_ACCESS_DENIED + ":user/get",
                JalriliaApi.ERROR_APPLICATION_BLOCKED + ":null",
                JalriliaApi.ERROR_APPLICATION_TOKEN_EXPIRED + ":null"), errors);
    }

    @Test
    public void pagedV3ListKeepsItsMeta() throws Exception {
        // setClient builds the v3 client without init or start.
        NewJalriliaApi.INSTANCE.setClient(context());
        reply = "{\"success\":true,\"data\":[],\"meta\":{\"current_page\":1,\"last_page\":3,\"total\":45}}";

        // runBlocking drives the suspend call and passes its continuation to getRankAll.
        APIV3Response<List<DataRank>> rank = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                NewJalriliaApi.INSTANCE.getApiV3Client().getRankAll(7, null, null, null, 0, "bike", continuation));

        // last_page and total in the snake-case meta are read into the response's meta fields.
        assertEquals(3, rank.getMeta().getLastPage());
        assertEquals(45, rank.getMeta().getTotal());
    }

    @Test
    public void allBadgesKeepEachCategorysBadges() throws Exception {
        startWithStoredToken();
        reply = "{\"success\":true,\"data\":[{\"name\":\"Rides\",\"badges\":[{\"id\":1,\"name\":\"First ride\"}]}]}";
        List<BadgesCategory> categories = new ArrayList<>();

        // The Rx chain has to be set up in this order before send.
        new GetAllBadges(new GetBadgesInterface() {
            public void onGetBadgesSuccess(List<BadgeObject> badges) {}
            public void onGetAllBadgesSuccess(List<BadgesCategory> all) { categories.addAll(all); }
            public void onGetBadgesError() {}
        }).setObservable().setObserver().send();
        // The result arrives on the main looper, which does not run by itself in this test, so the
        // loop idles it.
        idleUntil(() -> !categories.isEmpty());

        // Each category keeps the badges nested inside it in the reply.
        assertEquals("First ride", categories.get(0).getBadgesList().get(0).getName());
    }

    @Test
    public void notificationKeepsItsActuator() throws Exception {
        startWithStoredToken();
        reply = "{\"success\":true,\"data\":[{\"id\":1,\"title\":\"bob follows you\",\"actuator\":{\"id\":7,\"username\":\"bob\"}}]}";
        List<NotificationsObject> notifications = new ArrayList<>();

        new GetNotifications(1, GetNotifications.GetNotificationType.NOTIFICATION_ME_URL, new GetNotificationsInterface() {
            public void onGetNotificationsSuccess(List<NotificationsObject> all) { notifications.addAll(all); }
            public void onGetNotificationsError() {}
        }).setObservable().setObserver().send();
        idleUntil(() -> !notifications.isEmpty());

        // The nested actuator object is kept with its id and username.
        assertEquals(7, notifications.get(0).getActuator().getId());
        assertEquals("bob", notifications.get(0).getActuator().getUsername());
    }

    /** Runs the main looper, where the calls answer, until the condition holds (5 s at most). */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Sleeping before each idle gives the request time to finish on its own thread; after 100
        // rounds it returns silently and the next assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
