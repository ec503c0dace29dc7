package com.ralrevio.connector.conn.stacks.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;

/**
 * The device's own GPS receiver.
 */
public class GPSStack {

    /**
     * Not supported without a GPS receiver, not enabled while its location provider is off.
     */
    public static HardwareConnectorState getHardwareState(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
        }
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return HardwareConnectorState.HARDWARE_NOT_ENABLED;
        }
        return HardwareConnectorState.HARDWARE_READY;
    }
}
