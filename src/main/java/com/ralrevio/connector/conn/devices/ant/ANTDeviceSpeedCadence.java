/*
 * Combined speed and cadence sensor device. It gives the shared speed/cadence base both HAS_SPEED
 * and HAS_CADENCE as true, tags its logs with the device number, and answers every
 * acknowledged-data send by logging an error and returning false.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

class ANTDeviceSpeedCadence extends ANTDeviceBaseSpeedCadence {

    private final String TAG;

    private static final boolean HAS_SPEED = true;

    private static final boolean HAS_CADENCE = true;

    public ANTDeviceSpeedCadence(
            Context context,
            ANTConnectionParams connectionParams,
            BaseDevice.Observer observer) {
        // The flags are constants, so every instance gets the same speed-and-cadence setup.
        super(context, connectionParams, observer, HAS_SPEED, HAS_CADENCE);
        TAG = "ANTDeviceSpeedCadence:" + connectionParams.getDeviceNumber();
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] data) {
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }
}
