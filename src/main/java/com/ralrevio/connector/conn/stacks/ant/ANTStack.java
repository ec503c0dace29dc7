/*
 * Adapts the ANT radio to the Stack interface: it tracks hardware readiness from
 * channel-availability callbacks, passes discovery events from an ANTDiscoveryManager2 on to the
 * observer, and manages the ANTService binding. The cached hardware state lives in a MustLock and
 * is read and written only while synchronized on it. Until the first channel callback that state
 * is null, and getHardwareState asks ANTService directly. The constructor starts the channel
 * listener and binds the service, and shutdown undoes both after stopping discovery.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dsi.ant.plugins.utility.log.LogAnt;
import com.ralrevio.common.android.AppEnv;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Map;
import java.util.Set;

public class ANTStack extends Stack {

    private static final Logger L = new Logger("ANTStack");

    /**
     * Holds state that may be read or written only while synchronized on the lock instance.
     */
    private static class MustLock {
        HardwareConnectorState state; // null until first ChannelIntent rcvd
    }

    private final MustLock lock = new MustLock();

    private final ANTDiscoveryManager2 mAntDiscoveryManager;

    private final ANTChannelIntentListener mANTChannelIntentListener = new ANTChannelIntentListener() {

        // Channel count from the previous callback. It shadows the parameter of the same name and
        // is updated only after the loss check below has compared the old and new counts.
        int numChannelsAvailable = 0;

        @Override
        protected void onStateChange(boolean newChannelsAvailable,
                                     int numChannelsAvailable) {

            L.i("<< ANT onStateChange newChannelsAvailable=" + newChannelsAvailable,
                    "numChannelsAvailable=" + numChannelsAvailable);

            final HardwareConnectorState state;
            // Any free channel means ready. With none free, the state is taken from ANTService
            // instead of being assumed.
            if (numChannelsAvailable > 0) {
                state = HardwareConnectorState.HARDWARE_READY;
            } else {
                state = ANTService.getHardwareState(mContext);
            }

            synchronized (lock) {
                // The observer is told only when the cached state changes, so repeated callbacks
                // with the same state produce one notification.
                if (lock.state == null || lock.state != state) {
                    lock.state = state;
                    mObserver.onHardwareStateChanged(ANTStack.this, state);
                }
            }

            // Example: a previous count of 3 followed by 0 interrupts ANTService, while 1 to 0 or
            // 3 to 1 does not.
            boolean suspiciousChannelLoss = this.numChannelsAvailable >= 2 && numChannelsAvailable == 0;
            if (suspiciousChannelLoss) {
                L.e("onStateChange suspicious channel loss",
                        this.numChannelsAvailable, "to", numChannelsAvailable);

                ANTService.interrupt();
            }

            this.numChannelsAvailable = numChannelsAvailable;
        }
    };

    public ANTStack(@androidx.annotation.NonNull Context context, @NonNull Observer observer) {
        super(context, observer);

        // A failure while setting the ANT log level is logged and ignored, so construction
        // continues.
        try {
            if (AppEnv.isDebug(context)) {
                LogAnt.setDebugLevel(LogAnt.DebugLevel.VERBOSE, context);
            } else {
                LogAnt.setDebugLevel(LogAnt.DebugLevel.NONE, context);
            }
        } catch (Exception e) {
            L.w("ANTStack Exception calling setDebugLevel", e);
        }

        // Each discovery callback goes straight through to the observer given to the constructor.
        mAntDiscoveryManager = new ANTDiscoveryManager2(context) {
            @Override
            protected void onDeviceDiscovered(ConnectionParams connectionParams) {
                observer.onDeviceDiscovered(connectionParams);
            }

            @Override
            protected void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
                observer.onDiscoveredDeviceLost(connectionParams);
            }

            @Override
            protected void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
                observer.onDiscoveredDeviceRssiChanged(connectionParams, rssi);
            }
        };

        mANTChannelIntentListener.start(context);

        ANTService.bind(context);
    }

    @Override
    public void getDiscoveredConnectionParams(Set<ConnectionParams> out) {
        mAntDiscoveryManager.getDiscoveredConnectionParams(out);
    }

    //
    // Stack
    //

    @Override
    public boolean isEnabled() {
        // Only HARDWARE_READY counts as enabled; every other state, including one returned by the
        // ANTService fallback, gives false.
        return getHardwareState() == HardwareConnectorState.HARDWARE_READY;
    }

    @Override
    public @NonNull NetworkType getNetworkType() {
        return NetworkType.ANT;
    }

    @Override
    public @NonNull HardwareConnectorState getHardwareState() {
        synchronized (lock) {
            if (lock.state == null) {
                // lock.state will be set by onStateChange when ANTChannelIntentListener start()
                return ANTService.getHardwareState(mContext);
            } else {
                return lock.state;
            }
        }
    }

    @Override
    public boolean isDiscovering() {
        return mAntDiscoveryManager.isDiscovering();
    }

    @Override
    public void refreshDiscoveryState(@NonNull Set<NetworkType> allowed,
                                      @NonNull Map<NetworkType, DiscoveryResultCode> discoveryResults) {
        // The manager receives the current hardware state together with the caller's allowed set
        // and result map.
        mAntDiscoveryManager.refreshDiscoveryState(getHardwareState(), allowed, discoveryResults);
    }

    @Override
    public void shutdown() {
        L.i("shutdown");
        // Teardown runs the base shutdown first, then stops discovery and the channel listener,
        // and finally unbinds the service bound in the constructor.
        super.shutdown();
        mAntDiscoveryManager.shutdown();
        mANTChannelIntentListener.stop();
        ANTService.unbind();
    }

    @Override
    protected Logger L() {
        return L;
    }
}
