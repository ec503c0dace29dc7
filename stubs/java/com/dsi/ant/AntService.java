// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the handle on the ANT Radio Service; it binds only to a service that is really there.
package com.dsi.ant;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.dsi.ant.channel.AntAdapterProvider;
import com.dsi.ant.channel.AntChannelProvider;
import com.dsi.ant.channel.UnsupportedFeatureException;

public class AntService {
    public static final String PACKAGE = "com.dsi.ant.service.socket";

    private final IBinder mBinder;

    public AntService(IBinder binder) {
        mBinder = binder;
    }

    /** Binds to the ANT Radio Service; the connection is kept by the system until it answers. */
    public static boolean bindService(Context context, ServiceConnection connection) {
        Intent intent = new Intent("com.dsi.ant.intent.action.BIND_ANT_RADIO_SERVICE").setPackage(PACKAGE);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public AntChannelProvider getChannelProvider() throws RemoteException {
        return new AntChannelProvider(mBinder);
    }

    public AntAdapterProvider getAdapterProvider() throws RemoteException, UnsupportedFeatureException {
        return new AntAdapterProvider(mBinder);
    }
}
