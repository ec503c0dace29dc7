/*
 * Finds the discovery implementation that matches the chosen protocol, collects the runtime
 * permissions that implementation needs, and starts scanning once those are granted. When the user
 * picks a found device, it saves a profile and an equipment record linked to it and sends
 * analytics events. The full constructor does all of the setup. If a permission is missing, it
 * stops after asking for it, and a later call to startDiscovery begins the scan. destroy stops the
 * discovery and the footpod connection. onSelectedEquipment inserts the profile before the
 * equipment because the equipment row stores the profile's generated id.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.jalrilia.api.helper.PermissionManager;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3;
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel;
import com.jalrilia.api.helper.model.equipment.Protocol;
import com.jalrilia.api.helper.swarm.SwarmDialog;
import com.jalrilia.equipmentbranddomyos.ble.discovery.DomyosDiscovery;
import com.jalrilia.equipmentbranddyaco.ble.discovery.DyacoDiscovery;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.antplus.discovery.ANTPlusDiscovery;
import com.jalrilia.trainingapps.equipment.helper.bitgym.discovery.BitGymDiscovery;
import com.jalrilia.trainingapps.equipment.helper.btle.footpod.EquipmentBTLEFootpodGeneric;
import com.jalrilia.trainingapps.equipment.helper.discovery.BLEEndexDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BLEIConsoleDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BLEKettlerDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BLECalromexDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BLESunwayDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BtIConsoleDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BtKettlerDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.BtCalromexDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.EquipmentDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.NewBLELandavioDiscovery;
import com.jalrilia.trainingapps.equipment.helper.discovery.WahooDiscovery;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity;
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileConfiguratorDiscoveryPresenter {
    /**
     * Read once when the object is built; onSelectedEquipment fetches the instance again into a
     * local variable.
     */
    private ApplicationParams applicationParams = ApplicationParams.getInstance();
    private EquipmentDiscovery equipmentDiscovery;
    private Activity activity;
    private PermissionManager permissionManager;
    private List<String> permissions = new ArrayList<>();
    /**
     * Filled and sorted ascending in the full constructor, then handed to the discovery in
     * startDiscovery.
     */
    private int[] equipmentAllowed;
    /**
     * Stays 0 when no primary-equipment constant matches the protocol's technical name.
     */
    private int jalriliaEquipmentId;
    private Context context;

    private ProfileConfiguratorDiscoveryView profileConfiguratorDiscoveryView;

    private ListEquipmentModel equipmentBrand;
    private EquipmentModelV3 equipmentModel;
    private Protocol equipmentProtocol;

    private EquipmentBTLEFootpodGeneric equipmentBTLEFootpodGeneric;

    /**
     * Short constructor: it casts the view to Activity, so a view that is not an Activity throws
     * ClassCastException. It creates no discovery, permission list or permission manager.
     */
    public ProfileConfiguratorDiscoveryPresenter(Context context, ProfileConfiguratorDiscoveryView profileConfiguratorDiscoveryView) {
        this.activity = (Activity) profileConfiguratorDiscoveryView;
        this.profileConfiguratorDiscoveryView = profileConfiguratorDiscoveryView;
        this.context = context;

    }

    /**
     * Full constructor: resolves the equipment constant from the protocol, builds the matching
     * discovery and permission list, then starts scanning if every permission is already granted.
     */
    public ProfileConfiguratorDiscoveryPresenter(Context context, ProfileConfiguratorDiscoveryView profileConfiguratorDiscoveryView, ListEquipmentModel equipmentBrand, EquipmentModelV3 equipmentModel, Protocol equipmentProtocol) {
        this.context = context;
        this.profileConfiguratorDiscoveryView = profileConfiguratorDiscoveryView;
        this.equipmentBrand = equipmentBrand;
        this.equipmentModel = equipmentModel;
        this.equipmentProtocol = equipmentProtocol;
        equipmentAllowed = applicationParams.getEquipmentAllowed();
        // Sorts the allowed ids ascending in place before any discovery receives them.
        Arrays.sort(equipmentAllowed);
        Equipment.JALRILIA_EQUIPMENT_PRIMARY jalriliaEquipment = null;
        // Linear search that compares the protocol's technical name with each constant's name id;
        // the first match wins. A null protocol or a null technical name throws
        // NullPointerException here.
        for(Equipment.JALRILIA_EQUIPMENT_PRIMARY eq: Equipment.JALRILIA_EQUIPMENT_PRIMARY.values()) {
            if(equipmentProtocol.getTechnicalName().equals(eq.getNameId())){
                jalriliaEquipment = eq;
                break;
            }
        }
        // With no match the constructor returns early, so the discovery and the permission manager
        // stay null and no scan starts.
        if (jalriliaEquipment == null) {
            return ;
        }
        jalriliaEquipmentId = jalriliaEquipment.getJalriliaEquipmentId();
        // The activity is set only when the view is one of the two listed activity classes; any
        // other view leaves it null for the permission manager and the discovery.
        activity= null;
        if (this.profileConfiguratorDiscoveryView instanceof OnboardingActivity) {
            activity = (OnboardingActivity)this.profileConfiguratorDiscoveryView;
            System.out.println("TEST ONBOARDING ACTIVITY");
        } else if (this.profileConfiguratorDiscoveryView instanceof ManageEquipmentActivity) {
            activity = (ManageEquipmentActivity)this.profileConfiguratorDiscoveryView;
        }

        this.permissionManager = new PermissionManager(activity);
        // Each technology type picks one discovery class. Every Bluetooth branch adds coarse and
        // fine location, the camera branch adds camera, and the ANT+ branches add nothing.
        // Unlisted types leave the discovery null, so startDiscovery returns without scanning.
        switch (jalriliaEquipment.getTechnoType()) {
            case BLE_WAHOO:
            case BLE_FOOTPOD:
                // Both types share this discovery, which receives the equipment id; a feature flag
                // additionally turns on its renaming option.
                equipmentDiscovery = new WahooDiscovery(activity, jalriliaEquipment.getJalriliaEquipmentId());
                if (applicationParams.isFeatureNameBTWIN()) {
                    ((WahooDiscovery)equipmentDiscovery).setShouldRenameForBTWIN(true);
                }
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case ANT_PLUS:
            case ANT_PLUS_FEC:
            case ANT_PLUS_HEARTRATE:
            case ANT_PLUS_BIKE_POWER:
            case ANT_PLUS_BIKE_SPEED:
            case ANT_PLUS_BIKE_CADENCE:
            case ANT_PLUS_BIKE_SPEED_CADENCE:
                // The technology type is passed in, so one discovery class serves all seven ANT+
                // variants.
                equipmentDiscovery = new ANTPlusDiscovery(activity, jalriliaEquipment.getTechnoType());
                break;
            case BITGIM:
                equipmentDiscovery = new BitGymDiscovery(activity);
                permissions.add(Manifest.permission.CAMERA);
                break;
            case BT_CALROMEX:
                equipmentDiscovery = new BtCalromexDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BT_ICONSOLE:
                equipmentDiscovery = new BtIConsoleDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BT_KETTLER:
                equipmentDiscovery = new BtKettlerDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_ICONSOLE:
            case BLE_FTMS: 
            case BLE:
            case BLE_KINETIC:
                // Four technology types share this discovery and differ only by the service UUID
                // taken from the equipment constant.
                equipmentDiscovery = new BLEIConsoleDiscovery(activity, jalriliaEquipment.getDiscoveryUUID());
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_ENDEX:
                equipmentDiscovery = new BLEEndexDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_KETTLER:
                equipmentDiscovery = new BLEKettlerDiscovery(activity, jalriliaEquipment.getDiscoveryUUID());
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_SUNWAY:
                equipmentDiscovery = new BLESunwayDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_CALROMEX:
                equipmentDiscovery = new BLECalromexDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_DOMYOS:
                equipmentDiscovery = new DomyosDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_DYACO:
                equipmentDiscovery = new DyacoDiscovery(activity);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BLE_LANDAVIO:
                equipmentDiscovery = new NewBLELandavioDiscovery(activity, jalriliaEquipment.getEquipmentType());
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            default:
                break;
        }

        // A missing permission stops the setup here; checkPermissions has already shown the error
        // and asked the user, so the scan has to be started with a later startDiscovery call.
        if(!checkPermissions()) {
            return ;
        }

        startDiscovery();
    }

    public void startDiscovery() {
        // Hides the permission error before the null check, so it is cleared even when there is no
        // discovery to run.
        profileConfiguratorDiscoveryView.setErrorPermissionsVisibility(false);
        if (equipmentDiscovery == null) {
            return;
        }
        // Allowed ids and equipment id are pushed before start() and startDiscovery(), so the
        // discovery holds both values when the scan begins.
        equipmentDiscovery.setEquipmentAllowed(equipmentAllowed);
        equipmentDiscovery.setJalriliaEquipmentId(jalriliaEquipmentId);
        equipmentDiscovery.start();
        try {
            equipmentDiscovery.startDiscovery();
        } catch (NoClassDefFoundError e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Adds each permission that is not yet granted to the manager's list, then decides from the
     * manager's list size. For example, a Bluetooth type with coarse location granted but fine
     * location not granted gives a size of 1: the error is shown, the request is made and false is
     * returned. An empty permission list, as for ANT+, returns true unless the manager already
     * holds entries.
     */
    public boolean checkPermissions() {
        if (permissions.size() > 0) {
            for (String permission : permissions) {
                if (!permissionManager.checkPermission(permission)) {
                    permissionManager.addPermission(permission);
                }
            }
        }
        if (permissionManager.getListSize() > 0) {
            profileConfiguratorDiscoveryView.setErrorPermissionsVisibility(true);
            permissionManager.askPermissions();
            return false;
        }
        return true;
    }

    /**
     * Stops the discovery only if one was created, then releases the footpod connection.
     */
    public void destroy() {
        if (equipmentDiscovery != null) {
            equipmentDiscovery.stop();
        }
        disconnectFootpod();
    }

    /**
     * Saves the device the user picked. Order: the model's level list, then the profile, then the
     * equipment row linked by the profile's new id, then analytics, then the view callback.
     */
    public void onSelectedEquipment(FoundDevice foundDevice,
                                    ListEquipmentModel equipmentBrand,
                                    EquipmentModelV3 equipmentModel,
                                    ProfileConfiguratorTypePresenter.EQUIPMENT_CONFIGURATOR_TYPE equipmentType) {
        ApplicationParams applicationParams = ApplicationParams.getInstance();
        int currentEquipmentManufacturerId = equipmentBrand.getId();
        int currentModelId = equipmentModel.getId();
        String currentModelName = equipmentModel.getName();

        int currentJalriliaEquipmentId = foundDevice.getJalriliaEquipmentId();
        String levelListJson=equipmentModel.levelListToJsonObject().toString();
        //Save the level list of the model
        EquipmentManufacturerAndModelHelper equipmentManufacturerAndModelHelper= new EquipmentManufacturerAndModelHelper(context);
        // Stores the model's level list as JSON under the model id.
        equipmentManufacturerAndModelHelper.createLevelListJson(currentModelId,levelListJson);
        Log.d("DEVDEBUGLEVEL",levelListJson);
        // Under this auth type the stored manufacturer id is replaced by the app default, while
        // the manufacturer name still comes from the chosen brand.
        if (applicationParams.getAuthType() == SwarmDialog.AUTH_TYPE.GEONAUTE) {
            currentEquipmentManufacturerId = applicationParams.getDefaultEquipmentManufacturerId();
        }


        //Create Jalrilia Profile
        final JalriliaProfile profile = new JalriliaProfile();
        // Profile name is device name and model name joined by " - ", e.g. device "Sensor-12" with
        // model "X1" gives "Sensor-12 - X1".
        profile.setName(String.format("%1$s - %2$s", foundDevice.getName(), currentModelName));
        profile.setManufacturerId(currentEquipmentManufacturerId);
        profile.setManufacturerName(equipmentBrand.getName());
        profile.setModelId(currentModelId);
        profile.setModelName(currentModelName);
        profile.setSensorTypeOrdinal(foundDevice.getSensorType().ordinal());
        JalriliaProfileDao jalriliaProfileDao = JalriliaDatabase.getInstance(activity).getJalriliaProfileDao();
        PreferenceManager.getDefaultSharedPreferences(context);
        // insert returns the new row id, which links the equipment row below to this profile.
        long currentProfileId = jalriliaProfileDao.insert(profile);
        Log.d("DEVDEBUGPROFIL",profile.toString());

        // Save equipment
        JalriliaEquipment equipment = new JalriliaEquipment();
        equipment.setName(foundDevice.getName());
        equipment.setConnectionString(foundDevice.getConnectionString());
        // The equipment id comes from the found device, not from the presenter's field set in the
        // constructor.
        equipment.setJalriliaEquipmentId(currentJalriliaEquipmentId);
        equipment.setUniqueId(foundDevice.getUniqueId());
        equipment.setProfileId(currentProfileId);
        equipment.setPrimaryForAProfile(true);
        equipment.setInteractivity(equipmentModel.getTag());
        // Bike and home trainer share activity type 1, elliptical and treadmill share 2, and
        // rowing uses 3. NONE matches no case, so the type fields keep the defaults of a new
        // JalriliaEquipment.
        switch (equipmentType) {
            case EXERCISE_BIKE:
                equipment.setEquipmentType("TYPE_BIKE");
                equipment.setActivityType(1);
                break;
            case HOME_TRAINER:
                equipment.setEquipmentType("TYPE_HOME_TRAINER");
                equipment.setActivityType(1);
                break;
            case ELLIPTICAL:
                equipment.setEquipmentType("TYPE_ELLIPTICAL");
                equipment.setActivityType(2);
                break;
            case TREADMILL:
                equipment.setEquipmentType("TYPE_TREADMILL");
                equipment.setActivityType(2);
                break;
            case ROWING_MACHINE:
                equipment.setEquipmentType("TYPE_ROWING_MACHINE");
                equipment.setActivityType(3);
                break;
        }
        JalriliaDatabase.getInstance(activity).getJalriliaEquipmentDao().insert(equipment);
        Log.d("DEVDEBUGEQUIPMENT",equipment.toString());
        // Exactly one of three tracking events is sent. A camera-network device takes the first
        // branch even when its model tag is smart. The tag comparison is case-sensitive, and a
        // null tag falls through to the sensor event.
        if (foundDevice.getNetworkType() == Equipment.NETWORK_TYPE.BITGYM) {
            Log.d("DEVDEBUG","BITGYM");
            Adjust.trackEvent(new AdjustEvent(applicationParams.getAdjustEventEquipmentCamera()));
        } else if (equipmentModel.getTag() != null
                && (equipmentModel.getTag().equals("smart") || equipmentModel.getTag().equals("interactive"))) {
            Log.d("DEVDEBUG","SMART OR INTERATIVE");
            Adjust.trackEvent(new AdjustEvent(applicationParams.getAdjustEventEquipmentInteractive()));
        } else {
            Log.d("DEVDEBUG","NOT INTERATIVE");
            Adjust.trackEvent(new AdjustEvent(applicationParams.getAdjustEventEquipmentSensor()));
        }

        // The social analytics event is sent only from non-debuggable builds, and only when
        // neither of the two feature flags is set.
        if (!Util.isDebuggable(context)
                && !applicationParams.isFeatureNameJalriliaDemo()
                && !applicationParams.isFeatureNameWaterRowerTV()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("equipment_connected");
        }

        // Hands the new profile id and the device's equipment id to the view.
        profileConfiguratorDiscoveryView.onSelectedEquipment(currentProfileId, currentJalriliaEquipmentId);
    }

    /**
     * Does nothing while no footpod equipment has been assigned.
     */
    public void disconnectFootpod() {
        if (equipmentBTLEFootpodGeneric != null) {
            equipmentBTLEFootpodGeneric.disconnect();
        }
    }
}
