/*
 * Tests adding a home trainer from the equipment screen against a local server's catalogue.
 * chooseHomeTrainer must run first. It starts the server and the API, signs in a subscribed user,
 * opens the given host on EquipmentFragment and taps the home-trainer type. Each test then picks a
 * brand and model with waitForRow and click, reading the current screen through top(). A simulated
 * model goes straight to the summary and saves a mock bike. A Bluetooth model opens discovery,
 * which scans once the location permissions are granted. The fields hold the activities so
 * tearDown can close them and reset the shared singletons.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.JalriliaApi;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMockBike;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.TrainingApplication;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.Finger;
import replacement.LocalServer;

/**
 * Adding equipment from the onboarding: type, brand and model come from the server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingEquipmentTest {

    /**
     * The activity the equipment screens run in, either the onboarding or the equipment manager.
     */
    private ActivityController<? extends FragmentActivity> host;
    /**
     * Set only by the test that goes on to the main screen.
     */
    private ActivityController<BottomNavigationActivity> main;

    /**
     * Tearing down closes the activities and resets ProfileManager and User, which are singletons,
     * so no state reaches the next test.
     */
    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        ProfileManager.getInstance().disable();
        // The host may already have destroyed itself after starting the main screen, so it is only
        // torn down if it is still alive.
        if (host != null && !host.get().isDestroyed()) host.pause().stop().destroy();
        User.getInstance().signOut();
    }

    /** A signed-in, subscribed user on the equipment screen of the given host, the type chosen. */
    private void chooseHomeTrainer(Class<? extends FragmentActivity> hostClass) throws Exception {
        LocalServer server = LocalServer.start();
        server.signUp("alice", "alice@x.invalid", "secret");
        server.subscribe("alice");
        TrainingApplication app = (TrainingApplication) RuntimeEnvironment.getApplication();
        app.initApplication();
        app.setApplicationParams();
        JalriliaApi api = JalriliaApi.getInstance();
        // The API must be started and ready before the sign-in call below.
        api.init(app, null, "en");
        api.setKeyAndSecret(ApplicationParams.getInstance().getApplicationKey(), ApplicationParams.getInstance().getApplicationSecret());
        api.start();
        // This is the class's own waitFor, which fails through assertTrue.
        waitFor(api::isReady);
        List<NameValuePair> signIn = new ArrayList<>();
        signIn.add(new BasicNameValuePair("login", "alice"));
        // The server expects the MD5 of the password, not the password itself.
        signIn.add(new BasicNameValuePair("md5Pwd", Util.convertToMd5("secret")));
        User.getInstance().setContext(app);
        // The sign-in reply is taken as a JSONObject and becomes the signed-in user's info.
        User.getInstance().setUserInfo((JSONObject) api.makeApiCall("user/signIn", signIn));

        // The targetFragment extra makes either host open on the equipment type screen.
        Intent intent = new Intent(app, hostClass).putExtra("targetFragment", EquipmentFragment.class.getName());
        host = Robolectric.buildActivity(hostClass, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The home-trainer button is on the fragment now in the host's container.
        Finger.tap(top().requireView().findViewById(R.id.onboardingEquipmentHomeTrainerImageButton));
    }

    /**
     * The Jalrilia brand's simulated bike needs no discovery, so the summary follows the model at
     * once.
     */
    @Test
    public void aSimulatedModelSkipsDiscoverySavesTheMockAndOpensTheMainScreen() throws Exception {
        chooseHomeTrainer(OnboardingActivity.class);
        click(waitForRow(R.id.onboardingEquipmentBrandListRecyclerView, "Jalrilia"));
        click(waitForRow(R.id.onboardingEquipmentModelListInteractiveRecyclerView, "Simulated bike"));

        View summary = top().requireView();
        assertEquals("Simulated bike", ((TextView) summary.findViewById(R.id.onboardingEquipment_cell_summary_equipmentModelTextView)).getText().toString());
        Finger.tap(summary.findViewById(R.id.onboardingEquipmentStartButton));

        Intent[] next = new Intent[1];
        // The next activity is read from the host's shadow, since the host starts it.
        waitFor(() -> (next[0] = shadowOf(host.get()).getNextStartedActivity()) != null);
        assertEquals(BottomNavigationActivity.class.getName(), next[0].getComponent().getClassName());
        // The default of -1 stands for no current profile, and would find no saved equipment.
        long profileId = PreferenceManager.getDefaultSharedPreferences(host.get()).getLong("currentProfileId", -1);
        JalriliaEquipment saved = JalriliaDatabase.getInstance(host.get()).getJalriliaEquipmentDao().getPrimaryForProfile(profileId);
        assertEquals(Equipment.JALRILIA_EQUIPMENT_ID_MOCK_BIKE, saved.getJalriliaEquipmentId());
        assertEquals("TYPE_HOME_TRAINER", saved.getEquipmentType());

        main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup();
        // Waiting for the subscription lets the main screen finish its start-up before it is
        // checked for finishing.
        waitFor(() -> User.getInstance().getSubscriptionIsActive());
        assertFalse(main.get().isFinishing());
        assertTrue(ProfileManager.getInstance().getPrimaryEquipment() instanceof EquipmentMockBike);
    }

    @Test
    public void aBluetoothModelStartsTheDiscovery() throws Exception {
        // Bluetooth and the GPS provider are switched on first, so discovery does not stop to ask
        // for them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        chooseHomeTrainer(ManageEquipmentActivity.class);
        click(waitForRow(R.id.onboardingEquipmentBrandListRecyclerView, "Kettler"));
        click(waitForRow(R.id.onboardingEquipmentModelListInteractiveRecyclerView, "Racer S"));
        // A Bluetooth model opens the discovery screen instead of the summary.
        assertTrue(top() instanceof EquipmentDiscoveryFragment);

        // the scan waits for the location permissions; the user grants them
        ShadowActivity.PermissionsRequest request = shadowOf(host.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        host.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowBluetoothLeScanner.ScanParams> scans = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans();
        // Exactly one scan must be running, and its first filter must match the given service
        // UUID.
        assertEquals(1, scans.size());
        assertEquals(ParcelUuid.fromString("00001826-0000-1000-8000-00805F9B34FB"), scans.get(0).scanFilters().get(0).getServiceUuid());
        assertEquals(View.VISIBLE, top().requireView().findViewById(R.id.onboardingEquipmentLoadingDiscoveryProgressBar).getVisibility());
    }

    /** The screen on top in the host's fragment container. */
    private Fragment top() {
        // The two hosts use different container ids.
        return host.get().getSupportFragmentManager().findFragmentById(
                host.get() instanceof OnboardingActivity ? R.id.fragmentContainer : R.id.manageEquipmentFragmentContainer);
    }

    /** The row of the top fragment's list whose texts hold the given one, once the list shows it. */
    private View waitForRow(int listId, String text) throws Exception {
        // A one-slot array carries the row out of the lambda.
        View[] row = new View[1];
        waitFor(() -> {
            View root = top().getView();
            // The view is null until the fragment has created it, and the list is null until that
            // screen is on top.
            RecyclerView list = root == null ? null : root.findViewById(listId);
            if (list == null) return false;
            // Only children the list has laid out are searched. There is no break, so the last
            // matching row is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    private void click(View row) {
        // Brand rows are tapped on their card view, and rows without one are tapped as a whole.
        View card = row.findViewById(R.id.onboardingEquipment_cell_brand);
        Finger.tap(card != null ? card : row);
    }

    /**
     * Checks before the first sleep, then up to 200 times at 50 ms apart, about 10 s, pumping the
     * main looper each time.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
