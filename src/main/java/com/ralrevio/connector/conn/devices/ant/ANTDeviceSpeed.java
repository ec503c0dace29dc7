/*
 * Speed-only sensor device. It gives the shared speed/cadence base HAS_SPEED true and HAS_CADENCE
 * false, tags its logs with the device number, and answers every acknowledged-data send by logging
 * an error and returning false.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

class ANTDeviceSpeed extends ANTDeviceBaseSpeedCadence {

    private final String TAG;

    private static final boolean HAS_SPEED = true;

    private static final boolean HAS_CADENCE = false;

    public ANTDeviceSpeed(
            Context context,
            ANTConnectionParams connectionParams,
            BaseDevice.Observer observer) {
        // The flags are constants, so every instance of this class is built with the same
        // speed-only setup.
        super(context, connectionParams, observer, HAS_SPEED, HAS_CADENCE);
        TAG = "ANTDeviceSpeed:" + connectionParams.getDeviceNumber();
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
