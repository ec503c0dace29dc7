/*
 * Fills the base application's m* fields and copies each one into the ApplicationParams singleton.
 * initApplication also gives that singleton the context and package name. The equipment arrays are
 * built from the two Equipment enums, so they hold one id per constant, in declaration order.
 */
package com.jalrilia.trainingapps.helper;

import android.content.pm.PackageManager;

import com.jalrilia.api.helper.JalriliaApplication;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

/**
 * The app's Application: the Jalrilia training app ("training"), with every equipment and
 * additional sensor of the code, the three sports of the catalogue and the resistance indicator's
 * images (placeholders). The application key and
 * secret are the build's strings, which the API it talks to shares.
 */
public class TrainingApplication extends JalriliaApplication {

    @Override
    public void initApplication() {
        ApplicationParams.getInstance().setContext(this);
        ApplicationParams.getInstance().setAppPackageName(getPackageName());
    }

    @Override
    public void setApplicationParams() {
        mJalriliaFeatureName = FEATURE_NAME_JALRILIA;
        mApplicationKey = getString(R.string.jalrilia_application_key);
        mApplicationSecret = getString(R.string.jalrilia_application_secret);
        try {
            // versionName is read from this package's manifest; if the package is not found, the
            // version falls back to "".
            mApplicationJalriliaVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mApplicationJalriliaVersion = "";
        }
        // The array is sized from values(), so a constant added to the enum is allowed with no
        // change here; for example, three primary constants give a three-id array.
        Equipment.JALRILIA_EQUIPMENT_PRIMARY[] primary = Equipment.JALRILIA_EQUIPMENT_PRIMARY.values();
        mEquipmentAllowed = new int[primary.length];
        for (int i = 0; i < primary.length; i++)
            mEquipmentAllowed[i] = primary[i].getJalriliaEquipmentId();
        Equipment.JALRILIA_EQUIPMENT_SECONDARY[] secondary = Equipment.JALRILIA_EQUIPMENT_SECONDARY.values();
        mAdditionalSensorAllowed = new int[secondary.length];
        for (int i = 0; i < secondary.length; i++)
            mAdditionalSensorAllowed[i] = secondary[i].getJalriliaEquipmentId();
        mActivityAllowed = new String[]{"cycling", "running", "rowing"};

        // The same values go to ApplicationParams only after all m* fields are set.
        ApplicationParams params = ApplicationParams.getInstance();
        params.setJalriliaFeatureName(mJalriliaFeatureName);
        params.setApplicationKeyAndSecret(mApplicationKey, mApplicationSecret);
        params.setApplicationJalriliaVersion(mApplicationJalriliaVersion);
        params.setEquipmentAllowed(mEquipmentAllowed);
        params.setAdditionalSensorAllowed(mAdditionalSensorAllowed);
        params.setActivityAllowed(mActivityAllowed);
        // The three resistance-indicator drawables are passed as resource ids.
        params.setResources(R.drawable.resistance_indicator, R.drawable.resistance_indicator_dial, R.drawable.resistance_indicator_values);
    }
}
