/*
 * Drives EquipmentBLEDelightechBike through a shadow GATT link, with the test playing the bike's
 * side. The test waits for the bike to open a link, offers it a service with a notify and a write
 * characteristic, and reads the latest written bytes. It feeds notifications by calling the GATT
 * callback. The steps must come in order: the weight command goes out only once services are
 * found, and the level range reply must arrive before slopes and levels are mapped onto it. Each
 * wait polls, because the bike connects and parses asynchronously.
 */
package com.jalrilia.equipmentbranddelightech.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;
import com.jalrilia.trainingapps.equipment.helper.btle.RecordingEquipmentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** A Delightech bike (id 69) on the app's own BLE stack, with Robolectric's GATT shadows as the bike. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentBLEDelightechBikeTest {
    private static final String ADDRESS = "00:11:22:33:44:77";
    /**
     * The service offered to the bike: NOTIFY carries frames from the bike, WRITE receives its
     * commands, and CCC is the descriptor added to NOTIFY so notifications can be enabled.
     */
    private static final UUID SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Polls every 20 ms for up to 5 s and fails with the given label. Because it blocks the test
     * thread, it only succeeds when the awaited work runs on another thread.
     */
    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Narrows each int to a byte, keeping its low 8 bits: the pulse 140 becomes the byte -116.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void notifiedFramesBecomeReadingsAndSlopesBecomeLevelCommands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first because connectGatt requires the connect permission on newer platform
        // levels.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        RecordingEquipmentListener listener = new RecordingEquipmentListener();
        // as ProfileManager.enable() builds it
        EquipmentBLEDelightechBike bike = new EquipmentBLEDelightechBike(app, ADDRESS);
        bike.setEquipmentListener(listener);
        bike.setEnabled(true);
        bike.connect();
        try {
            // the first connection attempt comes after a second
            await(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), "connectGatt");
            // This is the first GATT the bike opened; its shadow acts as the bike from here on.
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
            ShadowBluetoothGatt bikeSide = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            bikeSide.addDiscoverableService(service);
            // Reporting the link as connected lets the bike go on to discover the service added
            // above.
            bikeSide.notifyConnection(ADDRESS);

            // services found: the weight command (10 kg as 22 lb, 10 min) opens the session
            await(() -> bikeSide.getLatestWrittenBytes() != null && bikeSide.getLatestWrittenBytes()[0] == 0x40, "weight command");
            // The last byte is the sum of the others: 0x40 + 0 + 22 + 10 = 0x60.
            assertArrayEquals(bytes(0x40, 0x00, 22, 10, 0x40 + 22 + 10), bikeSide.getLatestWrittenBytes());

            // its reply: metric, levels 1 to 10
            notify.setValue(bytes(0x40, 0x04, 0, 10, 1, 0, 0, 0, 0));
            // Calling the GATT callback directly is how the shadow delivers a notification to the
            // bike's code.
            bikeSide.getGattCallback().onCharacteristicChanged(gatt, notify);
            // (the worker reads the characteristic's value when it gets to it)
            await(() -> bike.getMaxLevel() == 10, "level range");
            // a data frame: cadence 75 (BCD), distance 5.2, pulse 140, power 150 (BCD)
            notify.setValue(bytes(0x20, 0x90, 0x00, 0x75, 0x00, 0x52, 0, 0, 140, 0x01, 0x50, 0));
            // The data frame is set only after the range was seen, since the worker reads the
            // shared characteristic late and an earlier change could overwrite the reply first.
            bikeSide.getGattCallback().onCharacteristicChanged(gatt, notify);

            // Earlier updates may carry other values, so the test waits for 150 W: 0x01 0x50 read
            // as BCD digits is 150, while the pulse byte is plain binary.
            EquipmentStatistic s = listener.await(u -> u.getWatt() == 150, 5000);
            assertEquals(140, s.getPulse());
            assertEquals(75, s.getRpm());
            assertTrue(listener.events.contains("connected"));

            // a slope is sent as the level it maps to on the bike's 1..10: 3.25 % is level 6
            bike.receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 3.25f);
            // Byte 2 of a level command holds the level.
            await(() -> bikeSide.getLatestWrittenBytes()[2] == 6, "level command");
            // The checksum again sums the earlier bytes: 0x20 + 1 + 6 + 0 = 0x27.
            assertArrayEquals(bytes(0x20, 1, 6, 0, 0x20 + 1 + 6), bikeSide.getLatestWrittenBytes());
            // a level set by the screens wins over the slope, within the bike's range
            bike.setLevel(40);
            // 40 is above the reported maximum of 10, so the command carries 10.
            await(() -> bikeSide.getLatestWrittenBytes()[2] == 10, "level clamped to the range");
        } finally {
            // Run in finally so the bike's link and worker end even when an assertion fails.
            bike.disconnect();
            bike.onRemove();
        }
    }
}
