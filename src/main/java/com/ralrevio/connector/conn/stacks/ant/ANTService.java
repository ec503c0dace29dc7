/*
 * Static entry point to the ANT radio service, built on at most one ANTServiceBinder held in an
 * atomic reference. The bind method creates that binder on first use and asks it to bind, and
 * unbind releases it and clears the reference. Adapter queries, channel acquisition and interrupts
 * go to the binder when one exists and otherwise return empty results, null or nothing. The
 * getHardwareState method combines the ANTChecker status with the adapter count to report whether
 * ANT hardware is ready.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import com.dsi.ant.channel.AdapterInfo;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.util.ant.ANTChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public class ANTService {
    private final static Logger L = new Logger("ANTService");

    /**
     * Synchronized on the class, like interrupt, while the other methods read the atomic reference
     * without that lock.
     */
    public static synchronized Collection<AdapterInfo> getAdaptersInfo() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();

        if (antServiceBinder == null) {
            L.w("getAdaptersInfo not bound (yet)");
            // A fresh empty list rather than null, so callers such as getHardwareState can call
            // size directly.
            return new ArrayList<AdapterInfo>();
        }

        return antServiceBinder.getAdaptersInfo();
    }

    /**
     * Returns null when no binder exists; otherwise the binder builds the channel from cfg and the
     * two event handlers.
     */
    public static ANTChannel acquireChannel(Context context, ANTChannelCfg cfg, IAntAdapterEventHandler adapterHandler,
            IAntChannelEventHandler channelHandler) {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();

        if (antServiceBinder == null) {
            L.i("acquireChannel not bound");
            return null;
        }

        return antServiceBinder.acquireChannel(context, cfg, adapterHandler, channelHandler);
    }

    public static synchronized void interrupt() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();

        if (antServiceBinder == null) {
            return;
        }

        antServiceBinder.interrupt();
    }

    private static final AtomicReference<ANTServiceBinder> sANTServiceBinder = new AtomicReference<ANTServiceBinder>();

    /**
     * A binder alone is not enough; it counts as bound only once it holds a service object.
     */
    public static boolean isBound() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();

        if (antServiceBinder == null) {
            return false;
        }

        return antServiceBinder.getAntService() != null;
    }

    /**
     * Reuses an existing binder and calls bind on it again, so repeated binds keep a single
     * binder.
     */
    public static void bind(Context context) {
        L.i("bind");

        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();

        if (antServiceBinder == null) {
            antServiceBinder = new ANTServiceBinder(context);
            sANTServiceBinder.set(antServiceBinder);
        }

        antServiceBinder.bind();
    }

    public static void unbind() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();

        if (antServiceBinder != null) {
            L.i("unbind");
            antServiceBinder.unbind();
            // Cleared so that the next bind creates a new binder instead of reusing this one.
            sANTServiceBinder.set(null);
        } else {
            L.e("unbind not bound");
        }
    }

    /**
     * For SUPPORTED, readiness also needs at least one adapter. Before binding completes,
     * getAdaptersInfo returns an empty list, so the size is 0 and the state is
     * HARDWARE_NOT_ENABLED.
     */
    static HardwareConnectorEnums.HardwareConnectorState getHardwareState(Context context) {
        ANTChecker.ANTStatus status = ANTChecker.checkStatus(context);
        switch (status) {
        case NOT_SUPPORTED: // ANT is NOT supported on the device
            return HardwareConnectorEnums.HardwareConnectorState.HARDWARE_NOT_SUPPORTED;

        case MISSING_SERVICES: // ANT IS supported but the required driver SW is NOT running
            return HardwareConnectorEnums.HardwareConnectorState.HARDWARE_NOT_ENABLED;

        case SUPPORTED: // ANT is installed, enabled and imported
            if (getAdaptersInfo().size() > 0) {
                return HardwareConnectorEnums.HardwareConnectorState.HARDWARE_READY;
            }

            return HardwareConnectorEnums.HardwareConnectorState.HARDWARE_NOT_ENABLED;

        // Logs an assertion for any status not handled above and reports the hardware as
        // unsupported.
        default:

            Logger.assert_(status);
            return HardwareConnectorEnums.HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
        }
    }

}
