package com.jalrilia.trainingapps.equipment.helper;

/**
 * Implemented by the Activity hosting a discovery: start and stop of each network's scan, and the
 * ANT+ adapter or plugin being absent.
 */
public interface OnDiscoveryListener {

    void onDiscoveryIsStarted(Equipment.NETWORK_TYPE networkType);

    void onDiscoveryIsStopped(Equipment.NETWORK_TYPE networkType);

    void onAntAdapterNotDetected();

    void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName);
}
