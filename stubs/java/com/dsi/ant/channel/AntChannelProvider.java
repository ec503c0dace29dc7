// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: hands out the channels of the bound service; with no radio there is none.
package com.dsi.ant.channel;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;

public class AntChannelProvider {
    final IBinder mBinder;

    public AntChannelProvider(IBinder binder) {
        mBinder = binder;
    }

    public AntChannel acquireChannel(Context context, PredefinedNetwork network, Capabilities required,
            Capabilities desired) throws ChannelNotAvailableException, RemoteException, UnsupportedFeatureException {
        throw new ChannelNotAvailableException("no ANT radio");
    }

    public AntChannel acquireChannelOnPrivateNetwork(Context context, NetworkKey key, Capabilities required,
            Capabilities desired) throws ChannelNotAvailableException, RemoteException, UnsupportedFeatureException {
        throw new ChannelNotAvailableException("no ANT radio");
    }

    public int getNumChannelsAvailable() throws RemoteException {
        return 0;
    }

    public Collection<AdapterInfo> getAdaptersInfo(Context context) throws ChannelNotAvailableException, RemoteException {
        return new ArrayList<>();
    }
}
