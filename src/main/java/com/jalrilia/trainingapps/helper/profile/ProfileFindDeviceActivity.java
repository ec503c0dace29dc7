/*
 * Lets the user pick a discovered fitness device and turn it into a saved equipment profile.
 * onCreate creates one discovery fragment per network needed by the configured equipment ids and
 * the current brand. Discovery callbacks then keep the shared discoveredDevices list and the
 * searchSources list current: onSearchStarted drops stale rows for that network,
 * onDeviceDiscovered appends matching devices, and onSearchStopped ends the progress display once
 * no search is left. A row click sets selectedPosition and enables Next. onClickNext, or
 * onClickBitGym for the front camera, writes an EquipmentProfile and a linked ProfileSensor, then
 * opens a follow-up screen with request code 11, whose result normally closes this activity.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrilia.api.helper.db.JalriliaDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AntHelper;
import unnamed.AntPlusFragment;
import unnamed.AppSettings;
import unnamed.BitGymFragment;
import unnamed.BleEndexFragment;
import unnamed.BleFragment;
import unnamed.BleKettlerFragment;
import unnamed.BlePafersFragment;
import unnamed.BleSunwayFragment;
import unnamed.BtFragment;
import unnamed.BtleFragment;
import unnamed.CompuTrainerFragment;
import unnamed.ConnectionManager;
import unnamed.DetectionResult;
import unnamed.DeviceTypes.EquipmentModel;
import unnamed.DeviceTypes.NetworkType;
import unnamed.DiscoveredDevice;
import unnamed.DiscoveryView;
import unnamed.EquipmentProfile;
import unnamed.PermissionHelper;
import unnamed.PermissionView;
import unnamed.PreferenceMode;
import unnamed.ProfileSensor;
import unnamed.R;
import unnamed.ey;

/**
 * Implements DiscoveryView and PermissionView, so search, discovery and ANT events arrive through
 * the overridden callbacks below rather than through direct calls from this class.
 */
public class ProfileFindDeviceActivity extends AppCompatActivity implements DiscoveryView, PermissionView {
    private static final String logTag = ProfileFindDeviceActivity.class.getSimpleName();

    private ListView deviceList;
    private DeviceListAdapter adapter;
    /**
     * Backing list for DeviceListAdapter. Rows index straight into it, so selectedPosition is a
     * position in this list. onSearchStarted rebuilds it, which is why it resets the selection.
     */
    private List<DiscoveredDevice> discoveredDevices = new ArrayList<>();

    private PermissionHelper permissionHelper;

    private AppSettings settings = AppSettings.getInstance();

    /**
     * Configured equipment ids, sorted in place before every binarySearch because binarySearch
     * needs ascending order. This is the same array object as settings.equipmentIds, not a copy,
     * so the sort also reorders the array held by the settings.
     */
    private int[] equipmentTypes;

    private Button nextButton;

    /**
     * Stays -1 until onClickNext or onClickBitGym inserts a profile. onActivityResult returns the
     * value as the "ProfileId" extra.
     */
    private long profileId = -1;

    private TextView discoveryStatusView;

    private ScrollView scrollView;

    /**
     * Networks with a search in progress. onSearchStarted adds an entry and onSearchStopped
     * removes one. The progress indicator stays visible while the list is not empty.
     */
    private List<NetworkType> searchSources = new ArrayList<>();

    private LinearLayout noDeviceLayout;

    /**
     * Each fragment field stays null unless onCreate created it. stopScanning and
     * onRequestPermissionsResult skip the null ones.
     */
    private unnamed.BtFragment bluetoothFragment;
    private unnamed.BtleFragment btleFragment;
    private unnamed.BleFragment bleFragment;
    private unnamed.BlePafersFragment calromexBleFragment;
    private unnamed.BleEndexFragment bleEndexFragment;
    private unnamed.BleKettlerFragment bleKettlerFragment;
    private unnamed.BleSunwayFragment bleSunwayFragment;
    private unnamed.CompuTrainerFragment compuTrainerFragment;
    private unnamed.AntPlusFragment antPlusFragment;
    private BitGymFragment bitGymFragment;
    private AntHelper antHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turn on the Progress Bar in the Title Bar
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Must come after requestWindowFeature, because the platform accepts window features only
        // before the content view is set.
        setContentView(R.layout.activity_profile_find_device);

