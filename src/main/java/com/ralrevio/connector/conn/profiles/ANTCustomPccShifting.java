/*
 * Turns every device-specific page into a shifting page through ANTPlusShiftingDataPageFactory and
 * forwards each non-null result to the subclass hook, with no throttling.
 */
package com.ralrevio.connector.conn.profiles;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.pages.antplus.shifting.ANTDataPageShifting;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingDataPageFactory;

public abstract class ANTCustomPccShifting extends ANTCustomPcc {

    private final static Logger logger = new Logger("ANTCustomPccShifting");

    public ANTCustomPccShifting(ANTConnectionParams connectionParams,
                                AntPluginPcc.IDeviceStateChangeReceiver receiver) {
        super(receiver, ANTChannelCfg.fromANTConnectionParams(connectionParams), connectionParams.getName());
    }

    protected abstract void onANTDataPageShifting(ANTDataPageShifting page);

    @Override
    protected void onANTDataPageDeviceSpecific(byte[] data) {
        ANTDataPageShifting page = ANTPlusShiftingDataPageFactory.create(data);
        // A null result from the factory means no page could be built; it is logged and dropped,
        // so the subclass only ever receives non-null pages.
        if (page == null) {
            logger.e("onANTDataPageDeviceSpecific create FAILED");
            return;
        }

        onANTDataPageShifting(page);
    }
}
