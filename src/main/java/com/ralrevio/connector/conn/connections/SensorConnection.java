package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.Collection;

/** A connection to a sensor, backed by a BaseDevice. */
public interface SensorConnection {

	/**
	 * Callbacks from SensorConnection to clients.
	 */
	public interface Listener {

		/**
		 * Called only when the state differs from the last one reported. After a disconnected
		 * state, listeners are dropped and must be added again.
		 */
		void onSensorConnectionStateChanged(SensorConnection sensorConnection, SensorConnectionState sensorConnectionState);

		void onSensorConnectionError(SensorConnection sensorConnection, SensorConnectionError error);

		void onNewCapabilityDetected(SensorConnection sensorConnection, CapabilityType capabilityType);

	}

	/**
	 * Callbacks from SensorConnection to its owner.
	 */
	public interface Observer {

		boolean isDiscovering(NetworkType networkType);

		void onSensorConnectionStateChanged(SensorConnection sensorConnection, SensorConnectionState sensorConnectionState);

		/**
		 * Called after disconnect() has asked the device to disconnect, before the device reports
		 * a new state.
		 */
		void onDeviceDisconnectRequested(SensorConnection sensorConnection);

		void onFirmwareUpdateRequired(SensorConnection sensorConnection, String firmwareId, String firmwareVersion);

		DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType...networkType);

		void stopDiscovery(DiscoveryListener listener);

	}

	/**
	 * Listeners are kept in a set, so adding the same listener twice has no effect. In the
	 * implementation, every listener is dropped after a disconnected state is delivered.
	 */
	void addListener(Listener sensorConnectionListener);

	void disconnect();

	ConnectionParams getConnectionParams();

	/**
	 * Read from the device, so it can differ briefly from the last state delivered to listeners.
	 */
	SensorConnectionState getConnectionState();

	Context getContext();

	/** Same as {@link SensorConnection#getCurrentCapabilityTypes} */
	Collection<CapabilityType> getCurrentCapabilities();

	/** The capabilities that have been received */
	Collection<CapabilityType> getCurrentCapabilityTypes();

	/** the current Capabilities data */
	Capability getCurrentCapability(CapabilityType capabilityType);

	BaseDevice getDevice();

	String getDeviceName();

	/** Same as {@link SensorConnection#getExpectedCapabilityTypes} */
	Collection<CapabilityType> getExpectedCapabilities();

	/** The capabilities expected for this connection */
	Collection<CapabilityType> getExpectedCapabilityTypes();

	String getId();

	NetworkType getNetworkType();

	/** returns the product type of the device connected */
	ProductType getProductType();

	/** the signal strength (RSSI) */
	int getRssi();
	
	/** True if connected to hardware device */
	boolean isConnected();

	void removeListener(Listener sensorConnectionListener);

}
