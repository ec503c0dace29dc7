/*
 * Turns the profile selected in default shared preferences into live device connections, and
 * passes the devices' events and readings to the app. setContext must run first: it creates the
 * DAOs and the permission manager, then loads the stored profile id and the user and bike values.
 * enable() walks the profile's stored equipment rows. It builds the primary Equipment from the row
 * flagged as primary, switching on its numeric equipment id, and routes every other row to
 * initAdditionalSensor, which fills a heart-rate, cadence or power slot. Each device gets an
 * adapter from setEquipmentListener that writes readings into the ProfileStatistic singleton and
 * forwards events to one ProfileListener. Commands such as setSlope and setSpeed go the other way,
 * to the primary's receive; disable() tears everything down, and checkChanged, restart and
 * changeEquipment repeat the cycle.
 */
package com.jalrilia.trainingapps.helper.profile;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.jalrilia.api.helper.PermissionManager;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.UserPreferencesRepository;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaEquipmentDao;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.api.helper.rx.UserRegisterEquipment;
import com.jalrilia.api.helper.rx.UserRegisterEquipmentInterface;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightech;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechBike;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechElliptical;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechRowingMachine;
import com.jalrilia.equipmentbranddelightech.ble.EquipmentBLEDelightechTreadmill;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyos;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyosBike;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyosElliptical;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyosRowingMachine;
import com.jalrilia.equipmentbranddomyos.ble.EquipmentBLEDomyosTreadmill;
import com.jalrilia.equipmentbranddyaco.ble.EquipmentBLEDyacoBike;
import com.jalrilia.equipmentbranddyaco.ble.EquipmentBLEDyacoElliptical;
import com.jalrilia.equipmentbranddyaco.ble.EquipmentBLEDyacoTreadmill;
import com.jalrilia.equipmentbrandfitshow.EquipmentBLELandavioBike;
import com.jalrilia.equipmentbrandfitshow.EquipmentBLELandavioElliptical;
import com.jalrilia.equipmentbrandfitshow.EquipmentBLELandavioRowingMachine;
import com.jalrilia.equipmentbrandfitshow.EquipmentBLELandavioTreadmill;
import com.jalrilia.equipmentbrandhammer.ble.EquipmentBLEHammer;
import com.jalrilia.equipmentbrandhammer.ble.EquipmentBLEHammerBike;
import com.jalrilia.equipmentbrandhammer.ble.EquipmentBLEHammerElliptical;
import com.jalrilia.equipmentbrandhammer.ble.EquipmentBLEHammerRowingMachine;
import com.jalrilia.equipmentbrandjetblack.ble.EquipmentBLEJetblackBike;
import com.jalrilia.equipmentbrandtft.EquipmentTFTBike;
import com.jalrilia.equipmentbrandtft.EquipmentTFTElliptical;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.Equipment.DEVICE_MODE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE;
import com.jalrilia.trainingapps.equipment.helper.Equipment.InteractivityType;
import com.jalrilia.trainingapps.equipment.helper.Equipment.JALRILIA_EQUIPMENT_PRIMARY;
import com.jalrilia.trainingapps.equipment.helper.Equipment.JALRILIA_EQUIPMENT_SECONDARY;
import com.jalrilia.trainingapps.equipment.helper.EquipmentListener;
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusBikeCadence_optSpeed;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusBikePower;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusBikeSpeed_optCadence;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusFEC;
import com.jalrilia.trainingapps.equipment.helper.antplus.EquipmentANTPlusHeartRate;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBH;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHBike;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHElliptical;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHGeneric;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHListener;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.bh.EquipmentBHTreadmill;
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymBike;
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymElliptical;
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymTreadmill;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;
import com.jalrilia.trainingapps.equipment.helper.ble.ciclotte.EquipmentBLECiclotte;
import com.jalrilia.trainingapps.equipment.helper.ble.ciclotte.EquipmentBLECiclotteBike;
import com.jalrilia.trainingapps.equipment.helper.ble.concept2.EquipmentConcept2Rowing;
import com.jalrilia.trainingapps.equipment.helper.ble.cycleops.EquipmentCycleOpsBLEBiking;
import com.jalrilia.trainingapps.equipment.helper.ble.ehealth.EquipmentEHealthBike;
import com.jalrilia.trainingapps.equipment.helper.ble.ehealth.EquipmentEHealthElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.ehealth.EquipmentEHealthRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexBike;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexGeneric;
import com.jalrilia.trainingapps.equipment.helper.ble.endex.EquipmentBLEEndexTreadmill;
import com.jalrilia.trainingapps.equipment.helper.ble.fitnessdata.EquipmentBLEFitnessDataBike;
import com.jalrilia.trainingapps.equipment.helper.ble.fitnessdata.EquipmentBLEFitnessDataElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.fitnessdata.EquipmentBLEFitnessDataRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSBike;
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSTreadmill;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIConsolePlus;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIConsolePlusElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentBLEIRunningPlus;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentIConsoleIRowing;
import com.jalrilia.trainingapps.equipment.helper.ble.iconsole.EquipmentIconsoleIbikingPlusBTLE;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerBike;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerGeneric;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerPowerSensorOptBike;
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerPowerSensorOptElliptical;
import com.jalrilia.trainingapps.equipment.helper.ble.kinetic.EquipmentBLEKineticBikeSensor;
import com.jalrilia.trainingapps.equipment.helper.ble.kinetic.EquipmentBLEKineticBikeSmart;
import com.jalrilia.trainingapps.equipment.helper.ble.nohrd.EquipmentBLENohrdBike;
import com.jalrilia.trainingapps.equipment.helper.ble.skandika.EquipmentBLEFitnessDataBikeModified;
import com.jalrilia.trainingapps.equipment.helper.ble.skandika.EquipmentBLEFitnessDataEllipticalModified;
import com.jalrilia.trainingapps.equipment.helper.ble.skandika.EquipmentBLEFitnessDataRowingModified;
import com.jalrilia.trainingapps.equipment.helper.ble.tacx.EquipmentBLETacxBike;
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEBikePower;
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEBikeSpeedCadence;
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEHeartRate;
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEKickr;
import com.jalrilia.trainingapps.equipment.helper.btle.footpod.EquipmentBTLEFootpodBikeMode;
import com.jalrilia.trainingapps.equipment.helper.btle.footpod.EquipmentBTLEFootpodTreadmillMode;
import com.jalrilia.trainingapps.equipment.helper.btle.sunway.EquipmentBTLESunway;
import com.jalrilia.trainingapps.equipment.helper.btle.sunway.EquipmentBTLESunwayTreadmill;
import com.jalrilia.trainingapps.equipment.helper.computrainer.EquipmentCompuTrainer;
import com.jalrilia.trainingapps.equipment.helper.iconsole.EquipmentIConsoleIRunningPlus;
import com.jalrilia.trainingapps.equipment.helper.iconsole.EquipmentIConsolePlus;
import com.jalrilia.trainingapps.equipment.helper.iconsole.EquipmentIConsoleTreadmillDKN;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerBike;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerElliptical;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerGeneric;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerTreadmill;
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMock;
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMockBike;
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMockElleptical;
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMockRowingMachine;
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMockTreadmill;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEBike;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEElliptical;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLEGeneric;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLERowingMachine;
import com.jalrilia.trainingapps.equipment.helper.calromex.ble.EquipmentCalromexBLETreadmill;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.activity.play.PlayUtils;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton: all device objects, stored rows and profile-derived values live in
 * instance fields, so every caller of getInstance() sees and drives the same connections.
 */
public class ProfileManager {
    private final static String TAG = ProfileManager.class.getSimpleName();

    /**
     * Held weakly so the manager does not keep the Activity alive; once it is collected, get()
     * returns null, and enable, setPrimaryEquipmentInfos, setLocalInfosSwitchSelectedProfile and
     * checkChanged return early on that.
     */
    private WeakReference<Context> contextRef;
    /**
     * Both DAOs stay null until setContext runs, so any database-backed method called before it
     * fails.
     */
    private JalriliaProfileDao jalriliaProfileDao;
    private JalriliaEquipmentDao jalriliaEquipmentDao;
    /**
     * Live device object for the primary row. enable rebuilds it, mEquipmentBHListener replaces it
     * with a typed object, and disable nulls it; most command methods check it for null first.
     */
    private Equipment primaryEquipment;
    /**
     * Stored row behind primaryEquipment, set before its device is built, because
     * convertInteractivityType and setPrimaryEquipmentInfos read its interactivity string and
     * equipment id.
     */
    private JalriliaEquipment equipmentObjectPrimary;
    /**
     * Extra slope or level offset. It is loaded from the profile, saved back by setDifficultyRate,
     * added to the slope in setSlope's default branch, and cast to int for setLevelOffset (2.7
     * becomes 2, -1.5 becomes -1).
     */
    private float difficultyRate = 0;
    /**
     * Last slope actually sent. setSlope ramps it toward each new target, and setSlopeToSend lets
     * callers move the ramp's base.
     */
    private float slopeToSend = 0;
    /**
     * Name of the last primary row enable handled; stays "" until then, and disable does not clear
     * it.
     */
    private String equipmentName = "";

    /**
     * Optional sensors: each Equipment field pairs with the stored row it was built from.
     * initAdditionalSensor fills a pair, disable clears all three pairs, and enable clears them
     * before rebuilding.
     */
    private Equipment additionalSensorHeartRate;
    private JalriliaEquipment equipmentObjectAdditionalSensorHeartRate;

    private Equipment additionalSensorCadence;
    private JalriliaEquipment equipmentObjectAdditionalSensorCadence;

    private Equipment additionalSensorPower;
    private JalriliaEquipment equipmentObjectAdditionalSensorPower;

    /**
     * -1 means no profile is selected; haveOneProfileEnabled, getEquipments and autoAddRun900 all
     * test against it.
     */
    private long currentProfileId = -1;

    /**
     * Set by the primary's pause callback and cleared by its resume callback and by disable; it is
     * written even when no ProfileListener is registered.
     */
    private boolean primaryEquipmentPaused;

    /**
     * Guards enable: devices are rebuilt only while this is false, and disable is the only place
     * that sets it back to false.
     */
    private boolean isEnabled;

    // external

    private ApplicationParams applicationParams = ApplicationParams.getInstance();

    /*
     * Bike values
     */

    public static final int BIKE_WEIGHT = 10;
    /**
     * Null until a profile loads; setLocalInfosSwitchSelectedProfile always sets TRI_BIKE, and
     * setPrimaryEquipmentInfos reads rolling and wind resistance from it, so it must be set before
     * the primary is configured.
     */
    private Equipment.BIKE_TYPE bikeType;
    /**
     * Derived from userWeight in setLocalInfosSwitchSelectedProfile; -1 until then.
     */
    private float userFrontalArea = -1;
    /**
     * Read from user preferences when a profile loads; -1 before that, which makes
     * getBikeAndUserWeight return BIKE_WEIGHT - 1.
     */
    private int userWeight = -1;
    /**
     * Copied from the profile and passed to the primary through setOtherInfos; -1 until a profile
     * loads.
     */
    private float wheelCircumference = -1;
    /**
     * Defaults to true until a profile with its own setting is loaded.
     */
    private boolean simulationEngineEnabled = true;
    private UnitHelper.UNIT_TYPE userUnit;

