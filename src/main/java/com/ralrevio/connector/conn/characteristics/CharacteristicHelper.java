/*
 * Base class for helpers that each serve one or more capabilities of a connected device. It holds
 * the set of capability types registered so far and an enabled flag under a single lock.
 * registerCapability adds each type once and tells the observer on the main handler.
 * onDeviceConnectionStateChanged turns connection states into hook calls that subclasses override,
 * and clears their listeners when the device disconnects. Incoming packets reach subclasses
 * through processPacket.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.Packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public abstract class CharacteristicHelper implements Capability {

    private static final String TAG = "CharacteristicHelper";

    /**
     * Hides Capability.Data, so that in a helper "Data" names the Data of the capability it serves.
     */
    private interface Data {}
    
    /**
     * Implemented by the owner of the helper; Conn_Helper narrows it to add an RSSI request.
     */
    public interface Observer {
        Capability getCurrentCapability(CapabilityType capabilityType);
        void onNewCapabilityDetected(CapabilityType capabilityType);
        ProductType getProductType();
        boolean isConnected();
    }

    private final Observer mObserver;

    private final MustLock ML = new MustLock();

    private final class MustLock {
        final Set<CapabilityType> currentCapabilityTypes = EnumSet.noneOf(CapabilityType.class);
        // All helpers are enabled by default
        boolean enabled = true;
    }

    /**
     * Subclasses use this handler to post listener callbacks and observer notifications off the
     * calling thread.
     */
    protected final Handler mCallbackHandler = Handler.main(CharacteristicHelper.class.getSimpleName());

    public CharacteristicHelper(Observer observer) {
        mObserver = observer;
    }

    public void disable() {
        // The old value is read and replaced in one locked step, so only a real change is logged;
        // for example, disabling twice logs once.
        boolean enabled;
        synchronized (ML) {
            enabled = ML.enabled;
            ML.enabled = false;
        }
        if (enabled) {
            Log.i(TAG, "disable", toString());
        }
    }

    public void enable() {
        boolean enabled;
        synchronized (ML) {
            enabled = ML.enabled;
            ML.enabled = true;
        }
        if (!enabled) {
            Log.i(TAG, "enable", toString());
        }
    }

    public Collection<CapabilityType> getCurrentCapabilityTypes() {
        synchronized (ML) {
            // Returns a copy so callers can iterate it without holding the lock or seeing later
            // registrations.
            return new ArrayList<CapabilityType>(ML.currentCapabilityTypes);
        }
    }

    /**
     * Returns this helper only if the type has been registered, and null otherwise.
     */
    public Capability getCurrentCapability(CapabilityType capabilityType) {
        Capability result = null;
        synchronized (ML) {
            if (ML.currentCapabilityTypes.contains(capabilityType)) {
                result = this;
            }
        }
        return result;
    }

    public boolean isEnabled() {
        synchronized (ML) {
            return ML.enabled;
        }
    }
    
    protected Observer getObserver() {
        return mObserver;
    }

    protected abstract void clearListeners();
    
    protected void onDeviceNotConnected() {
        // override me as needed
    }
    
    protected void onDeviceConnecting() {
        // override me as needed
    }
    
    protected void onDeviceConnected() {
        // override me as needed
    }
    
    protected void onDeviceDisconnecting() {
        // override me as needed
    }
    
    protected void onDeviceDisconnected() {
        // override me as needed
    }

    protected boolean registerCapability(final CapabilityType capabilityType) {
        synchronized (ML) {
            // Returns true only for the first registration of a type; a duplicate returns false
            // and does not notify the observer again.
            if (ML.currentCapabilityTypes.contains(capabilityType)) {
                return false;
            } else {
                ML.currentCapabilityTypes.add(capabilityType);
                Log.i(TAG, "registerCapability", capabilityType.name());

                // Posted while the lock is held, but the observer runs later on the handler
                // thread, not inside the lock.
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getObserver().onNewCapabilityDetected(capabilityType);
                    }
                });
                return true;
            }
        }
    }

    public boolean isConnected() {
        return mObserver.isConnected();
    }

    public abstract void processPacket(Packet packet);

    /**
     * Dispatches a connection state change.<br>
     * This implementation calls <ul>
     * <li> clearListeners() when DISCONNECTING or DISCONNECTED
     * <li> onDeviceNotConnected() when CONNECTING, DISCONNECTING or DISCONNECTED
     * <li> onDeviceConnecting() when CONNECTING
     * <li> onDeviceConnected() when CONNECTED
     * <li> onDeviceDisconnecting() when DISCONNECTING
     * <li> onDeviceDisconnected() when DISCONNECTED
     * </ul>
     * @param connectionState the new connection state
     */
    public final void onDeviceConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState connectionState) {
        // For the disconnect states, onDeviceNotConnected runs before the specific hook, and
        // clearListeners runs last so that the hooks can still queue notifications.
        switch (connectionState) {
        case CONNECTED:
            onDeviceConnected();
            break;
        case CONNECTING:
            onDeviceNotConnected();
            onDeviceConnecting();
            break;
        case DISCONNECTED:
            onDeviceNotConnected();
            onDeviceDisconnected();
            clearListeners();
            break;
        case DISCONNECTING:
            onDeviceNotConnected();
            onDeviceDisconnecting();
            clearListeners();
            break;
        default:
            break;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CharacteristicHelper []");
        return sb.toString();
    }
}
