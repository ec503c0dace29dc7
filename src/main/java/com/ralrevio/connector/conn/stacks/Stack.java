package com.ralrevio.connector.conn.stacks;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.SensorConnectionSet;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A stack manages all the connection types of the same technology (such as BT or ANT).
 */
public abstract class Stack {

	/**
	 * Forwards each SensorConnectionSet callback to mObserver, which is read at call time. Only
	 * onFirmwareUpdateRequired adds anything: it passes this Stack, so the observer can tell which
	 * stack the connection belongs to.
	 */
	private final SensorConnectionSet.Observer mSensorConnectionSetObserver = new SensorConnectionSet.Observer() {

		@Override
		public boolean isDiscovering(HardwareConnectorTypes.NetworkType networkType) {
			return mObserver.isDiscovering(networkType);
		}
		
		@Override
		public void onFirmwareUpdateRequired(SensorConnection sensorConnection, 
				String deviceName, String revisionString) {
			L().d("<< onFirmwareUpdateRequired", revisionString);

			// Stack.this is the enclosing stack, not this anonymous observer.
			mObserver.onFirmwareUpdateRequired(Stack.this, sensorConnection, deviceName, revisionString);
		}
		
		@Override
		public void stopDiscovery(DiscoveryListener discoveryListener) {
			mObserver.stopDiscovery(discoveryListener);
		}
		
		@Override
		public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener,
				HardwareConnectorTypes.NetworkType... networkTypes) {
			return mObserver.startDiscovery(discoveryListener, networkTypes);
		}
	};

	/**
	 * Receives stack-level events. The discovery methods are the route by which the stack's
	 * connections start, stop and query discovery, since those connections only see the set's
	 * observer.
	 */
	public interface Observer extends DiscoveryListener {

		/**
		 * Called every time the stack's hardware state changes.
		 * 
		 * @param stack The stack that moved to a new state.
		 * @param hardwareState The stack's new hardware state
		 */
		void onHardwareStateChanged(Stack stack, HardwareConnectorEnums.HardwareConnectorState hardwareState);
		
		/**
		 * Called by the stack's SensorConnections via the SensorConnectionSet.
		 */
		void onFirmwareUpdateRequired(Stack stack, 
				SensorConnection sensorConnection, String deviceName, String revisionString);
		
		/**
		 * Called by the stack's SensorConnections via the SensorConnectionSet.
		 */
		DiscoveryResult startDiscovery(DiscoveryListener discoveryListener,
				HardwareConnectorTypes.NetworkType... networkTypes);

		/**
		 * Called by the stack's SensorConnections via the SensorConnectionSet.
		 */
		void stopDiscovery(DiscoveryListener discoveryListener);
		
		/**
		 * Called by the stack's SensorConnections via the SensorConnectionSet.
		 */
		boolean isDiscovering(HardwareConnectorTypes.NetworkType networkType);
	}

	protected final Observer mObserver;
	protected final Context mContext;

	private final SensorConnectionSet mSensorConnectionSet;

	/**
	 * mObserver is assigned before the set is built, so any callback made from inside the
	 * SensorConnectionSet constructor already has an observer to forward to.
	 */
	public Stack(Context context, Observer observer) {
		mContext = context;
		mObserver = observer;
		// L() is abstract and runs here before the subclass constructor body and its field
		// initializers. Implementations must not depend on subclass fields.
		String tag = L().getTag();
		mSensorConnectionSet = new SensorConnectionSet(context, tag, mSensorConnectionSetObserver);
	}

	/**
	 * Updates the {@link Stack} with the network types that are currently discovering and the
	 * current discovery result of each network type.
	 *
	 * @param discoveringNetworkTypes The network types that are currently discovering
	 * @param errorDiscoveryStates A map of network types to their current discovery result code.
	 */
	public abstract void refreshDiscoveryState(Set<HardwareConnectorTypes.NetworkType> discoveringNetworkTypes,
			Map<HardwareConnectorTypes.NetworkType, DiscoveryResult.DiscoveryResultCode> errorDiscoveryStates);

	/**
	 * Get the hardware state of the Stack.
	 * 
	 * @return HardwareConnectorState
	 */
	public abstract HardwareConnectorEnums.HardwareConnectorState getHardwareState();


	/**
	 * @return NetworkType of the Stack
	 */
	public abstract HardwareConnectorTypes.NetworkType getNetworkType();

	/**
	 * Gets the connection params that this {@link Stack} has discovered.
	 * @param out The Set of {@link ConnectionParams} to fill up with the discovered {@link ConnectionParams}.
	 */
	public abstract void getDiscoveredConnectionParams(Set<ConnectionParams> out);

	protected Context getContext() {
		return mContext;
	}

	/**
	 * Also called from this class's constructor, so it must work before the subclass is
	 * initialised.
	 */
	protected abstract Logger L();

	/**
	 * Request a SensorConnection with the given connectionParams.
	 * 
	 * @return SensorConnection (existing or new)
	 */
	public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener observer) {
		L().i("requestSensorConnection", connectionParams);
		return mSensorConnectionSet.requestSensorConnection(connectionParams, observer);
	}

	/**
	 * Disconnect all Stack's SensorConnections.
	 */
	public void disconnectAll() {
		L().d("disconnectAll");
		mSensorConnectionSet.disconnectAll();
	}

	/**
	 * Disconnect all Stack's SensorConnections.
	 */
	public void shutdown() {
		// In this class this has the same effect as disconnectAll; only the log line differs.
		// Subclasses can override either one separately.
		L().d("shutdown");
		mSensorConnectionSet.disconnectAll();
	}

	abstract public boolean isDiscovering();
	
	abstract public boolean isEnabled();
	
	public SensorConnection getSensorConnection(ConnectionParams connectionParams) {
		return mSensorConnectionSet.getSensorConnection(connectionParams);
	} 
	
	public SensorConnection getSensorConnection(String serialNumber) {
		return mSensorConnectionSet.getSensorConnection(serialNumber);
	}

	/**
	 * The returned collection comes straight from the set; this class does not copy it.
	 */
	public Collection<SensorConnection> getSensorConnections() {
		return mSensorConnectionSet.getSensorConnections();
	}

}