    /**
     * Holds the type-detecting generic object between its creation in enable and
     * mEquipmentBHListener, which clears it once a typed object replaces it.
     */
    private EquipmentBHGeneric equipmentBHGeneric;

    private static ProfileManager instance;

    /**
     * Single receiver for device events; setProfileListener replaces any previous one. While it is
     * null, most callbacks in setEquipmentListener do nothing.
     */
    private ProfileListener profileListener;

    /**
     * Largest upward slope step setSlope takes per call, read from preferences with a default of
     * 2; 0 turns the ramp off so every target is sent at once.
     */
    private float gradualSlopePercentagePerSecond = 0f;
    /**
     * Created in setContext; enable, initAdditionalSensor and canConnectPermission skip their
     * permission checks while it is null.
     */
    private PermissionManager permissionManager;

    /**
     * Private so getInstance() is the only way to get an instance.
     */
    private ProfileManager() {
        /* nothing */
    }

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }

        return instance;
    }

    /**
     * Order matters: the permission manager and DAOs must exist before preferenceCurrentProfile,
     * because that method queries the profile DAO. Returns the singleton so calls can be chained,
     * for example setContext(activity).enable().
     */
    public ProfileManager setContext(final Context context) {
        contextRef = new WeakReference<>(context);

        // Casts to Activity, so setContext needs an Activity; any other Context type makes this
        // cast throw ClassCastException.
        permissionManager = new PermissionManager((Activity) contextRef.get());

        jalriliaProfileDao = JalriliaDatabase.getInstance(contextRef.get()).getJalriliaProfileDao();
        jalriliaEquipmentDao = JalriliaDatabase.getInstance(contextRef.get()).getJalriliaEquipmentDao();

        // Loads the selected profile id and the user and bike values now, so the getters return
        // real values before enable is first called.
        preferenceCurrentProfile();

        return instance;
    }

    public long getCurrentProfileId() {
        return currentProfileId;
    }

    /**
     * Reads the slope ramp rate and the selected profile id from default preferences, checks that
     * the profile still exists, and then loads the user and bike values. Every call re-reads
     * preferences, so enable and changeEquipment pick up an id written elsewhere.
     */
    private void preferenceCurrentProfile() {
        try {
            Context context = contextRef.get();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Preference key used exactly as it stands; it must match the key the settings screen
            // writes.
            gradualSlopePercentagePerSecond = prefs.getFloat("play_settings_reistance_change_rate_float", 2f);

            // If the key is absent, currentProfileId keeps whatever value it already had.
            if (prefs.contains("currentProfileId")) {
                currentProfileId = prefs.getLong("currentProfileId", -1);
                // check if profile exists
                JalriliaProfile profile = jalriliaProfileDao.get(currentProfileId);
                // A stored id with no row, for example id 7 after that profile was deleted, resets
                // both the field and the preference to -1, so later starts do not look it up
                // again.
                if (profile == null) {
                    currentProfileId = -1;
                    prefs.edit().putLong("currentProfileId", -1).apply();
                }

                if (currentProfileId != -1) {
                    // set the currentLocal info
                    setLocalInfosSwitchSelectedProfile();
                }
            }
        } catch (Exception e) {
            // Catches every exception from the block, not just a null context; any field assigned
            // before the failure keeps its new value.
            Log.e(TAG, "preferenceCurrentProfile: Context is null");
        }
    }

    public boolean haveOneProfileEnabled() {
        return currentProfileId != -1;
    }

    /**
     * Queries the database each time, so it can differ from equipmentObjectPrimary, which is the
     * cached row enable used.
     */
    public JalriliaEquipment getEquipment() {
        return jalriliaEquipmentDao.getPrimaryForProfile(currentProfileId);
    }

    /**
     * Same query as getJalriliaProfile; each call goes to the DAO, and the result is null when no
     * row matches currentProfileId.
     */
    private JalriliaProfile getCurrentProfile() {
        return jalriliaProfileDao.get(currentProfileId);
    }

    public JalriliaProfile getJalriliaProfile() {
        return jalriliaProfileDao.get(currentProfileId);
    }

    /**
     * True only when a profile row exists and a primary device has been built. A profile whose
     * primary id enable did not recognise, or one not enabled yet, counts as not added. A non-null
     * view additionally shows the add-equipment snackbar.
     */
    public boolean hasOneProfileAdded(View view) {
        boolean result = true;

        // getInstance() is this same singleton, so this reads the current object's state.
        if (getInstance().getJalriliaProfile() == null ||
                getInstance().primaryEquipment == null) {
            result = false;
        }

        if (!result && view != null) {
            Snackbar.make(view, R.string.add_equipment_message, Snackbar.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Returns null rather than an empty list when no profile is selected or the context is gone,
     * so callers must check for null.
     */
    public List<JalriliaEquipment> getEquipments() {
        if (currentProfileId != -1 && contextRef.get() != null) {
            return jalriliaEquipmentDao.getForProfile(currentProfileId);
        } else {
            return null;
        }
    }

    /**
     * Reports the number of resistance levels for the profile's model as the size of its
     * slope-coefficient list. A missing list, or one with 0 or 1 entries, gives 0 (a single entry
     * gives 0, ten entries give 10). The profile must exist, because getModelId is called on it
     * directly.
     */
    public int getLevelMax() {
        EquipmentManufacturerAndModelHelper equipmentManufacturerAndModelHelper = new EquipmentManufacturerAndModelHelper(contextRef.get());
        List<SlopeCoefficient> slopeCoefficientList = equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId());
        if (slopeCoefficientList == null || slopeCoefficientList != null && slopeCoefficientList.size() <= 1) {
            return 0;
        } else {
            return slopeCoefficientList.size();
        }
    }

    /**
     * Builds and connects every device of the current profile, unless already enabled. Devices are
     * built in stored-row order: the primary through the switch below, and the others through
     * initAdditionalSensor. Returns the singleton.
     */
    public ProfileManager enable() {
        // Re-reads preferences first, so enable alone follows a profile id that changed in
        // preferences.
        preferenceCurrentProfile();

        Log.d("GREGADD", "CONNECTTTT");
        Log.d("KEVROOM", "profileID is " + currentProfileId);

        // Returns before isEnabled is set, so a later call with a live context still builds the
        // devices.
        if (contextRef.get() == null) {
            return instance;
        }

        // When already enabled, the call only refreshes profile values, stale-data timing and the
        // level offset below; the device objects stay in place.
        if (!isEnabled) {
            // Empties the sensor slots and the statistic override flags. initAdditionalSensor sets
            // a flag back to true only for a sensor kind this profile actually has.
            additionalSensorHeartRate = null;
            equipmentObjectAdditionalSensorHeartRate = null;

            additionalSensorCadence = null;
            equipmentObjectAdditionalSensorCadence = null;

            additionalSensorPower = null;
            equipmentObjectAdditionalSensorPower = null;

            ProfileStatistic profileStatistic = ProfileStatistic.getInstance();
            profileStatistic.setShouldPulseOverride(false);
            profileStatistic.setShouldRpmOverride(false);
            profileStatistic.setShouldWattOverride(false);

            // Set before the loop, so an early return for Bluetooth being off or a missing
            // permission still leaves isEnabled true. Until disable or restart runs, later enable
            // calls do not retry the build.
            isEnabled = true;


            List<JalriliaEquipment> equipmentList = jalriliaEquipmentDao.getForProfile(currentProfileId);
            Log.d("KEV", "FOUND " + equipmentList.size() + " equipments");

            for (int i = 0; i < equipmentList.size(); i++) {
                JalriliaEquipment equipmentObject = equipmentList.get(i);
                Log.d("KEVBLE", "equipment found "+equipmentObject.getId()+":"+equipmentObject.getName()+" with id "+equipmentObject.getJalriliaEquipmentId());
                // The row's primary flag, not its equipment id, decides its role: the same
                // heart-rate id can be a primary here or an extra sensor in initAdditionalSensor.
                if (equipmentObject.isPrimaryForAProfile()) {
                    equipmentObjectPrimary = equipmentObject;
                    equipmentName = equipmentObject.getName();

                    // Used by the cases that look up per-model level lists or min/max values from
                    // the profile's model id; those cases need the profile row to exist.
                    EquipmentManufacturerAndModelHelper equipmentManufacturerAndModelHelper = new EquipmentManufacturerAndModelHelper(contextRef.get());

                    // Cleared so that an id no case matches leaves it null, and the check after
                    // the switch skips that row.
                    primaryEquipment = null;

                    // Maps the stored equipment id to a device class. The connection string is
                    // read differently by family: ConnectionParams.deserialize for the BTLE
                    // classes, Integer.parseInt for the ANT+ classes, the raw string for most
                    // others, and a ':' split for the CompuTrainer case. A non-numeric string in a
                    // parseInt case throws NumberFormatException out of enable.
                    switch (equipmentObject.getJalriliaEquipmentId()) {
                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_HEARTRATE:
                            primaryEquipment = new EquipmentBTLEHeartRate(contextRef.get().getApplicationContext(),
                                    ConnectionParams.deserialize(equipmentObject.getConnectionString()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED_CADENCE:
                            // The same stored id yields a cadence-based or a speed-based
                            // calculation, depending on the application-wide ignore-speed setting.
                            if (applicationParams.getIgnoreEquipmentSpeed()) {
                                primaryEquipment = new EquipmentBTLEBikeSpeedCadence(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()), Equipment.EQUIPMENT_CALCULATION_METHOD.CADENCE);
                            } else {
                                primaryEquipment = new EquipmentBTLEBikeSpeedCadence(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()), Equipment.EQUIPMENT_CALCULATION_METHOD.SPEED);
                            }
                            // Gives the device the model's level list; passing the helper's result
                            // straight through means a model without a list passes null.
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_CADENCE:
                            primaryEquipment = new EquipmentBTLEBikeSpeedCadence(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()), Equipment.EQUIPMENT_CALCULATION_METHOD.CADENCE);
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED:
                            primaryEquipment = new EquipmentBTLEBikeSpeedCadence(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()), Equipment.EQUIPMENT_CALCULATION_METHOD.SPEED);
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_SPEED:
                            // The connection string here is the sensor's number, parsed as an int.
                            primaryEquipment = new EquipmentANTPlusBikeSpeed_optCadence(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()), true, false);
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_CADENCE:
                            primaryEquipment = new EquipmentANTPlusBikeCadence_optSpeed(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()), true, false);
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_SPEED_CADENCE:
                            // Only the first boolean argument follows the ignore-speed setting;
                            // the second is true in both branches.
                            if (applicationParams.getIgnoreEquipmentSpeed()) {
                                primaryEquipment = new EquipmentANTPlusBikeCadence_optSpeed(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()), true, true);
                            } else {
                                primaryEquipment = new EquipmentANTPlusBikeCadence_optSpeed(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()), false, true);
                            }
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_POWER: {
                            primaryEquipment = new EquipmentANTPlusBikePower(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_POWER: {
                            primaryEquipment = new EquipmentBTLEBikePower(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()));
                            break;
                        }

                        // Four stored ids share one device class.
                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR:
                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR_LIKE:
                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR_SNAP:
                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR_CORE:
                            primaryEquipment = new EquipmentBTLEKickr(contextRef.get().getApplicationContext(),
                                    ConnectionParams.deserialize(equipmentObject.getConnectionString()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_FEC_BIKE: {
                            primaryEquipment = new EquipmentANTPlusFEC(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_BIKE: {
                            primaryEquipment = new EquipmentCalromexBLEBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_ELLIPTICAL: {
                            primaryEquipment = new EquipmentCalromexBLEElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_TREADMILL: {
                            primaryEquipment = new EquipmentCalromexBLETreadmill(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentCalromexBLERowingMachine(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CALROMEX_GENERIC: {
                            primaryEquipment = new EquipmentCalromexBLEGeneric(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_GENERIC: {
                            // Unlike most constructors, these two also take the profile's
                            // manufacturer id.
                            primaryEquipment = new EquipmentBTLESunway(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString(), getJalriliaProfile().getManufacturerId());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_SUNWAY_TREADMILL: {
                            primaryEquipment = new EquipmentBTLESunwayTreadmill(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString(), getJalriliaProfile().getManufacturerId());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_BIKE: {
                            // Footpod classes are built from the row's unique id, not its
                            // connection string.
                            primaryEquipment = new EquipmentBTLEFootpodBikeMode(contextRef.get().getApplicationContext(), equipmentObject.getUniqueId());
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));

                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_TREADMILL:
                        case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_TREADMILL:
                            primaryEquipment = new EquipmentBTLEFootpodTreadmillMode(contextRef.get().getApplicationContext(), equipmentObject.getUniqueId());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_BIKING:
                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_ELLIPTICAL:
                            primaryEquipment = new EquipmentIConsolePlus(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IRUNNING:
                            primaryEquipment = new EquipmentIConsoleIRunningPlus(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_KETTLER_TREADMILL:
                            primaryEquipment = new EquipmentKettlerTreadmill(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_KETTLER_ELLIPTICAL:
                            primaryEquipment = new EquipmentKettlerElliptical(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_KETTLER_ROWING_MACHINE:
                            primaryEquipment = new EquipmentKettlerRowingMachine(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_KETTLER_BIKE:
                            primaryEquipment = new EquipmentKettlerBike(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_KETTLER_GENERIC:
                            primaryEquipment = new EquipmentKettlerGeneric(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_BH_TREADMILL:
                            primaryEquipment = new EquipmentBHTreadmill(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_BH_BIKE:
                            primaryEquipment = new EquipmentBHBike(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_BH_ELLIPTICAL:
                            primaryEquipment = new EquipmentBHElliptical(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_BH_ROWING_MACHINE:
                            primaryEquipment = new EquipmentBHRowingMachine(equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_BH_GENERIC:
                            // The generic object is kept in equipmentBHGeneric and
                            // primaryEquipment stays null, so the check after the switch skips the
                            // shared setup for this row. mEquipmentBHListener installs the typed
                            // object once the generic one reports its type.
                            equipmentBHGeneric = new EquipmentBHGeneric(equipmentObject.getConnectionString());
                            equipmentBHGeneric.setEquipmentBHListener(mEquipmentBHListener);
                            // remove the primary to recreate it
                            setEquipmentListener(equipmentBHGeneric, equipmentObject);
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_TREADMILL:
                            // The stride effort coefficient setter exists only on the treadmill
                            // subclass, hence the cast.
                            primaryEquipment = new EquipmentBitGymTreadmill();
                            ((EquipmentBitGymTreadmill)primaryEquipment).setStrideEffortCoefficient(getJalriliaProfile().getStrideEffortCoefficient());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_BIKE:
                            primaryEquipment = new EquipmentBitGymBike();
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_ELLIPTICAL:
                            primaryEquipment = new EquipmentBitGymElliptical();
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_ROWING_MACHINE:
                            primaryEquipment = new EquipmentBitGymRowingMachine();
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_COMPU_TRAINER:
                            // The connection string holds two fields separated by ':'; the part
                            // after the first ':' must parse as an int, and a string without ':'
                            // makes values[1] throw.
                            String[] values = equipmentObject.getConnectionString().split(":");
                            primaryEquipment = new EquipmentCompuTrainer(values[0], Integer.parseInt(values[1]));
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KETTLER_ELLIPTICAL:
                            primaryEquipment = new EquipmentBLEKettlerElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KETTLER_BIKE:
                            primaryEquipment = new EquipmentBLEKettlerBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KETTLER_GENERIC:
                            primaryEquipment = new EquipmentBLEKettlerGeneric(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ENDEX_TREADMILL:
                            primaryEquipment = new EquipmentBLEEndexTreadmill(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ENDEX_ELLIPTICAL:
                            primaryEquipment = new EquipmentBLEEndexElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ENDEX_BIKE:
                            primaryEquipment = new EquipmentBLEEndexBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ENDEX_GENERIC:
                            primaryEquipment = new EquipmentBLEEndexGeneric(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_PLUS:
                            primaryEquipment = new EquipmentBLEIConsolePlus(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_PLUS_ELLIPTICAL:
                            primaryEquipment = new EquipmentBLEIConsolePlusElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_IRUNNING_PLUS:
                            primaryEquipment = new EquipmentBLEIRunningPlus(contextRef.get(), equipmentObject.getConnectionString());
                            break;

                        // Both ids use the same generic BLE class.
                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_GENERIC:
                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_BIKE_SPEED_CADENCE: {
                            primaryEquipment = new EquipmentBLE(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KINETIC_BIKE_SENSOR: {
                            primaryEquipment = new EquipmentBLEKineticBikeSensor(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KINETIC_BIKE_SMART: {
                            primaryEquipment = new EquipmentBLEKineticBikeSmart(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FTMS_BIKE: {
                            primaryEquipment = new EquipmentBLEFTMSBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FTMS_TREADMILL: {
                            primaryEquipment = new EquipmentBLEFTMSTreadmill(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FTMS_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEFTMSElliptical(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FTMS_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentBLEFTMSRowingMachine(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CONCEPT_2: {
                            primaryEquipment = new EquipmentConcept2Rowing(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CYCLEOPS: {
                            primaryEquipment = new EquipmentCycleOpsBLEBiking(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_IBIKING: {
                            primaryEquipment = new EquipmentIconsoleIbikingPlusBTLE(contextRef.get(), equipmentObject.getConnectionString());
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_EHEALTH_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentEHealthRowingMachine(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_TACX_BIKE: {
                            primaryEquipment = new EquipmentBLETacxBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_NOHRD_BIKE: {
                            primaryEquipment = new EquipmentBLENohrdBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FITNESS_DATA_BIKE: {
                            primaryEquipment = new EquipmentBLEFitnessDataBike(contextRef.get(), equipmentObject.getConnectionString());
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_FITNESS_DATA_MODIFIED_BIKE: {
                            primaryEquipment = new EquipmentBLEFitnessDataBikeModified(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_BIKE: {
                            // A model with a level list gets false as the flag plus the
                            // coefficients; a model without one gets true and no coefficients.
                            // getLevelList is called again on the next line for the value itself.
                            if (equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()) != null) {
                                primaryEquipment = new EquipmentBLELandavioBike(equipmentObject.getConnectionString(), false, contextRef.get());
                                primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            } else {
                                primaryEquipment = new EquipmentBLELandavioBike(equipmentObject.getConnectionString(), true, contextRef.get());
                            }
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLELandavioElliptical(equipmentObject.getConnectionString(), contextRef.get());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FITNESS_DATA_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEFitnessDataElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_FITNESS_DATA_MODIFIED_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEFitnessDataEllipticalModified(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_FITNESS_DATA_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentBLEFitnessDataRowingMachine(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_FITNESS_DATA_MODIFIED_ROWING: {
                            primaryEquipment = new EquipmentBLEFitnessDataRowingModified(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_EHEALTH_BIKE: {
                            primaryEquipment = new EquipmentEHealthBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_EHEALTH_ELLIPTICAL: {
                            primaryEquipment = new EquipmentEHealthElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_TREADMILL_DKN: {
                            primaryEquipment = new EquipmentIConsoleTreadmillDKN(equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KETTLER_POWER_OPT_BIKE: {
                            primaryEquipment = new EquipmentBLEKettlerPowerSensorOptBike(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_KETTLER_POWER_OPT_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEKettlerPowerSensorOptElliptical(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_ICONSOLE_IROWING: {
                            primaryEquipment = new EquipmentIConsoleIRowing(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_BIKE: {
                            primaryEquipment = new EquipmentBLEDomyosBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            ((EquipmentBLEDomyos)primaryEquipment).setMinMax(equipmentManufacturerAndModelHelper.getDomyosMinMax(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEDomyosElliptical(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            ((EquipmentBLEDomyos)primaryEquipment).setMinMax(equipmentManufacturerAndModelHelper.getDomyosMinMax(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentBLEDomyosRowingMachine(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            ((EquipmentBLEDomyos)primaryEquipment).setMinMax(equipmentManufacturerAndModelHelper.getDomyosMinMax(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DOMYOS_TREADMILL: {
                            primaryEquipment = new EquipmentBLEDomyosTreadmill(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            ((EquipmentBLEDomyosTreadmill)primaryEquipment).setMinMax(equipmentManufacturerAndModelHelper.getDomyosMinMax(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_CICLOTTE_BIKE: {
                            primaryEquipment = new EquipmentBLECiclotteBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_HAMMER_BIKE: {
                            primaryEquipment = new EquipmentBLEHammerBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_HAMMER_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEHammerElliptical(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_HAMMER_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentBLEHammerRowingMachine(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_JETBLACK_BIKE: {
                            primaryEquipment = new EquipmentBLEJetblackBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_BIKE: {
                            primaryEquipment = new EquipmentBLEDelightechBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            primaryEquipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_TREADMILL: {
                            primaryEquipment = new EquipmentBLEDelightechTreadmill(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEDelightechElliptical(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DELIGHTECH_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentBLEDelightechRowingMachine(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DYACO_BIKE: {
                            primaryEquipment = new EquipmentBLEDyacoBike(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DYACO_ELLIPTICAL: {
                            primaryEquipment = new EquipmentBLEDyacoElliptical(contextRef.get().getApplicationContext(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_DYACO_TREADMILL: {
                            primaryEquipment = new EquipmentBLEDyacoTreadmill(contextRef.get(), equipmentObject.getConnectionString());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_TFT_BIKE: {
                            // These devices take only the context; they are built without a
                            // connection string.
                            primaryEquipment = new EquipmentTFTBike(contextRef.get());
                            break;
                        }
                        case Equipment.JALRILIA_EQUIPMENT_ID_TFT_ELLIPTICAL: {
                            primaryEquipment = new EquipmentTFTElliptical(contextRef.get());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_MOCK_BIKE: {
                            // Mock devices need no connection data, which lets the rest of the
                            // flow run without hardware.
                            primaryEquipment = new EquipmentMockBike();
                            break;
                        }
                        case Equipment.JALRILIA_EQUIPMENT_ID_MOCK_TREADMILL: {
                            primaryEquipment = new EquipmentMockTreadmill();
                            break;
                        }
                        case Equipment.JALRILIA_EQUIPMENT_ID_MOCK_ELLIPTICAL: {
                            primaryEquipment = new EquipmentMockElleptical();
                            break;
                        }
                        case Equipment.JALRILIA_EQUIPMENT_ID_MOCK_ROWING: {
                            primaryEquipment = new EquipmentMockRowingMachine();
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_TREADMILL: {
                            primaryEquipment = new EquipmentBLELandavioTreadmill(equipmentObject.getConnectionString(), contextRef.get());
                            break;
                        }

                        case Equipment.JALRILIA_EQUIPMENT_ID_BLE_LANDAVIO_ROWING_MACHINE: {
                            primaryEquipment = new EquipmentBLELandavioRowingMachine(equipmentObject.getConnectionString(), contextRef.get());
                            break;
                        }
                    }

                    // An unknown id, or the generic type-detecting case, skips the rest of this
                    // row; the loop goes on with the next rows.
                    if (primaryEquipment == null) {
                        continue;
                    }

                    Log.d("KEVNULL", "primary is " + primaryEquipment);

                    // Setup shared by every primary that was built: application context, stored
                    // id, and the interactivity type parsed from the stored row.
                    primaryEquipment.setApplicationContext(contextRef.get().getApplicationContext());
                    primaryEquipment.setJalriliaId(equipmentObject.getJalriliaEquipmentId());
                    primaryEquipment.setInteractivityType(convertInteractivityType());

                    // Wires callbacks before connect() runs, so early connect events are not
                    // missed.
                    setEquipmentListener(primaryEquipment, equipmentObject);

                    // Needs bikeType, which is set only when a profile row was found while loading
                    // preferences.
                    setPrimaryEquipmentInfos();

                    // For Bluetooth devices: if the adapter exists but is off, or location
                    // permission is missing, enable returns with the device built and wired but
                    // neither enabled nor connected, and any rows after this one are not
                    // processed. A null adapter (no Bluetooth hardware) does not stop the connect.
                    if (Equipment.isBTorBLE(equipmentObject.getJalriliaEquipmentId())) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                            return instance;
                        }

                        if (permissionManager != null) {
                            if (!permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                return instance;
                            }
                        }
                    }

                    // Ids for which Equipment.isBitGym is true need the camera permission, with
                    // the same early return as above.
                    if (Equipment.isBitGym(equipmentObject.getJalriliaEquipmentId())) {
                        if (permissionManager != null) {
                            if (!permissionManager.checkPermission(Manifest.permission.CAMERA)) {
                                return instance;
                            }
                        }
                    }

                    // Marked enabled before connect(); disable reverses the order, with
                    // setEnabled(false) before disconnect().
                    primaryEquipment.setEnabled(true);
                    Log.d("GREGBIKING","connect profile manager");
                    primaryEquipment.connect();
                } else {
                    // Every row not flagged as primary is handed to initAdditionalSensor.
                    initAdditionalSensor(equipmentObject);
                }
            }
        }

        // init slopeCoefficient levelOffset

        // reset dsata time
        resetPrimaryStaleData();

        // Applied on every enable call, including calls made while already enabled; the cast
        // truncates toward zero.
        if (primaryEquipment != null) {
            primaryEquipment.setLevelOffset((int)difficultyRate);
        }

        return instance;
    }

    /**
     * Builds one extra sensor from a stored row and fills the matching slot: heart rate, cadence
     * or power. It also sets the matching ProfileStatistic override flag before connecting. An id
     * that matches no case only logs. The Bluetooth and permission checks below return after the
     * slot and flag are set, leaving that sensor unconnected.
     */
    public ProfileManager initAdditionalSensor(JalriliaEquipment equipmentObject) {


        EquipmentManufacturerAndModelHelper equipmentManufacturerAndModelHelper = new EquipmentManufacturerAndModelHelper(contextRef.get());
        ProfileStatistic profileStatistic = ProfileStatistic.getInstance();

        Equipment equipment = null;

        // A second row of the same kind replaces the slot's earlier object and stored row.
        switch (equipmentObject.getJalriliaEquipmentId()) {
            //HEATRATE
            case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_HEARTRATE_SENSOR:
                equipmentObjectAdditionalSensorHeartRate = equipmentObject;
                equipment = new EquipmentANTPlusHeartRate(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()));
                additionalSensorHeartRate = equipment;
                profileStatistic.setShouldPulseOverride(true);
                break;
            case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_HEARTRATE:
                equipmentObjectAdditionalSensorHeartRate = equipmentObject;
                equipment = new EquipmentBTLEHeartRate(contextRef.get().getApplicationContext(),
                        ConnectionParams.deserialize(equipmentObject.getConnectionString()));
                additionalSensorHeartRate = equipment;
                profileStatistic.setShouldPulseOverride(true);
                break;

            //CADENCE
            case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED_CADENCE:
            case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_CADENCE:
                // Here both the speed-cadence and the cadence BTLE ids use the CADENCE method,
                // whatever the ignore-speed setting; as an extra sensor only cadence is taken.
                equipmentObjectAdditionalSensorCadence = equipmentObject;
                equipment = new EquipmentBTLEBikeSpeedCadence(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()), Equipment.EQUIPMENT_CALCULATION_METHOD.CADENCE);
                equipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                additionalSensorCadence = equipment;
                profileStatistic.setShouldRpmOverride(true);
                break;

            case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_CADENCE:
                equipmentObjectAdditionalSensorCadence = equipmentObject;
                equipment = new EquipmentANTPlusBikeCadence_optSpeed(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()), true, false);
                equipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                additionalSensorCadence = equipment;
                profileStatistic.setShouldRpmOverride(true);
                break;

            case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_SPEED_CADENCE:
                equipmentObjectAdditionalSensorCadence = equipmentObject;
                // Always passes true, true here, unlike the primary path, where the first flag
                // follows the ignore-speed setting.
                equipment = new EquipmentANTPlusBikeCadence_optSpeed(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()), true, true);
                equipment.setSlopeCoefficient(equipmentManufacturerAndModelHelper.getLevelList(getJalriliaProfile().getModelId()));
                additionalSensorCadence = equipment;
                profileStatistic.setShouldRpmOverride(true);
                break;

            //POWER
            case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_POWER:
                equipmentObjectAdditionalSensorPower = equipmentObject;
                equipment = new EquipmentBTLEBikePower(contextRef.get().getApplicationContext(), ConnectionParams.deserialize(equipmentObject.getConnectionString()));
                additionalSensorPower = equipment;
                profileStatistic.setShouldWattOverride(true);
                break;

            case Equipment.JALRILIA_EQUIPMENT_ID_ANT_PLUS_BIKE_POWER:
                equipmentObjectAdditionalSensorPower = equipmentObject;
                equipment = new EquipmentANTPlusBikePower(contextRef.get(), Integer.parseInt(equipmentObject.getConnectionString()));
                additionalSensorPower = equipment;
                profileStatistic.setShouldWattOverride(true);
                break;
        }

        Log.d("KEV", "ADDITIONAL added "  + equipmentObject.getName());

        // Only a sensor that was built gets the shared setup, the listener, the permission checks
        // and connect().
        if (equipment != null) {
            equipment.setApplicationContext(contextRef.get().getApplicationContext());
            equipment.setJalriliaId(equipmentObject.getJalriliaEquipmentId());

            setEquipmentListener(equipment, equipmentObject);

            Log.d("KEV", "connecting " + equipmentObject.getName());

            // Same gate as in enable: an adapter that exists but is off, or a missing location
            // permission, stops before connect; a missing adapter does not.
            if (Equipment.isBTorBLE(equipmentObject.getJalriliaEquipmentId())) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    return instance;
                }

                if (permissionManager != null) {
                    if (!permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        return instance;
                    }
                }
            }

            if (Equipment.isBitGym(equipmentObject.getJalriliaEquipmentId())) {
                if (permissionManager != null) {
                    if (!permissionManager.checkPermission(Manifest.permission.CAMERA)) {
                        return instance;
                    }
                }
            }

            equipment.setEnabled(true);
            equipment.connect();
        }


        return instance;
    }

    /**
     * Maps the stored interactivity text to the enum with exact, case-sensitive matches, so
     * "Smart" or "" becomes UNKNOWN. It needs equipmentObjectPrimary to be set, and a null
     * interactivity string makes the String switch throw NullPointerException.
     */
    private InteractivityType convertInteractivityType() {
        switch (equipmentObjectPrimary.getInteractivity()) {
            case "smart":
                return InteractivityType.SMART;
            case "interactive":
                return InteractivityType.INTERACTIVE;
            case "classic":
                return InteractivityType.CLASSIC;
            default:
                return InteractivityType.UNKNOWN;
        }
    }

    /**
     * Loads profile-derived bike values and preference-derived user values into fields. The user
     * unit and weight are refreshed even when no profile row is found. It returns early only when
     * the context is gone.
     */
    private void setLocalInfosSwitchSelectedProfile() {
        if (contextRef.get() == null) {
            return;
        }

        JalriliaProfile profileObject = getJalriliaProfile();
        Log.d("KEV", "profileObject is " + profileObject);
        if (profileObject != null) {
            // Fixed to TRI_BIKE for every profile; the stored profile does not choose the bike
            // type.
            bikeType = Equipment.BIKE_TYPE.TRI_BIKE;
            wheelCircumference = profileObject.getWheelCircumference();

            simulationEngineEnabled = profileObject.isSimulationEngineEnabled();

            difficultyRate = profileObject.getDifficultyRate();

            ApplicationParams applicationParams = ApplicationParams.getInstance();
            // Pushes the new offset only to an existing primary whose id passes
            // shouldShowPlusMinus; other primaries get it from enable.
            if (getPrimaryEquipment() != null && applicationParams.shouldShowPlusMinus(getPrimaryEquipment().getJalriliaId())) {
                getPrimaryEquipment().setLevelOffset((int)difficultyRate);
            }
        }

        Log.d("KEV", "simulation is " + simulationEngineEnabled);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contextRef.get());

        // Unit
        userUnit = UserPreferencesRepository.INSTANCE.getUnit(sharedPref);

        // Weight
        userWeight = UserPreferencesRepository.INSTANCE.getWeight(sharedPref);
        // Estimated frontal area grows linearly with weight: 0.4 at 50, with 0.004 added per unit
        // above it. For weight 75: (75 - 50) / 250 = 0.1, so the area is 0.5. A weight of 60 gives
        // 0.44; a weight below 50 goes under 0.4.
        userFrontalArea = (0.4f + ((userWeight - 50) / 250f));

        Log.d("GREGFRONT", "user weight " + userWeight + " -> front area " + userFrontalArea);


    }

    public float getWheelCircumference() {
        return wheelCircumference;
    }

    public Equipment.BIKE_TYPE getBikeType() {
        return bikeType;
    }

    /**
     * Sum of the constant bike weight and the user weight, e.g. 10 + 75 = 85. Before a profile
     * loads, userWeight is -1, so this returns 9.
     */
    public int getBikeAndUserWeight() {
        return BIKE_WEIGHT + userWeight;
    }

    public int getBikeWeight() { return BIKE_WEIGHT; }

    public int getUserWeight() { return userWeight; }

    public UnitHelper.UNIT_TYPE getUserUnit() {
        return userUnit;
    }

    public boolean isSimulationEngineEnabled() {
        return simulationEngineEnabled;
    }

    public float getUserFrontalArea() {
        return userFrontalArea;
    }

    /**
     * Pushes the user's age, height, sex and body weight, and the bike resistances and wheel
     * circumference, to the primary device. It needs primaryEquipment, equipmentObjectPrimary and
     * bikeType all set, which enable guarantees only on the path after a device is built.
     */
    public void setPrimaryEquipmentInfos() {
        if (contextRef.get() == null) {
            return;
        }

        int bodyWeight;

        // Stays true when the stored id has no JALRILIA_EQUIPMENT_PRIMARY entry, so such devices
        // receive the bike weight added.
        boolean userWeightForEquipment = true;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contextRef.get());

        // Weight
        bodyWeight = UserPreferencesRepository.INSTANCE.getWeight(sharedPref);

        // let the equipment decide if it wants the bike weight
        for (Equipment.JALRILIA_EQUIPMENT_PRIMARY equipmentPrimary : Equipment.JALRILIA_EQUIPMENT_PRIMARY.values()) {
            // The first enum entry with the same id decides whether the bike weight is added.
            if (equipmentObjectPrimary.getJalriliaEquipmentId() == equipmentPrimary.getJalriliaEquipmentId()) {
                userWeightForEquipment = equipmentPrimary.needEquipmentWeight();
                break;
            }
        }

        // For example, a user weight of 70 becomes 80 when the entry asks for equipment weight,
        // and stays 70 otherwise.
        if (userWeightForEquipment) {
            bodyWeight += BIKE_WEIGHT;
        }

        primaryEquipment.setUserInfos(UserPreferencesRepository.INSTANCE.getAge(sharedPref),
                UserPreferencesRepository.INSTANCE.getHeight(sharedPref),
                UserPreferencesRepository.INSTANCE.isMale(sharedPref),
                bodyWeight);



        // Resistances come from bikeType, and the wheel circumference from the profile, -1 if none
        // was loaded.
        primaryEquipment.setOtherInfos(bikeType.getRollingResistance(), bikeType.getWindResistance(), wheelCircumference);
    }

    /**
     * False both when no primary exists and when it exists but is not connected.
     */
    public boolean isConnected() {
        if (primaryEquipment != null) {
            return primaryEquipment.isConnected();
        } else {
            return false;
        }
    }


    /**
     * Stops and drops every device, leaving the manager ready for a fresh enable. It does not
     * change currentProfileId, difficultyRate, slopeToSend or the ProfileStatistic override flags;
     * enable resets those flags itself.
     */
    public void disable() {
        if (isEnabled) {
            // Must run first, because it works through primaryEquipment, which is nulled below.
            resetPrimaryStaleData();

            Log.d(TAG, "disable");
            isEnabled = false;
            primaryEquipmentPaused = false;

            // dispose equipments
            if (primaryEquipment != null) {
                // Each device is disabled, told it is being removed, and then disconnected; the
                // same sequence repeats for the three sensor slots.
                primaryEquipment.setEnabled(false);
                primaryEquipment.onRemove();
                primaryEquipment.disconnect();
            }
            primaryEquipment = null;
            equipmentObjectPrimary = null;

            if (additionalSensorHeartRate != null) {
                additionalSensorHeartRate.setEnabled(false);
                additionalSensorHeartRate.onRemove();
                additionalSensorHeartRate.disconnect();
            }
            additionalSensorHeartRate = null;
            equipmentObjectAdditionalSensorHeartRate = null;

            if (additionalSensorCadence != null) {
                additionalSensorCadence.setEnabled(false);
                additionalSensorCadence.onRemove();
                additionalSensorCadence.disconnect();
            }
            additionalSensorCadence = null;
            equipmentObjectAdditionalSensorCadence = null;

            if (additionalSensorPower != null) {
                additionalSensorPower.setEnabled(false);
                additionalSensorPower.onRemove();
                additionalSensorPower.disconnect();
            }
            additionalSensorPower = null;
            equipmentObjectAdditionalSensorPower = null;
        }
    }

    /**
     * Only devices that are currently connected are told; unconnected ones are skipped without
     * error.
     */
    public void readyToStart() {
        if (primaryEquipment != null && primaryEquipment.isConnected()) {
            primaryEquipment.readyToStart();
        }
        if (additionalSensorHeartRate != null && additionalSensorHeartRate.isConnected()) {
            additionalSensorHeartRate.readyToStart();
        }
        if (additionalSensorCadence != null && additionalSensorCadence.isConnected()) {
            additionalSensorCadence.readyToStart();
        }
        if (additionalSensorPower != null && additionalSensorPower.isConnected()) {
            additionalSensorPower.readyToStart();
        }
    }

    /**
     * Re-reads the selected profile id. When the key exists, it always does a full disable, reload
     * and enable, even if the id is unchanged. When the key is absent, it disables and clears the
     * id. Returns whether the id differs from before: from 3 to 5 gives true, 3 to 3 reconnects
     * but gives false, and a removed key after 3 gives true.
     */
    public boolean checkChanged() {
        if (contextRef.get() == null) {
            return false;
        }

        long previousProfileId = currentProfileId;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        if (prefs.contains("currentProfileId")) {
            long tempProfile = prefs.getLong("currentProfileId", -1);
            if (currentProfileId != tempProfile) {
                currentProfileId = tempProfile;
            }
            // reset everything
            disable();

            // set the currentLocal info
            setLocalInfosSwitchSelectedProfile();

            // reconnect
            enable();

        } else {
            disable();
            currentProfileId = -1;
        }

        return previousProfileId != currentProfileId;
    }

    /**
     * Only one listener is kept; a second call replaces the first, and removeProfileListener drops
     * it.
     */
    public void setProfileListener(ProfileListener profileListener) {
        Log.d("KEVMAIN", "profile listener set to " + profileListener);
        this.profileListener = profileListener;
    }

    public void removeProfileListener() {
        this.profileListener = null;
    }

    /**
     * Gives a device a callback adapter bound to its stored row. The row's primary flag selects
     * the primary or the additional ProfileListener callback. The inner class reads the manager's
     * fields, such as the heart-rate slot or the listener, when an event arrives, not when the
     * adapter is created.
     */
    private void setEquipmentListener(final Equipment equipment, final JalriliaEquipment equipmentObject) {
        Log.d("KEV", "setting equipmentListener for " + equipmentObject.getName());
        equipment.setEquipmentListener(new EquipmentListener() {
            @Override
            public void onEquipmentConnected() {
                // With no listener registered, a connect event is ignored entirely.
                if (profileListener != null) {
                    if (equipmentObject.isPrimaryForAProfile()) {
                        Log.d("KEV", "Equipment " + equipmentObject.getName() + " connected");
                        Log.d("KEVMAIN", "Equipment " + equipmentObject.getName() + " connected");
                        profileListener.onPrimaryConnected();

                    } else {
                        Log.d("KEV", "Additional " + equipmentObject.getName() + " connected");
                        profileListener.onAdditionalConnected(equipmentObject);

                        ProfileStatistic.getInstance();
                        Equipment.isHeartRate(equipmentObject.getJalriliaEquipmentId());
                        Equipment.isCadence(equipmentObject.getJalriliaEquipmentId());
                        Equipment.isPower(equipmentObject.getJalriliaEquipmentId());
                    }
                }
            }

            @Override
            public void onEquipmentConnectFailed() {
                // For an extra heart-rate sensor, a failed connect sets pulse to -2 and calls
                // connect() again on whatever object the heart-rate slot holds now. Each further
                // failure triggers another attempt, until a connect succeeds, the listener is
                // removed, or disable empties the slot.
                if (profileListener != null) {
                    if (equipmentObject.isPrimaryForAProfile()) {
                        Log.d("KEVMAIN", "Equipment " + equipmentObject.getName() + " failed");
                        profileListener.onPrimaryConnectFailed();
                    } else {
                        Log.d("KEV", "Additional " + equipmentObject.getName() + " failed");
                        profileListener.onAdditionalConnectFailed(equipmentObject);

                        ProfileStatistic profileStatistic = ProfileStatistic.getInstance();
                        if (Equipment.isHeartRate(equipmentObject.getJalriliaEquipmentId())) {
                            if (additionalSensorHeartRate != null) {
                                profileStatistic.setPulse(-2);
                                additionalSensorHeartRate.connect();
                            }
                        }
                    }
                }
            }

            @Override
            public void onEquipmentDisconnected() {
                // A lost primary clears the shared statistics. A lost heart-rate or cadence sensor
                // sets its value to -1, so it stands apart from a real zero reading. A lost power
                // sensor leaves the statistics unchanged. Nothing happens while no listener is
                // registered.
                if (profileListener != null) {
                    ProfileStatistic profileStatistic = ProfileStatistic.getInstance();
                    if (equipmentObject.isPrimaryForAProfile()) {
                        Log.d("KEV", "Equipment " + equipmentObject.getName() + " disconnected");
                        Log.d("KEVMAIN", "Equipment " + equipmentObject.getName() + " disconnected");


                        // reset data to set 0 after disconnection
                        profileStatistic.resetData();

                        if (profileListener != null) {
                            profileListener.onPrimaryDisconnected();
                        }
                    } else {
                        Log.d("KEV", "Additional " + equipmentObject.getName() + " disconnected");

                        if (Equipment.isHeartRate(equipmentObject.getJalriliaEquipmentId())) {
                            profileStatistic.setPulse(-1);
                        } else if (Equipment.isCadence(equipmentObject.getJalriliaEquipmentId())) {
                            profileStatistic.setRpm(-1);
                        } else {
                            Equipment.isPower(equipmentObject.getJalriliaEquipmentId());
                        }

                        if (profileListener != null) {
                            profileListener.onAdditionalDisconnected(equipmentObject);
                        }


                    }
                }
            }

            @Override
            public void onEquipmentPaused() {
                Log.d("KEV", "paused " + equipmentObject.getName());

                // The paused flag is kept even without a listener, so primaryEquipmentIsPaused
                // stays accurate.
                if (equipmentObject.isPrimaryForAProfile()) {
                    primaryEquipmentPaused = true;
                    if (profileListener != null) {
                        profileListener.onPrimaryPaused();
                    }
                } else {
                    if (profileListener != null) {
                        profileListener.onAdditionalPaused(equipmentObject);
                    }
                }
            }

            @Override
            public void onEquipmentResumed() {
                // Clears the paused flag before the listener check, for the same reason as in the
                // pause callback.
                if (equipmentObject.isPrimaryForAProfile()) {
                    primaryEquipmentPaused = false;
                }
                if (profileListener != null) {
                    if (equipmentObject.isPrimaryForAProfile()) {
                        profileListener.onPrimaryResumed();
                    } else {
                        profileListener.onAdditionalResumed(equipmentObject);
                    }
                }
            }

            // Intentionally left empty: this event is not forwarded.
            @Override
            public void onEquipmentReadyToCommunicate() {

            }


            // Start and stop events go to the primary or additional callback depending on the
            // row's flag.
            @Override
            public void onEquipmentStarted() {
                if (profileListener != null) {
                    if (equipmentObject.isPrimaryForAProfile()) {
                        profileListener.onPrimaryStarted();
                    } else {
                        profileListener.onAdditionalStarted(equipmentObject);
                    }
                }
            }

            @Override
            public void onEquipmentStopped() {
                if (profileListener != null) {
                    if (equipmentObject.isPrimaryForAProfile()) {
                        profileListener.onPrimaryStopped();
                    } else {
                        profileListener.onAdditionalStopped(equipmentObject);
                    }
                }
            }

            // Readings count only while a listener is registered and this device reports itself
            // connected. The primary writes all seven values at once. An extra sensor writes only
            // its own kind: heart rate always, cadence and power only while the primary's data is
            // not stale.
            @Override
            public void onEquipmentUpdate(EquipmentStatistic equipmentStatistic) {
                if (profileListener != null && equipment != null && equipment.isConnected()) {
                    ProfileStatistic profileStatistic = ProfileStatistic.getInstance();

                    if (equipmentObject.isPrimaryForAProfile()) {
                        profileStatistic.setData(
                                equipmentStatistic.getCalorie(),
                                equipmentStatistic.getDistance(),
                                equipmentStatistic.getSlope(),
                                equipmentStatistic.getPulse(),
                                equipmentStatistic.getRpm(),
                                equipmentStatistic.getSpeed(),
                                equipmentStatistic.getWatt()
                        );

                    } else {

                        if (Equipment.isHeartRate(equipmentObject.getJalriliaEquipmentId())) {
                            profileStatistic.setPulse(equipmentStatistic.getPulse());
                        }
                        // isDataStale checks the primary's timing, not this sensor's. While the
                        // primary is stale, cadence readings are dropped.
                        if (Equipment.isCadence(equipmentObject.getJalriliaEquipmentId()) && !isDataStale()) {
                            profileStatistic.setRpm(equipmentStatistic.getRpm());
                        }
                        // A power sensor supplies speed as well as watts, and both are dropped
                        // while the primary is stale.
                        if (Equipment.isPower(equipmentObject.getJalriliaEquipmentId()) && !isDataStale()) {
                            profileStatistic.setSpeed(equipmentStatistic.getSpeed());
                            profileStatistic.setWatt(equipmentStatistic.getWatt());
                        }
                    }

                    // Fires for every accepted update, even when an extra sensor's id matched none
                    // of the three kinds and nothing was written.
                    profileListener.onStatisticUpdate();
                }
            }

            @Override
            public void onStartTraining() {
                // Forwarded for any device, primary or extra.
                if (profileListener != null) {
                    profileListener.onStartTraining();
                }
            }

            @Override
            public void onAntAdapterNotDetected() {
                // ANT adapter and dependency problems are reported only for the primary device;
                // extra sensors stay silent.
                if (profileListener != null && equipmentObject.isPrimaryForAProfile()) {
                    profileListener.onAntAdapterNotDetected();
                }
            }

            @Override
            public void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName) {
                if (profileListener != null && equipmentObject.isPrimaryForAProfile()) {
                    profileListener.onAntDependencyNotInstalled(dependencyName, dependencyPackageName);
                }
            }

            @Override
            public void onEquipmentChangedFeatureData(EQUIPMENT_FEATURE feature, float data) {
                // Only primary feature changes reach the listener.
                if (profileListener != null && equipmentObject.isPrimaryForAProfile()) {
                    profileListener.onPrimaryChangedFeatureData(feature, data);
                }
            }
        });
    }

    /**
     * Checks the stored primary row rather than the live device, so it stays true while that row
     * is set, even if no device object was built.
     */
    public boolean primaryIsBitgym() {
        return equipmentObjectPrimary != null &&
                (equipmentObjectPrimary.getJalriliaEquipmentId() == Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_BIKE ||
                        equipmentObjectPrimary.getJalriliaEquipmentId() == Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_ELLIPTICAL ||
                        equipmentObjectPrimary.getJalriliaEquipmentId() == Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_TREADMILL ||
                        equipmentObjectPrimary.getJalriliaEquipmentId() == Equipment.JALRILIA_EQUIPMENT_ID_BITGYM_ROWING_MACHINE);
    }

    public boolean needUserActionToStart() {
        return primaryEquipment != null && primaryEquipment.needUserActionToStart();
    }

    public Equipment getPrimaryEquipment() {
        return primaryEquipment;
    }

    /**
     * Null when no primary device exists.
     */
    public EQUIPMENT_TYPE getPrimaryEquipmentType() {
        return primaryEquipment != null ? primaryEquipment.getType() : null;
    }

    /**
     * Maps the primary's equipment type to a sport key: bikes give "cycling"; ellipticals,
     * treadmills and stride devices give "running"; rowers give "rowing". Any other type, or no
     * primary, gives "".
     */
    public String getSportWhitEquipmentType() {
        String sportKey;
        if (getPrimaryEquipment() == null) {
            return "";
        }
        switch (getPrimaryEquipmentType()) {
            case TYPE_BIKE:
                sportKey = "cycling";
                break;
            case TYPE_ELLIPTICAL:
            case TYPE_TREADMILL:
            case TYPE_STRIDE:
                sportKey = "running";
                break;
            case TYPE_ROWING_MACHINE:
                sportKey = "rowing";
                break;
            default:
                sportKey = "";
        }
        return sportKey;
    }

    /**
     * Starts a session only when the primary exists and is connected and, if a power sensor is
     * configured, that sensor is connected too. Heart-rate and cadence sensors get startTraining
     * even when disconnected. Returns false without starting anything if a condition fails.
     */
    public boolean startTraining() {
        Log.d("KEV","PROFILEMANAGER.STARTTRAINING");
        if (this.primaryEquipment == null) {
            Log.d("KEV","primary null");
            return false;
        }

        if (!this.primaryEquipment.isConnected()) {
            Log.d("KEV","primary not connected");
            return false;
        }

        if (this.additionalSensorPower != null && !this.additionalSensorPower.isConnected()) {
            Log.d("KEV","power not connected");
            return false;
        }
        Log.d("KEV","starting anyways");
        this.primaryEquipment.startTraining();

        if (this.additionalSensorHeartRate != null) {
            this.additionalSensorHeartRate.startTraining();
        }

        if (this.additionalSensorCadence != null) {
            this.additionalSensorCadence.startTraining();
        }

        if (this.additionalSensorPower != null) {
            this.additionalSensorPower.startTraining();
        }

        return true;
    }

    /**
     * Only the primary and the power sensor are resumed; heart-rate and cadence sensors get no
     * call here.
     */
    public void resume() {
        if (this.primaryEquipment != null) {
            this.primaryEquipment.resume();
        }
        if (this.additionalSensorPower != null) {
            this.additionalSensorPower.resume();
        }
    }

    /**
     * Every present device is told, connected or not.
     */
    public void onTrainingStopped() {
        if (this.primaryEquipment != null) {
            this.primaryEquipment.onTrainingStopped();
        }
        if (this.additionalSensorHeartRate != null) {
            this.additionalSensorHeartRate.onTrainingStopped();
        }
        if (this.additionalSensorCadence != null) {
            this.additionalSensorCadence.onTrainingStopped();
        }
        if (this.additionalSensorPower != null) {
            this.additionalSensorPower.onTrainingStopped();
        }
    }

    /**
     * Ramps the slope toward the target and sends it to the primary, usually with difficultyRate
     * added. Rising targets move at most gradualSlopePercentagePerSecond per call; falling or
     * equal targets are sent at once. Both the profile and the primary must exist, since both are
     * dereferenced below.
     */
    public void setSlope(float slope) {
        // When the app does not allow slope changes, slopeToSend stays as it is but is still sent
        // below.
        if (applicationParams.canChangeSlope()) {
            float slopeDifference = slope - slopeToSend;
            Log.d("THOMASDEBUG", "slope profile manager: " + slope);
            // With a rate of 2, slopeToSend 1 and a target of 6, successive calls send 3, then 5,
            // then 6, because the last gap of 1 is below the step. From 5 to a target of 0, the
            // next call sends 0 at once.
            if (gradualSlopePercentagePerSecond == 0f || slopeDifference <= 0) {
                slopeToSend = slope;
            } else {
                slopeToSend += ((slope - slopeToSend) > gradualSlopePercentagePerSecond) ?
                        gradualSlopePercentagePerSecond : (slope - slopeToSend);
            }
        }

        // Sends the ramped slope without the offset when model id 120 has a target slope or
        // target-plus-offset at or below zero, or when the primary's id passes
        // shouldShowPlusMinus. For example, a difficulty of 2 and slopeToSend of 3 send 5 in the
        // default branch and 3 here. The model test uses the raw target, not the ramped value.
        if (((getJalriliaProfile().getModelId() == 120 && (slope + difficultyRate <= 0.0 || slope < 0.0)) || applicationParams.shouldShowPlusMinus(primaryEquipment.getJalriliaId()))) {
            primaryEquipment.receive(EQUIPMENT_FEATURE.FEATURE_SLOPE, slopeToSend);
        } else {
            primaryEquipment.receive(EQUIPMENT_FEATURE.FEATURE_SLOPE, slopeToSend + difficultyRate);

        }
    }

    /**
     * Ignored when no primary device exists.
     */
    public void setSpeed(float speed) {
        if (primaryEquipment != null) {
            primaryEquipment.receive(EQUIPMENT_FEATURE.FEATURE_SPEED, speed);
        }
    }

    /**
     * Forwarded only when a primary exists.
     */
    public void resetSlopeCoefficient() {
        if (primaryEquipment != null) {
            primaryEquipment.resetLastSlopeCoefficient();
        }
    }

    /**
     * Starts at -1 so the first value, even 0, is sent. It is updated even when no primary exists,
     * so a repeat of the same percentage after a device is rebuilt is not resent until the value
     * changes.
     */
    private int mLastPercentageComplete = -1;

    /**
     * Mock devices always qualify. Other primaries need the application-wide slope switch, support
     * for the slope feature, and an UNKNOWN or INTERACTIVE interactivity type, so SMART and
     * CLASSIC devices are excluded. instanceof is false for null, so no primary gives false.
     */
    public boolean primaryEquipmentCanReceiveSlope() {
        return primaryEquipment instanceof EquipmentMock || (primaryEquipment != null &&
                applicationParams.canChangeSlope() && primaryEquipment.canReceive(EQUIPMENT_FEATURE.FEATURE_SLOPE) &&
                (primaryEquipment.getInteractivityType() == InteractivityType.UNKNOWN ||
                        primaryEquipment.getInteractivityType() == InteractivityType.INTERACTIVE));
    }

    /**
     * Forwards only changed values, so calling this every tick with the same percentage sends it
     * once.
     */
    public void setPercentageComplete(int percentageComplete) {
        if(percentageComplete != mLastPercentageComplete) {
            mLastPercentageComplete = percentageComplete;
            if(primaryEquipment!=null) {
                primaryEquipment.receive(EQUIPMENT_FEATURE.FEATURE_PERCENTAGE_COMPLETE, percentageComplete);
            }
        }
    }

    public JalriliaEquipment getPrimaryEquipmentObject() {
        return equipmentObjectPrimary;
    }

    public JalriliaEquipment getEquipmentObjectAdditionalSensorHeartRate() {
        return equipmentObjectAdditionalSensorHeartRate;
    }

    public JalriliaEquipment getEquipmentObjectAdditionalSensorCadence() {
        return equipmentObjectAdditionalSensorCadence;
    }

    public JalriliaEquipment getEquipmentObjectAdditionalSensorPower() {
        return equipmentObjectAdditionalSensorPower;
    }

    /**
     * Collects the stored rows in a fixed order: heart rate, cadence, power. Returns null rather
     * than an empty list when none are set.
     */
    public List<JalriliaEquipment> getAdditionalSensors() {
        List<JalriliaEquipment> equipmentList = new ArrayList<>();
        if (equipmentObjectAdditionalSensorHeartRate != null) {
            equipmentList.add(equipmentObjectAdditionalSensorHeartRate);
        }
        if (equipmentObjectAdditionalSensorCadence != null) {
            equipmentList.add(equipmentObjectAdditionalSensorCadence);
        }
        if (equipmentObjectAdditionalSensorPower != null) {
            equipmentList.add(equipmentObjectAdditionalSensorPower);
        }

        // check with size
        if (equipmentList.size() > 0) {
            return equipmentList;
        } else {
            return null;
        }
    }

    /**
     * Joins the name ids of matching secondary entries with '|' in the same order, for example
     * "A|B". Returns null when there are no sensors or none match. A row whose id matches several
     * secondary entries contributes each of them.
     */
    public String getAdditionalSensorsString() {
        List<JalriliaEquipment> additionalSensors = getAdditionalSensors();
        String equipments = null;
        if (additionalSensors != null && additionalSensors.size() > 0) {
            for (JalriliaEquipment equipment : additionalSensors) {
                for (JALRILIA_EQUIPMENT_SECONDARY secondary : JALRILIA_EQUIPMENT_SECONDARY.values()) {
                    if (equipment.getJalriliaEquipmentId() == secondary.getJalriliaEquipmentId()) {
                        equipments = equipments == null ? secondary.getNameId() : equipments + "|" + secondary.getNameId();
                    }
                }
            }
        }
        Log.v("KINOREPORT", "additionals are " + equipments);

        return equipments;
    }

    /**
     * Builds a JSON-style array of secondary name ids, for example ["A","B"]. It returns an empty
     * string, not "[]", when there are no sensors. It returns "[]" when sensors exist but none
     * match a JALRILIA_EQUIPMENT_SECONDARY entry.
     */
    public String getAdditionalSensorsStringV3() {
        StringBuilder equipments = new StringBuilder();
        List<JalriliaEquipment> additionalSensors = getAdditionalSensors();

        if (additionalSensors != null && additionalSensors.size() > 0) {
            equipments.append("[");
            for (JalriliaEquipment equipment : additionalSensors) {
                for (JALRILIA_EQUIPMENT_SECONDARY secondary : JALRILIA_EQUIPMENT_SECONDARY.values()) {
                    if (equipment.getJalriliaEquipmentId() == secondary.getJalriliaEquipmentId()) {
                        // Puts a comma before every name except the first, detected by the builder
                        // still holding only the opening bracket.
                        equipments.append(equipments.toString().equals("[")?"":",");
                        equipments.append("\"");
                        equipments = equipments.append(secondary.getNameId());
                        equipments.append("\"");
                    }
                }
            }
            equipments.append("]");
        }

        Log.v("KINOREPORT", "additionals are " + equipments);
        return equipments.toString();
    }

    /**
     * False when no power sensor is configured, and also when it exists but is not connected.
     */
    public boolean isAdditionalPowerConnected() {
        return additionalSensorPower != null && additionalSensorPower.isConnected();
    }

    public boolean primaryEquipmentIsPaused() {
        return primaryEquipmentPaused;
    }

    /**
     * Only primaries that support stale-data tracking are touched; for the others this does
     * nothing.
     */
    public void updatePrimaryDataTimes() {
        if (primaryEquipment != null && primaryEquipment.canStaleData()) {
            primaryEquipment.updateDataTimes();
        }
    }

    public void resetPrimaryStaleData() {
        if (primaryEquipment != null && primaryEquipment.canStaleData()) {
            primaryEquipment.resetStaleData();
        }
    }

    /**
     * Passed to the primary as is; ignored when none exists.
     */
    public void setTrainingModeCanStale(boolean canStale) {
        if (primaryEquipment != null) {
            primaryEquipment.setTrainingModeCanStale(canStale);
        }
    }

    public boolean primaryCanStaleData() {
        return primaryEquipment != null && primaryEquipment.canStaleData();
    }

    /**
     * False whenever the primary cannot track stale data, so onEquipmentUpdate then accepts extra
     * cadence and power readings at all times.
     */
    public boolean isDataStale() {
        return primaryEquipment != null && primaryEquipment.canStaleData() && primaryEquipment.isDataStale();
    }

    /**
     * True when there is nothing to check: no primary, no permission manager, or a negative id.
     * Otherwise Bluetooth ids need location permission and ids for which isBitGym is true need
     * camera permission. Because && binds tighter than ||, the two permission clauses form one
     * combined alternative, and both must hold.
     */
    public boolean canConnectPermission() {
        int jalriliaId = primaryEquipment != null ? primaryEquipment.getJalriliaId() : -1;
        return primaryEquipment == null || permissionManager == null || jalriliaId <= -1 ||
                (!Equipment.isBTorBLE(jalriliaId) || permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                (!Equipment.isBitGym(jalriliaId) || permissionManager.checkPermission(Manifest.permission.CAMERA));
    }

    public boolean isPrimaryEquipmentIntervalTrainingEnabled() {
        return primaryEquipment != null && primaryEquipment.isIntervalTrainingEnabled();
    }

    /**
     * instanceof also matches subclasses, so, for example, every EquipmentBLEDelightech subclass
     * counts; a null primary gives false.
     */
    public boolean canStartByWatt() {
        return getPrimaryEquipment() != null && (
                getPrimaryEquipment() instanceof EquipmentBLECiclotte ||
                getPrimaryEquipment() instanceof EquipmentBLEFTMSRowingMachine ||
                getPrimaryEquipment() instanceof EquipmentBLEFTMSBike ||
                getPrimaryEquipment() instanceof EquipmentBLEKettlerPowerSensorOptElliptical ||
                getPrimaryEquipment() instanceof EquipmentBLEDelightech ||
                getPrimaryEquipment() instanceof EquipmentBLEDomyosBike
        );
    }

    /**
     * Returns null when there is no primary or its id has no JALRILIA_EQUIPMENT_PRIMARY entry.
     */
    public String getPrimaryProtocol() {
        if (getPrimaryEquipment() == null) {
            return null;
        }

        for (JALRILIA_EQUIPMENT_PRIMARY equipmentPrimary : JALRILIA_EQUIPMENT_PRIMARY.values()) {
            if (getPrimaryEquipment().getJalriliaId() == equipmentPrimary.getJalriliaEquipmentId()) {
                return equipmentPrimary.getNameId();
            }
        }

        return null;
    }

    /**
     * Same lookup as getPrimaryProtocol but from a raw id, so registerEquipment can use a stored
     * row without a live device; null when no entry matches.
     */
    private String getProtocolForId(int id) {
        for (JALRILIA_EQUIPMENT_PRIMARY equipmentPrimary : JALRILIA_EQUIPMENT_PRIMARY.values()) {
            if (id == equipmentPrimary.getJalriliaEquipmentId()) {
                return equipmentPrimary.getNameId();
            }
        }

        return null;
    }

    /**
     * Null when no profile row matches the current id.
     */
    public String getProfileName() {
        JalriliaProfile profile = getJalriliaProfile();
        if (profile == null) {
            return null;
        }

        return profile.getName();
    }

    public boolean hasAdditionalHeartRate() {
        return additionalSensorHeartRate != null;
    }

    public boolean hasAdditionalCadence() {
        return additionalSensorCadence != null;
    }

    public boolean hasAdditionalPower() {
        return additionalSensorPower != null;
    }

    public boolean primaryHasFeature(EQUIPMENT_FEATURE featureName) {
        return getPrimaryEquipment() != null && getPrimaryEquipment().hasFeature(featureName);
    }

    /**
     * Only EquipmentBLEHammer devices are switched back to BRAKE mode; the instanceof test already
     * rejects null.
     */
    public void resetDeviceMode() {
        if (primaryEquipment != null && primaryEquipment instanceof EquipmentBLEHammer) {
            primaryEquipment.setDeviceMode(DEVICE_MODE.BRAKE);
        }
    }

    public float getDifficultyRate() {
        return difficultyRate;
    }

    /**
     * Always updates the in-memory field, and saves it to the profile row when one exists. It does
     * not push a new level offset to the device; enable and setSlope pick the value up.
     */
    public void setDifficultyRate(float difficultyRate) {
        this.difficultyRate = difficultyRate;
        JalriliaProfile profile = getJalriliaProfile();
        if (profile != null) {
            profile.setDifficultyRate(difficultyRate);
            jalriliaProfileDao.update(profile);
            Log.d("THOMASDEBUG", "difficulty rate profil manager " + difficultyRate);
        }
    }
    public float getSlopeToSend() {
        return slopeToSend;
    }

    /**
     * Moves the ramp's starting point: after setting 0, a rising target is approached from 0 in
     * steps of at most the ramp rate.
     */
    public void setSlopeToSend(float slopeToSend) {
        this.slopeToSend = slopeToSend;
    }

    /**
     * The device changes its own offset first, and the stored difficulty then copies the device's
     * new value: an offset of 3 becomes 4, and 4 is saved. For the KETTLER resistance type the
     * difficulty is left as it was. A primary must exist.
     */
    public void increaseLevelOffset() {
        Log.d("EQUIPMENTINFO","Increase resistance "+primaryEquipment.getLevelOffset());

        primaryEquipment.increaseInclineOffset();

        if (PlayUtils.INSTANCE.getResistanceTypeFromPrimaryEquipment(primaryEquipment) != PlayUtils.ResistanceType.KETTLER) {
            setDifficultyRate(primaryEquipment.getLevelOffset());
        }
    }

    /**
     * Mirror of increaseLevelOffset: the device lowers its offset and the stored difficulty copies
     * the new value, except for the KETTLER resistance type.
     */
    public void decreaseLevelOffset() {
        Log.d("EQUIPMENTINFO","Decrease resistance "+primaryEquipment.getLevelOffset());

        primaryEquipment.decreaseInclineOffset();

        if (PlayUtils.INSTANCE.getResistanceTypeFromPrimaryEquipment(primaryEquipment) != PlayUtils.ResistanceType.KETTLER) {
            setDifficultyRate(primaryEquipment.getLevelOffset());
        }
    }

    /**
     * Builds a '|' joined list of the selected sport filters, in the order cycling, running,
     * rowing. It returns "" when none are set. Running is skipped while isFeatureNameWaterRowerTV
     * is true, so with only running selected the result is also "". Example: running and rowing
     * selected gives "running|rowing".
     */
    public String getSportsParams(Context context) {
        StringBuilder params = new StringBuilder();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sharedPref.getBoolean("filterSportCycling", false) &&
                !sharedPref.getBoolean("filterSportCRunning", false) &&
                !sharedPref.getBoolean("filterSportRowing", false) ||
                context == null) {
            return "";
        }
        boolean filterSportCycling = sharedPref.getBoolean("filterSportCycling", false);
        if (filterSportCycling) {
            params.append("cycling");
        }
        if (sharedPref.getBoolean("filterSportCRunning", false) && !ApplicationParams.getInstance().isFeatureNameWaterRowerTV()) {
            params.append(filterSportCycling ? "|running" : "running");
            // From here on, filterSportCycling means "something has been appended", so rowing gets
            // a '|' after running even without cycling.
            filterSportCycling = true;
        }
        if (sharedPref.getBoolean("filterSportRowing", false)) {
            params.append(filterSportCycling ? "|rowing" : "rowing");
        }
        return params.toString();
    }

    /**
     * Builds a '|' joined list of the selected machine-type filters, in the order bike,
     * homeTrainer, treadmill, elliptical, rower. When isFeatureNameWaterRowerTV is true, the early
     * return is skipped and only bike and rower are considered. For example, bike, treadmill and
     * rower selected give "bike|rower" in that mode and "bike|treadmill|rower" otherwise.
     */
    public String getMachineTypeParams(Context context) {
        StringBuilder params = new StringBuilder();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isFeatureNameRowerWaterTV = ApplicationParams.getInstance().isFeatureNameWaterRowerTV();
        // Precedence groups the five negated filter tests with && and then ORs the null-context
        // test, so the feature flag being true makes the first group false.
        if (!isFeatureNameRowerWaterTV && !sharedPref.getBoolean("filterMachineTypeBike", false) &&
                !sharedPref.getBoolean("filterMachineTypeHometrainer", false) &&
                !sharedPref.getBoolean("filterMachineTypeTreadmill", false) &&
                !sharedPref.getBoolean("filterMachineTypeElliptical", false) &&
                !sharedPref.getBoolean("filterMachineTypeRower", false) ||
                context == null) {
            return "";
        }
        boolean isFilterAlreadyFilled = false;
        boolean filterMachineTypeBike = sharedPref.getBoolean("filterMachineTypeBike", false);
        if (filterMachineTypeBike) {
            params.append("bike");
            isFilterAlreadyFilled = true;
        }
        if (!isFeatureNameRowerWaterTV && sharedPref.getBoolean("filterMachineTypeHometrainer", false)) {
            params.append(isFilterAlreadyFilled ? "|homeTrainer" : "homeTrainer");
            isFilterAlreadyFilled = true;
        }
        if (!isFeatureNameRowerWaterTV && sharedPref.getBoolean("filterMachineTypeTreadmill", false)) {
            params.append(isFilterAlreadyFilled ? "|treadmill" : "treadmill");
            isFilterAlreadyFilled = true;
        }
        if (!isFeatureNameRowerWaterTV && sharedPref.getBoolean("filterMachineTypeElliptical", false)) {
            params.append(isFilterAlreadyFilled ? "|elliptical" : "elliptical");
            isFilterAlreadyFilled = true;
        }
        if (sharedPref.getBoolean("filterMachineTypeRower", false)) {
            params.append(isFilterAlreadyFilled ? "|rower" : "rower");
        }
        return params.toString();
    }

    /**
     * Sends the stored primary row to the registration service once. On success the row is marked
     * registered and saved, so later calls skip it. The error callback changes nothing, so the
     * next call tries again. The timestamp is sent in whole seconds, and the protocol name is
     * looked up from the row's id.
     */
    public void registerEquipment() {
        final JalriliaEquipment equipment = getEquipment();
        JalriliaProfile profile = getCurrentProfile();

        if (equipment != null && !equipment.isRegisteredV3()) {
            new UserRegisterEquipment(new UserRegisterEquipmentInterface() {

                @Override
                public void onRegisterEquipmentSuccess() {
                    equipment.setRegisteredV3(true);

                    // update
                    jalriliaEquipmentDao.update(equipment);
                }

                @Override
                public void onRegisterEquipmentError() {
                }
            })
                    .setInfo(profile.getModelId(), User.getInstance().getUserId(), equipment.getName(),
                            System.currentTimeMillis() / 1000, null, getProtocolForId(equipment.getJalriliaEquipmentId()))
                    .setObservable().setObserver().send();
        }
    }

    /**
     * Creates a default profile and primary treadmill row, but only when no profile is selected.
     * It stores the new id in preferences without setting currentProfileId, so the selection takes
     * effect on the next preference load, for example in enable or checkChanged.
     */
    public void autoAddRun900(Context context) {

        if (getCurrentProfileId() > -1)
            return;

        ApplicationParams.getInstance();

        JalriliaProfile profile = new JalriliaProfile();
        profile.setManufacturerId(1);
        profile.setManufacturerIdFixed(false);
        profile.setModelFilter("");
        profile.setSensorTypeOrdinal(EquipmentManufacturerAndModelHelper.SENSOR_TYPE.SPEED.ordinal());

        JalriliaProfileDao jalriliaProfileDao = JalriliaDatabase.getInstance(context).getJalriliaProfileDao();
        // The inserted row's generated id links the equipment row below and becomes the selected
        // profile.
        long profileId = jalriliaProfileDao.insert(profile);

        JalriliaEquipment equipment = new JalriliaEquipment();
        equipment.setName("Run 900");
        equipment.setConnectionString("");
        equipment.setJalriliaEquipmentId(Equipment.JALRILIA_EQUIPMENT_ID_SHEWAY_TREADMILL);
        equipment.setUniqueId("");
        equipment.setProfileId(profileId);
        equipment.setPrimaryForAProfile(true);


        JalriliaEquipmentDao jalriliaEquipmentDao = JalriliaDatabase.getInstance(context).getJalriliaEquipmentDao();
        jalriliaEquipmentDao.insert(equipment);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("currentProfileId", profileId);
        editor.apply();
    }

    /**
     * Replaces every stored profile with one profile and one primary row for the given id. The
     * model id and names depend on whether tftId equals the TFT bike id. Unlike autoAddRun900, it
     * also sets currentProfileId directly; it does not call enable.
     */
    public void autoAddTFT(Context context, int tftId) {
        JalriliaProfileDao jalriliaProfileDao = JalriliaDatabase.getInstance(context).getJalriliaProfileDao();
        // Runs before the insert, so the new profile is the only one left.
        jalriliaProfileDao.deleteAll();


        JalriliaProfile profile = new JalriliaProfile();
        profile.setManufacturerId(1);
        profile.setManufacturerIdFixed(false);
        profile.setModelFilter("");
        profile.setModelId(tftId == Equipment.JALRILIA_EQUIPMENT_ID_TFT_BIKE ? 1282 : 1281);
        profile.setSensorTypeOrdinal(EquipmentManufacturerAndModelHelper.SENSOR_TYPE.POWER.ordinal());

        long profileId = jalriliaProfileDao.insert(profile);

        JalriliaEquipment equipment = new JalriliaEquipment();
        equipment.setName(tftId == Equipment.JALRILIA_EQUIPMENT_ID_TFT_BIKE ? "TFT Bike" : "TFT Elliptical");
        equipment.setConnectionString("Serial port");
        equipment.setJalriliaEquipmentId(tftId);
        equipment.setUniqueId("");
        equipment.setProfileId(profileId);
        equipment.setPrimaryForAProfile(true);
        equipment.setEquipmentType(tftId == Equipment.JALRILIA_EQUIPMENT_ID_TFT_BIKE ?
        "TYPE_BIKE" : "TYPE_ELLIPTICAL");

        JalriliaEquipmentDao jalriliaEquipmentDao = JalriliaDatabase.getInstance(context).getJalriliaEquipmentDao();
        jalriliaEquipmentDao.insert(equipment);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("currentProfileId", profileId);
        editor.apply();

        currentProfileId = profileId;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    /**
     * Because enable rebuilds devices only when isEnabled is false, disabling first forces a full
     * reconnect.
     */
    public void restart() {
        disable();
        enable();
    }

    /**
     * Selects another profile, reloads its values, and calls enable. If the manager is already
     * enabled, enable keeps the existing device objects, so the new profile's equipment appears
     * only after disable or restart.
     */
    public ProfileManager changeEquipment(long profileId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("currentProfileId", profileId);
        editor.apply();

        preferenceCurrentProfile();

        getInstance().enable();

        return this;
    }


    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Runs when the generic object reports the real device type. It writes that type into the
     * stored primary row and saves it, so the next enable builds the typed class directly through
     * the switch. It then makes the typed object the primary, wires its callbacks, starts it, and
     * detaches and drops the generic object. It needs equipmentObjectPrimary, which enable sets
     * before creating the generic object.
     */
    private EquipmentBHListener mEquipmentBHListener = new EquipmentBHListener() {
        @Override
        public void onEquipmentGetType(Equipment typedEquipment,
                                       int bhType) {
            Log.d(TAG, "onEquipmentGetType");

            if (contextRef.get()==null) {
                return;
            }

            equipmentObjectPrimary.setJalriliaEquipmentId(bhType);
            // Saving the detected type means the type check happens once per stored row, not on
            // every connection.
            jalriliaEquipmentDao.update(equipmentObjectPrimary);

            Log.d(TAG, "onEquipmentGetType recreate the object");
            primaryEquipment = typedEquipment;
            setEquipmentListener(primaryEquipment, equipmentObjectPrimary);
            ((EquipmentBH) primaryEquipment).startQuick();

            if (equipmentBHGeneric != null) {
                equipmentBHGeneric.removeEquipmentListener();
                equipmentBHGeneric.removeListeners();
                equipmentBHGeneric = null;
            }
        }
    };
}
