/*
 * Cadence-only ANT+ sensor: the base class requests only cadence access, and sending acknowledged
 * data is refused.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

class ANTDeviceCadence extends ANTDeviceBaseSpeedCadence {

    private static final boolean HAS_SPEED   = false;
    private static final boolean HAS_CADENCE = true;

    private final String TAG;

    public ANTDeviceCadence(Context context, ANTConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer, HAS_SPEED, HAS_CADENCE);

        // Includes the device number, e.g. device 1234 gives "ANTDeviceCadence:1234".
        TAG = "ANTDeviceCadence:" + connectionParams.getDeviceNumber();
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected boolean sendAcknowledgedData(Object client, byte[] data) {
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

}
