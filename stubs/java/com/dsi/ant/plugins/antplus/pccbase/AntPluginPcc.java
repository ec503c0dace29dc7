// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the base of a plugin device connection. No plugin service runs here, so access requests are kept, not answered.
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

public abstract class AntPluginPcc {
    public static final String PLUGINS_PACKAGE = "com.dsi.ant.plugins.antplus";

    public interface IDeviceStateChangeReceiver {
        void onDeviceStateChange(DeviceState newDeviceState);
    }

    public interface IPluginAccessResultReceiver<T extends AntPluginPcc> {
        void onResultReceived(T result, RequestAccessResult resultCode, DeviceState initialDeviceState);
    }

    protected DeviceState mDeviceState = DeviceState.CLOSED;

    public static String getMissingDependencyName() {
        return "ANT+ Plugins Service";
    }

    public static String getMissingDependencyPackageName() {
        return PLUGINS_PACKAGE;
    }

    public static String getInstalledPluginsVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PLUGINS_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public DeviceState getCurrentDeviceState() {
        return mDeviceState;
    }

    public void releaseAccess() {
        // Releasing here only marks the state DEAD, while the ANT+ plugin library also closes the
        // connection to its plugin service.
        mDeviceState = DeviceState.DEAD;
    }

    protected abstract String getPluginPrintableName();

    protected abstract int getRequiredServiceVersionForBind();

    protected abstract Intent getServiceBindIntent();

    protected abstract void handlePluginEvent(Message msg);
}
