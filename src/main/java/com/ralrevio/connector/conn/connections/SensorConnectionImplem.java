/*
 * Wraps a device built by BaseDeviceFactory and relays its callbacks. State changes, errors and
 * new capabilities are posted to client Listeners through the callback handler. Discovery,
 * firmware and state-change notices go straight to the owning Observer on the thread that reported
 * them. A state is delivered only when it differs from the previous one, and client listeners are
 * cleared once a disconnected state has reached them. Most getters read from the device or its
 * connection params instead of holding their own copies.
 */
package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.connections.params.CapabilityStore;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Handles callbacks from BaseDevice and notifies client apps about changes.
 *
 */
public final class SensorConnectionImplem implements SensorConnection {


	private final Logger logger;

	/**
	 * Listener callbacks are posted to this handler rather than called on the device's thread, so
	 * clients receive them on the handler's thread.
	 */
	private final Handler mCallbackHandler = Handler.main("SensorConnectionImplem");

	/**
	 * Copy-on-write lets a posted runnable iterate while other threads add or remove listeners,
	 * and as a set it ignores a listener added twice.
	 */
	private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

	private final Context mContext;
	private final BaseDevice mDevice;
	private final Observer mParent;

	/**
	 * Holds state that is read or written only while synchronized on this object.
	 */
	private final MustLock lock = new MustLock();

	private static class MustLock {

		/**
		 * Starts as DISCONNECTED, so a first DISCONNECTED report from the device counts as a
		 * repeat and is dropped.
		 */
		SensorConnectionState lastConnectionState = SensorConnectionState.DISCONNECTED;

	}

