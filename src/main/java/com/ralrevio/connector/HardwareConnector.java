/*
 * Routes each sensor request to one of two stacks or to a connection set of its own, and passes
 * stack events on to the app. Both stacks report through mStackObserver. Hardware-state and
 * firmware notices are posted through mCallbackHandler to the single Listener, while found, lost
 * and RSSI-changed devices go straight to each DiscoveryListener on the reporting thread. The
 * stacks and the connection set call back into startDiscovery, stopDiscovery and isDiscovering, so
 * every discovery request shares one listener set. A listener gets results only after
 * startDiscovery has added it, and shutdown removes them all.
 */
package com.ralrevio.connector;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.SensorConnectionSet;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.conn.stacks.ant.ANTStack;
import com.ralrevio.connector.conn.stacks.btle.BTLEStack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The entry point of the SDK. It owns the BTLE and ANT stacks, whose sensor connections it hands
 * out, and a set of its own for the networks with no stack (SIM, GPS, the phone's sensors).
 * Discovery runs on the stacks while at least one listener is registered; their results go to
 * every listener.
 */
public class HardwareConnector {

    private static final Logger L = new Logger("HardwareConnector");

    public interface Listener {

        void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState hardwareState);

        void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentFirmwareVersion,
                String recommendedFirmwareVersion);
    }

    private final Listener mListener;
    private final Handler mCallbackHandler = Handler.main("HardwareConnector");
    /**
     * Copy-on-write, so the forwarding loops can iterate while listeners are added or removed on
     * another thread. Being a set, it keeps one entry for a listener registered twice, and one
     * stopDiscovery(listener) call then removes it.
     */
    private final CopyOnWriteArraySet<DiscoveryListener> mDiscoveryListeners = new CopyOnWriteArraySet<>();
    /**
     * Fixed at construction to BTLE then ANT; getStack and every loop search it in that order.
     */
    private final Stack[] mStacks;
    /**
     * Serves every network type for which getStack finds no stack.
     */
    private final SensorConnectionSet mOtherConnections;

    private final Stack.Observer mStackObserver = new Stack.Observer() {

        @Override
        public void onHardwareStateChanged(final Stack stack, final HardwareConnectorState hardwareState) {
            // Posted instead of called directly, so the Listener runs on the handler's thread
            // whatever thread the stack reports from.
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onHardwareConnectorStateChanged(stack.getNetworkType(), hardwareState);
                }
            });
        }

        @Override
        public void onFirmwareUpdateRequired(Stack stack, SensorConnection sensorConnection, String deviceName,
                String revisionString) {
            notifyFirmwareUpdateRequired(sensorConnection, deviceName, revisionString);
        }

        // Discovery a stack starts runs through the same code as the app's, so its listener joins
        // the shared set and keeps discovery running until it is removed.
        @Override
        public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes) {
            return HardwareConnector.this.startDiscovery(discoveryListener, networkTypes);
        }

        @Override
        public void stopDiscovery(DiscoveryListener discoveryListener) {
            HardwareConnector.this.stopDiscovery(discoveryListener);
        }

        @Override
        public boolean isDiscovering(NetworkType networkType) {
            return HardwareConnector.this.isDiscovering(networkType);
        }

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            // Iterates a snapshot, so a listener that stops discovery inside this callback does
            // not break the loop; with no listeners the event is dropped.
            for (DiscoveryListener l : mDiscoveryListeners) {
                l.onDeviceDiscovered(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
            for (DiscoveryListener l : mDiscoveryListeners) {
                l.onDiscoveredDeviceLost(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
            for (DiscoveryListener l : mDiscoveryListeners) {
                l.onDiscoveredDeviceRssiChanged(connectionParams, rssi);
            }
        }
    };

    /**
     * mListener is set before the stacks are built, and field initializers have already created
     * the handler, listener set and observer, so the stacks can report during construction.
     */
    public HardwareConnector(Context context, Listener listener) {
        mListener = listener;
        mStacks = new Stack[] { new BTLEStack(context, mStackObserver), new ANTStack(context, mStackObserver) };
        mOtherConnections = new SensorConnectionSet(context, "HardwareConnector", new SensorConnectionSet.Observer() {
            @Override
            public boolean isDiscovering(NetworkType networkType) {
                return HardwareConnector.this.isDiscovering(networkType);
            }

            @Override
            public DiscoveryResult startDiscovery(DiscoveryListener l, NetworkType... networkTypes) {
                return HardwareConnector.this.startDiscovery(l, networkTypes);
            }

            @Override
            public void stopDiscovery(DiscoveryListener l) {
                HardwareConnector.this.stopDiscovery(l);
            }

            @Override
            public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String firmwareId,
                    String firmwareVersion) {
                notifyFirmwareUpdateRequired(sensorConnection, firmwareId, firmwareVersion);
            }
        });
    }

    /** Discovers on BTLE and ANT. */
    public DiscoveryResult startDiscovery(DiscoveryListener listener) {
        // The public overload is limited to BTLE and ANT; other type lists reach startDiscovery
        // only through the two observers.
        return startDiscovery(listener, NetworkType.BTLE, NetworkType.ANT);
    }

    /**
     * Stacks whose type is not in the allowed set are left untouched, so discovery they run for
     * another listener keeps going. A type with no stack gets no entry in results. For example, a
     * call with BTLE alone refreshes only the BTLE stack, and results holds only what it wrote.
     * Duplicate types collapse in the EnumSet, and an empty list registers the listener but
     * refreshes no stack.
     */
    private DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType... networkTypes) {
        L.i("startDiscovery", networkTypes.length);
        // Added before the refresh, so devices reported while the stacks start discovery already
        // reach it.
        mDiscoveryListeners.add(listener);
        final Map<NetworkType, DiscoveryResultCode> results = new EnumMap<>(NetworkType.class);
        final Set<NetworkType> allowed = EnumSet.noneOf(NetworkType.class);
        for (NetworkType networkType : networkTypes) {
            allowed.add(networkType);
        }
        for (Stack stack : mStacks) {
            if (allowed.contains(stack.getNetworkType())) {
                stack.refreshDiscoveryState(allowed, results);
            }
        }
        return new DiscoveryResult(results);
    }

    /** Removes the listener; discovery stops when none is left. */
    public void stopDiscovery(DiscoveryListener listener) {
        mDiscoveryListeners.remove(listener);
        // Also true when the listener was never registered and the set was already empty, which
        // then stops every stack again.
        if (mDiscoveryListeners.isEmpty()) {
            stopDiscovery();
        }
    }

    /** Stops discovery for every listener. */
    public void stopDiscovery() {
        L.i("stopDiscovery");
        // Cleared first, so the forwarding loops deliver nothing more while the stacks stop.
        mDiscoveryListeners.clear();
        final Set<NetworkType> none = EnumSet.noneOf(NetworkType.class);
        for (Stack stack : mStacks) {
            // An empty allowed set tells each stack to stop discovering; the results map is thrown
            // away.
            stack.refreshDiscoveryState(none, new EnumMap<NetworkType, DiscoveryResultCode>(NetworkType.class));
        }
    }

    /**
     * Asks only the stacks; mOtherConnections plays no part.
     */
    public boolean isDiscovering() {
        for (Stack stack : mStacks) {
            if (stack.isDiscovering()) return true;
        }
        return false;
    }

    private boolean isDiscovering(NetworkType networkType) {
        final Stack stack = getStack(networkType);
        return stack != null && stack.isDiscovering();
    }

    /**
     * The connection for these params, created (and connecting) on first request. BTLE and ANT
     * connections belong to their stack, the others to this connector.
     */
    public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener listener) {
        // ANT sub-types go to the ANT stack through getStack; any type without a stack falls
        // through to mOtherConnections.
        final Stack stack = getStack(connectionParams.getNetworkType());
        if (stack != null) {
            return stack.requestSensorConnection(connectionParams, listener);
        }
        return mOtherConnections.requestSensorConnection(connectionParams, listener);
    }

    /**
     * Clears the listeners without calling refreshDiscoveryState; each stack is shut down, then
     * every other connection is disconnected.
     */
    public void shutdown() {
        L.i("shutdown");
        mDiscoveryListeners.clear();
        for (Stack stack : mStacks) {
            stack.shutdown();
        }
        mOtherConnections.disconnectAll();
    }

    private Stack getStack(NetworkType networkType) {
        // Every type for which isAnt is true resolves to the one ANT stack, and other types must
        // equal a stack's type exactly. A type served by mOtherConnections matches no stack and
        // yields null, which callers treat as no stack.
        final NetworkType stackType = networkType.isAnt() ? NetworkType.ANT : networkType;
        for (Stack stack : mStacks) {
            if (stack.getNetworkType() == stackType) return stack;
        }
        return null;
    }

    private void notifyFirmwareUpdateRequired(final SensorConnection sensorConnection, final String current,
            final String recommended) {
        // Posted like state changes, so firmware notices from the stacks and from
        // mOtherConnections reach the Listener on the same handler.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFirmwareUpdateRequired(sensorConnection, current, recommended);
            }
        });
    }
}
