/*
 * Callbacks come in two groups: primary-equipment events carry no equipment argument, and
 * additional-sensor events name the sensor's JalriliaEquipment, so one listener can tell several
 * sensors apart. Implementers must provide every method, because the interface has no defaults.
 */
package com.jalrilia.trainingapps.helper.profile;

import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

/**
 * What ProfileManager reports about the profile's equipment: the primary's state, each additional
 * sensor's state (with its record), new readings in ProfileStatistic, and ANT+ problems.
 */
public interface ProfileListener {
    void onStatisticUpdate();

    /**
     * The argument is a mutable object, so copy any values that must stay fixed.
     */
    void onStatisticUpdate(ProfileStatistic profileStatistic);

    void onStartTraining();

    void onPrimaryChangedFeatureData(Equipment.EQUIPMENT_FEATURE feature, float value);

    void onPrimaryConnected();

    void onPrimaryStarted();

    void onPrimaryResumed();

    void onPrimaryPaused();

    void onPrimaryStopped();

    void onPrimaryDisconnected();

    void onPrimaryConnectFailed();

    void onAdditionalConnected(JalriliaEquipment equipment);

    void onAdditionalStarted(JalriliaEquipment equipment);

    void onAdditionalResumed(JalriliaEquipment equipment);

    void onAdditionalPaused(JalriliaEquipment equipment);

    void onAdditionalStopped(JalriliaEquipment equipment);

    void onAdditionalDisconnected(JalriliaEquipment equipment);

    void onAdditionalConnectFailed(JalriliaEquipment equipment);

    /**
     * The ANT+ problems are either that no adapter was found or that a required app is missing,
     * given by its name and package name.
     */
    void onAntAdapterNotDetected();

    void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName);
}
