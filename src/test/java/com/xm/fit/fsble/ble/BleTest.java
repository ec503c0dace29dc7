/*
 * Connects to a shadowed device that never answers and advances the main looper's clock to follow
 * the connect retry and timeout path. Four GATT connection attempts are made, after which
 * onConnectTimeOut is called once and the device is left disconnected.
 */
package com.xm.fit.fsble.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.xm.fit.fsble.ble.callback.BleConnectCallback;
import com.xm.fit.fsble.ble.model.BleDevice;
import com.xm.fit.fsble.landavio.BlueConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BleTest {

    /** BlueConfiguration: 3 s timeout, 3 retries, so 4 attempts before onConnectTimeOut. */
    @Test
    public void connectRetriesThenTimesOut() {
        new BlueConfiguration().initBlue(RuntimeEnvironment.getApplication());
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        BleDevice device = new BleDevice(bt);
        // A one-element array lets the anonymous callback increment a count that the test can
        // read.
        int[] timeouts = new int[1];
        Ble.<BleDevice>getInstance().connect(device, new BleConnectCallback<BleDevice>() {
            @Override
            public void onConnectionChanged(BleDevice device) {
            }

            @Override
            public void onConnectTimeOut(BleDevice device) {
                timeouts[0]++;
            }
        });
        // 3 x 3000 + 2999 ms is one millisecond short of the fourth attempt's 3 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * 3000 + 2999));
        assertEquals(0, timeouts[0]);
        // Each attempt opens its own BluetoothGatt, so four gatts means the first try plus three
        // retries.
        assertEquals(4, shadowOf(bt).getBluetoothGatts().size());
        // The last millisecond reaches 12000 ms, where the final attempt times out and the
        // callback fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, timeouts[0]);
        assertTrue(device.isDisconnected());
    }
}
