/*
 * Holds one connected sensor's shared state and fans its traffic out to pluggable characteristic
 * helpers, each keyed by its own class. Subclasses build the device, call init() and
 * registerHelper() to attach helpers, then feed incoming data through processPacket() and state
 * changes through onSensorConnectionStateChanged(). Capability queries are answered by asking the
 * helpers, and the Observer supplied at construction receives errors, state changes and discovery
 * requests. The connection params fix the name, product type and RSSI that the device reports.
 */
package com.ralrevio.connector.conn.devices;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Packets passed to {@link #processPacket(Packet)} are forwarded to all registered helpers.
 */
public abstract class BaseDevice {

    /**
     * Callbacks the device raises to its owner, plus discovery entry points the device can call
     * back into; a single instance is fixed at construction and returned by getObserver().
     */
    public interface Observer {

        void onDeviceError (BaseDevice baseDevice, HardwareConnectorEnums.SensorConnectionError error);
        void onDeviceConnectionStateChanged (BaseDevice baseDevice, HardwareConnectorEnums.SensorConnectionState connectionState);

        void onNewCapabilityDetected(BaseDevice baseDevice, Capability.CapabilityType capabilityType);
        void onFirmwareUpdateRequired (BaseDevice baseDevice, String currentVersion, String requiredVersion);

        boolean isDiscovering(HardwareConnectorTypes.NetworkType networkType);
        DiscoveryResult startDiscovery(DiscoveryListener task, HardwareConnectorTypes.NetworkType... networkTypes);
        void stopDiscovery(DiscoveryListener task);
    }

    private final Context mContext;
    private final Observer mObserver;

    private final ConnectionParams mConnectionParams;

    /**
     * At most one helper per concrete class, since the class is the key; a second helper of the
     * same class replaces the first. The concurrent map lets lookups and iteration run while other
     * threads register helpers.
     */
    protected final Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> mHelpers = new ConcurrentHashMap<>();

    abstract protected String TAG();

    protected BaseDevice(Context context, ConnectionParams connectionParams, Observer observer) {
        mContext = context;

        mConnectionParams = connectionParams;
        mObserver = observer;
    }

    public void interrupt(String msg) {

    }

    public CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> cls) {
        return mHelpers.get(cls);
    }

    public ConnectionParams getConnectionParams() {
        return mConnectionParams;
    }

    public abstract HardwareConnectorEnums.SensorConnectionState getConnectionState();

    public final Context getContext() {
        return mContext;
    }

    public Collection<Capability.CapabilityType> getCurrentCapabilityTypes() {
        // A set, so a capability type reported by several helpers appears once; with no helpers
        // the result is empty.
        final Collection<Capability.CapabilityType> result = new HashSet<>();
        for (CharacteristicHelper helper : mHelpers.values()) {
            result.addAll(helper.getCurrentCapabilityTypes());
        }
        return result;
    }

    public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
        // Returns the first non-null answer; the concurrent map has no defined iteration order, so
        // if two helpers both report this type, which one wins is unspecified. Returns null when
        // no helper has it.
        for (CharacteristicHelper helper : mHelpers.values()) {
            Capability capability = helper.getCurrentCapability(capabilityType);
            if (capability != null) return capability;
        }
        return null;
    }

    public String getName() {
        return getConnectionParams().getName();
    }

    public final Observer getObserver() {
        return mObserver;
    }

    abstract protected CharacteristicHelper.Observer getHelperObserver();

    public final ProductType getProductType() {
        return getConnectionParams().getProductType();
    }

    public int getRssi() {
        // Reports 0 instead of the stored params value whenever the subclass says the device is
        // not connected.
        if (getConnectionState().isConnected())
            return mConnectionParams.getRssi();
        else
            return 0;
    }

    public abstract void init();

    public abstract void disconnect();

    /**
     * @return a copy of the registered helpers
     */
    protected Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> copyHelpers() {
        // A snapshot: later registrations change mHelpers but not the returned map.
        return new HashMap<>(mHelpers);
    }

    protected void onSensorConnectionStateChanged (HardwareConnectorEnums.SensorConnectionState connectionState) {
        // Helpers are told first and the owner's observer last, so by the time the owner reacts
        // every helper has already seen the new state.
        for (CharacteristicHelper helper : mHelpers.values()) {
            helper.onDeviceConnectionStateChanged(connectionState);
        }
        getObserver().onDeviceConnectionStateChanged(this, connectionState);
    }

    protected void processPacket(Packet packet) {
        for (CharacteristicHelper helper : mHelpers.values()) {
            helper.processPacket(packet);
        }
    }

    /**
     * Register a characteristic helper, keyed by its class
     */
    protected void registerHelper(CharacteristicHelper helper) {
        final Class<? extends CharacteristicHelper> readeresultType = helper.getClass();
        // put returns the replaced helper, so a non-null result means a helper of this exact class
        // was already present and has now been overwritten.
        CharacteristicHelper oldHelper = mHelpers.put(readeresultType, helper);
        if (oldHelper == null) {
            Log.i(TAG(), "registerHelper", readeresultType);
        } else {
            Log.assert_("Helper already registered for type " + readeresultType);
        }

        // A helper registered after the connection came up would otherwise never see CONNECTED,
        // because that event went out before it was added to mHelpers.
        if (getConnectionState().isConnected()) {
            helper.onDeviceConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState.CONNECTED);
        }
    }

    @Override
    public final String toString() {
        return TAG();
    }

}
