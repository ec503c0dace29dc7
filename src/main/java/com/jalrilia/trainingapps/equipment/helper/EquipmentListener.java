/*
 * Callbacks through which equipment code reports ANT adapter and dependency problems, connection
 * state, start, pause, resume and stop, statistic updates and feature value changes to its
 * listener.
 */
package com.jalrilia.trainingapps.equipment.helper;

public interface EquipmentListener {
    void onAntAdapterNotDetected();

    void onEquipmentUpdate(EquipmentStatistic statistic);

    void onEquipmentConnected();

    void onEquipmentConnectFailed();

    void onEquipmentStarted();

    void onEquipmentDisconnected();

    void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName);

    void onEquipmentPaused();

    void onEquipmentResumed();

    void onEquipmentStopped();

    void onEquipmentChangedFeatureData(Equipment.EQUIPMENT_FEATURE feature, float value);

    void onEquipmentReadyToCommunicate();

    void onStartTraining();
}
