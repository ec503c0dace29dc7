// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: lists the adapters of the bound service; with no radio there is none.
package com.dsi.ant.channel;

import android.os.IBinder;

public class AntAdapterProvider extends AntChannelProvider {
    public AntAdapterProvider(IBinder binder) {
        super(binder);
    }
}
