/*
 * Checks that a serial-port connection whose socket finishes connecting after disconnect() has
 * been called ends with that socket not connected. The device is made bonded and advertising the
 * serial-port service. The connection task runs inline, so its socket connects during connect().
 * The main looper is drained only after disconnect(), so the task's result is delivered once the
 * user has already let go.
 */
package com.jalrilia.trainingapps.equipment.helper.lowlevelconnection;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.os.ParcelUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LowLevelConnectionTest {
    private static final String SERIAL_PORT = "00001101-0000-1000-8000-00805f9b34fb";

    @Test
    public void aSocketConnectedAfterDisconnectIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth calls the connection makes need this runtime permission on recent Android
        // levels, so it is granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:99");
        // Bonded and listing the serial-port UUID, the device looks like one the connection can
        // open a socket to.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString(SERIAL_PORT)});
        LowLevelConnection connection = new LowLevelConnection(device.getAddress(), app);
        // The service the connection must find is set directly, to the same UUID the device
        // advertises.
        connection.neededServiceUuid = SERIAL_PORT;
        // the socket connects on the task's thread at once; the result waits for the main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            connection.connect();
            // the user disconnects before the task's result comes through
            connection.disconnect();
            shadowOf(Looper.getMainLooper()).idle();

            // Reads the socket the device hands out for the same UUID and expects it not connected
            // after the late result was handled.
            assertFalse(device.createRfcommSocketToServiceRecord(UUID.fromString(SERIAL_PORT)).isConnected());
        } finally {
            // Restores the default executor so other tests do not run tasks inline.
            ShadowPausedAsyncTask.reset();
            connection.onDetach();
        }
    }
}
