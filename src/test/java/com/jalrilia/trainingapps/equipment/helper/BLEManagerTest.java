/*
 * Exercises BLEManager's write path against Robolectric's GATT shadow. The shadow records the last
 * written bytes, and a test can set what a write returns and which callback gets results. Each
 * test links up through connectToService, which opens a GATT, adds the service and runs discovery,
 * and can also choose WRITE as the write characteristic. To hold a write pending, a test swaps in
 * an empty callback so the manager never hears the write finish, then restores the manager's
 * callback and calls it by hand to deliver the answer. The tests pin down when a write goes
 * straight out and when it waits in the queue.
 */
package com.jalrilia.trainingapps.equipment.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** BLEManager's one-at-a-time GATT requests, with Robolectric's GATT shadow as the device. */
@RunWith(RobolectricTestRunner.class)
public class BLEManagerTest {
    private static final String ADDRESS = "00:11:22:33:44:88";
    /**
     * NOTIFY is never added to the service; it only builds the changed characteristic fed to the
     * manager in one test.
     */
    private static final UUID SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");

    /**
     * A listener that ignores every event, shared by the tests that only inspect the shadow.
     */
    private static final BLEManagerInterface NO_LISTENER = new Listener();

    /**
     * Gives each BLEManagerInterface callback an empty body, so a test overrides only the one it
     * waits on.
     */
    private static class Listener implements BLEManagerInterface {
        @Override public void onBluetoothDisabled() {}
        @Override public void onBluetoothEnabled() {}
        @Override public void onDeviceFound(BluetoothDevice device) {}
        @Override public void onDeviceConnected(BluetoothDevice device) {}
        @Override public void onDeviceBonded(BluetoothDevice device) {}
        @Override public void onDeviceDisconnected() {}
        @Override public void onServicesDiscovered(List<BluetoothGattService> services) {}
        @Override public void onDataChanged(UUID characteristic, byte[] data) {}
        @Override public void onDescriptorRead(UUID characteristic, UUID descriptor, byte[] data) {}
        @Override public void onDataWrite(UUID characteristic, boolean status) {}
        @Override public void onDataRead(UUID characteristic, byte[] data) {}
    }

