package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.conn.connections.params.ProductType;

/**
 * Finds TIMEX_M054 watches that are already connected to the phone: a connected watch does not
 * advertise, so a scan never sees it. Results arrive on the main thread after startDiscovery
 * returns.
 */
public abstract class TimexChecker {

    private static final Logger L = new Logger("TimexChecker");

    private final Handler mHandler = Handler.main("TimexChecker");

    protected abstract void onTimexDiscovered(String advData, BluetoothDevice bluetoothDevice);

    public void startDiscovery(final Context context) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager == null) {
                    return;
                }
                for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                    String name = device.getName();
                    if (name != null && ProductType.fromName(name) == ProductType.TIMEX_M054) {
                        L.i("startDiscovery found", name);
                        onTimexDiscovered(name, device);
                    }
                }
            }
        });
    }

    /**
     * A check not run yet is dropped.
     */
    public void stopDiscovery() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
