/*
 * Drives DCEquipmentManager through a shadow Bluetooth GATT: the test starts a connection, offers
 * a service with one write and one notify characteristic, and fires the connected callback by
 * hand. The equipment it reports then writes a version request and completes when the answer
 * arrives as a notification. The manager is a singleton, so the callback set here replaces any set
 * before.
 */
package com.cynovia.domyos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.cynovia.domyos.commands.DCGetVersionCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DCEquipmentManagerTest {

    @Test
    public void connectedEquipmentWritesCommandsAndTakesTheirAnswers() {
        final DCEquipment[] connected = new DCEquipment[1];
        final boolean[] done = new boolean[1];
        DCEquipmentManager manager = DCEquipmentManager.getInstance();
        manager.setCallBack(new DCEquipmentManager.DCEquipmentManagerCallback() {
            public void equipmentManagerDidInitialized() {}
            public void equipmentManagerDidDiscoverEquipment(DCEquipment equipment) {}
            public void equipmentManagerDidConnectEquipment(DCEquipment equipment) { connected[0] = equipment; }
            public void equipmentManagerDidDisconnectEquipment(DCEquipment equipment) {}
        });
        Context context = RuntimeEnvironment.getApplication();
        manager.initialize(context);
        manager.connectEquipment("00:11:22:33:44:55");

        // The UUIDs are random, so only the write and notify properties tell the two
        // characteristics apart.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        // The client must be fetched after connectEquipment, which makes the GATT connection
        // recorded for that address.
        BluetoothGatt gatt = gatt();
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The assertion comes right after the callback, so connecting, including service
        // discovery, is reported before that call returns.
        assertNotNull(connected[0]);

        connected[0].send(new DCGetVersionCommand(), new DCCompletionBlock() {
            public void completed(DCEquipment equipment) { done[0] = true; }
        }, null);
        // 0xf0 + 0xa3 = 0x193, whose low byte 0x93 ends the request.
        assertArrayEquals(new byte[]{(byte) 0xf0, (byte) 0xa3, (byte) 0x93}, shadowGatt.getLatestWrittenBytes());
        // 0xf0 + 0xb3 + 2 + 5 = 0x1aa ends the answer in 0xaa, so it passes the checksum and
        // completes the command.
        notify.setValue(new byte[]{(byte) 0xf0, (byte) 0xb3, 2, 5, 0, 0, (byte) 0xaa});
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);
        assertTrue(done[0]);
    }

    /**
     * Takes the first connection Robolectric recorded for the address, which is the one the
     * manager opened.
     */
    private static BluetoothGatt gatt() {
        return shadowOf(((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice("00:11:22:33:44:55"))
                .getBluetoothGatts().get(0);
    }
}