	/**
	 * Handed to the device at construction; discovery calls are passed through to the parent, and
	 * device events are fanned out to listeners and the parent.
	 */
	private final BaseDevice.Observer mBaseDeviceObserver = new BaseDevice.Observer() {

		@Override
		public boolean isDiscovering(NetworkType networkType) {
			return mParent.isDiscovering(networkType);
		}

		@Override
		public void onDeviceConnectionStateChanged(BaseDevice device, final SensorConnectionState sensorConnectionState) {
			logger.d("<< BaseDevice onDeviceConnectionStateChanged", device, sensorConnectionState);
			
			boolean isNewState = false;
			
			// The compare and update happen under one lock, so two threads reporting the same new
			// state produce one notification; for example CONNECTING, CONNECTING, CONNECTED
			// delivers CONNECTING then CONNECTED.
			synchronized (lock) {
				if (lock.lastConnectionState != sensorConnectionState) {
					logger.d("onDeviceConnectionStateChanged from", lock.lastConnectionState, "to", sensorConnectionState);
					lock.lastConnectionState = sensorConnectionState;
					isNewState = true;
				}
			}
			
			if (isNewState == false) {
				// Ignore repeated notifications of the same state
				return;
			}
			
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (Listener listener : mListeners) {
						listener.onSensorConnectionStateChanged(SensorConnectionImplem.this, sensorConnectionState);
					}

					// Listeners are cleared only after the loop, so every listener still receives
					// the disconnected state; after that, no client hears of later states until
					// addListener is called again.
					if (sensorConnectionState.isDisconnected()) {
						logger.v("onDeviceConnectionStateChanged disconnected, clearing listeners");
						mListeners.clear();
					}
				}
			});

			// The parent is told synchronously, possibly before the posted runnable runs; a
			// SensorConnectionSet parent drops the connection from its set on DISCONNECTING or
			// DISCONNECTED.
			mParent.onSensorConnectionStateChanged(SensorConnectionImplem.this, sensorConnectionState);
		}

		@Override
		public void onDeviceError(BaseDevice device, final SensorConnectionError error) {
			logger.w("<< BaseDevice onDeviceError", error);
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (Listener listener : mListeners) {
						listener.onSensorConnectionError(SensorConnectionImplem.this, error);
					}
				}
			});

			// Sent right after posting, on the reporting thread, not inside the runnable.
			GoogleAnalytics.deviceError(getContext(), getDevice().getProductType(), error);
		}

		@Override
		public void onFirmwareUpdateRequired(BaseDevice device, String firmwareId, String firmwareVersion) {
			logger.d("<< BaseDevice onFirmwareUpdateRequired", firmwareId, firmwareVersion);
			mParent.onFirmwareUpdateRequired(SensorConnectionImplem.this, firmwareId, firmwareVersion);
		}

		@Override
		public void onNewCapabilityDetected(BaseDevice device, final CapabilityType capabilityType) {
			logger.d("<< BaseDevice onNewCapabilityDetected", capabilityType);

			// An unseen capability type is registered with CapabilityStore for these params before
			// listeners hear of it; listeners are notified whether or not the type was new.
			ConnectionParams connectionParams = getConnectionParams();
			if (!connectionParams.getCapabilities(mContext).contains(capabilityType)) {
				CapabilityStore.register(mContext, connectionParams, capabilityType);
				// this checks to see if we are already aware of the sensor's capability, if not we register it for these connectionParams
			}
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (Listener listener : mListeners) {
						listener.onNewCapabilityDetected(SensorConnectionImplem.this, capabilityType);
					}
				}
			});
		}

		@Override
		public DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType... networkType) {
			return mParent.startDiscovery(listener, networkType);
		}

		@Override
		public void stopDiscovery(DiscoveryListener listener) {
			mParent.stopDiscovery(listener);
		}

	};



	public SensorConnectionImplem(Context context, ConnectionParams connectionParams, Observer parent, Listener listener) {
		logger = new Logger("SensorConnectionImplem " + connectionParams.getName());

		mContext = context;
		mParent = parent;

		// The listener is added before the device is created and initialised, so it is already
		// registered when the device starts reporting.
		if (listener != null)
			addListener(listener);

		logger.v("<<Construct>> Creating device", connectionParams);

		// mDevice is assigned before init runs, so callbacks that use getDevice during init find
		// it set.
		mDevice = BaseDeviceFactory.create(context, connectionParams, mBaseDeviceObserver);
		mDevice.init();
	}

	@Override
	public void addListener(Listener sensorConnectionListener) {
		mListeners.add(sensorConnectionListener);
	}

	/** Interrupts the underlying device. */
	public void interrupt(String message) {
		logger.v("interrupt", message);
		// Unlike disconnect, this does not notify the parent.
		mDevice.interrupt(message);
	}

	@Override
	public void disconnect() {
		logger.i("disconnect");

		// The device is told first, then the parent; a SensorConnectionSet parent removes this
		// connection at once, even if the device's state callback comes later.
		mDevice.disconnect();

		// Inform the parent that a disconnect was requested
		mParent.onDeviceDisconnectRequested(this);
	}

	@Override
	public ConnectionParams getConnectionParams() {
		// Params come from the device, not the constructor argument, so name, id and network type
		// all reflect the device's params.
		return getDevice().getConnectionParams();
	}

	@Override
	public SensorConnectionState getConnectionState() {
		return getDevice().getConnectionState();
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public Collection<CapabilityType> getCurrentCapabilities() {
		return getCurrentCapabilityTypes();
	}

	@Override
	public Collection<CapabilityType> getCurrentCapabilityTypes() {
		return getDevice().getCurrentCapabilityTypes();
	}

	@Override
	public Capability getCurrentCapability(CapabilityType capabilityType) {
		return getDevice().getCurrentCapability(capabilityType);
	}

	@Override
	public BaseDevice getDevice() {
		return mDevice;
	}

	@Override
	public String getDeviceName() {
		return getConnectionParams().getName();
	}

	@Override
	public Collection<CapabilityType> getExpectedCapabilities() {
		return getExpectedCapabilityTypes();
	}

	@Override
	public Collection<CapabilityType> getExpectedCapabilityTypes() {
		// Looked up on each call rather than cached.
		return getConnectionParams().getCapabilities(mContext);
	}

	@Override
	public String getId() {
		return getConnectionParams().getId();
	}

	@Override
	public NetworkType getNetworkType() {
		return getConnectionParams().getNetworkType();
	}
	
	@Override
	public ProductType getProductType() {
		return getDevice().getProductType();
	}

	@Override
	public int getRssi() {
		return getDevice().getRssi();
	}

	@Override
	public boolean isConnected() {
		// Reads the device's state, not lastConnectionState; any state other than CONNECTED, such
		// as CONNECTING, gives false.
		return this.getDevice().getConnectionState() == SensorConnectionState.CONNECTED;
	}
	
	@Override
	public void removeListener(Listener sensorConnectionListener) {
		mListeners.remove(sensorConnectionListener);
	}

	@Override
	public String toString() {
		return "SensorConnection [name=" + getDeviceName() + "]";
	}

}