    @Test
    public void aWriteTheStackRefusesLeavesTheNextWriteFreeToGo() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        BLEManager manager = new BLEManager(app, NO_LISTENER);
        try {
            ShadowBluetoothGatt deviceSide = shadowOf(connectToWriteService(manager, device, 0));

            // the device is busy: the stack refuses the write, and no write callback follows
            deviceSide.setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
            // The false return is the only sign of the refusal, since the shadow sends no write
            // callback for it.
            assertFalse(manager.writeData(new byte[]{1}));

            // the next write goes to the device, not to a queue nothing will serve
            deviceSide.setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
            manager.writeData(new byte[]{2});
            // Had the refused write stayed pending, this one would have been queued and the shadow
            // would still hold no {2}.
            assertArrayEquals(new byte[]{2}, deviceSide.getLatestWrittenBytes());
        } finally {
            // Run in finally so the manager is shut down even when an assertion fails.
            manager.shutdown();
        }
    }

    @Test
    public void aWritePendingWhenTheLinkDropsHoldsNoWriteBackAfterReconnecting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:89");
        // Released by the manager's disconnect callback, so the test goes on only after the
        // manager has handled the drop.
        final CountDownLatch disconnected = new CountDownLatch(1);
        BLEManager manager = new BLEManager(app, new Listener() {
            @Override public void onDeviceDisconnected() {
                disconnected.countDown();
            }
        });
        try {
            BluetoothGatt gatt = connectToWriteService(manager, device, 0);

            // a write goes out, and the link drops before the device answers it
            BluetoothGattCallback managerSide = shadowOf(gatt).getGattCallback();
            // With the empty callback installed, the write's completion never reaches the manager,
            // so the write stays pending.
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
            manager.writeData(new byte[]{1});
            // The manager's callback is restored before the drop, so the manager does receive the
            // disconnection.
            shadowOf(gatt).setGattCallback(managerSide);
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            // The timeout turns a missing callback into a failure instead of a hang.
            assertTrue(disconnected.await(5, TimeUnit.SECONDS));

            // on the next link a write goes to the device
            BluetoothGatt again = connectToWriteService(manager, device, 1);
            manager.writeData(new byte[]{2});
            // Had the pending write survived the drop, this write would be queued and nothing
            // would reach the new link.
            assertArrayEquals(new byte[]{2}, shadowOf(again).getLatestWrittenBytes());
        } finally {
            manager.shutdown();
        }
    }

    @Test
    public void aNotificationWhileAWriteIsPendingLeavesTheNextWriteQueued() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:8A");
        BLEManager manager = new BLEManager(app, NO_LISTENER);
        try {
            BluetoothGatt gatt = connectToWriteService(manager, device, 0);
            ShadowBluetoothGatt deviceSide = shadowOf(gatt);
            // The characteristic passed back when the test answers the first write by hand.
            BluetoothGattCharacteristic write = gatt.getService(SERVICE).getCharacteristic(WRITE);

            // a write goes out and the device answers it later; a notification comes meanwhile
            BluetoothGattCallback managerSide = deviceSide.getGattCallback();
            deviceSide.setGattCallback(new BluetoothGattCallback() {});
            manager.writeData(new byte[]{1});
            // The notification comes from a characteristic other than the written one, and the
            // manager must not take it as the write's answer.
            managerSide.onCharacteristicChanged(gatt, new BluetoothGattCharacteristic(NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));

            // the stack refuses writes while the first is pending, so the next one must wait
            deviceSide.setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
            // Had the notification cleared the pending state, this write would be sent now and
            // refused, and the later answer would find nothing queued.
            manager.writeData(new byte[]{2});

            // the answer to the first write lets the second go out
            deviceSide.setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
            // The stack result and the callback are both restored before the answer, so the queued
            // write can succeed and its completion reaches the manager.
            deviceSide.setGattCallback(managerSide);
            // Calling the callback by hand delivers the first write's success, which releases the
            // queued {2}.
            managerSide.onCharacteristicWrite(gatt, write, BluetoothGatt.GATT_SUCCESS);
            assertArrayEquals(new byte[]{2}, deviceSide.getLatestWrittenBytes());
        } finally {
            manager.shutdown();
        }
    }

    @Test
    public void commandsQueuedWhileAWriteIsPendingGoOutInTheirOrder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:8B");
        BLEManager manager = new BLEManager(app, NO_LISTENER);
        try {
            BluetoothGatt gatt = connectToWriteService(manager, device, 0);
            ShadowBluetoothGatt deviceSide = shadowOf(gatt);

            // a write goes out, and two commands are queued before the device answers it
            BluetoothGattCallback managerSide = deviceSide.getGattCallback();
            deviceSide.setGattCallback(new BluetoothGattCallback() {});
            manager.writeData(new byte[]{1});
            // The commands go in as one list, in send order: {2}, then {3}.
            manager.queueCommands(new ArrayList<>(Arrays.asList(new byte[]{2}, new byte[]{3})));

            // the answer lets the first queued command go out
            managerSide.onCharacteristicWrite(gatt, gatt.getService(SERVICE).getCharacteristic(WRITE), BluetoothGatt.GATT_SUCCESS);
            assertArrayEquals(new byte[]{2}, deviceSide.getLatestWrittenBytes());
        } finally {
            manager.shutdown();
        }
    }

    @Test
    public void aWriteByUuidWithNoWriteCharacteristicSetIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:8C");
        final CountDownLatch written = new CountDownLatch(1);
        BLEManager manager = new BLEManager(app, new Listener() {
            @Override public void onDataWrite(UUID characteristic, boolean status) {
                written.countDown();
            }
        });
        try {
            // No write characteristic is chosen here; the write below names its characteristic by
            // UUID.
            connectToService(manager, device, 0);
            manager.writeCharacteristic(WRITE, new byte[]{1});
            // The listener hears about the write; its status is not checked.
            assertTrue(written.await(5, TimeUnit.SECONDS));
        } finally {
            manager.shutdown();
        }
    }

    @Test
    public void stoppingTheManagerStopsItsScanAndClosesItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Scanning also needs the scan permission and an enabled adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:8D");
        BLEManager manager = new BLEManager(app, NO_LISTENER);
        // The scan starts before the link, so stopManager has both a scan and a GATT to end.
        manager.startScanning();
        BluetoothGatt gatt = connectToService(manager, device, 0);

        manager.stopManager();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
        // isClosed shows the GATT was closed, not only disconnected.
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void aManagerShutDownConnectsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:8E");
        final CountDownLatch connected = new CountDownLatch(1);
        BLEManager manager = new BLEManager(app, new Listener() {
            @Override public void onDeviceConnected(BluetoothDevice device) {
                connected.countDown();
            }
        });
        try {
            // The shutdown comes before any connection, so the test checks that a manager already
            // shut down can still open links.
            manager.shutdown();
            manager.connect(device.getAddress());
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            // The latch opens only if the manager reports the simulated connection through
            // onDeviceConnected.
            assertTrue(connected.await(5, TimeUnit.SECONDS));
        } finally {
            manager.shutdown();
        }
    }

    /** Connects the manager to the device's gatt number n, which offers SERVICE with a WRITE characteristic. */
    private static BluetoothGatt connectToWriteService(BLEManager manager, BluetoothDevice device, int n) {
        BluetoothGatt gatt = connectToService(manager, device, n);
        manager.setCharacteristicWrite(WRITE);
        return gatt;
    }

    /** Like connectToWriteService, with no write characteristic chosen. */
    private static BluetoothGatt connectToService(BLEManager manager, BluetoothDevice device, int n) {
        // Each call builds its own service object, so a reconnection's GATT gets a fresh copy.
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        manager.connect(device.getAddress());
        // connect opens a new GATT on the device, and n picks it in opening order: 0 for the first
        // link, 1 after a reconnection.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(n);
        // The service is added to the shadow before discoverServices, so discovery finds it.
        shadowOf(gatt).addDiscoverableService(service);
        gatt.discoverServices();
        // The default service is set only after discovery has run.
        manager.setDefaultService(SERVICE);
        return gatt;
    }
}
