package com.jalrilia.trainingapps.helper.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrilia.api.helper.JalriliaApplication;
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3;
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentDiscoveryFragment;
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorDiscoveryPresenter;
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import replacement.Finger;
import replacement.LocalServer;

/**
 * The app up to a driver, for the equipment jobs' tests: started as the splash starts it, the
 * equipment screen (ManageEquipmentActivity) with its discovery screen, and ProfileManager joined
 * to the screen as the main screen joins it, with a listener as the play screen's.
 */
final class EquipmentHost {
    final Application app = RuntimeEnvironment.getApplication();
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    final ManageEquipmentActivity activity;
    /** The ProfileListener calls, by method name. */
    final List<String> events = new CopyOnWriteArrayList<>();

    EquipmentHost() throws Exception {
        LocalServer.start();
        ((JalriliaApplication) app).initApplication();
        ((JalriliaApplication) app).setApplicationParams();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.CAMERA);
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(ManageEquipmentActivity.class).setup().get();
        ProfileManager.getInstance().setContext(activity);
        ProfileManager.getInstance().setProfileListener((ProfileListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ProfileListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
    }

    /** Opens the discovery screen for a brand's model with one protocol, as the model list does. */
    RecyclerView discover(String technicalName, String idType) {
        Bundle args = new Bundle();
        args.putParcelable("equipmentBrand", BRAND);
        args.putParcelable("equipmentModel", model(technicalName));
        args.putString("idType", idType);
        activity.changeFragment(EquipmentDiscoveryFragment.class.getName(), args, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.currentFragment.requireView().findViewById(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView);
    }

    /** Saves a device no discovery screen lists, as the summary's add button saves a found one. */
    void add(FoundDevice device, String technicalName) {
        new ProfileConfiguratorDiscoveryPresenter(activity, activity).onSelectedEquipment(device, BRAND, model(technicalName),
                ProfileConfiguratorTypePresenter.EQUIPMENT_CONFIGURATOR_TYPE.HOME_TRAINER);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final ListEquipmentModel BRAND = new Gson().fromJson("{\"id\":3,\"name\":\"Brand\",\"logo\":\"\","
            + "\"slug\":\"brand\",\"url\":\"\",\"affiliationUrl\":\"\",\"classic\":[],\"interactive\":[],\"smart\":[]}",
            ListEquipmentModel.class);

    private static EquipmentModelV3 model(String technicalName) {
        return new Gson().fromJson("{\"id\":7,\"name\":\"Model\",\"tag\":\"smart\",\"levels\":[],\"protocols\":"
                + "[{\"name\":\"P\",\"technical_name\":\"" + technicalName + "\",\"techno_id\":1}]}", EquipmentModelV3.class);
    }

    /** Taps the first device listed, then the summary's add button: the equipment is saved and enabled. */
    void addFirstListed(RecyclerView list) throws InterruptedException {
        addFirstListed(list, () -> { });
    }

    /** The same, with what the user answers on tapping the device (a confirmation) before the summary. */
    void addFirstListed(RecyclerView list, Runnable answer) throws InterruptedException {
        await(() -> list.getChildCount() > 0, "a listed device");
        Finger.tap(list.getChildAt(0));
        answer.run();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(activity.currentFragment.requireView().findViewById(R.id.onboardingEquipmentStartButton));
    }

    void close() {
        ProfileManager.getInstance().disable();
        ProfileManager.getInstance().removeProfileListener();
        ProfileStatistic.getInstance().resetData();
    }

    /** Runs the main looper until the condition holds, 5 s at most. */
    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }
}
