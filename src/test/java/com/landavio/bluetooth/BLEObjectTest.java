/*
 * Tests BLEObject's connection and data handling against Robolectric's Bluetooth shadows, using a
 * different device address in each test. connect makes a gatt that ShadowBluetoothDevice records.
 * The helpers add service fff0 and simulate the connection change, then idle the main looper so
 * the callbacks run. Assertions read object.module.state, the gatts the device recorded and the
 * delegate's callbacks. Where the code under test waits on real time, the test sleeps the thread
 * and then idles the looper to run what was posted.
 */
package com.landavio.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BLEObjectTest {

    @Test
    public void timeoutBeforeReconnectLeavesNoGattOpen() throws Exception {
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BLEObject object = connectedThenDropped(bt);
        // After an unrequested drop, the object waits in Reconnecting.
        assertEquals(BLEObject.State.Reconnecting, object.module.state);

        // the connection's timeout ends the link first, as its task does
        object.mEvent = BLEObject.Event.Timeout;
        // With Timeout as the pending event, handling the disconnect ends in Disconnected rather
        // than another reconnect attempt.
        object.handleDisconnected();
        assertEquals(BLEObject.State.Disconnected, object.module.state);

        // One second outlasts the 500 ms reconnect delay; every gatt the device saw, including any
        // a reconnect opened, must be closed.
        Thread.sleep(1000);
        for (BluetoothGatt gatt : shadowOf(bt).getBluetoothGatts()) {
            assertTrue(shadowOf(gatt).isClosed());
        }
    }

    @Test
    public void timeoutOfAnAttemptGivenUpLeavesTheNextConnectionUp() throws Exception {
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:56");
        BLEObject object = new BLEObject(new BLEModule(bt, new byte[62]));
        BLEObject.Delegate<BLEObject> delegate = new BLEObject.Delegate<BLEObject>() {
            @Override
            public void didDisconnected(BLEObject obj, BLEObject.Event event) {
            }
        };

        // the user gives up before services are ready, and the attempt ends
        object.connect(delegate);
        // disconnect comes before services are discovered, and the simulated drop then ends that
        // first attempt.
        object.disconnect();
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEObject.State.Disconnected, object.module.state);

        // and connects again at once
        object.connect(delegate);
        // Index 1 is the gatt made by the second connect; index 0 belongs to the abandoned
        // attempt.
        shadowOf(shadowOf(bt).getBluetoothGatts().get(1)).addDiscoverableService(
                new BluetoothGattService(BLEManager.UUID("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEObject.State.Connected, object.module.state);

        // seven seconds after the first attempt the new connection is still up
        Thread.sleep(7500);
        // Idling after the sleep runs anything the first attempt's timeout posted, which must not
        // bring down the new link.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEObject.State.Connected, object.module.state);
    }

    @Test
    public void disconnectWhileAReconnectWaitsEndsTheLink() throws Exception {
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:57");
        BLEObject object = connectedThenDropped(bt);

        // the user disconnects during the 500 ms before the reconnect
        object.disconnect();
        // The disconnect takes effect once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEObject.State.Disconnected, object.module.state);

        Thread.sleep(1000);
        // Still only the first gatt after the 500 ms delay has passed, so no reconnect ever opened
        // a second one.
        assertEquals(1, shadowOf(bt).getBluetoothGatts().size());
    }

    @Test
    public void notificationsBackToBackAreEachDeliveredWithTheirOwnBytes() {
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:58");
        final List<byte[]> received = new ArrayList<>();
        connected(bt, new BLEObject.Delegate<BLEObject>() {
            @Override
            public void didDisconnected(BLEObject obj, BLEObject.Event event) {
            }

            @Override
            public void didRecvData(BluetoothGattCharacteristic characteristic, byte[] value) {
                received.add(value);
            }
        });
        BluetoothGatt gatt = shadowOf(bt).getBluetoothGatts().get(0);
        // The characteristic is built locally, and the gatt callback is invoked directly with it.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BLEManager.UUID("fff1"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

        // two packets come before the main looper handles the first
        characteristic.setValue(new byte[] {1, 2});
        // The same characteristic object is reused for both packets, so if the value were read
        // only when the looper ran, both would arrive as {3, 4}.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        characteristic.setValue(new byte[] {3, 4});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertArrayEquals(new byte[] {1, 2}, received.get(0));
        assertArrayEquals(new byte[] {3, 4}, received.get(1));
    }

    @Test
    public void aCommandLeftUnansweredIsRetriedAndFailedOnTheMainLooper() throws Exception {
        BluetoothDevice bt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:59");
        final List<Thread> failedOn = new ArrayList<>();
        BLEObject object = connected(bt, new BLEObject.Delegate<BLEObject>() {
            @Override
            public void didDisconnected(BLEObject obj, BLEObject.Event event) {
            }

            @Override
            public void didFailData(BluetoothGattCharacteristic characteristic, byte[] value) {
                failedOn.add(Thread.currentThread());
            }
        });

        // a write the device never answers is sent three times, 500 ms apart, then failed
        object.sendCommand(BLEObject.Command.obtain(new BluetoothGattCharacteristic(BLEManager.UUID("fff2"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0), new byte[] {1}));
        // Four rounds of 600 ms, 2400 ms in all, cover three sends 500 ms apart and the failure
        // that follows.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The failure is reported once, and on the main looper's thread rather than the thread
        // that timed out.
        assertEquals(1, failedOn.size());
        assertEquals(Looper.getMainLooper().getThread(), failedOn.get(0));
    }

    /** Connects to bt and brings the link up. */
    private static BLEObject connected(BluetoothDevice bt, BLEObject.Delegate<BLEObject> delegate) {
        // The 62-byte array is passed unchanged to BLEModule.
        BLEObject object = new BLEObject(new BLEModule(bt, new byte[62]));
        object.connect(delegate);
        // fff0 is added before the connection change so that service discovery finds it.
        shadowOf(shadowOf(bt).getBluetoothGatts().get(0)).addDiscoverableService(
                new BluetoothGattService(BLEManager.UUID("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // The helper fails here if the link never reaches Connected.
        assertEquals(BLEObject.State.Connected, object.module.state);
        return object;
    }

    /** Connects to bt, brings the link up, then drops it: a reconnect is due 500 ms on. */
    private static BLEObject connectedThenDropped(BluetoothDevice bt) {
        BLEObject object = connected(bt, new BLEObject.Delegate<BLEObject>() {
            @Override
            public void didDisconnected(BLEObject obj, BLEObject.Event event) {
            }
        });

        // A drop the user did not ask for, with no disconnect call, which leaves a reconnect
        // pending.
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        return object;
    }
}
