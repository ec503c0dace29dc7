/*
 * Callback for discovery: a device is reported when found, when lost, and when its signal strength
 * changes, each time identified by its ConnectionParams.
 */
package com.ralrevio.connector.listeners.discovery;

import com.ralrevio.connector.conn.connections.params.ConnectionParams;

/**
 * Receives the devices found while discovering.
 */
public interface DiscoveryListener {

    void onDeviceDiscovered(ConnectionParams connectionParams);

    void onDiscoveredDeviceLost(ConnectionParams connectionParams);

    void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi);
}
