package com.jalrilia.trainingapps.equipment.helper;

/**
 * Implemented by the Activity hosting a discovery: each found device is handed to it.
 */
public interface OnDeviceDiscoveredListener {

    void onDeviceDiscovered(FoundDevice foundDevice);

    void onDiscoveryIsStopped();
}