        deviceList = (ListView) findViewById(R.id.list);
        permissionHelper = new PermissionHelper(this);
        discoveryStatusView = (TextView) findViewById(R.id.discoveryActivateEquipment);

        this.antHelper = new AntHelper(this);

        // The ids used for matching come from the settings, not from the launching intent.
        equipmentTypes = settings.equipmentIds;

        adapter = new DeviceListAdapter(this);
        deviceList.setAdapter(adapter);

        // Collects each network that got a fragment, at most once. If it ends up with exactly one
        // entry, scanning starts automatically further down.
        List<NetworkType> autosearchMode = new ArrayList<>();

        // Sort the list of equipments
        Arrays.sort(equipmentTypes);

        // Walks every EquipmentModel and, for each one whose id is configured, makes sure its
        // network's fragment exists. The null checks create each fragment only once. For example,
        // if two configured models are both BTLE, the second model finds the BTLE fragments
        // already made and adds nothing.
        for (EquipmentModel equipmentModel : EquipmentModel.values()) {

            // A non-negative binarySearch result means the id was found. This is only reliable
            // because the array was just sorted.
            if (Arrays.binarySearch(equipmentTypes, equipmentModel.id) >= 0) {

                switch (equipmentModel.network) {
                    case BT:
                        if (bluetoothFragment == null) {

                            // Created once, then handed to the support fragment manager through
                            // the chained calls with the fragment_bh container id, the fragment
                            // and its class name. The container is made visible below.
                            bluetoothFragment = (unnamed.BtFragment) ey.instantiate(this, unnamed.BtFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_bh, bluetoothFragment, unnamed.BtFragment.class.getName())
                                    .d();

                            // The contains checks keep autosearchMode free of duplicates, so its
                            // size equals the number of distinct networks.
                            if (!autosearchMode.contains(NetworkType.BT))
                                autosearchMode.add(NetworkType.BT);

                            findViewById(R.id.fragment_bh).setVisibility(View.VISIBLE);

                            // Generic and alternate brands get GENERIC mode and Kettler gets
                            // KETTLER mode. Any other brand leaves mode and modeEnabled as the
                            // fragment set them.
                            if (settings.isGenericBrand() || settings.isAlternateBrand()) {
                                bluetoothFragment.mode = BtFragment.Mode.GENERIC;
                                bluetoothFragment.modeEnabled = true;

                            } else if (settings.isKettlerBrand()) {
                                bluetoothFragment.mode = BtFragment.Mode.KETTLER;
                                bluetoothFragment.modeEnabled = true;
                            }

                        }
                        break;
                    case BTLE:
                        // The standard BTLE fragment is only for brands that are not generic,
                        // Kettler or Calromex. Those brands get the brand-specific BLE fragments
                        // below, and the generic brand can get several at once.
                        if (btleFragment == null && !settings.isGenericBrand() && !settings.isKettlerBrand() && !settings.isCalromexBrand()) {

                            btleFragment = (unnamed.BtleFragment) ey.instantiate(this, unnamed.BtleFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_btle, btleFragment, unnamed.BtleFragment.class.getName())
                                    .d();

                            // Only ever switches showAllDevices on; it never turns it off.
                            if (settings.showAllDevices) {
                                btleFragment.showAllDevices = true;
                            }

                            // Receives the same sorted array reference as equipmentTypes.
                            btleFragment.equipmentIds = settings.equipmentIds;

                            if (!autosearchMode.contains(NetworkType.BTLE))
                                autosearchMode.add(NetworkType.BTLE);

                            findViewById(R.id.fragment_btle).setVisibility(View.VISIBLE);

                        }

                        // The generic brand gets four BTLE fragments (BLE, Endex, Calromex and
                        // Sunway) but no standard BTLE fragment. Each adds BTLE to autosearchMode
                        // at most once, so the list still counts BTLE as one network.
                        if (bleFragment == null && settings.isGenericBrand()) {
                            bleFragment = (unnamed.BleFragment) ey.instantiate(this, unnamed.BleFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_ble, bleFragment, unnamed.BleFragment.class.getName())
                                    .d();

                            bleFragment.brandFilter = true;


                            if (settings.isGenericBrand()) {
                                bleFragment.brandFilter = true;
                            }

                            if (!autosearchMode.contains(NetworkType.BTLE))
                                autosearchMode.add(NetworkType.BTLE);

                            findViewById(R.id.fragment_ble).setVisibility(View.VISIBLE);

                        }

                        if (bleEndexFragment == null && settings.isGenericBrand()) {
                            bleEndexFragment = (unnamed.BleEndexFragment) ey.instantiate(this, unnamed.BleEndexFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_ble_endex, bleEndexFragment, unnamed.BleEndexFragment.class.getName())
                                    .d();

                            bleEndexFragment.brandFilter = true;

                            if (!autosearchMode.contains(NetworkType.BTLE))
                                autosearchMode.add(NetworkType.BTLE);

                            findViewById(R.id.fragment_ble_endex).setVisibility(View.VISIBLE);

                        }

                        // The Kettler brand gets only the Kettler BLE fragment for BTLE models.
                        if (bleKettlerFragment == null && settings.isKettlerBrand()) {
                            bleKettlerFragment = (unnamed.BleKettlerFragment) ey.instantiate(this, unnamed.BleKettlerFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_ble_kettler, bleKettlerFragment, unnamed.BleKettlerFragment.class.getName())
                                    .d();

                            bleKettlerFragment.brandFilter = true;

                            if (!autosearchMode.contains(NetworkType.BTLE))
                                autosearchMode.add(NetworkType.BTLE);

                            findViewById(R.id.fragment_ble_kettler).setVisibility(View.VISIBLE);
                        }

                        // Calromex BLE is shown for both the Calromex and the generic brand, but only
                        // the generic brand sets brandFilter.
                        if (calromexBleFragment == null && (settings.isCalromexBrand() || settings.isGenericBrand())) {
                            calromexBleFragment = (unnamed.BlePafersFragment) ey.instantiate(this, unnamed.BlePafersFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_calromex_ble, calromexBleFragment, unnamed.BlePafersFragment.class.getName())
                                    .d();

                            findViewById(R.id.fragment_calromex_ble).setVisibility(View.VISIBLE);

                            if (settings.isGenericBrand()) {
                                calromexBleFragment.brandFilter = true;
                            }

                            if (!autosearchMode.contains(NetworkType.BTLE))
                                autosearchMode.add(NetworkType.BTLE);

                        }

                        if (bleSunwayFragment == null && settings.isGenericBrand()) {
                            bleSunwayFragment = (unnamed.BleSunwayFragment) ey.instantiate(this, unnamed.BleSunwayFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_ble_sunway, bleSunwayFragment, unnamed.BleSunwayFragment.class.getName())
                                    .d();

                            findViewById(R.id.fragment_ble_sunway).setVisibility(View.VISIBLE);

                            bleSunwayFragment.brandFilter = true;

                            if (!autosearchMode.contains(NetworkType.BTLE))
                                autosearchMode.add(NetworkType.BTLE);

                        }

                        break;
                    // The CompuTrainer fragment has no brand-specific setup.
                    case COMPU_TRAINER:
                        if (compuTrainerFragment == null) {

                            compuTrainerFragment = (unnamed.CompuTrainerFragment) ey.instantiate(this, unnamed.CompuTrainerFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_compu_trainer, compuTrainerFragment, unnamed.CompuTrainerFragment.class.getName())
                                    .d();

                            if (!autosearchMode.contains(NetworkType.COMPU_TRAINER))
                                autosearchMode.add(NetworkType.COMPU_TRAINER);

                            findViewById(R.id.fragment_compu_trainer).setVisibility(View.VISIBLE);

                        }
                        break;
                    // FEC and ANTPLUS models share one fragment, and both are recorded as
                    // NetworkType.ANTPLUS in autosearchMode.
                    case FEC:
                    case ANTPLUS:
                        if (antPlusFragment == null) {

                            antPlusFragment = (unnamed.AntPlusFragment) ey.instantiate(this, unnamed.AntPlusFragment.class.getName());
                            getSupportFragmentManager()
                                    .a()
                                    .a(R.id.fragment_ant_plus, antPlusFragment, unnamed.AntPlusFragment.class.getName())
                                    .d();

                            if (settings.showAllDevices) {
                                antPlusFragment.showAllDevices = true;
                            }

                            if (settings.isGenericBrand()) {
                                antPlusFragment.brandFilter = true;
                            }

                            if (!autosearchMode.contains(NetworkType.ANTPLUS))
                                autosearchMode.add(NetworkType.ANTPLUS);

                            findViewById(R.id.fragment_ant_plus).setVisibility(View.VISIBLE);

                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // BitGym depends only on bitGymEnabled, not on the equipment ids, so its fragment can
        // appear even when no configured model matched.
        if (settings.bitGymEnabled) {
            if (bitGymFragment == null) {
                bitGymFragment = (BitGymFragment) ey.instantiate(this, BitGymFragment.class.getName());
                getSupportFragmentManager()
                        .a()
                        .a(R.id.fragment_bitgym, bitGymFragment, BitGymFragment.class.getName())
                        .d();

                if (settings.isGenericBrand()) {
                    bitGymFragment.brandFilter = true;
                }

                findViewById(R.id.fragment_bitgym).setVisibility(View.VISIBLE);

                if (!autosearchMode.contains(NetworkType.BITGYM))
                    autosearchMode.add(NetworkType.BITGYM);
            }
        }

        // Keeps focus away from row children such as the RadioButton, so that row clicks reach the
        // list's item click listener.
        deviceList.setItemsCanFocus(false);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // nextButton is only assigned further down in onCreate. This is safe to use here
                // because the listener runs on a click, after onCreate has finished.
                if (!nextButton.isEnabled()) {
                    nextButton.setEnabled(true);
                }

                // Stores the chosen row. updateListHeight then notifies the adapter, so every row
                // redraws its radio button against the new selection.
                selectedPosition = i;

                updateListHeight();

            }
        });

        nextButton = (Button) findViewById(R.id.next);
        noDeviceLayout = (LinearLayout) findViewById(R.id.noDeviceFound);
        scrollView = (ScrollView) findViewById(R.id.find_device_scrollview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Scanning starts automatically only when coarse location is already granted and exactly
        // one network was collected. Only BT and BTLE are handled. With the generic brand,
        // btleFragment is null, so a BTLE-only setup starts nothing here.
        if (this.permissionHelper != null && (this.permissionHelper.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {

            if (autosearchMode.size() == 1) {

                switch (autosearchMode.get(0)) {
                    case BT:
                        if (bluetoothFragment != null) {
                            bluetoothFragment.startScan();
                        }
                        break;
                    case BTLE:
                        if (btleFragment != null) {
                            btleFragment.startScan();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Fine location is requested together with coarse, and only when coarse is missing. Camera
        // is requested on its own. The request is sent only if something is pending, and the
        // handler below only reacts to request code 0.
        if (this.permissionHelper != null) {
            if (!this.permissionHelper.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                this.permissionHelper.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                this.permissionHelper.addPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!this.permissionHelper.hasPermission(Manifest.permission.CAMERA)) this.permissionHelper.addPermission(Manifest.permission.CAMERA);

            if (this.permissionHelper.getPendingCount() > 0) this.permissionHelper.requestPermissions();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the connection manager unless connections are disabled. onStop uses the same
        // check, so start and stop stay paired.
        if (!ActivityUtils.isConnectionDisabled(this)) {
            ConnectionManager.getInstance(this).start(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Searches are stopped before the connection manager is shut down.
        stopScanning();
        if (!ActivityUtils.isConnectionDisabled(this)) {
            ConnectionManager.getInstance(this).stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses ANT and stops all searches. onResume resumes ANT but does not restart the
        // searches.
        this.antHelper.pause();
        stopScanning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.antHelper.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 11 is used by both onClickNext and onClickBitGym. Result code 2 keeps this screen
        // open. Any other result, including RESULT_CANCELED (0), returns profileId with result
        // code 1 and closes the screen.
        switch (requestCode) {
            case 11:
                switch (resultCode) {
                    case 2:
                        break;
                    default:
                        Intent result = new Intent();
                        result.putExtra("ProfileId", this.profileId);
                        setResult(1, result);
                        finish();
                        break;
                }
        }
    }

    /**
     * Calls stopScan on every fragment that was created, except the BitGym fragment, which has no
     * call here.
     */
    private void stopScanning() {

        if (btleFragment != null) {
            btleFragment.stopScan();
        }
        if (bleFragment != null) {
            bleFragment.stopScan();
        }
        if (calromexBleFragment != null) {
            calromexBleFragment.stopScan();
        }
        if (bleKettlerFragment != null) {
            bleKettlerFragment.stopScan();
        }
        if (bleEndexFragment != null) {
            bleEndexFragment.stopScan();
        }
        if (bleSunwayFragment != null) {
            bleSunwayFragment.stopScan();
        }
        if (compuTrainerFragment != null) {
            compuTrainerFragment.stopScan();
        }
        if (bluetoothFragment != null) {
            bluetoothFragment.stopScan();
        }
        if (antPlusFragment != null) {
            antPlusFragment.stopScan();
        }
    }

    /**
     * -1 means no row is selected. A row click sets it and onSearchStarted resets it.
     */
    private int selectedPosition = -1;

    /**
     * Does nothing when the list is empty. It expects selectedPosition to point at a row. Next is
     * enabled by a row click and disabled by onSearchStarted.
     */
    public void onClickNext(View view) {

        if (discoveredDevices.size() > 0) {

            // Stops searching first, so that no new discovery changes discoveredDevices while the
            // profile is being built.
            stopScanning();

            DiscoveredDevice dev = discoveredDevices.get(selectedPosition);

            // 31 is the equipment id that onClickBitGym stores for the front-camera sensor. A
            // device listed with that id goes down the front-camera path instead.
            if (dev.equipmentId != 31) {

                int type = dev.appId;
                int modelId = dev.equipmentId;
                int selectedApp;

                // In FIXED mode, the default app id replaces the device's own id. For example, a
                // device with appId 3 and a FIXED default of 1 gives a profile with appId 1.
                if (this.settings.preferenceType == PreferenceMode.Type.FIXED) {
                    selectedApp = this.settings.defaultAppId;
                } else {
                    selectedApp = type;
                }

                EquipmentProfile equipmentProfile = new EquipmentProfile();
                equipmentProfile.appId = selectedApp;
                equipmentProfile.active = dev.active;
                equipmentProfile.parameters = dev.parameters;
                // Stored as an enum ordinal, so reordering that enum would change the meaning of
                // saved profiles.
                equipmentProfile.dataType = dev.dataType.ordinal();

                // The profile has to be inserted first, because the id it returns becomes
                // sensor.profileId and links the sensor to the profile.
                profileId = JalriliaDatabase.getInstance(this).equipmentProfileDao().insert(equipmentProfile);

                ProfileSensor sensor = new ProfileSensor();
                sensor.name = dev.name;
                sensor.address = dev.address;
                sensor.equipmentId = modelId;
                sensor.uniqueId = dev.uniqueId;
                sensor.profileId = profileId;
                sensor.enabled = true;

                JalriliaDatabase.getInstance(this).profileSensorDao().insert(sensor);

                // Equipments with advanced detection open the detection screen instead of the profile details
                boolean showCreatedToast = true;
                Intent intent;
                intent = new Intent(this, ProfileDetailsActivity.class);

                // Looks up the model by the sensor's equipment id. A model with advancedDetection
                // switches to the detection screen and suppresses the toast. With no matching
                // model, ProfileDetailsActivity is kept.
                for (EquipmentModel equipmentModel : EquipmentModel.values()) {
                    if (equipmentModel.id == sensor.equipmentId) {
                        if (equipmentModel.advancedDetection) {
                            intent = new Intent(this, EquipmentDetectionAdvanced.class);
                            showCreatedToast = false;
                        }
                        break;
                    }
                }

                // Both follow-up screens receive the same extras: the new profile id, a flag to
                // make it the default, and the equipment id.
                Bundle bundle = new Bundle();
                bundle.putLong("ProfileId", profileId);
                bundle.putBoolean("ProfileSetDefault", true);
                bundle.putInt("EquipmentId", sensor.equipmentId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);

                if (showCreatedToast) {
                    Toast.makeText(this, R.string.profile_equipment_created, Toast.LENGTH_LONG).show();
                }

            } else {
                onClickBitGym(view);
            }

        }
    }

    /**
     * Creates a front-camera profile without any discovered device. The app id defaults to 1
     * unless FIXED mode supplies the default. The profile is inactive, with empty parameters and
     * the CADENCE ordinal as its data type.
     */
    public void onClickBitGym(View view) {

        // Create a new profile for the front camera
        int selectedApp = 1;

        if (this.settings.preferenceType == PreferenceMode.Type.FIXED) {
            selectedApp = this.settings.defaultAppId;
        }

        EquipmentProfile equipmentProfile = new EquipmentProfile();
        equipmentProfile.appId = selectedApp;
        equipmentProfile.active = false;
        equipmentProfile.parameters = "";
        equipmentProfile.dataType = DetectionResult.DetectionStatus.CADENCE.ordinal();

        profileId = JalriliaDatabase.getInstance(this).equipmentProfileDao().insert(equipmentProfile);

        ProfileSensor sensor = new ProfileSensor();
        sensor.name = getString(R.string.front_camera);
        sensor.address = "";
        // The id 31 is what onClickNext checks to send front-camera rows back here.
        sensor.equipmentId = 31;
        sensor.uniqueId = "";
        sensor.profileId = profileId;
        sensor.enabled = true;

        JalriliaDatabase.getInstance(this).profileSensorDao().insert(sensor);

        Intent intent;
        // Always opens the advanced detection screen, flagged with ProfileBitGym instead of the
        // ProfileSetDefault and EquipmentId extras.
        intent = new Intent(this, EquipmentDetectionAdvanced.class);

        Bundle bundle = new Bundle();
        bundle.putLong("ProfileId", profileId);
        bundle.putBoolean("ProfileBitGym", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11);

    }


    @Override
    public final void onDeviceDiscovered(final DiscoveredDevice device) {
        new StringBuilder("onDeviceDiscovered ").append(device.name);

        Arrays.sort(equipmentTypes);

        int equipmentModelId = device.equipmentId;
        if (Arrays.binarySearch(equipmentTypes, equipmentModelId) >= 0) {

            discoveredDevices.add(device);

            // updateListHeight touches views, so it goes through runOnUiThread. The scroll to the
            // bottom is posted afterwards so that it follows the resize and the new row is
            // visible.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListHeight();
                }
            });

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] results) {
        switch (requestCode) {
            case 0:
                for (int i = 0; i < strings.length; i++) {

                    if (strings[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        boolean enableButton = false;
                        if (results[i] == PackageManager.PERMISSION_GRANTED) {
                            enableButton = true;
                        }

                        if (bluetoothFragment != null) {
                            if (bluetoothFragment.scanButton != null)
                                bluetoothFragment.scanButton.setEnabled(enableButton);
                        }
                        if (btleFragment != null) {
                            if (btleFragment.scanButton != null)
                                btleFragment.scanButton.setEnabled(enableButton);
                        }
                        if (bleFragment != null) {
                            if (bleFragment.scanButton != null)
                                bleFragment.scanButton.setEnabled(enableButton);
                        }
                        if (calromexBleFragment != null) {
                            if (calromexBleFragment.scanButton != null)
                                calromexBleFragment.scanButton.setEnabled(enableButton);
                        }
                        if (bleKettlerFragment != null) {
                            if (bleKettlerFragment.scanButton != null)
                                bleKettlerFragment.scanButton.setEnabled(enableButton);
                        }
                        if (bleEndexFragment != null) {
                            if (bleEndexFragment.scanButton != null)
                                bleEndexFragment.scanButton.setEnabled(enableButton);
                        }
                        if (bleSunwayFragment != null) {
                            if (bleSunwayFragment.scanButton != null)
                                bleSunwayFragment.scanButton.setEnabled(enableButton);
                        }

                    } else if (strings[i].equals(Manifest.permission.CAMERA)) {

                        if (results[i] == PackageManager.PERMISSION_GRANTED) {

                            if (bitGymFragment != null) {
                                bitGymFragment.setCameraPermissionGranted(true);
                            }

                        } else {
                            if (bitGymFragment != null) {
                                bitGymFragment.setCameraPermissionGranted(false);
                            }
                        }

                    }
                }
        }
    }

    @Override
    public final void onSearchStarted(NetworkType provider) {

        List<DiscoveredDevice> devices = new ArrayList<>(discoveredDevices);
        discoveredDevices.clear();

        for (int i = 0; i < devices.size(); i++) {
            DiscoveredDevice device = devices.get(i);
            if (device.networkType != provider) {
                discoveredDevices.add(device);
            }
        }

        noDeviceLayout.setVisibility(View.GONE);

        // Row positions can shift after the rebuild, so the selection is cleared and Next is
        // disabled until the next row click.
        selectedPosition = -1;
        nextButton.setEnabled(false);

        setProgressBarIndeterminateVisibility(Boolean.TRUE);
        discoveryStatusView.setVisibility(View.VISIBLE);

        // Added without a duplicate check, so two starts of one network need two stops before
        // searchSources is empty.
        searchSources.add(provider);

        updateListHeight();
    }

    // Resizes the list so that every row is shown inside the scroll view
    private void updateListHeight() {
        // The adapter is notified first, so the rows measured below reflect the current list and
        // selection.
        adapter.notifyDataSetChanged();

        ListAdapter listAdapter = deviceList.getAdapter();
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as convertView inflates a fresh row for each measurement. measure(0, 0)
            // asks each row for its natural height.
            View listItem = listAdapter.getView(i, null, deviceList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = deviceList.getLayoutParams();
        // The total is the sum of the row heights plus one divider between each pair of rows. For
        // example, three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184.
        params.height = totalHeight + (deviceList.getDividerHeight() * (listAdapter.getCount() - 1));
        deviceList.setLayoutParams(params);
    }

    @Override
    public final void onSearchStopped(NetworkType provider) {

        // The argument is an enum object, so List.remove(Object) applies and removes a single
        // occurrence.
        searchSources.remove(provider);

        // Only the last network to stop hides the progress display, and the "no device" view
        // appears only if nothing was found.
        if (searchSources.size() == 0) {

            setProgressBarIndeterminateVisibility(Boolean.FALSE);
            discoveryStatusView.setVisibility(View.GONE);

            if (discoveredDevices.size() == 0) {
                noDeviceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An inner class, so it reads the activity's discoveredDevices and selectedPosition directly.
     */
    final class DeviceListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public DeviceListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return ProfileFindDeviceActivity.this.discoveredDevices.size();
        }

        @Override
        public final Object getItem(int position) {
            // Returns the position itself, not the DiscoveredDevice object.
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; a new row is inflated only when none is supplied.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.profile_find_device_activity_row, parent, false);
            }

            DiscoveredDevice device = ProfileFindDeviceActivity.this.discoveredDevices.get(position);

            ((TextView) convertView.findViewById(R.id.name)).setText(device.name);
            TextView uniqueIdText = (TextView) convertView.findViewById(R.id.uniqueId);

            // An empty unique id hides its text view entirely, so the row shows only the name.
            if (device.uniqueId.equals("")) {
                uniqueIdText.setVisibility(View.GONE);
            } else {
                uniqueIdText.setText(device.uniqueId);
                uniqueIdText.setVisibility(View.VISIBLE);
            }

            ((ImageView) convertView.findViewById(R.id.networkType)).setBackgroundResource(device.networkType.iconRes);
            // Once a selection exists, only the row at selectedPosition is checked and every other
            // row is unchecked.
            if (selectedPosition != -1) {

                RadioButton rb = (RadioButton) convertView.findViewById(R.id.choice);
                if (selectedPosition == position) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }

            }
            return convertView;
        }
    }

    @Override
    public final void onAntScanRequested() {
        if (this.antHelper.isAdapterUnavailable()) {
            Toast.makeText(this, R.string.ant_adapter_not_available, Toast.LENGTH_LONG).show();
        } else {
            this.antHelper.startScan();
        }
    }

    @Override
    public final void onAntEvent(String deviceUniqueId, String deviceName) {
        // Forwards ANT events to AntHelper without any changes.
        this.antHelper.onEvent(deviceUniqueId, deviceName);
    }

}
