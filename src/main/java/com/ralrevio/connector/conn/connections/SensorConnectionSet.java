/*
 * Keeps at most one SensorConnection per ConnectionParams and forwards discovery and firmware
 * requests from those connections to its owner. requestSensorConnection returns an existing
 * connection with equal params or creates one wired to the inner observer. That observer drops a
 * connection from the set when it reports DISCONNECTING or DISCONNECTED or asks to disconnect. A
 * private lock object guards the set, readers get copies, and the logger prefix tracks how many
 * connections are held.
 */
package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SensorConnectionSet {

	/** Callbacks from SensorConnectionSet to its owner. */
	public interface Observer {

		boolean isDiscovering(NetworkType networkType);

		DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType...networkTypes);

		void stopDiscovery(DiscoveryListener listener);

		void onFirmwareUpdateRequired(SensorConnection sensorConnection, String firmwareId, String firmwareVersion);

	}

	private final Logger logger;

	private final Context mContext;
	private final Observer mObserver;

	private final MustLock lock = new MustLock();

	private static class MustLock {

		/**
		 * Membership uses SensorConnection equality; uniqueness by params is enforced by
		 * requestSensorConnection, not by the set.
		 */
		final Set<SensorConnection> sensorConnections = new HashSet<>();

	}

	private final SensorConnection.Observer mSensorConnectionObserver = new SensorConnection.Observer() {

		@Override
		public boolean isDiscovering(NetworkType networkType) {
			return mObserver.isDiscovering(networkType);
		}

		@Override
		public void onSensorConnectionStateChanged(SensorConnection sensorConnection, SensorConnectionState sensorConnectionState) {
			logger.d("<< SensorConnection onSensorConnectionStateChanged", sensorConnection, sensorConnectionState);

			// Removal starts at DISCONNECTING, so a connection leaves the set as soon as it begins
			// to disconnect; a later DISCONNECTED just logs that it was already removed, and other
			// states are ignored.
			switch (sensorConnectionState) {
				case DISCONNECTED:
					removeSensorConnection(sensorConnection);
					break;
				case DISCONNECTING:
					removeSensorConnection(sensorConnection);
					break;
			}
		}

		@Override
		public void onDeviceDisconnectRequested(SensorConnection sensorConnection) {
			logger.d("<< onDeviceDisconnectRequested", sensorConnection);
			// Reached from SensorConnectionImplem.disconnect; after disconnectAll the set is
			// already empty, so this only logs.
			removeSensorConnection(sensorConnection);
		}

		@Override
		public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String firmwareId, String firmwareVersion) {
			logger.d("<< onFirmwareUpdateRequired", firmwareId, firmwareVersion);
			mObserver.onFirmwareUpdateRequired(sensorConnection, firmwareId, firmwareVersion);		
		}

		@Override
		public DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType... networkTypes) {
			return mObserver.startDiscovery(listener, networkTypes);
		}

		@Override
		public void stopDiscovery(DiscoveryListener listener) {
			mObserver.stopDiscovery(listener);
		}

	};

	public SensorConnectionSet(Context context, String name, Observer observer) {
		mContext = context;
		mObserver = observer;
		logger = new Logger(name + "-SensorConnectionSet");

		// The set starts empty; the prefix is reset to the size after every change.
		logger.setPrefix("0");
	}

	private void removeSensorConnection(SensorConnection sensorConnection) {
		synchronized (lock) {
			// False when the connection is not held, for example on a second report or after
			// disconnectAll; that case is only logged.
			if (lock.sensorConnections.remove(sensorConnection)) {
				logger.d("removeSensorConnection", sensorConnection);
				logger.setPrefix("" + lock.sensorConnections.size());
			}
			else {
				logger.i("removeSensorConnection already removed", sensorConnection);
			}
		}
	}

	public SensorConnection getSensorConnection(ConnectionParams connectionParams) {
		// Linear scan over a copy, comparing params with equals; returns null when nothing
		// matches.
		for (SensorConnection sensorConnection : this.getSensorConnections()) {
			if (sensorConnection.getConnectionParams().equals(connectionParams)) {
				return sensorConnection;
			}
		}
		return null;
	}

	public SensorConnection getSensorConnection(String id) {
		for (SensorConnection sensorConnection : this.getSensorConnections()) {
			if (sensorConnection.getId().equals(id)) {
				return sensorConnection;
			}
		}
		return null;
	}

	public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener listener) {
		logger.i("requestSensorConnection", connectionParams);

		// Lookup and insertion share one synchronized block, and the lock is reentrant for
		// getSensorConnections, so two concurrent requests with equal params cannot create two
		// connections. The device is created and initialised while the lock is held. When a
		// connection already exists, the listener argument is not registered.
		synchronized (lock) {
			SensorConnection sensorConnection = this.getSensorConnection(connectionParams);

			if (sensorConnection == null) {
				logger.i("requestSensorConnection not found, creating");

				sensorConnection = new SensorConnectionImplem(mContext, connectionParams, mSensorConnectionObserver, listener);
				lock.sensorConnections.add(sensorConnection);

				logger.setPrefix("" + lock.sensorConnections.size());
			}
			else {
				logger.i("requestSensorConnection already exists", sensorConnection);
			}

			return sensorConnection;
		}
	}

	public void disconnectAll() {
		logger.d("disconnectAll");

		Collection<SensorConnection> toDisconnect;
		synchronized (lock) {
			// Copied and cleared under the lock, then disconnected outside it, so device calls run
			// without holding the lock and the resulting removals find nothing to remove.
			toDisconnect = new HashSet<>(lock.sensorConnections);
			lock.sensorConnections.clear();
		}

		for (SensorConnection sensorConnection : toDisconnect)
			sensorConnection.disconnect();

		logger.setPrefix("0");
	}

	public Collection<SensorConnection> getSensorConnections() {
		synchronized (lock) {
			// A copy is returned so callers can iterate without the lock and cannot change the
			// held set.
			return new HashSet<>(lock.sensorConnections);
		}
	}

}
