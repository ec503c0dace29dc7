// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: what an access request returns; it keeps the receivers of the request until it is closed.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver;

public class PccReleaseHandle<T extends AntPluginPcc> {
    public IPluginAccessResultReceiver<T> resultReceiver;
    public IDeviceStateChangeReceiver stateReceiver;

    public PccReleaseHandle(IPluginAccessResultReceiver<T> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        this.resultReceiver = resultReceiver;
        this.stateReceiver = stateReceiver;
    }

    public void close() {
        resultReceiver = null;
        stateReceiver = null;
    }
}
