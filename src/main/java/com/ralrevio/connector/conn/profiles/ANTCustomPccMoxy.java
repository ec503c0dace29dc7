/*
 * Receives device-specific pages from a muscle-oxygen sensor and throttles them, dropping any page
 * that arrives within 2000 ms of the last accepted one. It parses the accepted pages with
 * ANTDataPageMoxy.create and passes each successful parse to the subclass hook.
 */
package com.ralrevio.connector.conn.profiles;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTDataPageMoxy;

public abstract class ANTCustomPccMoxy extends ANTCustomPcc {

    private final static Logger logger = new Logger("ANTCustomPccMoxy");

    public ANTCustomPccMoxy(ANTConnectionParams connectionParams,
                            AntPluginPcc.IDeviceStateChangeReceiver receiver) {
        super(receiver, ANTChannelCfg.fromANTConnectionParams(connectionParams), connectionParams.getName());
    }

    protected abstract void onANTDataPageMoxy(ANTDataPageMoxy page);

    /**
     * Uptime in ms of the last accepted page; 0 means no page has been accepted yet, so the first
     * one always passes.
     */
    private static class MustLock {
        private long lastMoxyMeasurement = 0;
    }

    private final MustLock mustLock = new MustLock();

    @Override
    protected void onANTDataPageDeviceSpecific(byte[] data) {
        synchronized (mustLock) {
            // Throttle to at most one measurement every 2 seconds
            if (mustLock.lastMoxyMeasurement != 0) {
                // Example: with a page accepted at 10000 ms, one at 11500 ms (1500 elapsed) is
                // dropped, one at exactly 12000 ms is also dropped, and one at 12001 ms is
                // accepted.
                if (TimePeriod.upTimeElapsedMs(mustLock.lastMoxyMeasurement) <= 2000) {
                    return;
                }
            }

            // The time is recorded before parsing, so a page that fails to parse still starts a
            // new 2-second window.
            mustLock.lastMoxyMeasurement = TimePeriod.upTimeMs();
        }

        ANTDataPageMoxy page = ANTDataPageMoxy.create(data);
        // A null result means the bytes could not be parsed; the page is logged and dropped.
        if (page == null) {
            logger.e("onANTDataPageDeviceSpecific create FAILED");
            return;
        }

        onANTDataPageMoxy(page);
    }
}
